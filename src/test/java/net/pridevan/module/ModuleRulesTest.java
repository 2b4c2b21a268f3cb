/* The rules the module core carries: slider snapping and clamping, mode wrap, switching off, load of missing keys, the CPS window. */
package net.pridevan.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;

import net.pridevan.modules.ClickCounter;

import org.junit.jupiter.api.Test;

/**
 * Each test builds its own settings or module, except the last, which reads the static counters of
 * ClickCounter and depends on the wall clock, so it waits out older clicks before counting.
 * Sliders snap to min plus whole steps before clamping, and fraction and display are read from the
 * snapped value. The module test runs in order: switch off, save, then a partial load over the
 * saved state.
 */
class ModuleRulesTest {

    @Test
    void sliderSnapsToStepAndClamps() {
        Setting.Slider s = new Setting.Slider("scale", "Scale", 1.0, 0.5, 2.5, 0.05, "x");
        // (1.07 - 0.5) / 0.05 = 11.4 steps, rounded to 11, so 0.5 + 11 * 0.05 = 1.05.
        s.set(1.07);
        assertEquals(1.05, s.get());
        assertEquals("1.05x", s.display());
        // (1.05 - 0.5) / (2.5 - 0.5) = 0.275; the delta absorbs floating-point error.
        assertEquals(0.275, s.fraction(), 1e-9);
        s.set(9.0);
        assertEquals(2.5, s.get());
        s.set(-3.0);
        assertEquals(0.5, s.get());
        s.reset();
        assertEquals(1.0, s.get());
        // Steps count from min, not from zero: 1.5 + n * 0.5.
        Setting.Slider zoom = new Setting.Slider("level", "Zoom", 4.0, 1.5, 15.0, 0.5, "x");
        // (8.3 - 1.5) / 0.5 = 13.6 steps, rounded to 14, so 1.5 + 7 = 8.5.
        zoom.set(8.3);
        assertEquals(8.5, zoom.get());
        assertEquals("8.5x", zoom.display());
        Setting.Slider whole = new Setting.Slider("max", "Most", 5, 1, 12, 1, "");
        // 7.4 snaps to 7; with a step of 1 and an empty unit, the display shows no decimals and no
        // suffix.
        whole.set(7.4);
        assertEquals("7", whole.display());
    }

    @Test
    void modeCyclesWrappingBothWays() {
        Setting.Mode m = new Setting.Mode("mode", "Activation", 0, "Hold", "Toggle", "Off");
        // Going back from index 0 wraps to the last of the three options.
        m.cycle(-1);
        assertEquals(2, m.get());
        assertEquals("Off", m.current());
        m.cycle(1);
        assertEquals(0, m.get());
        m.cycle(1);
        assertEquals("Toggle", m.current());
    }

    @Test
    void switchingOffCallsOnDisableOnceAndLoadKeepsMissingKeys() {
        // A one-element array lets the anonymous class count calls, because a captured local must
        // be effectively final.
        int[] off = {0};
        Module mod = new Module("t", "T", "d", Module.Category.PVP, "T", true) {
            @Override public void onDisable() { off[0]++; }
        };
        Setting.Bool b = mod.add(new Setting.Bool("b", "B", false));
        Setting.Mode md = mod.add(new Setting.Mode("m", "M", 0, "A", "B", "C"));
        mod.toggle();
        mod.setEnabled(false);
        // Exactly one onDisable across both calls means it runs only when the state actually
        // changes to off.
        assertEquals(1, off[0]);

        b.toggle();
        md.set(2);
        JsonObject saved = mod.save();
        // Keys come out in order: "enabled" first, then each setting by its id in the order it was
        // added.
        assertEquals("{\"enabled\":false,\"b\":true,\"m\":2}", saved.toString());

        // A load turning the module off is not a switch, and keys it lacks leave values alone.
        mod.setEnabled(true);
        JsonObject partial = new JsonObject();
        partial.addProperty("enabled", false);
        partial.addProperty("m", 1);
        mod.load(partial);
        assertFalse(mod.isEnabled());
        // The count stays 1 even though the load took the module from on to off.
        assertEquals(1, off[0]);
        // The partial object has no "b", so b keeps the true set above.
        assertEquals(true, b.get());
        assertEquals(1, md.get());
    }

    @Test
    void clickCounterCountsTheLastSecondPerButton() throws InterruptedException {
        // The wait is over one second, so clicks made earlier in the run fall outside the window.
        Thread.sleep(1001);
        ClickCounter.click(0);
        ClickCounter.click(0);
        ClickCounter.click(1);
        // Button 2 counts toward neither left nor right.
        ClickCounter.click(2);
        assertEquals(2, ClickCounter.left());
        assertEquals(1, ClickCounter.right());
        Thread.sleep(600);
        ClickCounter.click(0);
        Thread.sleep(500);
        // 1100 ms after the first clicks, only the left click from 500 ms ago is still inside the
        // window.
        assertEquals(1, ClickCounter.left());
        assertEquals(0, ClickCounter.right());
    }
}
