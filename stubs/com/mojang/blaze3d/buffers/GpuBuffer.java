/* Stand-in for Blaze3D's GpuBuffer: a GPU buffer; holds no GPU memory here. */
package com.mojang.blaze3d.buffers;

/** A GPU buffer (no-op). */
public class GpuBuffer implements AutoCloseable {
    @Override
    public void close() {
    }
}
