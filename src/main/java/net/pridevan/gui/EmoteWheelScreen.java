/*
 * Shows the usable emotes from Emotes as a ring of eight slices per page and works out which slice
 * is hovered from the cursor's angle around the centre. An emote is played when the emote key is
 * released (unless the wheel is sticky), on a click, or when a number key is pressed. Each frame,
 * rendering recomputes hovered, which select() then reads, and pushes the hovered emote to Emotes
 * as the preview. The preview is cleared on init and on close, so it never outlives the screen.
 * The open fade, the slice highlights and the page dots are eased a little each frame from the
 * time since opening and the current state.
 */
package net.pridevan.gui;

import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.pridevan.PrideVan;
import net.pridevan.compat.Compat;
import net.pridevan.cosmetics.Emotes;
import org.lwjgl.glfw.GLFW;

/**
 * Radial emote wheel. Hold B to open, select by hovering, release to play.
 * Centre shows a full body preview of you performing the highlighted emote.
 */
public class EmoteWheelScreen extends class_437 {
    private static final class_2960 SLICE = class_2960.method_60655("pridevan", "textures/gui/wheel.png");
    private static final class_2960 DISC = class_2960.method_60655("pridevan", "textures/gui/disc.png");
    private static final int SLOTS = 8; // emotes per page

    private final boolean sticky; // stays open after the emote key is released
    private final long opened = System.currentTimeMillis();
    /**
     * Highlight level of each slot, from 0 to 1, eased toward whether that slot is hovered.
     */
    private final float[] hoverAnim = new float[SLOTS];
    /**
     * -1 means that no slot is hovered.
     */
    private int hovered = -1;
    private int page = 0;
    /**
     * Follows page smoothly and drives only the page dot animation.
     */
    private float pageAnim = 0;
    private PlayerPreview preview;

    public EmoteWheelScreen() {
        this(false);
    }

    public EmoteWheelScreen(boolean sticky) {
        super(class_2561.method_43470("Emotes"));
        this.sticky = sticky;
    }

    @Override
    protected void method_25426() {
        preview = new PlayerPreview(PlayerPreview.accountSkin(), 0f);
        // Clears any preview left over from earlier use.
        Emotes.setPreview(null);
    }

    private int pages() {
        // This is ceiling division. For example, 9 emotes give 2 pages. Zero emotes still give 1
        // page, which keeps the modulo in scrolling from dividing by zero.
        return Math.max(1, (Emotes.usable().size() + SLOTS - 1) / SLOTS);
    }

