/*
 * Loads a bundled JSON catalog once through init into CATALOG, grouped under five types; each item
 * carries materials, box parts, voxel groups or a wing spec. Render code then looks items up with
 * find and gets a cached part tree and texture from model and texture, or per-color pieces plus
 * the shared white() texture for voxel items. It calls animate every frame to set rotations from a
 * sine of the elapsed time. Models, pieces and textures are cached in static maps keyed "type/id"
 * with no eviction. Textures are registered with the game's texture manager the first time they
 * are requested, and paint, mul, lerp and hash produce their pixels.
 */
package net.pridevan.cosmetics;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;
import net.pridevan.PrideVan;

/**
 * Accessory catalog described in accessories.json. Models and textures are
 * built at runtime from the parts, voxel groups and materials of each item;
 * per-part pivot/rot/anim give sway and bob.
 */
public final class Accessories {

    /**
     * Colors are opaque ARGB; init defaults c to white, c2 to c darkened to 72% and c3 to white,
     * and pattern selects a case in paint.
     */
    public record Mat(String pattern, int c, int c2, int c3) {}

    /**
     * box holds six floats: x, y, z, then sizes. mat is the material index and becomes the texture
     * V offset mat*16. rot, amp and phase are in degrees, and animAxis is -1 for none, or 0, 1, 2
     * for x, y, z.
     */
    public record Part(
            int mat,
            float[] box,
            float[] pivot,
            float[] rot,
            int animAxis,
            float amp,
            float spd,
            float phase) {}

    /**
     * Each box holds seven floats: a color index into colors, followed by the six box values a
     * Part uses; the pivot, rotation and animation fields work as in Part.
     */
    public record VoxGroup(
            float[] pivot,
            float[] rot,
            int animAxis,
            float amp,
            float spd,
            float phase,
            int[] colors,
            float[][] boxes) {}

    public record Item(
            String type,
            String id,
            String name,
            String rarity,
            List<Mat> mats,
            List<Part> parts,
            boolean glow,
            boolean bob,
            List<VoxGroup> groups,
            String model,
            float scale,
            WingRig.Spec wing) {
        /**
         * True when the JSON listed at least one group; this decides which branch color and color2
         * take.
         */
        public boolean vox() {
            return !groups.isEmpty();
        }

        public boolean blender() {
            return model != null;
        }

        /**
         * Precedence is the wing spec, then the second voxel color, falling back to color(), then
         * the second material's c, then the first material's c2, then white. For example, a single
         * material with c 0xFF808080 and no c2 gives 0xFF5C5C5C.
         */
        public int color2() {
            if (wing != null) return wing.c2();
            if (vox()) {
                int[] c = groups.get(0).colors();
                return c.length > 1 ? c[1] : color();
            }
            return mats.size() > 1 ? mats.get(1).c() : mats.isEmpty() ? 0xFFFFFFFF : mats.get(0).c2();
        }

        public int color() {
            if (wing != null) return wing.c1();
            // Yields -1, which is opaque white as an int, when the first group lists no colors.
            if (vox()) return groups.get(0).colors().length > 0 ? groups.get(0).colors()[0] : -1;
            return mats.isEmpty() ? 0xFFFFFFFF : mats.get(0).c();
        }
    }

    /** One voxel group color → its model + tint color + the group for animation. */
    public record Piece(class_630 root, int color, VoxGroup group) {}

    private static final Map<String, List<Piece>> PIECES = new HashMap<>();

    // shared white texture for tinted voxel pieces
    public static final class_2960 WHITE = class_2960.method_60655("pridevan", "accessory/white");
    /**
     * Set before the image is built, so white() attempts registration only once.
     */
    private static boolean whiteReady;

    private Accessories() {}

    /**
     * The linked map keeps the type order hat, wings, shoes, pet, body, and each list keeps the
     * JSON order of its items.
     */
    public static final Map<String, List<Item>> CATALOG = new LinkedHashMap<>();
    private static final Map<String, class_630> MODELS = new HashMap<>();
    private static final Map<String, class_2960> TEXTURES = new HashMap<>();

    /**
     * Drops the first character (the '#') and forces alpha to FF, so "#3366FF" becomes 0xFF3366FF;
     * a missing key returns the fallback.
     */
    private static int hex(JsonObject o, String k, int fallback) {
        return o.has(k) ? 0xFF000000 | Integer.parseInt(o.get(k).getAsString().substring(1), 16) : fallback;
    }

