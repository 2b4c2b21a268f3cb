/* Stand-in for Minecraft's OverlayTexture (intermediary class_4608): the packed "no overlay" coordinate. */
package net.minecraft;

/** Overlay texture coordinates. */
public final class class_4608 {
    private class_4608() {
    }

    /** DEFAULT_UV: u 0, v 10, packed as v << 16 | u. */
    public static final int field_21444 = 10 << 16;
}
