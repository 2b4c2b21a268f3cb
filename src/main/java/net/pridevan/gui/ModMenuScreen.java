/*
 * Draws a full-screen menu with three tabs (mod toggles and settings, cosmetics, emotes) and
 * routes clicks, drags, scrolling and typing back to what was drawn. Layout uses a fixed virtual
 * space: method_25426 derives the ui scale and panel rectangle once, and each frame method_25394
 * scales the matrix, recomputes the content rectangle and calls the current tab's renderer. Each
 * renderer returns its content height, which clamps scrolling and sizes the scrollbar. Every
 * render pass clears and refills the hits list, so the mouse handlers always act on the rectangles
 * from the last frame drawn. Animation values live in a per-frame slot array indexed by call
 * order, so the sequence of animate calls must stay the same from frame to frame.
 */
package net.pridevan.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7532;
import net.minecraft.class_8685;
import net.pridevan.Config;
import net.pridevan.PrideVan;
import net.pridevan.api.NitroApi;
import net.pridevan.cosmetics.Accessories;
import net.pridevan.cosmetics.Cosmetics;
import net.pridevan.cosmetics.Emotes;
import net.pridevan.friends.Friends;
import net.pridevan.module.HudModule;
import net.pridevan.module.Module;
import net.pridevan.module.ModuleManager;
import net.pridevan.module.Setting;

import org.lwjgl.glfw.GLFW;

/** The Nitro Client menu with Mods, Cosmetics and Emotes tabs. Each tab has a sidebar and a
 *  content area; Cosmetics and Emotes also show a live player preview on the left. */
public class ModMenuScreen extends class_437 {

    /**
     * The tab picks the sidebar highlight, the header title and which renderer fills the content
     * area.
     */
    public enum Tab { MODS, COSMETICS, EMOTES }

    private static final int PANEL = 0xB80A111D;
    private static final int CARD = 0x14FFFFFF;
    private static final int CARD_HOVER = 0x24FFFFFF;
    private static final int LINE = 0x1AFFFFFF;
    private static final int MUTED = 0xFFA9B4C8;
    private static final int FAINT = 0xFF7783A0;
    private static final int TEXT = 0xFFF4F7FC;
    private static final int ACCENT = 0xFF2F6BFF;
    private static final int OFF = 0x2EFFFFFF;

    /**
     * The screen that method_25419 returns to when the menu closes.
     */
    private final class_437 parent;
    private Tab tab;
    private String query = "";
    /**
     * Set by clicking the search box or by typing on the Mods tab; any mouse press clears it, and
     * so does Escape while it is set.
     */
    private boolean searchFocused;
    /**
     * null means the All chip; otherwise only mods of this category are listed.
     */
    private Module.Category category = null;
    // When set, the menu opens straight into this mod's settings.
    public static Module openSettings = null;
    /**
     * Copied from openSettings once, when the screen is constructed, so changing the static later
     * does not affect a menu that is already open.
     */
    private Module settingsFor = openSettings; // null = mod list

    /**
     * The wheel moves scrollTarget, which is clamped to [0, maxScroll]. scroll eases 35% of the
     * remaining distance toward it each frame, so a 60 pixel jump covers 21 on the first frame.
     */
    private double scroll;
    private double scrollTarget;
    private int maxScroll;
    private float ui = 1f; // GUI scale relative to actual pixels
    private int vw, vh;    // virtual (scaled) screen size
    /**
     * Start time for both the 180 ms backdrop fade and the 220 ms slide-in.
     */
    private final long openedAt = System.currentTimeMillis();
    /**
     * The 256 slots match the & 0xff wrap in animate; values persist between frames while animIdx
     * restarts at 0 on each render pass.
     */
    private final float[] anim = new float[256];
    private int animIdx;
    private float tabAnim;

    /**
     * A clickable rectangle in virtual coordinates. click receives the press x, which only sliders
     * use; hits flagged as slider keep receiving x while the mouse is dragged.
     */
    private record Hit(int x, int y, int w, int h, DoubleConsumer click, boolean slider) {}
    /**
     * Rebuilt on every render. Later entries are drawn on top and are tested first on a click.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * The slider hit being dragged; it is kept until the button is released.
     */
    private Hit dragging;

    // Layout
    private int px, py, pw, ph, sideW;
    /**
     * Content rectangle, set by layoutContent each frame and read by every tab renderer and by
     * inContent.
     */
    private int cx, cy, cw, ch;
    private Supplier<class_8685> skin;
    private PlayerPreview preview;
    private int[] stage; // stage rect (virtual coords) for preview mouse input
    /**
     * The emote chosen in the grid. It starts as Emotes.active() and survives tab switches, so the
     * preview can be restored on returning to Emotes.
     */
    private Emotes.Emote selectedEmote;

    /**
     * Opens on the Mods tab.
     */
    public ModMenuScreen(class_437 parent) {
        this(parent, Tab.MODS);
    }

    public ModMenuScreen(class_437 parent, Tab tab) {
        super(class_2561.method_43470("Nitro Client"));
        this.parent = parent;
        this.tab = tab;
    }

    /**
     * Computes the scale and panel geometry once and builds the preview; everything drawn later
     * depends on the ui, px, py, pw and ph set here.
     */
    @Override
    protected void method_25426() {
        // Fixed virtual layout scaled to the window, so the menu keeps its size & proportions
        // across resolutions instead of stretching with the window.
        ui = Math.min(1f, Math.min((field_22789 - 10) / 560f, (field_22790 - 10) / 320f));
        // vw and vh are field_22789 and field_22790 in virtual units. For example, 430 by 250
        // gives ui 0.75 and a virtual size of 573 by 333, so the panel is min(640, 549) by
        // min(370, 313), centred at (12, 10).
        vw = (int) (field_22789 / ui);
        vh = (int) (field_22790 / ui);
        pw = Math.min(640, vw - 24);
        ph = Math.min(370, vh - 20);
        px = (vw - pw) / 2;
        py = (vh - ph) / 2;
        sideW = 112;
        // A later init, as on a resize, keeps the preview, its rotation and the picked emote.
        if (preview != null) return;
        // The same skin supplier also draws the sidebar account head when no custom skin texture
        // exists.
        skin = PlayerPreview.accountSkin();
        // The cosmetics tab starts turned around to show the back; other tabs face the front.
        preview = new PlayerPreview(skin, tab == Tab.COSMETICS ? 160f : -20f);
        // The currently active emote shows as selected, but the preview only plays it when the
        // menu opens on Emotes.
        selectedEmote = Emotes.active();
        Emotes.setPreview(tab == Tab.EMOTES ? selectedEmote : null);
    }

    /** Lays out the right content panel + stage, leaving room for the category chips
     *  on the mod list. */
    private void layoutContent() {
        // Because cw is pw - sideW - 33, the right edge cx + cw always lands at px + pw - 14,
        // mirroring the 19 left inset past the sidebar.
        cx = px + sideW + 19;
        // Category chips are only in the top bar on the Mods list.
        cy = py + 42 + (tab == Tab.MODS && settingsFor == null ? 26 : 0);
        cw = pw - sideW - 33;
        // ch runs down to 12 above the panel bottom, so the extra 26 reserved for chips shrinks
        // the visible height.
        ch = py + ph - 12 - cy;
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Custom backdrop outside a world; the vanilla background in a world or if it can't draw.
        if (field_22787.field_1687 != null || !Background.draw(g, field_22789, field_22790)) {
            super.method_25420(g, mouseX, mouseY, delta);
        }
        // Fade the whole menu in so it never pops open.
        float appear = Math.min(1f, (System.currentTimeMillis() - openedAt) / 180f);
        // The tint is darker over a world and scales with the fade factor; for example, 90 ms
        // after opening, appear is 0.5.
        g.method_25294(0, 0, field_22789, field_22790,
                Render2D.alpha(field_22787.field_1687 != null ? 0x30000000 : 0x1A000000, appear));
    }

