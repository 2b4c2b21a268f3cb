/* Stand-in for Minecraft's Sprite (intermediary class_1058): a texture atlas region; only named by the mod. */
package net.minecraft;

/** An atlas sprite. */
public class class_1058 {
}
