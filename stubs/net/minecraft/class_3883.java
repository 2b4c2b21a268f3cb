/* Stand-in for Minecraft's FeatureRendererContext (intermediary class_3883): gives feature renderers their model. */
package net.minecraft;

/** The renderer a feature belongs to. */
public interface class_3883<S, M> {
    /** The renderer's model. */
    M getModel();
}
