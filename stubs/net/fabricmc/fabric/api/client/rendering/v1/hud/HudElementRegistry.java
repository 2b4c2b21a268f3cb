/* Stand-in for Fabric API's HudElementRegistry: the ordered HUD elements the client draws each frame in a world. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

/** The HUD elements, in drawing order. */
public final class HudElementRegistry {
    /** Every element by id, in drawing order. */
    public static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    /** Adds an element drawn after all others. */
    public static void addLast(class_2960 id, HudElement element) {
        ELEMENTS.put(id, element);
    }
}
