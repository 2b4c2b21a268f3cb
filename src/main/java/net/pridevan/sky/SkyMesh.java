/*
 * Builds a sphere of quads once, on the first draw, and keeps its GPU buffer and index count for
 * every later draw. Each draw copies the current model-view matrix, turns it about the vertical
 * axis by the spin, packs it with the dim tint into a dynamic uniform slice, and issues one
 * indexed draw with the sky texture in a fresh render pass on the main target.
 */
package net.pridevan.sky;

/**
 * Draws the sky as a textured sphere around the camera. The sphere only
 * rotates with the view and the spin, never moves.
 */
final class SkyMesh {

    private SkyMesh() {}

    // Far enough out to clip safely, and round enough that the facets don't show
    private static final int SEG = 64, RINGS = 32;
    private static final float R = 100f;

    private static com.mojang.blaze3d.buffers.GpuBuffer sphere;
    private static int indexCount;

    private static void build() {
        // 64 segments by 32 rings at four vertices per panel gives 8192 vertices, and the byte
        // buffer is requested for exactly that many.
        int verts = SEG * RINGS * 4;
        // One quad per panel, the sequential buffer turning those into triangles
        try (net.minecraft.class_9799 bytes =
                     net.minecraft.class_9799.method_72201(verts * net.minecraft.class_290.field_1575.getVertexSize())) {
            net.minecraft.class_287 b = new net.minecraft.class_287(bytes,
                    com.mojang.blaze3d.vertex.VertexFormat.class_5596.field_27382, net.minecraft.class_290.field_1575);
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
            try (net.minecraft.class_9801 mesh = b.method_60800()) {
                sphere = com.mojang.blaze3d.systems.RenderSystem.getDevice()
                        .createBuffer(() -> "Nitro sky", 32, mesh.method_60818());
                // The index count comes from the built mesh, not from the vertex count, and draw
                // uses it both to size the index buffer and to issue the draw.
                indexCount = mesh.method_60822().comp_751();
            }
        }
    }

    /** One point on the sphere for panorama coordinates u, v. */
    private static void vertex(net.minecraft.class_287 b, float u, float v) {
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
    static void draw(net.minecraft.class_1044 tex, float k, float spinDegrees, Object openPass) {
        if (sphere == null) build();

        // Turning about Y moves the panorama along the horizon without tilting it.
        org.joml.Matrix4f view = new org.joml.Matrix4f(com.mojang.blaze3d.systems.RenderSystem.getModelViewMatrix())
                .rotateY((float) Math.toRadians(spinDegrees));
        // The tint is (k, k, k, 1), so dimming leaves the alpha untouched.
        com.mojang.blaze3d.buffers.GpuBufferSlice transform = com.mojang.blaze3d.systems.RenderSystem
                .getDynamicUniforms().method_71106(view, new org.joml.Vector4f(k, k, k, 1f),
                        new org.joml.Vector3f(), new org.joml.Matrix4f());

        com.mojang.blaze3d.systems.RenderSystem.class_5590 quads = com.mojang.blaze3d.systems.RenderSystem
                .getSequentialBuffer(com.mojang.blaze3d.vertex.VertexFormat.class_5596.field_27382);
        com.mojang.blaze3d.buffers.GpuBuffer indices = quads.method_68274(indexCount);

        net.minecraft.class_276 target = net.minecraft.class_310.method_1551().method_1522();
        try (com.mojang.blaze3d.systems.RenderPass p = com.mojang.blaze3d.systems.RenderSystem.getDevice()
                .createCommandEncoder().createRenderPass(() -> "Nitro sky", target.method_71639(),
                        java.util.OptionalInt.empty(), target.method_71640(), java.util.OptionalDouble.empty())) {
            p.setPipeline(net.minecraft.class_10799.field_56875);
            com.mojang.blaze3d.systems.RenderSystem.bindDefaultUniforms(p);
            p.setUniform("DynamicTransforms", transform);
            // REPEAT across u lets the seam at u = 1 wrap to u = 0, and CLAMP_TO_EDGE on v stops
            // the poles from sampling the opposite edge.
            p.bindTexture("Sampler0", tex.method_71659(),
                    com.mojang.blaze3d.systems.RenderSystem.getSamplerCache().method_75293(
                            com.mojang.blaze3d.textures.AddressMode.REPEAT,
                            com.mojang.blaze3d.textures.AddressMode.CLAMP_TO_EDGE,
                            com.mojang.blaze3d.textures.FilterMode.LINEAR,
                            com.mojang.blaze3d.textures.FilterMode.LINEAR, false));
            p.setVertexBuffer(0, sphere);
            p.setIndexBuffer(indices, quads.method_31924());
            p.drawIndexed(0, 0, indexCount, 1);
        }
    }
}
