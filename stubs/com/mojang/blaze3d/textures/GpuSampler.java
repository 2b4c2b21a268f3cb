/* Stand-in for Blaze3D's GpuSampler: the sampler settings a texture is read with (no-op value). */
package com.mojang.blaze3d.textures;

/** Sampler settings. */
public record GpuSampler(AddressMode addressU, AddressMode addressV, FilterMode min, FilterMode mag, boolean mipmaps) {
}
