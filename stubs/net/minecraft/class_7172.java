/* Stand-in for Minecraft's SimpleOption (intermediary class_7172): one option value held in a field. */
package net.minecraft;

/** An option holding one value. */
public class class_7172<T> {
    private T value;

    /** An option starting at this value. */
    public class_7172(T value) {
        this.value = value;
    }

    /** getValue. */
    public T method_41753() {
        return value;
    }

    /** setValue. */
    public void method_41748(T value) {
        this.value = value;
    }
}
