/*
 * Draws a player's equipped cosmetics on top of the player model. submit first resolves the
 * equipped set for the render state through equippedFor, then handles each slot in a fixed order:
 * hat, wings, pet, the Tiny Me companion, body, then shoes. For each slot it pushes the pose,
 * moves to the model part the item follows, draws, and pops, so every push is matched by a pop.
 * Wings that have a rig take a per-entity phase from advancePhase, while the other animations are
 * sine waves of ageInTicks. draw sends each item to BlenderModels, to voxel pieces, or to a baked
 * ModelPart.
 */
package net.pridevan.cosmetics;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_7920;
import net.pridevan.PrideVan;
import net.pridevan.api.NitroApi;

public class AccessoryLayer extends class_3887<class_10055, class_591> {
    public AccessoryLayer(class_3883<class_10055, class_591> parent) {
        super(parent);
    }

    /**
     * Keyed by the render state id. Each value is {phase in radians, last update time in
     * nanoseconds}. The map is static, so it is shared by every player drawn with this layer.
     */
    private static final Map<Integer, double[]> PHASES = new HashMap<>();

    /**
     * Advances this entity's wing phase by 2π·rate per real second and returns it. For example,
     * rate 1.5 over a 0.02 s frame adds about 0.188 rad. A new entry starts at id·0.37 mod 2π, so
     * different players begin out of step.
     */
    private static double advancePhase(int id, float rate) {
        long now = System.nanoTime();
        double[] st = PHASES.computeIfAbsent(id, k -> new double[] {k * 0.37 % (Math.PI * 2), now});
        // Elapsed time is capped at 0.1 s, so an entity that was off screen for a while resumes
        // smoothly instead of jumping ahead.
        double dt = Math.min(0.1, (now - st[1]) / 1e9);
        st[1] = now;
        st[0] = (st[0] + dt * Math.PI * 2 * rate) % (Math.PI * 2000);
        // Once more than 256 entities are tracked, entries not updated in the last 5 s are
        // dropped.
        if (PHASES.size() > 256) {
            PHASES.entrySet().removeIf(e -> now - e.getValue()[1] > 5e9);
        }
        return st[0];
    }