    /** One eased 0→1 animation value, lerped a slice toward the target on continuous frames. */
    private float animate(boolean on) {
        // Slots are assigned in call order, and & 0xff wraps the index, so more than 256 calls in
        // one frame reuse early slots instead of running past the array.
        int i = animIdx++ & 0xff;
        // Each call eases the slot toward 1 or 0 with factor 0.30, so a state change plays out
        // over several frames.
        anim[i] = Render2D.ease(anim[i], on ? 1f : 0f, 0.30f);
        return anim[i];
    }

    @Override
    public void method_25394(class_332 g, int rmx, int rmy, float delta) {
        super.method_25394(g, rmx, rmy, delta);
        // Hits and animation slots restart before any drawing adds to them, keeping both aligned
        // with this frame's layout.
        hits.clear();
        animIdx = 0;
        // Layout is recomputed every frame because cy depends on tab and settingsFor, which clicks
        // and keys change.
        layoutContent();
        int mx = (int) (rmx / ui), my = (int) (rmy / ui); // mouse in virtual coordinates
        // For example, at 110 ms open is 0.5, the cubic eases it to 0.875, and 1.25 of the
        // 10-pixel slide remains.
        float open = Math.min(1f, (System.currentTimeMillis() - openedAt) / 220f);
        open = 1f - (1f - open) * (1f - open) * (1f - open); // ease-out cubic
        g.method_51448().pushMatrix();
        g.method_51448().scale(ui, ui);
        g.method_51448().translate(0, (1f - open) * 10f); // slide up while opening
        // Scroll is advanced before any content is drawn, so every renderer reads the same value
        // this frame.
        scroll += (scrollTarget - scroll) * 0.35;
        int mainX = px + sideW + 7, mainW = pw - sideW - 7;
        // Sidebar and main glass panels.
        Render2D.glass(g, px, py, sideW, ph, 10, PANEL, 0f, open);
        Render2D.glass(g, mainX, py, mainW, ph, 10, PANEL, 0f, open);

        renderSidebar(g, mx, my);
        renderHeader(g, mx, my);
        // Chips appear only on the mod list, matching the 26 that layoutContent reserves in that
        // case.
        if (tab == Tab.MODS && settingsFor == null) renderFilters(g, mx, my);

        // Tab content is drawn between method_44379, given the content rectangle widened by 2 on
        // the left and 8 on the right, and method_44380. The stage is drawn after this pair.
        g.method_44379(cx - 2, cy, cx + cw + 8, cy + ch);
        // Each renderer returns its height measured from the unscrolled top; this value drives
        // maxScroll.
        int contentH = switch (tab) {
            case MODS -> settingsFor != null ? renderSettings(g, mx, my) : renderList(g, mx, my);
            case COSMETICS -> renderCosmetics(g, mx, my);
            case EMOTES -> renderEmotes(g, mx, my);
        };
        g.method_44380();
        // Cosmetics and Emotes draw the preview over the left 150 of the content area, which their
        // grids leave free by starting at cx + 160.
        if (tab != Tab.MODS) renderStage(g, mx, my);

        int viewH = ch;
        // Clamping here also pulls scrollTarget back when content shrinks, for example after a
        // search narrows the list.
        maxScroll = Math.max(0, contentH - viewH);
        scrollTarget = Math.max(0, Math.min(maxScroll, scrollTarget));
        // Slim scrollbar when content overflows.
        if (maxScroll > 0) {
            // Bar height is proportional to the visible share, with a minimum of 20. For example,
            // a view of 300 over content of 600 gives a bar of 150, and at scroll 150 of a
            // maxScroll of 300 the bar sits 75 below cy.
            int barH = Math.max(20, viewH * viewH / Math.max(contentH, 1));
            int barY = cy + (int) ((viewH - barH) * (scroll / maxScroll));
            Render2D.round(g, px + pw - 7, barY, 3, barH, 1, 0x40FFFFFF);
        }
        g.method_51448().popMatrix();
    }

    // ------------------------------------------------------------------ sidebar

    private void renderSidebar(class_332 g, int mx, int my) {
        // Items stack from py + 42, each side call returning the y for the next one.
        int x = px + 12;
        UI.icon(g, "logo", x, py + 13, 14, 0xFFFFFFFF);
        UI.head(g, "NITRO", x + 18, py + 15, 1.2f, TEXT);

        int y = py + 42;
        y = side(g, x - 4, y, "grid", "Mods", tab == Tab.MODS, mx, my, () -> switchTab(Tab.MODS));
        y = side(g, x - 4, y, "hanger", "Cosmetics", tab == Tab.COSMETICS, mx, my, () -> switchTab(Tab.COSMETICS));
        y = side(g, x - 4, y, "dance", "Emotes", tab == Tab.EMOTES, mx, my, () -> switchTab(Tab.EMOTES));
        // A one-pixel divider, then 11 of spacing before the Edit HUD and Close actions.
        g.method_25294(x, y + 4, px + sideW - 12, y + 5, LINE);
        y += 11;
        // Opens HudEditorScreen with this menu as its parent.
        y = side(g, x - 4, y, "layout", "Edit HUD", false, mx, my,
                () -> field_22787.method_1507(new HudEditorScreen(this)));
        side(g, x - 4, y, "close", "Close", false, mx, my, this::method_25419);

        // Account block at the bottom.
        int ay = py + ph - 32;
        // A custom skin texture from Cosmetics takes priority over the account skin for the
        // 16-pixel head.
        class_2960 custom = Cosmetics.localSkinTexture();
        if (custom != null) {
            class_7532.method_44445(g, custom, x, ay + 4, 16, true, false, 0xFFFFFFFF);
        } else {
            class_7532.method_52722(g, skin.get(), x, ay + 4, 16);
        }
        // The account name is shortened to fit beside the head within the sidebar.
        UI.bold(g, trim(field_22787.method_1548().method_1676(), sideW - 46), x + 22, ay + 8, TEXT);
    }

    /** A sidebar item with an animated hover/active background, icon colour, and label. */
    private int side(class_332 g, int x, int y, String icon, String label, boolean active,
                     int mx, int my, Runnable r) {
        // Hover and active each consume an animation slot, so the order of side calls must not
        // change between frames.
        int w = sideW - 16, h = 22;
        boolean hov = Render2D.inside(mx, my, x, y, w, h);
        float hv = animate(hov), on = animate(active);
        // Active items get the blue glass; inactive ones only show a hover tint.
        if (on > 0.01f) Render2D.glass(g, x, y, w, h, 6, 0xE02F6BFF, hv, on);
        else if (hv > 0.01f) Render2D.round(g, x, y, w, h, 6, Render2D.alpha(CARD_HOVER, hv));
        // The icon colour blends from MUTED toward white by hover, then toward white by active.
        int c = Render2D.lerpColor(Render2D.lerpColor(MUTED, 0xFFFFFFFF, hv), 0xFFFFFFFF, on);
        UI.icon(g, icon, x + 8, y + 6, 10, c);
        UI.scaled(g, UI.b(label), x + 24, y + 7, 1.05f, Render2D.lerpColor(Render2D.lerpColor(0xFFDCE3EE, 0xFFFFFFFF, hv), 0xFFFFFFFF, on));
        hits.add(new Hit(x, y, w, h, v -> r.run(), false));
        // Returns the next y: the item height of 22 plus a gap of 3.
        return y + h + 3;
    }

