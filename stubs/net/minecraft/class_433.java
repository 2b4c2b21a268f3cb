/* Stand-in for Minecraft's GameMenuScreen (intermediary class_433): the plain pause screen over a world. */
package net.minecraft;

/** GameMenuScreen (Esc in a world). */
public class class_433 extends class_437 {
    /** The pause menu; showMenu false is the screen shown while the game is paused without a menu. */
    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
    }
}
