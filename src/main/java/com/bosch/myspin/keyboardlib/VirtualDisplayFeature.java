/*
 * Coordinates a presentation shown on the mySPIN virtual display with the connection to the
 * capture service. onConnected and onDisconnected set the shared ScreenCaptureManager, Handler and
 * connected flag. requestMySpinDisplay records which Activity classes may host the presentation
 * and, if connected, tells the service that a virtual display is wanted. onPresentationStarted
 * checks the connection, the registration and that the host was resumed (tracked through
 * onActivityResumed and onActivityPaused), then posts a Presentation capture start to the handler;
 * onPresentationStopped clears the stored window again.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.os.Handler;
import android.view.Window;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for managing the Virtual Display feature.
 */
public final class VirtualDisplayFeature {
    private static final Logger.LogComponent logComponent = Logger.LogComponent.VirtualDisplay;

    private ScreenCaptureManager serviceClient;

    private Handler handler;

    private boolean connected;

    private boolean activityResumed;

    private Window presentationWindow;

    /**
     * Activity classes allowed to host the presentation, replaced on every requestMySpinDisplay
     * call and matched by exact runtime class.
     */
    private List<Class<? extends Activity>> registeredHostActivities = new ArrayList<>();

    /**
     * Sets the essential parameters when mySPIN is connected to the SDK.
     * @param serviceClient ServiceClient.
     * @param handler Handler on which the presentation start is posted.
     */
    final void onConnected(ScreenCaptureManager serviceClient, Handler handler) {
        Logger.logDebug(logComponent, "VirtualDisplayFeature/onConnected");
        connected = true;
        this.serviceClient = serviceClient;
        this.handler = handler;
    }

    /**
     * Clears the ServiceClient, the handler and the connected variable.
     */
    final void onDisconnected() {
        Logger.logDebug(logComponent, "VirtualDisplayFeature/onDisconnected");
        connected = false;
        serviceClient = null;
        handler = null;
    }

    /**
     * Requests a mySPIN display and registers the host activities that may show it.
     *
     * @param mainHostActivity Host Activity that will show mySPIN. If this is null,
     *  {@code hostActivities} should contain at least one activity.
     * @param hostActivities Array of further Host Activities that can show mySPIN.
     * @throws IllegalArgumentException If {@code mainHostActivity} is null and
     *  {@code hostActivities} contains no element.
     * @return the mySPIN display name.
     */
    @SafeVarargs
    public final String requestMySpinDisplay(Class<? extends Activity> mainHostActivity,
                                             Class<? extends Activity>... hostActivities) {
        Logger.logDebug(logComponent, "MySPinServerSDK/requestMySpinDisplay() called: " +
                "firstActivity = [" + mainHostActivity + "], " +
                "hostActivityList.length = [" + hostActivities.length + "]");

        if (ScreenCaptureManager.displayName == null) {
            ScreenCaptureManager.displayName =
                    ConnectedScreenConfiguration.DisplayNameGenerator.generateDisplayName();
        }

        if (mainHostActivity == null && hostActivities.length == 0) {
            throw new IllegalArgumentException("mySPIN display should be requested with at " +
                    "least one host activity.");
        }

        // Earlier registrations are discarded. mainHostActivity is appended after the varargs even
        // when it is null, since the check above only requires one of the two.
        registeredHostActivities = new ArrayList<>(Arrays.asList(hostActivities));
        registeredHostActivities.add(mainHostActivity);

        // When not yet connected, the request is only recorded; onConnected does not send it
        // later.
        if (connected) {
            serviceClient.onVirtualDisplayRequested();
        }

        // The name is held in a static field of ScreenCaptureManager, so every call returns the
        // same value once it has been set.
        return ScreenCaptureManager.displayName;
    }

    /**
     * Returns whether the given {@code activity} has been already registered with
     * {@link #requestMySpinDisplay(Class, Class[])} or not.
     * @param activity Activity to check to whether {@code requestMySpinDisplay} has been
     *                 called for or not.
     * @return Whether the request was called for the passed activity or not.
     */
    final boolean isHostActivityRegistered(Activity activity) {
        // Compares the runtime class, so an instance of a subclass of a registered class does not
        // match.
        return registeredHostActivities.contains(activity.getClass());
    }

    /**
     * Notifies that a presentation has been started on the specified {@link Window}
     * of a registered host activity.
     *
     * @param presentation The window of the newly shown presentation.
     * @param hostActivity The activity hosting the presentation.
     */
    public final void onPresentationStarted(Window presentation, Activity hostActivity) {
        Logger.logDebug(logComponent, "MySpinServiceClient/onPresentationStarted");

        if (presentation == null) {
            throw new IllegalArgumentException("presentation must not be null.");
        }

        if (hostActivity == null) {
            throw new IllegalArgumentException("hostActivity must not be null.");
        }

        // handler and serviceClient are only set while connected, so this check also covers the
        // post below.
        if (!connected) {
            throw new IllegalStateException("mySPIN is not connected");
        }

        if (!registeredHostActivities.contains(hostActivity.getClass())) {
            throw new IllegalStateException("Presentation's host activity was not registered " +
                    "with requestMySpinDisplay");
        }

        presentationWindow = presentation;

        if (!activityResumed) {
            throw new IllegalStateException("Presentation must be started after the activity " +
                    "is resumed.");
        }

        // Capture starts asynchronously on the handler. connected is checked again inside run
        // because onDisconnected may clear serviceClient before the posted task executes.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (connected) {
                    serviceClient.start(ScreenCaptureManager.CaptureType.Presentation);
                }
            }
        });
    }

    /**
     * Notifies that the presentation on the specified {@link Window} has been stopped.
     *
     * @param presentationWindow The window of the stopped presentation.
     */
    public final void onPresentationStopped(Window presentationWindow) {
        Logger.logDebug(logComponent, "MySpinServiceClient/onPresentationStopped");

        if (presentationWindow == null) {
            throw new IllegalArgumentException("presentation window must not be null.");
        }

        // Compared by identity: only the exact Window passed to onPresentationStarted can be
        // stopped. Stopping twice throws, because the field is null after the first stop.
        if (this.presentationWindow != presentationWindow) {
            throw new IllegalStateException("Stopped presentationWindow is not the started " +
                    "presentationWindow.");
        }

        this.presentationWindow = null;
    }

    /**
     * Null when no presentation is running or after it has been stopped.
     */
    final Window getPresentationWindow() {
        return this.presentationWindow;
    }

    /**
     * Notifies this feature that the host activity has been resumed.
     */
    final void onActivityResumed() {
        Logger.logDebug(logComponent, "MySpinServiceClient/onActivityResumed");
        // onPresentationStarted refuses to start unless this was called more recently than
        // onActivityPaused.
        activityResumed = true;
    }

    /**
     * Notifies this feature that the host activity has been paused.
     */
    final void onActivityPaused() {
        Logger.logDebug(logComponent, "MySpinServiceClient/onActivityPaused");
        activityResumed = false;
    }
}
