/* Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): the main hand and the four armor slots. */
package net.minecraft;

/** Equipment slots: field_6173 main hand, field_6166 feet, field_6172 legs, field_6174 chest, field_6169 head. */
public enum class_1304 { field_6173, field_6166, field_6172, field_6174, field_6169 }
