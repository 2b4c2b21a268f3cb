/* Stand-in for Fabric API's ClientTickEvents: the end-of-tick event the start fires every tick. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Client tick events. */
public final class ClientTickEvents {
    /** Fired at the end of every client tick. */
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(list -> client -> {
        for (EndTick t : list) {
            t.onEndTick(client);
        }
    });

    private ClientTickEvents() {
    }

    /** An end-of-tick listener. */
    @FunctionalInterface
    public interface EndTick {
        /** Runs at the end of a tick. */
        void onEndTick(class_310 client);
    }
}
