/*
 * The views of an Activity that the ViewCapturer draws, bottom first: the window's decor view,
 * then the overlay views given, the last of which is the top layer. A draw listener added here is
 * told whenever any of these views is drawn.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public final class ViewHierarchy {

    private final List<CaptureLayer> layers = new ArrayList<>();

    public ViewHierarchy(Activity activity, View... overlays) {
        layers.add(new CaptureLayer(activity.getWindow().getDecorView(), false));
        for (View overlay : overlays) {
            layers.add(new CaptureLayer(overlay, true));
        }
    }

    void addOnDrawListener(ViewTreeObserver.OnDrawListener listener) {
        for (CaptureLayer layer : layers) {
            layer.getView().getViewTreeObserver().addOnDrawListener(listener);
        }
    }

    List<CaptureLayer> getLayers() {
        return layers;
    }

    /**
     * @return the topmost overlay, or null when there is none
     */
    CaptureLayer getTopLayer() {
        CaptureLayer top = layers.get(layers.size() - 1);
        return top.isOverlay() ? top : null;
    }
}
