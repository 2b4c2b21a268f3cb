/* Stand-in for Minecraft's Perspective (intermediary class_5498): the camera perspective option. */
package net.minecraft;

/** First person, third person from behind, third person from the front. */
public enum class_5498 {
    field_26664, field_26665, field_26666;

    /** isFirstPerson. */
    public boolean method_31034() {
        return this == field_26664;
    }
}
