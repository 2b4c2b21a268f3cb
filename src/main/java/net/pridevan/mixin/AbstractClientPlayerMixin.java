/*
 * Runs when the skin method returns, so Cosmetics always receives the value the original method
 * computed and its result replaces it.
 */
package net.pridevan.mixin;

import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_8685;
import net.pridevan.cosmetics.Cosmetics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Runs every player's skin through the cosmetics: the local player's via
 *  {@code Cosmetics.apply}, everyone else's via {@code Cosmetics.applyRemote} by UUID. */
@Mixin(class_742.class)
public class AbstractClientPlayerMixin {

	@Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
	private void nitro$cosmetics(CallbackInfoReturnable<class_8685> cir) {
		class_310 mc = class_310.method_1551();
		// With no local player, every instance takes the remote branch and is keyed by its
		// method_5667() value.
		if (mc.field_1724 != null && (Object) this == mc.field_1724) {
			cir.setReturnValue(Cosmetics.apply(cir.getReturnValue()));
		} else {
			cir.setReturnValue(Cosmetics.applyRemote(cir.getReturnValue(),
					((class_742) (Object) this).method_5667()));
		}
	}
}
