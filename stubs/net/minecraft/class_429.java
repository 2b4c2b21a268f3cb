/* Stand-in for Minecraft's OptionsScreen (intermediary class_429): a plain screen over the options that Esc closes back to its parent. */
package net.minecraft;

/** OptionsScreen. */
public class class_429 extends class_437 {
    public final class_437 parent;
    public final class_315 options;

    /** The options screen, returning to parent on close. */
    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43470("Options"));
        this.parent = parent;
        this.options = options;
    }

    /** close: back to the parent. */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
