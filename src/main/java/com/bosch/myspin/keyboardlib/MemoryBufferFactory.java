/*
 * Builds MemoryBuffer instances over two kinds of memory. The first is a view onto an existing
 * MemoryStream, where every call delegates and release does nothing. The second is a read-write
 * mapping of a SharedMemory region, whose native address comes from NativeCompressionHandler.
 * SharedMemoryBuffer owns its mapping and undoes it in release, but the SharedMemory object itself
 * is not closed here.
 */
package com.bosch.myspin.keyboardlib;

import android.os.SharedMemory;
import android.system.ErrnoException;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class MemoryBufferFactory {
    private static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    public static MemoryBuffer wrapStreamBuffer(final MemoryStream stream) {
        return new MemoryBuffer() {
            @Override
            public final int getSize() {
                return stream.getSize();
            }
            @Override
            public final long getAddress() {
                return stream.getAddress();
            }
            @Override
            public final void write(byte[] data) throws IOException {
                stream.getOutputStream().write(data);
            }
            @Override
            public final void release() {
                // nothing to release
            }
        };
    }

    public static MemoryBuffer createSharedBuffer(SharedMemory sharedMemory) throws IOException {
        return new SharedMemoryBuffer(sharedMemory);
    }

    static final class SharedMemoryBuffer implements MemoryBuffer {
        private ByteBuffer buffer;
        /**
         * Stays -1 only if construction fails, and then the constructor throws, so no instance
         * escapes.
         */
        private int size = -1;
        private long address;

        SharedMemoryBuffer(final SharedMemory sharedMemory) throws IOException {
            try {
                this.buffer = sharedMemory.mapReadWrite();
                this.size = sharedMemory.getSize();
                // The address belongs to this mapping. Size and address keep their values after
                // release, so callers must stop using them then.
                this.address = NativeCompressionHandler.getBufferAddressNative(buffer);
            } catch (ErrnoException e) {
                Logger.logError(logComponent, "MemoryReaderWriterFactory, ", e);
                throw new IOException(e);
            }
        }

        @Override
        public final int getSize() {
            return size;
        }

        @Override
        public final long getAddress() {
            return address;
        }

        @Override
        public final void write(byte[] data) throws IOException {
            // clear resets the position to zero, so each write starts at offset 0 and overwrites
            // earlier data. Data longer than the mapping raises BufferOverflowException.
            buffer.clear();
            buffer.put(data);
        }

        @Override
        public final void release() {
            if (buffer != null) {
                SharedMemory.unmap(buffer);
                buffer = null;
            }
        }
    }
}
