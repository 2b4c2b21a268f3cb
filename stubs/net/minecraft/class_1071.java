/* Stand-in for Minecraft's PlayerSkinProvider (intermediary class_1071): every profile gets the default wide skin. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

/** Looks up player skins (no network: the default skin). */
public class class_1071 {
    /** The default skin: wide model, no cape or elytra, not secure. */
    public static final class_8685 DEFAULT = new class_8685(new class_12079.class_10726(
            class_2960.method_60655("minecraft", "entity/player/wide/steve"),
            class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png")),
            null, null, class_7920.field_41123, false);

    /** A supplier of the profile's skin textures. */
    public Supplier<class_8685> method_73544(GameProfile profile, boolean requireSecure) {
        return () -> DEFAULT;
    }
}
