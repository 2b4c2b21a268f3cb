/* Stand-in for the game's DynamicUniforms: packs per-draw uniforms into a buffer slice (no-op value here). */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import org.joml.Matrix4fc;
import org.joml.Vector3fc;
import org.joml.Vector4fc;

/** Per-draw uniform writer. */
public class DynamicUniforms {
    /** write(modelView, colorModulator, modelOffset, textureMatrix): a slice for the values. */
    public GpuBufferSlice method_71106(Matrix4fc modelView, Vector4fc color, Vector3fc offset, Matrix4fc texMatrix) {
        return new GpuBufferSlice(new GpuBuffer(), 0, 160);
    }
}
