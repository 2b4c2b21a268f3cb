/* Stand-in for Minecraft's InputUtil (intermediary class_3675, with Type class_307 and Key class_306): key codes and the held-key query. */
package net.minecraft;

/** Input helpers. */
public final class class_3675 {
    /** UNKNOWN_KEY: the "not bound" key, code -1. */
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    private class_3675() {
    }

    /** isKeyPressed: whether this GLFW key is held down in the window. */
    public static boolean method_15987(class_1041 window, int key) {
        return window.heldKeys.contains(key);
    }

    /** Type: keyboard key or mouse button. */
    public enum class_307 {
        /** KEYSYM: a keyboard key. */
        field_1668,
        /** MOUSE: a mouse button. */
        field_1672
    }

    /** Key: an input type and code. */
    public record class_306(class_307 type, int code) {
        /** getCode. */
        public int method_1444() {
            return code;
        }
    }
}
