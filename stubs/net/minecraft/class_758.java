/* Stand-in for Minecraft's BackgroundRenderer (intermediary class_758): the fog colour, a fixed sky blue. */
package net.minecraft;

import org.joml.Vector4f;

/** Fog colours. */
public class class_758 {
    public class_758() {
    }

    /** getFogColor: a new vector each call (sky blue, alpha 1). */
    public Vector4f method_62185(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
        return new Vector4f(0.47F, 0.65F, 1F, 1F);
    }
}
