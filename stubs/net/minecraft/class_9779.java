/* Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): handed to HUD elements; nothing of it is read. */
package net.minecraft;

/** Frame timing passed to HUD elements. */
public class class_9779 {
}
