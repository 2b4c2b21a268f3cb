/* Stand-in for Minecraft's DataConfiguration (intermediary class_7712): the data packs a world starts with, held as a value. */
package net.minecraft;

/** A world's data configuration. */
public final class class_7712 {
    /** SAFE_MODE: vanilla data only. */
    public static final class_7712 field_40260 = new class_7712();
}
