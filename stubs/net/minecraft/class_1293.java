/* Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293): an effect with duration and amplifier. */
package net.minecraft;

/** An active effect; a duration of -1 is infinite. */
public class class_1293 {
    private final class_6880<class_1291> type;
    private final int duration, amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffectType. */
    public class_6880<class_1291> method_5579() { return type; }
    /** getAmplifier (level - 1). */
    public int method_5578() { return amplifier; }
    /** getDuration in ticks. */
    public int method_5584() { return duration; }
    /** isInfinite. */
    public boolean method_48559() { return duration == -1; }
}
