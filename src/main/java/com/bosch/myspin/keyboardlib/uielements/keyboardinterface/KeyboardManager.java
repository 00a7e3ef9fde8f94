package com.bosch.myspin.keyboardlib.uielements.keyboardinterface;

/**
 * Controls showing, hiding and switching of the keyboard and its extensions.
 */
public interface KeyboardManager {

    /**
     * called when the keyboard is requested to be shown.
     */
    void onShowRequest();

    /**
     * called when the keyboard is requested to be hidden.
     */
    void onHideRequest();

    /**
     * adds an external keyboard
     * @param keyboardExtension to be added
     */
    void addExternalKeyboard(KeyboardExtension keyboardExtension);
    /**
     * removes an external keyboard
     * @param keyboardExtension to be removed
     */
    void removeExternalKeyboard(KeyboardExtension keyboardExtension);

    /**
     * switches the keyboard
     */
    void switchKeyboard();

    /**
     * @return the keyboard extension
     */
    KeyboardExtension getKeyboardExtension();

}
