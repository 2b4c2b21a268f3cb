/*
 * Static text and sprite helpers for the GUI, built on three bundled Inter font weights. t, b and
 * h wrap a string in a component styled with the regular, bold or black weight. The width helpers
 * measure through those same builders, so measured widths match what the draw helpers render.
 * Every method reads the font from Minecraft.getInstance(), so the client must be running.
 */
package net.pridevan.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class UI {

    /** Returns null when a stack of the item can't be constructed. */
    public static ItemStack stack(Item item) {
        try {
            return new ItemStack(item);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private UI() {
    }

    /**
     * Fonts are looked up by identifier in the pridevan namespace, so the mod's resources must
     * define them.
     */
    public static final FontDescription INTER =
            new FontDescription.Resource(Identifier.fromNamespaceAndPath("pridevan", "inter"));
    public static final FontDescription INTER_BOLD =
            new FontDescription.Resource(Identifier.fromNamespaceAndPath("pridevan", "inter_bold"));
    public static final FontDescription INTER_BLACK =
            new FontDescription.Resource(Identifier.fromNamespaceAndPath("pridevan", "inter_black"));

    public static MutableComponent t(String s) {
        return Component.literal(s).withStyle(Style.EMPTY.withFont(INTER));
    }

    public static MutableComponent b(String s) {
        return Component.literal(s).withStyle(Style.EMPTY.withFont(INTER_BOLD));
    }

    /** Heaviest weight — headlines. */
    public static MutableComponent h(String s) {
        return Component.literal(s).withStyle(Style.EMPTY.withFont(INTER_BLACK));
    }

    /**
     * Measures at scale 1 in the black weight; multiply by the scale to get the width of head
     * output.
     */
    public static int wh(String s) {
        return Minecraft.getInstance().font.width(h(s));
    }

    /** Heavy headline at given scale. */
    public static void head(GuiGraphicsExtractor g, String s, int x, int y, float scale, int color) {
        scaled(g, h(s), x, y, scale, color);
    }

    public static int w(String s) {
        return Minecraft.getInstance().font.width(t(s));
    }

    public static int wb(String s) {
        return Minecraft.getInstance().font.width(b(s));
    }

    public static void text(GuiGraphicsExtractor g, String s, int x, int y, int c) {
        // The false argument draws without a drop shadow.
        g.text(Minecraft.getInstance().font, t(s), x, y, c, false);
    }

    public static void bold(GuiGraphicsExtractor g, String s, int x, int y, int c) {
        g.text(Minecraft.getInstance().font, b(s), x, y, c, false);
    }

    public static void center(GuiGraphicsExtractor g, String s, int cx, int y, int c) {
        // Integer division floors, so text 41 wide centred on 100 starts at x = 80.
        text(g, s, cx - w(s) / 2, y, c);
    }

    public static void centerBold(GuiGraphicsExtractor g, String s, int cx, int y, int c) {
        bold(g, s, cx - wb(s) / 2, y, c);
    }

    /** Draws the component at (x, y) scaled by `s`. */
    public static void scaled(GuiGraphicsExtractor g, Component c, int x, int y, float s, int color) {
        // Pushing and popping keeps the translate and scale from leaking into later draws.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(s, s);
        // Text is drawn at the origin after the translate, so x and y are not scaled; at scale 2
        // the text grows from (x, y) instead of moving away from it.
        g.text(Minecraft.getInstance().font, c, 0, 0, color, false);
        g.pose().popMatrix();
    }

    // --- sprites ---

    public static Identifier icon(String name) {
        // name is given without the extension.
        return Identifier.fromNamespaceAndPath("pridevan", "textures/gui/icons/" + name + ".png");
    }

    public static void icon(GuiGraphicsExtractor g, String name, int x, int y, int size, int color) {
        // The region and the texture size are both size, so the whole image is drawn once, fitted
        // to a size-by-size square.
        g.blit(RenderPipelines.GUI_TEXTURED, icon(name), x, y, 0f, 0f, size, size, size, size, color);
    }

    public static void iconFlipped(GuiGraphicsExtractor g, String name, int x, int y, int size, int color) {
        g.pose().pushMatrix();
        // Rotating half a turn about the far corner turns the icon upside down and mirrors it
        // while keeping it in the square from (x, y) to (x + size, y + size).
        g.pose().translate(x + size, y + size);
        g.pose().rotate((float) Math.PI);
        icon(g, name, 0, 0, size, color);
        g.pose().popMatrix();
    }
}
