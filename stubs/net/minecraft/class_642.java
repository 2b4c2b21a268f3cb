/* Stand-in for Minecraft's ServerInfo (intermediary class_642, with ServerType class_8678): a server's name and address. */
package net.minecraft;

/** A server entry. */
public class class_642 {
    public final String name;
    /** address. */
    public String field_3761;
    public final class_8678 type;

    /** A server entry of this name, address and type. */
    public class_642(String name, String address, class_8678 type) {
        this.name = name;
        this.field_3761 = address;
        this.type = type;
    }

    /** ServerType: where the entry comes from. */
    public enum class_8678 {
        field_45611
    }
}
