/*
 * Keeps a spin angle for a standalone player model and draws that model each frame into a
 * rectangle the caller passes in. mouseDown starts a drag, but only for presses inside the
 * rectangle. mouseDrag turns yaw directly and records a velocity, and mouseUp ends the drag. While
 * released, render adds that velocity to yaw each frame and lets it decay. The skin supplier is
 * read on every render, so a changed skin shows without rebuilding the widget.
 */
package net.pridevan.gui;

import java.util.function.Supplier;

import net.minecraft.class_10055;
import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_8685;
import net.pridevan.cosmetics.Cosmetics;
import net.pridevan.cosmetics.Emotes;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A free-standing 3D player preview — drag to spin; the spin eases out after release.
 *  Renders into an arbitrary region so the same widget can be embedded inside a page. */
public final class PlayerPreview {
    /**
     * A single object reused across frames; render overwrites its per-frame fields before every
     * draw.
     */
    private final class_10055 player = new class_10055();
    private final Supplier<class_8685> skin;

    public float yaw;
    public float pitch;

    /**
     * Yaw change per rendered frame, applied only when not dragging; render multiplies it by 0.92
     * each frame, so a velocity of 10 falls to about 4.3 after ten frames.
     */
    private float velocity;
    private boolean dragging;
    private double lastX;
    private long lastInput;

    public PlayerPreview(Supplier<class_8685> skin, float startYaw) {
        this.skin = skin;
        this.yaw = startYaw;

        // Values set here stay fixed across frames, except field_53537, which render recomputes
        // every frame.
        player.field_58171 = class_1299.field_6097;
        player.field_53528 = Emotes.PREVIEW_ID;
        player.field_53329 = 0.6f;
        player.field_53330 = 1.8f;
        player.field_53531 = player.field_53530 = player.field_53546 = player.field_53545
                = player.field_53544 = player.field_53543 = player.field_53532 = true;
        player.field_53537 = 6f;
        player.field_53538 = 0f;
    }

    /**
     * The lookup on the client happens once, here; the returned supplier calls base.get() and then
     * Cosmetics.apply each time it is read.
     */
    public static Supplier<class_8685> accountSkin() {
        class_310 mc = class_310.method_1551();
        Supplier<class_8685> base =
                mc.method_1582().method_73544(mc.method_53462(), false);
        return () -> Cosmetics.apply(base.get());
    }

    public void render(class_332 g, int x0, int y0, int x1, int y1, float scale, int mouseX, int mouseY) {
        long now = System.currentTimeMillis();

        // Momentum only runs while released; during a drag, mouseDrag sets yaw itself.
        if (!dragging) {
            yaw += velocity;
            velocity *= 0.92f;
        }

        // Wall-clock seconds drive the idle values below, so they keep moving with no input; t *
        // 20 advances by 20 per second.
        float t = now / 1000f;
        player.field_53520 = skin.get();
        player.field_53328 = t * 20f;

        player.field_53446 = 180f + yaw;

        float cx = (x0 + x1) / 2f;
        // Head-tracking anchor: the horizontal center, 30% down from the top, so y0 = 100 and y1 =
        // 300 give cy = 160.
        float cy = y0 + (y1 - y0) * 0.30f;

        // head follows the mouse unless an emote is being previewed
        float look = Emotes.preview() == null ? 1f : 0f;
        // atan bounds the angle: at most about ±39.3 here and ±23.6 for the next line; a mouse 80
        // px left of cx gives atan(1) * 25 ≈ 19.6.
        player.field_53447 = (float) Math.atan((cx - mouseX) / 80.0f) * 25f * look;
        player.field_53448 = (float) Math.atan((mouseY - cy) / 80.0f) * 15f * look;
        // Two sine waves with different periods, ranging over 2 ± 1.5 and 5 ± 1.5, so these values
        // never rest.
        player.field_53536 = 2f + (float) Math.sin(t * 1.3f) * 1.5f;
        player.field_53537 = 5f + (float) Math.sin(t * 0.9f) * 1.5f;

        // Both rotations use the same pitch; rot adds a half turn about Z on top of it, and cam
        // does not.
        Quaternionf rot = new Quaternionf().rotateZ((float) Math.PI).rotateX((float) Math.toRadians(pitch));
        Quaternionf cam = new Quaternionf().rotateX((float) Math.toRadians(pitch));

        float modelHeight = 1.9f;
        // Dividing by modelHeight turns scale into a per-unit factor: scale 95 gives s = 50.
        float s = scale / modelHeight;
        g.method_70856(player, s,
                new Vector3f(0, 0.95f, 0),
                rot, cam, x0, y0, x1, y1);
    }

    // ---- input ----
    public boolean mouseDown(double mx, double my, int x0, int y0, int x1, int y1) {
        // Presses outside the rectangle (edges count as inside) return false and leave the press
        // to the caller.
        if (mx < x0 || mx > x1 || my < y0 || my > y1) return false;
        dragging = true;
        lastX = mx;
        // Zeroing velocity stops any leftover spin as soon as the model is grabbed.
        velocity = 0f;
        return true;
    }

    public void mouseDrag(double mx) {
        if (!dragging) return;
        // Each pixel moves yaw by 1.4 in the opposite sign, and velocity is half that step:
        // dragging 10 px right gives yaw -= 14 and velocity = -7, which render keeps adding after
        // release.
        float d = (float) (mx - lastX) * 1.4f;
        yaw -= d;
        velocity = -d * 0.5f;
        lastX = mx;
        lastInput = System.currentTimeMillis();
    }

    public void mouseUp() {
        dragging = false;
    }

    public boolean dragging() {
        return dragging;
    }
}
