/*
 * Builds a clean navigation destination Bundle from one supplied by a caller. validate copies only
 * the description key and the seven address keys from the input into a new Bundle.
 * normalizePlacemark then fills every one of those eight keys that is missing or null with an
 * empty string. The result always holds exactly these eight string entries, and the input Bundle
 * is never changed.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Helper class which validates a {@link Bundle} containing Navigation destination information for correct keys.
 */
public final class NavigationDestinationValidator {
    /**
     * The log component used for Logging in this class
     */
    private static final Logger.LogComponent logComponent = Logger.LogComponent.NavigateTo;

    /**
     * String array containing valid keys for destination retrieval inside {@link Bundle}
     */
    private final String[] destinationKeys = new String[] {"com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_COUNTRY",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO", "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_POSTCODE",
            "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", "com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_REGION"};

    /**
     * Iterates over all possible keys for Navigation destination and completes the {@link Bundle} setting unusable keys
     * to be empty strings.
     * @param destination the container containing information about this Placemark
     */
    private void normalizePlacemark(Bundle destination) {
        Logger.logDebug(logComponent, "NavigationDestinationValidator/normalizePlacemark");
        // A key that is absent, mapped to null, or mapped to a value that is not a String reads as
        // null here, so all three cases end up as "".
        if (destination.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION") == null) {
            destination.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION", "");
        } // if
        for (String key : destinationKeys) {
            if (destination.getString(key) == null) {
                destination.putString(key, "");
            } // if
        } // for
    } // normalizePlacemark

    /**
     * The implementation of the destination validation.
     * @param aDestination bundle
     * @return validated navigation destination
     */
    final Bundle validate(Bundle aDestination) {

        // Any other keys in the input are dropped, because only the listed keys are copied into
        // this new Bundle.
        Bundle destination = new Bundle();

        // A null input gives a Bundle that holds the eight keys, each mapped to "".
        if (aDestination != null) {
            if (aDestination.containsKey("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION")) {
                destination.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION",
                        aDestination.getString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_DESCRIPTION"));
            }
    
            for (String key : destinationKeys) {
                // containsKey is true even for a key mapped to null, so a null is copied here and
                // later replaced by "" during normalization.
                if (aDestination.containsKey(key)) {
                    destination.putString(key, aDestination.getString(key));
                }
            }
        }

        normalizePlacemark(destination);

        return destination;
    } // validate
}
