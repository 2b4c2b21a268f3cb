/*
 * Small 2D drawing and colour helpers shared by the screens and the HUD. Every shape is made of
 * the DrawContext's plain fills: a rounded rectangle is drawn row by row, each corner row inset by
 * the circle of radius r, so no two fills overlap and translucent colours stay even. The colour
 * helpers work on packed ARGB ints, and ease, inside and chroma serve animation, hit tests and the
 * rainbow text colour.
 */
package net.pridevan.gui;

import net.minecraft.class_327;
import net.minecraft.class_332;

/** Rounded rectangles, outlines, shadows and colour maths over DrawContext fills. */
public final class Render2D {
    private Render2D() {}

    /** How far corner row i (0 at the outer edge) of a radius-r corner is inset. */
    private static int inset(int r, int i) {
        double dy = r - (i + 0.5);
        return (int) Math.round(r - Math.sqrt(r * r - dy * dy));
    }

    /** The radius that fits the box: at most half the shorter side. */
    private static int fit(int w, int h, int r) {
        return Math.max(0, Math.min(r, Math.min(w, h) / 2));
    }

    /** A filled rectangle with corners of radius r. */
    public static void round(class_332 g, int x, int y, int w, int h, int r, int color) {
        if (w <= 0 || h <= 0) return;
        r = fit(w, h, r);
        for (int i = 0; i < r; i++) {
            int in = inset(r, i);
            g.method_25294(x + in, y + i, x + w - in, y + i + 1, color);
            g.method_25294(x + in, y + h - i - 1, x + w - in, y + h - i, color);
        }
        g.method_25294(x, y + r, x + w, y + h - r, color);
    }

    /** A one-pixel line along the edge of the rounded rectangle round would fill. */
    public static void border(class_332 g, int x, int y, int w, int h, int r, int color) {
        if (w <= 0 || h <= 0) return;
        r = fit(w, h, r);
        int top = r > 0 ? inset(r, 0) : 0;
        g.method_25294(x + top, y, x + w - top, y + 1, color);
        if (h > 1) g.method_25294(x + top, y + h - 1, x + w - top, y + h, color);
        for (int i = 1; i < r; i++) {
            // Each corner row covers from its own inset out to where the row above began, so the
            // curve has no gaps.
            int in = inset(r, i), end = Math.max(in + 1, inset(r, i - 1));
            for (int ry : new int[]{y + i, y + h - i - 1}) {
                g.method_25294(x + in, ry, x + end, ry + 1, color);
                g.method_25294(x + w - end, ry, x + w - in, ry + 1, color);
            }
        }
        int from = Math.max(r, 1), to = h - Math.max(r, 1);
        if (to > from) {
            g.method_25294(x, y + from, x + 1, y + to, color);
            g.method_25294(x + w - 1, y + from, x + w, y + to, color);
        }
    }

    /** A square one-pixel outline. */
    public static void outline(class_332 g, int x, int y, int w, int h, int color) {
        g.method_25294(x, y, x + w, y + 1, color);
        g.method_25294(x, y + h - 1, x + w, y + h, color);
        g.method_25294(x, y + 1, x + 1, y + h - 1, color);
        g.method_25294(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /** A square one-pixel outline of 4-pixel dashes with 3-pixel gaps. */
    public static void dashed(class_332 g, int x, int y, int w, int h, int color) {
        for (int i = 0; i < w; i += 7) {
            int e = Math.min(w, i + 4);
            g.method_25294(x + i, y, x + e, y + 1, color);
            g.method_25294(x + i, y + h - 1, x + e, y + h, color);
        }
        for (int i = 0; i < h; i += 7) {
            int e = Math.min(h, i + 4);
            g.method_25294(x, y + i, x + 1, y + e, color);
            g.method_25294(x + w - 1, y + i, x + w, y + e, color);
        }
    }

    /**
     * A frosted panel: the fill, a faint sheen along the top and a light rim that brightens with
     * hover, all faded by alpha.
     */
    public static void glass(class_332 g, int x, int y, int w, int h, int r, int color, float hover, float alpha) {
        round(g, x, y, w, h, r, alpha(color, alpha));
        int fr = fit(w, h, r), in = fr > 1 ? inset(fr, 1) : 0;
        g.method_25294(x + in + 1, y + 1, x + w - in - 1, y + 2, alpha(0x1AFFFFFF, alpha));
        border(g, x, y, w, h, r, alpha(lerpColor(0x1AFFFFFF, 0x40FFFFFF, hover), alpha));
    }

    /**
     * A soft black shadow spreading size pixels around the box; the layers add up to about
     * strength (0..255) of alpha next to the box.
     */
    public static void shadow(class_332 g, int x, int y, int w, int h, int r, int size, int strength) {
        if (size <= 0 || strength <= 0) return;
        int a = Math.max(1, strength / size);
        for (int i = size; i >= 1; i--) {
            round(g, x - i, y - i, w + i * 2, h + i * 2, r + i, a << 24);
        }
    }

    /** Text centred on cx. */
    public static void centered(class_332 g, class_327 font, String text, int cx, int y, int color, boolean shadow) {
        g.method_51433(font, text, cx - font.method_1727(text) / 2, y, color, shadow);
    }

    /** The colour with its alpha multiplied by a (clamped to 0..1). */
    public static int alpha(int color, float a) {
        a = Math.max(0f, Math.min(1f, a));
        return (Math.round((color >>> 24) * a) << 24) | (color & 0xFFFFFF);
    }

    /** Each ARGB channel blended from a to b by t (clamped to 0..1). */
    public static int lerpColor(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF, cb = (b >>> shift) & 0xFF;
            out |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }

    /** Moves cur a share k of the way to target, landing on it once within 0.001. */
    public static float ease(float cur, float target, float k) {
        float v = cur + (target - cur) * k;
        return Math.abs(target - v) < 0.001f ? target : v;
    }

    /** Whether the point lies in the box (left and top edges inclusive). */
    public static boolean inside(double mx, double my, double x, double y, double w, double h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** An opaque rainbow colour cycling every 4 seconds; offset (ms) shifts the phase. */
    public static int chroma(int offset) {
        float hue = Math.floorMod(System.currentTimeMillis() + offset, 4000L) / 4000f;
        return 0xFF000000 | java.awt.Color.HSBtoRGB(hue, 0.6f, 1f);
    }
}
