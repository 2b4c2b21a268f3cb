/*
 * Holds the sky settings and answers SkyBox's questions while it paints: whether the user's own
 * picture applies, which bundled texture to use, how far to spin and whether to dim. Each tick in
 * a world it has SkyBox resolve the texture ahead of drawing. The upload button runs a file picker
 * on a background thread, which re-encodes the chosen picture as PNG at customFile() and then
 * switches the theme to the last entry.
 */
package net.pridevan.sky;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.pridevan.PrideVan;
import net.pridevan.api.NitroApi;
import net.pridevan.compat.Compat;
import net.pridevan.module.Module;
import net.pridevan.module.Setting;

/**
 * Replaces the sky with a themed panorama. Nitro+ players can use their own image too.
 */
public class CustomSky extends Module {

    /** The bundled themed skies, in picker order, also the fallback for an out-of-range theme. */
    public static final String[] THEMES = {
            "sunset", "night", "dusk", "aurora", "clear", "bloodmoon"};

    /** The Nitro+ choice, last in the theme list. */
    private static final String YOURS = "Your image";

    /**
     * Indices 0 to 5 line up with THEMES; index 6, the YOURS entry, equals THEMES.length, which is
     * the value pickFile sets after a good upload.
     */
    public final Setting.Mode theme = add(new Setting.Mode("theme", "Theme", 0,
            "Sunset", "Night Stars", "Purple Dusk", "Aurora", "Clear Blue", "Blood Moon", YOURS));
    public final Setting.Bool sunMoon = add(new Setting.Bool("sunmoon", "Show sun, moon and stars", false));
    public final Setting.Bool hideClouds = add(new Setting.Bool("clouds", "Hide clouds", true));
    public final Setting.Bool dayNight = add(new Setting.Bool("daynight", "Darken at night", false));
    /** Zero parks the sky; the rest swings it around. */
    public final Setting.Slider spin = add(new Setting.Slider("spin2", "Spin speed", 0.0, 0.0, 10.0, 1.0, ""));
    /** What the upload button shows, the outcome of the last attempt. */
    private volatile String uploadStatus;

    /**
     * uploadStatus is volatile because the picker thread writes it while this label reads it;
     * until an attempt sets it, the label is Change image or Upload image depending on whether
     * customFile() exists.
     */
    public final Setting.Action upload = add(new Setting.Action("upload", "Your own sky (Nitro+)",
            () -> uploadStatus != null ? uploadStatus : (Files.exists(customFile()) ? "Change image" : "Upload image"),
            () -> !NitroApi.hasPlus(), "Nitro+ only", this::pickFile));

    public CustomSky() {
        super("sky", "Custom Sky", "Change the sky to a PvP theme. Nitro+ players can upload their own "
                        + "picture, a 360 panorama (2:1) looks best",
                Module.Category.VISUAL, "SKY", false);
    }

    @Override
    public void onTick() {
        // Resolving here once a tick lets the render call that passes a pass object draw with the
        // stored texture instead of resolving it mid-draw.
        if (mc.field_1687 != null) SkyBox.prepare(this);
    }

    /** Where the uploaded sky lives, in the config folder unless nitro.skyDir says otherwise. */
    public static Path customFile() {
        String dir = System.getProperty("nitro.skyDir");
        // An unset or blank property falls back to config/pridevan-sky, while
        // -Dnitro.skyDir=skies gives skies/custom.png under the working directory.
        Path base = dir == null || dir.isBlank()
                ? FabricLoader.getInstance().getConfigDir().resolve("pridevan-sky") : Path.of(dir);
        return base.resolve("custom.png");
    }

    /** True while the sky should paint: enabled, in a world whose dimension type has the matching sky kind. */
    public boolean activeHere() {
        return isEnabled() && mc.field_1687 != null
                && mc.field_1687.method_8597().comp_5220() == class_2874.class_12326.field_64386;
    }

    boolean useCustom() {
        // All three must hold, or the bundled theme is used; with YOURS selected that means
        // THEMES[0], through the fallback in themeTexture.
        return YOURS.equals(theme.current()) && NitroApi.hasPlus() && Files.exists(customFile());
    }

    /** Whether the sky should dim along with the vanilla sky brightness. */
    boolean followDay() {
        return dayNight.get();
    }

    /** Drift in degrees, dead still at 0 and 3 degrees a second at 10. */
    float spinAngle() {
        // Seconds since an arbitrary nanoTime origin, times spin, times 0.3, wrapped with %, so
        // only the rate matters: spin 5 turns 1.5 degrees a second.
        return (float) (System.nanoTime() / 1e9 * spin.get() * 0.3 % 360.0);
    }

    class_2960 themeTexture() {
        int i = theme.get();
        // Index 6 (YOURS) and any other out-of-range value map to the first theme.
        String id = i >= 0 && i < THEMES.length ? THEMES[i] : THEMES[0];
        return class_2960.method_60655("pridevan", "textures/sky/" + id + ".png");
    }

    /** Pick a picture over a file dialog and install it, off-thread so the game keeps running. */
    private void pickFile() {
        if (!NitroApi.hasPlus()) return;
        Thread t = new Thread(() -> {
            String chosen = Compat.pickImageFile("Pick your sky picture");
            if (chosen == null) return; // cancelled
            try {
                BufferedImage img = ImageIO.read(Path.of(chosen).toFile());
                // ImageIO returns null when it has no reader for the file, and throwing sends that
                // case to the failure status.
                if (img == null) throw new IllegalArgumentException("not an image");
                Path out = customFile();
                Files.createDirectories(out.getParent());
                Path tmp = out.resolveSibling("custom.tmp.png"); // written aside first, then moved into place
                ImageIO.write(img, "png", tmp.toFile());
                // SkyBox polls customFile(), and moving a fully written file into place keeps it
                // from loading a half-written PNG.
                Files.move(tmp, out, StandardCopyOption.REPLACE_EXISTING);
                theme.set(THEMES.length); // snap to your image
                PrideVan.markDirty();
                uploadStatus = "Uploaded";
            } catch (Exception e) {
                uploadStatus = "Could not read that image";
                PrideVan.LOG.warn("Custom sky upload: {}", e.toString());
            }
        }, "Nitro sky picker");
        // A daemon thread, so an open picker never keeps the game process from exiting.
        t.setDaemon(true);
        t.start();
    }
}
