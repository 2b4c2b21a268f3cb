/* Stand-in for Minecraft's LivingEntityRenderState (intermediary class_10042): body and head angles and walk speed. */
package net.minecraft;

/** A living entity's render state. */
public class class_10042 extends class_10017 {
    /** bodyYaw, head yaw relative to the body (degrees), pitch (degrees), walkAnimationSpeed. */
    public float field_53446, field_53447, field_53448, field_53451;

    public class_10042() {
    }
}
