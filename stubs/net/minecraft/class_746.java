/* Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local player. */
package net.minecraft;

/** The local player; it adds itself to the world's players. */
public class class_746 extends class_742 {
    public class_746(class_638 world) {
        super(world);
    }
}
