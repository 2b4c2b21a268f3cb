/* Stand-in for Minecraft's CloudRenderer (intermediary class_9955): cloud drawing is a no-op. */
package net.minecraft;

/** Draws clouds (nothing here). */
public class class_9955 {
    public class_9955() {
    }

    /** renderClouds (the mod's mixin hook point). */
    public void method_62168(int cloudHeight, class_4063 mode, float cloudTime, class_243 cameraPos, long gameTime, float tickDelta) {
    }
}
