/* Stand-in for Minecraft's ModelPartBuilder (intermediary class_5606): collects boxes at the current texture offset. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Builds a part's boxes. */
public class class_5606 {
    final List<class_630.Box> boxes = new ArrayList<>();
    private int u, v;

    private class_5606() {
    }

    /** create. */
    public static class_5606 method_32108() { return new class_5606(); }

    /** uv: texture offset for the boxes that follow. */
    public class_5606 method_32101(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** cuboid(x, y, z, sizeX, sizeY, sizeZ). */
    public class_5606 method_32097(float x, float y, float z, float sizeX, float sizeY, float sizeZ) {
        boxes.add(new class_630.Box(u, v, x, y, z, sizeX, sizeY, sizeZ));
        return this;
    }
}
