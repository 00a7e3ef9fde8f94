/*
 * Process-wide holder of the one registered KeyboardManager. The keyboard views and focus
 * controllers reach the manager through it: a hide request or a language button click is passed
 * on to whichever manager is registered, and dropped when none is.
 */
package com.bosch.myspin.serversdk.uielements.keyboardinterface;

import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardManager;

public final class KeyboardRegister {

    private static final KeyboardRegister INSTANCE = new KeyboardRegister();

    private KeyboardManager keyboardManager;

    private KeyboardRegister() {
    }

    public static KeyboardRegister getInstance() {
        return INSTANCE;
    }

    public void registerKeyboardManager(KeyboardManager manager) {
        keyboardManager = manager;
    }

    public void unregisterKeyboardManager() {
        keyboardManager = null;
    }

    public void onHideRequest() {
        KeyboardManager manager = keyboardManager;
        if (manager != null) {
            manager.onHideRequest();
        }
    }

    /**
     * The language button asks for the next keyboard.
     */
    public void onLanguageButtonClick() {
        KeyboardManager manager = keyboardManager;
        if (manager != null) {
            manager.switchKeyboard();
        }
    }
}