    // ------------------------------------------------------------------ header

    private void renderHeader(class_332 g, int mx, int my) {
        // The title starts at the same x as the content area.
        int x = px + sideW + 19, y = py + 13;
        String title = switch (tab) {
            case MODS -> settingsFor != null ? settingsFor.name : "Mods";
            case COSMETICS -> "Cosmetics";
            case EMOTES -> "Emotes";
        };
        // Back button when drilled into a mod's settings.
        if (tab == Tab.MODS && settingsFor != null) {
            boolean bh = Render2D.inside(mx, my, x, y - 1, 16, 16);
            Render2D.round(g, x, y - 1, 16, 16, 5, bh ? CARD_HOVER : CARD);
            UI.icon(g, "back", x + 3, y + 2, 10, bh ? 0xFFFFFFFF : MUTED);
            // Leaving settings also zeroes both scroll values, so the list reappears at its top.
            hits.add(new Hit(x, y - 1, 16, 16, v -> { settingsFor = null; scroll = scrollTarget = 0; }, false));
            x += 22;
        }
        UI.scaled(g, UI.b(title), x, y + 1, 1.5f, TEXT);

        if (tab == Tab.MODS && settingsFor == null) {
            // The search box is 140 wide and right-aligned 14 from the panel edge.
            int sw = 140, sx = px + pw - 14 - sw, sy = py + 12;
            boolean sh = Render2D.inside(mx, my, sx, sy, sw, 18);
            Render2D.round(g, sx, sy, sw, 18, 9, (sh || searchFocused) ? CARD_HOVER : CARD);
            Render2D.border(g, sx, sy, sw, 18, 9, searchFocused ? 0xCC2F6BFF : 0x1FFFFFFF);
            UI.icon(g, "search", sx + 6, sy + 4, 10, FAINT);
            // The caret toggles every 500 ms while the box is focused.
            boolean caret = searchFocused && (System.currentTimeMillis() / 500) % 2 == 0;
            if (query.isEmpty() && !searchFocused) UI.text(g, "Search", sx + 20, sy + 5, FAINT);
            else UI.text(g, query + (caret ? "|" : ""), sx + 20, sy + 5, TEXT);
            // A click only sets focus; the characters themselves arrive through method_25400.
            hits.add(new Hit(sx, sy, sw, 18, v -> searchFocused = true, false));
        }
    }

    private void switchTab(Tab t) {
        // Re-selecting the current tab keeps the scroll position and the settings view.
        if (t == tab) return;
        tab = t;
        settingsFor = null;
        scroll = scrollTarget = 0;
        preview.yaw = t == Tab.COSMETICS ? 160f : -20f; // cosmetics start showing the back
        // Only the Emotes tab plays the selected emote in the preview; every other tab clears it.
        Emotes.setPreview(t == Tab.EMOTES ? selectedEmote : null);
    }

    // ------------------------------------------------------------------ mods list

    private void renderFilters(class_332 g, int mx, int my) {
        // Chips sit at py + 40, inside the 26 reserved below the header.
        int x = px + sideW + 19, y = py + 40;
        // The null category stands for All.
        x = chip(g, x, y, null, "All", mx, my);
        for (Module.Category c : Module.Category.values()) x = chip(g, x + 4, y, c, c.label, mx, my);
    }

    private int chip(class_332 g, int x, int y, Module.Category c, String label, int mx, int my) {
        // Width fits the label plus 8 of padding on each side.
        int w = UI.w(label) + 16;
        boolean active = category == c, hov = Render2D.inside(mx, my, x, y, w, 17);
        float on = animate(active), h = animate(hov);
        Render2D.round(g, x, y, w, 17, 9, Render2D.lerpColor(Render2D.lerpColor(CARD, CARD_HOVER, h), ACCENT, on));
        UI.text(g, label, x + 8, y + 5, Render2D.lerpColor(Render2D.lerpColor(MUTED, TEXT, h), 0xFFFFFFFF, on));
        // Only scrollTarget is reset, so scroll eases back up over the next frames.
        hits.add(new Hit(x, y, w, 17, v -> { category = c; scrollTarget = 0; }, false));
        return x + w;
    }

    private List<Module> visible() {
        // The query is lowercased with Locale.ROOT and trimmed; an empty query matches every mod.
        String q = query.toLowerCase(Locale.ROOT).trim();
        List<Module> out = new ArrayList<>();
        for (Module m : ModuleManager.ALL) {
            // The FRIENDS module is hidden whenever Friends.available() is false.
            if (m == ModuleManager.FRIENDS && !Friends.available()) continue;
            if (category != null && m.category != category) continue;
            // A mod matches when the query is a substring of either its name or its description.
            if (!q.isEmpty() && !m.name.toLowerCase(Locale.ROOT).contains(q)
                    && !m.description.toLowerCase(Locale.ROOT).contains(q)) continue;
            out.add(m);
        }
        return out;
    }

    private boolean inContent(int mx, int my) {
        // Grid hits are registered only while the mouse is inside this rectangle, so cards
        // scrolled under the header or chips cannot be clicked there.
        return Render2D.inside(mx, my, cx, cy, cw, ch);
    }

    /**
     * Maps module ids to items for the card icons; an id missing here falls back to an icon named
     * "mod-" plus the id.
     */
    private static final Map<String, class_1792> ITEMS = Map.ofEntries(
            Map.entry("fpsboost", class_1802.field_8639),
            Map.entry("fps", class_1802.field_8857),
            Map.entry("cps", class_1802.field_8371),
            Map.entry("keystrokes", class_1802.field_8643),
            Map.entry("coords", class_1802.field_8251),
            Map.entry("togglesprint", class_1802.field_8479),
            Map.entry("ping", class_1802.field_8619),
            Map.entry("clock", class_1802.field_8557),
            Map.entry("armor", class_1802.field_8058),
            Map.entry("potions", class_1802.field_8740),
            Map.entry("speed", class_1802.field_8073),
            Map.entry("memory", class_1802.field_8536),
            Map.entry("server", class_1802.field_8668),
            Map.entry("day", class_1802.field_17525),
            Map.entry("totems", class_1802.field_8288),
            Map.entry("zoom", class_1802.field_27070),
            Map.entry("fullbright", class_1802.field_8801),
            Map.entry("nohurtcam", class_1802.field_8463),
            Map.entry("lowfire", class_1802.field_8183),
            Map.entry("sky", class_1802.field_8639));

    /**
     * Lazily built stacks per module id, shared by all instances of the screen.
     */
    private static final Map<String, class_1799> STACKS = new HashMap<>();

