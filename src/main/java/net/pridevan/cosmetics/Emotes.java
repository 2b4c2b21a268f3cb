/*
 * Loads keyframed emotes from a bundled JSON resource into ALL and, every frame, bends a player
 * model's parts toward the sampled keyframe pose with a smoothstep weight. play, stop and tick
 * keep the local player's emote state in static fields, and poseFor routes each model to one of
 * three paths: the preview figure, the local player's active or fading emote, or poseRemote's
 * per-entity Remote state built from NitroApi reports. pose samples each part's Track, apply
 * blends the angles, and carryUpperBody then re-places the torso, head and arms around the hip
 * using the posed body rotation. init must run before byId, usable or any posing can find an
 * emote.
 */
package net.pridevan.cosmetics;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_5498;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.pridevan.PrideVan;
import net.pridevan.api.NitroApi;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Keyframed player emotes. Poses the vanilla player model each frame,
 *  blending from the natural pose so exiting an emote doesn't snap. */
public final class Emotes {
    private Emotes() {}

    /** Model part names used in emotes.json. */
    private static final String[] PARTS =
            {"head", "body", "rightArm", "leftArm", "rightLeg", "leftLeg", "lift", "spin"};

    /** Keyframe track: cubic Hermite interpolation by default, smoothstep
     *  between neighbouring keys when snap is set. */
    static final class Track {
        /**
         * Parallel arrays per key: t holds key times, v the three channel values, and m the
         * per-channel tangents that the constructor derives for Hermite sampling.
         */
        final float[] t;
        final float[][] v;
        final float[][] m;
        final boolean snap;

        Track(List<float[]> keys, boolean snap) {
            int n = keys.size();
            this.snap = snap;
            t = new float[n];
            v = new float[n][3];
            m = new float[n][3];
            for (int i = 0; i < n; i++) {
                t[i] = keys.get(i)[0];
                System.arraycopy(keys.get(i), 1, v[i], 0, 3);
            }
            // The track counts as a loop only with at least three keys spanning exactly 0 to 1
            // whose first and last values match within 0.001; the wrapped neighbours then come
            // from the keys next to the ends, with times shifted by one.
            boolean closed = n >= 3 && t[0] == 0f && t[n - 1] == 1f && same(v[0], v[n - 1]);
            for (int c = 0; c < 3; c++) {
                for (int i = 0; i < n; i++) {
                    float prev, prevT, next, nextT;
                    if (i > 0) { prev = v[i - 1][c]; prevT = t[i - 1]; }
                    else if (closed) { prev = v[n - 2][c]; prevT = t[n - 2] - 1f; }
                    else { prev = v[i][c]; prevT = t[i]; }
                    if (i < n - 1) { next = v[i + 1][c]; nextT = t[i + 1]; }
                    else if (closed) { next = v[1][c]; nextT = t[1] + 1f; }
                    else { next = v[i][c]; nextT = t[i]; }
                    float cur = v[i][c];
                    // A key at a local peak or valley, or with coincident neighbour times, gets a
                    // flat tangent so the curve never overshoots it. For keys 0→0, 0.5→10, 1→0,
                    // the middle key has (10-0)*(0-10) ≤ 0, so m = 0.
                    if ((cur - prev) * (next - cur) <= 0 || nextT == prevT) { m[i][c] = 0; continue; }
                    // Otherwise the tangent is the slope between the two neighbours; at an open
                    // end the key itself stands in for the missing neighbour.
                    m[i][c] = (next - prev) / (nextT - prevT);
                }
            }
        }

        private static boolean same(float[] a, float[] b) {
            return Math.abs(a[0] - b[0]) < 0.001 && Math.abs(a[1] - b[1]) < 0.001
                    && Math.abs(a[2] - b[2]) < 0.001;
        }

