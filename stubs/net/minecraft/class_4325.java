/* Stand-in for Minecraft's RealmsMainScreen (intermediary class_4325): a plain screen with a title that Esc closes back to its parent. */
package net.minecraft;

/** RealmsMainScreen. */
public class class_4325 extends class_437 {
    public final class_437 parent;

    /** The screen, returning to parent on close. */
    public class_4325(class_437 parent) {
        super(class_2561.method_43470("Realms"));
        this.parent = parent;
    }

    /** close: back to the parent. */
    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
