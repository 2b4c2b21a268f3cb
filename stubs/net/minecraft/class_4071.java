/* Stand-in for Minecraft's Overlay (intermediary class_4071): a loading overlay; the stand-in never shows one. */
package net.minecraft;

/** An overlay drawn over the screen while resources load. */
public abstract class class_4071 {
}
