/*
 * Renders the layers of a view hierarchy into the manager's back canvas and publishes each frame
 * through unlockCanvas. A draw listener on the hierarchy calls requestDraw. While the capturer is
 * started, that posts drawFrame to the given handler; while stopped, it only marks the capturer
 * dirty so that start can draw once. Normal layers are drawn into an intermediate bitmap, which is
 * copied to the target with the top layer drawn over it; with directDraw set, layers go straight
 * to the target canvas. setAttributes must run before the first drawFrame, since it creates
 * captureCanvas.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Captures an Activity's {@link DecorView} to a {@link Bitmap}, the Bitmap is then send back to the
 * {@link ScreenCaptureManager} when it is ready, and this class handles the look of the canvas when rendering
 * different layer types.
 *
 */
final class ViewCapturer {

    /**
     * When set, layers are drawn directly onto the target canvas.
     */
    static boolean directDraw;

    private static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    private static boolean enabled = true;

    private final Handler handler;

    private final Paint paint;
    private final CanvasSource target;

    private final ViewHierarchy viewHierarchy;

    /**
     * Bitmap used to build the resulting view from different layers, when necessary.
     */
    private Bitmap captureBitmap;
    /**
     * Canvas of {@link #captureBitmap}.
     */
    private Canvas captureCanvas;
    /**
     * Set when a draw was requested while stopped, and cleared after a frame is published. While
     * it is set, the draw listener does not request more draws.
     */
    private volatile boolean dirty;
    /**
     * Checked again inside each posted runnable, so draws queued before stop are dropped.
     */
    private boolean started;

    /**
     * Sets up this instance, the {@link Handler} used for drawing will be the on provided.
     * @param handler a valid handler
     */
    ViewCapturer(CanvasSource target, ViewHierarchy viewHierarchy, Handler handler) {
        this.handler = handler;
        this.target = target;
        this.viewHierarchy = viewHierarchy;
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        // SRC mode makes the copied capture bitmap replace the target pixels instead of blending
        // with the previous frame.
        Xfermode srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        paint.setXfermode(srcXfermode);

        final ViewCapturer capturer = this;
        this.viewHierarchy.addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // A stopped capturer already has a pending draw, and start will render it.
                if (capturer.dirty) {
                    return;
                }
                capturer.requestDraw();
            }
        });
    }

    /**
     * Renders the frame onto the target {@link Bitmap}, this method is called in a background thread.
     * You should not call this method manually.
     */
    private void drawFrame() {
        if (!enabled) {
            return;
        }
        // Pops any saves left on both canvases. The scale that ScreenCaptureManager.start applied
        // at the base level stays in place.
        target.lockCanvas().restoreToCount(1);
        captureCanvas.restoreToCount(1);

        // This local flag becomes true once the hierarchy yields at least one layer. The field
        // with the same name is reset only after publishing.
        boolean dirty = false;
        for (CaptureLayer layer : viewHierarchy.getLayers()) {
            // With directDraw, overlay layers are drawn through the filter and other layers are
            // drawn plainly onto the target. Otherwise overlays are skipped here, and only the top
            // layer is drawn over the copied bitmap below.
            if (directDraw) {
                if (layer.isOverlay()) {
                    drawLayerFiltered(layer);
                } else {
                    drawLayer(layer, target.lockCanvas());
                }
            } else if (!layer.isOverlay()) {
                drawLayer(layer, captureCanvas);
            }
            // Mark as dirty, we have at least one layer to render
            dirty = true;
        }
        // The intermediate bitmap is drawn at 0,0 through the scaled target canvas, so a bitmap of
        // frame size times scale fills the frame. The top layer is then drawn over it through the
        // filter.
        if (dirty && !directDraw) {
            target.lockCanvas().drawBitmap(captureBitmap, 0, 0, paint);
            CaptureLayer topLayer = viewHierarchy.getTopLayer();
            if (topLayer != null) {
                drawLayerFiltered(topLayer);
            }
        }
        // With no layers nothing is published, so the target keeps its previous frame and the
        // compression thread is not woken.
        if (dirty) {
            this.dirty = false;
            target.unlockCanvas();
        }
    }

    /**
     * Saves first so that restoreToCount removes the draw filter again. The filter clears paint
     * flag 1, the anti-alias flag, for this layer only.
     */
    private void drawLayerFiltered(CaptureLayer captureLayer) {
        int saveCount = target.lockCanvas().save();
        target.lockCanvas().setDrawFilter(new PaintFlagsDrawFilter(0, 1));
        drawLayer(captureLayer, target.lockCanvas());
        target.lockCanvas().restoreToCount(saveCount);
    }


    /**
     * An exception from one view's draw is logged and swallowed, so the remaining layers and the
     * frame are still drawn.
     */
    private static void drawLayer(CaptureLayer captureLayer, Canvas canvas) {
        try {
            captureLayer.getView().draw(canvas);
        } catch (Exception e) {
            Logger.logDebug(logComponent, "MySpinServiceClient/Exception while drawing", e);
        }
    }

    /**
     * Sets up this {@link ViewCapturer} to redraw the window. Internally a bitmap will be created having the
     * width and height of the frame multiplied with the scale factor.
     * @param trueFrameWidth the width of the frame in pixels
     * @param trueFrameHeight the height of the frame in pixels
     * @param mySpinDensityScale scale factor applied to the frame size
     * @param pixelFormat Android-supported pixel format
     * @param densityDpi the density for which the content should be rendered
     */
    void setAttributes(int trueFrameWidth, int trueFrameHeight, float mySpinDensityScale,
                       Bitmap.Config pixelFormat, int densityDpi) {
        Logger.logDebug(logComponent, "ViewCapturer/setAttributes() called with:"
                + " frameWidth = [" + trueFrameWidth + "]"
                + ", frameHeight = [" + trueFrameHeight + "]"
                + ", mySpinDensityScale = [" + mySpinDensityScale + "]"
                + ", pixelFormat = [" + pixelFormat + "]"
                + ", densityDpi = [" + densityDpi + "]");
        // For example, a frame of 800x480 at scale 2.0 gives a 1600x960 bitmap, the scaled size
        // that the target canvas maps back onto the frame.
        captureBitmap = Bitmap.createBitmap((int) (trueFrameWidth * mySpinDensityScale),
                (int) (trueFrameHeight * mySpinDensityScale), pixelFormat);
        captureBitmap.setHasAlpha(false);
        captureCanvas = new Canvas(captureBitmap);
        captureCanvas.setDensity(densityDpi);
    }

    /**
     * While started, each call posts its own drawFrame to the handler; while stopped, it only sets
     * dirty.
     */
    void requestDraw() {
        if (started) {
            final ViewCapturer capturer = this;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked at run time so that draws queued before stop are skipped.
                    if (!capturer.started) {
                        return;
                    }
                    capturer.drawFrame();
                }
            });
        } else {
            dirty = true;
        }
    }

    /**
     * Frees any resources used by this image renderer
     */
    void recycle() {
        Logger.logDebug(logComponent, "ViewCapturer/recycle()");

        if (captureBitmap != null && !captureBitmap.isRecycled()) {
            captureBitmap.recycle();
        }
    }

    /**
     * A draw that was requested while stopped runs at once on the calling thread instead of being
     * posted.
     */
    void start() {
        Logger.logDebug(logComponent, "ViewCapturer/start()");
        started = true;
        if (dirty) {
            drawFrame();
        }
    }

    void stop() {
        Logger.logDebug(logComponent, "ViewCapturer/stop()");
        // Runnables already in the queue will see started as false and skip drawing.
        started = false;
    }
}
