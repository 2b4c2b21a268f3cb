/*
 * Draws the custom main menu on every frame and routes clicks through rectangles recorded during
 * that frame. Render clears the hit list and the hover index, lays out the wordmark, menu buttons,
 * top-right tools, profile capsule, partner rail and footer, and appends one Hit per clickable
 * element. The click handler walks that list from the end, so it always uses the previous frame's
 * geometry. Fade-in is driven by appear() from the screen's open time and the intro window. A
 * one-time intro animation plays on the first opened instance and is drawn over the menu; a click
 * shortens it.
 */
package net.pridevan.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_412;
import net.minecraft.class_429;
import net.minecraft.class_4325;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_7532;
import net.minecraft.class_8685;
import net.pridevan.api.NitroApi;
import net.pridevan.compat.Compat;
import net.pridevan.cosmetics.Cosmetics;

/**
 * The main menu — animated background, staggered reveals, hover effects.
 * A compact layout keeps everything on screen in short windows.
 */
public class NitroTitleScreen extends class_437 {
    /** Set true to show the vanilla title screen instead. */
    public static boolean showVanilla = false;

    // Colour tokens (ARGB).
    static final int TEXT = 0xFFFFFFFF;
    static final int SOFT = 0xFFE6ECF5;
    static final int MUTED = 0xFFB4BED0;

    /**
     * One clickable rectangle from the last render plus the action to run; the rectangle is in
     * resting coordinates, not animated ones.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Per-element smoothed hover values, indexed by draw order through hi. Elements must be drawn
     * in the same order every frame so that each index keeps mapping to the same control.
     */
    private final float[] hover = new float[48];
    /**
     * Reveal timing starts here when no intro is playing.
     */
    private final long opened = System.currentTimeMillis();

    /**
     * Static, so the intro plays only once per run, on the first instance whose init runs; later
     * instances leave introStart at -1.
     */
    private static boolean introPlayed = false;
    private long introStart = -1, introEnd = 0;
    private Supplier<class_8685> skin;
    private int hi;

    static final int PANEL = 0xCC0A101C;
    static final int BLUE = 0xFF2F6BFF;
    static final int BLUE_HI = 0xFF4A80FF;
    static final int BLUE_TEXT = 0xFF8FB3FF;
    static final int BTN = 0x990A0F19;
    static final int BTN_HOVER = 0xC0182133;
    static final int QUIT_FILL = 0x803A0E14;
    static final int QUIT_TEXT = 0xFFFF5D5D;
    private static final int GLASS_TIP = 0xEE0A101C;

    public NitroTitleScreen() {
        super(class_2561.method_43470("Nitro Client"));
    }