    /**
     * Draws the item centred on (cxp, cyp). Translating back by 8 times scale centres the 16-unit
     * item after scaling; for example, scale 1.5 shifts it by 12.
     */
    private void item(class_332 g, String id, int cxp, int cyp, float scale) {
        class_1792 it = ITEMS.get(id);
        class_1799 st = it == null ? null : STACKS.get(id);
        // A null from UI.stack is not cached, so it is retried on the next frame.
        if (st == null && it != null) {
            st = UI.stack(it);
            if (st != null) STACKS.put(id, st);
        }
        if (st == null) {
            UI.icon(g, "mod-" + id, cxp - 10, cyp - 10, 20, 0xFFB8C2D6);
            return;
        }
        g.method_51448().pushMatrix();
        g.method_51448().translate(cxp - 8f * scale, cyp - 8f * scale);
        g.method_51448().scale(scale, scale);
        g.method_51445(st, 0, 0);
        g.method_51448().popMatrix();
    }


    private int renderList(class_332 g, int mx, int my) {
        List<Module> list = visible();
        int gap = 6, cardH = 72, barH = 15;
        // Columns are as many 96-wide minimum cards as fit, but never fewer than 2. For example,
        // cw 495 gives 501 / 102 = 4 columns, each (495 - 18) / 4 = 119 wide.
        int cols = Math.max(2, (cw + gap) / (96 + gap));
        int cardW = (cw - gap * (cols - 1)) / cols;
        int top = cy - (int) scroll;
        boolean in = inContent(mx, my);
        if (list.isEmpty()) {
            UI.center(g, "No mods match your search.", cx + cw / 2, cy + 40, MUTED);
        }
        for (int i = 0; i < list.size(); i++) {
            Module m = list.get(i);
            int x = cx + (i % cols) * (cardW + gap), y = top + (i / cols) * (cardH + gap);
            boolean hov = in && Render2D.inside(mx, my, x, y, cardW, cardH);
            // Both animate calls run before the off-screen skip, so every card keeps the same
            // slots whichever cards are visible.
            float h = animate(hov);
            float on = animate(m.isEnabled());
            // A card is skipped only when it lies wholly below or above the content area.
            if (y > cy + ch || y + cardH < cy) continue; // skip off-screen
            // Card with hover tint, top shine, and a border that brightens on hover.
            Render2D.round(g, x, y, cardW, cardH, 8, Render2D.lerpColor(CARD, CARD_HOVER, h));
            Render2D.border(g, x, y, cardW, cardH, 8, Render2D.lerpColor(LINE, 0x33FFFFFF, h));
            g.method_25294(x + 8, y, x + cardW - 8, y + 1, 0x26FFFFFF);
            item(g, m.id, x + cardW / 2, y + 22 - (int) (h * 2), 1.5f);
            UI.center(g, trim(m.name, cardW - 8), x + cardW / 2, y + 40, TEXT);
            // Toggle bar along the bottom of the card; animates OFF to ON.
            boolean hasSettings = !m.settings.isEmpty() || m instanceof HudModule;
            int optW = hasSettings ? 18 : 0;
            int bx = x + 3, by = y + cardH - barH - 3, bw = cardW - 6 - (hasSettings ? optW + 2 : 0);
            boolean bh = in && Render2D.inside(mx, my, bx, by, bw, barH);
            int barCol = Render2D.lerpColor(bh ? 0x3DFFFFFF : OFF, bh ? 0xFF4A80FF : ACCENT, on);
            Render2D.round(g, bx, by, bw, barH, 5, barCol);
            UI.centerBold(g, m.isEnabled() ? "ON" : "OFF", bx + bw / 2, by + 4,
                    Render2D.lerpColor(0xFFAAB4C8, 0xFFFFFFFF, on));
            // The whole card toggles the mod. The gear hit is added after it, so a click there is
            // found first and opens settings instead.
            if (in) hits.add(new Hit(x, y, cardW, cardH, v -> { m.toggle(); PrideVan.markDirty(); }, false));
            if (hasSettings) {
                int ox = bx + bw + 2;
                boolean gh = in && Render2D.inside(mx, my, ox, by, optW, barH);
                Render2D.round(g, ox, by, optW, barH, 5, gh ? 0x3DFFFFFF : OFF);
                UI.icon(g, "gear", ox + 5, by + 3, 9, gh ? 0xFFFFFFFF : 0xFFAAB4C8);
                if (in) hits.add(new Hit(ox, by, optW, barH, v -> { settingsFor = m; scroll = scrollTarget = 0; }, false));
            }
        }
        // Height is rows of 78 minus the trailing gap; for example, 9 mods in 4 columns make 3
        // rows and 228.
        int rows = (list.size() + cols - 1) / cols;
        return rows * (cardH + gap) - gap;
    }

    // ------------------------------------------------------------------ mod settings

    private int renderSettings(class_332 g, int mx, int my) {
        // Flows top-down from the scrolled origin: the wrapped description, an Enabled row, one
        // row per setting, then Reset and, for HUD mods, a button that opens the HUD editor.
        Module m = settingsFor;
        int y = cy - (int) scroll;
        boolean in = inContent(mx, my);

        // The description wraps to cw - 10, with 11 per line.
        for (class_5481 line : field_22793.method_1728(UI.t(m.description), cw - 10)) {
            g.method_51430(field_22793, line, cx, y, MUTED, false);
            y += 11;
        }
        y += 6;

        // A throwaway Bool bound to the module's enabled state, so the Enabled row draws and
        // toggles through the same row code as real settings.
        y = row(g, y, "Enabled", in, mx, my, new Setting.Bool("_on", "Enabled", m.isEnabled()) {
            @Override public Boolean get() { return m.isEnabled(); }
            @Override public void toggle() { m.toggle(); }
        });
        for (Setting<?> s : m.settings) y = row(g, y, s.name, in, mx, my, s);

        y += 4;
        boolean rh = in && Render2D.inside(mx, my, cx, y, 70, 20);
        Render2D.round(g, cx, y, 70, 20, 5, rh ? 0x66E5484D : CARD);
        UI.center(g, "Reset", cx + 35, y + 6, rh ? 0xFFFF8080 : MUTED);
        if (in) hits.add(new Hit(cx, y, 70, 20, v -> {
            // Reset covers only the module's settings, not its enabled state.
            m.settings.forEach(Setting::reset);
            PrideVan.markDirty();
        }, false));

        if (m instanceof HudModule) {
            boolean eh = in && Render2D.inside(mx, my, cx + 76, y, 110, 20);
            Render2D.round(g, cx + 76, y, 110, 20, 5, eh ? 0xFF2F6FE0 : ACCENT);
            UI.center(g, "Move on screen", cx + 131, y + 6, 0xFFFFFFFF);
            if (in) hits.add(new Hit(cx + 76, y, 110, 20, v -> field_22787.method_1507(new HudEditorScreen(this)), false));
        }
        y += 24;
        // Returns the total height relative to the unscrolled top.
        return y - (cy - (int) scroll);
    }

