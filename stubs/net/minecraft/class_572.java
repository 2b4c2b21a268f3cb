/* Stand-in for Minecraft's BipedEntityModel (intermediary class_572): head, body, arms and legs under a root. */
package net.minecraft;

/** A two-legged model; the parts are the root's children of the same names. */
public class class_572<S extends class_10034> extends class_583<S> {
    /** head, body, rightArm, leftArm, rightLeg, leftLeg. */
    public final class_630 field_3398, field_3391, field_3401, field_27433, field_3392, field_3397;

    public class_572(class_630 root) {
        super(root);
        field_3398 = root.method_32086("head");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    /** A humanoid description: 8x8x8 head, 8x12x4 body, arms 4 (slim 3) wide, legs, at the usual pivots. */
    public static class_5609 humanoid(boolean slim) {
        class_5609 data = new class_5609();
        class_5610 r = data.method_32111();
        float aw = slim ? 3 : 4;
        r.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32097(-4, -8, -4, 8, 8, 8), class_5603.field_27701);
        r.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32097(-4, 0, -2, 8, 12, 4), class_5603.field_27701);
        r.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32097(1 - aw, -2, -2, aw, 12, 4),
                class_5603.method_32091(-5, slim ? 2.5F : 2, 0, 0, 0, 0));
        r.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48).method_32097(-1, -2, -2, aw, 12, 4),
                class_5603.method_32091(5, slim ? 2.5F : 2, 0, 0, 0, 0));
        r.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32097(-2, 0, -2, 4, 12, 4),
                class_5603.method_32091(-1.9F, 12, 0, 0, 0, 0));
        r.method_32117("left_leg", class_5606.method_32108().method_32101(16, 48).method_32097(-2, 0, -2, 4, 12, 4),
                class_5603.method_32091(1.9F, 12, 0, 0, 0, 0));
        return data;
    }

    /** setAngles for a frame: every part back to rest, then the head turned by the state's look (degrees). */
    public void method_17087(S state) {
        resetPose();
        field_3398.field_3675 = (float) Math.toRadians(state.field_53447);
        field_3398.field_3654 = (float) Math.toRadians(state.field_53448);
    }
}
