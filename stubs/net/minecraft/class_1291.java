/* Stand-in for Minecraft's StatusEffect (intermediary class_1291): a named effect. */
package net.minecraft;

/** A status effect kind. */
public class class_1291 {
    private final String name;

    public class_1291(String name) {
        this.name = name;
    }

    /** getName. */
    public class_2561 method_5560() { return class_2561.method_43470(name); }
}
