/*
 * The SDK's log front: every call names the LogComponent it belongs to and goes to Android's Log
 * under the tag "MySpin:" followed by that component's name.
 */
package com.bosch.myspin.serversdk.utils;

import android.util.Log;

public final class Logger {

    /**
     * The parts of the SDK that write log lines; each part logs under its own tag.
     */
    public enum LogComponent {
        AppOverLockScreen, Keyboard, NavigateTo, ScreenCapturing, UI, VirtualDisplay
    }

    private Logger() {
    }

    private static String tag(LogComponent component) {
        return "MySpin:" + component.name();
    }

    public static void logDebug(LogComponent component, String msg) {
        Log.d(tag(component), msg);
    }

    public static void logDebug(LogComponent component, String msg, Throwable t) {
        Log.d(tag(component), msg, t);
    }

    public static void logInfo(LogComponent component, String msg) {
        Log.i(tag(component), msg);
    }

    public static void logWarning(LogComponent component, String msg) {
        Log.w(tag(component), msg);
    }

    public static void logWarning(LogComponent component, String msg, Throwable t) {
        Log.w(tag(component), msg, t);
    }

    public static void logError(LogComponent component, String msg) {
        Log.e(tag(component), msg);
    }

    public static void logError(LogComponent component, String msg, Throwable t) {
        Log.e(tag(component), msg, t);
    }
}
