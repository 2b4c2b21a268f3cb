/*
 * Gathers thin static wrappers that forward each operation to the game instance returned by mc()
 * or to an object the caller passes in, so the rest of the client reaches these calls through one
 * method each. There is no shared state, and the calls may be made in any order. pickImageFile is
 * the only method with its own logic: it builds a native filter list on an LWJGL memory stack and
 * opens a TinyFileDialogs open-file dialog.
 */
package net.pridevan.compat;

import java.io.File;

import net.minecraft.class_1267;
import net.minecraft.class_156;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_638;
import net.minecraft.class_7701;
import net.minecraft.class_7712;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Minecraft calls the client makes for options, input, world time, folders,
 * file dialogs and test worlds, one method per operation.
 */
public final class Compat {
    /**
     * The private constructor blocks instantiation, so every member is used statically.
     */
    private Compat() {}

    /**
     * The instance is fetched on every call rather than cached, so each wrapper sees whatever
     * method_1551 currently returns.
     */
    private static class_310 mc() {
        return class_310.method_1551();
    }

    // ── options ──
    public static boolean hideGui() {
        return mc().field_1690.field_1842;
    }

    public static void setHideGui(boolean hidden) {
        // Writes the same flag that hideGui reads, so setHideGui(x) followed by hideGui() returns
        // x.
        mc().field_1690.field_1842 = hidden;
    }

    // ── input ──
    public static boolean isKeyDown(int key) {
        return class_3675.method_15987(mc().method_22683(), key);
    }

    // ── world ──
    public static long dayTime(class_638 level) {
        return level.method_8532();
    }

    // ── misc ──
    public static void openFolder(File dir) {
        class_156.method_668().method_672(dir);
    }

    /** Native file dialog filtered to common image types; returns null when cancelled. */
    public static String pickImageFile(String title) {
        // Popping the stack at the end of the try frees the UTF-8 filter strings; the dialog call
        // returns before that, so the pointers stay valid while it runs.
        try (MemoryStack s = MemoryStack.stackPush()) {
            // Capacity 5 matches the five patterns below; adding a pattern requires raising this
            // count or put overflows the buffer.
            PointerBuffer filters = s.mallocPointer(5);
            for (String f : new String[] {"*.png", "*.jpg", "*.jpeg", "*.bmp", "*.gif"}) {
                filters.put(s.UTF8(f));
            }
            // flip sets the limit to the five entries written and the position to zero, so the
            // dialog reads every filter.
            filters.flip();
            // Passes no default path, "Images" as the filter description and false for single
            // selection.
            return TinyFileDialogs.tinyfd_openFileDialog(title, null, filters, "Images", false);
        }
    }

    /** Creates and enters a creative test world in the given folder. */
    public static void createFlatTestWorld(class_310 mc, String folder) {
        var dataConf = new class_1928(class_7701.field_40183);
        var settings =
                new class_1940("Nitro Test", class_1934.field_9220, false, class_1267.field_5801, true, dataConf, class_7712.field_40260);
        mc.method_41735().method_41895(folder, settings, class_5285.method_45541(), class_5317::method_64225, mc.field_1755);
    }
}
