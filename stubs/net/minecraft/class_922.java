/* Stand-in for Minecraft's LivingEntityRenderer (intermediary class_922): a model plus its feature layers; submit sets up the model and runs the layers. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Renders living entities of type T from states S with model M. */
public class class_922<T extends class_1309, S extends class_10042, M extends class_583<? super S>> implements class_3883<S, M> {
    protected final M model;
    /** The feature layers, in order. */
    public final List<class_3887<?, ?>> features = new ArrayList<>();

    public class_922(M model) {
        this.model = model;
    }

    @Override
    public M getModel() { return model; }

    /** addFeature. */
    public boolean method_4046(class_3887 feature) { return features.add(feature); }

    /** Per-frame model setup; the base does nothing. */
    protected void setupModel(S state) {
    }

    /** Submits the model and then every feature layer for one state. */
    @SuppressWarnings("unchecked")
    public void submit(S state, class_4587 matrices, class_11659 queue, int light) {
        setupModel(state);
        queue.method_73489(model, state, matrices, null, light, class_4608.field_21444, state.field_61821, null);
        for (class_3887<?, ?> f : features) {
            ((class_3887<S, M>) f).method_4199(matrices, queue, light, state, state.field_53447, state.field_53448);
        }
    }
}
