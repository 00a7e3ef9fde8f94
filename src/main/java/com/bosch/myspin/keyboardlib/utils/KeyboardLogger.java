/*
 * Declares the eight log methods, four levels each with and without a Throwable, that any logger
 * passed to KbLogger.setKeyboardLogger must implement.
 */
package com.bosch.myspin.keyboardlib.utils;

/**
 * Keyboard Log interface. A specific logger can be provided
 * to change the {@link KbLogger} behavior.
 */
public interface KeyboardLogger {

    void logDebug(String msg);

    void logInfo(String msg);

    void logWarning(String msg);

    void logError(String msg);

    void logDebug(String msg, Throwable t);

    void logInfo(String msg, Throwable t);

    void logWarning(String msg, Throwable t);

    void logError(String msg, Throwable t);
}
