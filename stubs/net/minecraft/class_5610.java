/* Stand-in for Minecraft's ModelPartData (intermediary class_5610): a part description with named children. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One part of a model description. */
public class class_5610 {
    private final List<class_630.Box> boxes;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(List<class_630.Box> boxes, class_5603 transform) {
        this.boxes = boxes;
        this.transform = transform;
    }

    /** addChild: adds (or replaces) a named child and returns it. */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 c = new class_5610(List.copyOf(builder.boxes), transform);
        children.put(name, c);
        return c;
    }

    /** Builds the part tree, each part at its rest transform. */
    class_630 bake() {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((n, c) -> parts.put(n, c.bake()));
        class_630 p = new class_630(boxes, parts);
        p.setRest(transform);
        return p;
    }
}
