/*
 * Samples Java heap and native heap figures once a second on a background timer thread and writes
 * them as one debug log line. Sampling starts in the constructor and runs until destroy cancels
 * the timer, whose thread is not a daemon thread.
 */
package com.bosch.myspin.serversdk.utils;

import android.os.Debug;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class can be used as a simple debug/logging utility
 * to track memory consumption of the App.
 */
public class MemoryLogger {

    /**
     * Member variable to hold a timer, which executes the logging repeatedly
     */
    private Timer timer;

    /**
     * Simple helper class holding the memory footprint data
     */
    final class MemorySnapshot {
        /**
         * Each field starts at -1, but the task sets all of them before building the log line.
         */
        long maxHeap = -1;
        long heap = -1;
        long alloc = -1;
        long nativeHeap = -1;
        long nativeAlloc = -1;
        long totalHeap = -1;
        long totalAlloc = -1;
    }

    /**
     * Our actual timer task
     */
    private TimerTask loggerTask;

    /**
     * Constructor, starts recording immediately
     */
    public MemoryLogger() {
        timer = new Timer("MemoryLogTimer");
        loggerTask = new TimerTask() {
            @Override
            public final void run() {
                MemorySnapshot mem = new MemorySnapshot();
                Runtime runtime = Runtime.getRuntime();
                mem.maxHeap = runtime.maxMemory();
                mem.heap = runtime.totalMemory();
                // Used Java heap is the reserved heap minus its free part, for example 16 MB
                // reserved with 6 MB free gives 10 MB; the calls are separate reads, so the
                // figures can drift slightly apart.
                mem.alloc = runtime.totalMemory() - runtime.freeMemory();
                mem.nativeHeap = Debug.getNativeHeapSize();
                mem.nativeAlloc = Debug.getNativeHeapAllocatedSize();
                mem.totalHeap = mem.heap + mem.nativeHeap;
                mem.totalAlloc = mem.alloc + mem.nativeAlloc;

                String log = "MemInfo(" +
                        "Heap: " + mem.heap +
                        ", Alloc: " + mem.alloc +
                        ",NativeHeap: " + mem.nativeHeap +
                        ",NativeAlloc: " + mem.nativeAlloc +
                        ", TotalHeap: " + mem.totalHeap +
                        ", TotalAlloc: " + mem.totalAlloc +
                        ", MaxHeap: " + mem.maxHeap + ")";

                Logger.logDebug(Logger.LogComponent.ScreenCapturing, "MemoryLogger/" + log);
            }
        };
        // Timer.schedule uses fixed-delay timing, so a slow run pushes later runs back rather than
        // bunching them.
        timer.schedule(loggerTask, 0, 1000); // start immediately, repeat every 1000ms
    }

    /**
     * Call this method before disposing the object,
     * to make sure the timer is correctly shut down.
     */
    public void destroy() {
        // A cancelled Timer rejects new schedules, so after this call the object cannot resume
        // logging.
        loggerTask.cancel();
        timer.cancel();
    }

}
