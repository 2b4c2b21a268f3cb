/* Stand-in for Minecraft's WorldPresets (intermediary class_5317): the flat test preset. */
package net.minecraft;

/** World presets. */
public final class class_5317 {
    private class_5317() {
    }

    /** createTestOptions: the superflat test world's dimensions. */
    public static class_7723 method_64225(class_7225.class_7874 registries) {
        return new class_7723("flat");
    }
}
