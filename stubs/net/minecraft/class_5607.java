/* Stand-in for Minecraft's TexturedModelData (intermediary class_5607): a model description with its texture size. */
package net.minecraft;

/** A model description ready to build. */
public class class_5607 {
    private final class_5609 data;
    public final int textureWidth, textureHeight;

    private class_5607(class_5609 data, int textureWidth, int textureHeight) {
        this.data = data;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** of(data, textureWidth, textureHeight). */
    public static class_5607 method_32110(class_5609 data, int textureWidth, int textureHeight) {
        return new class_5607(data, textureWidth, textureHeight);
    }

    /** createModel: builds the part tree. */
    public class_630 method_32109() { return data.method_32111().bake(); }
}
