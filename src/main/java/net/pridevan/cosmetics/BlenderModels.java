/*
 * Loads JSON models once per resource path, builds bones and baked cubes, and registers a base
 * texture plus an optional glow texture. Paths that fail to load are remembered, so later calls
 * return null without reading again. hasAnchor and both render overloads go through load. render
 * rebuilds the bone matrices from the current time on every call, then submits only the cubes
 * whose bone carries the requested anchor. It draws each cube a second time with the glow texture
 * when one exists.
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
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;
import net.pridevan.PrideVan;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renders models exported from Blender as JSON: bones, cuboids bound to bones and an optional
 * animation clip whose per-bone tracks are sampled at runtime. Each cube is baked into its own
 * one-part ModelPart; bone matrices chain from parent to child, and every bone inherits an
 * anchor (@head, @body, ...) from its root bone.
 */
public final class BlenderModels {

    /**
     * parent is an index into the bones list, or −1 for a root. p and q are the rest position and
     * the (x, y, z, w) rotation, already mirrored.
     */
    private record Bone(String name, int parent, float[] p, float[] q, String anchor) {}

    /**
     * bone indexes the bones list. p and q place the cube relative to that bone.
     */
    private record Cube(int bone, float[] p, float[] q, class_630 part) {}

    /**
     * len is the clip length in seconds. tracks is indexed by bone, and an entry is null when that
     * bone has no track. Each sample holds seven floats: position then quaternion. glow is null
     * when the texture has no emissive pixels.
     */
    private record Model(
            List<Bone> bones,
            List<Cube> cubes,
            float len,
            int fps,
            float[][][] tracks,
            class_2960 tex,
            class_2960 glow) {}

    /**
     * Successful loads are cached in MODELS. FAILED records paths that threw, so they are not
     * retried.
     */
    private static final Map<String, Model> MODELS = new HashMap<>();
    private static final Map<String, Boolean> FAILED = new HashMap<>();

    private BlenderModels() {}

    private static float[] floats(JsonArray a) {
        float[] f = new float[a.size()];
        for (int i = 0; i < f.length; i++) f[i] = a.get(i).getAsFloat();
        return f;
    }

    /** Negates Z on positions; rotations are mirrored to match in {@link #quat}. */
    private static float[] pos(float[] p) {
        // For example, (1, 2, 3) becomes (1, 2, −3).
        return new float[] {p[0], p[1], -p[2]};
    }

    /** Mirrors a rotation quaternion to match the Z flip applied by {@link #pos}. */
    private static float[] quat(float[] q) {
        // For example, (0.1, 0.2, 0.3, 0.9) becomes (−0.1, −0.2, 0.3, 0.9).
        return new float[] {-q[0], -q[1], q[2], q[3]};
    }

