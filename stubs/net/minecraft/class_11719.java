/* Stand-in for Minecraft's FontDescription (intermediary class_11719): which font a style asks for. */
package net.minecraft;

/** A font choice. */
public interface class_11719 {
    /** FontDescription.Resource: a font defined under an id. */
    record class_11721(class_2960 id) implements class_11719 {
    }
}
