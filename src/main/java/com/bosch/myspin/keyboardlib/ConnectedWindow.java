/*
 * Shows a full-screen overlay window on top of an Activity and dims the screen brightness after it
 * appears. The constructor builds the layout parameters, the root layout and two child views, and
 * loads a typeface from a temporary file. show() adds the root layout to the WindowManager and
 * schedules a dim on a Handler, and dismiss() cancels pending dims and removes the window.
 * ConnectedContentView calls back through scheduleDelayedDim, restoreBrightness and requestDismiss
 * to restart the dim, undo it or ask the owner to close the window. The isShowing flag and the
 * shared layoutParams decide whether a brightness change is applied.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.resource.ResourceLoader;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A single dim screen
 */
final class ConnectedWindow implements ConnectedContentView.ConnectedContentListener {
    private static final Logger.LogComponent logComponent = Logger.LogComponent.UI;

    /**
     * Posted for an immediate dim. The guard makes repeat runs do nothing once brightness is
     * already 0.1, and skips windows that are hidden or detached, so a late post cannot touch a
     * removed view.
     */
    private final Runnable dimRunnable = new Runnable() {
        @Override
        public void run() {
            // Don't update this window in some cases
            if (!isShowing || !rootLayout.isAttachedToWindow() || (layoutParams.screenBrightness == 0.1f)) {
                return;
            }

            layoutParams.screenBrightness = 0.1f;
            layoutParams.buttonBrightness = 0.1f;
            windowManager.updateViewLayout(rootLayout, layoutParams);

            contentView.onDimmed(true);
        }
    };

    /**
     * Identical to dimRunnable except that it reports onDimmed(false) to the content view. It is
     * posted with a 15 second delay.
     */
    private final Runnable delayedDimRunnable = new Runnable() {
        @Override
        public void run() {
            // Don't update this window in some cases
            if (!isShowing || !rootLayout.isAttachedToWindow() || (layoutParams.screenBrightness == 0.1f)) {
                return;
            }

            layoutParams.screenBrightness = 0.1f;
            layoutParams.buttonBrightness = 0.1f;
            windowManager.updateViewLayout(rootLayout, layoutParams);

            contentView.onDimmed(false);
        }
    };

    private final Activity activity;
    private final RelativeLayout rootLayout;
    private final RotatingLabel headerView;
    private final ConnectedContentView contentView;
    private final Handler handler;
    private final WindowDismissListener callback;
    private final WindowManager windowManager;
    private final ConnectedScreenConfiguration screenConfiguration;
    private final WindowManager.LayoutParams layoutParams;
    /**
     * Set true only after addView succeeds in show, and cleared in the finally block of dismiss.
     * Both runnables and restoreBrightness read it.
     */
    private boolean isShowing;

    ConnectedWindow(
        Activity activity,
        ConnectedScreenConfiguration screenConfiguration,
        String contentText,
        WindowDismissListener callback,
        AppOverLockScreenFeature windowFlagsProvider
    ) {
        this.activity = activity;
        this.callback = callback;
        // new Handler() binds to the Looper of the constructing thread, so the window must be
        // created on a thread that has one, normally the UI thread.
        this.handler = new Handler();
        this.windowManager = (WindowManager)this.activity.getSystemService(Context.WINDOW_SERVICE);
        final Typeface typeface = loadTypeface(this.activity);

        // A null configuration is replaced by a default one built here, so
        // this.screenConfiguration is never null afterwards.
        if (null != screenConfiguration) {
            this.screenConfiguration = screenConfiguration;
        } else {
            this.screenConfiguration = new ConnectedScreenConfiguration.Builder()
            .setAnimationEnabled(true)
            .setEnabled(true)
            .setMessageEnabled(false)
            .setSubtitleEnabled(false)
            .setBackgroundColor(ConnectedScreenConfiguration.DEFAULT_BACKGROUND_COLOR)
            .build();
        }

        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // The label is as wide as the shorter screen side. For example, 1080x2340 pixels gives
        // 1080 in either orientation.
        final int centerLabelWidth = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
        // 300 dp is converted with the screen density. At density 3.0 this gives 900 pixels.
        final int centerLabelHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, displayMetrics);

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
        WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Extra flags from the provider are ORed onto the base flags rather than replacing them.
        if (null != windowFlagsProvider) {
            layoutParams.flags |= windowFlagsProvider.getConnectedWindowFlags();
        }
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // -1 means no brightness override, so the window follows the system setting.
        // restoreBrightness compares against this value to detect the undimmed state.
        layoutParams.screenBrightness = -1f;
        layoutParams.buttonBrightness = -1f;
        layoutParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Create view structure depending on layout
        rootLayout = new RelativeLayout(this.activity);
        rootLayout.setBackgroundColor(this.screenConfiguration.getBackgroundColor());

        headerView = new RotatingLabel(this.activity);
        RelativeLayout.LayoutParams centerLabelLayoutParams = new RelativeLayout.LayoutParams(centerLabelWidth, centerLabelHeight);
        centerLabelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        headerView.setLayoutParams(centerLabelLayoutParams);
        headerView.applyConfiguration(this.screenConfiguration, typeface);