    @Override
    protected void method_25426() {
        // The intro window lasts 2300 ms from the moment this instance is initialised.
        if (!introPlayed) {
            introPlayed = true;
            introStart = System.currentTimeMillis();
            introEnd = introStart + 2300L;
        }
        // The skin supplier and the API data are refreshed on every init, including when the
        // player returns to this screen from a sub-screen.
        skin = PlayerPreview.accountSkin();
        NitroApi.refresh(false);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Background.draw returning false means it drew nothing, so the panorama is drawn instead.
        if (!Background.draw(g, this.field_22789, this.field_22790)) {
            this.method_57728(g, delta);       // fallback: vanilla panorama
        }
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x1A050912);  // dim
        // top + bottom shade bands for readability
        g.method_25296(0, 0, this.field_22789, 46, 0x55050912, 0x00050912);
        g.method_25296(0, this.field_22790 - this.field_22790 / 3, this.field_22789, this.field_22790, 0x00050912, 0x80050912);
    }

    /** Staggered enter: opacity 0→1 over 420ms after index*40ms. */
    private float appear(int i) {
        // Don't start the menu reveal while the intro is still playing —
        // clamp the start to when the intro ends, so items fade in for real.
        long from = introStart >= 0 ? Math.max(opened, introEnd - 450) : opened;
        // Element i starts 40 ms later than element i-1 and takes 420 ms to go from 0 to 1.
        float t = (System.currentTimeMillis() - from - i * 40L) / 420f;
        t = Math.max(0f, Math.min(1f, t));
        // Ease-out cubic: at t = 0.5 this gives 1 - 0.125 = 0.875, so most of the fade happens
        // early.
        return 1 - (1 - t) * (1 - t) * (1 - t);
    }

    /** Smoothed hover amount for the next stable element index. */
    private float hov(boolean on) {
        // Each call consumes the next slot, so the call count per frame fixes which slot belongs
        // to which control.
        int i = hi++;
        // Moves the stored value toward 1 while hovered and toward 0 otherwise, using
        // Render2D.ease with a factor of 0.28, so highlights fade over several frames.
        hover[i] = Render2D.ease(hover[i], on ? 1f : 0f, 0.28f);
        return hover[i];
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        // Hits and the hover counter are rebuilt from scratch each frame, and click handling
        // relies on the list from the last completed render.
        hits.clear();
        hi = 0;

        // Windows under 300 px tall use smaller buttons, gaps and logo so the whole column fits.
        boolean compact = this.field_22790 < 300;     // short windows: still usable
        int cx = this.field_22789 / 2;
        int W = compact ? 146 : 172, bh = compact ? 18 : 23;
        int gap = compact ? 3 : 6;
        int logoS = compact ? 18 : 26;
        float ws = compact ? 1.2f : 1.7f;        // wordmark scale

        String[][] items = {
            // {icon, label}
            {"user",   "Singleplayer"},
            {"globe",  "Multiplayer"},
            {"realms", "Realms"},
            {"hanger", "Cosmetics"},
            {"grid",   "Mods"},
        };

        // Indexed in parallel with items, so adding a menu entry means adding an action at the
        // same index.
        Runnable[] acts = {
            () -> field_22787.method_1507(new class_526(this)),
            () -> field_22787.method_1507(new class_500(this)),
            () -> field_22787.method_1507(new class_4325(this)),
            () -> field_22787.method_1507(new ModMenuScreen(this, ModMenuScreen.Tab.COSMETICS)),
            () -> field_22787.method_1507(new ModMenuScreen(this)),
        };

        int stackH = items.length * bh + (items.length - 1) * gap;
        int quitGap = compact ? 8 : 22, logoGap = compact ? 10 : 22;
        // Full column height: logo, logo gap, button stack, quit gap, and the quit button.
        int blockH = logoS + logoGap + stackH + quitGap + bh;
        // Example: full layout, height 480: stackH = 5*23 + 4*6 = 139, blockH = 26+22+139+22+23 =
        // 232, top = max(44, 124-6) = 118. The next line keeps top between 4 and 480-26-232 = 222,
        // which leaves 118.
        int top = Math.max(compact ? 30 : 44, (this.field_22790 - blockH) / 2 - (compact ? 0 : 6));
        top = Math.max(4, Math.min(top, this.field_22790 - 26 - blockH));

        // ---- Wordmark: icon + bold heads (smooth-scaled) --------------------
        float la = appear(0);
        int wNitro = (int) (UI.wh("NITRO") * ws), wClient = (int) (UI.wh("CLIENT") * ws);
        int sp = (int)(3 * ws);
        int lgap = compact ? 7 : 10;
        int lw = logoS + lgap + wNitro + sp + wClient;
        // The wordmark starts 6 px low and slides up to rest as its alpha reaches 1.
        int lx = cx - lw / 2, ly = top + (int) ((1 - la) * 6);
        UI.icon(g, "logo", lx, ly, logoS, Render2D.alpha(0xFFFFFFFF, la));
        // Vertically centres heads of nominal height 9*ws inside the logo height, plus a 1 px
        // nudge.
        int ty = ly + (logoS - (int)(9 * ws)) / 2 + 1;  // optically centered heads
        UI.head(g, "NITRO", lx + logoS + lgap, ty, ws, Render2D.alpha(TEXT, la));
        UI.head(g, "CLIENT", lx + logoS + lgap + wNitro + sp, ty, ws,
                Render2D.alpha(BLUE_TEXT, la));

        // ---- Menu buttons ----------------------------------------------------
        int x = cx - W / 2, y = top + logoS + logoGap;
        float ts = compact ? 0.95f : 1f;
        for (int i = 0; i < items.length; i++) {
            menuButton(g, x, y, W, bh, items[i][0], items[i][1],
                       i == 0 ? 1 : 0, ts, appear(1 + i), mouseX, mouseY, acts[i]);
            y += bh + gap;
        }
        // Replaces the last per-row gap with the larger quit gap.
        y += quitGap - gap;
        int qw = (int)(W * 0.72f);              // quit: smaller, centered, red
        menuButton(g, cx - qw/2, y, qw, bh, null, "QUIT GAME", 2,
                   ts * 1.05f, appear(8), mouseX, mouseY, () -> field_22787.method_1592());

        // ---- Top-right: icon-only tools (HUD editor / folder / mods / options)
        float ta = appear(2);
        int th = 22, tgap = 5, tyy = 12, tx = this.field_22789 - 12;
        String[][] tools = {{"layout","HUD editor"}, {"folder","Game folder"},
                            {"world","Installed mods"}, {"gear","Options"}};
        Runnable[] toolActs = {
            () -> field_22787.method_1507(new HudEditorScreen(this)),
            () -> Compat.openFolder(field_22787.field_1697),
            () -> { var s = modListScreen(); if (s != null) field_22787.method_1507(s); },
            () -> field_22787.method_1507(new class_429(this, field_22787.field_1690)),
        };
        // Tiles are placed right to left from 12 px inside the right edge, so iterating backwards
        // leaves tools[0] leftmost; tx ends at the left edge of the leftmost tile minus one gap.
        for (int i = tools.length - 1; i >= 0; i--) {
            // "Installed mods" needs the Mod Menu mod — hide the tile if absent.
            if (i == 2 && modListScreen() == null) continue;
            tx -= th;
            tool(g, tx, tyy, th, tools[i][0], tools[i][1], ta, mouseX, mouseY, toolActs[i]);
            tx -= tgap;
        }
        // Profile capsule → opens the Mod Menu cosmetics page.
        String name = field_22787.method_1548().method_1676();
        int pw = UI.wb(name) + 36;
        // The profile capsule goes directly left of the remaining tool tiles, and its width
        // follows the name: bold text width plus 36 px for the face and padding.
        tx -= pw;
        boolean pho = Render2D.inside(mouseX, mouseY, tx, tyy, pw, th);
        capsule(g, tx, tyy, pw, th, 5, BTN, hov(pho), ta);
        // Face: the equipped custom skin if any, otherwise the account skin.
        class_2960 custom = Cosmetics.localSkinTexture();
        // The custom skin texture from Cosmetics is preferred; otherwise the account skin supplier
        // fetched in init is drawn.
        if (custom != null) {
            class_7532.method_44445(g, custom, tx + 4, tyy + 3, 16, true, false, 0xFFFFFFFF);
        } else {
            class_7532.method_52722(g, skin.get(), tx + 4, tyy + 3, 16);
        }
        UI.bold(g, name, tx + 26, tyy + 7, Render2D.alpha(TEXT, ta));
        hits.add(new Hit(tx, tyy, pw, th,
                () -> field_22787.method_1507(new ModMenuScreen(this, ModMenuScreen.Tab.COSMETICS))));
        if (pho) tooltip(g, "Cosmetics", tx + pw / 2, tyy + th + 6);

        // ---- Partner rail (left edge) ----------------------------------------
        List<NitroApi.Partner> partners = NitroApi.partners();
        // The rail is skipped entirely when there are no partners.
        if (!partners.isEmpty()) partnerRail(g, partners, appear(3), mouseX, mouseY);

        // ---- Version string --------------------------------------------------
        String ver = "Nitro Client  ·  © Mojang AB  ·  ";
        String vanilla = "Vanilla menu";
        int vw = UI.w(vanilla);
        int total = UI.w(ver) + vw;
        // Centres the combined footer text, then places the clickable "Vanilla menu" part right
        // after the plain prefix.
        int fx0 = cx - total / 2, fy = this.field_22790 - 14;
        UI.text(g, ver, fx0, fy, 0x8CFFFFFF);
        int vx = fx0 + UI.w(ver);
        boolean vh = Render2D.inside(mouseX, mouseY, vx, fy - 2, vw, 12);
        UI.text(g, vanilla, vx, fy, vh ? TEXT : 0xB3FFFFFF);
        // Sets showVanilla before opening class_442, and its hit box extends 2 px above the text
        // baseline.
        hits.add(new Hit(vx, fy - 2, vw, 12, () -> {
            showVanilla = true;
            field_22787.method_1507(new class_442());
        }));

        // ---- The game-inspired reveal animation rides over the menu ----------
        if (introRunning()) {
            GameIntro.draw(g, this.field_22789, this.field_22790,
                    (System.currentTimeMillis() - introStart) / 1000f);
        }
    }

    /**
     * Modern button: soft elevated fill + ring, icon (muted → white on hover)
     * and label dead-centered by a post-scale width measurement.
     * style 0 = neutral, 1 = primary (Singleplayer), 2 = destructive (quit).
     */
    private void menuButton(class_332 g, int x, int y, int w, int h, String icon,
                            String label, int style, float scale, float a, int mx, int my,
                            Runnable action) {
        boolean on = Render2D.inside(mx, my, x, y, w, h);
        float hv = hov(on);
        // The button slides up 8 px while fading in, yet its hit box is recorded at the rest
        // position, so it is clickable before it settles.
        int y0 = y + (int) ((1 - a) * 8);   // slide up as it fades in
        int fill = switch (style) {
            case 1 -> Render2D.lerpColor(0xD92F6BFF, 0xF04A80FF, hv);  // primary blue
            case 2 -> Render2D.lerpColor(QUIT_FILL, 0xC0521219, hv);  // muted destructive
            default -> Render2D.lerpColor(BTN, BTN_HOVER, hv); // frosted neutral
        };
        capsule(g, x, y0, w, h, 5, fill, hv, a);

        int col = Render2D.alpha(style == 2 ? QUIT_TEXT
                : style == 1 ? TEXT : Render2D.lerpColor(SOFT, TEXT, hv), a);
        // Without an icon both the icon size and the gap are zero, so only the label is centred,
        // as for the quit button.
        int iconS = icon == null ? 0 : (int)(9 * scale), gap = icon == null ? 0 : 7;
        int tw = (int)(UI.wb(label) * scale);
        // Centres icon, gap and scaled label as one group: w = 172, iconS = 9, gap = 7, tw = 60
        // gives ix = x + 48.
        int ix = x + (w - iconS - gap - tw) / 2;
        if (icon != null) UI.icon(g, icon, ix, y0 + (h - iconS) / 2, iconS, col);
        UI.scaled(g, UI.b(label), ix + iconS + gap, y0 + (int)((h - 8 * scale) / 2) + 1, scale, col);
        hits.add(new Hit(x, y, w, h, action));   // hit-test at the resting position
    }

    /** Rounded capsule with soft shadow + hairline ring that brightens on hover. */
    private static void capsule(class_332 g, int x, int y, int w, int h, int r,
                                int fill, float hover, float a) {
        // Fully transparent elements draw nothing at all, shadow included.
        if (a <= 0) return;
        // Shadow blur is capped at 8 px or half the height, and its strength scales with alpha.
        Render2D.shadow(g, x, y + 2, w, h, r, Math.min(8, h / 2),
                (int)(55 * a));
        Render2D.round(g, x, y, w, h, r, Render2D.alpha(fill, a));
        // The ring's alpha rises from 0.07 to 0.19 with hover, times the fade alpha.
        Render2D.border(g, x, y, w, h, r,
                Render2D.alpha(0xFFFFFFFF, (0.07f + 0.12f * hover) * a));
    }

    private void tool(class_332 g, int x, int y, int s, String icon, String label,
                      float a, int mx, int my, Runnable action) {
        // Tool tiles are square, so s serves as both width and height.
        boolean h = Render2D.inside(mx, my, x, y, s, s);
        float hv = hov(h);
        capsule(g, x, y, s, s, 5, Render2D.lerpColor(BTN, BTN_HOVER, hv), hv, a);
        // Icons are fixed at 11 px and centred in the tile.
        UI.icon(g, icon, x + (s - 11) / 2, y + (s - 11) / 2, 11,
                Render2D.alpha(Render2D.lerpColor(SOFT, TEXT, hv), a));
        hits.add(new Hit(x, y, s, s, action));
        if (h) tooltip(g, label, x + s / 2, y + s + 6);
    }

    /** Left-edge rail of partner server icons with tooltips; a click joins the server. */
    private void partnerRail(class_332 g, List<NitroApi.Partner> list,
                             float a, int mx, int my) {
        int s = 22, gap = 8, pad = 6;
        // Cap the rail to what fits.
        int shown = Math.min(list.size(), Math.max(1, (this.field_22790 - 80) / (s + gap)));
        int rh = shown * s + (shown - 1) * gap + pad * 2, rw = s + pad * 2;
        // At a = 0 the rail sits fully off-screen at x = -rw; it reaches x = 0 as a reaches 1. The
        // background is widened 6 px to the left so its rounded left corners stay off-screen.
        int rx = (int) ((a - 1) * rw), ry = (this.field_22790 - rh) / 2;   // slide in from left edge
        Render2D.round(g, rx - 6, ry, rw + 6, rh, 6, Render2D.alpha(0x990A0F19, a));
        Render2D.border(g, rx - 6, ry, rw + 6, rh, 6, Render2D.alpha(0x14FFFFFF, a));
        int y = ry + pad;
        for (int i = 0; i < shown; i++) {
            NitroApi.Partner pt = list.get(i);
            int x = rx + pad;
            boolean on = Render2D.inside(mx, my, x, y, s, s);
            float hv = hov(on);
            // The highlight is drawn only once the smoothed hover value exceeds 0.01, so it
            // disappears after the fade-out.
            if (hv > 0.01f) Render2D.round(g, x - 2, y - 2, s + 4, s + 4, 6, Render2D.alpha(0x26FFFFFF, hv * a));
            class_2960 icon = NitroApi.icon(pt);
            // Without a loaded icon, the tile shows the upper-cased first character of the name
            // over the partner's colour.
            if (icon != null) {
                g.method_25293(class_10799.field_56883, icon, x, y, 0f, 0f, s, s, s, s, s, s, Render2D.alpha(0xFFFFFFFF, a));
            } else {
                Render2D.round(g, x, y, s, s, 5, Render2D.alpha(pt.color(), a));
                UI.centerBold(g, pt.name().substring(0, 1).toUpperCase(), x + s / 2, y + (s - 8) / 2 + 1, Render2D.alpha(TEXT, a));
            }
            hits.add(new Hit(x, y, s, s, () -> join(pt.name(), pt.address())));
            if (on) {
                // Name + online count, or "offline", or the address when the count is unknown.
                String label = pt.online() >= 0 ? pt.name() + ", " + String.format("%,d", pt.online()) + " playing"
                        : pt.online() == -2 ? pt.name() + ", offline right now"
                        : pt.name() + ", " + pt.address();
                int w = UI.w(label) + 14, tx = x + s + 12, tyy = y + (s - 15) / 2;
                capsule(g, tx, tyy, w, 15, 5, GLASS_TIP, 0, 1);
                UI.text(g, label, tx + 7, tyy + 4, TEXT);
            }
            y += s + gap;
        }
    }

    /** Small centered tooltip chip below a hovered control. */
    private void tooltip(class_332 g, String s, int cx, int y) {
        // The tooltip is centred under cx and clamped to stay 4 px inside both screen edges.
        int w = UI.w(s) + 14, x = Math.max(4, Math.min(this.field_22789 - w - 4, cx - w / 2));
        capsule(g, x, y, w, 15, 5, GLASS_TIP, 0, 1);       // reuse capsule (no hover wash)
        UI.text(g, s, x + 7, y + 4, TEXT);
    }

    /** The Mod Menu mod's installed-mods screen, if the mod is present. */
    private class_437 modListScreen() {
        try {
            // Looked up by name so that this class has no compile-time dependency on Mod Menu; any
            // failure, including a missing class or constructor, yields null.
            Class<?> c = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
            return (class_437) c.getConstructor(class_437.class).newInstance(this);
        } catch (Throwable t) {
            return null;   // Mod Menu isn't installed
        }
    }

    private void join(String name, String address) {
        // Parses the address and hands it, with a new class_642 entry built from the name and
        // address, to class_412.method_36877, with this screen as the parent.
        class_412.method_36877(this, field_22787, class_639.method_2950(address),
                new class_642(name, address, class_642.class_8678.field_45611), false, null);
    }

    // --- Input: route clicks through the hit list ---------------------------

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        // A click skips the intro: it ends at most 500 ms later.
        if (introRunning()) {
            // A click during the intro ends it within 500 ms. Shifting introStart by the same
            // amount keeps end - start at 2300 ms, so the animation jumps ahead instead of
            // restarting.
            introEnd = Math.min(introEnd, System.currentTimeMillis() + 500);
            introStart = introEnd - 2300L;
            return true;
        }
        // Only button 0 is handled; other buttons return false without reaching the superclass.
        if (event.method_74245() != 0) return false;
        // Hits added later are drawn on top, so scanning from the end gives the visually topmost
        // element; only the first match runs.
        for (int i = hits.size() - 1; i >= 0; i--) {   // topmost wins
            Hit h = hits.get(i);
            if (Render2D.inside(event.comp_4798(), event.comp_4799(), h.x, h.y, h.w, h.h)) {
                h.action.run();
                return true;
            }
        }
        return super.method_25402(event, doubled);
    }

    private boolean introRunning() {
        // introStart of -1 marks an instance that never played the intro, so it always reads as
        // not running.
        return introStart >= 0 && System.currentTimeMillis() < introEnd;
    }

    @Override public boolean method_25421() { return false; }

    @Override public boolean method_25422() { return false; }
}