    /**
     * Any exception while reading the JSON, the bones, the cubes, the clip or the texture is
     * logged, and the path is marked failed.
     */
    private static Model load(String path) {
        if (Boolean.TRUE.equals(FAILED.get(path))) return null;
        Model cached = MODELS.get(path);
        if (cached != null) return cached;
        try (InputStream in =
                BlenderModels.class.getResourceAsStream("/assets/pridevan/" + path)) {
            var o = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            // tw and th are the texture size in pixels, used when the cube UVs are baked.
            int tw = o.get("tw").getAsInt(), th = o.get("th").getAsInt();

            // order bones parent before child
            List<Bone> bones = new ArrayList<>();
            Map<String, Integer> index = new HashMap<>();
            List<JsonObject> raw = new ArrayList<>();
            for (var e : o.getAsJsonArray("bones")) raw.add(e.getAsJsonObject());
            // Repeatedly takes the first remaining bone whose parent is null or already placed, so
            // every parent index is lower than its children's. render depends on this to compute
            // each parent before its child. If no bone qualifies, pick stays 0 and that bone
            // becomes a root with parent −1.
            while (!raw.isEmpty()) {
                int pick = 0;
                for (int i = 0; i < raw.size(); i++) {
                    var b = raw.get(i);
                    if (b.get("parent").isJsonNull() || index.containsKey(b.get("parent").getAsString())) { pick = i; break; }
                }
                JsonObject b = raw.remove(pick);
                int parent = b.get("parent").isJsonNull() ? -1 : index.getOrDefault(b.get("parent").getAsString(), -1);
                String bn = b.get("n").getAsString();
                // Anchors flow down from the root. A root named "@head" gives "@head" to all its
                // descendants, and a root whose name lacks "@" gives "@body".
                String anchor = parent >= 0 ? bones.get(parent).anchor() : (bn.startsWith("@") ? bn : "@body");
                index.put(bn, bones.size());
                bones.add(new Bone(bn, parent, pos(floats(b.getAsJsonArray("p"))), quat(floats(b.getAsJsonArray("q"))), anchor));
            }

            List<Cube> cubes = new ArrayList<>();
            for (var e : o.getAsJsonArray("cubes")) {
                var c = e.getAsJsonObject();
                float[] s = floats(c.getAsJsonArray("s"));
                float[] ctr = pos(floats(c.getAsJsonArray("c")));
                float[] uv = floats(c.getAsJsonArray("uv"));
                class_5609 mesh = new class_5609();
                // Builds a box centred on ctr. For example, centre (0, 4, −2) and size (2, 2, 2)
                // give a box from (−1, 3, −3) to (1, 5, −1).
                mesh.method_32111().method_32117("c",
                        class_5606.method_32108().method_32101((int) uv[0], (int) uv[1])
                                .method_32097(ctr[0] - s[0] / 2, ctr[1] - s[1] / 2, ctr[2] - s[2] / 2, s[0], s[1], s[2]),
                        class_5603.field_27701);
                // A cube whose bone name is unknown is bound to bone 0.
                cubes.add(new Cube(index.getOrDefault(c.get("bone").getAsString(), 0),
                        pos(floats(c.getAsJsonArray("p"))), quat(floats(c.getAsJsonArray("q"))),
                        class_5607.method_32110(mesh, tw, th).method_32109()));
            }

            // These defaults apply without clips. All tracks then stay null and the bones hold
            // their rest pose.
            float len = 1f;
            int fps = 24;
            float[][][] tracks = new float[bones.size()][][];
            var clips = o.getAsJsonObject("clips");
            if (clips != null && !clips.isEmpty()) {
                // The "idle" clip is used when present, otherwise whichever clip the key iterator
                // returns first.
                var clip = clips.has("idle") ? clips.getAsJsonObject("idle")
                        : clips.get(clips.keySet().iterator().next()).getAsJsonObject();
                len = clip.get("len").getAsFloat();
                fps = clip.get("fps").getAsInt();
                for (var t : clip.getAsJsonObject("tracks").entrySet()) {
                    // Tracks for bones not in the bone list are ignored.
                    Integer bi = index.get(t.getKey());
                    if (bi == null) continue;
                    var keys = t.getValue().getAsJsonArray();
                    float[][] samples = new float[keys.size()][];
                    for (int i = 0; i < samples.length; i++) {
                        float[] k = floats(keys.get(i).getAsJsonArray());
                        // Each key is seven numbers, px py pz qx qy qz qw, mirrored the same way
                        // as the rest pose.
                        float[] p = pos(new float[] {k[0], k[1], k[2]});
                        float[] q = quat(new float[] {k[3], k[4], k[5], k[6]});
                        samples[i] = new float[] {p[0], p[1], p[2], q[0], q[1], q[2], q[3]};
                    }
                    tracks[bi] = samples;
                }
            }

            // Every character outside lowercase letters, digits and underscores becomes "_". For
            // example, "models/Wing.json" becomes "models__ing_json".
            String id = path.replaceAll("[^a-z0-9_]", "_");
            class_2960 tex = class_2960.method_60655("pridevan", "model/" + id);
            class_2960 glow = class_2960.method_60655("pridevan", "model/" + id + "_glow");
            try (InputStream img =
                    BlenderModels.class.getResourceAsStream(
                            "/assets/pridevan/" + o.get("tex").getAsString())) {
                class_1011 src = class_1011.method_4309(img);
                // The source is split into two images: base for the ordinary pixels and lit for
                // the emissive ones.
                class_1011 base = new class_1011(src.method_4307(), src.method_4323(), true);
                class_1011 lit = new class_1011(src.method_4307(), src.method_4323(), true);
                boolean anyGlow = false;
                for (int y = 0; y < src.method_4323(); y++)
                    for (int x = 0; x < src.method_4307(); x++) {
                        int argb = src.method_61940(x, y);
                        int a = argb >>> 24;
                        // alpha marks the finish: 151..229 = emissive, below 26 = transparent
                        boolean g = a > 150 && a < 230;
                        anyGlow |= g;
                        // Emissive pixels are cleared in base. All other pixels become fully
                        // opaque, except that alpha below 26 has its alpha set to zero. For
                        // example, alpha 100 becomes opaque and alpha 10 becomes transparent.
                        base.method_61941(x, y, g ? 0 : ((argb | 0xFF000000) & (a < 26 ? 0x00FFFFFF : 0xFFFFFFFF)));
                        // lit keeps only the emissive pixels, made fully opaque.
                        lit.method_61941(x, y, g ? (argb | 0xFF000000) : 0);
                    }
                src.close();
                class_1060 tm = class_310.method_1551().method_1531();
                tm.method_4616(tex, new class_1043(() -> "nitro_model_" + id, base));
                // The glow texture is registered only when at least one pixel was emissive.
                // Otherwise lit is closed and glow becomes null, which makes render skip the
                // second pass.
                if (anyGlow) {
                    tm.method_4616(glow, new class_1043(() -> "nitro_model_glow_" + id, lit));
                } else {
                    lit.close();
                    glow = null;
                }
            }

            Model m = new Model(bones, cubes, len, fps, tracks, tex, glow);
            MODELS.put(path, m);
            return m;
        } catch (Exception e) {
            PrideVan.LOG.warn("Could not load model {}", path, e);
            FAILED.put(path, true);
            return null;
        }
    }

