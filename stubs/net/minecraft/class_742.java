/* Stand-in for Minecraft's AbstractClientPlayerEntity (intermediary class_742): a client-side player that joins its world when made. */
package net.minecraft;

/** A player as the client sees it (the local one or another). */
public class class_742 extends class_1657 {
    /** The default (wide) skin every player answers with; mixins and tests may replace the result. */
    public static final class_2960 DEFAULT_SKIN = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");

    /** Makes the player and adds it to the world's entities and players (when the world is not null). */
    public class_742(class_638 world) {
        super(world);
        if (world != null) world.addEntity(this);
    }

    /** getSkinTextures: the default wide skin, no cape or elytra, not secure. */
    public class_8685 method_52814() {
        return new class_8685(new class_12079.class_10726(DEFAULT_SKIN, DEFAULT_SKIN), null, null, class_7920.field_41123, false);
    }
}
