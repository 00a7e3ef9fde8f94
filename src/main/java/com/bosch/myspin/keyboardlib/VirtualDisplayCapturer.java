/*
 * Creates a presentation virtual display backed by an ImageReader surface and copies each new
 * image into the shared CanvasSource. createDisplay computes a density from the pixel and physical
 * sizes and starts a dedicated reader thread. It also registers a listener that copies the latest
 * image into lastFrame, draws it onto the target canvas and then calls unlockCanvas. start and
 * stop only toggle whether images are used; images that arrive while stopped are closed and
 * dropped. release tears everything down, and createDisplay calls it itself when the size or
 * density changes.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.bosch.myspin.serversdk.utils.Logger;

import java.nio.Buffer;

/**
 * Captures the contents of an {@link android.hardware.display.VirtualDisplay} by reading the latest image of its
 * Surface.
 *
 */
final class VirtualDisplayCapturer {

    private static final Logger.LogComponent logComponent = Logger.LogComponent.VirtualDisplay;

    /**
     * Created from the first image and reused for later ones. release clears it, and that is how a
     * rebuilt display gets a bitmap of the new size.
     */
    Bitmap lastFrame;
    private final Paint paint;
    private final CanvasSource target;

    private final ImageReaderFactory imageReaderFactory;
    private final VirtualDisplayFactory virtualDisplayFactory;

    /**
     * Reading thread
     */
    private LooperThread readerThread;

    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    /**
     * Read on the reader thread inside the image listener, and written by start, stop and release.
     */
    private volatile boolean running;

    /**
     * Initializes this virtual display capturer, the paint object used fo drawing is set internally to bitmap
     * filtering and antialiasing.
     * @param target the target the captured images are drawn into
     * @param imageReaderFactory factory of ImageReader instances
     * @param virtualDisplayFactory factory of VirtualDisplay instances
     */
    VirtualDisplayCapturer(CanvasSource target,
                           ImageReaderFactory imageReaderFactory, VirtualDisplayFactory virtualDisplayFactory) {
        this.target = target;
        this.imageReaderFactory = imageReaderFactory;
        this.virtualDisplayFactory = virtualDisplayFactory;
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
    }

    /**
     * Starts listening to VirtualDisplay events and reacting to them.
     */
    void start() {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/start");
        running = true;
    }

    /**
     * Stops listening to VirtualDisplay events.
     */
    void stop() {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/stop");
        running = false;
    }

    /**
     * Releases the MySpin Display
     */
    void release() {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/releaseMySpinDisplay");
        // Teardown runs in order: the display, then the ImageReader whose surface it renders into,
        // then the thread that delivers the reader callbacks.
        running = false;
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (readerThread != null) {
            readerThread.quitLooper();
            readerThread = null;
        }
        synchronized (this) {
            if (lastFrame != null) {
                lastFrame.recycle();
                lastFrame = null;
            }
        }
    }

