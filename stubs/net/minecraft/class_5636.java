/* Stand-in for Minecraft's CameraSubmersionType (intermediary class_5636): what the camera is inside. */
package net.minecraft;

/** field_27888 is NONE (open air); WATER stands for any other. */
public enum class_5636 { field_27888, WATER }
