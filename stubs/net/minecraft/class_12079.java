/* Stand-in for Minecraft's ClientAsset (intermediary class_12079) with Texture (class_12081) and ResourceTexture (class_10726). */
package net.minecraft;

/** An asset the client shows. */
public interface class_12079 {
    /** Texture: an asset with a texture path. */
    interface class_12081 extends class_12079 {
        /** texturePath. */
        class_2960 comp_3627();
    }

    /** ResourceTexture(id, texturePath). */
    record class_10726(class_2960 id, class_2960 comp_3627) implements class_12081 {
    }
}
