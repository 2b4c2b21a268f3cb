/*
 * Lets the user reposition and resize HUD modules over the live game view. Render draws every
 * enabled module at its stored position with a dashed outline and highlights the one under the
 * cursor. A press records which module was grabbed and where inside it the cursor landed. Each
 * drag event then converts the cursor into a new top-left corner, snaps it, and stores it back
 * with setScreenPos. Release marks the config dirty, the scroll wheel changes scale in 5% steps,
 * and closing saves the config and returns to the parent screen.
 */
package net.pridevan.gui;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.pridevan.Config;
import net.pridevan.PrideVan;
import net.pridevan.module.HudModule;
import net.pridevan.module.ModuleManager;

import org.lwjgl.glfw.GLFW;

/** Drag HUD elements to move (snap center lines, edge snap), scroll to resize. */
public class HudEditorScreen extends class_437 {

    /**
     * Snap tolerance in pixels: a coordinate snaps only when it is less than 4 px from the target,
     * so a difference of 3 snaps and 4 does not.
     */
    private static final int SNAP = 4;
    private final class_437 parent;
    private HudModule dragging;
    /**
     * Cursor position relative to the dragged module's top-left corner, captured on press, so the
     * module keeps the same point under the cursor during a drag instead of jumping its corner to
     * the cursor.
     */
    private int offX, offY;
    /**
     * Set by the drag handler when the centre snap fired on that axis; render reads them to draw
     * the blue centre guide lines.
     */
    private boolean snapX, snapY;

