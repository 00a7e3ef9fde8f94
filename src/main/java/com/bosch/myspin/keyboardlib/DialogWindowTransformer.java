/*
 * Turns the window that holds the keyboard into a dialog of a set size placed left of its start
 * edge, and puts the window back later. transform first saves the window's current attributes into
 * the caller's LayoutParams and then applies the dialog layout. restoreAttributes reapplies that
 * saved object, so the caller should keep it between the two calls. setDimensions only changes the
 * size used by the next transform.
 */
package com.bosch.myspin.keyboardlib;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Helper class which defines the logic to transform the Window containing the keyboard to a dialog.
 */
final class DialogWindowTransformer implements KeyboardWindowManager.IWindowTransformator {
    private static final Logger.LogComponent logComponent = Logger.LogComponent.UI;
    /**
     * The width of the window (dialog)
     */
    private int width;
    /**
     * The height of the window (dialog)
     */
    private int height;

    /**
     * Create a new instance of {@link DialogWindowTransformer}. It prepares the window given to it to represent a dialog.
     *
     * @param width  the width (in pixel) the transformed window should have
     * @param height the height (in pixel) the transformed window should have
     * @see KeyboardWindowManager.IWindowTransformator
     */
    DialogWindowTransformer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void transform(Window window, LayoutParams attributes) {
        if (window == null) {
            Logger.logWarning(logComponent, "DialogWindowTransformation/Parameter is null " + "Window: " + window + "LayoutParams: " + attributes + ")");
            return;
        }
        // The caller's object gets the attributes as they were before any change, which is what
        // restoreAttributes needs to undo this method.
        attributes.copyFrom(window.getAttributes());
        window.setFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS, LayoutParams.FLAG_LAYOUT_NO_LIMITS); // lets the window be placed outside the screen bounds

        // The dialog layout goes into a fresh LayoutParams filled from the window, so the saved
        // copy stays untouched.
        LayoutParams dialogAttributes = new LayoutParams();
        dialogAttributes.copyFrom(window.getAttributes());
        dialogAttributes.gravity = Gravity.START;
        // With START gravity and x set to minus the width, the window ends exactly at the start
        // edge: a width of 400 gives x = -400, so it spans -400 to 0.
        final int leftBorder = -width;
        dialogAttributes.x = leftBorder;
        dialogAttributes.width = width;
        int viewHeight = window.getDecorView().getHeight();
        // The height is applied only when the decor view is already at least that tall; with a
        // decor height of 300 and a requested 500, the copied height is kept.
        if (viewHeight >= height) {
            dialogAttributes.height = height;
        }
        dialogAttributes.dimAmount = 0f; // the background should not be dimmed
        window.setAttributes(dialogAttributes);
    }

    @Override
    public final void restoreAttributes(Window window, LayoutParams attributes) {
        // If either argument is null, the call only logs a warning and leaves the window as it is.
        if (window == null || attributes == null) {
            Logger.logWarning(logComponent, "DialogWindowTransformation/Parameter is null " + "Window: " + window + "LayoutParams: " + attributes + ")");
            return;
        }
        window.setAttributes(attributes);
    }

    @Override
    public final void setDimensions(int width, int height) {
        // A window that is already transformed keeps its size; the new values apply from the next
        // transform call.
        this.width = width;
        this.height = height;
    }

}
