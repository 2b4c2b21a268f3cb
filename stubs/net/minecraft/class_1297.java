/* Stand-in for Minecraft's Entity (intermediary class_1297): position, look angles, id, UUID and a few flags kept in fields. */
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** An entity in a world. Nothing is simulated: state changes only through the setters. */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** The entity's type. */
    public final class_1299<?> type;
    /** The world it lives in (may be null). */
    public final class_1937 world;
    private final int id = NEXT_ID.getAndIncrement();
    /** The UUID (random unless set). */
    public UUID uuid = UUID.randomUUID();
    /** Current position. */
    public double x, y = 64, z;
    /** prevX / prevZ: the position one tick ago. */
    public double field_6014, field_5969;
    private float yaw, pitch;
    /** Sprinting and invisible flags. */
    public boolean sprinting, invisible;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** Moves the entity; the previous position is left as it was. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX. */
    public double method_23317() { return x; }
    /** getY. */
    public double method_23318() { return y; }
    /** getZ. */
    public double method_23321() { return z; }

    /** getYaw (degrees). */
    public float method_36454() { return yaw; }
    /** getPitch (degrees). */
    public float method_36455() { return pitch; }
    /** setYaw. */
    public void method_36456(float yaw) { this.yaw = yaw; }
    /** setPitch. */
    public void method_36457(float pitch) { this.pitch = pitch; }

    /** changeLookDirection: mouse deltas turn the entity by 0.15 degrees a unit; pitch stays within ±90. */
    public void method_5872(double dx, double dy) {
        yaw += (float) dx * 0.15F;
        pitch = Math.max(-90F, Math.min(90F, pitch + (float) dy * 0.15F));
    }

    /** getId: unique per entity. */
    public int method_5628() { return id; }
    /** getUuid. */
    public UUID method_5667() { return uuid; }
    /** isSprinting. */
    public boolean method_5624() { return sprinting; }

    /** getHorizontalFacing from the yaw: 0 south, 90 west, 180 north, 270 east. */
    public class_2350 method_5735() {
        int i = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return new class_2350[]{class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034}[i];
    }
}
