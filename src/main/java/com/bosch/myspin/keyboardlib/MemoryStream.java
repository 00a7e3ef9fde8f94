/*
 * A fixed-size block of direct memory that frames are written into, each write starting again at
 * its beginning; its address is the one the compression handler reports for it.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class MemoryStream {

    private final ByteBuffer buffer;

    public MemoryStream(int size) {
        buffer = ByteBuffer.allocateDirect(size);
    }

    int getSize() {
        return buffer.capacity();
    }

    long getAddress() {
        return NativeCompressionHandler.getBufferAddressNative(buffer);
    }

    /**
     * A stream writing from the start of the block; writing past its end throws IOException.
     */
    OutputStream getOutputStream() {
        final ByteBuffer target = buffer.duplicate();
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] data, int offset, int length) throws IOException {
                if (length > target.remaining()) {
                    throw new IOException("MemoryStream full: " + buffer.capacity() + " bytes");
                }
                target.put(data, offset, length);
            }
        };
    }
}
