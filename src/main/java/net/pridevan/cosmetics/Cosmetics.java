/*
 * Keeps the cape catalog and the player's chosen cosmetic ids, persists those ids to a JSON file,
 * and builds the skin textures used for rendering. `init` loads the bundled catalog, then the
 * saved choices. `equip` writes a new choice to disk and calls `sync`, which re-reads the file,
 * filters each id through `NitroApi.canUse` and pushes the result only when it has changed.
 * `apply` and `applyRemote` swap catalog cape textures, and an optional skin loaded from a
 * system-property path, into skin values.
 */
package net.pridevan.cosmetics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7920;
import net.minecraft.class_8685;
import net.pridevan.PrideVan;
import net.pridevan.api.NitroApi;

public final class Cosmetics {
    /**
     * `frames`, `fps` and `res` come from the catalog JSON and default to 1, 1 and 8 when absent.
     * Only frame counts above 1 make a cape animated.
     */
    public record Cape(String id, String name, String rarity, int frames, int fps, int res) {
        public boolean animated() {
            return frames > 1;
        }

        /**
         * A static cape uses the texture `<id>.png`, and an animated cape uses `<id>_<frame>.png`.
         * The first time each animated id is asked for, every frame is passed once to the texture
         * manager. PRELOADED remembers these ids so later calls skip that loop.
         */
        public class_2960 texture() {
            if (!animated())
                return class_2960.method_60655("pridevan", "textures/cape/" + id + ".png");
            if (PRELOADED.add(id)) {
                class_1060 tm = class_310.method_1551().method_1531();
                for (int i = 0; i < frames; i++)
                    tm.method_4619(class_2960.method_60655("pridevan", "textures/cape/" + id + "_" + i + ".png"));
            }
            // The frame comes from wall-clock time. With fps 10, frames 4 and 1350 ms, 1350 * 10 /
            // 1000 = 13 and 13 % 4 = 1, so frame 1 is used. An fps of 0 always gives frame 0.
            int f = (int) ((System.currentTimeMillis() * fps / 1000) % frames);
            return class_2960.method_60655("pridevan", "textures/cape/" + id + "_" + f + ".png");
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Set<String> PRELOADED = new HashSet<>();
    public static final List<Cape> CAPES = new ArrayList<>();
    /**
     * The value "none" means no selection. `current` and `equipped` also fall back to it for any
     * id that `NitroApi.canUse` rejects.
     */
    public static String cape = "none";
    public static String hat = "none";
    public static String wings = "none";
    public static String shoes = "none";
    public static String pet = "none";
    public static String companion = "none";
    public static String body = "none";
    public static boolean elytra = true;

    private Cosmetics() {
    }

    /**
     * A non-blank `nitro.cosmetics` system property replaces the default file in the Fabric config
     * directory.
     */
    private static Path file() {
        String p = System.getProperty("nitro.cosmetics");
        return p != null && !p.isBlank() ? Path.of(p) : FabricLoader.getInstance().getConfigDir().resolve("pridevan-cosmetics.json");
    }

    /**
     * CAPES is only ever appended to, so calling this more than once would duplicate catalog
     * entries. If reading the catalog fails, the failure is logged and `Accessories.init` and
     * `load` still run, leaving whatever capes were parsed so far.
     */
    public static void init() {
        try (InputStream in = Cosmetics.class.getResourceAsStream("/assets/pridevan/capes.json")) {
            JsonObject root = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement e : root.getAsJsonArray("capes")) {
                JsonObject o = e.getAsJsonObject();
                CAPES.add(new Cape(o.get("id").getAsString(), o.get("name").getAsString(), o.get("rarity").getAsString(), o.has("frames") ? o.get("frames").getAsInt() : 1, o.has("fps") ? o.get("fps").getAsInt() : 1, o.has("res") ? o.get("res").getAsInt() : 8));
            }
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not load cape catalog", e);
        }
        Accessories.init();
        load();
    }

    /**
     * A missing file or an empty parse leaves every current value as it is. Only keys present in
     * the file overwrite a field. If an exception occurs partway through, the fields set before it
     * keep their new values.
     */
    public static void load() {
        try {
            Path f = file();
            if (!Files.exists(f))
                return;
            JsonObject o = GSON.fromJson(Files.readString(f), JsonObject.class);
            if (o == null)
                return;
            if (o.has("cape"))
                cape = o.get("cape").getAsString();
            if (o.has("hat"))
                hat = o.get("hat").getAsString();
            if (o.has("wings"))
                wings = o.get("wings").getAsString();
            if (o.has("shoes"))
                shoes = o.get("shoes").getAsString();
            if (o.has("pet"))
                pet = o.get("pet").getAsString();
            if (o.has("companion"))
                companion = o.get("companion").getAsString();
            if (o.has("body"))
                body = o.get("body").getAsString();
            if (o.has("elytra"))
                elytra = o.get("elytra").getAsBoolean();
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not read cosmetics", e);
        }
    }

    /**
     * The existing file is read and merged, so any other keys in it survive, and only these eight
     * keys are overwritten. If the existing file cannot be parsed, the exception is logged and
     * nothing is written.
     */
    public static void save() {
        try {
            Path f = file();
            JsonObject o = Files.exists(f) ? GSON.fromJson(Files.readString(f), JsonObject.class) : null;
            if (o == null)
                o = new JsonObject();
            o.addProperty("cape", cape);
            o.addProperty("hat", hat);
            o.addProperty("wings", wings);
            o.addProperty("shoes", shoes);
            o.addProperty("pet", pet);
            o.addProperty("companion", companion);
            o.addProperty("body", body);
            o.addProperty("elytra", elytra);
            Files.createDirectories(f.getParent());
            Files.writeString(f, GSON.toJson(o));
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not save cosmetics", e);
        }
    }

