/*
 * Stand-in for Minecraft's start (net.minecraft.client.main.Main) with Fabric Loader's part of it: makes
 * the client (854x480, run folder run/, config in run/config), loads and calls the client entry point
 * named in /fabric.mod.json, fires the render-layer callback for the two player renderers, shows the
 * first screen, then runs 20 ticks a second (END_CLIENT_TICK, screen tick, one frame) until
 * scheduleStop or --ticks N, fires CLIENT_STOPPING and saves the last frame to
 * run/screenshots/last.png. The game's log lines go through slf4j-simple.
 */
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1007;
import net.minecraft.class_1299;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3887;
import net.minecraft.class_442;
import net.minecraft.class_8032;

/** The game's start. */
public final class Main {
    /** The player renderers (wide, slim) made at start, with the features mods added. */
    public static final List<class_1007<?>> PLAYER_RENDERERS = new ArrayList<>();

    private Main() {
    }

    /** Runs the game: start, a tick every 50 ms until scheduleStop or --ticks N, stop. */
    public static void main(String[] args) throws InterruptedException {
        int ticks = -1;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--ticks")) {
                ticks = Integer.parseInt(args[i + 1]);
            }
        }
        class_310 mc = start(args);
        long next = System.nanoTime();
        for (int i = 0; mc.running && (ticks < 0 || i < ticks); i++) {
            tick(mc);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            }
        }
        stop(mc);
        System.exit(0);
    }

    /**
     * Makes a new client (dropping every listener and binding of an earlier start), calls the
     * client entry points of /fabric.mod.json, fires the feature-renderer callback for the player
     * renderers and shows the first screen: onboarding on a first start, else the title.
     */
    public static class_310 start(String... args) {
        File run = new File("run");
        new File(run, "config").mkdirs();
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientLifecycleEvents.CLIENT_STOPPING.clear();
        ScreenEvents.AFTER_INIT.clear();
        LivingEntityFeatureRendererRegistrationCallback.EVENT.clear();
        HudElementRegistry.ELEMENTS.clear();
        class_304.ALL.clear();
        PLAYER_RENDERERS.clear();
        class_310 mc = new class_310(run, 854, 480);

        try (Reader in = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(in).getAsJsonObject();
            for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not start the mod", e);
        }

        for (boolean slim : new boolean[] {false, true}) {
            class_1007<?> renderer = new class_1007<>(slim);
            LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.field_6097, renderer,
                    new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                        @Override
                        public <S, M> void register(class_3887<S, M> feature) {
                            renderer.method_4046(feature);
                        }
                    }, null);
            PLAYER_RENDERERS.add(renderer);
        }

        mc.method_1507(mc.field_1690.field_41785
                ? new class_8032(mc.field_1690, () -> mc.method_1507(new class_442()))
                : new class_442());
        return mc;
    }

    /** One tick: END_CLIENT_TICK, the screen's tick, one frame. */
    public static void tick(class_310 mc) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        if (mc.field_1755 != null) {
            mc.field_1755.method_25393();
        }
        mc.method_1523(true);
    }

    /** CLIENT_STOPPING, then the last frame to run/screenshots/last.png. */
    public static void stop(class_310 mc) {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc);
        class_318.method_22690(mc.field_1697, "last.png", mc.method_1522(), 1, m -> System.out.println(m.getString()));
    }
}
