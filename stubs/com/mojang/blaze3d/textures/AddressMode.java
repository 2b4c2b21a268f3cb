/* Stand-in for Blaze3D's AddressMode: how a sampler wraps texture coordinates. */
package com.mojang.blaze3d.textures;

/** Texture coordinate wrapping. */
public enum AddressMode {
    REPEAT, CLAMP_TO_EDGE
}
