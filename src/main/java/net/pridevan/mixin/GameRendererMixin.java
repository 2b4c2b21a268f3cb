/*
 * Two camera hooks: one divides the returned field of view by the Zoom module's divisor, and the
 * other cancels a camera transform method while NoHurtCam is enabled.
 */
package net.pridevan.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.pridevan.module.ModuleManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Zoom: scale the FOV the world renderer reads each frame (return value of getFov). */
@Mixin(class_757.class)
public class GameRendererMixin {
	@Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
	private void nitro$zoom(class_4184 camera, float partialTickTime, boolean useFovSetting,
							CallbackInfoReturnable<Float> cir) {
		if (ModuleManager.ZOOM == null) return;
		// Runs on the value already computed at return. A divisor of 1 leaves it alone, and a
		// divisor of 4 turns 70 into 17.5.
		float divisor = ModuleManager.ZOOM.divisor();
		if (divisor != 1.0f) cir.setReturnValue(cir.getReturnValue() / divisor);
	}

	/** No hurt camera: skip the damage-tilt roll while the module is on. */
	@Inject(method = "method_3198", at = @At("HEAD"), cancellable = true)
	private void nitro$noHurtCam(class_4587 poseStack, float partialTickTime, CallbackInfo ci) {
		// A null module leaves the method running; cancelling at the head skips all of it for that
		// frame.
		if (ModuleManager.NO_HURT_CAM != null && ModuleManager.NO_HURT_CAM.isEnabled()) {
			ci.cancel();
		}
	}
}
