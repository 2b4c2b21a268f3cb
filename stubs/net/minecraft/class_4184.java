/* Stand-in for Minecraft's Camera (intermediary class_4184): position, yaw and pitch set from the focused entity. */
package net.minecraft;

/** The view point of a frame. */
public class class_4184 {
    /** Position. */
    public class_243 pos = new class_243(0, 0, 0);
    /** yaw, pitch (degrees). */
    private float field_18718, field_18717;
    /** What the camera is inside (open air by default). */
    public class_5636 submersion = class_5636.field_27888;
    /** The arguments of the last setup. */
    public class_1937 area;
    public class_1297 focusedEntity;
    public boolean thirdPerson;

    public class_4184() {
    }

    /** setup: at the entity's eyes (1.62 up) with its angles; inverse view turns round; third person backs off 4 blocks. */
    public void method_19321(class_1937 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.area = area;
        this.focusedEntity = focusedEntity;
        this.thirdPerson = thirdPerson;
        float yaw = focusedEntity.method_36454(), pitch = focusedEntity.method_36455();
        method_19325(inverseView ? yaw + 180 : yaw, inverseView ? -pitch : pitch);
        double x = focusedEntity.method_23317(), y = focusedEntity.method_23318() + 1.62, z = focusedEntity.method_23321();
        if (thirdPerson) {
            double ry = Math.toRadians(field_18718), rp = Math.toRadians(field_18717);
            x += Math.sin(ry) * Math.cos(rp) * 4;
            y += Math.sin(rp) * 4;
            z -= Math.cos(ry) * Math.cos(rp) * 4;
        }
        pos = new class_243(x, y, z);
    }

    /** setRotation. */
    public void method_19325(float yaw, float pitch) {
        field_18718 = yaw;
        field_18717 = pitch;
    }

    /** getCameraPos. */
    public class_243 method_71156() { return pos; }
    /** getYaw. */
    public float method_19330() { return field_18718; }
    /** getPitch. */
    public float method_19329() { return field_18717; }
    /** getSubmersionType. */
    public class_5636 method_19334() { return submersion; }
}
