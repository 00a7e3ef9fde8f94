/*
 * Stand-in for the head unit's side of the client connection (the car, a host outside this app):
 * it hands out the shared memory that frames are compressed into and takes each finished frame's
 * size, which a caller can wait for. It is not the real head unit.
 */
package com.bosch.myspin.keyboardlib;

public class ClientConnection {

    private final MemoryBuffer sharedMemory;
    private int frameCount;
    private int lastFrameSize = -1;

    public ClientConnection(MemoryBuffer sharedMemory) {
        this.sharedMemory = sharedMemory;
    }

    public MemoryBuffer getSharedMemory() {
        return sharedMemory;
    }

    public synchronized void sendFrame(int size, int offset, int compressionType) {
        lastFrameSize = size;
        frameCount++;
        notifyAll();
    }

    /**
     * Waits up to timeoutMs for a frame to have been sent; returns its size, or -1 if none came.
     */
    public synchronized int awaitFrame(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (frameCount == 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return lastFrameSize;
    }
}
