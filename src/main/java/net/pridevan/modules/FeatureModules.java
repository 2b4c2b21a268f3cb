/*
 * Groups small gameplay modules as nested classes, each keeping its own state and reacting in
 * onTick, onDisable or through public methods for other code to call. ToggleSprint is also a HUD
 * element showing its status. Zoom computes an eased zoom divisor and a matching sensitivity
 * factor. Perspective keeps a detached yaw and pitch while forcing the field_26665 perspective.
 * The remaining classes carry only identity, defaults and, for NoFireOverlay, a slider.
 */
package net.pridevan.modules;

import net.minecraft.class_332;
import net.minecraft.class_5498;
import net.pridevan.PrideVan;
import net.pridevan.module.HudModule;
import net.pridevan.module.Module;
import net.pridevan.module.Setting;

/** Gameplay feature modules: zoom, toggles, perspective. */
public final class FeatureModules {
    private FeatureModules() {}

    /** Always-on sprint without holding the key, with an optional sneak toggle on top. */
    public static class ToggleSprint extends HudModule {
        final Setting.Bool sneak = add(new Setting.Bool("sneak", "Toggle sneak too", false));
        private boolean sneaking;

        public ToggleSprint() {
            super("togglesprint", "Toggle Sprint", "Always sprint without holding the key. Shows status on the HUD.",
                    "RUN", true, 0.005, 0.15);
        }

        @Override
        public void onTick() {
            // Nothing happens without a player. Each tick re-asserts field_1867 through
            // method_23481(true), and onDisable passes false.
            if (mc.field_1724 == null) return;
            mc.field_1690.field_1867.method_23481(true);

            // Drains every queued press of sneakToggle and flips sneaking once per press, so two
            // presses in one tick cancel out.
            if (sneak.get()) {
                while (PrideVan.sneakToggle.method_1436()) mc.field_1690.field_1832.method_23481(sneaking = !sneaking);
                if (sneaking) mc.field_1690.field_1832.method_23481(true);
            }
        }

        @Override
        public void onDisable() {
            mc.field_1690.field_1867.method_23481(false);
            // The sneak binding is released only when this module was holding it.
            if (sneaking) {
                mc.field_1690.field_1832.method_23481(false);
                sneaking = false;
            }
        }

        @Override
        public void render(class_332 g, boolean preview) {
            String s = sneaking
                    ? "[Sneaking (Toggled)]"
                    : (mc.field_1724 != null && mc.field_1724.method_5624()) ? "[Sprinting (Toggled)]" : "[Sprint (Toggled)]";
            line(g, s);
        }
    }

    /** Optifine-style zoom: smooth, cinematic, scroll-adjustable, sensitivity-correct. */
    public static class Zoom extends Module {
        public final Setting.Slider level = add(new Setting.Slider("level", "Zoom level", 4.0, 1.5, 15.0, 0.5, "x"));
        public final Setting.Bool smooth = add(new Setting.Bool("smooth", "Smooth zoom", true));
        public final Setting.Bool cinematic = add(new Setting.Bool("cinematic", "Cinematic camera", false));
        public final Setting.Bool scroll = add(new Setting.Bool("scroll", "Scroll to adjust", true));

        private double current = 1.0;
        private double target = 1.0;
        private double scrollLevel = -1;
        private boolean wasZooming;
        private boolean prevSmooth;

        public Zoom() {
            super("zoom", "Zoom", "Hold C to zoom in like a spyglass.", Category.UTILITY, "ZOOM", true);
        }

        public boolean zooming() {
            return isEnabled() && mc.field_1755 == null && PrideVan.zoomKey.method_1434();
        }

        @Override
        public void onTick() {
            boolean z = zooming();
            // On the first zooming tick the scroll level resets to the slider value and the
            // current cinematic flag is saved, so release can put it back.
            if (z && !wasZooming) {
                scrollLevel = level.get();
                prevSmooth = mc.field_1690.field_1914;
                if (cinematic.get()) mc.field_1690.field_1914 = true;
            }
            // Restores the flag only if cinematic is still enabled at release; the target then
            // eases back to 1.0.
            if (!z && wasZooming && cinematic.get()) mc.field_1690.field_1914 = prevSmooth;
            wasZooming = z;
            target = z ? scrollLevel : 1.0;
        }

