/* Stand-in for Fabric Loader's FabricLoader: the game folder (the client's run folder) and its config folder. */
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.minecraft.class_310;

/** The loader. */
public interface FabricLoader {
    /** The loader of the running client. */
    static FabricLoader getInstance() {
        return () -> class_310.method_1551().field_1697.toPath();
    }

    /** The game's run folder. */
    Path getGameDir();

    /** The config folder, {@code <game dir>/config}. */
    default Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
