/* Stand-in for Minecraft's Util (intermediary class_156): the operating system, whose open() records the folder. */
package net.minecraft;

import java.io.File;

/** Utilities. */
public final class class_156 {
    private static final class_158 OS = new class_158();

    private class_156() {
    }

    /** getOperatingSystem. */
    public static class_158 method_668() {
        return OS;
    }

    /** The operating system; opening a folder only remembers it (no desktop here). */
    public static class class_158 {
        /** The last folder asked to open. */
        public File lastOpened;

        /** open: shows the folder in the desktop's file browser. */
        public void method_672(File file) {
            lastOpened = file;
        }
    }
}
