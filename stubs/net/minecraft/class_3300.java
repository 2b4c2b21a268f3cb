/* Stand-in for Minecraft's ResourceManager (intermediary class_3300): reads /assets/<namespace>/<path> from the classpath. */
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

/** Resources from the classpath. */
public class class_3300 {
    /** A manager over the classpath. */
    public class_3300() {
    }

    /** getResource: the resource, or empty when there is no such file. */
    public Optional<class_3298> method_14486(class_2960 id) {
        URL url = class_3300.class.getResource("/assets/" + id.method_12836() + "/" + id.method_12832());
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    }

    /** open: the resource's bytes; FileNotFoundException when missing. */
    public InputStream open(class_2960 id) throws IOException {
        Optional<class_3298> r = method_14486(id);
        if (r.isEmpty()) throw new FileNotFoundException(id.toString());
        return r.get().method_14482();
    }
}
