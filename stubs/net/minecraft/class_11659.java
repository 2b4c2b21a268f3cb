/* Stand-in for Minecraft's OrderedRenderCommandQueue (intermediary class_11659): where renderers submit models, parts and custom geometry. Recording keeps every submit for tests. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.joml.Matrix4f;

/** Collects draw submissions; the crumbling argument (always null in the mod) is typed Object here. */
public interface class_11659 {
    /** submitModel(model, state, matrices, layer, light, overlay, outlineColor, crumbling). */
    <S> void method_73489(class_3879<? super S> model, S state, class_4587 matrices, class_1921 layer,
                          int light, int overlay, int outlineColor, Object crumbling);

    /** submitModelPart(part, matrices, layer, light, overlay, sprite). */
    void method_73491(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay, class_1058 sprite);

    /** submitModelPart(part, matrices, layer, light, overlay, sprite, tint, crumbling). */
    void method_73492(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay, class_1058 sprite,
                      int tint, Object crumbling);

    /** submitCustom(matrices, layer, (entry, vertexConsumer) -> ...). */
    void method_73483(class_4587 matrices, class_1921 layer, BiConsumer<class_4587.class_4665, class_4588> renderer);

    /**
     * One submission: its kind ("model", "part", "custom"), the model or part (null for custom), layer,
     * a copy of the pose matrix, light, overlay, tint (-1 when none), outline colour, and for custom the
     * vertices emitted, each {x, y, z} already transformed by the pose.
     */
    record Submit(String kind, Object target, class_1921 layer, Matrix4f pose, int light, int overlay, int tint,
                  int outline, List<float[]> vertices) {
    }

    /** A queue that records every submission in {@link #submits}; custom geometry is run at once. */
    class Recording implements class_11659 {
        public final List<Submit> submits = new ArrayList<>();

        @Override
        public <S> void method_73489(class_3879<? super S> model, S state, class_4587 matrices, class_1921 layer,
                                     int light, int overlay, int outlineColor, Object crumbling) {
            submits.add(new Submit("model", model, layer, new Matrix4f(matrices.method_23760().position), light, overlay, -1, outlineColor, List.of()));
        }

        @Override
        public void method_73491(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay, class_1058 sprite) {
            method_73492(part, matrices, layer, light, overlay, sprite, -1, null);
        }

        @Override
        public void method_73492(class_630 part, class_4587 matrices, class_1921 layer, int light, int overlay,
                                 class_1058 sprite, int tint, Object crumbling) {
            submits.add(new Submit("part", part, layer, new Matrix4f(matrices.method_23760().position), light, overlay, tint, 0, List.of()));
        }

        @Override
        public void method_73483(class_4587 matrices, class_1921 layer, BiConsumer<class_4587.class_4665, class_4588> renderer) {
            List<float[]> vertices = new ArrayList<>();
            renderer.accept(matrices.method_23760(), new class_4588() {
                @Override
                public class_4588 method_22912(float x, float y, float z) {
                    vertices.add(new float[]{x, y, z});
                    return this;
                }
            });
            submits.add(new Submit("custom", null, layer, new Matrix4f(matrices.method_23760().position), 0, 0, -1, 0, vertices));
        }
    }
}
