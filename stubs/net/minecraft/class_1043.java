/* Stand-in for Minecraft's NativeImageBackedTexture (intermediary class_1043): a texture holding a NativeImage; upload is a no-op. */
package net.minecraft;

import java.util.function.Supplier;

/** A texture made from an image in memory. */
public class class_1043 extends class_1044 {
    private final class_1011 image;

    /** A texture named by the supplier, showing the image. */
    public class_1043(Supplier<String> name, class_1011 image) {
        this.image = image;
    }

    /** getImage. */
    public class_1011 method_4525() {
        return image;
    }
}
