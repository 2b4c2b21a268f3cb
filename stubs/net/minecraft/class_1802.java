/* Stand-in for Minecraft's Items (intermediary class_1802): one distinct item for each constant the mod names. */
package net.minecraft;

/** Item constants; names without a known meaning keep their field name. */
public final class class_1802 {
    private class_1802() {
    }

    /**
     * Each constant here is a plain object holding a name and a maximum damage, unlike Minecraft's
     * Items, whose constants are registered in the game's item registry when the class loads.
     */
    public static final class_1792 field_8833 = new class_1792("elytra", 432);
    public static final class_1792 field_8288 = new class_1792("totem_of_undying", 0);
    public static final class_1792 field_8251 = new class_1792("compass", 0);
    public static final class_1792 field_8557 = new class_1792("clock", 0);
    public static final class_1792 field_8536 = new class_1792("bookshelf", 0);
    public static final class_1792 field_8619 = new class_1792("repeater", 0);
    public static final class_1792 field_8643 = new class_1792("note_block", 0);
    public static final class_1792 field_8668 = new class_1792("beacon", 0);
    public static final class_1792 field_8740 = new class_1792("brewing_stand", 0);
    public static final class_1792 field_8801 = new class_1792("glowstone", 0);
    public static final class_1792 field_8857 = new class_1792("comparator", 0);
    public static final class_1792 field_17525 = new class_1792("sunflower", 0);
    public static final class_1792 field_27070 = new class_1792("spyglass", 0);
    /** The five sample items of the armor HUD preview wear out. */
    public static final class_1792 field_8802 = new class_1792("field_8802", 1561);
    public static final class_1792 field_8805 = new class_1792("field_8805", 363);
    public static final class_1792 field_8058 = new class_1792("field_8058", 528);
    public static final class_1792 field_8348 = new class_1792("field_8348", 495);
    public static final class_1792 field_8285 = new class_1792("field_8285", 429);
    public static final class_1792 field_8073 = new class_1792("field_8073", 0);
    public static final class_1792 field_8183 = new class_1792("field_8183", 0);
    public static final class_1792 field_8371 = new class_1792("field_8371", 0);
    public static final class_1792 field_8463 = new class_1792("field_8463", 0);
    public static final class_1792 field_8479 = new class_1792("field_8479", 0);
    public static final class_1792 field_8639 = new class_1792("field_8639", 0);
}
