/* The modules through the stand-in game: settings persist, mod menu, HUD, HUD editor, toggle sprint, FPS Boost. */
package net.pridevan;

import static net.pridevan.TestGame.button;
import static net.pridevan.TestGame.click;
import static net.pridevan.TestGame.key;
import static net.pridevan.TestGame.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3675;
import net.minecraft.class_4066;
import net.minecraft.client.main.Main;
import net.pridevan.compat.Compat;
import net.pridevan.gui.HudEditorScreen;
import net.pridevan.gui.ModMenuScreen;
import net.pridevan.gui.UI;
import net.pridevan.module.HudModule;
import net.pridevan.module.Module;
import net.pridevan.module.ModuleManager;
import net.pridevan.module.Setting;

import org.junit.jupiter.api.Test;

/**
 * Starts the game through Main.start, drives it one frame at a time with Main.tick, feeds it input
 * through the TestGame key, type, click and button helpers, then checks module state, the saved
 * config file and pixels of the rendered frame. Each test begins with boot, or with inWorld, which
 * boots and then loads a flat world. A test that restarts calls boot again, so module state must
 * come back from the config file. The modules object of that file is read back through saved.
 */
class ModuleJobsTest {
    /**
     * The config file that boot deletes for a fresh start and that saved reads, resolved against
     * the working directory.
     */
    private static final Path CONFIG = Path.of("run", "config", "pridevan.json");

    /** A new start as a new game process makes it: no modules or layout flag left from an earlier start. */
    private static class_310 boot(boolean freshConfig) throws Exception {
        // These lists are static and outlive a start, so they are emptied before Main.start fills
        // them again.
        ModuleManager.ALL.clear();
        ModuleManager.HUD.clear();
        if (freshConfig) Files.deleteIfExists(CONFIG);
        class_310 mc = Main.start();
        // Set after Main.start, so the flag holds for a fresh start whatever the start itself set.
        if (freshConfig) Config.fresh = true;
        return mc;
    }

    /** A new start in the test world with no screen open. */
    private static class_310 inWorld() throws Exception {
        class_310 mc = boot(true);
        Compat.createFlatTestWorld(mc, "t");
        // One tick after the world is created, before the test acts on it.
        Main.tick(mc);
        return mc;
    }

