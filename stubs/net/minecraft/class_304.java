/* Stand-in for Minecraft's KeyBinding (intermediary class_304, with Category class_11900): a named key that counts presses and holds state. */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A key binding; the input handlers press it by its bound key. */
public class class_304 {
    /** Every binding made, by translation key (a new one of the same name replaces the old). */
    public static final Map<String, class_304> ALL = new LinkedHashMap<>();

    private final String translationKey;
    private final class_11900 category;
    private final class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    /** A binding of this name to a key of the type and code, in the category. */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = new class_3675.class_306(type, code);
        this.category = category;
        ALL.put(translationKey, this);
    }

    /** onKeyPressed: counts a press on every binding bound to this key. */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 k : bound(key)) {
            k.timesPressed++;
        }
    }

    /** setKeyPressed: holds or releases every binding bound to this key. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 k : bound(key)) {
            k.method_23481(pressed);
        }
    }

    private static List<class_304> bound(class_3675.class_306 key) {
        List<class_304> out = new ArrayList<>();
        for (class_304 k : ALL.values()) {
            if (k.boundKey.equals(key) && key.code() != -1) {
                out.add(k);
            }
        }
        return out;
    }

    /** isPressed: held down now. */
    public boolean method_1434() {
        return pressed;
    }

    /** setPressed. */
    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    /** wasPressed: true once for each press not yet taken. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** getTranslationKey. */
    public String method_1431() {
        return translationKey;
    }

    /** getCategory. */
    public class_11900 method_1423() {
        return category;
    }

    /** The key this binding is bound to. */
    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    /** Category: a group of bindings in the controls screen, named by an id. */
    public record class_11900(class_2960 id) {
        /** create: the category with this id. */
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
