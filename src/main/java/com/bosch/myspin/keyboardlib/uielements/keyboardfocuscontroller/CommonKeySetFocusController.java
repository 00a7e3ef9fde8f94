/*
 * Focus controller for a single key set without predictions. Its host never shows a prediction
 * list, so the moves are those of the prediction controller over the main (and flyin) buttons.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

/**
 * Selection manager class for a single key set, where no prediction is present
 */
/* package */ class CommonKeySetFocusController extends CommonKeySetPredictionFocusController {

    /* package */ CommonKeySetFocusController(final KeyboardFocusHost host) {
        super(host);
    }
}