    public HudEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Nitro HUD Editor"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // On a fresh config the default layout is computed once from the current screen size, then
        // the flag is cleared and markDirty is called so the layout is persisted.
        if (Config.fresh) {
            ModuleManager.defaultLayout(this.field_22789, this.field_22790);
            Config.fresh = false;
            PrideVan.markDirty();
        }
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        // Light dim + grid (keeps world/HUD visible while editing)
        g.method_25294(0, 0, this.field_22789, this.field_22790, 0x60000000);
        // Faint 1 px grid lines every 20 px in both directions, drawn over the dimmed background.
        int step = 20;
        for (int x = 0; x < this.field_22789; x += step) {
            g.method_25294(x, 0, x + 1, this.field_22790, 0x0CFFFFFF);
        }
        for (int y = 0; y < this.field_22790; y += step) {
            g.method_25294(0, y, this.field_22789, y + 1, 0x0CFFFFFF);
        }
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);

        // Snap guides while dragging
        if (dragging != null) {
            // Guides are drawn only during a drag, and only on the axes whose centre snap matched
            // in the most recent drag event.
            if (snapX) g.method_25294(this.field_22789 / 2, 0, this.field_22789 / 2 + 1, this.field_22790, 0xAA60A5FA);
            if (snapY) g.method_25294(0, this.field_22790 / 2, this.field_22789, this.field_22790 / 2 + 1, 0xAA60A5FA);
        }

        // Draw each enabled module with its editor outline; hovered or dragged
        // modules also get a highlight and their name and scale.
        HudModule hover = at(mouseX, mouseY);
        for (HudModule m : ModuleManager.HUD) {
            if (!shown(m)) continue;
            PrideVan.drawModule(g, m, this.field_22789, this.field_22790, true);

            int x = m.screenX(this.field_22789), y = m.screenY(this.field_22790);
            boolean active = m == hover || m == dragging;
            // The hover wash and the dashed outline both extend past the scaled box, by 1 px and 2
            // px respectively, so the outline stays visible around the content.
            if (active) g.method_25294(x - 1, y - 1, x + m.scaledW() + 1, y + m.scaledH() + 1, 0x223B82F6);
            Render2D.dashed(g, x - 2, y - 2, m.scaledW() + 4, m.scaledH() + 4,
                    active ? 0xFF60A5FA : 0x66FFFFFF);
            if (active) {
                // The label sits 12 px above the box, clamped to y 0 near the top edge; a scale of
                // 1.25 is shown as "125%".
                g.method_51433(this.field_22793, m.name + "  " + String.format("%.0f%%", m.scale.get() * 100),
                        x, Math.max(0, y - 12), 0xFF60A5FA, true);
            }
        }

        // Bottom bar with a "Mod Menu" button.
        int bw = 220, bx = (this.field_22789 - bw) / 2, by = this.field_22790 - 34;
        Render2D.round(g, bx, by, bw, 24, 6, 0xEE0C0F14);
        Render2D.outline(g, bx, by, bw, 24, 0xFF222834);
        boolean mh = Render2D.inside(mouseX, mouseY, bx + 4, by + 4, 80, 16);
        Render2D.round(g, bx + 4, by + 4, 80, 16, 4, mh ? 0xFF2F6FE0 : 0xFF3B82F6);
        Render2D.centered(g, this.field_22793, "Mod Menu", bx + 44, by + 8, 0xFFFFFFFF, false);
        g.method_51433(this.field_22793, "Drag • Scroll to resize • R-click hide", bx + 90, by + 8, 0xFF8B93A5, false);
    }

    /**
     * Whether the editor draws, picks and snaps to a module: enabled, except that the FRIENDS
     * module is skipped while hidden() is true.
     */
    private static boolean shown(HudModule m) {
        return m.isEnabled() && !(m == ModuleManager.FRIENDS && m.hidden());
    }

    /**
     * Returns the shown module whose 2 px-padded box contains the point, or null. It
     * scans from the end of the list because later modules are drawn on top, so the topmost
     * overlapping module is the one picked.
     */
    private HudModule at(double mx, double my) {
        for (int i = ModuleManager.HUD.size() - 1; i >= 0; i--) {
            HudModule m = ModuleManager.HUD.get(i);
            if (!shown(m)) continue;
            if (Render2D.inside(mx, my, m.screenX(this.field_22789) - 2, m.screenY(this.field_22790) - 2,
                    m.scaledW() + 4, m.scaledH() + 4)) return m;
        }
        return null;
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        // "Mod Menu" button → swap this screen for the Mod Menu.
        int bw = 220, bx = (this.field_22789 - bw) / 2, by = this.field_22790 - 34;
        // Uses the same bar geometry as render, so this rectangle must stay in step with the drawn
        // button.
        if (Render2D.inside(event.comp_4798(), event.comp_4799(), bx + 4, by + 4, 80, 16)) {
            // When the parent is itself a ModMenuScreen, the new Mod Menu gets null as its parent
            // instead.
            field_22787.method_1507(new ModMenuScreen(parent instanceof ModMenuScreen ? null : parent));
            return true;
        }
        HudModule m = at(event.comp_4798(), event.comp_4799());
        if (m == null) return super.method_25402(event, doubled);
        // Button 1 disables the module rather than dragging it; this matches the "R-click hide"
        // hint in the bar.
        if (event.method_74245() == 1) {
            m.setEnabled(false);
            PrideVan.markDirty();
            return true;
        }
        dragging = m;
        // The offset is taken against the module's current screen position, so a later drag that
        // moves the cursor by zero stores the same position.
        offX = (int) event.comp_4798() - m.screenX(this.field_22789);
        offY = (int) event.comp_4799() - m.screenY(this.field_22790);
        return true;
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        if (dragging == null) return super.method_25403(event, dragX, dragY);
        // The candidate top-left corner is the cursor minus the grab offset.
        int x = (int) event.comp_4798() - offX, y = (int) event.comp_4799() - offY;
        int w = dragging.scaledW(), h = dragging.scaledH();

        // Checks run in order and each can override earlier ones. For example, on a 320 px wide
        // screen with w = 40, x = 139 gives a centre at 159, which is 1 px from 160, so x becomes
        // 140 and snapX is set.
        snapX = snapY = false;
        // Screen edges
        if (Math.abs(x) < SNAP) x = 0;
        if (Math.abs((x + w) - this.field_22789) < SNAP) x = this.field_22789 - w;
        if (Math.abs((x + w / 2) - this.field_22789 / 2) < SNAP) { x = this.field_22789 / 2 - w / 2; snapX = true; }
        if (Math.abs(y) < SNAP) y = 0;
        if (Math.abs((y + h) - this.field_22790) < SNAP) y = this.field_22790 - h;
        if (Math.abs((y + h / 2) - this.field_22790 / 2) < SNAP) { y = this.field_22790 / 2 - h / 2; snapY = true; }

        // Other modules (align top/left edges under others)
        for (HudModule o : ModuleManager.HUD) {
            if (o == dragging || !shown(o)) continue;
            // Against every other enabled, shown module, x aligns to its left edge and y to a point
            // 2 px below its bottom edge. Later modules in the list win over earlier ones and over
            // the screen snaps.
            int ox = o.screenX(this.field_22789), oy = o.screenY(this.field_22790);
            if (Math.abs(x - ox) < SNAP) x = ox;
            if (Math.abs(y - (oy + o.scaledH() + 2)) < SNAP) y = oy + o.scaledH() + 2;
        }

        // Only this call stores the new position; the snap flags affect nothing but the guide
        // drawing.
        dragging.setScreenPos(x, y, this.field_22789, this.field_22790);
        return true;
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // The config is dirtied only when a drag was in progress, so plain clicks on empty space
        // do not mark it.
        if (dragging != null) PrideVan.markDirty();
        dragging = null;
        return super.method_25406(event);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        HudModule m = at(mx, my);
        if (m == null) return false;
        // One wheel notch moves the scale by 0.05 in the wheel's direction, and any positive
        // vertical amount counts as up. The handler returns false when no module is under the
        // cursor, leaving the event unhandled.
        m.scale.set(m.scale.get() + (v > 0 ? 0.05 : -0.05));
        // After the scale change, the module's current screen position is passed back through
        // setScreenPos together with the screen size.
        m.setScreenPos(m.screenX(this.field_22789), m.screenY(this.field_22790), this.field_22789, this.field_22790);
        PrideVan.markDirty();
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        if (event.comp_4795() == GLFW.GLFW_KEY_RIGHT_SHIFT) { method_25419(); return true; }
        return super.method_25404(event);
    }

    @Override
    public void method_25419() {
        // Every way out, including the right-shift key, comes through here, so the config is
        // always saved before the parent screen is restored.
        Config.save();
        field_22787.method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
