/*
 * The start. Main.start loads the entry point named in fabric.mod.json; modules and emotes
 * load, seven key bindings register in the category pridevan:main, and the tick, stop, screen, HUD
 * and render-layer hooks register. The first start shows the onboarding screen; leaving it shows
 * the vanilla title with the mod's "Nitro menu" button.
 */
package net.pridevan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_8032;
import net.minecraft.client.main.Main;
import net.pridevan.cosmetics.AccessoryLayer;
import net.pridevan.cosmetics.Emotes;
import net.pridevan.module.ModuleManager;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startLoadsTheModAndRegistersItsHooks() {
        class_310 mc = Main.start();
        assertSame(mc, class_310.method_1551());
        assertFalse(ModuleManager.ALL.isEmpty());
        assertFalse(Emotes.ALL.isEmpty());

        class_2960 main = class_2960.method_60655("pridevan", "main");
        List<String> keys = class_304.ALL.values().stream()
                .filter(k -> k.method_1423().id().equals(main)).map(class_304::method_1431).toList();
        assertEquals(List.of("key.pridevan.menu", "key.pridevan.hud", "key.pridevan.zoom", "key.pridevan.perspective",
                "key.pridevan.emote", "key.pridevan.friends", "key.pridevan.sneak"), keys);
        assertEquals(344, PrideVan.menuKey.boundKey().method_1444());

        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, ClientLifecycleEvents.CLIENT_STOPPING.listeners().size());
        assertEquals(1, ScreenEvents.AFTER_INIT.listeners().size());
        assertTrue(HudElementRegistry.ELEMENTS.containsKey(class_2960.method_60655("pridevan", "hud")));
        assertEquals(2, Main.PLAYER_RENDERERS.size());
        Main.PLAYER_RENDERERS.forEach(r -> assertTrue(r.features.stream().anyMatch(f -> f instanceof AccessoryLayer)));

        // A second start resets the client: still one listener each, not two.
        mc = Main.start();
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());

        // First start: onboarding; Esc leaves it for the vanilla title, which gets the mod's button.
        assertInstanceOf(class_8032.class, mc.field_1755);
        TestGame.key(256, 1);
        assertFalse(mc.field_1690.field_41785);
        assertInstanceOf(class_442.class, mc.field_1755);
        assertEquals("Nitro menu", Screens.getButtons(mc.field_1755).get(0).message.getString());
        Main.tick(mc);
    }
}
