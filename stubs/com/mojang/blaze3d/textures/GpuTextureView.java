/* Stand-in for Blaze3D's GpuTextureView: a view of a GPU texture (no-op value). */
package com.mojang.blaze3d.textures;

/** A texture view, only a label. */
public record GpuTextureView(String label) {
}
