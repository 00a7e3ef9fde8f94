/*
 * Stand-in for the car head unit's SDK: there is no head unit here, so a run connects and
 * disconnects it with setConnected and turns/presses the knob with sendFocusControlEvent; both
 * are passed to the listeners the app registered.
 */
package com.bosch.myspin.serversdk;

import android.app.Application;
import android.view.KeyEvent;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MySpinServerSDK {
    private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();

    private final List<ConnectionStateListener> connectionStateListeners = new CopyOnWriteArrayList<>();
    private MySpinFocusControlListener focusControlListener;

    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    public static MySpinServerSDK sharedInstance() {
        return INSTANCE;
    }

    public void registerApplication(Application application) {
        // no head unit to announce the application to
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListeners.add(listener);
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListeners.remove(listener);
    }

    public void setFocusControlListener(MySpinFocusControlListener listener) {
        focusControlListener = listener;
    }

    public void removeFocusControlListener() {
        focusControlListener = null;
    }

    /* the run's side: the head unit connects (true) or disconnects (false) */
    public void setConnected(boolean connected) {
        for (ConnectionStateListener listener : connectionStateListeners) {
            listener.onConnectionStateChanged(connected);
        }
    }

    /* the run's side: one knob press or turn, sent as key down then key up */
    public void sendFocusControlEvent(int keyCode) {
        MySpinFocusControlListener listener = focusControlListener;
        if (listener != null) {
            listener.onFocusControlEvent(new MySpinFocusControlEvent(KeyEvent.ACTION_DOWN, keyCode));
            listener.onFocusControlEvent(new MySpinFocusControlEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }
}
