/*
 * Runs right after the camera has taken its angles from the focused entity for the frame, before
 * it backs off for third person. While Perspective is active, the rotation is set again from the
 * module's detached yaw and pitch, so the view circles the player with the mouse while EntityMixin
 * keeps the player's own rotation.
 */
package net.pridevan.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_4184;
import net.pridevan.module.ModuleManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Perspective: the camera looks along the free-look angles instead of the player's. */
@Mixin(class_4184.class)
public abstract class CameraMixin {
	/** The camera's setRotation, protected there, so it is reached as a shadow. */
	@Shadow
	protected abstract void method_19325(float yaw, float pitch);

	@Inject(method = "method_19321", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19325(FF)V", shift = At.Shift.AFTER))
	private void nitro$freeLook(class_1937 area, class_1297 focusedEntity, boolean thirdPerson,
								boolean inverseView, float tickDelta, CallbackInfo ci) {
		if (ModuleManager.PERSPECTIVE != null && ModuleManager.PERSPECTIVE.active()) {
			method_19325(ModuleManager.PERSPECTIVE.yaw(), ModuleManager.PERSPECTIVE.pitch());
		}
	}
}
