/*
 * Stand-in for the car head unit's SDK: told of each knob event from the head unit.
 */
package com.bosch.myspin.serversdk.focuscontrol;

public interface MySpinFocusControlListener {
    void onFocusControlEvent(MySpinFocusControlEvent event);
}
