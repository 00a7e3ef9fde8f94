/*
 * Stand-in for the native frame compression library's handle (no native code is loaded here), so
 * there is no native address for a buffer and 0 is reported.
 */
package com.bosch.myspin.serversdk.compression;

import java.nio.ByteBuffer;

public final class NativeCompressionHandler {

    private static final NativeCompressionHandler instance = new NativeCompressionHandler();

    private NativeCompressionHandler() {
    }

    public static NativeCompressionHandler getInstance() {
        return instance;
    }

    public static long getBufferAddressNative(ByteBuffer buffer) {
        return 0L;
    }
}
