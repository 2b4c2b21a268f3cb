/* Stand-in for Minecraft's CapeFeatureRenderer (intermediary class_972): the cape layer; its drawing is a no-op. */
package net.minecraft;

/** The player's cape layer. */
public class class_972 extends class_3887<class_10055, class_591> {
    public class_972(class_3883<class_10055, class_591> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_11659 queue, int light, class_10055 state, float limbAngle, float limbDistance) {
        method_4177(matrices, queue, light, state, limbAngle, limbDistance);
    }

    /** Draws the stiff cape (nothing here; the mod's mixin replaces it). */
    public void method_4177(class_4587 matrices, class_11659 queue, int light, class_10055 state, float limbAngle, float limbDistance) {
    }
}
