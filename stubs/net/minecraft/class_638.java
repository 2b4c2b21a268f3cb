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

    /** getPlayers. */
    public List<class_742> method_18456() { return players; }
}
