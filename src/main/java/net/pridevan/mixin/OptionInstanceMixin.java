/*
 * Intercepts the option getter so that, while Fullbright is enabled, the gamma option reports 15.0
 * instead of its stored value. Every option instance passes through this same getter, so the hook
 * compares identity with the client's gamma option and lets all the others return normally.
 */
package net.pridevan.mixin;

import net.minecraft.class_310;
import net.minecraft.class_7172;
import net.pridevan.module.ModuleManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Fullbright: read the gamma option as 15.0 while the module is on. */
@Mixin(class_7172.class)
public class OptionInstanceMixin {

	@Inject(method = "method_41753", at = @At("HEAD"), cancellable = true)
	private void nitro$fullbright(CallbackInfoReturnable<Object> cir) {
		if (ModuleManager.FULLBRIGHT == null || !ModuleManager.FULLBRIGHT.isEnabled()) return;
		class_310 mc = class_310.method_1551();
		// If the client or its options object is null, the hook returns and the stored value is
		// used.
		if (mc == null || mc.field_1690 == null) return;
		if ((Object) this == mc.field_1690.method_42473()) { // only the gamma option
			// Setting the value at the head skips the getter, and the stored gamma is never
			// changed, so disabling the module gives the real value back.
			cir.setReturnValue(15.0D);
		}
	}
}
