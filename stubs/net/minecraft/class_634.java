/* Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the server connection's player list. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A connection to a server; holds the player list. */
public class class_634 {
    /** The server's player list by uuid. */
    public final Map<UUID, class_640> players = new HashMap<>();

    /** getPlayerListEntry: the entry of this player, or null. */
    public class_640 method_2871(UUID uuid) {
        return players.get(uuid);
    }
}
