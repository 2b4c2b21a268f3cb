/* Stand-in for Minecraft's PlayerListEntry (intermediary class_640): a tab-list entry with its latency. */
package net.minecraft;

/** One player on the server's list. */
public class class_640 {
    private final int latency;

    /** An entry with this latency in ms. */
    public class_640(int latency) {
        this.latency = latency;
    }

    /** getLatency. */
    public int method_2959() {
        return latency;
    }
}