    /**
     * Each row is 24 tall plus a 4 gap, with its control right-aligned to rx, 16 inside the
     * content edge.
     */
    private int row(class_332 g, int y, String label, boolean in, int mx, int my, Setting<?> s) {
        int h = 28;
        boolean hov = in && Render2D.inside(mx, my, cx, y, cw - 4, h - 4);
        Render2D.round(g, cx, y, cw - 4, h - 4, 6, hov ? CARD_HOVER : CARD);
        UI.text(g, label, cx + 10, y + 8, TEXT);
        int rx = cx + cw - 16;

        if (s instanceof Setting.Bool b) {
            float t = animate(b.get());
            int tw = 24, tx = rx - tw;
            Render2D.round(g, tx, y + 6, tw, 12, 6, Render2D.lerpColor(OFF, ACCENT, t));
            // The knob slides 12 across as t goes from 0 to 1.
            Render2D.round(g, tx + 1 + (int) (12 * t), y + 7, 10, 10, 5, 0xFFFFFFFF);
            // The whole row is the click target, not just the switch.
            if (in) hits.add(new Hit(cx, y, cw - 4, h - 4, v -> { b.toggle(); PrideVan.markDirty(); }, false));
        } else if (s instanceof Setting.Slider sl) {
            int tw = 130, tx = rx - tw - 44;
            Render2D.round(g, tx, y + 10, tw, 4, 2, OFF);
            // fill also places the knob; the bar is drawn at least 4 wide so a minimum value still
            // shows.
            int fill = (int) (tw * sl.fraction());
            Render2D.round(g, tx, y + 10, Math.max(fill, 4), 4, 2, ACCENT);
            Render2D.round(g, tx + fill - 5, y + 7, 10, 10, 5, 0xFFFFFFFF);
            String d = sl.display();
            Render2D.round(g, rx - 38, y + 4, 38, 16, 4, CARD_HOVER);
            UI.center(g, d, rx - 19, y + 8, TEXT);
            // The hit extends 4 past each end of the track, and the slider flag keeps it receiving
            // x while dragged.
            if (in) hits.add(new Hit(tx - 4, y + 2, tw + 8, 20, v -> {
                // x is mapped to a clamped 0..1 fraction. For example, a track at 200 with width
                // 130 and x at 265 gives 0.5, which sets the midpoint of min and max.
                double f = Math.max(0, Math.min(1, (v - tx) / tw));
                sl.set(sl.min + (sl.max - sl.min) * f);
                PrideVan.markDirty();
            }, true));
        } else if (s instanceof Setting.Action ac) {
            // Locked actions show lockedLabel with a star and register no hit.
            boolean locked = ac.locked.getAsBoolean();
            String v = locked ? ac.lockedLabel : ac.label.get();
            int tw = Math.max(90, UI.w(v) + 20), tx = rx - tw;
            boolean bh = in && !locked && Render2D.inside(mx, my, tx, y + 3, tw, 18);
            Render2D.round(g, tx, y + 3, tw, 18, 5, locked ? OFF : bh ? 0xFF4A80FF : ACCENT);
            if (locked) UI.icon(g, "star", tx + 6, y + 7, 9, MUTED);
            UI.center(g, v, tx + tw / 2 + (locked ? 5 : 0), y + 8, locked ? MUTED : 0xFFFFFFFF);
            if (in && !locked) hits.add(new Hit(tx, y + 3, tw, 18, val -> ac.run.run(), false));
        } else if (s instanceof Setting.Mode md) {
            String v = md.current();
            int tw = Math.max(90, UI.w(v) + 36), tx = rx - tw;
            Render2D.round(g, tx, y + 4, tw, 16, 5, CARD_HOVER);
            // Drawn chevrons bracket the value; the right one is the "back" icon rotated 180°.
            UI.icon(g, "back", tx + 4, y + 7, 10, MUTED);
            g.method_51448().pushMatrix();
            g.method_51448().translate(tx + tw - 4, y + 17);
            g.method_51448().rotate((float) Math.PI);
            UI.icon(g, "back", 0, 0, 10, MUTED);
            g.method_51448().popMatrix();
            // A value named Chroma is drawn in Render2D.chroma(0) instead of TEXT.
            UI.center(g, v, tx + tw / 2, y + 8, "Chroma".equals(v) ? Render2D.chroma(0) : TEXT);
            if (in) hits.add(new Hit(tx, y + 4, tw, 16, val -> {
                // A click on the left half steps back one option; a click on the right half steps
                // forward.
                md.cycle(val < tx + tw / 2.0 ? -1 : 1);
                PrideVan.markDirty();
            }, false));
        }
        return y + h;
    }

    // ------------------------------------------------------------------ stage

    private void renderStage(class_332 g, int mx, int my) {
        // The stage occupies the left 150 of the content area at full content height.
        int sx = cx, sy = cy, sh = ch;
        Render2D.round(g, sx, sy, 150, sh, 9, CARD);
        Render2D.border(g, sx, sy, 150, sh, 9, LINE);
        // A soft contact shadow under the model.
        Render2D.round(g, sx + 75 - 34, sy + sh - 48, 68, 10, 5, 0x50000000);
        // The mouse rectangle leaves out the bottom 28, which holds the caption text.
        stage = new int[]{ sx, sy, 150, sh - 28 };
        // The preview works in real pixels; hand it the stage rect in real coordinates.
        int s0x = (int) (sx * ui), s0y = (int) ((sy + 6) * ui);
        int s1x = (int) ((sx + 150) * ui), s1y = (int) ((sy + sh - 34) * ui);
        g.method_51448().pushMatrix();
        g.method_51448().scale(1f / ui, 1f / ui);
        // The model size is 80% of the stage height minus 40, in real pixels.
        preview.render(g, s0x, s0y, s1x, s1y, (sh - 40) * ui * 0.8f, (int) (mx * ui), (int) (my * ui));
        g.method_51448().popMatrix();

        String cap;
        // For non-cape types, the equipped accessory is looked up by type and stored id; no match
        // leaves acc null.
        Accessories.Item acc = tab == Tab.COSMETICS && !"cape".equals(cosType)
                ? Accessories.find(cosType, Cosmetics.equipped().get(cosType)) : null;
        if (tab == Tab.COSMETICS && !"cape".equals(cosType)) {
            // The Tiny Me companion is not in the catalog, so it is named directly when its id is
            // equipped.
            cap = acc != null ? acc.name()
                    : "companion".equals(cosType) && "tiny_me".equals(Cosmetics.equipped().companion()) ? "Tiny Me" : "None";
        } else if (tab == Tab.COSMETICS) {
            Cosmetics.Cape c = Cosmetics.current();
            cap = c != null ? c.name() + " Cape" : "No cape";
        } else {
            Emotes.Emote e = selectedEmote;
            cap = e != null ? e.name : "Pick an emote";
        }
        UI.centerBold(g, cap, sx + 75, sy + sh - 24, TEXT);
        if (tab == Tab.COSMETICS && !"cape".equals(cosType)) {
            UI.center(g, acc != null ? acc.rarity() : "Default", sx + 75, sy + sh - 13,
                    acc != null ? rarityColor(acc.rarity()) : FAINT);
        } else if (tab == Tab.COSMETICS) {
            Cosmetics.Cape c = Cosmetics.current();
            String sub = c != null ? c.rarity() : "Default";
            UI.center(g, sub, sx + 75, sy + sh - 13, c != null ? rarityColor(c.rarity()) : FAINT);
        } else {
            // Playing needs a selected emote and a non-null field_1724; the captions treat a null
            // field_1724 as not being in a world.
            boolean canPlay = field_22787.field_1724 != null && selectedEmote != null;
            String sub = canPlay ? "Play in world"
                    : (field_22787.field_1724 == null ? "Preview  •  join a world to play" : "Click one to preview");
            if (canPlay) {
                int bw = 90, bx = sx + 75 - bw / 2, by = sy + sh - 14;
                boolean bh = Render2D.inside(mx, my, bx, by - 2, bw, 13);
                UI.center(g, "▶ " + sub, sx + 75, by, bh ? 0xFFBFDBFE : 0xFF60A5FA);
                // Playing closes the menu first, then starts the emote.
                hits.add(new Hit(bx, by - 2, bw, 13, v -> {
                    // The emote is read into a local before method_25419 runs, because that call
                    // clears the preview and leaves the screen.
                    Emotes.Emote emote = selectedEmote;
                    method_25419();
                    Emotes.play(emote);
                }, false));
            } else UI.center(g, sub, sx + 75, sy + sh - 13, FAINT);
        }
    }

