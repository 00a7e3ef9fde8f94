/*
 * The LooperThread the SDK creates: a HandlerThread whose messages go to the given callback (or
 * only run posted work when there is none).
 */
package com.bosch.myspin.keyboardlib;

import android.os.Handler;
import android.os.HandlerThread;

final class WorkerThread extends HandlerThread implements LooperThread {

    private final Handler.Callback callback;
    private Handler handler;

    private WorkerThread(String name, Handler.Callback callback) {
        super(name);
        this.callback = callback;
    }

    static LooperThread create(String name) {
        return new WorkerThread(name, null);
    }

    static LooperThread create(String name, Handler.Callback callback) {
        return new WorkerThread(name, callback);
    }

    @Override
    public void setThreadPriority(int priority) {
        setPriority(priority);
    }

    @Override
    public void startLooper() {
        start();
        handler = new Handler(getLooper(), callback);
    }

    @Override
    public void quitLooper() {
        quit();
    }

    @Override
    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
}
