/*
 * Job 19: the title screen. The vanilla title's "Nitro menu" button opens it; its buttons, tools,
 * profile capsule and footer open their screens; the partner rail from the backend shows and a
 * click joins the partner's server.
 */
package net.pridevan;

import static org.junit.jupiter.api.Assertions.*;

import backend.BackendServer;
import java.util.function.BooleanSupplier;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_4325;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.client.main.Main;
import net.pridevan.api.NitroApi;
import net.pridevan.gui.HudEditorScreen;
import net.pridevan.gui.ModMenuScreen;
import net.pridevan.gui.NitroTitleScreen;
import net.pridevan.gui.UI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TitleScreenTest {
    static BackendServer server;
    static class_310 mc;

    @BeforeAll
    static void boot() {
        server = BackendServer.start(0);
        System.setProperty("nitro.api", "http://127.0.0.1:" + server.port());
        mc = Main.start();
    }

    @AfterAll
    static void down() {
        System.clearProperty("nitro.api");
        server.stop();
    }

    static void until(String what, BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) {
            Main.tick(mc);
            Thread.sleep(20);
        }
        assertTrue(ok.getAsBoolean(), what);
    }

    /** Hovers for a frame (the title lays out its hits while drawing), then clicks. */
    static void click(int x, int y) {
        mc.field_1729.method_1600(0L, x, y);
        Main.tick(mc);
        mc.field_1729.method_1601(0L, new class_11910(0, 0), 1);
        mc.field_1729.method_1601(0L, new class_11910(0, 0), 0);
    }

    /** Clicks, checks the screen opened, and goes back with Esc. */
    static void opens(int x, int y, Class<? extends class_437> type) {
        click(x, y);
        assertInstanceOf(type, mc.field_1755);
        mc.field_1774.method_1466(0L, 1, new class_11908(256, 0, 0));
        mc.field_1774.method_1466(0L, 0, new class_11908(256, 0, 0));
        assertInstanceOf(NitroTitleScreen.class, mc.field_1755);
    }

    @Test
    void titleScreenOpensItsScreensAndJoinsPartners() throws Exception {
        mc.field_1774.method_1466(0L, 1, new class_11908(256, 0, 0)); // leave onboarding
        assertInstanceOf(class_442.class, mc.field_1755);
        click(10, 10);                                               // "Nitro menu"
        assertInstanceOf(NitroTitleScreen.class, mc.field_1755);
        click(5, 470);                                               // shortens a running intro
        Thread.sleep(1200);                                          // intro over, menu faded in

        // Column at x 341..513 from y 166, rows of 23 + 6 (854x480 layout).
        opens(427, 177, class_526.class);
        opens(427, 206, class_500.class);
        opens(427, 235, class_4325.class);
        opens(427, 264, ModMenuScreen.class);
        opens(427, 293, ModMenuScreen.class);
        // Tools from the right edge: options, game folder, HUD editor (no Mod Menu installed).
        opens(831, 23, class_429.class);
        click(804, 23);
        assertEquals(mc.field_1697, class_156.method_668().lastOpened);
        opens(777, 23, HudEditorScreen.class);
        opens(750, 23, ModMenuScreen.class);                        // profile capsule

        until("partners from the backend", () -> !NitroApi.partners().isEmpty());
        Thread.sleep(700);                                           // rail slid in
        int n = NitroApi.partners().size(), rh = n * 22 + (n - 1) * 8 + 12;
        click(17, (480 - rh) / 2 + 6 + 11);
        assertEquals(NitroApi.partners().get(0).address(), mc.method_1558().field_3761);
        assertNotNull(mc.field_1724);
        assertNull(mc.field_1755);

        // Footer "Vanilla menu" and the vanilla title's button back.
        mc.field_1687 = null;
        mc.field_1724 = null;
        mc.method_1507(new NitroTitleScreen());
        String ver = "Nitro Client  ·  © Mojang AB  ·  ";
        int total = UI.w(ver) + UI.w("Vanilla menu");
        click(427 - total / 2 + UI.w(ver) + 5, 468);
        assertSame(class_442.class, mc.field_1755.getClass());
        assertTrue(NitroTitleScreen.showVanilla);
        click(10, 10);
        assertInstanceOf(NitroTitleScreen.class, mc.field_1755);
        assertFalse(NitroTitleScreen.showVanilla);

        click(427, 338);                                             // QUIT GAME
        assertFalse(mc.running);
    }
}
