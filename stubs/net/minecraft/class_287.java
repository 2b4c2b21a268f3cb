/* Stand-in for Minecraft's BufferBuilder (intermediary class_287): writes position, texture and colour of each vertex into the allocator's bytes. */
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;

/** Collects vertices in the given format's layout (position 3 floats, uv 2 floats, colour ARGB int). */
public class class_287 implements class_4588 {
    private final ByteBuffer out;
    private final VertexFormat.class_5596 mode;
    private final int stride;
    private int vertices = -1;

    /** A builder writing into the allocator for this draw mode and format. */
    public class_287(class_9799 allocator, VertexFormat.class_5596 mode, VertexFormat format) {
        this.out = allocator.buffer;
        this.mode = mode;
        this.stride = format.getVertexSize();
        out.clear();
    }

    /** vertex(x, y, z): starts a new vertex. */
    public class_4588 method_22912(float x, float y, float z) {
        vertices++;
        out.position(vertices * stride);
        out.putFloat(x).putFloat(y).putFloat(z);
        return this;
    }

    /** texture(u, v). */
    public class_4588 method_22913(float u, float v) {
        if (stride >= 20) out.putFloat(vertices * stride + 12, u).putFloat(vertices * stride + 16, v);
        return this;
    }

    /** color(argb). */
    public class_4588 method_39415(int argb) {
        if (stride >= 24) out.putInt(vertices * stride + 20, argb);
        return this;
    }

    /** overlay(uv): not stored in this layout. */
    public class_4588 method_22922(int uv) {
        return this;
    }

    /** light(uv): not stored in this layout. */
    public class_4588 method_60803(int uv) {
        return this;
    }

    /** end: the finished vertices; quads count six indices each. */
    public class_9801 method_60800() {
        int n = vertices + 1;
        ByteBuffer bytes = out.duplicate().order(out.order());
        bytes.position(0).limit(n * stride);
        return new class_9801(bytes.slice().order(out.order()), new class_9801.class_4574(n, n / mode.vertices * mode.indices));
    }
}
