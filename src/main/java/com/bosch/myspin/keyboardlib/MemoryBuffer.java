/*
 * Defines a writable memory region that exposes its byte size and native address, with an explicit
 * release step for implementations holding resources.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;

public interface MemoryBuffer {

    /**
     * Return the size of the buffer.
     */
    int getSize();

    /**
     * Return the address of the buffer.
     */
    long getAddress();

    /**
     * Write bytes to the buffer.
     */
    void write(byte[] data) throws IOException;

    /**
     * Release the buffer instance.
     */
    void release();
}
