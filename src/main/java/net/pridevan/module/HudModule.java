/*
 * Keeps a HUD element's top-left as screen fractions fx/fy and turns it into clamped pixel
 * positions on demand. Subclasses draw in render, usually through line or lines, which also
 * rewrite width and height from the measured text. scaledW and scaledH multiply those by the scale
 * setting, and screenX and screenY use them to keep the box on-screen. place and setScreenPos turn
 * pixel requests back into fractions, and save and load add the fractions to the base module JSON.
 */
package net.pridevan.module;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.class_332;
import net.pridevan.gui.Render2D;

/** A draggable HUD element. Position is stored as fractions so it survives resolution changes. */
public abstract class HudModule extends Module {

    /** Top-left position as a fraction of the screen (0..1). */
    public double fx;
    public double fy;

    /** Natural pixel width/height at scale 1.0 — text elements update this in {@link #lines}. */
    public int width = 40;
    public int height = 12;

    public final Setting.Slider scale = add(new Setting.Slider("scale", "Scale", 1.0, 0.5, 2.5, 0.05, "x"));
    public final Setting.Bool background = add(new Setting.Bool("background", "Background", true));
    public final Setting.Bool shadow = add(new Setting.Bool("shadow", "Text shadow", true));
    public final Setting.Mode color = add(new Setting.Mode("color", "Text color", 0,
            "White", "Nitro Blue", "Aqua", "Green", "Gold", "Red", "Chroma"));

    protected static final int PAD = 4;

    protected HudModule(String id, String name, String description, String icon, boolean defaultEnabled,
                        double fx, double fy) {
        super(id, name, description, Module.Category.HUD, icon, defaultEnabled);
        this.fx = fx;
        this.fy = fy;
    }

    /** Draw the element. */
    public abstract void render(class_332 g, boolean preview);

    /** The text color the user selected. */
    public int textColor() {
        // Indexes follow the order of the mode's options, so 1 is Nitro Blue and 6 is Chroma; any
        // other index falls back to opaque white.
        return switch (color.get()) {
            case 1 -> 0xFF60A5FA;
            case 2 -> 0xFF5EEAD4;
            case 3 -> 0xFF4ADE80;
            case 4 -> 0xFFFBBF24;
            case 5 -> 0xFFF87171;
            case 6 -> Render2D.chroma(0);
            default -> 0xFFFFFFFF;
        };
    }

    public int screenX(int screenWidth) {
        // Clamps so the scaled box stays inside the screen: with sw 800 and scaledW 100, fx 0.95
        // gives round(760), which is cut to 700; a negative result ends at 0.
        return Math.max(0, Math.min(screenWidth - scaledW(), (int) Math.round(fx * screenWidth)));
    }

    public int screenY(int screenHeight) {
        return Math.max(0, Math.min(screenHeight - scaledH(), (int) Math.round(fy * screenHeight)));
    }

    /** Snap a user-requested top-left to a screen-fraction position (negatives anchor to the far edge). */
    public void place(int x, int y, int sw, int sh) {
        // Negative offsets count from the far edge, so place(-44, 2, 1000, h) stores fx 956/1000 =
        // 0.956. Nothing is clamped here, and sw and sh must be non-zero.
        fx = (double) (x < 0 ? sw + x : x) / sw;
        fy = (double) (y < 0 ? sh + y : y) / sh;
    }

    public int scaledW() { return (int) Math.ceil(width * scale.get()); }
    public int scaledH() { return (int) Math.ceil(height * scale.get()); }

    /** Snap a requested top-left (pre-scale pixels) into position, clamped on-screen. */
    public void setScreenPos(int x, int y, int sw, int sh) {
        // Unlike place, this clamps first and maps a zero screen size to fraction 0.
        x = Math.max(0, Math.min(sw - scaledW(), x));
        y = Math.max(0, Math.min(sh - scaledH(), y));
        fx = sw == 0 ? 0 : (double) x / sw;
        fy = sh == 0 ? 0 : (double) y / sh;
    }

    /** True when the element has nothing to show (contextual HUDs override this). */
    public boolean hidden() { return false; }

    /** Render one or more lines of text, on a rounded background if enabled. */
    protected void lines(class_332 g, List<String> lines) {
        var font = mc.field_1772;
        int lh = font.field_2000 + 1;
        int w = 0;
        // The widest line sets the box width. width and height are stored, so later scaledW and
        // screenX calls follow the last drawn text.
        for (String l : lines) w = Math.max(w, font.method_1727(l));
        width = w + PAD * 2;
        // Each line takes field_2000 plus one pixel and the trailing gap is dropped, so two lines
        // with field_2000 at 9 give 2*10+8-1 = 27.
        height = lines.size() * lh + PAD * 2 - 1;
        if (background.get()) {
            Render2D.round(g, 0, 0, width, height, 3, 0x8C0B0E14);
        }
        int y = PAD;
        for (String l : lines) {
            int x = background.get() ? (width - font.method_1727(l)) / 2 : PAD;
            // Centering only applies to a single line with the background on; multi-line text
            // always starts at PAD.
            if (lines.size() > 1) x = PAD;
            g.method_51433(font, l, x, y, textColor(), shadow.get());
            y += lh;
        }
    }

    /** Single-line convenience wrapper for {@link #lines}. */
    protected void line(class_332 g, String text) {
        lines(g, List.of(text));
    }

    @Override
    public JsonObject save() {
        JsonObject o = super.save();
        o.addProperty("x", fx);
        o.addProperty("y", fy);
        return o;
    }

    @Override
    public void load(JsonObject o) {
        super.load(o);
        // Missing keys keep the fractions passed to the constructor.
        if (o.has("x")) fx = o.get("x").getAsDouble();
        if (o.has("y")) fy = o.get("y").getAsDouble();
    }
}
