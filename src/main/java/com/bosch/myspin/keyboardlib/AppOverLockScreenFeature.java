/*
 * Turns two boolean extras from a launch Bundle into window flags and a keyguard dismissal
 * request, so an activity can appear over the lock screen. initialize must run first: it fills the
 * Configurator and sets initialized. Until then, or after deinitialize, getAppOverLockScreenFlags,
 * dismissKeyguard and getLastActivity throw IllegalStateException. The most recently resumed
 * activity is recorded whether or not the feature is initialized, and getLastActivity hands it
 * out.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bosch.myspin.serversdk.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Class representing utilities for app showing over the lockscreen.
 */
public final class AppOverLockScreenFeature {
    private static final Logger.LogComponent logComponent = Logger.LogComponent.AppOverLockScreen;
    /**
     * Gate for the public methods; set by initialize and cleared by deinitialize.
     */
    private boolean initialized;

    /**
     * Held weakly so the recorded activity can still be garbage collected, after which get()
     * yields null.
     */
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);

    /**
     * Starts with both options off and is replaced by a fresh instance on deinitialize.
     */
    private Configurator configurator = new Configurator();

    /**
     * Configuration object that contains parameters for configuring the feature.
     */
    public class Configurator {
        /**
         * Filled from the turn-screen-on extra in initialize.
         */
        boolean turnScreenOnAndDismissKeyguard;

        /**
         * Filled from the work-over-lock extra in initialize.
         */
        boolean showWhenLocked;
    }

    /**
     * Get the flags based on the configuration.
     *
     * @return The flags that can be used in {@link Activity#getWindow()}{@code .setFlags(int flags, int mask)}
     *          in order to apply those to the passed {@link Activity}.
     */
    public final int getAppOverLockScreenFlags() {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before " +
                    "using getAppOverLockScreenFlags");
        }
        final boolean isOreoOrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        final boolean shouldTurnScreenOnAndDismissKeyguard =
                configurator.turnScreenOnAndDismissKeyguard;
        final boolean shouldShowWhenLocked =
                configurator.showWhenLocked;

        Logger.logDebug(logComponent, String.format("AppOverLockScreenFeature" +
                        ".Configurator/getAppOverLockScreenFlags() called with: turnScreenOnAndDismissKeyguard" +
                        " = [%s], showWhenLocked = [%s]",
                shouldTurnScreenOnAndDismissKeyguard,
                shouldShowWhenLocked));

        int flags = 0;
        // Either option requires turning the screen on. Before Oreo, the keyguard is also
        // dismissed through a window flag; on Oreo and later that is left to dismissKeyguard,
        // which asks KeyguardManager instead.
        if (shouldTurnScreenOnAndDismissKeyguard || shouldShowWhenLocked) {
            if (isOreoOrGreater) {
                flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
            } else {
                flags |= (WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
        }
        // Example: showWhenLocked alone on Oreo gives FLAG_TURN_SCREEN_ON | FLAG_SHOW_WHEN_LOCKED;
        // turnScreenOn alone below Oreo gives FLAG_TURN_SCREEN_ON | FLAG_DISMISS_KEYGUARD; both
        // off gives 0.
        if (shouldShowWhenLocked){
            flags |= (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        return flags;
    }

    /**
     * The flags for a connected window shown over the app: those of getAppOverLockScreenFlags, or
     * none while the feature is not initialized.
     */
    public final int getConnectedWindowFlags() {
        return initialized ? getAppOverLockScreenFlags() : 0;
    }


    /**
     * Requests dismissing the keyguard for the passed activity if the feature is configured
     * and the device is not locked.
     * @param activity Activity to work over the lock screen.
     */
    public final void dismissKeyguard(Activity activity) {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before " +
                    "using dismissKeyguard");
        }
        final boolean isOreoOrGreater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        final boolean shouldTurnScreenOnAndDismissKeyguard =
                configurator.turnScreenOnAndDismissKeyguard;
        final boolean shouldShowWhenLocked =
                configurator.showWhenLocked;

        Logger.logDebug(logComponent, "AppOverLockScreenFeature.Configurator/dismissKeyguard() " +
                "called with: activity = [" + activity + "], "
                + "turnScreenOnAndDismissKeyguard = [" + shouldTurnScreenOnAndDismissKeyguard + "], "
                + "showWhenLocked = [" + shouldShowWhenLocked + "]");

        // Acts only on Oreo and later, matching the flag-based dismissal that
        // getAppOverLockScreenFlags uses on older versions.
        if ((shouldTurnScreenOnAndDismissKeyguard || shouldShowWhenLocked) && isOreoOrGreater) {
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager == null) {
                return;
            }

            // Dismissal is requested only while isDeviceLocked reports false. No callback is
            // passed, so the outcome is not observed.
            if (!keyguardManager.isDeviceLocked()) {
                keyguardManager.requestDismissKeyguard(activity, null);
            }
        }
    }

    /**
     * Initializes working over the lockscreen with the configurator based on the passed parameters.
     * @param bundle Bundle containing whether the screen should be turned on and whether the app
     *               should work over the lockscreen.
     */
    public final void initialize(Bundle bundle) {
        Logger.logDebug(logComponent, "AppOverLockScreenFeature/initialize");

        // A null bundle or a missing extra leaves an option false; calling initialize again
        // overwrites both values.
        configurator.turnScreenOnAndDismissKeyguard =
                bundle != null &&
                        bundle.getBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false);

        configurator.showWhenLocked =
                bundle != null &&
                        bundle.getBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", false);
        initialized = true;
    }

    /**
     * Deinitializes the feature working over the lockscreen.
     */
    public final void deinitialize() {
        Logger.logDebug(logComponent, "AppOverLockScreenFeature/deinitialize");
        initialized = false;
        // A new Configurator restores both options to false; lastActivity is kept.
        configurator = new Configurator();
    }

    public final void onActivityResumed(Activity activity) {
        Logger.logDebug(logComponent, "AppOverLockScreenFeature/onActivityResumed");
        // Recorded even when the feature is not initialized, replacing the previous reference.
        lastActivity = new WeakReference<>(activity);
    }

    public final Activity getLastActivity() {
        if (!initialized) {
            throw new IllegalStateException("AppOverLockScreenFeature must be initialized before " +
                    "using getLastActivity");
        }
        // Null when no activity has been resumed yet or the last one has been garbage collected.
        return lastActivity.get();
    }
}
