/*
 * Serves the keyboard's bitmaps, typeface bytes and target display metrics from one process-wide
 * static provider, which callers install with setsResourcesProvider before use. Each accessor
 * forwards to that provider and falls back to a default when none is set, rather than failing.
 */
package com.bosch.myspin.keyboardlib.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Helper class to load the resources.
 */
public final class KeyboardResources {
    /**
     * Interface to provide graphical and font resources to the keyboard.
     */
    public interface ResourcesProvider {
        /**
         * @return the bitmap for the specified drawable resource.
         */
        Bitmap getBitmap(int resource);

        /**
         * @return the type face data for the specified resource.
         */
        byte[] getTypeFace(int resource);

        /**
         * @return display metrics of the target display.
         */
        DisplayMetrics getTargetDisplayMetrics();
    }

    /**
     * Null until set and shared by all accessors; passing null later restores the fallback
     * results.
     */
    private static ResourcesProvider resourcesProvider;

    /**
     * Set the resources provider.
     *
     * @param resourcesProvider Keyboard resources provider implementation.
     */
    public static void setsResourcesProvider(final ResourcesProvider resourcesProvider) {
        KeyboardResources.resourcesProvider = resourcesProvider;
    }

    /**
     * @return the bitmap for the specified drawable resource.
     */
    public static Bitmap loadBitmap(final Resources resources, final int resId) {
        // The Resources argument is never consulted; only resId reaches the provider.
        if (KeyboardResources.resourcesProvider != null) {
            return KeyboardResources.resourcesProvider.getBitmap(resId);
        }
        // Without a provider, callers receive null and must cope with a missing bitmap.
        return null;
    }

    /**
     * @return the {@link DisplayMetrics} of the target display.
     */
    public static DisplayMetrics getTargetDisplayMetrics() {
        if (KeyboardResources.resourcesProvider != null) {
            return KeyboardResources.resourcesProvider.getTargetDisplayMetrics();
        }
        // Null here means no target display metrics are available.
        return null;
    }

    /**
     * @return the type face data for a specified resource id.
     */
    public static byte[] getTypeFaceData(final int resourceId) {
        if (KeyboardResources.resourcesProvider != null) {
            return KeyboardResources.resourcesProvider.getTypeFace(resourceId);
        }
        // An empty array, not null, so callers can check for zero length instead of null.
        return new byte[0];
    }
}