        /** Scroll adjusts zoom while zooming. Returns true if consumed. */
        public boolean onScroll(double amount) {
            if (!zooming() || !scroll.get()) return false;
            // Each notch multiplies by 1.15 or its reciprocal, so a notch up then down returns to
            // the same level, and 4.0 becomes 4.6. The 1.5 to 30 range reaches past the slider's
            // 15.
            scrollLevel = Math.max(1.5, Math.min(30.0, scrollLevel * (amount > 0 ? 1.15 : 1 / 1.15)));
            return true;
        }

        public float divisor() {
            if (smooth.get()) {
                // Moves 25% of the remaining gap per call, so easing speed depends on how often
                // divisor is called: from 1 toward 4 it gives 1.75, then 2.3125.
                current += (target - current) * 0.25;
            } else {
                current = target;
            }
            // Snaps to exactly 1.0 so an almost finished zoom-out counts as unzoomed.
            if (Math.abs(current - 1.0) < 0.001) current = 1.0;
            return (float) current;
        }

        /** Sensitivity multiplier so zooming doesn't make the camera fly. */
        public double sensitivityFactor() {
            // Uses current from the latest divisor call, so at divisor 4 mouse movement is scaled
            // to 0.25.
            return 1.0 / current;
        }
    }

    /** Look around yourself in third person without turning the player. */
    public static class Perspective extends Module {
        public final Setting.Mode mode = add(new Setting.Mode("mode", "Activation", 0, "Hold", "Toggle"));
        public final Setting.Bool invert = add(new Setting.Bool("invert", "Invert pitch", false));

        private boolean active;
        private float yaw;
        private float pitch;
        private class_5498 before;

        public Perspective() {
            super("perspective", "Perspective",
                    "Hold Left Alt to look around yourself in third person. Your character keeps facing the same way.",
                    Category.UTILITY, "360", true);
        }

        public boolean active() { return active; }
        public float yaw() { return yaw; }
        public float pitch() { return pitch; }

        @Override
        public void onTick() {
            boolean want;
            // In Hold mode queued clicks are thrown away and state follows the held key, so
            // switching to Toggle later does not replay old presses.
            if (mode.get() == 0) {
                // Hold — drain clicks so they never fire later
                while (PrideVan.perspectiveKey.method_1436()) {}
                want = PrideVan.perspectiveKey.method_1434();
            } else {
                // Toggle mode starts from the current state and flips once per queued press.
                want = active;
                while (PrideVan.perspectiveKey.method_1436()) want = !want;
            }
            // Having no player turns it off in both modes; an open screen only forces it off in
            // Hold mode.
            if (mc.field_1724 == null || (mc.field_1755 != null && mode.get() == 0)) want = false;

            if (want && !active) start();
            else if (!want && active) stop();
        }

        @Override
        public void onDisable() {
            if (active) stop();
        }

        private void start() {
            // Saves the previous perspective, and takes the player's yaw and pitch as the starting
            // view angles.
            before = mc.field_1690.method_31044();
            yaw = mc.field_1724.method_36454();
            pitch = mc.field_1724.method_36455();
            mc.field_1690.method_31043(class_5498.field_26665);
            active = true;
        }

        private void stop() {
            active = false;
            // Restores the saved perspective and clears it, so a second stop changes nothing.
            if (before != null) mc.field_1690.method_31043(before);
            before = null;
        }

        /** Mouse input while active — rotates only the view, never the player. */
        public void turn(double dx, double dy) {
            // Mouse deltas are scaled by 0.15, so dx 10 adds 1.5 to yaw; pitch is then clamped to
            // plus or minus 90.
            yaw += (float) dx * 0.15f;
            pitch += (float) dy * 0.15f * (invert.get() ? -1 : 1);
            pitch = Math.max(-90.0f, Math.min(90.0f, pitch));
        }
    }

    /** Fullbright toggle. */
    public static class Fullbright extends Module {
        public Fullbright() {
            super("fullbright", "Fullbright", "See clearly in caves and at night.", Category.VISUAL, "SUN", false);
        }
    }

    /** Kill the camera shake when you take damage. */
    public static class NoHurtCam extends Module {
        public NoHurtCam() {
            super("nohurtcam", "No Hurt Cam", "Removes the screen shake when you take damage.", Category.PVP, "NHC", true);
        }
    }

    /** Moves the burning overlay down so you can actually see through fire. */
    public static class NoFireOverlay extends Module {
        public final Setting.Slider height = add(new Setting.Slider("height", "Fire offset", 0.30, 0.0, 0.5, 0.05, ""));

        public NoFireOverlay() {
            super("lowfire", "Low Fire", "Lowers the burning overlay so you can see.", Category.PVP, "FIRE", true);
        }
    }
}
