/* Stand-in for Minecraft's EntityModel (intermediary class_583): a model of an entity. */
package net.minecraft;

/** An entity model. */
public class class_583<S> extends class_3879<S> {
    public class_583(class_630 root) {
        super(root);
    }
}
