/*
 * Shared test helpers: start the stand-in game, optionally against the backend stand-in on a free
 * port (named by the nitro.api property), wait on it, and drive it with the mouse and keyboard.
 * The helpers drive the client the game runs now (the last Main.start).
 */
package net.pridevan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import backend.BackendServer;
import java.util.function.BooleanSupplier;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;

public final class TestGame {
    private static BackendServer backend;

    private TestGame() {
    }

    /** Starts the backend stand-in on a free port and points nitro.api at it. */
    public static void startBackend() {
        use(BackendServer.start(0));
    }

    /** The backend stand-in, then the game against it. */
    public static class_310 start() {
        return start(BackendServer.start(0));
    }

    /** The game against this backend stand-in (already listening). */
    public static class_310 start(BackendServer server) {
        use(server);
        return Main.start();
    }

    private static void use(BackendServer server) {
        backend = server;
        System.setProperty("nitro.api", api());
    }

    /** Clears nitro.api and stops the backend stand-in. */
    public static void stop() {
        System.clearProperty("nitro.api");
        backend.stop();
        backend = null;
    }

    /** The running backend stand-in's address, as nitro.api holds it. */
    public static String api() {
        return "http://127.0.0.1:" + backend.port();
    }

    /** Ticks the game until ok holds, at most about 10 s. */
    public static void until(String what, BooleanSupplier ok) throws InterruptedException {
        poll(what, ok, true);
    }

    /** Waits until ok holds, at most about 10 s, without ticking the game. */
    public static void await(String what, BooleanSupplier ok) throws InterruptedException {
        poll(what, ok, false);
    }

    private static void poll(String what, BooleanSupplier ok, boolean tick) throws InterruptedException {
        for (int i = 0; i < 1000 && !ok.getAsBoolean(); i++) {
            if (tick) Main.tick(mc());
            Thread.sleep(10);
        }
        assertTrue(ok.getAsBoolean(), what);
    }

    /** Hovers for a frame (screens lay out their hits while drawing), then presses and releases. */
    public static void click(int x, int y) {
        mc().field_1729.method_1600(0L, x, y);
        Main.tick(mc());
        button(1);
        button(0);
    }

    /** Moves there and clicks at once, on the hits the last frame laid out. */
    public static void clickNow(int x, int y) {
        mc().field_1729.method_1600(0L, x, y);
        button(1);
        button(0);
    }

    /** The left mouse button: 1 presses, 0 releases. */
    public static void button(int action) {
        mc().field_1729.method_1601(0L, new class_11910(0, 0), action);
    }

    /** Presses and releases a key, routed like the game's keyboard. */
    public static void key(int code) {
        key(code, 1);
        key(code, 0);
    }

    /** One key action: 1 presses, 0 releases. */
    public static void key(int code, int action) {
        mc().field_1774.method_1466(0L, action, new class_11908(code, 0, 0));
    }

    /** Types the text, a character at a time. */
    public static void type(String s) {
        s.chars().forEach(c -> mc().field_1774.method_1457(0L, new class_11905(c, 0)));
    }

    private static class_310 mc() {
        return class_310.method_1551();
    }
}
