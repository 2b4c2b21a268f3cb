/* Stand-in for Minecraft's VertexFormats (intermediary class_290): the vertex layouts the mod names. */
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

/** Vertex layout constants. */
public final class class_290 {
    private class_290() {
    }

    /** POSITION_TEXTURE_COLOR: 3 floats, 2 floats, 4 colour bytes. */
    public static final VertexFormat field_1575 = new VertexFormat(24);
}
