/*
 * Runs a fixed, tick-driven script from the client end-of-tick handler, and does nothing unless
 * the nitro.autotest system property is true. The static phase selects a stage and ticks counts
 * calls within it; next() moves to the following stage and restarts the count. Phase 0 puts up
 * NitroTitleScreen, phase 1 steps through the menu screens and then starts a flat test world,
 * phase 2 waits for that world, and phase 3 runs the in-world script until it calls method_1592.
 * Each action is keyed to one exact tick number, so changing the timing means shifting the
 * matching screenshot numbers with it.
 */
package net.pridevan;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_433;
import net.minecraft.class_5498;
import net.minecraft.class_8032;
import net.pridevan.compat.Compat;
import net.pridevan.cosmetics.Cosmetics;
import net.pridevan.cosmetics.Emotes;
import net.pridevan.friends.Friends;
import net.pridevan.gui.EmoteWheelScreen;
import net.pridevan.gui.FriendsScreen;
import net.pridevan.gui.HudEditorScreen;
import net.pridevan.gui.ModMenuScreen;
import net.pridevan.gui.NitroTitleScreen;
import net.pridevan.module.ModuleManager;
import net.pridevan.sky.CustomSky;

/**
 * Scripted walk through Nitro's screens and in-game surfaces. Runs only when the JVM is started
 * with -Dnitro.autotest=true: it goes through the title screen, the menus and a flat test world,
 * taking screenshots along the way, logs a short FPS benchmark and then quits.
 */
final class AutoTest {
    private AutoTest() {
    }

    /**
     * Stage index: 0 title, 1 menus, 2 waiting for the world, 3 in world; any larger value hits
     * the empty default branch.
     */
    private static int phase;
    /**
     * Per-stage counter, reset to 0 by next(); menus() and world() increment it before matching,
     * so their first call sees 1.
     */
    private static int ticks;

    static void tick(final class_310 mc) {
        // Boolean.getBoolean reads the system property on every call, so the whole script is
        // skipped when the property is absent or not "true".
        if (!Boolean.getBoolean("nitro.autotest")) {
            return;
        }
        switch (phase) {
            case 0 -> {
                // Title screen.
                if (mc.method_18506() == null && mc.field_1755 instanceof class_8032) {
                    mc.field_1690.field_41785 = false;
                    mc.method_1507(new NitroTitleScreen());
                }
                // Advances only once NitroTitleScreen is showing and method_18506 is still null,
                // so the phase-1 tick count starts from that screen.
                if (mc.field_1755 instanceof NitroTitleScreen && mc.method_18506() == null) {
                    next();
                }
            }
            case 1 -> menus(mc);
            case 2 -> {
                // Wait for the test world to load.
                mc.field_1690.field_1837 = false;
                // A class_433 screen that appears over the loaded world is dismissed by passing
                // null.
                if (mc.field_1724 != null && mc.field_1687 != null && mc.field_1755 instanceof class_433) {
                    mc.method_1507(null);
                }
                // Because of short-circuit evaluation, ++ticks runs only on ticks where the world
                // is loaded and no screen is open; the 101st such tick moves to phase 3.
                if (mc.field_1724 != null && mc.field_1687 != null && mc.field_1755 == null && ++ticks > 100) {
                    next();
                }
            }
            case 3 -> world(mc);
            default -> {
            }
        }
    }

    private static void next() {
        phase++;
        ticks = 0;
    }

    /** The menu surfaces: intro and title screenshots, mod menu, cosmetics, emotes, HUD editor, friends. */
    private static void menus(final class_310 mc) {
        // The counter is incremented before the switch, so case 8 fires on the eighth call; each
        // screen is opened and then captured about 20 to 25 ticks later (e.g. opened at 55, shot
        // at 80).
        switch (++ticks) {
            case 8 -> shot(mc, "nitro-intro-a.png");
            case 21 -> shot(mc, "nitro-intro-b.png");
            case 34 -> shot(mc, "nitro-intro-c.png");
            case 50 -> shot(mc, "nitro-title.png");
            // The current screen is passed in as the parent here, while the later menu screens get
            // null.
            case 55 -> mc.method_1507(new ModMenuScreen(mc.field_1755));
            case 80 -> shot(mc, "nitro-menu.png");
            case 85 -> {
                // The cape is chosen before the cosmetics tab is built, so the shot at 110 is
                // taken with "aurora" selected.
                Cosmetics.cape = "aurora";
                mc.method_1507(new ModMenuScreen(null, ModMenuScreen.Tab.COSMETICS));
            }
            case 110 -> shot(mc, "nitro-cosmetics.png");
            case 115 -> {
                mc.method_1507(new ModMenuScreen(null, ModMenuScreen.Tab.EMOTES));
                Emotes.setPreview(find("floss"));
            }
            case 140 -> shot(mc, "nitro-emotes.png");
            case 145 -> mc.method_1507(new HudEditorScreen(null));
            case 165 -> shot(mc, "nitro-hud-editor.png");
            case 166 -> {
                Friends.demo();
                mc.method_1507(new FriendsScreen(null));
            }
            case 190 -> shot(mc, "nitro-friends.png");
            case 192 -> {
                // The chat target is queued before a fresh FriendsScreen is built; that screen is
                // captured at 216 as the chat shot.
                FriendsScreen.openNext("g_1");
                mc.method_1507(new FriendsScreen(null));
            }
            case 216 -> shot(mc, "nitro-friends-chat.png");
            case 220 -> {
                // Clears the emote preview set at 115, then creates a world whose name is made
                // unique by the current millisecond time, and moves to phase 2 with ticks reset to
                // 0.
                Emotes.setPreview(null);
                mc.method_1507(new NitroTitleScreen());
                Compat.createFlatTestWorld(mc, "nitro-test-" + System.currentTimeMillis());
                next();
            }
            default -> {
            }
        }
    }

