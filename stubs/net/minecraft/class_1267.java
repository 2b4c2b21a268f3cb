/* Stand-in for Minecraft's Difficulty (intermediary class_1267). */
package net.minecraft;

/** World difficulty. */
public enum class_1267 {
    field_5801
}
