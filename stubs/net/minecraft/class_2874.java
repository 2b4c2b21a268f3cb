/* Stand-in for Minecraft's DimensionType (intermediary class_2874): only which sky the dimension has. */
package net.minecraft;

/** A dimension type. */
public class class_2874 {
    private final class_12326 skybox;

    public class_2874(class_12326 skybox) {
        this.skybox = skybox;
    }

    /** skybox(). */
    public class_12326 comp_5220() { return skybox; }

    /** DimensionType.Skybox: OVERWORLD is field_64386; NONE and END stand for the other skies. */
    public enum class_12326 { NONE, field_64386, END }
}
