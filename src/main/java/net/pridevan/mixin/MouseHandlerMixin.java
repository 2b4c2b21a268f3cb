/*
 * Hooks three mouse-handler methods. Button presses feed ClickCounter, and scroll events go to the
 * Zoom module first. Before the accumulated movement is used, it is scaled while zooming. The
 * scroll hook cancels the handler's own scroll handling whenever Zoom reports that it consumed the
 * wheel.
 */
package net.pridevan.mixin;

import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.pridevan.module.ModuleManager;
import net.pridevan.modules.ClickCounter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseHandlerMixin {
	/**
	 * Shadowed accumulators; writing to them changes the values the handler's own method reads
	 * next.
	 */
	@Shadow
	private double field_1789;

	@Shadow
	private double field_1787;

	/** ClickCounter counts button presses made while no screen is open. */
	@Inject(method = "method_1601", at = @At("HEAD"))
	private void nitro$onButton(long window, class_11910 info, int action, CallbackInfo ci) {
		if (action != 1) return; // press only
		if (class_310.method_1551().field_1755 != null) return; // gameplay clicks
		ClickCounter.click(info.comp_4801()); // button number
	}

	@Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
	private void nitro$onScroll(long window, double h, double v, CallbackInfo ci) {
		// Only a true result from onScroll cancels; otherwise the scroll passes on unchanged.
		if (ModuleManager.ZOOM != null && ModuleManager.ZOOM.onScroll(v)) {
			ci.cancel();
		}
	}

	/** Zoom: scale the accumulated mouse movement by the zoom's sensitivity factor while zooming. */
	@Inject(method = "method_1606", at = @At("HEAD"))
	private void nitro$turnPlayer(double timeDelta, CallbackInfo ci) {
		// Because this runs at the head, both fields are scaled before the original method reads
		// them; a factor of 0.25 turns 40 units of movement into 10.
		if (ModuleManager.ZOOM != null && ModuleManager.ZOOM.zooming()) {
			double f = ModuleManager.ZOOM.sensitivityFactor();
			field_1789 *= f;
			field_1787 *= f;
		}
	}
}
