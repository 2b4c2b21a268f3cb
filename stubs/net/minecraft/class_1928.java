/* Stand-in for Minecraft's GameRules (intermediary class_1928): the rules a world starts with, held as a value. */
package net.minecraft;

/** Game rules for a feature set. */
public class class_1928 {
    public final class_7699 features;

    /** Default rules for these features. */
    public class_1928(class_7699 features) {
        this.features = features;
    }
}
