/* Stand-in for Minecraft's CookieStorage (intermediary class_9112): cookies carried over a server transfer; never set here. */
package net.minecraft;

/** Cookies from a previous connection. */
public final class class_9112 {
}
