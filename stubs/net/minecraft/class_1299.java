/* Stand-in for Minecraft's EntityType (intermediary class_1299): a named entity type. */
package net.minecraft;

/** An entity type. */
public class class_1299<T> {
    /** PLAYER. */
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player");

    public final String name;

    public class_1299(String name) {
        this.name = name;
    }
}
