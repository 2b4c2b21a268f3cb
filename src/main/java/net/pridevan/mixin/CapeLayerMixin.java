/*
 * Replaces the layer's render method. A head hook hands the pose, collector, light, state and the
 * result of method_17165() to ClothCape.submit, then cancels, so the original drawing never runs
 * for any call.
 */
package net.pridevan.mixin;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_972;
import net.pridevan.cosmetics.ClothCape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Swap the stiff cape for a physics cloth render. */
@Mixin(class_972.class)
public abstract class CapeLayerMixin extends class_3887<class_10055, class_591> {
	/**
	 * Mixin classes are not instantiated. This constructor exists only to satisfy the superclass,
	 * which the mixin extends so that method_17165 can be called.
	 */
	private CapeLayerMixin(class_3883<class_10055, class_591> parent) {
		super(parent);
	}

	@Inject(method = "method_4177(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;ILnet/minecraft/class_10055;FF)V", at = @At("HEAD"), cancellable = true)
	private void nitro$cloth(class_4587 pose, class_11659 collector, int light,
							 class_10055 state, float xRot, float yRot, CallbackInfo ci) {
		ClothCape.submit(pose, collector, light, state, method_17165());
		// The cancel is unconditional, so every call, whatever its state, goes through ClothCape
		// alone.
		ci.cancel();
	}
}
