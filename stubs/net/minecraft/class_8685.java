/* Stand-in for Minecraft's SkinTextures (intermediary class_8685): body, cape and elytra textures, model, secure flag. */
package net.minecraft;

/** A player's skin assets; cape and elytra may be null. */
public record class_8685(class_12079.class_12081 comp_1626, class_12079.class_12081 comp_1627,
                         class_12079.class_12081 comp_1628, class_7920 comp_1629, boolean comp_1630) {
}
