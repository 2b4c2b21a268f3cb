/* Stand-in for Minecraft's TextureManager (intermediary class_1060): textures by id; unknown ids load from the classpath. */
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** Registered textures by id. */
public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();
    private final class_3300 resources = new class_3300();

    /** An empty manager. */
    public class_1060() {
    }

    /** registerTexture: replaces (and closes) any texture under the id. */
    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /**
     * getTexture: the registered texture, or the image at /assets/ns/path loaded and registered;
     * a file that is missing or unreadable gives the magenta and black missing texture.
     */
    public class_1044 method_4619(class_2960 id) {
        class_1044 t = textures.get(id);
        if (t == null) {
            class_1011 img;
            try (InputStream in = resources.open(id)) {
                img = class_1011.method_4309(in);
            } catch (Exception e) {
                img = missing();
            }
            t = new class_1043(id::toString, img);
            textures.put(id, t);
        }
        return t;
    }

    /** destroyTexture: removes and closes it. */
    public void method_4615(class_2960 id) {
        class_1044 old = textures.remove(id);
        if (old != null) old.close();
    }

    private static class_1011 missing() {
        class_1011 img = new class_1011(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                img.method_61941(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
        return img;
    }
}
