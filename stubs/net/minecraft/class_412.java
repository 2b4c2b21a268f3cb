/* Stand-in for Minecraft's ConnectScreen (intermediary class_412): "connecting" joins a stand-in world of that server at once. */
package net.minecraft;

/** ConnectScreen. */
public final class class_412 {
    private class_412() {
    }

    /**
     * connect: joins the server. The stand-in has no network: the client enters a stand-in world
     * with the player, the entry becomes the current server and the screen closes.
     */
    public static void method_36877(class_437 parent, class_310 client, class_639 address, class_642 info,
                                    boolean quickPlay, class_9112 cookies) {
        client.integratedServer = null;
        client.serverEntry = info;
        client.networkHandler = new class_634();
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687);
        client.method_1507(null);
    }
}
