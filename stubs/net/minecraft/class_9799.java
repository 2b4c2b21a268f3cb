/* Stand-in for Minecraft's BufferAllocator (intermediary class_9799): a byte buffer vertices are written into. */
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Memory for vertex data. */
public class class_9799 implements AutoCloseable {
    final ByteBuffer buffer;

    private class_9799(int size) {
        this.buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    /** fixedSized: an allocator of exactly this many bytes. */
    public static class_9799 method_72201(int size) {
        return new class_9799(size);
    }

    @Override
    public void close() {
    }
}