    /** Emote on the current page at {@code slot}, or {@code null} if empty. */
    private Emotes.Emote at(int slot) {
        int idx = page * SLOTS + slot;
        // A negative slot, or an index past the end of the list on the last page, gives null.
        return slot >= 0 && idx < Emotes.usable().size() ? Emotes.usable().get(idx) : null;
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // The backdrop gradient fades in over 160 ms.
        float a = Math.min(1, (System.currentTimeMillis() - opened) / 160f);
        g.method_25296(0, 0, field_22789, field_22790, Render2D.alpha(0x8C05070B, a), Render2D.alpha(0xB005070B, a));
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        float open = Math.min(1, (System.currentTimeMillis() - opened) / 200f);
        // Cubic ease-out, so the opening slows toward its end. Halfway through (0.5) it has
        // already reached 0.875.
        open = 1 - (1 - open) * (1 - open) * (1 - open);
        // Each frame moves 30% of the remaining distance toward the current page.
        pageAnim += (page - pageAnim) * 0.3f;

        int cx = field_22789 / 2, cy = field_22790 / 2 + 4;
        // The radius is capped at 140 or 38% of the shorter screen side, and grows from 88% to
        // full size as the wheel opens.
        int radius = (int) (Math.min(140, Math.min(field_22789, field_22790) * 0.38f) * (0.88f + 0.12f * open));
        int inner = (int) (radius * 0.40f);

        // Hover slot under the cursor.
        double dx = mouseX - cx, dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        hovered = -1;
        // A cursor near the centre selects nothing.
        if (dist > inner * 0.85) {
            // Adding a quarter turn puts angle 0 straight up, which is where slice 0 and its label
            // are placed.
            double ang = Math.atan2(dy, dx) + Math.PI / 2;
            if (ang < 0) ang += Math.PI * 2;
            // Rounding picks the nearest slice centre, and the modulo folds a full turn back to
            // slot 0. For example, 6.1 rad / 0.785 ≈ 7.77 rounds to 8, which becomes slot 0.
            int slot = (int) Math.round(ang / (Math.PI * 2 / SLOTS)) % SLOTS;
            if (at(slot) != null) hovered = slot;
        }

        Emotes.Emote hov = hovered >= 0 ? at(hovered) : null;
        // The preview is only updated when the hovered emote actually changes.
        if (hov != Emotes.preview()) Emotes.setPreview(hov);

        Render2D.shadow(g, cx - radius, cy - radius, radius * 2, radius * 2, radius, 18, (int) (110 * open));

        for (int s = 0; s < SLOTS; s++) {
            Emotes.Emote em = at(s);
            hoverAnim[s] += ((s == hovered ? 1f : 0f) - hoverAnim[s]) * 0.35f;
            float h = hoverAnim[s];
            // A hovered slice reaches out up to 6 px beyond the radius.
            int extend = (int) (radius + h * 6);
            float angle = (float) (s * Math.PI * 2 / SLOTS);

            // Empty slots are still drawn, but more transparent.
            int base = em != null ? 0xD90E1117 : 0x660E1117;
            int col = Render2D.lerpColor(base, 0xF02F6FE8, h);

            g.method_51448().pushMatrix();
            g.method_51448().translate(cx, cy);
            g.method_51448().rotate(angle);
            g.method_25293(class_10799.field_56883, SLICE, -extend, -extend, 0, 0,
                    extend * 2, extend * 2, 512, 512, 512, 512, Render2D.alpha(col, open));
            g.method_51448().popMatrix();

            if (em == null) continue;

            // Icon and label halfway between the inner disc and the slice edge.
            double ta = angle - Math.PI / 2;
            // The icon and label sit at the midpoint of the inner radius and the slice extent.
            int ir = (int) ((extend + inner) * 0.5f);
            int tx = cx + (int) (Math.cos(ta) * ir), ty = cy + (int) (Math.sin(ta) * ir);
            String kind = switch (em.kind) { case "pose" -> "star"; case "gesture" -> "user"; default -> "dance"; };
            int textCol = Render2D.alpha(Render2D.lerpColor(0xFFC4CBD8, 0xFFFFFFFF, h), open);
            UI.icon(g, kind, tx - 6, ty - 14, 12,
                    Render2D.alpha(Render2D.lerpColor(0xFF6E7A90, 0xFFFFFFFF, h), open));
            String name = em.name;
            // The label is shrunk to fit within 62% of the radius and is never enlarged. Math.max
            // guards against a zero width.
            float scale = Math.min(1, (radius * 0.62f) / Math.max(1, UI.w(name)));
            int w = (int) (UI.w(name) * scale);
            UI.scaled(g, UI.t(name), tx - w / 2, ty + 2, scale, textCol);
        }

        Render2D.round(g, cx - inner + 3, cy - inner + 3, inner * 2 - 6, inner * 2 - 6, inner - 3, Render2D.alpha(0xF0080A0E, open));
        Render2D.border(g, cx - inner + 3, cy - inner + 3, inner * 2 - 6, inner * 2 - 6, inner - 3, Render2D.alpha(0x22FFFFFF, open));

        // Player preview, clipped to the inner disc.
        g.method_44379(cx - inner + 4, cy - inner + 4, cx + inner - 4, cy + inner - 4);
        int ph = (int) (inner * 1.45f);
        // The preview sways by up to 18 either way while an emote is hovered, and faces forward
        // otherwise.
        preview.yaw = hov != null ? (float) Math.sin(System.currentTimeMillis() / 900.0) * 18 : 0;
        preview.render(g, cx - inner, cy - ph / 2 + 4, cx + inner, cy + ph / 2 + 4, ph, cx, cy - 40);
        g.method_44380();

        String title = hov != null ? hov.name : "Emotes";
        UI.scaled(g, UI.b(title), cx - (int) (UI.wb(title) * 1.5f) / 2, cy - radius - 34, 1.5f, Render2D.alpha(0xFFFFFFFF, open));
        String sub = hov != null ? capital(hov.kind) + (hov.oneShot() ? "  •  plays once" : "  •  loops until you move") : "Hover a slice, release B to play";
        UI.center(g, sub, cx, cy - radius - 16, Render2D.alpha(0xFF8D95A7, open));

        int pg = pages();
        if (pg > 1) {
            // Dots are spaced 14 px apart and are 8 px wide, and dw is the total width of the row.
            // For example, 3 pages give 36.
            int dw = pg * 14 - 6, dx0 = cx - dw / 2, dy0 = cy + radius + 16;
            for (int i = 0; i < pg; i++) {
                // on is 1 at the current page and falls linearly to 0 one page away. It widens the
                // dot to up to 14 px, and the x offset keeps the dot centred.
                float on = Math.max(0, 1 - Math.abs(pageAnim - i));
                int w = 8 + (int) (6 * on);
                Render2D.round(g, dx0 + i * 14 - (w - 8) / 2, dy0, w, 4, 2, Render2D.lerpColor(0x55FFFFFF, 0xFF3B82F6, on));
            }
            UI.center(g, "Scroll for more emotes", cx, dy0 + 12, Render2D.alpha(0xFF5B6375, open));
        }
    }

    private static String capital(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    @Override
    public boolean method_25401(double x, double y, double horizontal, double vertical) {
        int pg = pages();
        // Scrolling down goes to the next page and wraps around. Adding pg before the modulo keeps
        // the result from going negative.
        if (vertical < 0) page = (page + 1) % pg;
        else if (vertical > 0) page = (page - 1 + pg) % pg;
        return true;
    }

    @Override
    public void method_25393() {
        // Releasing the emote key plays the hovered emote unless the wheel is sticky.
        if (sticky || Compat.isKeyDown(PrideVan.emoteKeyCode())) return;
        select();
    }

    private void select() {
        Emotes.Emote e = hovered >= 0 ? at(hovered) : null;
        // The screen closes first, which clears the preview, before the chosen emote starts.
        method_25419();
        if (e != null) {
            Emotes.play(e);
        }
    }

    @Override
    public void method_25419() {
        Emotes.setPreview(null);
        super.method_25419();
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        // When the event's button value is 1, the wheel closes without playing. Any other click
        // plays the hovered emote, if there is one.
        if (event.method_74245() == 1) { method_25419(); return true; }
        select();
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Keys 1..8 select directly.
        if (event.comp_4795() >= GLFW.GLFW_KEY_1 && event.comp_4795() <= GLFW.GLFW_KEY_8) {
            // Keys 1 to 8 map to slots 0 to 7 on the current page. A key for an empty slot is
            // consumed but leaves the wheel open.
            Emotes.Emote em = at(event.comp_4795() - GLFW.GLFW_KEY_1);
            if (em != null) {
                method_25419();
                Emotes.play(em);
            }
            return true;
        }
        return super.method_25404(event);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