    /**
     * The returned array is as long as the JSON array, and callers index fixed positions in it.
     */
    private static float[] floats(JsonArray a) {
        float[] f = new float[a.size()];
        for (int i = 0; i < f.length; i++) f[i] = a.get(i).getAsFloat();
        return f;
    }

    /**
     * Any exception, including a missing resource or a missing required key, stops the rest of the
     * load. Types already put stay in CATALOG, later types are absent, and find returns null for
     * them.
     */
    public static void init() {
        try (InputStream in = Accessories.class.getResourceAsStream("/assets/pridevan/accessories.json")) {
            JsonObject root =
                    new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (String type : List.of("hat", "wings", "shoes", "pet", "body")) {
                List<Item> list = new ArrayList<>();
                // An absent type still gets an empty list, so every type reached has a key.
                if (!root.has(type)) {
                    CATALOG.put(type, list);
                    continue;
                }
                for (JsonElement e : root.getAsJsonArray(type)) {
                    JsonObject o = e.getAsJsonObject();
                    List<Mat> mats = new ArrayList<>();
                    List<VoxGroup> groups = new ArrayList<>();
                    if (o.has("groups"))
                        for (JsonElement ge : o.getAsJsonArray("groups")) {
                            JsonObject go = ge.getAsJsonObject();
                            JsonArray cols = go.getAsJsonArray("colors"), bx = go.getAsJsonArray("boxes");
                            int[] colors = new int[cols.size()];
                            for (int i = 0; i < colors.length; i++)
                                colors[i] = 0xFF000000 | Integer.parseInt(cols.get(i).getAsString().substring(1), 16);
                            float[][] boxes = new float[bx.size()][];
                            for (int i = 0; i < boxes.length; i++) boxes[i] = floats(bx.get(i).getAsJsonArray());
                            int axis = -1;
                            float amp = 0, spd = 0, ph = 0;
                            if (go.has("a")) {
                                JsonObject an = go.getAsJsonObject("a");
                                // "x" maps to 0 and "y" to 1; any other value, including "z", maps
                                // to 2. Once "a" is present, amp and spd are required and ph
                                // defaults to 0.
                                axis =
                                        switch (an.get("ax").getAsString()) {
                                            case "x" -> 0;
                                            case "y" -> 1;
                                            default -> 2;
                                        };
                                amp = an.get("amp").getAsFloat();
                                spd = an.get("spd").getAsFloat();
                                ph = an.has("ph") ? an.get("ph").getAsFloat() : 0;
                            }
                            groups.add(new VoxGroup(
                                    go.has("p") ? floats(go.getAsJsonArray("p")) : new float[3],
                                    go.has("r") ? floats(go.getAsJsonArray("r")) : new float[3],
                                    axis,
                                    amp,
                                    spd,
                                    ph,
                                    colors,
                                    boxes));
                        }
                    if (o.has("mats"))
                        for (JsonElement m : o.getAsJsonArray("mats")) {
                            JsonObject mo = m.getAsJsonObject();
                            int c = hex(mo, "c", 0xFFFFFFFF);
                            // The c2 fallback is derived from c, so a material that gives only c
                            // still gets a darker second shade for gradients.
                            mats.add(new Mat(mo.get("p").getAsString(), c, hex(mo, "c2", mul(c, 0.72f)), hex(mo, "c3", 0xFFFFFFFF)));
                        }
                    List<Part> parts = new ArrayList<>();
                    if (o.has("parts"))
                        for (JsonElement p : o.getAsJsonArray("parts")) {
                            JsonObject po = p.getAsJsonObject();
                            int axis = -1;
                            float amp = 0, spd = 0, ph = 0;
                            if (po.has("a")) {
                                JsonObject an = po.getAsJsonObject("a");
                                axis =
                                        switch (an.get("ax").getAsString()) {
                                            case "x" -> 0;
                                            case "y" -> 1;
                                            default -> 2;
                                        };
                                amp = an.get("amp").getAsFloat();
                                spd = an.get("spd").getAsFloat();
                                ph = an.has("ph") ? an.get("ph").getAsFloat() : 0;
                            }
                            parts.add(new Part(
                                    po.get("m").getAsInt(),
                                    floats(po.getAsJsonArray("b")),
                                    po.has("p") ? floats(po.getAsJsonArray("p")) : new float[3],
                                    po.has("r") ? floats(po.getAsJsonArray("r")) : new float[3],
                                    axis,
                                    amp,
                                    spd,
                                    ph));
                        }
                    // id, name and rarity are required. glow and bob default to false, scale to 1,
                    // and wing to null.
                    list.add(new Item(type, o.get("id").getAsString(), o.get("name").getAsString(), o.get("rarity").getAsString(), mats, parts,
                            o.has("glow") && o.get("glow").getAsBoolean(),
                            o.has("bob") && o.get("bob").getAsBoolean(),
                            groups,
                            o.has("model") ? o.get("model").getAsString() : null,
                            o.has("scale") ? o.get("scale").getAsFloat() : 1f,
                            o.has("wing") ? WingRig.Spec.parse(o.getAsJsonObject("wing")) : null));
                }
                CATALOG.put(type, list);
            }
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not load accessories", e);
        }
    }

