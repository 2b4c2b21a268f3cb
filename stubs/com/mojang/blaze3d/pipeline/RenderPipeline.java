/* Stand-in for Blaze3D's RenderPipeline: a named value; nothing is drawn with it here. */
package com.mojang.blaze3d.pipeline;

/** A GPU pipeline, only its name. */
public final class RenderPipeline {
    private final String name;

    /** A pipeline with this name. */
    public RenderPipeline(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
