/*
 * Captures frames from either an Activity's view hierarchy or a virtual display into a pair of
 * Bitmaps, and compresses the finished frame into shared memory for the client connection. The
 * capturers draw into the back canvas from lockCanvas and then call unlockCanvas, which swaps
 * front and back under bufferLock and signals frameLock. requestFrame queues one message on a
 * background looper built with CompressionCallback. That callback waits for a ready frame,
 * compresses the front buffer and reports the size through onCompressionDone. The expected order
 * is onConnected, updateFrameAttributes (which allocates the buffers), start, then stop and
 * onDisconnected. scaleFactor and densityFactor are static, so every instance shares them.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.bosch.myspin.serversdk.compression.FrameCompressor;
import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * Class responsible for capturing a view as Bitmap from one of the screen sources (Activity or VirtualDisplay) and
 * compressing it into the shared memory.
 *
 */
public final class ScreenCaptureManager implements CanvasSource {

    private static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;

    /**
     * Shared by every instance and read statically through getScaleFactor. onConnected sets it
     * from the local density, and updateFrameAttributes recomputes it from the client's data.
     */
    private static float scaleFactor = 1f;

    /**
     * Divisor applied to the display density to obtain the scale factor.
     */
    private static float densityFactor = 1.5f;

    /**
     * Unique display name for virtual display feature.
     */
    public static String displayName;

    /**
     * Capturer to be used to record a single Activity's DecorView.
     */
    private ViewCapturer activityCapturer;

    /**
     * Capturer to be used to record a Virtual Display.
     */
    private VirtualDisplayCapturer virtualDisplayCapturer;

    /**
     * Thread which compresses the current rendered Bitmap.
     */
    private LooperThread compressionThread;

    /**
     * The object holding the shared memory between host and client.
     */
    private MemoryBuffer sharedMemory;

    /**
     * Compressor of the captured frames.
     */
    private FrameCompressor compressor;

    /**
     * Chooses which capturer start and stop talk to. Any value other than Activity is handled the
     * Presentation way.
     */
    public enum CaptureType {
        /**
         * The {@link DecorView} of an {@link Activity} should captured, this is done by drawing its hierarchy into a
         * Bitmap.
         */
        Activity,
        /**
         * The registered {@link VirtualDisplay} should be captured, this is done by reading the images of the
         * Surface of the VirtualDisplay.
         */
        Presentation
    }

    /**
     * Current type being captured.
     */
    private CaptureType captureType;

    /**
     * Additional info of capturing process.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Supplies the shared memory in updateFrameAttributes and receives each finished frame through
     * sendFrame.
     */
    private final ClientConnection clientConnection;
    private final CapturerFactory factory;

    /**
     * Frame geometry and format last accepted from the client. updateFrameAttributes compares new
     * client data against these to decide whether to rebuild. All are 0 until the first update.
     */
    private int frameWidth;
    private int frameHeight;
    private int physicalWidth;
    private int physicalHeight;
    private int pixelFormat;
    private int pixelEndianness;
    private int compressionType;

    private Paint textPaint;

    /**
     * Double buffer: capturers draw into backBuffer through backCanvas, unlockCanvas swaps both
     * pairs, and the compression thread reads frontBuffer. Both bitmaps are created with the same
     * size and config, so a swap never changes the frame geometry.
     */
    private Bitmap frontBuffer;
    private Bitmap backBuffer;

    private Canvas frontCanvas;
    private Canvas backCanvas;

    /**
     * Set by unlockCanvas after a swap, and cleared by the compression thread or by
     * markFrameConsumed. It is volatile because it is written and read on different threads.
     */
    private volatile boolean frameReady;
    /**
     * Keeps at most one compression request pending. It is cleared when compression reports back,
     * on disconnect, or when there is no front buffer to compress.
     */
    private volatile boolean compressionRequested;

    /**
     * The flag to be used to indicate that the manager is connected.
     */
    private boolean connected;
    /**
     * frameLock only carries the wait/notify handshake around frameReady. bufferLock guards the
     * buffer swap, the shared memory and attribute changes, so a compression pass never runs while
     * buffers are swapped or replaced.
     */
    private final Object frameLock = new Object();
    private final Object bufferLock = new Object();

    /**
     * @param clientConnection a valid {@link ClientConnection}
     * @param factory a valid {@link CapturerFactory}
     * @param displayMetrics DisplayMetrics of the display
     */
    public ScreenCaptureManager(ClientConnection clientConnection, CapturerFactory factory,
                                DisplayMetrics displayMetrics) {
        // Nothing is allocated here; threads and capturers exist only after onConnected.
        this.clientConnection  = clientConnection;
        this.displayMetrics = displayMetrics;
        this.factory = factory;
    }

