/*
 * Cancelling at the head skips the whole render method for that call, so none of its arguments are
 * used.
 */
package net.pridevan.mixin;

import net.minecraft.class_243;
import net.minecraft.class_4063;
import net.minecraft.class_9955;
import net.pridevan.module.ModuleManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancels the cloud layer while the CustomSky module is active here and hides clouds. */
@Mixin(class_9955.class)
public class CloudRendererMixin {

	@Inject(method = "method_62168", at = @At("HEAD"), cancellable = true)
	private void nitro$hideClouds(int cloudHeight, class_4063 status, float cloudTime,
								  class_243 cameraPos, long gameTime,
								  float partialTick, CallbackInfo ci) {
		// All three checks must pass. The null check comes first because the two calls after it
		// would throw on a null module.
		if (ModuleManager.SKY != null && ModuleManager.SKY.activeHere()
				&& ModuleManager.SKY.hideClouds.get()) {
			ci.cancel();
		}
	}
}
