/* Stand-in for Minecraft's BuiltBuffer (intermediary class_9801): the vertex bytes a BufferBuilder finished, and their draw counts. */
package net.minecraft;

import java.nio.ByteBuffer;

/** Finished vertex data. */
public class class_9801 implements AutoCloseable {
    private final ByteBuffer buffer;
    private final class_4574 params;

    class_9801(ByteBuffer buffer, class_4574 params) {
        this.buffer = buffer;
        this.params = params;
    }

    /** getBuffer: the vertex bytes, positioned at 0. */
    public ByteBuffer method_60818() {
        return buffer;
    }

    /** getDrawParameters. */
    public class_4574 method_60822() {
        return params;
    }

    @Override
    public void close() {
    }

    /** DrawParameters: vertex count and index count (comp_751). */
    public record class_4574(int vertexCount, int comp_751) {
    }
}
