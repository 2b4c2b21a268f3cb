/* Stand-in for Minecraft's NativeImage (intermediary class_1011): an ARGB image held in a BufferedImage. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/** An image in memory, pixels as ARGB ints. */
public class class_1011 implements AutoCloseable {
    private final BufferedImage image;

    /** A transparent image of this size; the flag (off-heap memory in the game) is ignored. */
    public class_1011(int width, int height, boolean useStb) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    /** read: decodes a PNG (or any ImageIO format) from the stream. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage src = ImageIO.read(in);
        if (src == null) throw new IOException("Bad image");
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage argb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        argb.setRGB(0, 0, w, h, src.getRGB(0, 0, w, h, null, 0, w), 0, w);
        return new class_1011(argb);
    }

    /** getWidth. */
    public int method_4307() {
        return image.getWidth();
    }

    /** getHeight. */
    public int method_4323() {
        return image.getHeight();
    }

    /** getColorArgb. */
    public int method_61940(int x, int y) {
        return image.getRGB(x, y);
    }

    /** setColorArgb. */
    public void method_61941(int x, int y, int argb) {
        image.setRGB(x, y, argb);
    }

    /** The pixels as a BufferedImage (stand-in accessor, used to draw). */
    public BufferedImage image() {
        return image;
    }

    @Override
    public void close() {
    }
}
