/* Stand-in for Minecraft's TitleScreen (intermediary class_442): a plain title screen (Fabric's AFTER_INIT adds the mod's button). */
package net.minecraft;

/** TitleScreen. */
public class class_442 extends class_437 {
    /** The title screen. */
    public class_442() {
        super(class_2561.method_43470("Minecraft"));
    }

    /** shouldCloseOnEsc: the title stays. */
    @Override
    public boolean method_25422() {
        return false;
    }
}
