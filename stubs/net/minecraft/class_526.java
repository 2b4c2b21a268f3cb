/* Stand-in for Minecraft's SelectWorldScreen (intermediary class_526): a plain screen with a title that Esc closes back to its parent. */
package net.minecraft;

/** SelectWorldScreen. */
public class class_526 extends class_437 {
    public final class_437 parent;

    /** The screen, returning to parent on close. */
    public class_526(class_437 parent) {
        super(class_2561.method_43470("Select World"));
        this.parent = parent;
    }

    /** close: back to the parent. */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
