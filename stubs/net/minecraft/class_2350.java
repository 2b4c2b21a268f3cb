/* Stand-in for Minecraft's Direction (intermediary class_2350): the four horizontal directions. */
package net.minecraft;

/** field_11043 north (-Z), field_11035 south (+Z), field_11039 west (-X), field_11034 east (+X). */
public enum class_2350 {
    field_11043("north"), field_11035("south"), field_11039("west"), field_11034("east");

    private final String name;

    class_2350(String name) {
        this.name = name;
    }

    /** asString: the lower-case name. */
    public String method_15434() { return name; }
}
