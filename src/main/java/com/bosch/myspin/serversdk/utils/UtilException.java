/*
 * Checked exception that carries only an optional detail message; because it extends Exception,
 * callers must catch it or declare it.
 */
package com.bosch.myspin.serversdk.utils;

/**
 * This class represents a cross-component internal exception.
 */
public final class UtilException extends Exception {

    /**
     * Constructs a new UtilException that includes the current stack trace.
     */
    public UtilException() {
        // NOP
    }

    /**
     * Constructs a new UtilException with the current stack trace and the specified
     * detail message.
     * 
     * @param message
     *            the detail message for this UtilException.
     */
    public UtilException(final String message) {
        super(message);
    }

}