    public static Item find(String type, String id) {
        // Both null and "none" mean nothing is selected; the scan is linear, and the first
        // matching id wins if ids repeat.
        if (id == null || "none".equals(id)) return null;
        for (Item i : CATALOG.getOrDefault(type, List.of())) if (i.id().equals(id)) return i;
        return null;
    }

    /** Builds the part tree once per item and caches it. */
    public static class_630 model(Item item) {
        // The lambda runs only on the first request. Every caller gets the same tree afterwards,
        // so rotations set by animate are shared by all of them.
        return MODELS.computeIfAbsent(item.type() + "/" + item.id(), k -> {
            class_5609 mesh = new class_5609();
            class_5610 root = mesh.method_32111();
            // Children are named p0, p1, … in parts order; animate(Item, …) finds them by the same
            // names, so the two must index parts identically.
            int i = 0;
            for (Part p : item.parts()) {
                float[] b = p.box(); // x, y, z, sx, sy, sz (minecraft pixels)
                // Degrees-to-radians factor, since the JSON gives rotations in degrees.
                float d2r = 0.017453292f;
                root.method_32117(
                        "p" + i++,
                        class_5606.method_32108()
                                .method_32101(0, p.mat() * 16)
                                .method_32097(b[0], b[1], b[2], b[3], b[4], b[5]),
                        class_5603.method_32091(p.pivot()[0], p.pivot()[1], p.pivot()[2], p.rot()[0] * d2r, p.rot()[1] * d2r, p.rot()[2] * d2r));
            }
            // 64×128 must match the image size that texture() builds.
            return class_5607.method_32110(mesh, 64, 128).method_32109();
        });
    }

    // ── voxel items: one model per group color, tinted by that color.
    // Animation = group rot oscillation.

    /** One piece per color; each piece = all of that color's boxes under one pivot. */
    public static List<Piece> pieces(Item item) {
        return PIECES.computeIfAbsent(item.type() + "/" + item.id(), k -> {
            List<Piece> out = new ArrayList<>();
            float d2r = 0.017453292f;
            for (VoxGroup g : item.groups()) {
                for (int ci = 0; ci < g.colors().length; ci++) {
                    class_5609 mesh = new class_5609();
                    // Every box uses UV 0,0 because white() is nearly uniform and the piece's
                    // color comes from the tint.
                    class_5606 cubes = class_5606.method_32108().method_32101(0, 0);
                    boolean any = false;
                    for (float[] b : g.boxes())
                        if ((int) b[0] == ci) {
                            cubes.method_32097(b[1], b[2], b[3], b[4], b[5], b[6]);
                            any = true;
                        }
                    // A color with no boxes yields no piece, so the list can be shorter than the
                    // total number of colors.
                    if (!any) continue;
                    mesh.method_32111()
                            .method_32117(
                                    "g",
                                    cubes,
                                    class_5603.method_32091(g.pivot()[0], g.pivot()[1], g.pivot()[2],
                                            g.rot()[0] * d2r, g.rot()[1] * d2r, g.rot()[2] * d2r));
                    // 64×64 matches the size of the white() image.
                    out.add(new Piece(class_5607.method_32110(mesh, 64, 64).method_32109(), g.colors()[ci], g));
                }
            }
            return out;
        });
    }

