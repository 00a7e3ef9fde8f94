/*
 * Lower-cases String keys both when storing and when looking up, so keys that differ only in case
 * share one entry and a later put replaces the earlier value.
 */
package com.bosch.myspin.serversdk.utils;

import java.util.Properties;

/**
 * This class extends properties class by case-insensitive property keys.
 */
public final class CaseInsensitiveProperties extends Properties {
    @Override
    public final Object put(final Object key, final Object value) {
        // A key that is not a String fails the cast with ClassCastException, and a null key throws
        // NullPointerException.
        return super.put(((String)key).toLowerCase(), value);
    }
    @Override
    public final String getProperty(final String key) {
        return super.getProperty(key.toLowerCase());
    }
    @Override
    public final String getProperty(final String key, final String defaultValue) {
        return super.getProperty(key.toLowerCase(), defaultValue);
    }
    @Override
    public final synchronized boolean containsKey(final Object key) {
        return super.containsKey(((String)key).toLowerCase());
    }
}
