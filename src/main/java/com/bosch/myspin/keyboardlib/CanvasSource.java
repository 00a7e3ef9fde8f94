package com.bosch.myspin.keyboardlib;

import android.graphics.Canvas;

/**
 * Source of a canvas that renderers can draw on.
 */
interface CanvasSource {
    /**
     * Lock the canvas of this source.
     *
     * @return A canvas to be used by one of our renderers.
     */
    Canvas lockCanvas();

    /**
     * Unlock the canvas of this source.
     */
    void unlockCanvas();
}
