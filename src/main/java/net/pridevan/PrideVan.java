/*
 * Fabric client entry point: initializes modules, config, cosmetics and emotes, then registers key
 * bindings and the hooks that run the client each tick. The end-of-tick handler is the hub: it
 * opens screens for key presses, drives Friends, Emotes, ModuleManager, AutoTest, StatusFile and
 * the API, and flushes pending config saves. A shutdown hook saves the config as well, and a HUD
 * element draws every enabled HUD module through drawModule, which the HUD editor also uses. The
 * static fields saveCountdown and benchOff are shared state read by these hooks.
 */
package net.pridevan;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1007;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_442;
import net.pridevan.api.NitroApi;
import net.pridevan.compat.Compat;
import net.pridevan.cosmetics.AccessoryLayer;
import net.pridevan.cosmetics.Cosmetics;
import net.pridevan.cosmetics.Emotes;
import net.pridevan.friends.Friends;
import net.pridevan.gui.EmoteWheelScreen;
import net.pridevan.gui.FriendsScreen;
import net.pridevan.gui.HudEditorScreen;
import net.pridevan.gui.ModMenuScreen;
import net.pridevan.gui.NitroTitleScreen;
import net.pridevan.module.HudModule;
import net.pridevan.module.ModuleManager;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrideVan implements ClientModInitializer {
    public static final String MOD_ID = "pridevan";
    public static final String VERSION = "1.0.0";
    public static final Logger LOG = LoggerFactory.getLogger("Nitro Client");

    public static class_304 menuKey;
    public static class_304 zoomKey;
    public static class_304 hudKey;
    public static class_304 sneakToggle;
    public static class_304 emoteKey;
    public static class_304 perspectiveKey;
    public static class_304 friendsKey;

    /**
     * -1 or 0 means no save is pending; markDirty arms it to 20 and the tick handler counts it
     * down.
     */
    private static int saveCountdown = -1;
    /**
     * Incremented every tick; every 20th value triggers the periodic cosmetics and other-player
     * work.
     */
    private static int apiTicks;

    /** Set by the FPS bench to skip drawing the Nitro HUD. */
    public static boolean benchOff;

    @Override
    public void onInitializeClient() {
        // Modules must exist before Config.load, which walks ModuleManager.ALL.
        ModuleManager.init();
        Config.load();
        Cosmetics.init();
        Emotes.init();

        // All Nitro bindings share one category with the id pridevan:main.
        final class_304.class_11900 cat =
                class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"));
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pridevan.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_RIGHT_SHIFT, cat));
        hudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pridevan.hud", class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(), cat)); // unbound by default
        zoomKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pridevan.zoom", class_3675.class_307.field_1668, GLFW.GLFW_KEY_C, cat));
        perspectiveKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pridevan.perspective", class_3675.class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, cat));
        emoteKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pridevan.emote", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, cat));
        friendsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pridevan.friends", class_3675.class_307.field_1668, GLFW.GLFW_KEY_J, cat));
        sneakToggle = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pridevan.sneak", class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(), cat)); // unbound by default

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Each binding is polled in a while loop, so every true result from method_1436 in
            // this tick is handled.
            while (menuKey.method_1436()) {
                mc.method_1507(new ModMenuScreen(mc.field_1755));
            }
            while (hudKey.method_1436()) {
                mc.method_1507(new HudEditorScreen(mc.field_1755));
            }
            while (emoteKey.method_1436()) {
                // The emote wheel opens only with no screen open and field_1724 present; presses
                // at other times are consumed and dropped.
                if (mc.field_1755 == null && mc.field_1724 != null) {
                    mc.method_1507(new EmoteWheelScreen());
                }
            }
            while (friendsKey.method_1436()) {
                if (mc.field_1755 == null && Friends.available()) {
                    mc.method_1507(new FriendsScreen(null));
                }
            }
            // Pop-ups default to on when there is no FRIENDS module; otherwise they follow its
            // popups setting.
            Friends.popups =
                    ModuleManager.FRIENDS == null
                            || ModuleManager.FRIENDS.popups.get();
            Friends.tick(mc);
            Emotes.tick();
            ModuleManager.tick();
            if (ModuleManager.FPS_BOOST != null) ModuleManager.FPS_BOOST.sync();
            // AutoTest and StatusFile check their own system properties, so both are no-ops in a
            // normal run.
            AutoTest.tick(mc);
            StatusFile.tick(mc);
            NitroApi.refresh(false);
            if (++apiTicks % 20 == 0) {
                // On ticks 20, 40, 60 and so on, cosmetics are synced and the ids from method_5667
                // of every player in method_18456, except field_1724, are passed to NitroApi.
                Cosmetics.sync();
                if (mc.field_1687 != null) {
                    NitroApi.tickOthers(mc.field_1687.method_18456().stream()
                            .filter(p -> p != mc.field_1724)
                            .map(p -> p.method_5667()).toList());
                }
            }
            // Example: markDirty sets 20, the next 20 ticks count down to 0 and save once. Each
            // further markDirty resets it to 20, so a burst of changes saves only once, 20 ticks
            // after the last change.
            if (saveCountdown > 0 && --saveCountdown == 0) {
                Config.save();
            }
        });
        // Saves on shutdown whether or not a countdown is pending.
        ClientLifecycleEvents.CLIENT_STOPPING.register(mc -> Config.save());

        LivingEntityFeatureRendererRegistrationCallback.EVENT.register(
                (type, renderer, helper, ctx) -> {
                    // Only class_1007 renderers get the AccessoryLayer; all other living-entity
                    // renderers are left alone.
                    if (renderer instanceof class_1007<?> avatar) {
                        helper.register(new AccessoryLayer(avatar));
                    }
                });

        // The vanilla title screen gets a button back to the Nitro menu.
        ScreenEvents.AFTER_INIT.register((mc, screen, w, h) -> {
            // An exact class match, so subclasses of class_442 get no button.
            if (screen.getClass() != class_442.class) {
                return;
            }
            Screens.getButtons(screen).add(class_4185.method_46430(
                            class_2561.method_43470("Nitro menu"),
                            b -> {
                                // showVanilla is cleared before NitroTitleScreen is built.
                                NitroTitleScreen.showVanilla = false;
                                mc.method_1507(new NitroTitleScreen());
                            })
                    .method_46434(6, 6, 90, 20).method_46431());
        });

        HudElementRegistry.addLast(class_2960.method_60655(MOD_ID, "hud"),
                (g, delta) -> renderHud(g));

        LOG.info("Nitro Client {} loaded - press Right Shift for the mod menu", VERSION);
    }

    public static int emoteKeyCode() {
        // Reads the binding's current key, so rebinding in the controls menu is reflected here.
        return KeyBindingHelper.getBoundKeyOf(emoteKey).method_1444();
    }

    /** Schedules a config save 20 ticks later, coalescing repeated changes. */
    public static void markDirty() {
        saveCountdown = 20;
    }

    private static void renderHud(final class_332 g) {
        // Set by AutoTest at bench tick 300 so the later FPS readings are taken with no Nitro HUD
        // drawn.
        if (benchOff) {
            return;
        }
        final class_310 mc = class_310.method_1551();
        if (Compat.hideGui() || mc.field_1755 instanceof HudEditorScreen) {
            return; // hidden GUI, or the editor draws the modules itself
        }
        final int sw = g.method_51421();
        final int sh = g.method_51443();
        // The first frame with a fresh config lays modules out for the current screen size, clears
        // the flag and schedules a save, which writes the version marker.
        if (Config.fresh) {
            // No config yet, or one without a version: lay the HUD out once.
            ModuleManager.defaultLayout(sw, sh);
            Config.fresh = false;
            markDirty();
        }
        for (final HudModule m : ModuleManager.HUD) {
            if (m.isEnabled() && !m.hidden()) {
                drawModule(g, m, sw, sh, false);
            }
        }
        // A failure in the friend pop-ups is logged at debug level and does not stop the HUD.
        try {
            Friends.renderToasts(g, sw, sh);
        } catch (Exception e) {
            LOG.debug("Friends pop-ups failed", e);
        }
    }

    /** Draws one module at its saved position and scale; shared with the HUD editor preview. */
    public static void drawModule(final class_332 g, final HudModule m, final int sw, final int sh,
                                  final boolean preview) {
        // Translates first, then scales, so the module's origin lands at its screen position and
        // only its own drawing is scaled: at scale 1.5 and screenX 10, a local x of 4 is drawn at
        // 16.
        final Matrix3x2fStack pose = g.method_51448();
        pose.pushMatrix();
        pose.translate(m.screenX(sw), m.screenY(sh));
        final float s = m.scale.get().floatValue();
        pose.scale(s, s);
        try {
            m.render(g, preview);
        } catch (Exception e) {
            LOG.debug("HUD module {} failed", m.id, e);
        }
        // Always popped, because render exceptions are caught above, so the push and pop stay
        // balanced.
        pose.popMatrix();
    }
}
