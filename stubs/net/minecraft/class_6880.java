/* Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a holder of one value. */
package net.minecraft;

/** A registry entry. */
public interface class_6880<T> {
    /** value(). */
    T comp_349();

    /** A direct entry holding the value. */
    static <T> class_6880<T> of(T value) {
        return () -> value;
    }
}
