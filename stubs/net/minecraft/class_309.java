/* Stand-in for Minecraft's Keyboard (intermediary class_309): key and character events routed to the screen or the key bindings, the held keys, the clipboard. */
package net.minecraft;

/** Keyboard input. */
public class class_309 {
    private final class_310 client;
    private String clipboard = "";

    /** The keyboard of this client. */
    public class_309(class_310 client) {
        this.client = client;
    }

    /**
     * onKey (action 1 press, 0 release, 2 repeat): the window's held keys follow it; a press or
     * repeat goes to the open screen, else to the key bindings of that key (F1 hides the GUI, Esc
     * in a world opens the game menu); a release always lets go of the bindings.
     */
    public void method_1466(long window, int action, class_11908 key) {
        int code = key.comp_4795();
        if (action == 1) {
            client.method_22683().heldKeys.add(code);
        } else if (action == 0) {
            client.method_22683().heldKeys.remove(code);
        }
        class_3675.class_306 k = new class_3675.class_306(class_3675.class_307.field_1668, code);
        if (action == 0) {
            class_304.method_1416(k, false);
            return;
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25404(key);
            return;
        }
        if (action != 1) {
            return;
        }
        if (code == 290) {
            client.field_1690.field_1842 = !client.field_1690.field_1842;
        } else if (code == 256 && client.field_1687 != null) {
            client.method_1507(new class_433(true));
            return;
        }
        class_304.method_1416(k, true);
        class_304.method_1420(k);
    }

    /** onChar: a typed character goes to the open screen. */
    public void method_1457(long window, class_11905 ch) {
        if (client.field_1755 != null) {
            client.field_1755.method_25400(ch);
        }
    }

    /** getClipboard. */
    public String method_1460() {
        return clipboard;
    }

    /** setClipboard. */
    public void method_1455(String text) {
        clipboard = text;
    }
}
