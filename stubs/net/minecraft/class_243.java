/* Stand-in for Minecraft's Vec3d (intermediary class_243): three doubles. */
package net.minecraft;

/** A 3D vector. */
public class class_243 {
    public final double x, y, z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
