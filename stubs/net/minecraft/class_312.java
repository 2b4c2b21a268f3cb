/* Stand-in for Minecraft's Mouse (intermediary class_312): buttons, cursor and wheel routed to the screen or the key bindings; cursor deltas turn the player. */
package net.minecraft;

/** Mouse input. */
public class class_312 {
    private final class_310 client;
    private double x, y;
    /** cursorDeltaX: movement gathered since the last updateMouse. */
    private double field_1789;
    /** cursorDeltaY. */
    private double field_1787;
    private int activeButton = -1;
    private int lastButton = -1;
    private long lastClick;

    /** The mouse of this client. */
    public class_312(class_310 client) {
        this.client = client;
    }

    /**
     * onMouseButton (action 1 press, 0 release): with a screen open, a click or release there at
     * the cursor; else the key bindings of that button. A release always lets go of the bindings.
     */
    public void method_1601(long window, class_11910 button, int action) {
        int b = button.comp_4801();
        class_3675.class_306 key = new class_3675.class_306(class_3675.class_307.field_1672, b);
        class_437 screen = client.field_1755;
        if (action == 1) {
            activeButton = b;
            long now = System.currentTimeMillis();
            boolean doubled = b == lastButton && now - lastClick < 250;
            lastButton = b;
            lastClick = now;
            if (screen != null) {
                screen.method_25402(new class_11909(x, y, button), doubled);
            } else {
                class_304.method_1416(key, true);
                class_304.method_1420(key);
            }
        } else if (action == 0) {
            activeButton = -1;
            class_304.method_1416(key, false);
            if (screen != null) {
                screen.method_25406(new class_11909(x, y, button));
            }
        }
    }

    /** onCursorPos: drags on the screen while a button is held, else gathers the turn deltas. */
    public void method_1600(long window, double nx, double ny) {
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (activeButton != -1) {
                screen.method_25403(new class_11909(nx, ny, new class_11910(activeButton, 0)), nx - x, ny - y);
            }
        } else {
            field_1789 += nx - x;
            field_1787 += ny - y;
        }
        x = nx;
        y = ny;
    }

    /** onMouseScroll: to the open screen at the cursor. */
    public void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) {
            client.field_1755.method_25401(x, y, horizontal, vertical);
        }
    }

    /** updateMouse: in game the player turns by the gathered deltas (scaled by sensitivity); they reset. */
    public void method_1606(double timeDelta) {
        if (client.field_1724 != null && client.field_1755 == null) {
            double f = client.field_1690.method_42495().method_41753() * 0.6 + 0.2;
            double s = f * f * f * 8.0;
            client.field_1724.method_5872(field_1789 * s, field_1787 * s);
        }
        field_1789 = 0;
        field_1787 = 0;
    }

    /** getX. */
    public double method_1603() {
        return x;
    }

    /** getY. */
    public double method_1604() {
        return y;
    }
}
