/* Stand-in for Minecraft's FeatureFlags (intermediary class_7701): the default feature set. */
package net.minecraft;

/** Feature flag sets. */
public final class class_7701 {
    /** DEFAULT_ENABLED_FEATURES. */
    public static final class_7699 field_40183 = new class_7699();

    private class_7701() {
    }
}
