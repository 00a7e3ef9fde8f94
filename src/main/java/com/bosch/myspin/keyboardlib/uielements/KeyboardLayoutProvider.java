package com.bosch.myspin.keyboardlib.uielements;

import java.util.HashMap;
import java.util.Locale;

/**
 * Defines functions to deliver keyboard layouts.
 * This can be used to create keyboards for different languages.
 */
public interface KeyboardLayoutProvider {

    /**
     * @return Main keyboard layout.
     */
    String[] getStringArrayKeyboardLayoutMain();

    /**
     * @return Alternative keyboard layout.
     */
    String[] getStringArrayKeyboardLayoutAlt();

    /**
     * @return Default keyboard shift layout.
     */
    String[] getStringArrayKeyboardLayoutShift();

    /**
     * @return Digits keyboard layout.
     */
    String[] getStringArrayKeyboardLayoutDigits();

    /**
     * Dictionary of special characters.
     */
    HashMap<String, String> getSpecialKeysDictionary();

    /**
     * @return Get information which language this layout shows.
     */
    Locale getLocale();

}
