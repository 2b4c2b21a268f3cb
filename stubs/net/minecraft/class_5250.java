/* Stand-in for Minecraft's MutableText (intermediary class_5250): a literal string whose style can change. */
package net.minecraft;

/** A text component whose style can be changed. */
public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style;

    class_5250(String text, class_2583 style) {
        this.text = text;
        this.style = style;
    }

    /** fillStyle: the given style's parts fill in the parts this text leaves unset. */
    public class_5250 method_27696(class_2583 s) {
        this.style = style.method_27702(s);
        return this;
    }

    /** The style (stand-in accessor). */
    public class_2583 style() {
        return style;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