    /**
     * Sets up the internal mechanism for getting the VirtualDisplay memory to the target drawable.
     * @param displayName name of the display
     * @param displayWidth How many pixels wide this display is
     * @param displayHeight How many pixels high this display is
     * @param physicalScreenWidth physical width of the screen
     * @param physicalScreenHeight physical height of the screen
     */
    void createDisplay(String displayName,
                       int displayWidth, int displayHeight, int physicalScreenWidth, int physicalScreenHeight) {
        Logger.logDebug(logComponent, "VirtualDisplayCapturer/createMySpinDisplay()"
                        + " called with:"
                        + " displayWidth = [" + displayWidth + "]"
                        + ", displayHeight = [" + displayHeight + "]"
                        + ", physicalScreenWidth = [" + physicalScreenWidth + "]"
                        + ", physicalScreenHeight = [" + physicalScreenHeight + "]");
        int density;
        // Density is the pixel diagonal divided by the scaled physical diagonal, times 1.75.
        // Example: 800x480 pixels with a physical size of 154x92 gives a physical diagonal of
        // about 179.4, which is 7.06 after scaling. 933 / 7.06 * 1.75 is about 231.
        if (physicalScreenHeight != 0 && physicalScreenWidth != 0) {
            // screen diagonal in inches
            double diagonal = Math.sqrt(Math.pow(physicalScreenWidth, 2.0) + Math.pow(physicalScreenHeight, 2.0))
                    * 0.03937007859349251;
            double calculatedDensity = Math.sqrt(displayWidth * displayWidth + displayHeight * displayHeight)
                    / diagonal * 1.75;
            Logger.logDebug(logComponent, "VirtualDisplayCapturer/calculateDensity with[" + displayWidth
                    + "], displayHeight = [" + displayHeight
                    + "], physicalScreenWidth = [" + physicalScreenWidth
                    + "], physicalScreenHeight = [" + physicalScreenHeight
                    + "], density = " + calculatedDensity);
            // Truncated, not rounded.
            density = (int) calculatedDensity;
        } else {
            Logger.logError(logComponent, "VirtualDisplayCapturer/calculateDensity invalid physical screen size");
            // A physical width or height of zero falls back to a fixed density.
            density = 234;
        }
        boolean wasRunning = false;
        // An existing display is kept when its pixel size and density already match; otherwise it
        // is released and rebuilt. After a rebuild, start is called only if capture was running
        // before.
        if (virtualDisplay != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            virtualDisplay.getDisplay().getMetrics(displayMetrics);
            if (displayMetrics.heightPixels == displayHeight && displayMetrics.widthPixels == displayWidth
                    && displayMetrics.densityDpi == density) {
                Logger.logWarning(logComponent, "VirtualDisplayCapturer/createMySpinDisplay display already exists ");
                return; //virtual display already exists with the same parameters
            } else {
                Logger.logDebug(logComponent, "VirtualDisplayCapturer/vd will be recreated");
                wasRunning = running;
                release();
            }
        }
        // A new thread is created each time, because release quits the old one. Its handler
        // delivers the image callbacks.
        readerThread = WorkerThread.create("VirtualDisplayReader");
        readerThread.setThreadPriority(Thread.MAX_PRIORITY);
        readerThread.startLooper();
        // RGBA_8888 images with at most two held at once. acquireLatestImage below skips older
        // pending images.
        imageReader = imageReaderFactory.createImageReader(displayWidth, displayHeight,
                PixelFormat.RGBA_8888, 2);
        final Rect bounds = new Rect(0, 0, displayWidth, displayHeight);
        final VirtualDisplayCapturer capturer = this;
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                // Returns early when no image is available.
                Image virtualDisplayImage = imageReader.acquireLatestImage();
                if (virtualDisplayImage == null) {
                    return;
                }
                synchronized (capturer) {
                    if (!capturer.running || capturer.imageReader != imageReader) {
                        virtualDisplayImage.close();
                        return;
                    }
                    Image.Plane[] planes = virtualDisplayImage.getPlanes();
                    Buffer byteBuffer = planes[0].getBuffer().rewind();
                    int pixelStride = planes[0].getPixelStride();
                    // Rows may be padded. For example, width 800, pixel stride 4 and row stride 3328
                    // give 128 bytes of padding, so the bitmap is 832 pixels wide and
                    // copyPixelsFromBuffer fills it row by row.
                    int rowPadding = planes[0].getRowStride() - pixelStride * virtualDisplayImage.getWidth();
                    if (capturer.lastFrame == null) {
                        capturer.lastFrame = Bitmap.createBitmap(virtualDisplayImage.getWidth()
                                        + (rowPadding / pixelStride),
                                virtualDisplayImage.getHeight(),
                                Bitmap.Config.ARGB_8888);
                    }
                    capturer.lastFrame.copyPixelsFromBuffer(byteBuffer);
                    virtualDisplayImage.close();
                    Canvas targetCanvas = capturer.target.lockCanvas();
                    // Only the display-sized bounds are copied, which crops off the padding columns.
                    targetCanvas.drawBitmap(capturer.lastFrame, bounds, bounds, capturer.paint);
                }
                // Publishing swaps the manager's buffers and wakes its compression thread. It runs
                // outside the capturer lock, as a rebuild calls release while holding bufferLock.
                capturer.target.unlockCanvas();
            }
        }, readerThread.getHandler());
        Surface virtualDisplaySurface = imageReader.getSurface();
        virtualDisplay = virtualDisplayFactory.createVirtualDisplay(
                displayName, displayWidth, displayHeight, density,
                virtualDisplaySurface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        // Restores capture after a rebuild, because release set running to false.
        if (wasRunning) {
            start();
        }
    }

    interface VirtualDisplayFactory {

        VirtualDisplay createVirtualDisplay(String name, int width, int height, int density,
                                            Surface surface, int flags);
    }

    interface ImageReaderFactory {

        ImageReader createImageReader(int width, int height, int format, int maxImages);
    }
}
