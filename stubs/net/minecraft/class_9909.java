/* Stand-in for Minecraft's FrameGraphBuilder (intermediary class_9909): only named as the sky pass's parameter. */
package net.minecraft;

/** A frame's render graph (empty). */
public class class_9909 {
    public class_9909() {
    }
}
