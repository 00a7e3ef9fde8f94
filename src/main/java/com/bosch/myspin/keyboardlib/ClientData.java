/*
 * Holds its own Bundle of client data and reads typed values from it. A missing key reads as 0 or
 * false.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

/**
 * The class {@code ClientData} is used to store and process the client data.
 *
 */
public final class ClientData {

    private final Bundle data = new Bundle();

    /**
     * Clear the currently stored data.
     */
    public void clear() {
        data.clear();
    }

    /**
     * Set new data.
     * @param clientData new data
     */
    public void setClientData(final Bundle clientData) {
        // Replaces rather than merges: old keys are cleared before the new bundle is copied in.
        data.clear();
        data.putAll(clientData);
        if (data.containsKey("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE")) {
            int compressionType = data.getInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE");
            // A compression type of 0 is stored as 4. Other values, and a missing key, are left
            // unchanged.
            compressionType = compressionType == 0 ? 4 : compressionType;
            data.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", compressionType);
        }
    }

    public boolean hasData() {
        return !data.isEmpty();
    }

    public int getScreenHeight() {
        return data.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", 0);
    }

    public int getScreenWidth() {
        return data.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", 0);
    }

    public int getPhysicalHeight() {
        return data.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", 0);
    }

    public int getPhysicalWidth() {
        return data.getInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", 0);
    }

    public Bundle getBundle() {
        // Returns the Bundle held by this object, so any change the caller makes alters this
        // object's data.
        return data;
    }

    /**
     * Get the focus control capability.
     * @return focus control capability, 0 if not set
     */
    public int getFocusControlCapability() {
        return data.getInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY", 0);
    }

    public boolean getFlag(final String key) {
        return data.getBoolean(key, false);
    }
}
