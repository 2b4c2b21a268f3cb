/*
 * Stand-in for Minecraft's DrawContext (intermediary class_332): draws into the framebuffer's
 * BufferedImage with Java2D. Every draw goes through the Matrix3x2fStack transform and the current
 * scissor; colours are ARGB and blend over what is there. Text uses class_327's fixed metric (6 px a
 * character, glyphs from the Java2D monospaced font); items and players are placeholder shapes.
 */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** 2D drawing onto the client's framebuffer, GUI scale 1. */
public class class_332 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    private final class_310 client;
    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(64);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    /** A context drawing into the client's framebuffer. */
    public class_332(class_310 client) {
        this.client = client;
        this.image = client.method_1522().image;
        this.g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setComposite(AlphaComposite.SrcOver);
        g.setFont(FONT);
    }

    /** getScaledWindowWidth. */
    public int method_51421() {
        return image.getWidth();
    }

    /** getScaledWindowHeight. */
    public int method_51443() {
        return image.getHeight();
    }

    /** getMatrices: the 2D transform applied to every draw. */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** Sets the scissor clip (device space) and the current matrix on the Java2D context. */
    private Graphics2D prepare() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        Matrix3x2f m = matrices;
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m20(), m.m21()));
        return g;
    }

    // ---- fills ----

    /** fill: the rectangle between the corners, in an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        Graphics2D gr = prepare();
        gr.setColor(new Color(color, true));
        gr.fill(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
    }

    /** fillGradient: the rectangle, colourStart at the top fading to colourEnd at the bottom. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        if (x1 == x2 || y1 == y2) return;
        Graphics2D gr = prepare();
        gr.setPaint(new GradientPaint(0, y1, new Color(colorStart, true), 0, y2, new Color(colorEnd, true)));
        gr.fill(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
    }

    // ---- scissor ----

    /** enableScissor: clips later draws to the rectangle (under the current transform, inside any outer scissor). */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Matrix3x2f m = matrices;
        Rectangle2D r = new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m20(), m.m21())
                .createTransformedShape(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1)).getBounds2D();
        int ax = (int) Math.round(r.getMinX()), ay = (int) Math.round(r.getMinY());
        Rectangle rect = new Rectangle(ax, ay, (int) Math.round(r.getMaxX()) - ax, (int) Math.round(r.getMaxY()) - ay);
        Rectangle outer = scissors.peek();
        if (outer != null) {
            rect = rect.intersection(outer);
            if (rect.isEmpty()) rect = new Rectangle(0, 0, 0, 0);
        }
        scissors.push(rect);
    }

    /** disableScissor: back to the enclosing scissor. */
    public void method_44380() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    // ---- text ----

    /** drawText(String): returns the x after the text. */
    public int method_51433(class_327 tr, String s, int x, int y, int color, boolean shadow) {
        if (s == null) return x;
        if ((color >>> 24) != 0) {
            Graphics2D gr = prepare();
            if (shadow) glyphs(gr, s, x + 1, y + 1, (color & 0xFF000000) | (color >> 2 & 0x3F3F3F));
            glyphs(gr, s, x, y, color);
        }
        return x + tr.method_1727(s) + (shadow ? 1 : 0);
    }

    /** drawText(Text). */
    public int method_51439(class_327 tr, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(tr, text.getString(), x, y, color, shadow);
    }

    /** drawText(OrderedText). */
    public int method_51430(class_327 tr, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(tr, text.text(), x, y, color, shadow);
    }

    /** Each character in its own 6 px cell, baseline 7 px below y. */
    private static void glyphs(Graphics2D gr, String s, int x, int y, int color) {
        gr.setColor(new Color(color, true));
        int i = 0;
        for (int off = 0; off < s.length(); ) {
            int cp = s.codePointAt(off);
            off += Character.charCount(cp);
            if (!Character.isWhitespace(cp)) gr.drawString(new String(Character.toChars(cp)), x + i * class_327.ADVANCE, y + 7);
            i++;
        }
    }

    // ---- textures ----

    /** drawTexture: a w x h region at (u, v) of a texW x texH texture, drawn w x h, tinted. */
    public void method_25291(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int w, int h, int texW, int texH, int color) {
        blit(id, x, y, w, h, u / texW, v / texH, (u + w) / texW, (v + h) / texH, color);
    }

    /** drawTexture: a regionW x regionH region at (u, v) of a texW x texH texture, drawn w x h. */
    public void method_25302(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int w, int h, int regionW, int regionH, int texW, int texH) {
        method_25293(pipeline, id, x, y, u, v, w, h, regionW, regionH, texW, texH, -1);
    }

    /** drawTexture: a regionW x regionH region at (u, v) of a texW x texH texture, drawn w x h, tinted. */
    public void method_25293(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int w, int h, int regionW, int regionH, int texW, int texH, int color) {
        blit(id, x, y, w, h, u / texW, v / texH, (u + regionW) / texW, (v + regionH) / texH, color);
    }

    /** Draws texture coordinates u1..u2, v1..v2 (0 to 1) of the texture into the rectangle, colour-multiplied. */
    private void blit(class_2960 id, int x, int y, int w, int h, float u1, float v1, float u2, float v2, int color) {
        if ((color >>> 24) == 0 || w == 0 || h == 0) return;
        class_1044 tex = client.method_1531().method_4619(id);
        if (!(tex instanceof class_1043 t) || t.method_4525() == null) return;
        BufferedImage src = t.method_4525().image();
        int iw = src.getWidth(), ih = src.getHeight();
        int sx1 = Math.round(u1 * iw), sy1 = Math.round(v1 * ih), sx2 = Math.round(u2 * iw), sy2 = Math.round(v2 * ih);
        if (color != -1) {
            int rx = Math.max(0, Math.min(sx1, sx2)), ry = Math.max(0, Math.min(sy1, sy2));
            int rw = Math.min(iw, Math.max(sx1, sx2)) - rx, rh = Math.min(ih, Math.max(sy1, sy2)) - ry;
            if (rw <= 0 || rh <= 0) return;
            src = tint(src, rx, ry, rw, rh, color);
            sx1 -= rx; sx2 -= rx; sy1 -= ry; sy2 -= ry;
        }
        prepare().drawImage(src, x, y, x + w, y + h, sx1, sy1, sx2, sy2, null);
    }

    /** A copy of the region with every channel multiplied by the colour's. */
    private static BufferedImage tint(BufferedImage src, int rx, int ry, int rw, int rh, int color) {
        int[] px = src.getRGB(rx, ry, rw, rh, null, 0, rw);
        int ca = color >>> 24, cr = color >> 16 & 255, cg = color >> 8 & 255, cb = color & 255;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = ((p >>> 24) * ca / 255) << 24 | ((p >> 16 & 255) * cr / 255) << 16
                    | ((p >> 8 & 255) * cg / 255) << 8 | (p & 255) * cb / 255;
        }
        BufferedImage out = new BufferedImage(rw, rh, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, rw, rh, px, 0, rw);
        return out;
    }

    // ---- items and players (placeholders) ----

    /** drawItem: a 16 x 16 grey placeholder square for a non-empty stack. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960()) return;
        method_25294(x, y, x + 16, y + 16, 0xFF3C3C3C);
        method_25294(x + 1, y + 1, x + 15, y + 15, 0xFF9A9A9A);
    }

    /** drawItemWithoutEntity: same placeholder as drawItem. */
    public void method_51445(class_1799 stack, int x, int y) {
        method_51427(stack, x, y);
    }

    /**
     * Draws a player render state in the rectangle: a placeholder figure, {@code 1.8 * scale}
     * high and {@code 0.6 * scale} wide, centred in the rectangle and clipped to it.
     */
    public void method_70856(class_10055 state, float scale, Vector3f offset, Quaternionf rotation,
                             Quaternionf cameraRotation, int x1, int y1, int x2, int y2) {
        int cx = (x1 + x2) / 2, cy = (y1 + y2) / 2;
        int hw = Math.round(0.3f * scale), hh = Math.round(0.9f * scale);
        method_44379(x1, y1, x2, y2);
        method_25294(cx - hw, cy - hh, cx + hw, cy + hh, 0xFF6F86A6);
        method_44380();
    }
}
