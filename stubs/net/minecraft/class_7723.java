/* Stand-in for Minecraft's DimensionOptionsRegistryHolder (intermediary class_7723): a world's dimensions, held as a value. */
package net.minecraft;

/** The dimensions of a world preset. */
public record class_7723(String preset) {
}
