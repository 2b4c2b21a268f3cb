/* Stand-in for Fabric API's HudElement: something drawn on the HUD each frame. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_332;
import net.minecraft.class_9779;

/** A HUD element. */
@FunctionalInterface
public interface HudElement {
    /** Draws the element. */
    void render(class_332 context, class_9779 tickCounter);
}
