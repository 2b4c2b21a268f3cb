/*
 * Static helpers that build text components in three bundled font weights, measure them with the
 * client's font, and draw text and tinted icon textures through the graphics object passed in.
 * Every text draw turns the shadow off. The centering helpers measure first and then shift left by
 * half the width. scaled and iconFlipped push a matrix, transform it, draw at the origin and pop,
 * so their transform does not carry over to later draws.
 */
package net.pridevan.gui;

import net.minecraft.class_10799;
import net.minecraft.class_11719;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5250;

/** Nitro UI primitives + the typography system.
 *
 *  Builds styled text components off the bundled Inter fonts and draws
 *  everything through the graphics helpers below. */
public final class UI {
	/**
	 * Returns null instead of throwing when building the stack fails with a runtime exception, so
	 * callers must check the result for null.
	 */
	public static class_1799 stack(class_1792 item) {
		try {
			return new class_1799(item);
		} catch (RuntimeException ignored) {
			return null;
		}
	}

	private UI() {
	}

	/**
	 * Font ids under the pridevan namespace; h, t and b each set one of these as the style's
	 * font.
	 */
	public static final class_11719 INTER =
			new class_11719.class_11721(class_2960.method_60655(
					"pridevan", "inter"));
	public static final class_11719 INTER_BOLD =
			new class_11719.class_11721(class_2960.method_60655(
					"pridevan", "inter_bold"));
	public static final class_11719 INTER_BLACK =
			new class_11719.class_11721(class_2960.method_60655(
					"pridevan", "inter_black"));

	/** Heaviest Inter weight. */
	public static class_5250 h(String s) {
		return class_2561.method_43470(s).method_27696(class_2583.field_24360.method_27704(INTER_BLACK));
	}
	/**
	 * Measures a fresh component from h, so it matches what head draws at scale 1; at any other
	 * scale the drawn width is this value times the scale.
	 */
	public static int wh(String s) {
		return class_310.method_1551().field_1772.method_27525(h(s));
	}
	public static void head(class_332 g, String s, int x, int y, float scale, int color) {
		scaled(g, h(s), x, y, scale, color);
	}

	public static class_5250 t(String s) {
		return class_2561.method_43470(s).method_27696(class_2583.field_24360.method_27704(INTER));
	}

	public static class_5250 b(String s) {
		return class_2561.method_43470(s).method_27696(class_2583.field_24360.method_27704(INTER_BOLD));
	}

	/**
	 * Widths come from the styled component, not the raw string, so each weight is measured with
	 * its own glyphs.
	 */
	public static int w(String s) {
		return class_310.method_1551().field_1772.method_27525(t(s));
	}

	public static int wb(String s) {
		return class_310.method_1551().field_1772.method_27525(b(s));
	}

	/** Draw a styled Inter string (no shadow — clean UI text). */
	public static void text(class_332 g, String s, int x, int y, int color) {
		g.method_51439(class_310.method_1551().field_1772, t(s), x, y, color, false);
	}

	public static void bold(class_332 g, String s, int x, int y, int color) {
		g.method_51439(class_310.method_1551().field_1772, b(s), x, y, color, false);
	}

	public static void center(class_332 g, String s, int cx, int y, int color) {
		// Integer division rounds the half-width down: a width of 31 starts the text 15 px left of
		// cx and ends it 16 px right of cx.
		text(g, s, cx - w(s) / 2, y, color);
	}

	public static void centerBold(class_332 g, String s, int cx, int y, int color) {
		// Uses wb, not w, so the offset matches the bold glyphs actually drawn.
		bold(g, s, cx - wb(s) / 2, y, color);
	}

	/** Scale text up/down around its top-left. */
	public static void scaled(class_332 g, class_2561 c, int x, int y, float s, int color) {
		// Translating and then scaling keeps the text's top-left at (x, y): at s = 2, a glyph at
		// local (3, 0) lands at (x + 6, y).
		g.method_51448().pushMatrix();
		g.method_51448().translate(x, y);
		g.method_51448().scale(s, s);
		g.method_51439(class_310.method_1551().field_1772, c, 0, 0, color, false);
		g.method_51448().popMatrix();
	}

	/** Our own icons bundled as PNGs under textures/gui/icons/, tinted with the given color. */
	public static class_2960 icon(String name) {
		// Builds the id only; for example, the name gear gives textures/gui/icons/gear.png under
		// pridevan.
		return class_2960.method_60655("pridevan",
				"textures/gui/icons/" + name + ".png");
	}

	public static void icon(class_332 g, String name, int x, int y, int size, int color) {
		// Draws the whole texture from u, v = 0 at size × size, with the texture size also given
		// as size × size, into a square at (x, y), with color as the tint.
		g.method_25291(class_10799.field_56883, icon(name), x, y, 0.0F, 0.0F, size, size, size, size, color);
	}

	/** Same icon rotated 180°. */
	public static void iconFlipped(class_332 g, String name, int x, int y, int size, int color) {
		g.method_51448().pushMatrix();
		// Translating to the far corner before the half turn maps the icon back onto its square:
		// at size 16 and (10, 10), local (0, 0) lands at (26, 26) and local (16, 16) at (10, 10).
		g.method_51448().translate(x + size, y + size);
		g.method_51448().rotate((float) Math.PI);
		icon(g, name, 0, 0, size, color);
		g.method_51448().popMatrix();
	}
}
