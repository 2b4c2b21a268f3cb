/* Stand-in for the game's SamplerCache: sampler values for address/filter settings. */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

/** Sampler lookup. */
public class SamplerCache {
    /** get(addressU, addressV, minFilter, magFilter, mipmaps). */
    public GpuSampler method_75293(AddressMode u, AddressMode v, FilterMode min, FilterMode mag, boolean mipmaps) {
        return new GpuSampler(u, v, min, mag, mipmaps);
    }
}
