/* Stand-in for Fabric API's ClientLifecycleEvents: the stopping event the start fires before it ends. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Client lifecycle events. */
public final class ClientLifecycleEvents {
    /** Fired when the client begins to stop. */
    public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(list -> client -> {
        for (ClientStopping s : list) {
            s.onClientStopping(client);
        }
    });

    private ClientLifecycleEvents() {
    }

    /** A stopping listener. */
    @FunctionalInterface
    public interface ClientStopping {
        /** Runs as the client stops. */
        void onClientStopping(class_310 client);
    }
}
