/* Stand-in for Minecraft's RotationAxis (intermediary class_7833): rotations about the positive X, Y and Z axes as JOML quaternions. */
package net.minecraft;

import org.joml.Quaternionf;

/** An axis to rotate about. */
public interface class_7833 {
    /** POSITIVE_X, POSITIVE_Y, POSITIVE_Z. */
    class_7833 field_40714 = r -> new Quaternionf().rotationX(r);
    class_7833 field_40716 = r -> new Quaternionf().rotationY(r);
    class_7833 field_40718 = r -> new Quaternionf().rotationZ(r);

    /** A rotation by radians. */
    Quaternionf rotation(float radians);

    /** A rotation by degrees. */
    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
