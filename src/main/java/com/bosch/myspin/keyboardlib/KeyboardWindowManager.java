/*
 * Holds the contract for changing the window that shows the keyboard: a transformator reshapes
 * the window, saving its old attributes into the given LayoutParams, and can put them back later.
 */
package com.bosch.myspin.keyboardlib;

import android.view.Window;
import android.view.WindowManager.LayoutParams;

public final class KeyboardWindowManager {

    private KeyboardWindowManager() {
    }

    /**
     * Reshapes the keyboard's window and restores it.
     */
    public interface IWindowTransformator {
        /** Saves the window's attributes into attributes, then applies the new layout. */
        void transform(Window window, LayoutParams attributes);

        /** Applies the attributes saved by transform again. */
        void restoreAttributes(Window window, LayoutParams attributes);

        /** Sets the size used by the next transform. */
        void setDimensions(int width, int height);
    }
}
