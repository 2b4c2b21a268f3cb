/* Stand-in for Fabric API's ScreenEvents: AFTER_INIT, fired by the client each time it sets a screen. */
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Screen events. */
public final class ScreenEvents {
    /** Fired after a screen's init. */
    public static final Event<AfterInit> AFTER_INIT = new Event<>(list -> (client, screen, w, h) -> {
        for (AfterInit a : list) {
            a.afterInit(client, screen, w, h);
        }
    });

    private ScreenEvents() {
    }

    /** An after-init listener. */
    @FunctionalInterface
    public interface AfterInit {
        /** Runs after the screen's init. */
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }
}
