/* Stand-in for Minecraft's KeyInput (intermediary class_11908): one key event. */
package net.minecraft;

/** A key event: GLFW key code (comp_4795), scancode and modifier bits. */
public record class_11908(int comp_4795, int scancode, int modifiers) {
}
