/* Stand-in for Minecraft's Text (intermediary class_2561): a string with a style. */
package net.minecraft;

/** A text component. */
public interface class_2561 extends class_5348 {
    /** Text.literal. */
    static class_5250 method_43470(String s) {
        return new class_5250(s, class_2583.field_24360);
    }
}
