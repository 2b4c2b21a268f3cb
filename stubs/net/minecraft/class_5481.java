/* Stand-in for Minecraft's OrderedText (intermediary class_5481): one laid-out line of text, here its plain string. */
package net.minecraft;

/** A line of text ready to draw. */
@FunctionalInterface
public interface class_5481 {
    /** The line's characters (stand-in accessor). */
    String text();
}
