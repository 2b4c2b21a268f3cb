/* Stand-in for Minecraft's PlayerEntity (intermediary class_1657): a living entity with an inventory. */
package net.minecraft;

/** A player. */
public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 world) {
        super(class_1299.field_6097, world);
    }

    /** getInventory. */
    public class_1661 method_31548() { return inventory; }
}
