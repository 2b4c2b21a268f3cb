/*
 * Draws one intro frame for a time t in seconds. Colored squares, one per grid cell inside a
 * polygon, fly in from random directions. They fade as the logo texture fades in with a small pop,
 * then a two-part wordmark rises into place. From 1.8 to 2.3 seconds everything fades out while
 * scaling up 6 percent. The square list is built on the first draw and cached statically, so all
 * later frames reuse one random layout.
 */
package net.pridevan.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Intro animation: a mosaic of blue shards flies in from every side and settles into the centered logo,
 * followed by the wordmark.
 */
public final class GameIntro {
    /** Length of the intro, in seconds. */
    public static final float LENGTH = 2.3f;
    private static final class_2960 LOGO = class_2960.method_60655("pridevan", "textures/gui/intro_logo.png");

    /**
     * Cells per side of the grid laid over the 32 unit polygon, so each cell spans 32/22 units.
     */
    private static final int GRID = 22;
    /** Outline of the bolt in 0..32 logo space, used to pick which grid cells become shards. */
    private static final float[][] BOLT = {
        {18.5f, 2.0f}, {6.0f, 18.0f}, {14.0f, 18.0f}, {11.5f, 30.0f}, {26.0f, 13.0f}, {17.5f, 13.0f}
    };
    /** Brand gradient stops, top to bottom. */
    private static final int[] TOP = {0x8f, 0xb3, 0xff};
    private static final int[] MID = {0x3d, 0x7b, 0xff};
    private static final int[] LOW = {0x26, 0x5c, 0xe6};

    /**
     * Built lazily by shards() and never rebuilt.
     */
    private static List<Shard> shards;

    private GameIntro() {
    }

