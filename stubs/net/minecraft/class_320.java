/* Stand-in for Minecraft's Session (intermediary class_320): the signed-in player's name and uuid. */
package net.minecraft;

import java.util.UUID;

/** The player's session. */
public class class_320 {
    private final String username;
    private final UUID uuid;

    /** A session for this name and uuid. */
    public class_320(String username, UUID uuid) {
        this.username = username;
        this.uuid = uuid;
    }

    /** getUsername. */
    public String method_1676() {
        return username;
    }

    /** getUuidOrNull. */
    public UUID method_44717() {
        return uuid;
    }
}
