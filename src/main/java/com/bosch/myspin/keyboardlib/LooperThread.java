/*
 * A background thread with its own message loop, as the capture code uses it: start the loop,
 * send it messages (or post to its handler), quit it.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Handler;

interface LooperThread {

    void setThreadPriority(int priority);

    /**
     * Starts the thread; getHandler and sendMessage work from then on.
     */
    void startLooper();

    void quitLooper();

    void sendMessage(int what);

    Handler getHandler();
}
