/* Stand-in for Minecraft's BipedEntityRenderState (intermediary class_10034): equipped stacks and gliding/crouching flags. */
package net.minecraft;

/** A biped's render state; stacks start empty. */
public class class_10034 extends class_10042 {
    /** head, chest and feet equipment. */
    public class_1799 field_55309 = class_1799.field_8037, field_53418 = class_1799.field_8037, field_53420 = class_1799.field_8037;
    /** fallFlying, crouching. */
    public boolean field_53411, field_53410;

    public class_10034() {
    }
}
