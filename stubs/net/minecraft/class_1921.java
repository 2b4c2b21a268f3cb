/* Stand-in for Minecraft's RenderLayer (intermediary class_1921): a kind of drawing and the texture it binds. */
package net.minecraft;

/** A render layer: its kind (e.g. "entity_cutout") and texture. */
public class class_1921 {
    public final String name;
    public final class_2960 texture;

    public class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    @Override
    public String toString() { return name + "[" + texture + "]"; }
}
