/*
 * Stand-in for the native frame compression (not the real codec): it deflates a frame's raw pixels
 * with java.util.zip, writes the result into the shared memory and returns its size. The
 * compression type is the client's override if set, else the client's own type.
 */
package com.bosch.myspin.serversdk.compression;

import android.graphics.Bitmap;

import com.bosch.myspin.keyboardlib.MemoryBuffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.DeflaterOutputStream;

public final class FrameCompressor {

    private int compressionType;

    public FrameCompressor(NativeCompressionHandler handler, int width, int height, int pixelFormat,
                           int pixelEndianness, boolean pixelFormatChanged) {
    }

    public static int resolveCompressionType(int supportedCompressions, int overrideCompression,
                                             int clientCompressionType) {
        return overrideCompression != 0 ? overrideCompression : clientCompressionType;
    }

    public void setFrameAttributes(int width, int height, int pixelFormat, int pixelEndianness,
                                   boolean pixelFormatChanged) {
    }

    public void setCompression(int supportedCompressions, int overrideCompression, int clientCompressionType) {
        compressionType = resolveCompressionType(supportedCompressions, overrideCompression, clientCompressionType);
    }

    public int getCompressionType() {
        return compressionType;
    }

    public int compress(Bitmap frame, MemoryBuffer target) throws IOException {
        ByteBuffer pixels = ByteBuffer.allocate(frame.getByteCount());
        frame.copyPixelsToBuffer(pixels);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(out)) {
            zip.write(pixels.array());
        }
        byte[] data = out.toByteArray();
        target.write(data);
        return data.length;
    }

    public void release() {
    }
}
