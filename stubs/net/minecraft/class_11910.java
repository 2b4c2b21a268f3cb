/* Stand-in for Minecraft's MouseInput (intermediary class_11910): a mouse button and its modifiers. */
package net.minecraft;

/** A mouse button (comp_4801: 0 left, 1 right, 2 middle) with modifier bits. */
public record class_11910(int comp_4801, int modifiers) {
}
