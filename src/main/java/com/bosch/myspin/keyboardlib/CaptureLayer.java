/*
 * One view the ViewCapturer draws, and whether it is an overlay drawn over the other layers.
 */
package com.bosch.myspin.keyboardlib;

import android.view.View;

final class CaptureLayer {

    private final View view;
    private final boolean overlay;

    CaptureLayer(View view, boolean overlay) {
        this.view = view;
        this.overlay = overlay;
    }

    View getView() {
        return view;
    }

    boolean isOverlay() {
        return overlay;
    }
}
