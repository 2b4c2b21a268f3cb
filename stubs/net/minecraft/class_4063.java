/* Stand-in for Minecraft's CloudRenderMode (intermediary class_4063): the cloud option's values. */
package net.minecraft;

/** Cloud rendering: off, fast or fancy. */
public enum class_4063 {
    field_18162, field_18163, field_18164
}
