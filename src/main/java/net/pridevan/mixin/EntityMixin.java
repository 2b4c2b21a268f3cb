/*
 * Intercepts the entity turn method at its head. While Perspective is active, the local player's
 * dx and dy go to PERSPECTIVE.turn, and the entity's own rotation is skipped.
 */
package net.pridevan.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.pridevan.module.ModuleManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** While Perspective is active, the local player's mouse turns go to the module
 *  instead of rotating the player. */
@Mixin(class_1297.class)
public class EntityMixin {
	@Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
	private void nitro$perspective(double dx, double dy, CallbackInfo ci) {
		if (ModuleManager.PERSPECTIVE != null && ModuleManager.PERSPECTIVE.active()) {
			// Every entity shares this method, so any other entity returns here and keeps turning
			// normally while the module is active.
			if ((Object) this != class_310.method_1551().field_1724) return;
			ModuleManager.PERSPECTIVE.turn(dx, dy);
			ci.cancel();
		}
	}
}
