/* Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): only named as a parameter type. */
package net.minecraft;

/** Hands out vertex consumers per render layer. */
public interface class_4597 {
}
