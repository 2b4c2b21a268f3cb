/* Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 41 slots of stacks. */
package net.minecraft;

import java.util.Arrays;

/** A player's inventory. */
public class class_1661 {
    private final class_1799[] stacks = new class_1799[41];

    public class_1661() {
        Arrays.fill(stacks, class_1799.field_8037);
    }

    /** size. */
    public int method_5439() { return stacks.length; }
    /** getStack. */
    public class_1799 method_5438(int slot) { return stacks[slot]; }
    /** Puts a stack in a slot. */
    public void setStack(int slot, class_1799 stack) { stacks[slot] = stack; }
}