    /**
     * Even-odd ray cast: flips for each polygon edge that crosses the horizontal line through py
     * to the right of px, so an odd count means inside.
     */
    private static boolean inside(float px, float py) {
        boolean in = false;
        for (int i = 0, j = BOLT.length - 1; i < BOLT.length; j = i++) {
            float xi = BOLT[i][0], yi = BOLT[i][1], xj = BOLT[j][0], yj = BOLT[j][1];
            if ((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    private static int mix(int[] from, int[] to, float t, float shade) {
        // Blends each channel linearly, then scales by shade and caps at 255, so a shade above 1
        // brightens.
        int r = Math.min(255, Math.round((from[0] + (to[0] - from[0]) * t) * shade));
        int g = Math.min(255, Math.round((from[1] + (to[1] - from[1]) * t) * shade));
        int bl = Math.min(255, Math.round((from[2] + (to[2] - from[2]) * t) * shade));
        return r << 16 | g << 8 | bl;
    }

    private static List<Shard> shards() {
        if (shards != null) return shards;
        Random rnd = new Random();
        List<Shard> out = new ArrayList<>();
        for (int y = 0; y < GRID; y++) {
            for (int x = 0; x < GRID; x++) {
                // Cell center in 0..32 space; cell 0 sits at about 0.727.
                float cx = (x + 0.5f) * 32f / GRID;
                float cy = (y + 0.5f) * 32f / GRID;
                if (!inside(cx, cy)) continue;
                // The top half of the grid blends TOP to MID and the bottom half MID to LOW; yy
                // 0.25 gives the midpoint of the first blend.
                float yy = y / (float) GRID;
                float shade = 0.93f + rnd.nextFloat() * 0.12f;
                int rgb = yy < 0.5f ? mix(TOP, MID, yy * 2, shade) : mix(MID, LOW, (yy - 0.5f) * 2, shade);
                // Each square gets a random angle, a distance factor of 0.75 to 1.25 and a spin
                // factor of -3 to 3. Its start delay runs from 0.04 to 0.20 s on the top row, and
                // up to about 0.41 s on the bottom row.
                out.add(new Shard(x, y,
                    rnd.nextFloat() * (float) Math.PI * 2f,
                    0.75f + rnd.nextFloat() * 0.5f,
                    0.04f + yy * 0.22f + rnd.nextFloat() * 0.16f,
                    (rnd.nextFloat() - 0.5f) * 6f, rgb));
            }
        }
        shards = out;
        return out;
    }

    private static float clamp01(float t) {
        return Math.max(0f, Math.min(1f, t));
    }

    // Ease-out with a slight overshoot.
    private static float easeOutBack(float t) {
        float c1 = 1.4f;
        float c3 = c1 + 1f;
        // Gives 0 at t=0 and exactly 1 at t=1, peaking above 1 in between. For t=0.8: 1 + 2.4 ×
        // -0.008 + 1.4 × 0.04 = 1.0368.
        return 1f + c3 * (float) Math.pow(t - 1f, 3) + c1 * (float) Math.pow(t - 1f, 2);
    }

    private static float easeOutCubic(float t) {
        return 1f - (float) Math.pow(1f - t, 3);
    }

    private static int argb(int rgb, float a) {
        // Alpha is clamped to 0..1 and ORed in, so rgb must have an empty top byte.
        return ((int) (clamp01(a) * 255)) << 24 | rgb;
    }

    /** Draws one frame at t seconds into the intro. */
    public static void draw(class_332 g, int w, int h, float t) {
        // outro runs from 0 to 1 between 1.8 and 2.3 s (0.5 at 2.05 s), and fade is its inverse.
        float outro = clamp01((t - 1.8f) / 0.5f);
        float fade = 1f - outro;

        g.method_25294(0, 0, w, h, argb(0x121317, fade));

        // The logo takes 22 percent of the shorter side and is raised by 12 percent of its own
        // size.
        float logoSize = Math.min(w, h) * 0.22f;
        float cell = logoSize / GRID;
        float cx = w / 2f, cy = h / 2f - logoSize * 0.12f;
        float ox = cx - logoSize / 2f, oy = cy - logoSize / 2f;
        float far = (float) Math.hypot(w, h) * 0.6f;

        g.method_51448().pushMatrix();
        // Scales everything up to 1.06 around the logo center during the outro.
        float open = 1f + 0.06f * outro;
        g.method_51448().translate(cx, cy);
        g.method_51448().scale(open, open);
        g.method_51448().translate(-cx, -cy);

        // Shards fly in, then fade out as the logo fades in.
        float settle = clamp01((t - 0.95f) / 0.22f);
        if (settle < 1f) {
            for (Shard s : shards()) {
                // Each square's flight lasts 0.62 s after its own delay.
                float p = clamp01((t - s.delay()) / 0.62f);
                if (p <= 0f) continue;
                float e = easeOutBack(p);
                // k is the flight still left. Since easeOutBack overshoots, k briefly goes
                // negative and the square passes its cell before coming back.
                float k = 1f - e;
                float tx = ox + (s.x() + 0.5f) * cell;
                float ty = oy + (s.y() + 0.5f) * cell;
                float x = tx + (float) Math.cos(s.a()) * far * s.r() * k;
                float y = ty + (float) Math.sin(s.a()) * far * s.r() * k;
                // Grows from 0.55 to 1.0 of a cell; the 1.04 factor makes neighbouring squares
                // overlap slightly.
                float size = cell * (0.55f + 0.45f * easeOutCubic(p)) * 1.04f;
                g.method_51448().pushMatrix();
                g.method_51448().translate(x, y);
                g.method_51448().rotate(s.spin() * k);
                g.method_51448().scale(size, size);
                g.method_51448().translate(-0.5f, -0.5f);
                // A unit square drawn under the transform; alpha is full once p reaches a third.
                g.method_25294(0, 0, 1, 1, argb(s.rgb(), Math.min(1f, p * 3f) * (1f - settle) * fade));
                g.method_51448().popMatrix();
            }
        }

        // The logo, with a small pop as it settles.
        if (settle > 0f) {
            // The pop follows one sine hump over 0.95 to 1.30 s, peaking at 1.04 around 1.125 s.
            float pop = 1f + 0.04f * (float) Math.sin(Math.PI * clamp01((t - 0.95f) / 0.35f));
            g.method_51448().pushMatrix();
            g.method_51448().translate(cx, cy);
            // The 512 pixel texture is centered on the origin and scaled so it spans logoSize.
            g.method_51448().scale(pop * logoSize / 512f, pop * logoSize / 512f);
            g.method_25291(class_10799.field_56883, LOGO, -256, -256, 0f, 0f, 512, 512, 512, 512, argb(0xFFFFFF, settle * fade));
            g.method_51448().popMatrix();
        }

        // Two-tone wordmark below the logo.
        float wm = clamp01((t - 1.05f) / 0.6f);
        if (wm * fade > 0.02f) {
            // Scale follows the logo size but never drops below 1.4.
            float ws = Math.max(1.4f, logoSize / 40f);
            int nw = UI.wh("NITRO");
            int sp = 4;
            int cw = UI.wh("CLIENT");
            float total = (nw + sp + cw) * ws;
            float y = oy + logoSize + logoSize * 0.16f + (1f - easeOutCubic(wm)) * 8f;
            g.method_51448().pushMatrix();
            g.method_51448().translate(cx - total / 2f, y);
            UI.head(g, "NITRO", 0, 0, ws, argb(0xFFFFFF, wm * fade));
            // CLIENT starts after NITRO's width plus a 4 pixel gap, both scaled by ws.
            UI.head(g, "CLIENT", Math.round((nw + sp) * ws), 0, ws, argb(0x8fb3ff, wm * fade));
            g.method_51448().popMatrix();
        }
        g.method_51448().popMatrix();
    }

    private record Shard(float x, float y, float a, float r, float delay, float spin, int rgb) {
    }
}
