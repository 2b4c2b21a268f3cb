/* Stand-in for Minecraft's InGameOverlayRenderer (intermediary class_4603): the fire overlay, drawn as a no-op. */
package net.minecraft;

/** Full-screen overlays. */
public final class class_4603 {
    private class_4603() {
    }

    /** renderFireOverlay (the mod's mixin hook point). */
    public static void method_23070(class_4587 matrices, class_4597 vertexConsumers, class_1058 sprite) {
    }
}
