/* Stand-in for Blaze3D's CommandEncoder: opens render passes that draw nothing. */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

/** Records GPU commands (no-op). */
public class CommandEncoder {
    /** createRenderPass on a colour and depth target. */
    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor,
                                       GpuTextureView depth, OptionalDouble clearDepth) {
        return new RenderPass();
    }
}
