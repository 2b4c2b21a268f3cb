/* Stand-in for Fabric API's KeyBindingHelper: registers a mod's key binding and tells its bound key. */
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_3675;

/** Key binding registration. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /** Registers the binding (it is already in the game's list of bindings) and returns it. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return keyBinding;
    }

    /** The key the binding is bound to now. */
    public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
        return keyBinding.boundKey();
    }
}
