/* Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client singleton with its options, screen, input, world, player and frame. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.awt.Graphics2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/** The game client. The start (net.minecraft.client.main.Main) makes it and drives its ticks and frames. */
public class class_310 {
    private static class_310 instance;

    /** options. */
    public final class_315 field_1690 = new class_315();
    /** textRenderer. */
    public final class_327 field_1772 = new class_327();
    /** keyboard. */
    public final class_309 field_1774 = new class_309(this);
    /** mouse. */
    public final class_312 field_1729 = new class_312(this);
    /** runDirectory. */
    public final File field_1697;
    /** world; null in the menus. */
    public class_638 field_1687;
    /** player; null in the menus. */
    public class_746 field_1724;
    /** currentScreen; null in game. */
    public class_437 field_1755;
    /** The integrated server's world folder while singleplayer runs, else null. */
    public String integratedServer;
    /** The server joined in multiplayer, else null. */
    public class_642 serverEntry;
    /** The server connection in multiplayer, else null. */
    public class_634 networkHandler;
    /** False once scheduleStop was called. */
    public volatile boolean running = true;

    private final int width, height;
    private final class_1041 window;
    private final class_276 framebuffer;
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = new class_3300();
    private final class_1071 skinProvider = new class_1071();
    private final class_320 session;
    private final class_9779 tickCounter = new class_9779();
    private int fps, frames;
    private long fpsSince = System.currentTimeMillis();

    /** A client of this size whose run folder is runDir; it becomes the instance. */
    public class_310(File runDir, int width, int height) {
        this.field_1697 = runDir;
        this.width = width;
        this.height = height;
        this.window = new class_1041();
        this.framebuffer = new class_276(width, height);
        this.session = new class_320("Player",
                UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)));
        instance = this;
    }

    /** getInstance. */
    public static class_310 method_1551() {
        return instance;
    }

    /**
     * setScreen: the old screen is removed; the new one (null: none) gets init with the window
     * size, then Fabric's AFTER_INIT.
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
            ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
        }
    }

    /**
     * render: one frame into the framebuffer. Turns the player by the mouse, then draws the HUD
     * elements (a world loaded, GUI shown), then the screen.
     */
    public void method_1523(boolean tick) {
        field_1729.method_1606(0.05);
        Graphics2D g2 = framebuffer.image.createGraphics();
        g2.setColor(java.awt.Color.BLACK);
        g2.fillRect(0, 0, width, height);
        g2.dispose();
        class_332 g = new class_332(this);
        if (field_1687 != null && !field_1690.field_1842) {
            for (net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement e : HudElementRegistry.ELEMENTS.values()) {
                e.render(g, tickCounter);
            }
        }
        if (field_1755 != null) {
            field_1755.method_25394(g, (int) field_1729.method_1603(), (int) field_1729.method_1604(), 1F);
        }
        frames++;
        long now = System.currentTimeMillis();
        if (now - fpsSince >= 1000) {
            fps = frames;
            frames = 0;
            fpsSince = now;
        }
    }

    /** getCurrentFps: frames drawn in the last whole second. */
    public int method_47599() {
        return fps;
    }

    /** scheduleStop: the start's loop ends after this tick. */
    public void method_1592() {
        running = false;
    }

    /** getFramebuffer. */
    public class_276 method_1522() {
        return framebuffer;
    }

    /** getTextureManager. */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getResourceManager. */
    public class_3300 method_1478() {
        return resourceManager;
    }

    /** getWindow. */
    public class_1041 method_22683() {
        return window;
    }

    /** getSession. */
    public class_320 method_1548() {
        return session;
    }

    /** getGameProfile: the session's uuid and name. */
    public GameProfile method_53462() {
        return new GameProfile(session.method_44717(), session.method_1676());
    }

    /** getSkinProvider. */
    public class_1071 method_1582() {
        return skinProvider;
    }

    /** getNetworkHandler: the server connection, or null. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** getCurrentServerEntry: the joined server, or null. */
    public class_642 method_1558() {
        return serverEntry;
    }

    /** isIntegratedServerRunning: a singleplayer world is open. */
    public boolean method_1496() {
        return integratedServer != null;
    }

    /** createIntegratedServerLoader. */
    public class_7196 method_41735() {
        return new class_7196(this);
    }

    /** getOverlay: no loading overlay is ever shown here. */
    public class_4071 method_18506() {
        return null;
    }
}
