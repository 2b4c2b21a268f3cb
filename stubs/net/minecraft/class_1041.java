/* Stand-in for Minecraft's Window (intermediary class_1041): the keys held down in it. */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** The game window; the keyboard keeps its set of held key codes. */
public class class_1041 {
    /** The GLFW key codes currently held. */
    public final Set<Integer> heldKeys = new HashSet<>();
}
