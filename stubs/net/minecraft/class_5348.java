/* Stand-in for Minecraft's StringVisitable (intermediary class_5348): text that can be read as a plain string. */
package net.minecraft;

/** Text readable as a plain string. */
public interface class_5348 {
    /** The plain string. */
    String getString();
}
