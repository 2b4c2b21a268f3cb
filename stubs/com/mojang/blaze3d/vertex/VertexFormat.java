/* Stand-in for Blaze3D's VertexFormat (+ DrawMode class_5596, IndexType class_5595): a vertex layout of a given size. */
package com.mojang.blaze3d.vertex;

/** A vertex layout; only its size in bytes. */
public final class VertexFormat {
    private final int vertexSize;

    /** A layout of this many bytes per vertex. */
    public VertexFormat(int vertexSize) {
        this.vertexSize = vertexSize;
    }

    /** Bytes per vertex. */
    public int getVertexSize() {
        return vertexSize;
    }

    /** DrawMode: how vertices form primitives. */
    public enum class_5596 {
        /** QUADS: four vertices, drawn as six indices. */
        field_27382(4, 6);

        /** Vertices per primitive and indices drawn for them. */
        public final int vertices, indices;

        class_5596(int vertices, int indices) {
            this.vertices = vertices;
            this.indices = indices;
        }
    }

    /** IndexType: the width of an index. */
    public enum class_5595 {
        /** SHORT. */
        field_27372,
        /** INT. */
        field_27373
    }
}
