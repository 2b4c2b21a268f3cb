/* Stand-in for Blaze3D's GpuDevice: hands out buffers and command encoders that do nothing. */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

/** The GPU (no-op). */
public class GpuDevice {
    private final CommandEncoder encoder = new CommandEncoder();

    /** createBuffer holding the given bytes. */
    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        return new GpuBuffer();
    }

    /** createCommandEncoder. */
    public CommandEncoder createCommandEncoder() {
        return encoder;
    }
}
