/* Stand-in for Fabric API's Screens: a screen's live button list. */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Screen helpers. */
public final class Screens {
    private Screens() {
    }

    /** The screen's buttons; adding one shows it and lets it be clicked. */
    public static List<class_4185> getButtons(class_437 screen) {
        return screen.buttons;
    }
}
