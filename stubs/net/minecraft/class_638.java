/* Stand-in for Minecraft's ClientWorld (intermediary class_638): a world with a list of the players in it. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The client's world. */
public class class_638 extends class_1937 {
    private final List<class_742> players = new ArrayList<>();

    public class_638() {
    }

    /** Adds an entity; client players also join the players list. */
    @Override
    public void addEntity(class_1297 e) {
        super.addEntity(e);
        if (e instanceof class_742 p && !players.contains(p)) players.add(p);
    }

    /** getSkyColor: a day blue scaled by the daylight of the time of day, full by day, black at midnight. */
    public int method_23777(class_243 pos, float tickDelta) {
        double day = Math.cos((timeOfDay % 24000 + tickDelta - 6000) / 24000.0 * 2 * Math.PI) * 2 + 0.5;
        float k = (float) Math.max(0, Math.min(1, day));
        return (int) (0x78 * k) << 16 | (int) (0xA7 * k) << 8 | (int) (0xFF * k);
    }

    /** getPlayers. */
    public List<class_742> method_18456() { return players; }
}