    /** The in-world surfaces: emotes, cosmetics, the emote wheel, sky themes and the benchmark. */
    private static void world(final class_310 mc) {
        // Every step below is a separate exact-equality check, so each action fires exactly once,
        // on its own tick, in the order written.
        ticks++;
        if (ticks == 1) {
            Compat.setHideGui(false);
            Emotes.play(find("groove"));
        }
        // Play a few dances one after another.
        if (ticks == 18) shot(mc, "nitro-dance-groove.png");
        if (ticks == 27) shot(mc, "nitro-dance-groove2.png");
        if (ticks == 30) Emotes.play(find("floss"));
        if (ticks == 44) shot(mc, "nitro-dance-floss.png");
        if (ticks == 50) Emotes.play(find("twirl"));
        if (ticks == 62) shot(mc, "nitro-dance-twirl.png");
        if (ticks == 66) Emotes.play(find("dab"));
        if (ticks == 84) shot(mc, "nitro-dance-dab.png");
        // Wings, a pet and a body cosmetic in third person.
        if (ticks == 90) {
            Emotes.stop();
            Cosmetics.wings = "demon";
            Cosmetics.hat = "none";
            Cosmetics.pet = "wyvern";
            Cosmetics.body = "flamehands";
            // From here to tick 150, the perspective is switched back and forth with method_31043
            // between field_26665 and field_26666, and field_26664 is restored at 150.
            mc.field_1690.method_31043(class_5498.field_26665);
        }
        if (ticks == 103) shot(mc, "nitro-wings-a.png");
        if (ticks == 106) {
            Cosmetics.pet = "bee";
            Cosmetics.body = "rocketpack";
            Cosmetics.wings = "none";
        }
        if (ticks == 109) shot(mc, "nitro-pet-phoenix.png");
        // Cape seen from behind, then while running, then from the front.
        if (ticks == 110) shot(mc, "nitro-cape-back.png");
        if (ticks == 111) {
            Cosmetics.pet = "none";
            Cosmetics.body = "none";
            Cosmetics.cape = "plasma";
            Cosmetics.wings = "angelwings";
            // Both bindings are held pressed from tick 111 until tick 130 releases them, so the
            // player keeps moving while the run shots at 122, 125 and 129 are taken.
            mc.field_1690.field_1894.method_23481(true);
            mc.field_1690.field_1867.method_23481(true);
        }
        if (ticks == 122) shot(mc, "nitro-cape-run-a.png");
        if (ticks == 125) shot(mc, "nitro-cape-run-b.png");
        if (ticks == 126) mc.field_1690.method_31043(class_5498.field_26666);
        if (ticks == 129) shot(mc, "nitro-cape-run-front.png");
        if (ticks == 130) {
            mc.field_1690.field_1894.method_23481(false);
            mc.field_1690.field_1867.method_23481(false);
            mc.field_1690.method_31043(class_5498.field_26665);
            Cosmetics.wings = "demon";
        }
        // Standing still.
        if (ticks == 138) shot(mc, "nitro-wings-still-a.png");
        if (ticks == 141) {
            Cosmetics.wings = "crystalwings";
            mc.field_1690.method_31043(class_5498.field_26666);
        }
        if (ticks == 145) shot(mc, "nitro-cape-still.png");
        if (ticks == 146) {
            Cosmetics.wings = "none";
            mc.field_1690.method_31043(class_5498.field_26665);
        }
        if (ticks == 150) {
            // Back to first person and open the cosmetics tab in game.
            mc.field_1690.method_31043(class_5498.field_26664);
            // openType is set before the constructor runs, so the cosmetics tab is built with
            // "wings".
            ModMenuScreen.openType = "wings";
            mc.method_1507(new ModMenuScreen(null, ModMenuScreen.Tab.COSMETICS));
        }
        if (ticks == 170) shot(mc, "nitro-cosmetics-ingame.png");
        if (ticks == 175) mc.method_1507(new EmoteWheelScreen(true));
        if (ticks == 185) shot(mc, "nitro-wheel.png");
        if (ticks == 190) {
            mc.method_1507(null);
            // The screenshot is requested on the same tick the screen is closed.
            shot(mc, "nitro-hud.png");
        }
        // Sky module: show a few themes, ending on the custom panorama, plus its settings screen.
        // Looking upward so the sky fills the frame.
        if (ticks == 192) {
            ModuleManager.SKY.setEnabled(true);
            // Themes are chosen by index (0, 3, 5, 4, then 6); each is captured four or five ticks
            // after it is set, and the view angles are changed only when field_1724 is present.
            ModuleManager.SKY.theme.set(0);
            if (mc.field_1724 != null) {
                mc.field_1724.method_36457(-12F);
                mc.field_1724.method_36456(15F);
            }
        }
        if (ticks == 197) shot(mc, "nitro-sky-sunset.png");
        if (ticks == 198) ModuleManager.SKY.theme.set(3);
        if (ticks == 202) shot(mc, "nitro-sky-aurora.png");
        if (ticks == 203) {
            ModuleManager.SKY.theme.set(5);
            if (mc.field_1724 != null) {
                mc.field_1724.method_36456(-129F);
                mc.field_1724.method_36457(-16F);
            }
        }
        if (ticks == 207) shot(mc, "nitro-sky-bloodmoon.png");
        if (ticks == 208) {
            ModuleManager.SKY.theme.set(4);
            if (mc.field_1724 != null) {
                mc.field_1724.method_36457(-40F);
                mc.field_1724.method_36456(-80F);
            }
        }
        if (ticks == 212) shot(mc, "nitro-sky-clear.png");
        if (ticks == 213) {
            // Write a generated test panorama to the custom sky file and switch to it.
            try {
                // Draws a 1600x900 image with a vertical gradient from y 0 to y 900, a 160-pixel
                // circle at (300, 520) and the text "NITRO" in a 120-point font at (700, 400).
                final BufferedImage im = new BufferedImage(1600, 900, BufferedImage.TYPE_INT_RGB);
                final Graphics2D gg = im.createGraphics();
                gg.setPaint(new GradientPaint(0F, 0F, new Color(0x1B2A6B), 0F, 900F, new Color(0xFF8A3D)));
                gg.fillRect(0, 0, 1600, 900);
                gg.setColor(new Color(0xFFF3C4));
                gg.fillOval(300, 520, 160, 160);
                gg.setColor(Color.WHITE);
                gg.setFont(gg.getFont().deriveFont(120F));
                gg.drawString("NITRO", 700, 400);
                gg.dispose();
                final Path f = CustomSky.customFile();
                // The parent directory is created first, so ImageIO.write has a place to put the
                // file.
                Files.createDirectories(f.getParent());
                ImageIO.write(im, "png", f.toFile());
            } catch (Exception e) {
                // A failure to write the image is only logged; the theme still switches to 6 just
                // below.
                PrideVan.LOG.warn("test sky: {}", e.toString());
            }
            ModuleManager.SKY.theme.set(6);
            if (mc.field_1724 != null) {
                mc.field_1724.method_36457(-15F);
                mc.field_1724.method_36456(180F);
            }
        }
        if (ticks == 220) shot(mc, "nitro-sky-custom.png");
        if (ticks == 221) {
            // openSettings is set only while this constructor runs and goes back to null right
            // after, so later ModMenuScreen constructions see null.
            ModMenuScreen.openSettings = ModuleManager.SKY;
            mc.method_1507(new ModMenuScreen(mc.field_1755));
            ModMenuScreen.openSettings = null;
        }
        if (ticks == 235) shot(mc, "nitro-mods-sky.png");
        // Benchmark: log the FPS with the Nitro HUD drawn, then with it switched off.
        if (ticks == 238) {
            mc.method_1507(null);
            ModuleManager.SKY.setEnabled(false);
            // The screen is closed and the sky turned off before measuring; method_42433 gets
            // false and method_42524 gets 260.
            mc.field_1690.method_42433().method_41748(false);
            mc.field_1690.method_42524().method_41748(260);
            if (mc.field_1724 != null) {
                mc.field_1724.method_36457(10F);
                mc.field_1724.method_36456(0F);
            }
        }
        // Logs at ticks 260, 280, 300, 320 and 340. The first three are labelled nitro-on and the
        // last two nitro-off, since the threshold is 310. The 300 reading is logged before
        // benchOff is set further down on that same tick.
        if (ticks >= 260 && ticks < 360 && ticks % 20 == 0) {
            PrideVan.LOG.info("[bench] {} fps {}",
                    ticks < 310 ? "nitro-on" : "nitro-off", mc.method_47599());
        }
        if (ticks == 300) PrideVan.benchOff = true;
        // phase stays 3 after this, so later ticks only keep counting and match nothing.
        if (ticks == 360) mc.method_1592();
    }

    /**
     * Linear search by id; an unknown id falls back to the first entry of Emotes.ALL, so ALL must
     * hold at least one emote.
     */
    private static Emotes.Emote find(final String id) {
        for (final Emotes.Emote e : Emotes.ALL) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return Emotes.ALL.get(0);
    }

    /**
     * Passes field_1697, the file name, method_1522() and 1 to class_318.method_22690; the
     * callback logs the returned message with an [autotest] prefix.
     */
    private static void shot(final class_310 mc, final String name) {
        class_318.method_22690(mc.field_1697, name, mc.method_1522(), 1,
                c -> PrideVan.LOG.info("[autotest] {}", c.getString()));
    }
}