        /** Sampled value at normalized time u. */
        float[] sample(float u) {
            int n = t.length;
            // Before the first key or after the last, the end values are held; clones keep callers
            // from writing into v.
            if (n == 1 || u <= t[0]) return v[0].clone();
            if (u >= t[n - 1]) return v[n - 1].clone();
            int i = 0;
            while (i < n - 2 && u > t[i + 1]) i++;
            float dt = t[i + 1] - t[i];
            // Two keys at the same time give k = 0, so the earlier key's value is used instead of
            // dividing by zero.
            float k = dt <= 0 ? 0f : (u - t[i]) / dt;
            float[] out = new float[3];
            if (snap) {
                // Smoothstep eases between the two keys while ignoring tangents; k = 0.5 gives s =
                // 0.5, halfway between them.
                float s = k * k * (3f - 2f * k);
                for (int c = 0; c < 3; c++) out[c] = v[i][c] + (v[i + 1][c] - v[i][c]) * s;
            } else {
                float k2 = k * k, k3 = k2 * k;
                float h00 = 2 * k3 - 3 * k2 + 1;
                float h10 = k3 - 2 * k2 + k;
                float h01 = -2 * k3 + 3 * k2;
                float h11 = k3 - k2;
                for (int c = 0; c < 3; c++)
                    out[c] = h00 * v[i][c] + h10 * dt * m[i][c]
                            + h01 * v[i + 1][c] + h11 * dt * m[i + 1][c];
            }
            return out;
        }
    }

    public static final class Emote {
        public final String id, name, kind;
        public final float length;       // seconds
        public final float duration;     // forced stop after N seconds (0 = none)
        final Map<String, Track> tracks = new HashMap<>();

        /**
         * A missing id, name, length or frames entry makes the constructor throw, which init
         * catches, so later emotes in the file are not loaded.
         */
        Emote(JsonObject o) {
            id = o.get("id").getAsString();
            name = o.get("name").getAsString();
            kind = o.has("kind") ? o.get("kind").getAsString() : "dance";
            length = o.get("length").getAsFloat();
            duration = o.has("duration") ? o.get("duration").getAsFloat() : 0f;
            // The "snap" setting applies to every part's track in this emote.
            boolean snap = o.has("interp") && "snap".equals(o.get("interp").getAsString());
            Map<String, List<float[]>> keys = new HashMap<>();
            for (JsonElement fe : o.getAsJsonArray("frames")) {
                JsonObject f = fe.getAsJsonObject();
                float t = f.get("t").getAsFloat();
                for (String p : PARTS) {
                    if (!f.has(p)) continue;
                    JsonElement el = f.get(p);
                    float[] k;
                    if (el.isJsonArray()) {
                        JsonArray a = el.getAsJsonArray();
                        k = new float[] {t, a.get(0).getAsFloat(),
                                a.get(1).getAsFloat(), a.get(2).getAsFloat()};
                    } else {
                        // scalar: only the first channel is set
                        k = new float[] {t, el.getAsFloat(), 0, 0};
                    }
                    // Each part collects its own keys in frame order, so a part absent from some
                    // frames just has fewer keys.
                    keys.computeIfAbsent(p, x -> new ArrayList<>()).add(k);
                }
            }
            keys.forEach((part, list) -> tracks.put(part, new Track(list, snap)));
        }

        /** Sampled value for a part at normalized time u, or null. */
        float[] sample(String part, float u) {
            Track tr = tracks.get(part);
            return tr == null ? null : tr.sample(u);
        }

        /**
         * A duration at most about one length means the emote plays once and pose holds its last
         * frame; for example length 2 and duration 2 gives true, while duration 0 (no forced stop)
         * gives false and the emote loops.
         */
        public boolean oneShot() { return duration > 0 && duration <= length + 0.01f; }
    }

    /** Loaded emote catalog (source order). */
    public static final List<Emote> ALL = new ArrayList<>();

    /** The subset of the catalog the player may use. */
    public static List<Emote> usable() {
        List<Emote> out = new ArrayList<>();
        // Keeps catalog order and asks NitroApi about each emote by its id.
        for (Emote e : ALL) if (NitroApi.canUse("emote", e.id)) out.add(e);
        return out;
    }

    private static Emote active;
    private static Emote fading;
    private static long startedAt, fadeAt, fadeStartedAt;
    private static class_5498 previousCamera; // restored when the emote stops
    private static double startX, startZ; // position at playback start

    private static final float BLEND_IN = 0.22f, BLEND_OUT = 0.25f;