    // ------------------------------------------------------------------ cosmetics

    /** When set, the Cosmetics tab opens on this type (e.g. "hat"). */
    public static String openType = null;
    /**
     * Read from openType once at construction; defaults to capes.
     */
    private String cosType = openType != null ? openType : "cape";

    /**
     * Pairs of type id and pill label. The id is the key for equipped lookups, catalog entries,
     * NitroApi.canUse and thumbnail names.
     */
    private static final String[][] COS_TYPES = {
            {"cape", "Capes"}, {"hat", "Hats"}, {"wings", "Wings"}, {"shoes", "Sneakers"},
            {"pet", "Pets"}, {"body", "Bodywear"}, {"companion", "Tiny Me"}
    };

    private int renderCosmetics(class_332 g, int mx, int my) {
        // The grid uses the width to the right of the 150 stage and a 10 gap.
        int gx = cx + 150 + 10, gw = cw - 150 - 10;
        boolean in = inContent(mx, my);
        int top = cy - (int) scroll;

        // Type pills across the top (scrolls with the content).
        int segW = (gw - (COS_TYPES.length - 1) * 4) / COS_TYPES.length;
        // Seven pills share gw with six gaps of 4; for example, gw 335 gives (335 - 24) / 7 = 44
        // each.
        for (int i = 0; i < COS_TYPES.length; i++) {
            final String[] ct = COS_TYPES[i];
            int x = gx + i * (segW + 4);
            boolean on = ct[0].equals(cosType), hv = in && Render2D.inside(mx, my, x, top, segW, 22);
            Render2D.round(g, x, top, segW, 22, 6, on ? ACCENT : hv ? CARD_HOVER : CARD);
            UI.centerBold(g, ct[1], x + segW / 2, top + 7, on ? 0xFFFFFFFF : hv ? TEXT : MUTED);
            if (in) hits.add(new Hit(x, top, segW, 22, v -> {
                cosType = ct[0];
                scroll = scrollTarget = 0;
                // Capes and wings turn the model to show the back (160), sneakers use -35, and the
                // remaining types face the front.
                preview.yaw = "cape".equals(ct[0]) || "wings".equals(ct[0]) ? 160f : "shoes".equals(ct[0]) ? -35f : -20f;
            }, false));
        }
        // Content below the pills begins 30 lower, and the accessory path adds those 30 to its own
        // grid height.
        int y0 = top + 30;

        // Every type other than capes uses the accessory card grid.
        if (!"cape".equals(cosType)) return 30 + renderAccessoryCards(g, mx, my, gx, gw, y0, in);

        Cosmetics.Cape cur = Cosmetics.current();
        // "Show cape design on elytra" toggle.
        boolean eh = in && Render2D.inside(mx, my, gx, y0, gw, 24);
        Render2D.round(g, gx, y0, gw, 24, 6, eh ? CARD_HOVER : CARD);
        UI.icon(g, "star", gx + 8, y0 + 7, 10, 0xFF93C5FD);
        UI.text(g, "Show cape design on elytra", gx + 24, y0 + 8, TEXT);
        float t = animate(Cosmetics.elytra);
        Render2D.round(g, gx + gw - 32, y0 + 6, 24, 12, 6, Render2D.lerpColor(OFF, ACCENT, t));
        Render2D.round(g, gx + gw - 31 + (int) (12 * t), y0 + 7, 10, 10, 5, 0xFFFFFFFF);
        // Flipping the elytra flag saves cosmetics immediately rather than waiting for Config.save
        // on close.
        if (in) hits.add(new Hit(gx, y0, gw, 24, v -> { Cosmetics.elytra = !Cosmetics.elytra; Cosmetics.save(); }, false));

        // Tile grid of capes; the first tile is "None".
        int gap = 7, minW = 74, cardH = 104;
        // Columns fit 74-wide minimum cards with gaps of 7; for example, gw 335 gives 342 / 81 = 4
        // columns, each (335 - 21) / 4 = 78 wide.
        int cols = Math.max(1, (gw + gap) / (minW + gap));
        int cardW = (gw - gap * (cols - 1)) / cols;
        List<Cosmetics.Cape> items = new ArrayList<>();
        // A leading null stands for None, which counts as equipped when Cosmetics.current() is
        // null.
        items.add(null);
        items.addAll(Cosmetics.CAPES);
        int y1 = y0 + 32;
        for (int i = 0; i < items.size(); i++) {
            final Cosmetics.Cape c = items.get(i);
            int x = gx + (i % cols) * (cardW + gap), y = y1 + (i / cols) * (cardH + gap);
            // Each cape is checked through NitroApi.canUse; locked capes are dimmed, never shown
            // as equipped, and take no click.
            boolean locked = c != null && !NitroApi.canUse("cape", c.id());
            boolean equipped = c == null ? cur == null : c.id().equals(Cosmetics.cape) && !locked;
            boolean hov = in && Render2D.inside(mx, my, x, y, cardW, cardH);
            // animate runs before the visibility skip, so slots stay aligned while scrolling.
            float h = animate(hov), on = animate(equipped);
            if (y > cy + ch || y + cardH < cy) continue;
            Render2D.round(g, x, y, cardW, cardH, 7, Render2D.lerpColor(CARD, CARD_HOVER, h));
            if (on > 0.01f) Render2D.border(g, x, y, cardW, cardH, 7, Render2D.alpha(ACCENT, on));
            int iw = 36, ih = 58, ix = x + cardW / 2 - iw / 2, iy = y + 9 - (int) (h * 2);
            if (c != null) {
                // Drop shadow behind the cape art.
                Render2D.shadow(g, ix, iy, iw, ih, 3, 6, 0x78);
                int k = c.res();
                // Every texture-space number is multiplied by c.res(), so the same proportional
                // region is cut from higher-resolution cape textures.
                g.method_25293(class_10799.field_56883, c.texture(), ix, iy, k, k, iw, ih, 10 * k, 16 * k, 64 * k, 32 * k, locked ? 0x66FFFFFF : 0xFFFFFFFF);
                // Animated capes get a LIVE badge in the corner.
                if (c.animated()) { Render2D.round(g, x + 5, y + 5, 30, 10, 5, 0xCC2F6BFF); UI.text(g, "LIVE", x + 9, y + 6, 0xFFFFFFFF); }
                UI.center(g, trim(c.name(), cardW - 8), x + cardW / 2, y + 74, locked ? MUTED : TEXT);
                rarityTag(g, locked ? "Locked" : c.rarity(), x + cardW / 2, y + 86);
            } else {
                Render2D.border(g, ix, iy, iw, ih, 4, 0x26FFFFFF);
                UI.icon(g, "close", ix + iw / 2 - 6, iy + ih / 2 - 6, 12, 0xFF3F4757);
                UI.center(g, "None", x + cardW / 2, y + 74, TEXT);
                UI.center(g, "Default", x + cardW / 2, y + 88, FAINT);
            }
            if (on > 0.01f) {
                Render2D.round(g, x + cardW - 15, y + 5, 10, 10, 5, Render2D.alpha(ACCENT, on));
                UI.icon(g, "star", x + cardW - 13, y + 7, 6, Render2D.alpha(0xFFFFFFFF, on));
            }
            if (in && !locked) hits.add(new Hit(x, y, cardW, cardH, v -> {
                // Choosing None equips the id "none", and the preview turns to the back to show
                // the result.
                Cosmetics.equip(c == null ? "none" : c.id());
                preview.yaw = 160f;
            }, false));
        }
        int rows = (items.size() + cols - 1) / cols;
        // 62 covers the 30 taken by the pills and the 32 taken by the elytra toggle above the
        // grid.
        return 62 + rows * (cardH + gap);
    }

