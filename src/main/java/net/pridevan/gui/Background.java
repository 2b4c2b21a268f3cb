/*
 * Reads an image path from the nitro.background system property once, registers the image as a
 * texture under a fixed id, and draws it so it covers the whole screen with a slow zoom and pan.
 * The first call to available() triggers the load. The static loaded flag and texW/texH are shared
 * by every caller, and texW above zero is what marks a usable texture. draw() passes wall-clock
 * seconds to drawAt(), so the motion is the same on every screen that uses it.
 */
package net.pridevan.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.pridevan.PrideVan;

/** Full screen backdrop image, loaded from the {@code nitro.background} system property. */
public final class Background {
    private static final class_2960 ID = class_2960.method_60655("pridevan", "dynamic/background");
    private static boolean loaded;
    private static int texW, texH;

    private Background() {}

    /** {@link class_1043 } with a linear, edge-clamped sampler. */
    private static final class LinearTexture extends class_1043 {
        LinearTexture(class_1011 image) {
            super(() -> "nitro_background", image);
            this.field_63613 = RenderSystem.getSamplerCache().method_75293(
                    AddressMode.CLAMP_TO_EDGE, AddressMode.CLAMP_TO_EDGE, FilterMode.LINEAR, FilterMode.LINEAR, false);
        }
    }

    public static boolean available() {
        // load() runs at most once, even when it finds no image.
        if (!loaded) load();
        return texW > 0;
    }

    private static void load() {
        // This is set before any checks so that a missing or broken file is not reread on every
        // frame.
        loaded = true;
        String path = System.getProperty("nitro.background");
        // A null, blank or missing path leaves texW at 0, so available() stays false.
        if (path == null || path.isBlank() || !Files.exists(Path.of(path))) return;
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            class_1011 image = class_1011.method_4309(in);
            texW = image.method_4307();
            texH = image.method_4323();
            class_310.method_1551().method_1531().method_4616(ID, new LinearTexture(image));
        } catch (Exception exception) {
            PrideVan.LOG.warn("Could not load menu background", exception);
            // Width and height are cleared because they may already be set when registration
            // fails.
            texW = texH = 0;
        }
    }

    public static boolean draw(class_332 g, int width, int height) {
        if (!available()) return false;

        drawAt(g, width, height, System.nanoTime() / 1.0E9, 1.06F);
        return true;
    }

    /**
     * {@code baseZoom} is the ambient zoom. A slow sine swell is combined with it,
     * while pans only ever move a fraction of the hidden overscan so the image
     * never reveals an edge.
     */
    private static void drawAt(class_332 g, int width, int height, double t, float baseZoom) {
        // The zoom swings between 0.03 below and 0.03 above baseZoom. With 1.06 that is 1.03 to
        // 1.09, so the zoom always stays above 1 and some overscan always remains.
        float zoom = baseZoom + 0.030F * (float) Math.sin(t / 14.0);

        // Taking the larger ratio makes the image cover both axes. For example, a 1920x1080 screen
        // with a 1000x1000 image gives max(1.92, 1.08) × 1.06 ≈ 2.035, so the image is drawn 2035
        // pixels square.
        float scale = Math.max(width / (float) texW, height / (float) texH) * zoom;
        float scaledW = texW * scale;
        float scaledH = texH * scale;

        // Centring hides half the overscan on each side, and 0.35 is less than 0.5. For example,
        // 115 px of overscan allows ±40 px of pan, against 57.5 px hidden per side.
        float panX = (float) (Math.sin(t / 19.0) * (scaledW - width) * 0.35);
        float panY = (float) (Math.cos(t / 23.0) * (scaledH - height) * 0.35);

        g.method_51448().pushMatrix();
        g.method_51448().translate((width - scaledW) / 2.0F + panX, (height - scaledH) / 2.0F + panY);
        g.method_51448().scale(scale, scale);
        // The image is drawn at texture-pixel size, and the matrix scale above sizes it for the
        // screen.
        g.method_25302(class_10799.field_56883, ID, 0, 0, 0.0F, 0.0F, texW, texH, texW, texH, texW, texH);
        g.method_51448().popMatrix();
    }
}
