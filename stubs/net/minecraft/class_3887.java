/* Stand-in for Minecraft's FeatureRenderer (intermediary class_3887): a layer drawn on top of an entity model. */
package net.minecraft;

/** A feature layer of render state S over model M. */
public abstract class class_3887<S, M> {
    private final class_3883<S, M> context;

    public class_3887(class_3883<S, M> context) {
        this.context = context;
    }

    /** getContextModel. */
    public M method_17165() { return context.getModel(); }

    /** submit(matrices, queue, light, state, limbAngle, limbDistance). */
    public abstract void method_4199(class_4587 matrices, class_11659 queue, int light, S state, float limbAngle, float limbDistance);
}
