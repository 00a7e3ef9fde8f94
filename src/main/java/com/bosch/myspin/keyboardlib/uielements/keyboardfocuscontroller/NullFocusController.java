/*
 * Focus controller that takes part in no keyboard navigation, returned by the factory when the
 * capability bits are zero. Every key, flyin and prediction handler returns false, process reports
 * each event as unhandled, and the selection, focus, touch and state hooks do nothing, so no
 * button is ever marked selected or pressed.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

/* package */ class NullFocusController extends KeyboardFocusController {

    protected NullFocusController(final KeyboardFocusHost host) {
        super(host);
    }

    @Override
    /* package */boolean handleKeyDown(final int keyCode, final KeyEvent event) {

        return false;
    }

    @Override
    /* package */boolean handleKeyUp(final int keyCode, final KeyEvent event) {

        return false;
    }

    @Override
    /* package */boolean handleUnhandledKey(final int keyCode, final KeyEvent event) {

        return false;
    }

    /**
     * Leaves every button's selected flag untouched, because no index is tracked here.
     */
    @Override
    /* package */void selectIndex(int index) {
        // no selection of buttons here
    }

    @Override
    public void clearFocus() {
        // no selection to be cleared
    }

    @Override
    public void determineLastSelectedButtonIndex(MySpinKeyboardButton focusedButton) {
        // not needed here
    }

    @Override
    /* package */boolean handleFlyinKeyDown(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    /* package */boolean handleFlyinKeyUp(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    /* package */boolean handlePredictionKeyDown(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    /* package */boolean handlePredictionKeyUp(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    public void onTouchEvent(final MotionEvent event) {
        //not needed here
    }

    /**
     * Returns false without calling any handler above, so every key event stays unhandled whatever
     * its code or action.
     */
    @Override
    public boolean process(final KeyEvent event) {
        return false;
    }

    @Override
    public void restoreState() {
        // no state
    }

    @Override
    public void saveState() {
        // no state
    }
}