    /** Per-frame group oscillation around the declared axis. */
    public static void animate(Piece piece, float secs) {
        VoxGroup g = piece.group();
        // Groups without an "a" entry keep the rotation baked in when pieces built them.
        if (g.animAxis() < 0) return;
        float d2r = 0.017453292f;
        // "g" is the single child name that pieces gives every piece.
        class_630 c = piece.root().method_32086("g");
        // With amp 10, spd 2, phase 0 and secs 0.785, sin(1.57) is about 1, so delta is about 10
        // degrees, or 0.1745 rad.
        float delta = g.amp() * (float) Math.sin(secs * g.spd() + g.phase()) * d2r;
        // All three angles are reset from the base rotation each frame, so offsets never
        // accumulate and the other axes stay at their declared values.
        c.field_3654 = g.rot()[0] * d2r + (g.animAxis() == 0 ? delta : 0);
        c.field_3675 = g.rot()[1] * d2r + (g.animAxis() == 1 ? delta : 0);
        c.field_3674 = g.rot()[2] * d2r + (g.animAxis() == 2 ? delta : 0);
    }

    /** Procedural white texture: faint hash grain so big faces don't read as
     * dead flat. Tint (vertex color) does the coloring. */
    public static class_2960 white() {
        if (!whiteReady) {
            whiteReady = true;
            class_1011 img = new class_1011(64, 64, false);
            for (int y = 0; y < 64; y++)
                for (int x = 0; x < 64; x++) img.method_61941(x, y, mul(0xFFFFFFFF, 0.95f + hash(x, y, 7) * 0.05f));
            class_310.method_1551().method_1531().method_4616(WHITE,
                    new class_1043(() -> "nitro_accessory_white", img));
        }
        return WHITE;
    }

    /** Per-frame oscillation on parts that declare an "a" entry. */
    public static void animate(Item item, class_630 root, float secs) {
        float d2r = 0.017453292f;
        for (int i = 0; i < item.parts().size(); i++) {
            Part p = item.parts().get(i);
            // Parts without an "a" entry keep the rotation set at build time.
            if (p.animAxis() < 0) continue;
            class_630 c = root.method_32086("p" + i);
            float delta = p.amp() * (float) Math.sin(secs * p.spd() + p.phase()) * d2r;
            c.field_3654 = p.rot()[0] * d2r + (p.animAxis() == 0 ? delta : 0);
            c.field_3675 = p.rot()[1] * d2r + (p.animAxis() == 1 ? delta : 0);
            c.field_3674 = p.rot()[2] * d2r + (p.animAxis() == 2 ? delta : 0);
        }
    }

    /** Materials stack vertically in 16-pixel rows by index; one procedural 64×128 texture. */
    public static class_2960 texture(Item item) {
        return TEXTURES.computeIfAbsent(item.type() + "/" + item.id(), key -> {
            class_1011 img = new class_1011(64, 128, false);
            for (int y = 0; y < 128; y++) {
                // Each material owns 16 rows; y = 37 gives k = 2 and local row 5. Rows beyond the
                // last material stay white.
                int k = y / 16;
                Mat m = k < item.mats().size() ? item.mats().get(k) : null;
                for (int x = 0; x < 64; x++) img.method_61941(x, y, m == null ? 0xFFFFFFFF : paint(m, k, x, y % 16));
            }
            // The registered id comes from type and id, while the cache key is "type/id"; both are
            // unique per item only if ids are unique within a type.
            class_2960 id = class_2960.method_60655("pridevan", "accessory/" + item.type() + "_" + item.id());
            class_310.method_1551().method_1531().method_4616(id, new class_1043(() -> "nitro_" + key, img));
            return id;
        });
    }

    // ── procedural material patterns ──

    static float hash(int x, int y, int k) {
        int h = x * 374761393 + y * 668265263 + k * 1274126177;
        h = (h ^ (h >>> 13)) * 1103515245;
        h ^= h >>> 16;
        return (h & 0xFF) / 255f;
    }