    @Override
    public void method_4199(
            class_4587 pose,
            class_11659 out,
            int light,
            class_10055 s,
            float yRot,
            float xRot) {
        // Nothing is drawn when cosmetics are switched off, when the player is invisible, or when
        // equippedFor finds no equipped set.
        if (PrideVan.benchOff) return;
        if (s.field_53333) return;
        NitroApi.Equipped eq = equippedFor(s);
        if (eq == null) return;
        class_591 m = method_17165();

        Accessories.Item hat = Accessories.find("hat", eq.hat());
        // The hat is skipped while the head slot holds real equipment.
        if (hat != null && s.field_55309.method_7960()) {
            pose.method_22903();
            m.field_3398.method_22703(pose);
            // The optional bob moves ±0.03 units and repeats every 2π/0.08 ≈ 78.5 ticks.
            if (hat.bob()) pose.method_46416(0, (float) Math.sin(s.field_53328 * 0.08) * 0.03f, 0);
            draw(out, pose, hat, hat.glow() ? 0xF000F0 : light);
            pose.method_22909();
        }

        Accessories.Item wings = Accessories.find("wings", eq.wings());
        // Any wings are hidden while an elytra is worn. Rigged wings use the phase clock and
        // WingRig posing, drawn relative to the body.
        if (wings != null && wings.wing() != null && !s.field_53418.method_31574(class_1802.field_8833)) {
            // Walk speed is scaled and clamped to 1. For example, 0.5 gives 0.7, and anything
            // above about 0.714 gives 1.
            float motion = Math.min(1f, s.field_53451 * 1.4f);
            // Mode 0 is standing or walking, 1 is gliding and 2 is crouching. Gliding wins when
            // both gliding and crouching are set.
            int mode = s.field_53411 ? 1 : (s.field_53410 ? 2 : 0);
            double ph = advancePhase(s.field_53528, WingRig.rate(motion, mode));
            pose.method_22903();
            m.field_3391.method_22703(pose);
            WingRig.submit(out, pose, wings.wing(), WingRig.pose(ph, motion, mode), light);
            pose.method_22909();
        } else if (wings != null && !s.field_53418.method_31574(class_1802.field_8833)) {
            // Wings without a rig flap by a sine of age. Gliding makes the flap five times faster
            // and about three times wider than the idle flap.
            float flap =
                    (float) Math.sin(s.field_53328 * (s.field_53411 ? 0.45 : 0.09))
                            * (s.field_53411 ? 0.35f : 0.12f);
            // Runs twice, with side −1 and then +1, to draw a left and right copy of the same
            // wing.
            for (int side = -1; side <= 1; side += 2) {
                pose.method_22903();
                m.field_3391.method_22703(pose);
                // Offsets are in model pixels divided by 16. Multiplying by side mirrors the x
                // offset between the two wings.
                pose.method_46416(side * 1.2f / 16f, 2.5f / 16f, 2.2f / 16f);
                // Imported wing models are scaled here because draw skips its own scaling for the
                // "wings" type. A negative x scale on side −1 mirrors the model.
                if (wings.blender()) {
                    float k = wings.scale();
                    pose.method_22905(side < 0 ? -k : k, k, k);
                    draw(out, pose, wings, light);
                    pose.method_22909();
                } else {
                    // Turns each wing outward around Y by 0.42 rad plus the current flap, then
                    // tilts it 0.12 rad around Z. Both angles change sign with side.
                    pose.method_22907(class_7833.field_40716.rotation(side * -(0.42f + flap)));
                    pose.method_22907(class_7833.field_40718.rotation(side * 0.12f));
                    // mirror the wing on the negative side
                    if (side < 0) pose.method_22905(-1f, 1f, 1f);
                    draw(out, pose, wings, wings.glow() ? 0xF000F0 : light);
                    pose.method_22909();
                }
            }
        }

        // The pet hovers 11 px to the side of the body, bobbing ±0.7 px around −3 px and swaying
        // ±0.17 rad in yaw.
        Accessories.Item pet = Accessories.find("pet", eq.pet());
        if (pet != null) {
            pose.method_22903();
            m.field_3391.method_22703(pose);
            float t = s.field_53328 / 20f;
            pose.method_46416(-11f / 16f, (-3f + (float) Math.sin(t * 2.1f) * 0.7f) / 16f, 1f / 16f);
            pose.method_22907(class_7833.field_40716.rotation((float) Math.sin(t * 0.7f) * 0.17f));
            draw(out, pose, pet, light);
            pose.method_22909();
        }

        // Tiny Me: a scaled-down copy of the player model bobbing beside the player.
        if ("tiny_me".equals(eq.companion())) {
            // Tiny Me is not attached to a model part. It is offset from the layer's pose, scaled
            // to 0.4, and shifted down by 1.5 units. It then resubmits the parent model with the
            // same render state and skin texture, so it copies the player's current pose.
            pose.method_22903();
            float t = s.field_53328 / 20f;
            pose.method_46416(
                    -14f / 16f,
                    (24f + (float) Math.sin(t * 1.8f) * 0.6f - 2f) / 16f,
                    1f / 16f);
            pose.method_22905(0.4f, 0.4f, 0.4f);
            pose.method_46416(0, -1.5f, 0);
            out.method_73489(
                    method_17165(),
                    s,
                    pose,
                    class_12249.method_76000(s.field_53520.comp_1626().comp_3627()),
                    light,
                    class_4608.field_21444,
                    s.field_61821,
                    null);
            pose.method_22909();
        }

        Accessories.Item body = Accessories.find("body", eq.body());
        if (body != null && body.blender()) {
            // Each anchor group follows its own model part; arm offsets depend on the slim model.
            boolean slim = s.field_53520 != null && s.field_53520.comp_1629() == class_7920.field_41122;
            // Each row holds an anchor name, the model part it follows, and an x offset in pixels.
            // Slim arms are narrower, so their offset is half as large.
            Object[][] anchors = {
                {"@body", m.field_3391, 0f},
                {"@head", m.field_3398, 0f},
                {"@rightArm", m.field_3401, slim ? -0.5f : -1f},
                {"@leftArm", m.field_27433, slim ? 0.5f : 1f},
                {"@rightLeg", m.field_3392, 0f},
                {"@leftLeg", m.field_3397, 0f}
            };
            for (Object[] an : anchors) {
                String name = (String) an[0];
                // The @body group is always drawn. Other groups are drawn only when the model has
                // a bone with that anchor, and that check loads and caches the model.
                if (!name.equals("@body") && !BlenderModels.hasAnchor(body.model(), name))
                    continue;
                pose.method_22903();
                ((class_630) an[1]).method_22703(pose);
                pose.method_46416(((float) an[2]) / 16f, 0f, 0f);
                if (body.scale() != 1f)
                    pose.method_22905(body.scale(), body.scale(), body.scale());
                BlenderModels.render(out, pose, body.model(), light, name);
                pose.method_22909();
            }
        }

        // Shoes are skipped while the feet slot holds real equipment. Otherwise the same item is
        // drawn once on each leg.
        Accessories.Item shoes = Accessories.find("shoes", eq.shoes());
        if (shoes != null && s.field_53420.method_7960()) {
            for (class_630 leg : new class_630[] {m.field_3397, m.field_3392}) {
                pose.method_22903();
                leg.method_22703(pose);
                draw(out, pose, shoes, light);
                pose.method_22909();
            }
        }
    }

