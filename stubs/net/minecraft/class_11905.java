/* Stand-in for Minecraft's CharInput (intermediary class_11905): one typed character event. */
package net.minecraft;

/** A typed character: its code point and the held modifier bits. */
public record class_11905(int codepoint, int modifiers) {
    /** asString: the character as a string. */
    public String method_74226() {
        return Character.toString(codepoint);
    }

    /** isValidChar: printable, not a control character or the section sign. */
    public boolean method_74227() {
        return codepoint != 167 && codepoint >= 32 && codepoint != 127;
    }
}
