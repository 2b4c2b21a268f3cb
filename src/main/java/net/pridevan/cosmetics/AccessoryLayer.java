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

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.Items;
import net.pridevan.PrideVan;
import net.pridevan.api.NitroApi;

public class AccessoryLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    public AccessoryLayer(RenderLayerParent<AvatarRenderState, PlayerModel> parent) {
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
        double[] st = PHASES.computeIfAbsent(id, k -> new double[] {k * 0.37 % 6.283185307179586, (double) now});
        // Elapsed time is capped at 0.1 s, so an entity that was off screen for a while resumes
        // smoothly instead of jumping ahead.
        double dt = Math.min(0.1, (now - st[1]) / 1e9);
        st[1] = now;
        st[0] = (st[0] + dt * Math.PI * 2 * rate) % 6283.185307179586;
        // Once more than 256 entities are tracked, entries not updated in the last 5 s are
        // dropped.
        if (PHASES.size() > 256) {
            PHASES.entrySet().removeIf(e -> now - e.getValue()[1] > 5e9);
        }
        return st[0];
    }

    @Override
    public void submit(
            PoseStack pose,
            SubmitNodeCollector out,
            int light,
            AvatarRenderState s,
            float yRot,
            float xRot) {
        // Nothing is drawn when cosmetics are switched off, when the player is invisible, or when
        // equippedFor finds no equipped set.
        if (PrideVan.benchOff) return;
        if (s.isInvisible) return;
        NitroApi.Equipped eq = equippedFor(s);
        if (eq == null) return;
        PlayerModel m = getParentModel();

        Accessories.Item hat = Accessories.find("hat", eq.hat());
        // The hat is skipped while the head slot holds real equipment.
        if (hat != null && s.headEquipment.isEmpty()) {
            pose.pushPose();
            m.head.translateAndRotate(pose);
            // The optional bob moves ±0.03 units and repeats every 2π/0.08 ≈ 78.5 ticks.
            if (hat.bob()) pose.translate(0, (float) Math.sin(s.ageInTicks * 0.08) * 0.03f, 0);
            draw(out, pose, hat, hat.glow() ? 0xF000F0 : light);
            pose.popPose();
        }

        Accessories.Item wings = Accessories.find("wings", eq.wings());
        // Any wings are hidden while an elytra is worn. Rigged wings use the phase clock and
        // WingRig posing, drawn relative to the body.
        if (wings != null && wings.wing() != null && !s.chestEquipment.is(Items.ELYTRA)) {
            // Walk speed is scaled and clamped to 1. For example, 0.5 gives 0.7, and anything
            // above about 0.714 gives 1.
            float motion = Math.min(1f, s.walkAnimationSpeed * 1.4f);
            // Mode 0 is standing or walking, 1 is gliding and 2 is crouching. Gliding wins when
            // both gliding and crouching are set.
            int mode = s.isFallFlying ? 1 : (s.isCrouching ? 2 : 0);
            double ph = advancePhase(s.id, WingRig.rate(motion, mode));
            pose.pushPose();
            m.body.translateAndRotate(pose);
            WingRig.submit(out, pose, wings.wing(), WingRig.pose(ph, motion, mode), light);
            pose.popPose();
        } else if (wings != null && !s.chestEquipment.is(Items.ELYTRA)) {
            // Wings without a rig flap by a sine of age. Gliding makes the flap five times faster
            // and about three times wider than the idle flap.
            float flap =
                    (float) Math.sin(s.ageInTicks * (s.isFallFlying ? 0.45 : 0.09))
                            * (s.isFallFlying ? 0.35f : 0.12f);
            // Runs twice, with side −1 and then +1, to draw a left and right copy of the same
            // wing.
            for (int side = -1; side <= 1; side += 2) {
                pose.pushPose();
                m.body.translateAndRotate(pose);
                // Offsets are in model pixels divided by 16. Multiplying by side mirrors the x
                // offset between the two wings.
                pose.translate(side * 1.2f / 16f, 2.5f / 16f, 2.2f / 16f);
                // Imported wing models are scaled here because draw skips its own scaling for the
                // "wings" type. A negative x scale on side −1 mirrors the model.
                if (wings.blender()) {
                    float k = wings.scale();
                    pose.scale(side < 0 ? -k : k, k, k);
                    draw(out, pose, wings, light);
                    pose.popPose();
                } else {
                    // Turns each wing outward around Y by 0.42 rad plus the current flap, then
                    // tilts it 0.12 rad around Z. Both angles change sign with side.
                    pose.mulPose(Axis.YP.rotation(side * -(0.42f + flap)));
                    pose.mulPose(Axis.ZP.rotation(side * 0.12f));
                    // mirror the wing on the negative side
                    if (side < 0) pose.scale(-1f, 1f, 1f);
                    draw(out, pose, wings, wings.glow() ? 0xF000F0 : light);
                    pose.popPose();
                }
            }
        }

        // The pet hovers 11 px to the side of the body, bobbing ±0.7 px around −3 px and swaying
        // ±0.17 rad in yaw.
        Accessories.Item pet = Accessories.find("pet", eq.pet());
        if (pet != null) {
            pose.pushPose();
            m.body.translateAndRotate(pose);
            float t = s.ageInTicks / 20f;
            pose.translate(-11f / 16f, (-3f + (float) Math.sin(t * 2.1f) * 0.7f) / 16f, 1f / 16f);
            pose.mulPose(Axis.YP.rotation((float) Math.sin(t * 0.7f) * 0.17f));
            draw(out, pose, pet, light);
            pose.popPose();
        }

        // Tiny Me: a scaled-down copy of the player model bobbing beside the player.
        if ("tiny_me".equals(eq.companion())) {
            // Tiny Me is not attached to a model part. It is offset from the layer's pose, scaled
            // to 0.4, and shifted down by 1.5 units. It then resubmits the parent model with the
            // same render state and skin texture, so it copies the player's current pose.
            pose.pushPose();
            float t = s.ageInTicks / 20f;
            pose.translate(
                    -14f / 16f,
                    (24f + (float) Math.sin(t * 1.8f) * 0.6f - 2f) / 16f,
                    1f / 16f);
            pose.scale(0.4f, 0.4f, 0.4f);
            pose.translate(0, -1.5f, 0);
            out.submitModel(
                    getParentModel(),
                    s,
                    pose,
                    RenderTypes.entityTranslucent(s.skin.body().texturePath()),
                    light,
                    OverlayTexture.NO_OVERLAY,
                    s.outlineColor,
                    null);
            pose.popPose();
        }

        Accessories.Item body = Accessories.find("body", eq.body());
        if (body != null && body.blender()) {
            // Each anchor group follows its own model part; arm offsets depend on the slim model.
            boolean slim = s.skin != null && s.skin.model() == PlayerModelType.SLIM;
            // Each row holds an anchor name, the model part it follows, and an x offset in pixels.
            // Slim arms are narrower, so their offset is half as large.
            Object[][] anchors = {
                {"@body", m.body, 0f},
                {"@head", m.head, 0f},
                {"@rightArm", m.rightArm, slim ? -0.5f : -1f},
                {"@leftArm", m.leftArm, slim ? 0.5f : 1f},
                {"@rightLeg", m.rightLeg, 0f},
                {"@leftLeg", m.leftLeg, 0f}
            };
            for (Object[] an : anchors) {
                String name = (String) an[0];
                // The @body group is always drawn. Other groups are drawn only when the model has
                // a bone with that anchor, and that check loads and caches the model.
                if (!name.equals("@body") && !BlenderModels.hasAnchor(body.model(), name))
                    continue;
                pose.pushPose();
                ((net.minecraft.client.model.geom.ModelPart) an[1]).translateAndRotate(pose);
                pose.translate(((float) an[2]) / 16f, 0f, 0f);
                if (body.scale() != 1f)
                    pose.scale(body.scale(), body.scale(), body.scale());
                BlenderModels.render(out, pose, body.model(), light, name);
                pose.popPose();
            }
        }

        // Shoes are skipped while the feet slot holds real equipment. Otherwise the same item is
        // drawn once on each leg.
        Accessories.Item shoes = Accessories.find("shoes", eq.shoes());
        if (shoes != null && s.feetEquipment.isEmpty()) {
            for (net.minecraft.client.model.geom.ModelPart leg : new net.minecraft.client.model.geom.ModelPart[] {m.leftLeg, m.rightLeg}) {
                pose.pushPose();
                leg.translateAndRotate(pose);
                draw(out, pose, shoes, light);
                pose.popPose();
            }
        }
    }

    /**
     * Picks one of three render paths by item kind. The pose is left as it was found.
     */
    private static void draw(
            SubmitNodeCollector out, PoseStack pose, Accessories.Item item, int light) {
        if (item.blender()) {
            // Wings are scaled by the caller; other imported models scale here.
            if (!"wings".equals(item.type()) && item.scale() != 1f)
                pose.pushPose();
            if (!"wings".equals(item.type()) && item.scale() != 1f)
                pose.scale(item.scale(), item.scale(), item.scale());
            BlenderModels.render(out, pose, item.model(), light);
            if (!"wings".equals(item.type()) && item.scale() != 1f)
                pose.popPose();
            return;
        }
        // Voxel items draw each piece over a plain white texture, tinted with the piece's color.
        if (item.vox()) {
            // Wall-clock milliseconds wrap every hour and are turned into seconds, so the
            // animation input stays small enough for float precision.
            float secs = (System.nanoTime() / 1_000_000L) % 3_600_000L / 1000f;
            RenderType rt = RenderTypes.entityCutout(Accessories.white());
            int l = item.glow() ? 0xF000F0 : light;
            for (Accessories.Piece p : Accessories.pieces(item)) {
                Accessories.animate(p, secs);
                // Every piece of a voxel item shares one render type and one light value. The
                // colour is passed per piece as a tint.
                out.submitModelPart(p.root(), pose, rt, l, OverlayTexture.NO_OVERLAY, null, p.color(), null, 0);
            }
            return;
        }
        // A plain item is a baked ModelPart with its own texture. It is animated by time, then
        // submitted with the caller's light.
        ModelPart model = Accessories.model(item);
        Accessories.animate(
                item, model, (System.nanoTime() / 1_000_000L) % 3_600_000L / 1000f);
        out.submitModelPart(
                model,
                pose,
                RenderTypes.entityCutout(Accessories.texture(item)),
                light,
                OverlayTexture.NO_OVERLAY,
                null);
    }

    /**
     * The local player, and the one fixed id tested here, use the client's own equipped set. Any
     * other id is looked up in the level, and if it is a client player its equipped set is fetched
     * by UUID. The result is null when there is no level or the entity is not a player.
     */
    private static NitroApi.Equipped equippedFor(AvatarRenderState s) {
        Minecraft mc = Minecraft.getInstance();
        if (s.id == -2147479406
                || (mc.player != null && s.id == mc.player.getId())) {
            return Cosmetics.equipped();
        }
        if (mc.level == null) return null;
        Entity e = mc.level.getEntity(s.id);
        return e instanceof AbstractClientPlayer p ? NitroApi.equipped(p.getUUID()) : null;
    }
}
