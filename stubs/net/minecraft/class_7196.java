/* Stand-in for Minecraft's IntegratedServerLoader (intermediary class_7196): "starting" a world makes a stand-in world with the player in it. */
package net.minecraft;

import java.util.function.Function;

/** Creates and opens singleplayer worlds. */
public class class_7196 {
    private final class_310 client;

    /** A loader for this client. */
    public class_7196(class_310 client) {
        this.client = client;
    }

    /**
     * createAndStart: loads a stand-in world with the player, marks the integrated server running
     * and closes the screen.
     */
    public void method_41895(String folder, class_1940 info, class_5285 options,
                             Function<class_7225.class_7874, class_7723> dimensions, class_437 parent) {
        dimensions.apply(null);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687);
        client.integratedServer = folder;
        client.method_1507(null);
    }
}
