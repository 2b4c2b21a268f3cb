/*
 * Lowers a fixed set of vanilla video options while enabled and puts the player's own values back
 * when disabled. sync compares the active preset and distance flag with what was last applied and
 * calls apply on a change. Once the module is disabled with a snapshot held, sync calls restore
 * instead. The snapshot is a JsonObject that save writes and load reads back, so the original
 * values can be recovered after loading.
 */
package net.pridevan.modules;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;

import net.minecraft.class_315;
import net.minecraft.class_4063;
import net.minecraft.class_4066;
import net.minecraft.class_7172;
import net.pridevan.Config;
import net.pridevan.PrideVan;
import net.pridevan.module.Module;
import net.pridevan.module.Setting;

/**
 * One-click performance mode: flips the heavy vanilla video settings (particles,
 * clouds, shadows, entity distance…) down to preset values, and restores exactly
 * what the player had before when it's turned off.
 */
public class FpsBoost extends Module {

    /** Balanced or Max FPS; Max FPS goes lower and can cap render/sim distance too. */
    public final Setting.Mode preset = add(new Setting.Mode("preset", "Preset", 0, "Balanced", "Max FPS"));
    /** Extra render-distance/simulation-distance cut on Max FPS. */
    public final Setting.Bool lowerDistance = add(new Setting.Bool("distance", "Cap render distance (Max FPS)", true));

    /** The player's own video settings, captured once when the boost turns on. */
    private JsonObject saved;
    /** Preset+distance combo currently applied, so we only touch settings on change. */
    private int applied = -1;
    /**
     * Distance flag in effect at the last apply, compared with lowerDistance in sync.
     */
    private boolean appliedDistance;

    public FpsBoost() {
        super("fpsboost", "FPS Boost",
                "Turns down particles, clouds, shadows and other heavy settings. Switch off to get your own settings back.",
                Category.PERFORMANCE, "FPS", false);
    }

    /** Re-applies when the preset/distance changes, or restores when switched off. */
    public void sync() {
        // Returns early when field_1690 is null and leaves state untouched, so a later call tries
        // again.
        if (mc.field_1690 == null) return;
        if (isEnabled()) {
            int p = preset.get();
            // Either a different preset or a flipped distance flag triggers a new apply.
            if (p != applied || appliedDistance != lowerDistance.get()) apply(p);
        } else if (saved != null) {
            restore();
        }
    }

    @Override
    public void onDisable() {
        // Restores only when a snapshot exists, so disabling before any apply changes nothing.
        if (saved != null) restore();
    }

    private void apply(int p) {
        // Going back to the baseline before each apply keeps presets from stacking. With entity
        // distance 1.0, Max gives 0.5; switching to Balanced restores 1.0 and then caps it at
        // 0.75, instead of staying at min(0.5, 0.75) = 0.5.
        class_315 o = mc.field_1690;
        // Snapshot the user's real settings the first time around only
        if (saved == null) saved = snapshot(o);
        else restoreValues(o, saved); // back to baseline before layering the preset on

        boolean max = p == 1;
        o.method_42475().method_41748(max ? class_4066.field_18199 : class_4066.field_18198);
        o.method_42528().method_41748(max ? class_4063.field_18162 : class_4063.field_18163);
        o.method_42435().method_41748(false);
        // These caps use min, so they only lower a value, and a player already below the cap keeps
        // their own setting.
        o.method_42517().method_41748(Math.min(o.method_42517().method_41753(), max ? 0.5 : 0.75));
        o.method_41805().method_41748(Math.min(o.method_41805().method_41753(), max ? 0 : 1));
        o.method_75333().method_41748(Math.min(o.method_75333().method_41753(), max ? 3 : 5));
        o.method_76253().method_41748(0.0);
        o.method_42433().method_41748(false);
        o.method_42524().method_41748(260);
        if (max) {
            o.method_75334().method_41748(false);
            // Distance caps run only on Max FPS with lowerDistance set: render 12 becomes 8 and
            // simulation 10 becomes 6.
            if (lowerDistance.get()) {
                o.method_42503().method_41748(Math.min(o.method_42503().method_41753(), 8));
                o.method_42510().method_41748(Math.min(o.method_42510().method_41753(), 6));
            }
        }
        o.method_1640();
        // Recorded after the changes, so sync leaves settings alone until the preset or the
        // distance flag changes.
        applied = p;
        appliedDistance = lowerDistance.get();
        Config.save();
        PrideVan.LOG.info("FPS Boost on ({})", preset.current());
    }

