/* Stand-in for Minecraft's Framebuffer (intermediary class_276): the frame as a BufferedImage that DrawContext paints into. */
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.awt.image.BufferedImage;

/** A render target; its pixels live in {@link #image}. */
public class class_276 {
    /** The frame's pixels (TYPE_INT_ARGB), opaque black at first. */
    public final BufferedImage image;
    private final GpuTextureView color = new GpuTextureView("color"), depth = new GpuTextureView("depth");

    /** A black frame of this size. */
    public class_276(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.util.Arrays.fill(((java.awt.image.DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0xFF000000);
    }

    /** The colour attachment's view. */
    public GpuTextureView method_71639() {
        return color;
    }

    /** The depth attachment's view. */
    public GpuTextureView method_71640() {
        return depth;
    }
}
