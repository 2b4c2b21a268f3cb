/* Stand-in for Minecraft's FeatureSet (intermediary class_7699): a set of enabled feature flags, held as a value. */
package net.minecraft;

/** Enabled feature flags. */
public final class class_7699 {
}