    /** Whether a model carries an exported bone with this anchor. */
    public static boolean hasAnchor(String path, String anchor) {
        // A model that fails to load reports no anchors.
        Model m = load(path);
        if (m == null) return false;
        for (Bone b : m.bones()) if (b.anchor().equals(anchor)) return true;
        return false;
    }

    /** Draws the parts of a model anchored at @body. */
    public static void render(class_11659 out, class_4587 pose, String path, int light) {
        render(out, pose, path, light, "@body");
    }

    /**
     * Draws only the cubes whose bones belong to the given anchor, leaving the pose unchanged,
     * so callers can attach each anchor group to its own body part.
     */
    public static void render(
            class_11659 out, class_4587 pose, String path, int light, String anchor) {
        // Bone matrices are rebuilt on every call, so several calls for different anchors in one
        // frame each repeat this work.
        Model m = load(path);
        if (m == null) return;
        float secs = (System.nanoTime() / 1_000_000L) % 3_600_000L / 1000f;
        int n = m.bones().size();
        Matrix4f[] world = new Matrix4f[n];
        // f is the playhead in frames. Time is wrapped into [0, len) and then multiplied by fps.
        // For example, len 2, fps 24 and secs 2.5 give 0.5 s, which is frame 12.0.
        float f = ((secs % m.len()) + m.len()) % m.len() * m.fps();
        for (int i = 0; i < n; i++) {
            Bone b = m.bones().get(i);
            float px = b.p()[0], py = b.p()[1], pz = b.p()[2];
            Quaternionf q =
                    new Quaternionf(b.q()[0], b.q()[1], b.q()[2], b.q()[3]);
            float[][] tr = m.tracks()[i];
            if (tr != null && tr.length > 0) {
                // The frame index wraps by the track length, so the last sample blends toward the
                // first. t is the fraction between the two samples.
                int i0 = (int) Math.floor(f) % tr.length;
                int i1 = (i0 + 1) % tr.length;
                float t = f - (float) Math.floor(f);
                float[] a = tr[i0], c = tr[i1];
                px = a[0] + (c[0] - a[0]) * t;
                py = a[1] + (c[1] - a[1]) * t;
                pz = a[2] + (c[2] - a[2]) * t;
                // Position is interpolated linearly. Rotation uses a normalised linear blend of
                // the two quaternions.
                q = new Quaternionf(a[3], a[4], a[5], a[6]).nlerp(new Quaternionf(c[3], c[4], c[5], c[6]), t);
            }
            // Root anchor bones stand in for the player part they attach to, so they map to identity.
            Matrix4f local = (b.parent() < 0 && b.name().startsWith("@"))
                    ? new Matrix4f()
                    : new Matrix4f().translation(px / 16f, py / 16f, pz / 16f).rotate(q);
            // A child's world matrix is its parent's world matrix times its local matrix. The
            // parent entry is always filled in first because of the load order.
            world[i] = b.parent() >= 0 ? new Matrix4f(world[b.parent()]).mul(local) : local;
        }

        // One cutout render type is created for the base texture and, only when a glow texture
        // exists, one for it.
        class_1921 lit = class_12249.method_75990(m.tex());
        class_1921 glow = m.glow() != null ? class_12249.method_75990(m.glow()) : null;
        for (Cube c : m.cubes()) {
            // Cubes whose bone inherited a different anchor are left for another call.
            if (!m.bones().get(c.bone()).anchor().equals(anchor)) continue;
            pose.method_22903();
            // The bone matrix is applied on top of the caller's pose, which already sits at the
            // matching player part.
            pose.method_34425(world[c.bone()]);
            // cube offset and rotation relative to its bone
            pose.method_34425(
                    new Matrix4f()
                            .translation(c.p()[0] / 16f, c.p()[1] / 16f, c.p()[2] / 16f)
                            .rotate(new Quaternionf(c.q()[0], c.q()[1], c.q()[2], c.q()[3])));
            out.method_73491(
                    c.part(),
                    pose,
                    lit,
                    light,
                    class_4608.field_21444,
                    null);
            // The glow pass draws the same cube again with a fixed light value instead of the
            // caller's light.
            if (glow != null)
                out.method_73491(
                        c.part(),
                        pose,
                        glow,
                        0xF000F0,
                        class_4608.field_21444,
                        null);
            pose.method_22909();
        }
    }
}
