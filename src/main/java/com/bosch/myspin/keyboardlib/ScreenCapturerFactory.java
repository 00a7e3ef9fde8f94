/*
 * Builds the two kinds of capturer used by ScreenCaptureManager. One is a ViewCapturer that draws
 * an activity's view hierarchy using the shared handler; the other is a VirtualDisplayCapturer
 * backed by an ImageReader and a virtual display from the DisplayManager. Each create call returns
 * a new capturer, and the factory itself only holds the collaborators given to its constructor.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

/**
 * Factory that creates the capturers for activities and for virtual display presentations.
 */
public class ScreenCapturerFactory implements ScreenCaptureManager.CapturerFactory {

    /**
     * The presentation flag lets the virtual display host a presentation; it is used for every
     * display this factory creates.
     */
    private static final int VIRTUAL_DISPLAY_FLAG_DEFAULT = DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION;

    private final DisplayManager displayManager;

    private final ViewHierarchy surfaceSource;

    private final Handler handler;

    public ScreenCapturerFactory(DisplayManager displayManager, ViewHierarchy surfaceSource,
                                 Handler handler) {
        // Only displayManager is checked, because every virtual display capturer depends on it.
        if (displayManager == null) {
            throw new IllegalStateException("Dispaly manager shouldn't be null");
        }
        this.surfaceSource = surfaceSource;
        this.handler = handler;
        this.displayManager = displayManager;
    }

    @Override
    public final ViewCapturer createActivityCapturer(CanvasSource source) {
        return new ViewCapturer(source, surfaceSource, handler);
    }


    @Override
    public final VirtualDisplayCapturer createVirtualDisplayCapturer(
            CanvasSource presentationCanvasSource) {
        VirtualDisplayCapturer.ImageReaderFactory imageReaderFactory = new VirtualDisplayCapturer.ImageReaderFactory() {
            @Override
            public final ImageReader createImageReader(int width, int height, int format, int maxImages) {
                // The requested format and maxImages are ignored. For example,
                // createImageReader(800, 480, anyFormat, 5) yields an 800x480 RGBA_8888 reader
                // holding at most 2 images.
                return ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            }
        };

        // Captured for the anonymous class below, where this would refer to the anonymous
        // instance.
        ScreenCapturerFactory factory = this;

        VirtualDisplayCapturer.VirtualDisplayFactory virtualDisplayFactory =
                new VirtualDisplayCapturer.VirtualDisplayFactory() {
                    @Override
                    public final VirtualDisplay createVirtualDisplay(String name, int width, int height,
                                                               int density, Surface surface,
                                                               int flags) {
                        // The flags argument is replaced by VIRTUAL_DISPLAY_FLAG_DEFAULT; name,
                        // size, density and surface are passed through unchanged.
                        return factory.
                                displayManager.createVirtualDisplay(name,
                                width, height, density, surface, VIRTUAL_DISPLAY_FLAG_DEFAULT);
                    }
                };

        return new VirtualDisplayCapturer(presentationCanvasSource, imageReaderFactory, virtualDisplayFactory);
    }
}
