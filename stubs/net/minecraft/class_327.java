/* Stand-in for Minecraft's TextRenderer (intermediary class_327): a fixed metric, every character 6 px wide and lines 9 px high. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures text. Every character (of any font style) advances {@link #ADVANCE} pixels, the way
 * {@link class_332} draws it.
 */
public class class_327 {
    /** Pixels each character advances. */
    public static final int ADVANCE = 6;
    /** fontHeight. */
    public final int field_2000 = 9;

    /** A renderer with the fixed metric. */
    public class_327() {
    }

    /** getWidth(String). */
    public int method_1727(String s) {
        return s == null ? 0 : s.codePointCount(0, s.length()) * ADVANCE;
    }

    /** getWidth(StringVisitable). */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** getWidth(OrderedText). */
    public int method_30880(class_5481 text) {
        return method_1727(text.text());
    }

    /**
     * wrapLines: breaks at spaces so each line fits the width (a word longer than the width is cut),
     * and at line breaks.
     */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        int max = Math.max(1, width / ADVANCE);
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                while (word.length() > max) {
                    if (line.length() > 0) { add(lines, line); }
                    lines.add(line(word.substring(0, max)));
                    word = word.substring(max);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > max) add(lines, line);
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            add(lines, line);
        }
        return lines;
    }

    private static void add(List<class_5481> lines, StringBuilder line) {
        lines.add(line(line.toString()));
        line.setLength(0);
    }

    private static class_5481 line(String s) {
        return () -> s;
    }
}