    /**
     * Allocates the internal management resources.
     */
    public final void onConnected() {
        // Initial scale from the local density. For example, a density of 3.0 with the default
        // densityFactor 1.5 gives 2.0.
        scaleFactor = displayMetrics.density / densityFactor;
        // Messages sent to this thread are handled by CompressionCallback. It runs at the highest
        // thread priority.
        compressionThread = WorkerThread.create("CompressionBGThread", new CompressionCallback());
        compressionThread.setThreadPriority(Thread.MAX_PRIORITY);
        compressionThread.startLooper();
        // Both capturers get this manager as their CanvasSource, so everything they draw lands in
        // backCanvas and is published through unlockCanvas.
        activityCapturer = factory.createActivityCapturer(this);
        virtualDisplayCapturer = factory.createVirtualDisplayCapturer(this);
        // Set only after every resource above exists, because start, stop and
        // updateFrameAttributes rely on this flag.
        connected = true;
    }

    /**
     * Cleans up all created resources.
     */
    public final void onDisconnected() {
        Logger.logDebug(logComponent, "ScreenCaptureManager/onDisconnected");
        // Calling this twice, or before onConnected, throws instead of touching the null thread.
        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/onDisconnected: not connected");
        }
        // Cleared before the thread is quit so no request counts as pending after teardown.
        compressionRequested = false;
        compressionThread.quitLooper();
        compressionThread = null;
        // Released under bufferLock, so a compression pass already holding the lock finishes with
        // the memory before it is released.
        synchronized (bufferLock) {
            if (sharedMemory != null) {
                sharedMemory.release();
            }
            sharedMemory = null;
        }
        if (compressor != null) {
            compressor.release();
            compressor = null;
        }
        // Canvases are detached from their bitmaps before those bitmaps are recycled below.
        if (backCanvas != null) {
            backCanvas.setBitmap(null);
            backCanvas = null;
        }
        if (frontCanvas != null) {
            frontCanvas.setBitmap(null);
            frontCanvas = null;
        }
        // The isRecycled check prevents recycling a bitmap a second time.
        if (backBuffer != null && !backBuffer.isRecycled()) {
            backBuffer.recycle();
        }
        backBuffer = null;
        if (frontBuffer != null && !frontBuffer.isRecycled()) {
            frontBuffer.recycle();
        }
        frontBuffer = null;
        textPaint = null;
        if (activityCapturer != null) {
            activityCapturer.recycle();
            activityCapturer = null;
        }
        if (virtualDisplayCapturer != null) {
            virtualDisplayCapturer.release();
            virtualDisplayCapturer = null;
        }
        connected = false;
    }

    /**
     * Because the field is static, the new divisor affects every instance. It only takes effect at
     * the next onConnected or updateFrameAttributes, because scaleFactor is not recomputed here.
     */
    public static void setDensityFactor(float factor) {
        densityFactor = factor;
    }

    public static float getDensityFactor() {
        return densityFactor;
    }

    /**
     * Starts capturing.
     */
    public final void start(CaptureType type) {
        Logger.logDebug(logComponent, "ScreenCaptureManager/start with type: " + type);
        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/start: not connected");
        }
        // Buffers exist only after updateFrameAttributes has accepted client data, so that call
        // must come before start.
        if (frontBuffer == null || backBuffer == null) {
            throw new IllegalStateException("ScreenCaptureManager/start: no attributes");
        }
        captureType = type;
        if (type == CaptureType.Activity) {
            // Logical size after scaling. For example, a frame of 800x480 at scale 2.0 gives
            // 1600x960.
            int scaledWidth = (int)(frameWidth * scaleFactor);
            int scaledHeight = (int)(frameHeight * scaleFactor);
            frontCanvas = new Canvas(frontBuffer);
            backCanvas = new Canvas(backBuffer);
            frontCanvas.setDensity(displayMetrics.densityDpi);
            backCanvas.setDensity(displayMetrics.densityDpi);

            int backWidth = backBuffer.getWidth();
            int backHeight = backBuffer.getHeight();
            // The canvas scale maps content laid out at the scaled size back onto the frame-sized
            // bitmaps. With 800x480 and scale 2.0, both factors are 800/1600 = 480/960 = 0.5. Both
            // canvases get the same transform because they trade places on every frame.
            float widthScale = (float)backWidth / (float)scaledWidth;
            float heightScale = (float)backHeight / (float)scaledHeight;
            frontCanvas.scale(widthScale, heightScale);
            backCanvas.scale(widthScale, heightScale);
            activityCapturer.start();
        } else {
            // New canvases are created here too, but without any scale, because virtual display
            // images are copied at frame size.
            frontCanvas = new Canvas(frontBuffer);
            backCanvas = new Canvas(backBuffer);
            frontCanvas.setDensity(displayMetrics.densityDpi);
            backCanvas.setDensity(displayMetrics.densityDpi);
            virtualDisplayCapturer.start();
        }
    }

    /**
     * Stops capturing.
     */
    public final void stop() {
        Logger.logDebug(logComponent, "ScreenCaptureManager/stop");
        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/stop: not connected");
        }
        // Uses the type from the last start. If start was never called, captureType is null and
        // the virtual display capturer is the one stopped.
        if (captureType == CaptureType.Activity) {
            activityCapturer.stop();
        } else {
            virtualDisplayCapturer.stop();
        }
    }

    /**
     * Method called when compression has finished.
     * @param compressedSize the size of the compressed frame
     * @param compressionType the compression type used for the frame
     */
    void onCompressionDone(int compressedSize, int compressionType) {
        // Cleared before sending so that the next requestFrame can queue work again. The frame is
        // always reported at offset 0 of the shared memory.
        compressionRequested = false;
        clientConnection.sendFrame(compressedSize, 0, compressionType);
    }

    /**
     * Requests the compression of the next frame.
     */
    public final void requestFrame() {
        // Duplicate requests while one is pending are dropped, so this method puts at most one
        // message in the looper queue at a time.
        if (compressionRequested) {
            return;
        }
        compressionRequested = true;
        // Without a front buffer there is nothing to compress, so the flag is reset at once and no
        // message is sent.
        if (frontBuffer != null) {
            compressionThread.sendMessage(0);
        } else {
            compressionRequested = false;
        }
    }

    /**
     * Notifies that the application has consumed the frame.
     */
    public final void markFrameConsumed() {
        // The next compression message will then wait in handleMessage until unlockCanvas
        // publishes a new frame.
        frameReady = false;
    }

    /**
     * Reads the client's frame parameters, where a missing key reads as 0. If anything differs
     * from the current state, it rebuilds the buffers, the compressor settings and the capturer
     * attributes. It returns false when nothing changed and true after a rebuild.
     */
    public final boolean updateFrameAttributes(Bundle clientData, DisplayMetrics clientDisplay) {
        if (!connected) {
            throw new IllegalStateException("ScreenCaptureManager/updateFrameAttributes: not connected");
        }
        Logger.logDebug(logComponent, "ScreenCaptureManager/updateFrameAttributes()");

        final int clientFrameHeight = clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
        final int clientFrameWidth = clientData.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH");
        final int clientPhysicalHeight = clientData.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT");
        final int clientPhysicalWidth = clientData.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH");
        final int supportedCompressions = clientData.getInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED");
        final int overrideCompression = clientData.getInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE");
        final int clientCompressionType = clientData.getInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE");
        final int clientPixelFormat = clientData.getInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT");
        final int clientPixelEndianness = clientData.getInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS");

        Logger.logDebug(logComponent, "ScreenCaptureManager/updateFrameAttributes():"
                + " frameHeight = [" + clientFrameHeight + "]"
                + ", frameWidth = [" + clientFrameWidth + "]"
                + ", supportedCompressions = [" + supportedCompressions + "]"
                + ", overrideCompression = [" + overrideCompression + "]"
                + ", compressionType = [" + clientCompressionType + "]"
                + ", pixelFormat = [" + clientPixelFormat + "]"
                + ", pixelEndianness = [" + clientPixelEndianness + "] " + clientDisplay);

        synchronized (bufferLock) {
            // Example: a client density of 2.0 with densityFactor 1.5 gives 2.0 / 1.5 = 1.33 at a
            // frame height of 424. At a height of 848 the value halves to about 0.67.
            final float calculatedScaleFactor = clientDisplay.density / (densityFactor * (clientFrameHeight / 424f));
            // The compression type is compared only after resolving it from the three client
            // values. The scale factor is compared by exact float equality, so any difference
            // leads to a full rebuild.
            if (clientPixelFormat == pixelFormat
                    && clientFrameHeight == frameHeight
                    && clientFrameWidth == frameWidth
                    && clientPixelEndianness == pixelEndianness
                    && compressionType == FrameCompressor.resolveCompressionType(
                    supportedCompressions, overrideCompression, clientCompressionType)
                    && calculatedScaleFactor == scaleFactor) {
                return false;
            }
            displayMetrics = clientDisplay;
            // For example, a density of 2.0 gives 24 pixel text.
            final int textSize = (int)(12 * clientDisplay.density);

            textPaint = new Paint();
            final int color = 0xAAFF0000;
            Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
            textPaint.setTypeface(tf);
            textPaint.setTextScaleX(1.25f);
            textPaint.setColor(color);
            textPaint.setTextSize(textSize);
            Logger.logDebug(logComponent, "ScreenCaptureManager/updateFrameAttributes, updating attributes");
            // The shared memory is fetched again on every change. A null result is logged, and the
            // rest of the update still runs.
            sharedMemory = clientConnection.getSharedMemory();
            if (sharedMemory == null) {
                Logger.logError(logComponent,
                        "ScreenCaptureManager/updateFrameAttributes not possible to obtain the shared memory");
            }
            pixelFormat = clientPixelFormat;
            pixelEndianness = clientPixelEndianness;
            frameHeight = clientFrameHeight;
            frameWidth = clientFrameWidth;
            physicalWidth = clientPhysicalWidth;
            physicalHeight = clientPhysicalHeight;
            scaleFactor = calculatedScaleFactor;
            // Starts from the client's format: 2 maps to RGB_565, 3 and 4 map to ARGB_8888, and
            // anything else maps to RGB_565.
            Bitmap.Config format = toBitmapConfig(pixelFormat);
            // compression type 1 and Android O and later use ARGB_8888
            if (FrameCompressor.resolveCompressionType(
                    supportedCompressions, overrideCompression, clientCompressionType) == 1) {
                format = Bitmap.Config.ARGB_8888;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                format = Bitmap.Config.ARGB_8888;
            }
            // True when one of the overrides above forced ARGB_8888 for a client format that maps
            // to RGB_565. The compressor receives this flag together with the client's own pixel
            // format.
            final boolean pixelFormatChanged = format != toBitmapConfig(pixelFormat);
            // Both buffers are reallocated at full frame size while bufferLock is held, so the
            // compression thread sees either both old buffers or both new ones.
            frontBuffer = Bitmap.createBitmap(frameWidth, frameHeight, format);
            frontBuffer.setHasAlpha(false);
            backBuffer = Bitmap.createBitmap(frameWidth, frameHeight, format);
            backBuffer.setHasAlpha(false);
            if (frontCanvas != null) {
                rebindCanvases();
            }
            // The compressor is created once and updated in place afterwards. compressionType is
            // read back from it, so the early-return check above compares against the compressor's
            // own resolved value.
            if (compressor == null) {
                compressor = new FrameCompressor(NativeCompressionHandler.getInstance(),
                        this.frameWidth, this.frameHeight, this.pixelFormat, this.pixelEndianness, pixelFormatChanged);
            } else {
                compressor.setFrameAttributes(frameWidth, frameHeight, pixelFormat, pixelEndianness,
                        pixelFormatChanged);
            }
            compressor.setCompression(supportedCompressions, overrideCompression, clientCompressionType);
            compressionType = compressor.getCompressionType();
            // The activity capturer sizes its intermediate bitmap as the frame size times this
            // scale, which matches the canvas scaling set up in start.
            activityCapturer.setAttributes(frameWidth, frameHeight, scaleFactor, format, displayMetrics.densityDpi);
            if (displayName != null) { // recreate the virtual display if one was requested
                onVirtualDisplayRequested();
            }
            return true;
        }
    }

    /**
     * Recreates both canvases on the current buffers, with the same setup as start.
     */
    private void rebindCanvases() {
        frontCanvas = new Canvas(frontBuffer);
        backCanvas = new Canvas(backBuffer);
        frontCanvas.setDensity(displayMetrics.densityDpi);
        backCanvas.setDensity(displayMetrics.densityDpi);
        if (captureType == CaptureType.Activity) {
            float widthScale = (float) backBuffer.getWidth() / (float) (int) (frameWidth * scaleFactor);
            float heightScale = (float) backBuffer.getHeight() / (float) (int) (frameHeight * scaleFactor);
            frontCanvas.scale(widthScale, heightScale);
            backCanvas.scale(widthScale, heightScale);
        }
    }

    /**
     * Creates the virtual display for the current frame attributes.
     */
    public final void onVirtualDisplayRequested() {
        Logger.logDebug(logComponent, "ScreenCaptureManager/onVirtualDisplayRequested");
        // Uses the latest frame attributes. If the physical size is still zero, the capturer falls
        // back to a fixed density.
        virtualDisplayCapturer.createDisplay(displayName, frameWidth, frameHeight, physicalWidth, physicalHeight);
    }

    /**
     * @return the current used scale factor (may differ from the density)
     */
    public static float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Writes a static field of ViewCapturer, so it affects every instance and is read again on
     * each frame drawn.
     */
    public static void setDirectDraw(boolean flag) {
        ViewCapturer.directDraw = flag;
    }

    /**
     * Canvas for the current back buffer, which is used for rendering.
     *
     * @return a valid Canvas
     */
    @Override
    public Canvas lockCanvas() {
        // Returns the back canvas without taking any lock. Callers draw into it and must call
        // unlockCanvas to publish the frame. It is null before start.
        return backCanvas;
    }

    /**
     * Publishes a drawn frame. It swaps bitmaps and canvases as pairs under bufferLock, then sets
     * frameReady and wakes a waiting compression thread. The swap waits while a compression pass
     * holds bufferLock.
     */
    @Override
    public void unlockCanvas() {
        synchronized (bufferLock) {
            Bitmap b = frontBuffer;
            frontBuffer = backBuffer;
            backBuffer = b;
            Canvas c = frontCanvas;
            frontCanvas = backCanvas;
            backCanvas = c;
        }
        synchronized (frameLock) {
            // Notifying before setting the flag works because both happen inside frameLock. A
            // woken waiter only continues after reacquiring the lock, when frameReady is already
            // true.
            frameLock.notifyAll();
            frameReady = true;
        }
    }

    /**
     * Example: a density of 2.0 with a frame height of 848 gives 2.0 / 2 = 1.0. Unlike
     * scaleFactor, this value is not divided by densityFactor.
     */
    public final float getMySpinDensity() {
        return displayMetrics.density / (frameHeight / 424f);
    }

    /**
     * Used only in onConnected. Each capturer is bound to this manager as its CanvasSource.
     */
    interface CapturerFactory {
        ViewCapturer createActivityCapturer(CanvasSource target);

        VirtualDisplayCapturer createVirtualDisplayCapturer(CanvasSource target);
    }

    /**
     * Unknown values are logged and fall back to RGB_565, the same result as format 2.
     */
    public static Bitmap.Config toBitmapConfig(int pixelFormat) {
        Bitmap.Config result = Bitmap.Config.RGB_565;
        switch (pixelFormat) {
            case 2:
                result = Bitmap.Config.RGB_565;
                break;
            case 3:
                result = Bitmap.Config.ARGB_8888;
                break;
            case 4:
                result = Bitmap.Config.ARGB_8888;
                break;
            default:
                Logger.logWarning(logComponent, "ScreenCaptureManager/Unknown pixel format: " + pixelFormat);
        }
        return result;
    }

    /**
     * Callback which waits for a new frame to be ready then requests the compression of this frame.
     */
    final class CompressionCallback implements Handler.Callback {

        private ScreenCaptureManager owner = ScreenCaptureManager.this;

        /**
         * Kept as a field, so it keeps its value between messages.
         */
        private int compressedSize;

        private CompressionCallback() {
            // no-op
        }

        @Override
        public boolean handleMessage(Message message) {
            synchronized (owner.frameLock) {
                // A single wait rather than a loop: after notifyAll or an interruption,
                // compression goes ahead with whatever front buffer exists.
                if (!owner.frameReady) {
                    try {
                        owner.frameLock.wait();
                    } catch (InterruptedException e) {
                        Logger.logWarning(Logger.LogComponent.ScreenCapturing,
                                "ScreenCaptureManager/Buffer swapping failed", e);
                    }
                }
            }
            // If the front buffer or the shared memory is missing, the message ends here and
            // nothing is sent to the client.
            synchronized (owner.bufferLock) {
                if (owner.frontBuffer == null) {
                    Logger.logError(logComponent, "ScreenCaptureManager/FrontBuffer is null. Compression not started!");
                    return true;
                }
                try {
                    if (owner.sharedMemory == null) {
                        Logger.logError(logComponent,
                                "ScreenCaptureManager/SharedMemoryFile is null. Compression not started!");
                        owner.compressionRequested = false;
                        return true;
                    }
                    compressedSize = owner.compressor.compress(owner.frontBuffer, owner.sharedMemory);
                } catch (IOException e) {
                    Logger.logError(logComponent, "CompressionCallback/ compression failed.", e);
                    owner.compressionRequested = false;
                    return true;
                }
                // Passes the size and the compressor's current type to the client connection,
                // which also clears compressionRequested.
                owner.onCompressionDone(compressedSize, owner.compressor.getCompressionType());
                // Cleared so that the next message waits for a fresh swap instead of compressing
                // the same frame again.
                owner.frameReady = false;
                return true;
            }
        }
    }
}
