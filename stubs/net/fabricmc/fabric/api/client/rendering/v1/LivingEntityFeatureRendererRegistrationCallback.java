/* Stand-in for Fabric API's LivingEntityFeatureRendererRegistrationCallback: lets mods add feature layers to entity renderers as they are made. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3887;
import net.minecraft.class_5617;
import net.minecraft.class_922;

/** Called for each living-entity renderer made. */
@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    /** The event. */
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(list -> (type, renderer, helper, ctx) -> {
        for (LivingEntityFeatureRendererRegistrationCallback c : list) {
            c.registerRenderers(type, renderer, helper, ctx);
        }
    });

    /** Adds features to the renderer through the helper. */
    void registerRenderers(class_1299<? extends class_1309> entityType, class_922<?, ?, ?> entityRenderer,
                           RegistrationHelper registrationHelper, class_5617.class_5618 context);

    /** Adds a feature to the renderer being registered. */
    interface RegistrationHelper {
        /** Adds this feature layer. */
        <S, M> void register(class_3887<S, M> featureRenderer);
    }
}
