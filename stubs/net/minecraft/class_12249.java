/* Stand-in for Minecraft's RenderLayers factories (intermediary class_12249): layers naming their texture. */
package net.minecraft;

/** Entity render layer factories. */
public final class class_12249 {
    private class_12249() {
    }

    /** entityCutout. */
    public static class_1921 method_75990(class_2960 texture) { return new class_1921("entity_cutout", texture); }
    /** entityTranslucent. */
    public static class_1921 method_76000(class_2960 texture) { return new class_1921("entity_translucent", texture); }
    /** entityCutoutNoCull (the cape's). */
    public static class_1921 method_75994(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }
}