    public static void init() {
        // getResourceAsStream returns null for a missing resource, so the reader throws and the
        // catch below only logs a warning.
        try (var in = Emotes.class.getResourceAsStream("/assets/pridevan/emotes.json")) {
            JsonObject root = new Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement e : root.getAsJsonArray("emotes")) ALL.add(new Emote(e.getAsJsonObject()));
        } catch (Exception e) { PrideVan.LOG.warn("Could not load emotes", e); }
    }

    public static Emote active() { return active; }

    public static Emote byId(String id) {
        // Linear scan returning the first match, or null when no emote has that id.
        for (Emote e : ALL) if (e.id.equals(id)) return e;
        return null;
    }

    public static void play(Emote e) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        // The camera is captured only when no emote is active, so switching emotes mid-play keeps
        // the value stop() will restore.
        if (active == null) { // first emote since standing — capture the camera
            previousCamera = mc.field_1690.method_31044();
            if (previousCamera.method_31034()) {
                // Switch out of first person so the emote can be seen.
                mc.field_1690.method_31043(class_5498.field_26666);
            }
        }
        // Any fade in progress is dropped; the new emote blends in from whatever angles the model
        // parts hold that frame.
        fading = null;
        active = e;
        startedAt = System.currentTimeMillis();
        NitroApi.pushEmote(e.id); // let other clients see it
        // These X and Z values are the reference that tick compares against, with a 0.05
        // tolerance, to cancel on movement.
        startX = mc.field_1724.method_23317();
        startZ = mc.field_1724.method_23321();
    }

    public static void stop() {
        if (active == null) return;
        // The fade keeps the old start time so its timeline continues smoothly instead of jumping
        // back to frame zero.
        fading = active; fadeAt = System.currentTimeMillis(); fadeStartedAt = startedAt;
        active = null;
        NitroApi.pushEmote(null);
        // Camera back the way the user had it
        if (previousCamera != null) {
            class_310.method_1551().field_1690.method_31043(previousCamera);
        }
        previousCamera = null;
    }

    /** Cancel on movement, input or once the duration has passed; called per client tick. */
    public static void tick() {
        if (active == null) return;
        class_310 mc = class_310.method_1551();
        // Without mc.field_1724 stop() restores the camera and pushes the end, and no fade is kept.
        if (mc.field_1724 == null) { stop(); fading = null; return; }
        float el = (System.currentTimeMillis() - startedAt) / 1000f;
        boolean moved = Math.abs(mc.field_1724.method_23317() - startX) > 0.05
                || Math.abs(mc.field_1724.method_23321() - startZ) > 0.05;
        class_315 o = mc.field_1690;
        // Input counts only while mc.field_1755 is null and at least one of the six listed members
        // of o reports method_1434.
        boolean input = mc.field_1755 == null && (
                o.field_1894.method_1434() || o.field_1881.method_1434()
                        || o.field_1913.method_1434() || o.field_1849.method_1434()
                        || o.field_1903.method_1434() || o.field_1886.method_1434());
        // Forced stop uses wall-clock seconds since play; duration 0 disables it.
        if (moved || input || (active.duration > 0 && el > active.duration)) stop();
    }

    // ---- posing ----
    private static Emote preview;
    private static long previewAt;
    /**
     * Reserved id that poseFor checks before any entity lookup.
     */
    public static final int PREVIEW_ID = -2147479406;

    public static void setPreview(Emote e) { preview = e; previewAt = System.currentTimeMillis(); }
    public static Emote preview() { return preview; }

    public static void poseFor(class_572<?> m, int entityId) {
        class_310 mc = class_310.method_1551();
        long now = System.currentTimeMillis();
        // The preview plays its emote from setPreview's timestamp and blends in over BLEND_IN but
        // never fades out.
        if (entityId == PREVIEW_ID) { // preview figure; its reserved id must never route through player lookup
            if (preview != null) {
                pose(m, preview, (now - previewAt) / 1000f, blend((now - previewAt) / 1000f / BLEND_IN));
            }
            return;
        }
        if (mc.field_1724 == null) return;
        // Any other entity id goes to poseRemote.
        if (entityId != mc.field_1724.method_5628()) { poseRemote(m, entityId, now); return; }
        if (active != null) {
            float u = (now - startedAt) / 1000f;
            pose(m, active, u, blend(u / BLEND_IN));
        } else if (fading != null) {
            float out = (now - fadeAt) / 1000f / BLEND_OUT;
            // Once the fade weight reaches zero the fading emote is released and the model keeps
            // its own pose.
            if (out >= 1) { fading = null; return; }
            pose(m, fading, (now - fadeStartedAt) / 1000f, blend(1 - out));
        }
    }

    // ---- other players ----
    private static final class Remote {
        /**
         * e is the emote being shown and fading the one blending out; the time fields mirror
         * startedAt, fadeAt and fadeStartedAt of the local path, and x, z hold the position when e
         * began.
         */
        Emote e, fading; long start, fadeAt, fadeStart;
        /**
         * Compared with each report's startedAt so a report that still names a finished emote
         * cannot restart it; a new startedAt plays again.
         */
        long ended = Long.MIN_VALUE; // start of an emote that already ended
        double x, z;
    }
    private static final Map<Integer, Remote> remote = new HashMap<>();

    private static void poseRemote(class_572<?> m, int entityId, long now) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        if (!(mc.field_1687.method_8469(entityId) instanceof class_1657 p)) return;
        NitroApi.RemoteEmote r = NitroApi.dancing(p.method_5667());
        Remote st = remote.get(entityId);
        if (st == null) {
            if (r == null) return;  // nothing ever played → no state, no pose
            // Entity ids churn as players stream in/out; don't let the map grow forever
            if (remote.size() > 256) remote.clear();
            st = new Remote(); remote.put(entityId, st);
        }
        Emote want = r == null ? null : byId(r.id());
        // An emote counts as new when its id or start time differs from the stored one, which also
        // resets the reference position and drops any fade.
        if (want != null && r.startedAt() != st.ended
                && (st.e != want || st.start != r.startedAt())) { // new emote
            st.e = want; st.start = r.startedAt(); st.x = p.method_23317(); st.z = p.method_23321(); st.fading = null;
        }
        if (st.e != null) {
            float el = (now - st.start) / 1000f;
            boolean moved = Math.abs(p.method_23317() - st.x) > 0.08 || Math.abs(p.method_23321() - st.z) > 0.08;
            // The remote emote ends when the report disappears, the player drifts more than 0.08
            // in X or Z, or the duration passes; negative elapsed time from clock skew is clamped
            // to 0.
            if (!(want == null || moved || (st.e.duration > 0 && el > st.e.duration))) {
                pose(m, st.e, Math.max(0, el), blend(Math.max(0, el) / BLEND_IN));
                return;
            }
            // every exit path marks the emote as ended so it can't restart next frame
            st.fading = st.e; st.fadeStart = st.start; st.fadeAt = now;
            st.ended = st.start; st.e = null;
        }
        if (st.fading == null) return;
        float out = (now - st.fadeAt) / 1000f / BLEND_OUT;
        if (out >= 1) { st.fading = null; return; }
        pose(m, st.fading, (now - st.fadeStart) / 1000f, blend(1 - out));
    }

    /**
     * Clamps to [0, 1] and applies smoothstep; for example 0.11 s into an emote gives x = 0.11 /
     * 0.22 = 0.5 and weight 0.5.
     */
    private static float blend(float x) {
        x = Math.max(0, Math.min(1, x));
        return x * x * (3 - 2 * x);
    }

    private static void pose(class_572<?> m, Emote e, float secs, float w) {
        // Looping emotes wrap: 3.5 s into a 2 s emote gives 1.5 / 2 = 0.75.
        float u = e.oneShot() ? Math.min(1f, secs / e.length)
                : (secs % e.length) / e.length;
        apply(e, "head", m.field_3398, u, w, true);      // head keeps its vanilla pose if not keyed
        apply(e, "body", m.field_3391, u, w, false);
        apply(e, "rightArm", m.field_3401, u, w, false);
        apply(e, "leftArm", m.field_27433, u, w, false);
        apply(e, "rightLeg", m.field_3392, u, w, false);
        apply(e, "leftLeg", m.field_3397, u, w, false);
        // Arms attach to the torso. Rebuild the carried transform from the POSED body.
        carryUpperBody(m);
        // offset and turn on the render root
        class_630 root = m.method_63512();
        float[] lift = e.sample("lift", u);
        // lift and spin use only the first channel, scaled by the same blend weight, so they fade
        // in and out with the pose.
        if (lift != null) root.field_3656 -= lift[0] * w;
        float[] spin = e.sample("spin", u);
        if (spin != null) root.field_3675 += (float) Math.toRadians(spin[0]) * w;
    }

    /** Rotates body, head and arm positions about the hip point by the posed body
     *  rotation and combines each arm's rotation with it. Arms raised past 100°
     *  are gradually turned half a revolution about Y. */
    private static void carryUpperBody(class_572<?> m) {
        class_630 body = m.field_3391;
        // Builds the body's rotation from its three angles in Z, Y, X order; arm rotations later
        // compose onto it.
        Quaternionf rb = new Quaternionf()
                .rotationZYX(body.field_3674, body.field_3675, body.field_3654);
        // The hip point sits 12 units along y from the body pivot, and every upper-body part is
        // rotated about it.
        float hx = body.field_3657, hy = body.field_3656 + 12, hz = body.field_3655;
        float neckY = body.field_3656;

        // body and head pivot about the hip point
        place(body, rb, body.field_3657, neckY, body.field_3655, hx, hy, hz);
        // The head keeps its own y but takes the body's x and z before rotation, so an unrotated
        // body only re-centres the head.
        place(m.field_3398, rb, body.field_3657, m.field_3398.field_3656, body.field_3655, hx, hy, hz);

        class_630[] arms = {m.field_3401, m.field_27433}; // [right, left]
        for (int i = 0; i < arms.length; i++) {
            class_630 a = arms[i];
            float side = i == 0 ? -5f : 5f;
            // shoulders sit 5 units either side of the body; the arm keeps its own y
            place(a, rb, hx + side, a.field_3656, hz, hx, hy, hz);
            float up = Math.abs((float) Math.toDegrees(a.field_3674));
            // Arms raised 100° or less get no turn, 165° or more get a full half turn; at 132.5° k
            // = 0.5, smoothstep keeps 0.5, and the turn is 90° about Y.
            float k = Math.max(0f, Math.min(1f, (up - 100f) / 65f));
            k = k * k * (3f - 2f * k);
            // Multiplying rb first applies the arm's own rotation within the rotated body frame.
            Quaternionf q = new Quaternionf(rb).mul(new Quaternionf()
                    .rotationZYX(a.field_3674, a.field_3675, a.field_3654));
            if (k > 0) q.mul(new Quaternionf().rotationY((float) Math.PI * k));
            // Euler angles are read back in the same ZYX order used to build the rotations, so
            // they round-trip consistently.
            Vector3f e = q.getEulerAnglesZYX(new Vector3f());
            a.field_3654 = e.x; a.field_3675 = e.y; a.field_3674 = e.z;
        }
    }

    private static void place(class_630 p, Quaternionf rb,
                float x, float y, float z, float hx, float hy, float hz) {
        // Rotates the part's offset from the hip by rb and adds the hip back; with an identity
        // rotation the part lands exactly at (x, y, z).
        Vector3f v = rb.transform(new Vector3f(x - hx, y - hy, z - hz));
        p.field_3657 = hx + v.x; p.field_3656 = hy + v.y; p.field_3655 = hz + v.z;
    }

    /** Blend the part toward the sampled pose. Missing parts blend to 0
     *  unless keepVanillaIfMissing is set. */
    private static void apply(Emote e, String name, class_630 part,
                              float u, float w, boolean keepVanillaIfMissing) {
        float[] r = e.sample(name, u);
        float tx, ty, tz;
        if (r == null) {
            // Only the head uses this, so an unkeyed head keeps its vanilla pose.
            if (keepVanillaIfMissing) return;
            tx = 0; ty = 0; tz = 0; // resets all three axes
        } else { // degrees → radians
            tx = (float) Math.toRadians(r[0]);
            ty = (float) Math.toRadians(r[1]);
            tz = (float) Math.toRadians(r[2]);
        }
        // Linear blend by weight w: with w = 0.5, current 0.2 and target 1.0 the angle becomes
        // 0.6; w = 1 sets the target exactly.
        part.field_3654 += (tx - part.field_3654) * w;
        part.field_3675 += (ty - part.field_3675) * w;
        part.field_3674 += (tz - part.field_3674) * w;
    }
}
