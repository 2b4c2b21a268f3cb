/* Stand-in for Minecraft's GameRenderer (intermediary class_757): the field of view and the hurt tilt; no world is drawn. */
package net.minecraft;

import org.joml.Quaternionf;

/** Per-frame view settings. */
public class class_757 {
    /** The field of view option (degrees). */
    public float fov = 70;
    /** The hurt tilt roll (degrees) applied by tiltViewWhenHurt. */
    public float hurtRoll;

    public class_757() {
    }

    /** getFov: the option value (or 70 when the option is not used). */
    public float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return changingFov ? fov : 70;
    }

    /** tiltViewWhenHurt: rolls the stack by hurtRoll. */
    public void method_3198(class_4587 matrices, float tickDelta) {
        if (hurtRoll != 0) matrices.method_22907(new Quaternionf().rotationZ((float) Math.toRadians(hurtRoll)));
    }
}
