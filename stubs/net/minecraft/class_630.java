/* Stand-in for Minecraft's ModelPart (intermediary class_630): a tree of parts with pivot, rotation, boxes and a rest pose; nothing is drawn. */
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

/** A model part. Pivot in model pixels (1/16 block), rotation in radians. */
public class class_630 {
    /** pivotX, pivotY, pivotZ. */
    public float field_3657, field_3656, field_3655;
    /** pitch (X), yaw (Y), roll (Z). */
    public float field_3654, field_3675, field_3674;
    /** Whether the part is shown. */
    public boolean visible = true;
    /** The part's boxes. */
    public final List<Box> cuboids;
    /** Children by name. */
    public final Map<String, class_630> children;
    private class_5603 rest = class_5603.field_27701;

    public class_630(List<Box> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    /** Sets the transform and makes it the rest pose. */
    public void setRest(class_5603 t) {
        rest = t;
        field_3657 = t.pivotX;
        field_3656 = t.pivotY;
        field_3655 = t.pivotZ;
        field_3654 = t.pitch;
        field_3675 = t.yaw;
        field_3674 = t.roll;
    }

    /** Puts this part and all below it back to their rest pose. */
    public void resetPose() {
        setRest(rest);
        for (class_630 c : children.values()) c.resetPose();
    }

    /** getChild; an unknown name throws, as in the game. */
    public class_630 method_32086(String name) {
        class_630 c = children.get(name);
        if (c == null) throw new NoSuchElementException("Can't find part " + name);
        return c;
    }

    /** rotate: moves the stack to the pivot (pixels / 16) and turns it by roll, yaw, pitch (Z, Y, X). */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16F, field_3656 / 16F, field_3655 / 16F);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }

    /** A box: texture offset, corner and size in pixels. */
    public record Box(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
    }
}
