/* Stand-in for Minecraft's Model (intermediary class_3879): a root part. */
package net.minecraft;

/** A model drawn from a render state of type S. */
public class class_3879<S> {
    protected final class_630 root;

    public class_3879(class_630 root) {
        this.root = root;
    }

    /** getRootPart. */
    public class_630 method_63512() { return root; }

    /** Puts every part back to its rest pose. */
    public void resetPose() { root.resetPose(); }
}
