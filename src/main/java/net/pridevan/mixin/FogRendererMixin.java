/*
 * Runs after the fog color is computed and rewrites the RGB of the returned vector in place,
 * keeping its alpha. It acts only when the sky module is active here, the camera check passes, and
 * SkyBox gives a color other than -1.
 */
package net.pridevan.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_638;
import net.minecraft.class_758;
import net.pridevan.module.ModuleManager;
import net.pridevan.sky.SkyBox;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** CustomSky: override the calculated fog color with the horizon color while the
 *  SkyBox is active — so terrain that meets the horizon blends into the box
 *  instead of the vanilla haze. */
@Mixin(class_758.class)
public class FogRendererMixin {

	@Inject(method = "method_62185", at = @At("RETURN"))
	private void nitro$skyFog(class_4184 camera, float partialTicks, class_638 level,
							  int renderDistance, float darkenWorldAmount,
							  CallbackInfoReturnable<Vector4f> cir) {
		if (ModuleManager.SKY == null || !ModuleManager.SKY.activeHere()) return;
		if (camera.method_19334() != class_5636.field_27888) return; // only the outside view
		int color = SkyBox.horizonColor(ModuleManager.SKY);
		if (color == -1) return; // no horizon color — keep vanilla fog
		// set changes the vector the caller receives, so no setReturnValue is needed. The packed
		// value is unpacked into 0..1 floats, so 0x336699 gives 0.2, 0.4 and 0.6; the top byte is
		// ignored and w keeps the vanilla alpha.
		cir.getReturnValue().set(
				((color >> 16) & 0xFF) / 255f,
				((color >> 8) & 0xFF) / 255f,
				(color & 0xFF) / 255f,
				cir.getReturnValue().w);
	}
}
