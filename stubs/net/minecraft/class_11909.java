/* Stand-in for Minecraft's Click (intermediary class_11909): a mouse click at a position. */
package net.minecraft;

/** A click: cursor x (comp_4798), y (comp_4799) and the button. */
public record class_11909(double comp_4798, double comp_4799, class_11910 buttonInfo) {
    /** button: the mouse button number. */
    public int method_74245() {
        return buttonInfo.comp_4801();
    }
}
