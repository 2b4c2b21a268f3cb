/* Stand-in for Minecraft's AbstractTexture (intermediary class_1044): a texture with a sampler and a GPU view (plain values). */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

/** A texture. */
public abstract class class_1044 implements AutoCloseable {
    /** The sampler it is read with. */
    protected GpuSampler field_63613 = RenderSystem.getSamplerCache().method_75293(
            AddressMode.REPEAT, AddressMode.REPEAT, FilterMode.NEAREST, FilterMode.NEAREST, false);
    /** Its GPU view; null once closed. */
    protected GpuTextureView view = new GpuTextureView(getClass().getSimpleName());

    /** getGlTextureView. */
    public GpuTextureView method_71659() {
        return view;
    }

    @Override
    public void close() {
        view = null;
    }
}