    private void restore() {
        restoreValues(mc.field_1690, saved);
        mc.field_1690.method_1640();
        // Clearing the snapshot and applied makes the next enabled sync capture fresh values.
        saved = null;
        applied = -1;
        Config.save();
        PrideVan.LOG.info("FPS Boost off, your own video settings are back");
    }

    private static JsonObject snapshot(class_315 o) {
        JsonObject s = new JsonObject();
        // Enums are stored by name so restoreValues can read them back with valueOf.
        s.addProperty("particles", o.method_42475().method_41753().name());
        s.addProperty("clouds", o.method_42528().method_41753().name());
        s.addProperty("shadows", o.method_42435().method_41753());
        s.addProperty("entityDistance", o.method_42517().method_41753());
        s.addProperty("biomeBlend", o.method_41805().method_41753());
        s.addProperty("weather", o.method_75333().method_41753());
        s.addProperty("fade", o.method_76253().method_41753());
        s.addProperty("leaves", o.method_75334().method_41753());
        s.addProperty("render", o.method_42503().method_41753());
        s.addProperty("simulation", o.method_42510().method_41753());
        s.addProperty("vsync", o.method_42433().method_41753());
        s.addProperty("fpsLimit", o.method_42524().method_41753());
        return s;
    }

    private static void restoreValues(class_315 o, JsonObject s) {
        // One try covers all keys, so the first failing key stops the ones after it, and the
        // failure is logged rather than thrown.
        try {
            setIf(o.method_42475(), s, "particles", e -> class_4066.valueOf(e.getAsString()));
            setIf(o.method_42528(), s, "clouds", e -> class_4063.valueOf(e.getAsString()));
            setIf(o.method_42435(), s, "shadows", JsonElement::getAsBoolean);
            setIf(o.method_42517(), s, "entityDistance", JsonElement::getAsDouble);
            setIf(o.method_41805(), s, "biomeBlend", JsonElement::getAsInt);
            setIf(o.method_75333(), s, "weather", JsonElement::getAsInt);
            setIf(o.method_76253(), s, "fade", JsonElement::getAsDouble);
            setIf(o.method_75334(), s, "leaves", JsonElement::getAsBoolean);
            setIf(o.method_42503(), s, "render", JsonElement::getAsInt);
            setIf(o.method_42510(), s, "simulation", JsonElement::getAsInt);
            setIf(o.method_42433(), s, "vsync", JsonElement::getAsBoolean);
            setIf(o.method_42524(), s, "fpsLimit", JsonElement::getAsInt);
        } catch (Exception e) {
            PrideVan.LOG.warn("FPS Boost could not restore every setting", e);
        }
    }

    private static <T> void setIf(class_7172<T> opt, JsonObject s, String key,
                                  Function<JsonElement, T> read) {
        JsonElement e = s.get(key);
        // Absent keys are skipped, and values that already match are not set again.
        if (e == null) return;
        T v = read.apply(e);
        if (!v.equals(opt.method_41753())) opt.method_41748(v);
    }

    @Override
    public JsonObject save() {
        JsonObject o = super.save();
        // The snapshot is written only while one exists; applied is always written.
        if (saved != null) o.add("saved", saved);
        o.addProperty("applied", applied);
        return o;
    }

    @Override
    public void load(JsonObject o) {
        super.load(o);
        saved = o.has("saved") ? o.getAsJsonObject("saved") : null;
        // applied is trusted only alongside a snapshot. appliedDistance takes the current flag, so
        // after loading, sync reapplies only when the preset differs from the stored one.
        applied = saved != null && o.has("applied") ? o.get("applied").getAsInt() : -1;
        appliedDistance = lowerDistance.get();
    }
}
