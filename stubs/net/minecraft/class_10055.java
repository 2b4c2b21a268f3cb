/* Stand-in for Minecraft's PlayerEntityRenderState (intermediary class_10055): skin, entity id, layer visibility and cape motion. */
package net.minecraft;

/** A player's render state. */
public class class_10055 extends class_10034 {
    /** skinTextures. */
    public class_8685 field_53520;
    /** entity id. */
    public int field_53528;
    /** leftSleeve, rightSleeve, cape, hat, jacket, leftPants, rightPants visible. */
    public boolean field_53530, field_53531, field_53532, field_53543, field_53544, field_53545, field_53546;
    /** cape flap, lean, sideways lean. */
    public float field_53536, field_53537, field_53538;

    public class_10055() {
    }
}
