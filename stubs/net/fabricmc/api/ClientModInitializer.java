/* Stand-in for Fabric Loader's ClientModInitializer: the client entry point a mod names in fabric.mod.json. */
package net.fabricmc.api;

/** A mod's client entry point. */
@FunctionalInterface
public interface ClientModInitializer {
    /** Runs once when the client starts. */
    void onInitializeClient();
}
