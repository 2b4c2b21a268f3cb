/*
 * Counts mouse clicks for the CPS and Keystrokes HUD. The mouse hook passes each gameplay button
 * press to click, which keeps its time; left and right answer how many presses of button 0 or 1
 * fall within the last second, dropping older ones as they are read.
 */
package net.pridevan.modules;

import java.util.ArrayDeque;

/** Clicks per second for the left and right mouse buttons. */
public final class ClickCounter {
    private static final long WINDOW_MS = 1000;
    private static final ArrayDeque<Long> LEFT = new ArrayDeque<>();
    private static final ArrayDeque<Long> RIGHT = new ArrayDeque<>();

    private ClickCounter() {}

    /** Records a press of the button (0 left, 1 right; others are not counted). */
    public static void click(int button) {
        if (button == 0) LEFT.addLast(System.currentTimeMillis());
        else if (button == 1) RIGHT.addLast(System.currentTimeMillis());
    }

    /** Left clicks in the last second. */
    public static int left() {
        return count(LEFT);
    }

    /** Right clicks in the last second. */
    public static int right() {
        return count(RIGHT);
    }

    private static int count(ArrayDeque<Long> clicks) {
        long oldest = System.currentTimeMillis() - WINDOW_MS;
        while (!clicks.isEmpty() && clicks.peekFirst() <= oldest) clicks.removeFirst();
        return clicks.size();
    }
}
