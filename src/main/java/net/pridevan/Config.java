/*
 * Stores module settings as one pretty-printed JSON file, pridevan.json, in the Fabric config
 * directory. The root holds "version": 1 and a "modules" object keyed by module id. load() applies
 * each stored entry to the matching module in ModuleManager.ALL, and save() rewrites the whole
 * file from every module. I/O or parse errors are logged, never thrown, and the result of load
 * decides whether the HUD gets its one-time default layout.
 */
package net.pridevan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.pridevan.module.Module;
import net.pridevan.module.ModuleManager;

/** Persists module state to the Fabric config folder. */
public final class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("pridevan.json");

    /** True until the HUD has been laid out at least once (no config, or one without a version). */
    public static boolean fresh = true;

    private Config() {
    }

    public static void load() {
        try {
            // With no file, fresh stays true, so the first HUD render lays out defaults.
            if (!Files.exists(FILE)) {
                return;
            }
            // A file that does not parse, or whose root or modules entry is not an object, throws
            // here or below and lands in the catch, leaving all modules as they were.
            final JsonObject root = GSON.fromJson(Files.readString(FILE), JsonObject.class);
            // A config without the "version" marker gets its HUD re-arranged once.
            fresh = !root.has("version");
            // Null when the key is missing, in which case module values keep their defaults.
            final JsonObject mods = root.getAsJsonObject("modules");
            if (mods == null) {
                return;
            }
            for (final Module m : ModuleManager.ALL) {
                // Modules absent from the file keep their current values, and stored ids with no
                // matching module are ignored.
                if (mods.has(m.id)) {
                    m.load(mods.getAsJsonObject(m.id));
                }
            }
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not read Nitro config", e);
        }
    }

    public static void save() {
        try {
            final JsonObject root = new JsonObject();
            // Writing the marker means the next load sets fresh to false, so the default layout
            // runs only once.
            root.addProperty("version", 1);
            final JsonObject mods = new JsonObject();
            for (final Module m : ModuleManager.ALL) {
                // Every module is written on each save, replacing the whole previous file.
                mods.add(m.id, m.save());
            }
            root.add("modules", mods);
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(root));
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not save Nitro config", e);
        }
    }
}
