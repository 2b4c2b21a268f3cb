/* Stand-in for Blaze3D's RenderPass: a GPU render pass; every call is a no-op here. */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

/** A render pass (no-op). */
public class RenderPass implements AutoCloseable {
    /** setPipeline. */
    public void setPipeline(RenderPipeline pipeline) {
    }

    /** setUniform. */
    public void setUniform(String name, GpuBufferSlice slice) {
    }

    /** bindTexture. */
    public void bindTexture(String name, GpuTextureView view, GpuSampler sampler) {
    }

    /** setVertexBuffer. */
    public void setVertexBuffer(int slot, GpuBuffer buffer) {
    }

    /** setIndexBuffer. */
    public void setIndexBuffer(GpuBuffer buffer, VertexFormat.class_5595 type) {
    }

    /** drawIndexed. */
    public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instances) {
    }

    @Override
    public void close() {
    }
}
