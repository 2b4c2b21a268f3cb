/* Stand-in for Minecraft's Identifier (intermediary class_2960): a namespace and a path, shown as "ns:path". */
package net.minecraft;

import java.util.Objects;

/** A resource id: namespace and path. */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Identifier.of(namespace, path). */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Identifier.of("ns:path"); without a colon the namespace is "minecraft". */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    /** getNamespace. */
    public String method_12836() {
        return namespace;
    }

    /** getPath. */
    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
