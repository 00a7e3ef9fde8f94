/*
 * Hands out the Romaji service Intent from whichever IntentProvider was last installed, so the
 * Intent's source can change without touching callers.
 */
package com.bosch.myspin.keyboardlib.utils;

import android.content.Intent;

/**
 * Helper class to get service Intents from an exchangeable {@link IntentProvider}.
 */
public final class KeyboardIntentBuilder {

    private static IntentProvider intentProvider;

    public static void setIntentProvider(IntentProvider intentProvider) {
        KeyboardIntentBuilder.intentProvider = intentProvider;
    }

    public static Intent getRomajiServiceIntent() {
        // The field is read once into a local so the null check and the call see the same
        // provider; with no provider set, callers get null.
        IntentProvider provider = intentProvider;
        return provider != null ? provider.getServiceIntent() : null;
    }

    public interface IntentProvider {
        Intent getServiceIntent();
    }
}
