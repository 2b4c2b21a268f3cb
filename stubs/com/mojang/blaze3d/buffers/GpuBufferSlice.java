/* Stand-in for Blaze3D's GpuBufferSlice: a range of a GPU buffer (no-op value). */
package com.mojang.blaze3d.buffers;

/** A range of a buffer. */
public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {
}
