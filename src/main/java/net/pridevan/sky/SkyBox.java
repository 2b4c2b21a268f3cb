/*
 * Holds the static texture state the sky renderer shares: a per-tick prepared texture, the user's
 * picture reloaded when its disk stamp changes, and cached horizon colours. render picks the
 * texture, derives a dim from the vanilla sky colour, records it in lastDim and hands off to
 * SkyMesh. horizonColor later reuses lastDim, so the horizon tint matches what was last painted.
 */
package net.pridevan.sky;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.pridevan.PrideVan;

/**
 * Resolves which sky to repaint with (a bundled theme or the user's own image)
 * and picks its average colour along the horizon. Both textures are 360
 * panoramas; the renderer draws them onto a sphere.
 */
public final class SkyBox {

    private SkyBox() {}

    private static final class_2960 CUSTOM_ID =
            class_2960.method_60655("pridevan", "sky/custom");

    private static class_1043 custom;   // the panorama as a GPU texture
    private static long customStamp = -1;            // mtime xor size, -1 = none
    private static long lastCheck;
    private static int customHorizon = -1;
    /**
     * A failed read is cached as -1 too, so a theme texture that cannot be read is not tried
     * again.
     */
    private static final Map<class_2960, Integer> HORIZON = new HashMap<>();   // theme panorama average colours
    private static float lastDim = 1f; // day/night dim the sky last painted with
    private static class_1044 prepared; // resolved once per tick

    /** Paint the sky, resolving the texture here; false if there's nothing to paint it with. */
    public static boolean render(CustomSky sky, int vanillaSkyColor) {
        return render(sky, vanillaSkyColor, null);
    }

    /** Paint the sky; with a non-null {@code pass} the texture prepared on the tick is used. */
    public static boolean render(CustomSky sky, int vanillaSkyColor, Object pass) {
        // Use the prepared texture when called with a pass, rather than resolving one now
        class_1044 tex = pass != null ? prepared : pick(sky);
        // A null prepared value, from a failed prepare or before any tick in a world, ends up here
        // as false.
        if (tex == null || tex.method_71659() == null) return false;

        float k = 1f;
        if (sky.followDay()) {
            // Dim with the brightest channel of the vanilla sky colour
            int m = Math.max((vanillaSkyColor >> 16) & 0xFF,
                    Math.max((vanillaSkyColor >> 8) & 0xFF, vanillaSkyColor & 0xFF));
            // For example, 0x78A7FF has a maximum of 255, so k clamps to 1; 0x101820 gives 32/230
            // ≈ 0.14; black gives 0 and hits the 0.12 floor, so the sky never goes fully dark.
            k = Math.max(0.12f, Math.min(1f, m / 230f));
        }
        // Stored even when not following the day (then 1), so horizonColor dims by exactly what
        // was drawn.
        lastDim = k;
        SkyMesh.draw(tex, k, sky.spinAngle(), pass);
        return true;
    }

    /** The texture to paint with, the user's own, or the bundled theme. */
    private static class_1044 pick(CustomSky sky) {
        return sky.useCustom() ? customTexture()
                : class_310.method_1551().method_1531().method_4619(sky.themeTexture());
    }

    /** Resolve the texture once per tick, null if resolving fails. */
    public static void prepare(CustomSky sky) {
        // customTexture handles its own load errors and returns null instead of throwing.
        try { prepared = pick(sky); } catch (RuntimeException e) { prepared = null; }
    }

    /** Reload the user's picture when it changes on disk, checked at most every two seconds. */
    private static class_1044 customTexture() {
        long now = System.currentTimeMillis();
        // While no custom texture is loaded, the disk check runs on every call, not only every two
        // seconds.
        if (now - lastCheck > 2000 || custom == null) {
            lastCheck = now;
            Path f = CustomSky.customFile();
            long stamp = -1;
            try {
                // The stamp is modification time XOR size; a missing file or a failed read leaves
                // -1, which also unloads any loaded texture.
                if (Files.exists(f))
                    stamp = Files.getLastModifiedTime(f).toMillis() ^ Files.size(f);
            } catch (Exception ignored) {}
            if (stamp != customStamp) {
                // Updated before loading, so a file that fails to decode is not retried until its
                // stamp changes again.
                customStamp = stamp;
                if (custom != null) {
                    // The old texture leaves CUSTOM_ID first, so a deleted or undecodable file
                    // leaves custom null and no horizon colour.
                    class_310.method_1551().method_1531().method_4615(CUSTOM_ID);
                    custom = null;
                    customHorizon = -1;
                }
                if (stamp != -1) {
                    try {
                        class_1011 img = panorama(f);
                        customHorizon = horizonOf(img);
                        custom = new class_1043(() -> "Nitro custom sky", img);
                        class_310.method_1551().method_1531().method_4616(CUSTOM_ID, custom);
                    } catch (Exception e) {
                        // A bad file leaves no custom sky, only this log line
                        PrideVan.LOG.warn("Custom sky: {}", e.toString());
                    }
                }
            }
        }
        return custom;
    }

