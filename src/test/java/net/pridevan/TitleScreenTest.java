/*
 * The title screen. The vanilla title's "Nitro menu" button opens it; its buttons, tools,
 * profile capsule and footer open their screens; the partner rail from the backend shows and a
 * click joins the partner's server.
 */
package net.pridevan;

import static net.pridevan.TestGame.click;
import static net.pridevan.TestGame.key;
import static net.pridevan.TestGame.until;
import static org.junit.jupiter.api.Assertions.*;

import com.terraformersmc.modmenu.gui.ModsScreen;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_4325;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.pridevan.api.NitroApi;
import net.pridevan.gui.HudEditorScreen;
import net.pridevan.gui.ModMenuScreen;
import net.pridevan.gui.NitroTitleScreen;
import net.pridevan.gui.UI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TitleScreenTest {
    static class_310 mc;

    @BeforeAll
    static void boot() {
        mc = TestGame.start();
    }

    @AfterAll
    static void down() {
        TestGame.stop();
    }

    /** Clicks, checks the screen opened, and goes back with Esc. */
    static void opens(int x, int y, Class<? extends class_437> type) {
        click(x, y);
        assertInstanceOf(type, mc.field_1755);
        key(256);
        assertInstanceOf(NitroTitleScreen.class, mc.field_1755);
    }

    @Test
    void titleScreenOpensItsScreensAndJoinsPartners() throws Exception {
        key(256, 1);                                                 // leave onboarding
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
        // Tools from the right edge: options, installed mods, game folder, HUD editor.
        opens(831, 23, class_429.class);
        opens(804, 23, ModsScreen.class);
        click(777, 23);
        assertEquals(mc.field_1697, class_156.method_668().lastOpened);
        opens(750, 23, HudEditorScreen.class);
        opens(723, 23, ModMenuScreen.class);                        // profile capsule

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
