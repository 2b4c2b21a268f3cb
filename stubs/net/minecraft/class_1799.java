/* Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and a damage value in fields. */
package net.minecraft;

/** A stack of items. */
public class class_1799 {
    /** The empty stack (EMPTY). */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    /** The item (null only in the empty stack). */
    public final class_1792 item;
    /** Count and damage. */
    public int count, damage;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty. */
    public boolean method_7960() { return item == null || count <= 0; }
    /** isOf. */
    public boolean method_31574(class_1792 item) { return !method_7960() && this.item == item; }
    /** getCount (0 when empty). */
    public int method_7947() { return method_7960() ? 0 : count; }
    /** isDamageable. */
    public boolean method_7963() { return !method_7960() && item.maxDamage > 0; }
    /** getDamage. */
    public int method_7919() { return damage; }
    /** getMaxDamage. */
    public int method_7936() { return method_7960() ? 0 : item.maxDamage; }
}