    /** Return the image as a 2:1 panorama for the sphere. */
    static class_1011 panorama(Path file) throws Exception {
        BufferedImage src = ImageIO.read(file.toFile());
        if (src == null) throw new IllegalArgumentException("not an image");
        final int W = 2048, H = 1024; // fixed panorama size
        BufferedImage out = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        double aspect = (double) src.getWidth() / src.getHeight();
        // An aspect between 1.8 and 2.2 counts as a panorama: a 4000x2000 picture (2.0) takes this
        // branch, a 1920x1080 one (1.78) does not.
        if (aspect > 1.8 && aspect < 2.2) {
            // Already an equirect panorama, stretch to one turn, poles and all
            g.drawImage(src, 0, 0, W, H, null);
        } else {
            // Anything else fills the upper part twice across the turn,
            // the second copy mirrored so the halves meet without a seam
            int h = (int) (H * 0.56);
            // h = (int)(1024 * 0.56) = 573 rows, so the picture reaches a little below the horizon
            // at row 512.
            g.drawImage(src, 0, 0, W / 2, h, null);
            // The destination x runs from 2048 back to 1024 while the source runs left to right,
            // which flips this copy.
            g.drawImage(src, W, 0, W / 2, h, 0, 0, src.getWidth(), src.getHeight(), null);
            // Below it, repeat the picture's bottom row, fading down to a quarter brightness
            for (int x = 0; x < W; x++) {
                // Row 572 is already drawn by both copies, so each column continues from its own
                // last picture pixel.
                int c = out.getRGB(x, h - 1);
                for (int y = h; y < H; y++) {
                    // k is 1 at row 573 and 1 - 0.75 * 450/451 ≈ 0.25 at the last row, 1023.
                    float k = 1f - 0.75f * Math.min(1f, (float) (y - h) / (H - h));
                    out.setRGB(x, y, 0xFF000000
                            | (int) (((c >> 16) & 255) * k) << 16
                            | (int) (((c >> 8) & 255) * k) << 8
                            | (int) ((c & 255) * k));
                }
            }
        }
        g.dispose();
        class_1011 img = new class_1011(W, H, false);
        // Alpha is forced opaque, so transparent parts of the source cannot show through.
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                img.method_61941(x, y, 0xFF000000 | out.getRGB(x, y));
        return img;
    }

    /** The average colour along the horizon band, scaled by the last dim, -1 for none. */
    public static int horizonColor(CustomSky sky) {
        int c = sky.useCustom() ? customHorizon
                : HORIZON.computeIfAbsent(sky.themeTexture(), id -> {
                    try (InputStream in =
                                 class_310.method_1551().method_1478().open(id);
                         class_1011 img = class_1011.method_4309(in)) {
                        return horizonOf(img);
                    } catch (Exception e) {
                        return -1;
                    }
                });
        if (c == -1) return -1;
        float k = lastDim; // dim as the sky was last painted
        // The result carries no alpha byte; 0x80A0C0 at a dim of 0.5 becomes 0x405060.
        return (int) (((c >> 16) & 255) * k) << 16
                | (int) (((c >> 8) & 255) * k) << 8
                | (int) ((c & 255) * k);
    }

    /** Average of a thin band just above a panorama's vertical centre, where the horizon runs. */
    private static int horizonOf(class_1011 img) {
        int w = img.method_4307(), h = img.method_4323();
        // For h = 1024 the band is rows 490 to 501 (1024/45 = 22, 1024/90 = 11); since h/45 is
        // never below h/90, the band always has at least one row.
        int y0 = h / 2 - h / 45;
        int y1 = h / 2 - h / 90;
        long r = 0, g = 0, b = 0, n = 0;
        // Every fourth column, so a 2048-wide panorama gives 512 columns by 12 rows, 6144 samples.
        for (int y = y0; y <= y1; y++)
            for (int x = 0; x < w; x += 4) {
                int c = img.method_61940(x, y);
                r += (c >> 16) & 255;
                g += (c >> 8) & 255;
                b += c & 255;
                n++;
            }
        // Integer division truncates each channel, and n is zero for a zero-width image.
        return n == 0 ? -1 : (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }
}
