/* Stand-in for Minecraft's ParticlesMode (intermediary class_4066): the particles option's values. */
package net.minecraft;

/** Particles: all, decreased or minimal. */
public enum class_4066 {
    field_18197, field_18198, field_18199
}