    /** Wearable grid for every non-cape type (hats, wings, sneakers, pets, bodywear, companion). */
    private int renderAccessoryCards(class_332 g, int mx, int my, int gx, int gw, int y0, boolean in) {
        // The same column sizing as the cape grid, with 92-tall cards.
        int gap = 7, minW = 74, cardH = 92;
        int cols = Math.max(1, (gw + gap) / (minW + gap));
        int cardW = (gw - gap * (cols - 1)) / cols;
        List<Accessories.Item> items = new ArrayList<>();
        items.add(null);
        // Companion has a single fixed entry built here; other types read Accessories.CATALOG,
        // which gives an empty list for unknown types.
        if ("companion".equals(cosType)) items.add(new Accessories.Item("companion", "tiny_me", "Tiny Me", "Legendary", List.of(), List.of(), false, false, List.of(), null, 1f, null));
        else items.addAll(Accessories.CATALOG.getOrDefault(cosType, List.of()));
        // The equipped id for this type; "none" marks the None card as equipped.
        String current = Cosmetics.equipped().get(cosType);
        // The icon drawn on a colour swatch when no thumbnail exists, chosen by type.
        String icon = switch (cosType) { case "hat" -> "user"; case "wings" -> "star"; case "pet" -> "mod-totems"; case "body" -> "hanger"; case "companion" -> "user"; default -> "mod-speed"; };
        for (int i = 0; i < items.size(); i++) {
            Accessories.Item it = items.get(i);
            int x = gx + (i % cols) * (cardW + gap), y = y0 + (i / cols) * (cardH + gap);
            boolean locked = it != null && !NitroApi.canUse(cosType, it.id());
            boolean equipped = it == null ? "none".equals(current) : it.id().equals(current);
            boolean hov = in && Render2D.inside(mx, my, x, y, cardW, cardH);
            // animate runs before the visibility skip, so slots stay aligned while scrolling.
            float h = animate(hov), on = animate(equipped);
            if (y > cy + ch || y + cardH < cy) continue;
            Render2D.round(g, x, y, cardW, cardH, 7, Render2D.lerpColor(CARD, CARD_HOVER, h));
            if (on > 0.01f) Render2D.border(g, x, y, cardW, cardH, 7, Render2D.alpha(ACCENT, on));
            int ts = 52, tx = x + cardW / 2 - ts / 2, ty = y + 5 - (int) (h * 2);
            if (it != null) {
                // A thumbnail replaces the swatch whenever its resource exists.
                class_2960 pic = thumb(cosType, it.id());
                if (pic != null) {
                    g.method_25293(class_10799.field_56883, pic, tx, ty, 0f, 0f, ts, ts, 128, 128, 128, 128, locked ? 0x66FFFFFF : 0xFFFFFFFF);
                } else {
                    // No thumbnail: a flat swatch in the item's color with a type icon.
                    int c0 = it.color();
                    Render2D.shadow(g, tx, ty, ts, ts, 9, 6, 0x6E);
                    // Locked items draw the swatch at 40% alpha.
                    Render2D.round(g, tx, ty, ts, ts, 9, Render2D.alpha(c0, locked ? 0.4f : 1f));
                    Render2D.border(g, tx, ty, ts, ts, 9, 0x33FFFFFF);
                    UI.icon(g, icon, tx + ts / 2 - 7, ty + ts / 2 - 9, 14, 0xCCFFFFFF);
                }
                UI.center(g, trim(it.name(), cardW - 8), x + cardW / 2, y + 60, locked ? MUTED : TEXT);
                rarityTag(g, locked ? "Locked" : it.rarity(), x + cardW / 2, y + 73);
            } else {
                Render2D.border(g, tx, ty, ts, ts, 9, 0x26FFFFFF);
                UI.icon(g, "close", tx + ts / 2 - 6, ty + ts / 2 - 6, 12, 0xFF3F4757);
                UI.center(g, "None", x + cardW / 2, y + 60, TEXT);
                UI.center(g, "Default", x + cardW / 2, y + 74, FAINT);
            }
            if (on > 0.01f) {
                Render2D.round(g, x + cardW - 15, y + 5, 10, 10, 5, Render2D.alpha(ACCENT, on));
                UI.icon(g, "star", x + cardW - 13, y + 7, 6, Render2D.alpha(0xFFFFFFFF, on));
            }
            // Captured as final for the click handler; the None card equips "none".
            final String id = it == null ? "none" : it.id();
            if (in && !locked) hits.add(new Hit(x, y, cardW, cardH, v -> Cosmetics.equip(cosType, id), false));
        }
        int rows = (items.size() + cols - 1) / cols;
        // Unlike the mod list, this height keeps the trailing gap.
        return rows * (cardH + gap);
    }

    /**
     * Caches thumbnail lookups. Optional lets misses be stored too, because computeIfAbsent stores
     * nothing when its function returns null.
     */
    private static final Map<String, Optional<class_2960>> THUMBS = new HashMap<>();

    /** Painted item art for a cosmetic (`textures/thumbs/<type>_<id>.png`), or null to fall back
     *  to a flat-color swatch. Existence is checked once and cached. */
    private static class_2960 thumb(String type, String id) {
        // The key is type_id, and the same string forms the file name under textures/thumbs.
        return THUMBS.computeIfAbsent(type + "_" + id, k -> {
            class_2960 rid = class_2960.method_60655("pridevan", "textures/thumbs/" + k + ".png");
            return class_310.method_1551().method_1478()
                    .method_14486(rid).isPresent() ? Optional.of(rid) : Optional.empty();
        }).orElse(null);
    }

    /** A rarity name on a faint tinted pill, so the label reads whatever the item's color. */
    private void rarityTag(class_332 g, String r, int centerX, int y) {
        // Locked and Exclusive get their own colours before the shared rarity table is consulted.
        int rc = "Locked".equals(r) ? FAINT : "Exclusive".equals(r) ? 0xFFF0ABFC : rarityColor(r);
        int rw = UI.w(r);
        // The pill is the text width plus 5 on each side, filled with the colour at 14% alpha.
        Render2D.round(g, centerX - rw / 2 - 5, y, rw + 10, 12, 6, Render2D.alpha(rc, 0.14f));
        UI.center(g, r, centerX, y + 2, rc);
    }

