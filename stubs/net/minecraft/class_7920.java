/* Stand-in for Minecraft's PlayerSkinType (intermediary class_7920): the slim or wide player model. */
package net.minecraft;

/** Player model shape. */
public enum class_7920 {
    /** SLIM. */
    field_41122,
    /** WIDE. */
    field_41123
}