        contentView = new ConnectedContentView(this.activity);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.configure(this.screenConfiguration, contentText, this, typeface);
    }

    /**
     * Schedule the dim of the screen after a fixed delay
     */
    @Override
    public void scheduleDelayedDim() {
        // The content view's listener callback restarts the 15 second delayed dim. An already
        // pending post is not removed first.
        scheduleDim(false);
    }

    /**
     * Show the window
     */
    final void show(boolean delayDim) {
        Logger.logDebug(logComponent, "MySpinConnectedWindow/show");
        // When isEnabled() returns false, show returns without adding the window or scheduling any dim.
        if (!screenConfiguration.isEnabled()) {
            Logger.logDebug(logComponent, "MySpinConnectedWindow/show, connected window is disabled, will not show it");
            return;
        }

        Logger.logDebug(logComponent, "MySpinConnectedWindow/show [isShowing=" + isShowing + "]");
        // If the window is already showing, only onShow and a new dim are run, so the root layout
        // is never added to the WindowManager twice.
        if (!isShowing) {
            // The same child views are reused across shows, so they are detached from any earlier
            // run before being added again.
            rootLayout.removeAllViews();

            // Create view structure depending on current orientation
            int orientation = this.activity.getResources().getConfiguration().orientation;
            // Orientation is read at show time, so a window shown again after rotation picks up
            // the new value.
            contentView.applyOrientation(orientation);
            headerView.applyOrientation(orientation);

            // This order stacks the content view above the header view
            rootLayout.addView(headerView);
            rootLayout.addView(contentView);

            // Force portrait orientation for the window
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            windowManager.addView(rootLayout, layoutParams);
            isShowing = true;
        }
        contentView.onShow();

        // delayDim=false posts the immediate dim, and delayDim=true posts the 15 second delayed dim.
        scheduleDim(!delayDim);
    }

    /**
     * Dismiss the window
     */
    final void dismiss() {
        Logger.logDebug(logComponent, "MySpinConnectedWindow/dismiss [isShowing=" + isShowing + "]");

        try {
            if (isShowing && rootLayout.isAttachedToWindow()) {
                // Pending dims are cancelled before removal so that no runnable calls
                // updateViewLayout on a view that is leaving the window.
                cancelDim();

                contentView.onDismiss();

                try {
                    // Removal is synchronous, so the view is detached by the time isShowing is
                    // cleared.
                    windowManager.removeViewImmediate(rootLayout);

                } catch (IllegalArgumentException e) {
                    Logger.logError(logComponent, "MySpinConnectedWindow/Connected Windows is not showing, can't dismiss it.", e);
                }
            }
        } catch (Exception e) {
            Logger.logError(logComponent, "MySpinConnectedWindow/Tried to remove window: " + rootLayout + " but is not attached!", e);
        } finally {
            // The flag is cleared even when removal throws, so a later show will add the window
            // again.
            isShowing = false;
        }
    }

    final void updateContent(String contentText) {
        contentView.setContentText(contentText);
    }

    /**
     * Schedule the dim of the screen.
     * @param immediate
     *    TRUE to schedule the dim immediately,
     *    FALSE to schedule it using the delay time.
     */
    private void scheduleDim(boolean immediate) {
        // Both paths post to the same Handler, so the dim always runs on its thread and never
        // inside this call.
        if (immediate) {
            handler.post(dimRunnable);
        } else {
            handler.postDelayed(delayedDimRunnable, 15L * 1000L);
        }
    }

    /**
     * Both runnables are removed because either one may be pending, depending on how the dim was
     * scheduled.
     */
    private void cancelDim() {
        handler.removeCallbacks(delayedDimRunnable);
        handler.removeCallbacks(dimRunnable);
    }

    private static Typeface loadTypeface(Context context) {
        Typeface result = null;

        // The file has a fixed name and is overwritten on every call. It is deleted in finally
        // whether or not loading worked.
        File fontFile = new File(context.getCacheDir() + "/connectedWindow.ttf");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(fontFile);
            // A null font array skips createFromFile, so result stays null and falls back to the
            // default typeface below.
            byte[] font = ResourceLoader.from(context.getResources()).getTypeFace(0);
            if (null != font) {
                stream.write(font);

                // The typeface is created after the bytes are written, before the file is deleted
                // in finally.
                result = Typeface.createFromFile(fontFile);
            }
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinConnectedWindow/can't load typeface", e);
        } catch (RuntimeException e) {
            Logger.logError(logComponent, "MySpinConnectedWindow/can't load typeface: " + e);
        }
        finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.logError(logComponent, "MySpinConnectedWindow/can't load typeface: " + e);
                }
            }

            if (!fontFile.delete()) {
                Logger.logInfo(logComponent, "MySpinConnectedWindow/can't delete temporal file: ");
            }
        }

        // Any failure above, whether an exception or missing bytes, ends here with
        // Typeface.DEFAULT, so callers never receive null.
        if (null == result) {
            result = Typeface.DEFAULT;
        }

        return result;
    }

    @Override
    public void restoreBrightness() {
        // Pending dims are cancelled first so that a queued dim cannot darken the screen again
        // right after the restore.
        cancelDim();

        // Don't update this window in some cases
        if (!isShowing || !rootLayout.isAttachedToWindow() || (layoutParams.screenBrightness == -1f)) {
            return;
        }

        layoutParams.screenBrightness = -1f;
        layoutParams.buttonBrightness = -1f;
        windowManager.updateViewLayout(rootLayout, layoutParams);

        contentView.onBrightnessRestored();
    }

    @Override
    public void requestDismiss() {
        // The window does not dismiss itself here. It forwards the request to the listener
        // supplied by its owner.
        callback.onDismissRequested();
    }
}
