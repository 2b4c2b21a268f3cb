/*
 * Runs at the head of the world renderer's sky pass. While the custom sky is active here, SkyBox
 * paints the panorama, dimmed from the world's sky colour at the camera and drawn with the
 * texture prepared on the tick (the frame graph is its pass); when it painted, the vanilla sky
 * pass is skipped, and when it had nothing to paint with, the vanilla sky stays.
 */
package net.pridevan.mixin;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9909;
import net.pridevan.module.ModuleManager;
import net.pridevan.sky.SkyBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** CustomSky: paint the themed panorama in place of the vanilla sky. */
@Mixin(class_761.class)
public class LevelRendererMixin {
	@Inject(method = "method_62200", at = @At("HEAD"), cancellable = true)
	private void nitro$sky(class_9909 frameGraph, class_4184 camera, GpuBufferSlice fog, CallbackInfo ci) {
		if (ModuleManager.SKY == null || !ModuleManager.SKY.activeHere()) return;
		// activeHere holds only with a world loaded. The pass gets no tick progress, so the colour
		// is taken at the end of the current tick.
		int skyColor = class_310.method_1551().field_1687.method_23777(camera.method_71156(), 1.0F);
		if (SkyBox.render(ModuleManager.SKY, skyColor, frameGraph)) {
			ci.cancel();
		}
	}
}