    /**
     * Throws if the file has not been written or has no entry for id.
     */
    private static JsonObject saved(String id) throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject()
                .getAsJsonObject("modules").getAsJsonObject(id);
    }

    @Test
    void settingsAreSavedTwentyTicksAfterAChangeAndComeBackAtTheNextStart() throws Exception {
        class_310 mc = boot(true);
        ModuleManager.ZOOM.level.set(6.0);
        ModuleManager.hud("clock").setEnabled(true);
        ModuleManager.hud("fps").place(100, 50, 854, 480);
        PrideVan.markDirty();
        // Nineteen ticks after markDirty the file must still be missing; the twentieth tick writes
        // it.
        for (int i = 0; i < 19; i++) Main.tick(mc);
        assertFalse(Files.exists(CONFIG));
        Main.tick(mc);
        assertEquals(6.0, saved("zoom").get("level").getAsDouble());

        boot(false);
        assertEquals(6.0, ModuleManager.ZOOM.level.get());
        assertTrue(ModuleManager.hud("clock").isEnabled());
        // Placed at x 100 on an 854-wide screen, screenX(854) gives back 100 after the restart.
        assertEquals(100, ModuleManager.hud("fps").screenX(854));
        assertFalse(Config.fresh);
    }

    @Test
    void modMenuSearchesTogglesACardAndDragsASlider() throws Exception {
        class_310 mc = inWorld();
        // The press opens the mod menu on the next tick, which assertInstanceOf then checks.
        key(344);
        Main.tick(mc);
        ModMenuScreen menu = assertInstanceOf(ModMenuScreen.class, mc.field_1755);
        type("zoom");

        // At 854x480 the grid starts at (238, 123) with 119 x 72 cards; the first card is FPS
        // unless the search left only Zoom.
        click(260, 140);
        // Zoom still off and FPS now on means the click landed on the FPS card.
        assertFalse(ModuleManager.ZOOM.isEnabled());
        assertTrue(ModuleManager.hud("fps").isEnabled());

        // The gear right of the card's ON/OFF bar opens Zoom's settings.
        click(344, 184);
        // Settings: the description from y 97 (11 a line), 6 more, the Enabled row, then the
        // level slider row; its 130-wide track starts at x 543.
        int lines = mc.field_1772.method_1728(UI.t(ModuleManager.ZOOM.description), 485).size();
        // With two description lines: 97 + 22 + 6 + 28 + 12 = 165.
        int sy = 97 + lines * 11 + 6 + 28 + 12;
        // x 608 is 65 pixels into the 130-wide track starting at 543, the track's midpoint.
        mc.field_1729.method_1600(0L, 608, sy);
        Main.tick(mc);
        // Pressing here and releasing later shows that moving with the button held drags the
        // slider.
        button(1);
        // Half way is 8.25, snapped to the 0.5 steps from 1.5.
        assertEquals(8.5, ModuleManager.ZOOM.level.get());
        // x 582 is 39 of 130 pixels, 0.3 of the way: 1.5 + 0.3 × 13.5 = 5.55, which is 8.1 steps
        // from 1.5, rounded to 8, so 5.5.
        mc.field_1729.method_1600(0L, 582, sy);
        button(0);
        assertEquals(5.5, ModuleManager.ZOOM.level.get());
        // Dragging the slider leaves the same menu instance open.
        assertSame(menu, mc.field_1755);
    }

    @Test
    void hudDrawsEnabledModulesAtTheirPlacesAndNothingWithTheGuiHidden() throws Exception {
        class_310 mc = inWorld();
        Main.tick(mc);
        List<int[]> on = new ArrayList<>(), off = new ArrayList<>();
        for (HudModule m : ModuleManager.HUD) {
            if (m.hidden()) continue;
            // The centre pixel of each module's scaled box on an 854x480 screen.
            int[] p = {m.screenX(854) + m.scaledW() / 2, m.screenY(480) + m.scaledH() / 2};
            (m.isEnabled() ? on : off).add(p);
        }
        assertTrue(on.size() >= 5 && !off.isEmpty());
        List<Integer> shown = new ArrayList<>();
        for (int[] p : on) shown.add(mc.method_1522().image.getRGB(p[0], p[1]));
        // A disabled module's centre stays the black background.
        for (int[] p : off) assertEquals(0xFF000000, mc.method_1522().image.getRGB(p[0], p[1]));

        Compat.setHideGui(true);
        Main.tick(mc);
        for (int i = 0; i < on.size(); i++) {
            // Each pixel was drawn before the GUI was hidden, and is black afterwards.
            assertNotEquals(0xFF000000, shown.get(i));
            assertEquals(0xFF000000, mc.method_1522().image.getRGB(on.get(i)[0], on.get(i)[1]));
        }
    }

    @Test
    void hudEditorDragSnapsToTheCentreLineAndKeepsIt() throws Exception {
        class_310 mc = inWorld();
        HudModule fps = ModuleManager.hud("fps");
        mc.method_1507(new HudEditorScreen(null));
        Main.tick(mc);
        // The drag grabs the box 3 pixels in from its top-left corner.
        int x0 = fps.screenX(854), y0 = fps.screenY(480), w = fps.scaledW();
        mc.field_1729.method_1600(0L, x0 + 3, y0 + 3);
        button(1);
        // Two pixels left of centred: within the 4 px snap.
        mc.field_1729.method_1600(0L, 427 - w / 2 - 2 + 3, y0 + 3);
        button(0);
        assertEquals(427 - w / 2, fps.screenX(854));

        // Leaving the editor writes the layout straight away, as the saved x shows.
        key(344);
        assertFalse(mc.field_1755 instanceof HudEditorScreen);
        assertEquals(fps.fx, saved("fps").get("x").getAsDouble());
    }

    @Test
    void toggleSprintHoldsSprintAndTheSneakKeyTogglesSneaking() throws Exception {
        class_310 mc = inWorld();
        Main.tick(mc);
        // After one tick, sprint is held with no key pressed.
        assertTrue(mc.field_1690.field_1867.method_1434());

        Module sprint = ModuleManager.hud("togglesprint");
        // Turns on only the setting whose id is sneak.
        for (Setting<?> s : sprint.settings) if (s.id.equals("sneak")) ((Setting.Bool) s).set(true);
        // The player binds the (unbound) sneak toggle to G.
        PrideVan.sneakToggle = new class_304("key.pridevan.sneak", class_3675.class_307.field_1668, 71,
                PrideVan.sneakToggle.method_1423());
        // The first press of G holds sneak and the second releases it, with a tick after each.
        key(71);
        Main.tick(mc);
        assertTrue(mc.field_1690.field_1832.method_1434());
        key(71);
        Main.tick(mc);
        assertFalse(mc.field_1690.field_1832.method_1434());

        // Switching the module off releases sprint at once, with no tick in between.
        sprint.setEnabled(false);
        assertFalse(mc.field_1690.field_1867.method_1434());
    }

    @Test
    void fpsBoostLowersTheOptionsAndGivesTheOwnBackAfterARestart() throws Exception {
        class_310 mc = boot(true);
        class_315 o = mc.field_1690;
        // The player's own values are set before the boost is switched on.
        o.method_42517().method_41748(0.9);
        o.method_42524().method_41748(144);
        ModuleManager.FPS_BOOST.setEnabled(true);
        Main.tick(mc);
        assertEquals(class_4066.field_18198, o.method_42475().method_41753());
        assertEquals(0.75, o.method_42517().method_41753());
        assertEquals(260, o.method_42524().method_41753());

        // The next start has the game's defaults; the boost still knows the player's own values.
        mc = boot(false);
        // After the restart, switching the boost off brings back the values from before the boost,
        // not the game's defaults.
        ModuleManager.FPS_BOOST.setEnabled(false);
        o = mc.field_1690;
        assertEquals(class_4066.field_18197, o.method_42475().method_41753());
        assertEquals(0.9, o.method_42517().method_41753());
        assertEquals(144, o.method_42524().method_41753());
    }
}