    /**
     * Picks one of three render paths by item kind. The pose is left as it was found.
     */
    private static void draw(
            class_11659 out, class_4587 pose, Accessories.Item item, int light) {
        if (item.blender()) {
            // Wings are scaled by the caller; other imported models scale here.
            if (!"wings".equals(item.type()) && item.scale() != 1f)
                pose.method_22903();
            if (!"wings".equals(item.type()) && item.scale() != 1f)
                pose.method_22905(item.scale(), item.scale(), item.scale());
            BlenderModels.render(out, pose, item.model(), light);
            if (!"wings".equals(item.type()) && item.scale() != 1f)
                pose.method_22909();
            return;
        }
        // Voxel items draw each piece over a plain white texture, tinted with the piece's color.
        if (item.vox()) {
            // Wall-clock milliseconds wrap every hour and are turned into seconds, so the
            // animation input stays small enough for float precision.
            float secs = (System.nanoTime() / 1_000_000L) % 3_600_000L / 1000f;
            class_1921 rt = class_12249.method_75990(Accessories.white());
            int l = item.glow() ? 0xF000F0 : light;
            for (Accessories.Piece p : Accessories.pieces(item)) {
                Accessories.animate(p, secs);
                // Every piece of a voxel item shares one render type and one light value. The
                // colour is passed per piece as a tint.
                out.method_73492(p.root(), pose, rt, l, class_4608.field_21444, null, p.color(), null);
            }
            return;
        }
        // A plain item is a baked ModelPart with its own texture. It is animated by time, then
        // submitted with the caller's light.
        class_630 model = Accessories.model(item);
        Accessories.animate(
                item, model, (System.nanoTime() / 1_000_000L) % 3_600_000L / 1000f);
        out.method_73491(
                model,
                pose,
                class_12249.method_75990(Accessories.texture(item)),
                light,
                class_4608.field_21444,
                null);
    }

    /**
     * The local player and the menu preview (Emotes.PREVIEW_ID) use the client's own equipped set.
     * Any other id is looked up in the level, and if it is a client player its equipped set is
     * fetched by UUID. The result is null when there is no level or the entity is not a player.
     */
    private static NitroApi.Equipped equippedFor(class_10055 s) {
        class_310 mc = class_310.method_1551();
        if (s.field_53528 == Emotes.PREVIEW_ID
                || (mc.field_1724 != null && s.field_53528 == mc.field_1724.method_5628())) {
            return Cosmetics.equipped();
        }
        if (mc.field_1687 == null) return null;
        class_1297 e = mc.field_1687.method_8469(s.field_53528);
        return e instanceof class_742 p ? NitroApi.equipped(p.method_5667()) : null;
    }
}
