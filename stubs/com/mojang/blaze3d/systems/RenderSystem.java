/* Stand-in for Blaze3D's RenderSystem: the GPU device, model-view matrix and shared buffers, all no-ops. */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** Global render state (no GPU here). */
public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    private static final DynamicUniforms UNIFORMS = new DynamicUniforms();
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {
    }

    /** getDevice. */
    public static GpuDevice getDevice() {
        return DEVICE;
    }

    /** getModelViewMatrix: identity here. */
    public static Matrix4fc getModelViewMatrix() {
        return MODEL_VIEW;
    }

    /** getDynamicUniforms. */
    public static DynamicUniforms getDynamicUniforms() {
        return UNIFORMS;
    }

    /** getSamplerCache. */
    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    /** getSequentialBuffer: the shared index buffer for a draw mode. */
    public static class_5590 getSequentialBuffer(VertexFormat.class_5596 mode) {
        return new class_5590();
    }

    /** bindDefaultUniforms (no-op). */
    public static void bindDefaultUniforms(RenderPass pass) {
    }

    /** ShapeIndexBuffer: indices that turn primitives of a draw mode into triangles. */
    public static final class class_5590 {
        /** getIndexBuffer for this many indices. */
        public GpuBuffer method_68274(int indexCount) {
            return new GpuBuffer();
        }

        /** getIndexType. */
        public VertexFormat.class_5595 method_31924() {
            return VertexFormat.class_5595.field_27373;
        }
    }
}
