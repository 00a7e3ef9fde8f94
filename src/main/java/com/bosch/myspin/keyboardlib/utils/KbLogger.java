/*
 * Routes every log call in the keyboard library through one replaceable static KeyboardLogger. The
 * static methods pass their arguments unchanged to whichever logger is installed. By default that
 * is AndroidLogger, which writes to Android's Log under the fixed tag KEYBOARD. Calling
 * setKeyboardLogger swaps the logger for all later calls and logs which class took over.
 */
package com.bosch.myspin.keyboardlib.utils;

import android.util.Log;

/**
 * Wrapper class for useful logger methods across the classes.
 */
public final class KbLogger {

    /**
     * Default sink, where each level maps to the matching android.util.Log method, with or without
     * the throwable.
     */
    private static class AndroidLogger implements KeyboardLogger {
        @Override
        public void logDebug(String msg) {
            Log.d("KEYBOARD", msg);
        }

        @Override
        public void logInfo(String msg) {
            Log.i("KEYBOARD", msg);
        }

        @Override
        public void logWarning(String msg) {
            Log.w("KEYBOARD", msg);
        }

        @Override
        public void logError(String msg) {
            Log.e("KEYBOARD", msg);
        }

        @Override
        public void logDebug(String msg, Throwable t) {
            Log.d("KEYBOARD", msg, t);

        }

        @Override
        public void logInfo(String msg, Throwable t) {
            Log.i("KEYBOARD", msg, t);

        }

        @Override
        public void logWarning(String msg, Throwable t) {
            Log.w("KEYBOARD", msg, t);

        }

        @Override
        public void logError(String msg, Throwable t) {
            Log.e("KEYBOARD", msg, t);

        }
    }

    /**
     * Static and shared by all callers, so one setKeyboardLogger call changes the output of the
     * whole library.
     */
    private static KeyboardLogger logger = new AndroidLogger();

    /**
     * The new logger must be non-null, because logLoggerInfo calls getClass() on it at once, so
     * null throws NullPointerException here.
     */
    public static void setKeyboardLogger(KeyboardLogger kbLogger) {
        logger = kbLogger;
        logLoggerInfo();
    }

    private static void logLoggerInfo() {
        // This goes through the new logger itself, so the message confirms which implementation
        // took effect.
        logger.logDebug("KeyboardLib:KeyboardKeyboardLogger info: " + logger.getClass().getName());
    }

    public static void logDebug(String msg) {
        logger.logDebug(msg);
    }

    public static void logInfo(String msg) {
        logger.logInfo(msg);
    }

    public static void logWarning(String msg) {
        logger.logWarning(msg);
    }

    public static void logError(String msg) {
        logger.logError(msg);
    }

    public static void logDebug(String msg, Throwable t) {
        logger.logDebug(msg, t);
    }

    public static void logInfo(String msg, Throwable t) {
        logger.logInfo(msg, t);
    }

    public static void logWarning(String msg, Throwable t) {
        logger.logWarning(msg, t);
    }

    public static void logError(String msg, Throwable t) {
        logger.logError(msg, t);
    }
}
