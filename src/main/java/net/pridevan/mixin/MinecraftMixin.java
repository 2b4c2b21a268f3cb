/*
 * Rewrites the screen argument of the client's set-screen method before its body runs, so any
 * request for the vanilla title screen shows NitroTitleScreen instead.
 */
package net.pridevan.mixin;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.pridevan.gui.NitroTitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Replace the vanilla TitleScreen with our own, unless the vanilla one is requested. */
@Mixin(class_310.class)
public class MinecraftMixin {
	@ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
	private class_437 nitro$titleScreen(class_437 screen) {
		// Setting NitroTitleScreen.showVanilla lets the vanilla instance through. Any other
		// screen, null included, is returned unchanged.
		if (screen instanceof class_442 && !NitroTitleScreen.showVanilla) {
			return new NitroTitleScreen();
		}
		return screen;
	}
}