    /** Colors one pixel of a 64×16 material row according to its pattern. */
    static int paint(Mat m, int k, int x, int y) {
        float n = hash(x, y, k);
        float t = y / 15f;
        int c = m.c(), c2 = m.c2();
        return switch (m.pattern()) {
            case "grad" -> mul(lerp(c, c2, t), 0.95f + 0.06f * n);
            case "feather" -> {
                // diagonal darker slats with a lighter top edge
                int col = lerp(c, c2, t);
                // Darkens every pixel where x + 2y is divisible by 5, for example x = 1, y = 2,
                // which forms diagonal slats.
                if ((x + 2 * y) % 5 == 0) col = mul(col, 0.86f);
                if (y == 0) col = mul(col, 1.08f);
                yield mul(col, 0.96f + 0.05f * n);
            }
            case "knit" -> {
                // knitted weave: vertical rib courses, stitch dip
                int col = mul(c, (x % 2 == 0) ? 0.84f : 1.0f);
                if (y % 2 == 0 && x % 2 == 1) col = mul(col, 0.95f);
                yield mul(col, 0.96f + 0.06f * n);
            }
            case "mesh" -> {
                // grid of dots blended toward the second color
                int col = (x % 2 == 0 && y % 2 == 0) ? lerp(c, c2, 0.7f) : c;
                yield mul(col, 0.97f + 0.05f * n);
            }
            case "metal" -> {
                // diagonal light streaks over a gradient
                int col = lerp(c, c2, t);
                // floorMod keeps s non-negative even though x - 2y can be negative; s < 2 lightens
                // 2 of every 11 diagonals.
                int s = Math.floorMod(x - 2 * y, 11);
                if (s < 2) col = lerp(col, 0xFFFFFFFF, 0.45f);
                yield mul(col, 0.96f + 0.06f * n);
            }
            case "glow" -> {
                // brightest band in the middle of the row
                float core = 1f - Math.abs(t - 0.5f) * 2f;
                yield lerp(lerp(c, c2, n * 0.5f), 0xFFFFFFFF, 0.25f * core);
            }
            // Only pixels whose hash exceeds 0.93 take the third color; the rest follow the
            // vertical gradient.
            case "spots" -> n > 0.93f ? m.c3() : lerp(c, c2, t);
            case "membrane" -> {
                // sparse dark veins over a banded base
                int col = lerp(c, c2, t * 0.8f + n * 0.2f);
                yield ((x * 3 + y) % 13) == 0 ? mul(col, 0.7f) : col;
            }
            case "scales" -> {
                // overlapping scale bands with shadow rims
                int sh = ((y / 2) % 2) * 2;
                int q = (x + sh) % 4;
                int col = lerp(c, c2, t * 0.5f);
                if ((q == 0 && y % 2 == 0) || (y % 2 == 1 && q != 2)) col = mul(col, 0.85f);
                else if (y % 2 == 0 && q == 2) col = mul(col, 1.12f);
                yield mul(col, 0.97f + 0.05f * n);
            }
            case "fire" -> {
                // gradient with bright ember flecks
                int col = lerp(c, c2, t);
                if ((x * 7 + y * 3) % 9 == 0) col = lerp(col, 0xFFFFFFFF, 0.35f);
                yield mul(col, 0.95f + 0.08f * n);
            }
            case "fur" -> {
                // strand streaks
                int col = lerp(c, c2, t * 0.6f + n * 0.4f);
                yield ((x + y * 2) % 3 == 0) ? mul(col, 0.9f) : col;
            }
            // Any unlisted pattern name, including a misspelled one, falls back to speckled noise.
            default -> mul(c, 0.94f + 0.08f * n); // speckled noise
        };
    }

    /**
     * Scales each RGB channel, clamps it and forces alpha to FF, so the input alpha is discarded.
     * A factor above 1 saturates: 240 × 1.12 gives 268, clamped to 255.
     */
    static int mul(int argb, float f) {
        int r = clamp(((argb >> 16) & 0xFF) * f), g = clamp(((argb >> 8) & 0xFF) * f), b = clamp((argb & 0xFF) * f);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Interpolates per channel; for example, a black-to-white blend at t = 0.25 gives 63.75,
     * truncated to 63, which is 0xFF3F3F3F.
     */
    static int lerp(int a, int b, float t) {
        int r = clamp(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = clamp(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = clamp((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /**
     * The int cast truncates toward zero before clamping, so fractions are dropped and negative
     * values become 0.
     */
    private static int clamp(float v) {
        return Math.max(0, Math.min(255, (int) v));
    }
}
