/* Stand-in for Minecraft's Item (intermediary class_1792): a name and a maximum damage. */
package net.minecraft;

/** An item kind. */
public class class_1792 {
    /** The item's name (e.g. "elytra"). */
    public final String name;
    /** Maximum damage; 0 means the item does not wear out. */
    public final int maxDamage;

    public class_1792(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
    }

    @Override
    public String toString() { return name; }
}
