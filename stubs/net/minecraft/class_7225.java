/* Stand-in for Minecraft's RegistryWrapper (intermediary class_7225): only its WrapperLookup (class_7874) type is named. */
package net.minecraft;

/** Registry access. */
public interface class_7225 {
    /** WrapperLookup: the registries a world preset reads. */
    interface class_7874 {
    }
}
