/* Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617): only its Context type is named. */
package net.minecraft;

/** Makes entity renderers. */
public interface class_5617 {
    /** EntityRendererFactory.Context (unused by the stand-in). */
    class class_5618 {
    }
}
