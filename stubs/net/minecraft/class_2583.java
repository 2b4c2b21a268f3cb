/* Stand-in for Minecraft's Style (intermediary class_2583): here only the font a text uses. */
package net.minecraft;

/** An immutable text style; only the font is kept. */
public final class class_2583 {
    /** The empty style. */
    public static final class_2583 field_24360 = new class_2583(null);

    private final class_11719 font;

    private class_2583(class_11719 font) {
        this.font = font;
    }

    /** withFont. */
    public class_2583 method_27704(class_11719 f) {
        return new class_2583(f);
    }

    /** withParent: this style, with the parent's font where this one has none. */
    public class_2583 method_27702(class_2583 parent) {
        return font != null ? this : parent;
    }

    /** The font, null for the default (stand-in accessor). */
    public class_11719 font() {
        return font;
    }
}
