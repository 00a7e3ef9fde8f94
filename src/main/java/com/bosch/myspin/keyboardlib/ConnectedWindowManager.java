/*
 * Keeps one overlay window per Activity and passes configuration, text and flag providers into
 * newly created windows. restoreState stores the configuration, package name and flag provider and
 * marks a pending show. The next show() uses that mark to choose the dim mode, then clears it.
 * dismiss removes a window from the map, and reset posts dismissals for all windows and clears the
 * stored state.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Bundle;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The manager for the connected windows
 */
public final class ConnectedWindowManager {
    /**
     * Keyed by Activity instance. An entry lives from the first show until dismiss for that
     * Activity.
     */
    private final Map<Activity, ConnectedWindow> windows;
    private final WindowDismissListener listener;
    private ConnectedScreenConfiguration screenConfiguration;
    private String contentText;
    private String packageName;
    /**
     * Set only by restoreState and cleared by every show, so it affects exactly one show call.
     */
    private boolean showPending;
    private AppOverLockScreenFeature windowFlagsProvider;

    /**
     * Constructs an instance of this class with given window dismiss listener
     * @param listener the {@link WindowDismissListener} for this connected window manager
     */
    public ConnectedWindowManager(WindowDismissListener listener) {
        this.listener = listener;
        windows = new HashMap<>();
    }

    /**
     * Show the connected window using a specific configuration
     * @param activity
     * The activity to which the connected window will be attached
     */
    public final void show(final Activity activity) {
        ConnectedWindow result = windows.get(activity);
        // A window is created lazily with the fields current at that moment. Later configuration
        // changes do not reach existing windows, but content text does through setContentText.
        if (null == result) {
            result = new ConnectedWindow(activity, screenConfiguration, contentText, listener, windowFlagsProvider);
            windows.put(activity, result);
        }

        // The Activity's package must match the stored package name. For example, a pending show
        // for a matching package passes true, which makes the window schedule the delayed dim
        // instead of the immediate one.
        result.show(showPending && packageName.equals(activity.getPackageName()));
        showPending = false;
    }

    /**
     * Posts a request to dismiss the connected window on the UI thread.
     * @param activity
     * The activity from which the connected Window will be dismissed
     */
    public final void postDismiss(final Activity activity) {
        // Posting to the decor view runs dismiss on the UI thread later, not inside this call.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dismiss(activity);
            }
        });
    }

    /**
     * Dismiss the connected window
     * @param activity
     * The activity from which the connected Window will be dismissed
     */
    public final void dismiss(final Activity activity) {
        ConnectedWindow result = windows.get(activity);
        if (null != result) {
            // The window is removed from the map even if its dismiss logged an error, so the next
            // show creates a fresh window.
            result.dismiss();
            windows.remove(activity);
        }
    }

    /**
     * Sets the text of the connected Window
     * @param text
     * The text to set
     */
    public final void setContentText(final String text) {
        contentText = text;

        // The new text goes to every existing window and is also kept for windows created later.
        for (ConnectedWindow window : windows.values()) {
            window.updateContent(contentText);
        }
    }

    /**
     * Dismisses all connected windows and resets the member fields to null
     */
    public final void reset() {
        if (!windows.isEmpty()) {
            // Removals happen later in posted runnables, so the map is not modified while this
            // loop iterates its key set.
            for (Activity activity : windows.keySet()) {
                postDismiss(activity);
            }
        }

        // showPending is cleared together with packageName.
        showPending = false;
        packageName = null;
        screenConfiguration = null;
        contentText = null;
        windowFlagsProvider = null;
    }

    /**
     * Applies the connected window configuration from the given bundle and marks the window to be shown
     * @param savedInstanceState
     * The bundle holding the connected window configuration
     * @param packageName
     * The name of the app package that the state refers to
     * @param windowFlagsProvider
     * The provider of connected window flags
     */
    public final void restoreState(final Bundle savedInstanceState, final String packageName,
                                   final AppOverLockScreenFeature windowFlagsProvider) {
        Bundle bundle = savedInstanceState.getBundle("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION");
        if (null != bundle) {
            // The class loader is set so the parcelable configuration can be unmarshalled from the
            // nested bundle.
            bundle.setClassLoader(ConnectedScreenConfiguration.class.getClassLoader());
            screenConfiguration = bundle.getParcelable("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION");
        }

        this.packageName = packageName;

        // Marks the next show so that it passes this flag on to the window's dim choice.
        showPending = true;

        this.windowFlagsProvider = windowFlagsProvider;
    }
}
