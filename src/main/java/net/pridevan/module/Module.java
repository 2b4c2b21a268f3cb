/*
 * The base every module extends: its identity (id, name, description, category, icon), the
 * enabled flag and the settings it registers through add, in registration order. ModuleManager
 * calls onTick for enabled modules each client tick, and switching a module off calls onDisable.
 * save and load carry the enabled flag and every setting by its id in one JSON object, which
 * HudModule and FpsBoost extend with their own keys.
 */
package net.pridevan.module;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;

/** A feature that can be switched on and off, with its own settings. */
public abstract class Module {

    /** Where a module is listed; the label names the filter chip in the mod menu. */
    public enum Category {
        HUD("HUD"), UTILITY("Utility"), VISUAL("Visual"), PVP("PvP"), PERFORMANCE("Performance");

        /** Chip text. */
        public final String label;

        Category(String label) {
            this.label = label;
        }
    }

    /** Config key, also the key of the card icon. */
    public final String id;
    /** Title on the card and the settings header. */
    public final String name;
    /** One-line explanation, also matched by the menu's search. */
    public final String description;
    /** The menu chip the module is listed under. */
    public final Category category;
    /** Short tag for the module's icon. */
    public final String icon;
    /** Every setting passed to add, in that order. */
    public final List<Setting<?>> settings = new ArrayList<>();

    /** The game client. */
    protected final class_310 mc = class_310.method_1551();

    private boolean enabled;

    /** A module that starts on when defaultEnabled, until the config says otherwise. */
    protected Module(String id, String name, String description, Category category, String icon,
                     boolean defaultEnabled) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.icon = icon;
        this.enabled = defaultEnabled;
    }

    /** Registers a setting and returns it, so a field can be declared and registered at once. */
    protected <S extends Setting<?>> S add(S setting) {
        settings.add(setting);
        return setting;
    }

    /** Whether the module is on. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Switches the module; going from on to off calls onDisable. */
    public void setEnabled(boolean on) {
        boolean was = enabled;
        enabled = on;
        if (was && !on) onDisable();
    }

    /** Switches to the other state, through setEnabled. */
    public void toggle() {
        setEnabled(!enabled);
    }

    /** Called every client tick while enabled. */
    public void onTick() {
    }

    /** Called when the module is switched off. */
    public void onDisable() {
    }

    /** The enabled flag and each setting's value under its id. */
    public JsonObject save() {
        JsonObject o = new JsonObject();
        o.addProperty("enabled", enabled);
        for (Setting<?> s : settings) {
            JsonElement v = s.write();
            if (v != null) o.add(s.id, v);
        }
        return o;
    }

    /** Reads what save wrote; a missing key keeps the current value. */
    public void load(JsonObject o) {
        // The flag is set directly: loading is not a switch, so onDisable does not run.
        if (o.has("enabled")) enabled = o.get("enabled").getAsBoolean();
        for (Setting<?> s : settings) {
            if (o.has(s.id)) s.read(o.get(s.id));
        }
    }
}
