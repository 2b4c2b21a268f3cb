/*
 * Polls the client every 40 ticks and classifies it as menu, singleplayer or multiplayer, adding a
 * server string when method_1558 returns data. A "state|server" key is compared with the last one
 * written, so the JSON file is rewritten only when that key changes. The file path comes from the
 * nitro.status property, read once, and each write goes to a .tmp sibling that is then moved over
 * the target.
 */
package net.pridevan;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.class_310;
import net.minecraft.class_642;

/**
 * Writes the current in-game state (menu, singleplayer, or multiplayer with the server address)
 * as JSON to the file named by -Dnitro.status, whenever it changes. Does nothing when the
 * property is not set.
 */
final class StatusFile {
    private StatusFile() {
    }

    /**
     * Read once when the class loads; a null or blank value disables the whole class.
     */
    private static final String FILE = System.getProperty("nitro.status");
    /**
     * Starts empty, and every real key contains "|", so the first poll always writes.
     */
    private static String last = "";
    private static int ticks;

    static void tick(final class_310 mc) {
        // Short-circuit evaluation means the counter only advances when a path is set; writes can
        // happen on the 40th, 80th and later calls.
        if (FILE == null || FILE.isBlank() || ++ticks % 40 != 0) { // ~2s
            return;
        }
        String state;
        String server = "";
        if (mc.field_1687 == null) {
            state = "menu";
        } else if (mc.method_1496()) {
            state = "singleplayer";
        } else {
            state = "multiplayer";
            final class_642 sd = mc.method_1558();
            if (sd != null) {
                server = sd.field_3761;
            }
        }
        // Example keys are "menu|" or "multiplayer|" followed by the value of field_3761.
        final String key = state + "|" + server;
        if (key.equals(last)) {
            return;
        }
        // last is updated before writing, so a failed write is not retried until the state changes
        // again.
        last = key;
        final JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("server", server);
        try {
            final Path p = Path.of(FILE);
            final Path tmp = Path.of(FILE + ".tmp");
            Files.writeString(tmp, o.toString(), StandardCharsets.UTF_8);
            // The move is atomic, so a reader sees either the old or the new file, never a
            // half-written one; if the file system rejects an atomic move, the exception is logged
            // at debug level.
            Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Exception e) {
            PrideVan.LOG.debug("Could not write status", e);
        }
    }
}
