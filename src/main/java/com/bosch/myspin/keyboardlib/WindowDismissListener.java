/*
 * Told when a connected window asks its owner to dismiss it (the user tapped the bright window).
 */
package com.bosch.myspin.keyboardlib;

public interface WindowDismissListener {

    void onDismissRequested();
}
