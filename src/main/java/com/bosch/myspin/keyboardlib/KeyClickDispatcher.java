/*
 * Turns one click-style key event into a down and an up KeyEvent for the same key code and
 * dispatches both to a view on the main thread. The up event follows the down by DELAY. A click
 * that comes too soon after the previous one is pushed back so the two do not overlap.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Class responsible for dispatching key clicks to a {@link android.view.View}.
 *
 */
final class KeyClickDispatcher {
    private static final Logger.LogComponent logComponent = Logger.LogComponent.Keyboard;
    private static final int DELAY = 200;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The time the previous click's up event was stamped with, or -1 before any click.
     */
    private long lastClickTime = -1;

    /**
     * @param view a valid {@link View}
     * @param event a key event from the keyboard
     */
    final void postClickEvent(final View view, KeyEvent event) {
        // Only events with this action value become clicks; all other events are ignored.
        if (event.getAction() == 1011) {
            Logger.logDebug(logComponent, "KeyboardClickEventsDispatcher/postClickEvent");
            long currentTime = event.getEventTime();
            final int code = event.getKeyCode();

            int offset = 0;
            int MINIMUM_DELAY = 50;
            // A click less than 50 ms after the previous up time is shifted. For example, last up
            // at 1200 and an event at 1220 gives a down at 1250, posted 50 ms late, and an up at
            // 1450.
            if (currentTime - lastClickTime < MINIMUM_DELAY) {
                offset = MINIMUM_DELAY;
                currentTime = lastClickTime + MINIMUM_DELAY;
            }
            lastClickTime = currentTime + DELAY;

            // The event times are synthesized. The up time is DELAY after the down time, matching
            // the delays used when posting.
            final KeyEvent keyEventDown = new KeyEvent(0, currentTime,
                    KeyEvent.ACTION_DOWN, code, 0);
            final KeyEvent keyEventUp = new KeyEvent(0, currentTime + DELAY,
                    KeyEvent.ACTION_UP, code, 0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.dispatchKeyEvent(keyEventDown);
                }
            }, offset);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.dispatchKeyEvent(keyEventUp);
                }
            }, offset + DELAY);
        }
    }
}
