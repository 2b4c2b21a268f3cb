/* Stand-in for Minecraft's EntityRenderState (intermediary class_10017): what a frame draws of an entity, in fields. */
package net.minecraft;

/** An entity's render state. */
public class class_10017 {
    /** age in ticks, width, height. */
    public float field_53328, field_53329, field_53330;
    /** invisible. */
    public boolean field_53333;
    /** entityType. */
    public class_1299<?> field_58171;
    /** outlineColor (0 = none). */
    public int field_61821;

    public class_10017() {
    }
}
