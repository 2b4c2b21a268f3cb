/*
 * Runs after the humanoid model has set its parts from the render state for the frame. When that
 * state is a player's, Emotes.poseFor bends the parts for the state's entity id (the menu previews
 * carry Emotes.PREVIEW_ID); any other humanoid keeps the pose the model gave it.
 */
package net.pridevan.mixin;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_572;
import net.pridevan.cosmetics.Emotes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Emotes: pose the player model each frame on top of its own animation. */
@Mixin(class_572.class)
public class HumanoidModelMixin {
	@Inject(method = "method_17087(Lnet/minecraft/class_10034;)V", at = @At("RETURN"))
	private void nitro$emote(class_10034 state, CallbackInfo ci) {
		// Only a player's state has an entity id to look the emote up by.
		if (state instanceof class_10055 player) {
			Emotes.poseFor((class_572<?>) (Object) this, player.field_53528);
		}
	}
}
