/* Stand-in for Minecraft's ServerAddress (intermediary class_639): a host and port parsed from text. */
package net.minecraft;

/** A server address. */
public record class_639(String host, int port) {
    /** parse: "host" or "host:port" (default port 25565). */
    public static class_639 method_2950(String address) {
        int c = address.lastIndexOf(':');
        if (c > 0) {
            try {
                return new class_639(address.substring(0, c), Integer.parseInt(address.substring(c + 1)));
            } catch (NumberFormatException e) {
                return new class_639(address, 25565);
            }
        }
        return new class_639(address, 25565);
    }
}
