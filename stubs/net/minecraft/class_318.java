/* Stand-in for Minecraft's ScreenshotRecorder (intermediary class_318): saves the framebuffer image as a PNG under screenshots/. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

/** Screenshots. */
public final class class_318 {
    private class_318() {
    }

    /**
     * saveScreenshot: writes the frame, opaque, to {@code <runDir>/screenshots/<name>} and tells the
     * receiver the outcome. The downscale is ignored (GUI scale 1).
     */
    public static void method_22690(File runDir, String name, class_276 fb, int downscale, Consumer<class_2561> receiver) {
        File dir = new File(runDir, "screenshots");
        File file = new File(dir, name);
        try {
            dir.mkdirs();
            int w = fb.image.getWidth(), h = fb.image.getHeight();
            BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            rgb.setRGB(0, 0, w, h, fb.image.getRGB(0, 0, w, h, null, 0, w), 0, w);
            ImageIO.write(rgb, "png", file);
            receiver.accept(class_2561.method_43470("Saved screenshot as " + file.getName()));
        } catch (Exception e) {
            receiver.accept(class_2561.method_43470("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