    /**
     * A cape that is not allowed is looked up as "none", which returns a cape only if the catalog
     * itself has an entry with that id, and null otherwise.
     */
    public static Cape current() {
        return capeById(NitroApi.canUse("cape", cape) ? cape : "none");
    }

    /**
     * A linear scan that returns the first match, or null when the id is absent, including when
     * the catalog failed to load.
     */
    public static Cape capeById(String id) {
        for (Cape c : CAPES)
            if (c.id().equals(id))
                return c;
        return null;
    }

    public static void equip(String id) {
        cape = id;
        save();
        sync();
    }

    /**
     * Any type not listed, including "cape" or a misspelling, sets the cape.
     */
    public static void equip(String type, String id) {
        switch (type) {
            case "hat" -> hat = id;
            case "wings" -> wings = id;
            case "shoes" -> shoes = id;
            case "pet" -> pet = id;
            case "companion" -> companion = id;
            case "body" -> body = id;
            default -> cape = id;
        }
        save();
        sync();
    }

    public static NitroApi.Equipped equipped() {
        return new NitroApi.Equipped(NitroApi.canUse("cape", cape) ? cape : "none", NitroApi.canUse("hat", hat) ? hat : "none", NitroApi.canUse("wings", wings) ? wings : "none", NitroApi.canUse("shoes", shoes) ? shoes : "none", NitroApi.canUse("pet", pet) ? pet : "none", NitroApi.canUse("companion", companion) ? companion : "none", NitroApi.canUse("body", body) ? body : "none");
    }

    /**
     * Starts as null, so the first `sync` compares against null. After that it holds the last
     * pushed value for deduplication.
     */
    private static NitroApi.Equipped lastPushed;

    public static void sync() {
        // Re-reading the file first means edits made on disk are picked up. After `equip`, the
        // value just saved is read straight back.
        load();
        NitroApi.Equipped e = equipped();
        if (e.equals(lastPushed))
            return;
        lastPushed = e;
        NitroApi.pushEquipped(e);
    }

    private static class_2960 customSkin;
    private static class_7920 customModel;
    private static boolean skinLoaded;

    /**
     * `skinLoaded` is set before anything else, so a missing property or a failed read is never
     * retried. After a failure, `customSkin` stays null and skins pass through unchanged.
     */
    private static void loadCustomSkin() {
        skinLoaded = true;
        String p = System.getProperty("nitro.skin");
        if (p == null || p.isBlank())
            return;
        try (InputStream in = Files.newInputStream(Path.of(p))) {
            class_1011 img = class_1011.method_4309(in);
            customSkin = class_2960.method_60655("pridevan", "dynamic/local_skin");
            class_310.method_1551().method_1531().method_4616(customSkin, new class_1043(() -> "nitro_local_skin", img));
            // Only a `nitro.skinModel` value of "slim" (any case) picks field_41122, and every
            // other value gives field_41123.
            customModel = "slim".equalsIgnoreCase(System.getProperty("nitro.skinModel")) ? class_7920.field_41122 : class_7920.field_41123;
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not load launcher skin", e);
            customSkin = null;
        }
    }

    public static class_2960 localSkinTexture() {
        if (!skinLoaded)
            loadCustomSkin();
        return customSkin;
    }

    /**
     * Only the cape is replaced, in both the second and third texture slots, and only when the
     * other player's equipped cape id is in the local catalog. The local `elytra` flag is not
     * consulted here.
     */
    public static class_8685 applyRemote(class_8685 skin, UUID uuid) {
        NitroApi.Equipped e = NitroApi.equipped(uuid);
        Cape c = e == null ? null : capeById(e.cape());
        if (c == null)
            return skin;
        class_12079.class_12081 tex = new class_12079.class_10726(c.texture(), c.texture());
        return new class_8685(skin.comp_1626(), tex, tex, skin.comp_1629(), skin.comp_1630());
    }

    public static class_8685 apply(class_8685 skin) {
        if (!skinLoaded)
            loadCustomSkin();
        class_12079.class_12081 body = skin.comp_1626();
        class_7920 model = skin.comp_1629();
        // The custom body texture and model are applied only when comp_1630 is false.
        if (customSkin != null && !skin.comp_1630()) {
            body = new class_12079.class_10726(customSkin, customSkin);
            model = customModel;
        }
        Cape c = current();
        class_12079.class_12081 capeTex = skin.comp_1627();
        class_12079.class_12081 elytraTex = skin.comp_1628();
        // The elytra slot reuses the cape texture only when a catalog cape is active and `elytra`
        // is true. Otherwise it keeps the original texture.
        if (c != null) {
            capeTex = new class_12079.class_10726(c.texture(), c.texture());
            if (elytra)
                elytraTex = capeTex;
        }
        // The checks compare references, so the original skin object is returned unchanged when no
        // replacement was made.
        if (body == skin.comp_1626() && capeTex == skin.comp_1627() && elytraTex == skin.comp_1628())
            return skin;
        return new class_8685(body, capeTex, elytraTex, model, skin.comp_1630());
    }
}
