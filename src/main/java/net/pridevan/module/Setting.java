/*
 * One user-facing option of a module: an id for the config, a label for the menu, a current value
 * and the default that reset goes back to. The nested kinds are what the mod menu draws: Bool as a
 * switch, Slider as a bar snapped to its step within min and max, Mode as arrows cycling through
 * named options, and Action as a button that runs code and holds no value. write and read turn the
 * value into the JSON that Module.save and Module.load store under the id.
 */
package net.pridevan.module;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** A module setting holding one value of type T. */
public abstract class Setting<T> {

    /** Config key, unique within its module. */
    public final String id;
    /** Label shown in the mod menu. */
    public final String name;
    private final T def;
    private T value;

    /** A setting starting at its default. */
    protected Setting(String id, String name, T def) {
        this.id = id;
        this.name = name;
        this.def = def;
        this.value = def;
    }

    /** The current value. */
    public T get() {
        return value;
    }

    /** Replaces the value. */
    public void set(T v) {
        value = v;
    }

    /** Back to the default. */
    public void reset() {
        set(def);
    }

    /** The value as JSON, or null when there is nothing to store. */
    JsonElement write() {
        return null;
    }

    /** Sets the value from what write produced. */
    void read(JsonElement e) {
    }

    /** An on/off switch. */
    public static class Bool extends Setting<Boolean> {
        /** A switch starting at def. */
        public Bool(String id, String name, boolean def) {
            super(id, name, def);
        }

        /** Flips the switch. */
        public void toggle() {
            set(!get());
        }

        @Override
        JsonElement write() {
            return new JsonPrimitive(get());
        }

        @Override
        void read(JsonElement e) {
            set(e.getAsBoolean());
        }
    }

    /** A number between min and max in steps of step, shown with a suffix such as "x". */
    public static class Slider extends Setting<Double> {
        /** Lowest value. */
        public final double min;
        /** Highest value. */
        public final double max;
        private final double step;
        private final String suffix;

        /** A slider starting at def. */
        public Slider(String id, String name, double def, double min, double max, double step, String suffix) {
            super(id, name, def);
            this.min = min;
            this.max = max;
            this.step = step;
            this.suffix = suffix;
        }

        /** Snaps to the nearest step counted from min, then clamps into min..max. */
        @Override
        public void set(Double v) {
            double s = min + Math.round((v - min) / step) * step;
            // Rounding at 1e-9 drops the float noise of the step sum, so 0.5 + 11 * 0.05 is 1.05.
            s = Math.round(s * 1e9) / 1e9;
            super.set(Math.max(min, Math.min(max, s)));
        }

        /** Where the value sits between min and max, 0..1, for the slider bar. */
        public double fraction() {
            return (get() - min) / (max - min);
        }

        /** The value with as many decimals as the step needs, then the suffix: "1.05x", "5". */
        public String display() {
            int decimals = step >= 1 ? 0 : step >= 0.1 ? 1 : 2;
            return String.format(Locale.ROOT, "%." + decimals + "f", get()) + suffix;
        }

        @Override
        JsonElement write() {
            return new JsonPrimitive(get());
        }

        @Override
        void read(JsonElement e) {
            set(e.getAsDouble());
        }
    }

    /** One of a fixed list of named options; the value is the option's index. */
    public static class Mode extends Setting<Integer> {
        private final String[] options;

        /** A choice of options starting at index def. */
        public Mode(String id, String name, int def, String... options) {
            super(id, name, def);
            this.options = options;
        }

        /** The selected option's name. */
        public String current() {
            return options[get()];
        }

        /** Steps by dir options, wrapping past either end. */
        public void cycle(int dir) {
            set(Math.floorMod(get() + dir, options.length));
        }

        @Override
        JsonElement write() {
            return new JsonPrimitive(get());
        }

        @Override
        void read(JsonElement e) {
            set(e.getAsInt());
        }
    }

    /** A button: runs code when pressed and stores nothing. */
    public static class Action extends Setting<Void> {
        /** The button's text, read each frame. */
        public final Supplier<String> label;
        /** True while the button may not be used; it then shows lockedLabel. */
        public final BooleanSupplier locked;
        /** The button's text while locked. */
        public final String lockedLabel;
        /** What a press does. */
        public final Runnable run;

        /** A button labelled name in its row. */
        public Action(String id, String name, Supplier<String> label, BooleanSupplier locked,
                      String lockedLabel, Runnable run) {
            super(id, name, null);
            this.label = label;
            this.locked = locked;
            this.lockedLabel = lockedLabel;
            this.run = run;
        }
    }
}
