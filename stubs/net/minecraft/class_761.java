/* Stand-in for Minecraft's WorldRenderer (intermediary class_761): the sky pass, a no-op. */
package net.minecraft;

/** Draws the world (nothing here). */
public class class_761 {
    public class_761() {
    }

    /** addSkyPass(frameGraph, camera, fog): the hook point for a custom sky. */
    public void method_62200(class_9909 frameGraph, class_4184 camera, com.mojang.blaze3d.buffers.GpuBufferSlice fog) {
    }
}
