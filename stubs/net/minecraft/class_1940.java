/* Stand-in for Minecraft's LevelInfo (intermediary class_1940): the settings a new world is made with, held as values. */
package net.minecraft;

/** A new world's settings. */
public record class_1940(String name, class_1934 gameMode, boolean hardcore, class_1267 difficulty,
                         boolean allowCommands, class_1928 gameRules, class_7712 dataConfiguration) {
}
