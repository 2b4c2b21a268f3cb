/* Stand-in for Minecraft's World (intermediary class_1937): entities by id, the time of day and the dimension, in fields. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** A world: nothing ticks; entities are kept by id. */
public class class_1937 {
    /** Entities by id. */
    public final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    /** Time of day in ticks. */
    public long timeOfDay = 1000;
    /** The dimension type (overworld sky by default). */
    public class_2874 dimension = new class_2874(class_2874.class_12326.field_64386);

    /** Adds an entity under its id. */
    public void addEntity(class_1297 e) {
        entities.put(e.method_5628(), e);
    }

    /** getEntityById, or null. */
    public class_1297 method_8469(int id) { return entities.get(id); }
    /** getTimeOfDay. */
    public long method_8532() { return timeOfDay; }
    /** getDimension. */
    public class_2874 method_8597() { return dimension; }
}
