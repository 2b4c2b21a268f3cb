/* Stand-in for Minecraft's PlayerSkinDrawer (intermediary class_7532): draws the face (and hat layer) of a 64x64 skin texture. */
package net.minecraft;

/** Player head icons. */
public final class class_7532 {
    private class_7532() {
    }

    /** draw: the face of the skin texture at size x size, the hat over it, optionally upside down, tinted. */
    public static void method_44445(class_332 g, class_2960 texture, int x, int y, int size, boolean hatVisible,
                                    boolean upsideDown, int color) {
        g.method_51448().pushMatrix();
        g.method_51448().translate(x, y);
        if (upsideDown) g.method_51448().translate(0, size).scale(1, -1);
        g.method_25293(class_10799.field_56883, texture, 0, 0, 8, 8, size, size, 8, 8, 64, 64, color);
        if (hatVisible)
            g.method_25293(class_10799.field_56883, texture, 0, 0, 40, 8, size, size, 8, 8, 64, 64, color);
        g.method_51448().popMatrix();
    }

    /** draw: the face of the skin's body texture, hat shown. */
    public static void method_52722(class_332 g, class_8685 skin, int x, int y, int size) {
        method_44445(g, skin.comp_1626().comp_3627(), x, y, size, true, false, -1);
    }
}
