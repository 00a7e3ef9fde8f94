/*
 * Stand-in for the car head unit's SDK: one knob event from the head unit, an action
 * (android.view.KeyEvent.ACTION_*) and a key code (KeyEvent.KEYCODE_* or the knob's turn codes).
 */
package com.bosch.myspin.serversdk.focuscontrol;

public class MySpinFocusControlEvent {
    private final int action;
    private final int keyCode;

    public MySpinFocusControlEvent(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
