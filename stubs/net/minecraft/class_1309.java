/* Stand-in for Minecraft's LivingEntity (intermediary class_1309): status effects and equipment kept in plain collections. */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** A living entity with effects and equipped stacks. */
public class class_1309 extends class_1297 {
    /** Active status effects (add to it directly). */
    public final List<class_1293> effects = new ArrayList<>();
    /** Equipped stacks by slot; a missing slot is empty. */
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** getStatusEffects. */
    public Collection<class_1293> method_6026() { return effects; }

    /** getEquippedStack: the stack in the slot, or the empty stack. */
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    /** Puts a stack in a slot. */
    public void equip(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandStack. */
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
}
