/* Stand-in for Minecraft's GameMode (intermediary class_1934). */
package net.minecraft;

/** Game modes (creative only here). */
public enum class_1934 {
    field_9220
}
