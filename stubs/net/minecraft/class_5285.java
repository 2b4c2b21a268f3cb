/* Stand-in for Minecraft's GeneratorOptions (intermediary class_5285): a world's seed, held as a value. */
package net.minecraft;

/** World generation options. */
public record class_5285(long seed) {
    /** createRandom: options with a random seed. */
    public static class_5285 method_45541() {
        return new class_5285(new java.util.Random().nextLong());
    }
}
