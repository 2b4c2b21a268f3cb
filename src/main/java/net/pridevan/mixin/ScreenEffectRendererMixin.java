/*
 * Wraps the overlay method in two hooks, one at the head and one at return, so each call pushes
 * exactly one pose entry and pops exactly one. The downward offset is applied to the pushed entry
 * only, so it affects this overlay and is gone after the return.
 */
package net.pridevan.mixin;

import net.minecraft.class_1058;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;
import net.pridevan.module.ModuleManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** LowFire: shift the first-person fire overlay down by the configured height,
 *  pushing the pose before and popping it after. */
@Mixin(class_4603.class)
public class ScreenEffectRendererMixin {
	@Inject(method = "method_23070", at = @At("HEAD"))
	private static void nitro$lowFirePush(class_4587 poseStack, class_4597 bufferSource,
										  class_1058 sprite, CallbackInfo ci) {
		// The push is unconditional because the return hook always pops; pushing only when the
		// module is enabled would unbalance the stack.
		poseStack.method_22903();
		if (ModuleManager.LOW_FIRE != null && ModuleManager.LOW_FIRE.isEnabled()) {
			// A negative y moves the overlay down, so a height of 0.3 lowers it by 0.3 units.
			poseStack.method_22904(0.0D, -ModuleManager.LOW_FIRE.height.get(), 0.0D);
		}
	}

	@Inject(method = "method_23070", at = @At("RETURN"))
	private static void nitro$lowFirePop(class_4587 poseStack, class_4597 bufferSource,
										 class_1058 sprite, CallbackInfo ci) {
		poseStack.method_22909();
	}
}
