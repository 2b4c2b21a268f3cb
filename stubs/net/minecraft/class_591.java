/* Stand-in for Minecraft's PlayerEntityModel (intermediary class_591): the biped model of a player, wide or slim. */
package net.minecraft;

/** A player model. */
public class class_591 extends class_572<class_10055> {
    /** Slim (3-pixel) arms. */
    public final boolean slim;

    public class_591(class_630 root, boolean slim) {
        super(root);
        this.slim = slim;
    }

    /** A player model built from the humanoid description. */
    public class_591(boolean slim) {
        this(class_5607.method_32110(humanoid(slim), 64, 64).method_32109(), slim);
    }

    /** The player's setAngles for a frame. */
    public void method_62110(class_10055 state) {
        method_17087(state);
    }
}
