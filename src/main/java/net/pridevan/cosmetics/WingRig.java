/*
 * Jointed wings for accessories that carry a "wing" object. A Spec holds the two colours and the
 * size of the rig; rate gives the flap rate per second for a walk speed and mode, pose turns a
 * flap phase into joint angles, and submit draws a mirrored pair of three-segment wings (a bone
 * bar in the first colour with a membrane panel in the second) relative to the body part the
 * caller has moved to. The segment parts are baked once per Spec and tinted over
 * Accessories.white().
 */
package net.pridevan.cosmetics;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;
import net.minecraft.class_7833;

/** Rigged wings: shoulder, elbow and wrist joints driven by a flap phase. */
public final class WingRig {
    /**
     * Share of the span taken by each of the three segments, from the shoulder out.
     */
    private static final float[] SEG = {0.3f, 0.35f, 0.35f};
    /**
     * Membrane height of each segment as a share of the chord; the panel narrows towards the tip.
     */
    private static final float[] TAPER = {1f, 0.8f, 0.55f};

    /**
     * Baked parts per spec: bone and membrane of segment k at indexes 2k and 2k + 1.
     */
    private static final Map<Spec, class_630[]> PARTS = new HashMap<>();

    private WingRig() {}

    /**
     * c1 colours the bones and c2 the membranes (opaque ARGB). span is the length of one wing and
     * chord the membrane height at the shoulder, both in model pixels.
     */
    public record Spec(int c1, int c2, float span, float chord) {
        /**
         * Reads {"c1": "#RRGGBB", "c2": "#RRGGBB", "span": 14, "chord": 8}; span and chord are
         * optional, with those values as defaults.
         */
        public static Spec parse(JsonObject o) {
            return new Spec(
                    0xFF000000 | Integer.parseInt(o.get("c1").getAsString().substring(1), 16),
                    0xFF000000 | Integer.parseInt(o.get("c2").getAsString().substring(1), 16),
                    o.has("span") ? o.get("span").getAsFloat() : 14f,
                    o.has("chord") ? o.get("chord").getAsFloat() : 8f);
        }
    }

    /**
     * Joint angles in radians: sweep turns the wing back at the shoulder, lift raises it, bend
     * lowers the outer segments at the elbow (the wrist takes 60% of it) and fold turns the elbow
     * and wrist back.
     */
    public record Pose(float sweep, float lift, float bend, float fold) {}

    /**
     * Flaps per second. Standing flaps slowly (0.6) and walking speeds it up to 1.8 at full
     * motion; gliding flutters at 2.5 and crouching barely moves at 0.35.
     */
    public static float rate(float motion, int mode) {
        return switch (mode) {
            case 1 -> 2.5f;
            case 2 -> 0.35f;
            default -> 0.6f + 1.2f * motion;
        };
    }

    /**
     * Joint angles for a flap phase. The elbow and wrist follow the shoulder 0.7 rad later, so
     * the wing bends into each stroke. Gliding holds the wings spread with a small flutter, and
     * crouching keeps them folded along the back.
     */
    public static Pose pose(double phase, float motion, int mode) {
        float f = (float) Math.sin(phase), lag = (float) Math.sin(phase - 0.7);
        return switch (mode) {
            case 1 -> new Pose(0.15f, 0.05f + 0.06f * f, 0.05f + 0.04f * lag, 0.05f);
            case 2 -> new Pose(1.15f, -0.1f + 0.04f * f, 0.2f, 0.9f);
            default -> {
                // Wider strokes and a more open wing as the walk speeds up.
                float amp = 0.12f + 0.35f * motion;
                yield new Pose(0.75f - 0.25f * motion, 0.15f + amp * f, 0.2f + amp * 0.8f * lag, 0.35f - 0.15f * motion);
            }
        };
    }

    /**
     * Draws both wings from the upper back of the body part the pose stands at. The left wing is
     * the right one mirrored on x. The pose is left as it was found.
     */
    public static void submit(class_11659 out, class_4587 pose, Spec spec, Pose wp, int light) {
        class_630[] parts = PARTS.computeIfAbsent(spec, WingRig::bake);
        class_1921 rt = class_12249.method_75990(Accessories.white());
        for (int side = -1; side <= 1; side += 2) {
            pose.method_22903();
            if (side < 0) pose.method_22905(-1f, 1f, 1f);
            pose.method_46416(1.5f / 16f, 3f / 16f, 2.5f / 16f);
            // Model space has y pointing down and z pointing back, so negative angles raise the
            // wing and turn it back.
            pose.method_22907(class_7833.field_40716.rotation(-wp.sweep()));
            pose.method_22907(class_7833.field_40718.rotation(-wp.lift()));
            for (int k = 0; k < SEG.length; k++) {
                if (k > 0) {
                    // The joint sits at the end of the previous segment.
                    pose.method_46416(spec.span() * SEG[k - 1] / 16f, 0f, 0f);
                    pose.method_22907(class_7833.field_40718.rotation(k == 1 ? wp.bend() : wp.bend() * 0.6f));
                    pose.method_22907(class_7833.field_40716.rotation(-wp.fold()));
                }
                out.method_73492(parts[2 * k], pose, rt, light, class_4608.field_21444, null, spec.c1(), null);
                out.method_73492(parts[2 * k + 1], pose, rt, light, class_4608.field_21444, null, spec.c2(), null);
            }
            pose.method_22909();
        }
    }

    /**
     * One part per bone bar and per membrane panel, each running along +x from its joint. The
     * 64×64 texture size matches white().
     */
    private static class_630[] bake(Spec spec) {
        class_630[] out = new class_630[2 * SEG.length];
        for (int k = 0; k < SEG.length; k++) {
            float len = spec.span() * SEG[k];
            out[2 * k] = part(class_5606.method_32108().method_32101(0, 0).method_32097(0f, -0.5f, -0.5f, len, 1f, 1f));
            out[2 * k + 1] = part(class_5606.method_32108().method_32101(0, 0)
                    .method_32097(0f, 0.5f, -0.25f, len, spec.chord() * TAPER[k], 0.5f));
        }
        return out;
    }

    /** Bakes one box list as the single child of a part tree. */
    private static class_630 part(class_5606 cubes) {
        class_5609 mesh = new class_5609();
        mesh.method_32111().method_32117("g", cubes, class_5603.field_27701);
        return class_5607.method_32110(mesh, 64, 64).method_32109();
    }
}
