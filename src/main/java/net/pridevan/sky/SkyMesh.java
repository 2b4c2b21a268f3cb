/*
 * Builds a sphere of quads once, on the first draw, and keeps its GPU buffer and index count for
 * every later draw. Each draw copies the current model-view matrix, turns it about the vertical
 * axis by the spin, packs it with the dim tint into a dynamic uniform slice, and issues one
 * indexed draw with the sky texture in a fresh render pass on the main target.
 */
package net.pridevan.sky;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;
import java.util.OptionalInt;

import net.minecraft.class_1044;
import net.minecraft.class_10799;
import net.minecraft.class_276;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_9799;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Draws the sky as a textured sphere around the camera. The sphere only
 * rotates with the view and the spin, never moves.
 */
final class SkyMesh {

    private SkyMesh() {}

    // Far enough out to clip safely, and round enough that the facets don't show
    private static final int SEG = 64, RINGS = 32;
    private static final float R = 100f;

    private static GpuBuffer sphere;
    private static int indexCount;

    private static void build() {
        // 64 segments by 32 rings at four vertices per panel gives 8192 vertices, and the byte
        // buffer is requested for exactly that many.
        int verts = SEG * RINGS * 4;
        // One quad per panel, the sequential buffer turning those into triangles
        try (class_9799 bytes =
                     class_9799.method_72201(verts * class_290.field_1575.getVertexSize())) {
            class_287 b = new class_287(bytes,
                    VertexFormat.class_5596.field_27382, class_290.field_1575);
            for (int r = 0; r < RINGS; r++) {
                // v runs from 0 at the top ring to 1 at the bottom, matching the panorama's rows.
                float v0 = r / (float) RINGS, v1 = (r + 1) / (float) RINGS;
                for (int s = 0; s < SEG; s++) {
                    float u0 = s / (float) SEG, u1 = (s + 1) / (float) SEG;
                    vertex(b, u0, v0);
                    vertex(b, u0, v1);
                    vertex(b, u1, v1);
                    // Each panel's corners go u0v0, u0v1, u1v1, u1v0, and the edges that panels
                    // share are written again for each panel.
                    vertex(b, u1, v0);
                }
            }
            try (class_9801 mesh = b.method_60800()) {
                sphere = RenderSystem.getDevice()
                        .createBuffer(() -> "Nitro sky", 32, mesh.method_60818());
                // The index count comes from the built mesh, not from the vertex count, and draw
                // uses it both to size the index buffer and to issue the draw.
                indexCount = mesh.method_60822().comp_751();
            }
        }
    }

    /** One point on the sphere for panorama coordinates u, v. */
    private static void vertex(class_287 b, float u, float v) {
        double az = u * Math.PI * 2;          // a full turn around
        // v = 0.5 gives el = 0, the horizon, which is why horizonOf samples just above the image's
        // vertical centre.
        double el = Math.PI / 2 - v * Math.PI; // from the zenith at the top down to the nadir
        float ce = (float) Math.cos(el);
        // At u = 0 the point lies on negative z, and u = 0.25 turns a quarter of the way to
        // positive x.
        b.method_22912(R * ce * (float) Math.sin(az),
                        R * (float) Math.sin(el),
                        -R * ce * (float) Math.cos(az))
                // The panorama maps straight onto u and v
                .method_22913(u, v)
                .method_39415(-1);
    }

    /**
     * Draw the sphere in its own render pass on the main target, tinted by
     * {@code k} and turned by {@code spinDegrees}.
     */
    static void draw(class_1044 tex, float k, float spinDegrees, Object openPass) {
        if (sphere == null) build();

        // Turning about Y moves the panorama along the horizon without tilting it.
        Matrix4f view = new Matrix4f(RenderSystem.getModelViewMatrix())
                .rotateY((float) Math.toRadians(spinDegrees));
        // The tint is (k, k, k, 1), so dimming leaves the alpha untouched.
        GpuBufferSlice transform = RenderSystem
                .getDynamicUniforms().method_71106(view, new Vector4f(k, k, k, 1f),
                        new Vector3f(), new Matrix4f());

        RenderSystem.class_5590 quads = RenderSystem
                .getSequentialBuffer(VertexFormat.class_5596.field_27382);
        GpuBuffer indices = quads.method_68274(indexCount);

        class_276 target = class_310.method_1551().method_1522();
        try (RenderPass p = RenderSystem.getDevice()
                .createCommandEncoder().createRenderPass(() -> "Nitro sky", target.method_71639(),
                        OptionalInt.empty(), target.method_71640(), OptionalDouble.empty())) {
            p.setPipeline(class_10799.field_56875);
            RenderSystem.bindDefaultUniforms(p);
            p.setUniform("DynamicTransforms", transform);
            // REPEAT across u lets the seam at u = 1 wrap to u = 0, and CLAMP_TO_EDGE on v stops
            // the poles from sampling the opposite edge.
            p.bindTexture("Sampler0", tex.method_71659(),
                    RenderSystem.getSamplerCache().method_75293(
                            AddressMode.REPEAT,
                            AddressMode.CLAMP_TO_EDGE,
                            FilterMode.LINEAR,
                            FilterMode.LINEAR, false));
            p.setVertexBuffer(0, sphere);
            p.setIndexBuffer(indices, quads.method_31924());
            p.drawIndexed(0, 0, indexCount, 1);
        }
    }
}
