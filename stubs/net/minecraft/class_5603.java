/* Stand-in for Minecraft's ModelTransform (intermediary class_5603): a pivot and three angles. */
package net.minecraft;

/** A part's pivot (pixels) and rotation (radians). */
public final class class_5603 {
    /** ZERO. */
    public static final class_5603 field_27701 = new class_5603(0, 0, 0, 0, 0, 0);

    public final float pivotX, pivotY, pivotZ, pitch, yaw, roll;

    private class_5603(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    /** of(pivotX, pivotY, pivotZ, pitch, yaw, roll). */
    public static class_5603 method_32091(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) {
        return new class_5603(pivotX, pivotY, pivotZ, pitch, yaw, roll);
    }
}