    private static int rarityColor(String r) {
        // Unknown rarities, including Default, fall through to grey.
        return switch (r) {
            case "Legendary" -> 0xFFFBBF24;
            case "Epic" -> 0xFFC084FC;
            case "Rare" -> 0xFF60A5FA;
            case "Signature" -> 0xFF5EEAD4;
            default -> 0xFF9CA3AF;
        };
    }

    // ------------------------------------------------------------------ emotes

    private int renderEmotes(class_332 g, int mx, int my) {
        int gx = cx + 150 + 10, gw = cw - 150 - 10;
        boolean in = inContent(mx, my);
        int top = cy - (int) scroll; // scrolls with the content
        int gap = 6, minW = 104, cardH = 34;
        // For example, gw 335 gives 341 / 110 = 3 columns, each (335 - 12) / 3 = 107 wide.
        int cols = Math.max(1, (gw + gap) / (minW + gap));
        int cardW = (gw - gap * (cols - 1)) / cols;
        int y = top;
        String[] kinds = {"dance", "gesture", "pose"};
        String[] labels = {"DANCES", "GESTURES", "POSES"};
        // Sections follow the fixed order dance, gesture, pose; a kind with no usable emotes is
        // skipped and takes no space.
        for (int k = 0; k < kinds.length; k++) {
            List<Emotes.Emote> list = new ArrayList<>();
            for (Emotes.Emote e : Emotes.usable()) if (e.kind.equals(kinds[k])) list.add(e);
            if (list.isEmpty()) continue;
            // Sections after the first get 4 extra spacing above them.
            if (k > 0) y += 4;
            for (int i = 0; i < list.size(); i++) {
                final Emotes.Emote e = list.get(i);
                int x = gx + (i % cols) * (cardW + gap), yy = y + (i / cols) * (cardH + gap);
                // Selection is by identity with selectedEmote.
                boolean sel = e == selectedEmote, hov = in && Render2D.inside(mx, my, x, yy, cardW, cardH);
                float h = animate(hov), on = animate(sel);
                Render2D.round(g, x, yy, cardW, cardH, 6, Render2D.lerpColor(Render2D.lerpColor(CARD, CARD_HOVER, h), 0x402F6BFF, on));
                if (on > 0.01f) Render2D.border(g, x, yy, cardW, cardH, 6, Render2D.alpha(ACCENT, on));
                Render2D.round(g, x + 7, yy + 7, 20, 20, 5, Render2D.lerpColor(CARD_HOVER, ACCENT, on));
                String icon = sel ? "play" : switch (e.kind) { case "pose" -> "star"; case "gesture" -> "user"; default -> "dance"; };
                UI.icon(g, icon, x + 12, yy + 12, 10, Render2D.lerpColor(Render2D.lerpColor(0xFF6E7A90, 0xFFFFFFFF, h), 0xFF93C5FD, on));
                UI.text(g, trim(e.name, cardW - 40), x + 33, yy + 9, TEXT);
                // oneShot is checked first; otherwise a positive duration reads as Short loop and
                // anything else as Loops.
                UI.text(g, e.oneShot() ? "Once" : e.duration > 0 ? "Short loop" : "Loops", x + 33, yy + 20, FAINT);
                // Selecting previews the emote at once and turns the model to the front.
                if (in) hits.add(new Hit(x, yy, cardW, cardH, v -> { selectedEmote = e; Emotes.setPreview(e); preview.yaw = -20f; }, false));
            }
            // Each section adds its rows of 40 plus 6 below; for example, 5 emotes in 3 columns
            // add 2 * 40 + 6 = 86.
            y += (list.size() + cols - 1) / cols * (cardH + gap) + 6;
        }
        return y - top;
    }

    // ------------------------------------------------------------------ helpers

    private String trim(String s, int w) {
        // A string that fits is returned unchanged. Otherwise characters are dropped from the end
        // until s plus ".." fits, always keeping at least one character even if it is still too
        // wide.
        if (UI.w(s) <= w) return s;
        while (s.length() > 1 && UI.w(s + "..") > w) s = s.substring(0, s.length() - 1);
        return s + "..";
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        // Any press clears search focus first; a press on the search box sets it again through its
        // hit.
        searchFocused = false;
        double x = event.comp_4798() / ui, y = event.comp_4799() / ui; // virtual coordinates
        // Only button 0 is handled; other buttons return false after focus is cleared.
        if (event.method_74245() != 0) return false;
        // Hits are searched from the end, so later-drawn ones, such as the gear over its card,
        // take priority.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit h = hits.get(i);
            if (Render2D.inside(x, y, h.x, h.y, h.w, h.h)) {
                h.click.accept(x);
                // A slider hit stays active for method_25403 until release.
                if (h.slider) dragging = h;
                return true;
            }
        }
        // With no hit, a press on the stage starts a preview drag. stage is null until a non-Mods
        // tab has rendered.
        if (tab != Tab.MODS && stage != null && Render2D.inside(x, y, stage[0], stage[1], stage[2], stage[3])) {
            preview.mouseDown(x, y, stage[0], stage[1], stage[0] + stage[2], stage[1] + stage[3]);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(class_11909 event, double dx, double dy) {
        // Slider drags receive x in virtual units, the same as the initial press.
        if (dragging != null) { dragging.click.accept(event.comp_4798() / ui); return true; }
        if (preview.dragging()) { preview.mouseDrag(event.comp_4798() / ui); return true; }
        return super.method_25403(event, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Release ends both kinds of drag unconditionally.
        dragging = null;
        preview.mouseUp();
        return super.method_25406(event);
    }

    @Override
    public boolean method_25401(double x, double y, double h, double v) {
        // Only the vertical amount v is used, at 30 virtual pixels per unit, clamped to the
        // current maxScroll.
        scrollTarget = Math.max(0, Math.min(maxScroll, scrollTarget - v * 30));
        return true;
    }

    @Override
    public boolean method_25400(class_11905 event) {
        // On the Mods tab every accepted character goes to the search, focused or not, up to 32
        // characters; typing also leaves a settings view.
        if (tab == Tab.MODS && event.method_74227() && query.length() < 32) {
            searchFocused = true;
            query = query + event.method_74226();
            settingsFor = null;
            scrollTarget = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Backspace deletes the last character, but only while the search is focused.
        if (searchFocused && event.comp_4795() == GLFW.GLFW_KEY_BACKSPACE) { if (!query.isEmpty()) query = query.substring(0, query.length() - 1); return true; }
        // With focus, Escape clears the query and unfocuses. Without focus it returns from a
        // settings view to the list, and only otherwise falls through.
        if (searchFocused && event.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { searchFocused = false; query = ""; return true; }
        if (event.comp_4795() == GLFW.GLFW_KEY_ESCAPE && settingsFor != null) { settingsFor = null; return true; }
        // Right Shift closes the menu in every state, even while typing.
        if (event.comp_4795() == GLFW.GLFW_KEY_RIGHT_SHIFT) { method_25419(); return true; }
        return super.method_25404(event);
    }

    @Override
    public void method_25419() {
        // Closing persists the config, stops the emote preview and returns to parent.
        Config.save();
        Emotes.setPreview(null);
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
