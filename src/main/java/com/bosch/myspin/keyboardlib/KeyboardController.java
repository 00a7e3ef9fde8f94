/*
 * Builds the keyboard set named by the delegate, picks the one matching the device language and
 * keeps it as the active keyboard. It passes show, hide and switch requests to that keyboard. The
 * constructor runs in a fixed order: the factory creates the list, initKeyboards picks
 * currentIndex, createCurrentKeyboard builds that keyboard's view, and only then is the controller
 * registered as the KeyboardManager. currentIndex and currentKeyboard are shared state: switching
 * advances the index and rebuilds the keyboard, external keyboards may be added to or removed from
 * the list at any time, and the delegate is told when the view changes, hides or shows.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.bosch.myspin.keyboardlib.uielements.KeyboardInputWriter;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardManager;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The controller class that manages the available keyboards, the currently selected one
 * and the show and hide requests for it.
 */
public class KeyboardController implements KeyboardManager {

    /**
     * Passed to the factory for every keyboard, including the English fallback, so all keyboards
     * get the same highlight.
     */
    private static final int highlightColor = Color.rgb(0x79, 0x9D, 0xD1);

    /**
     * Index into keyboards of the active keyboard. A value of -1 means none can be selected, which
     * makes switchKeyboard do nothing and getKeyboardExtension log an error.
     */
    private int currentIndex = -1;

    private final ArrayList<KeyboardExtension> keyboards;

    /**
     * Callbacks the host implements: it names the keyboards to build, supplies the Context for
     * system services and view creation, and is told when the active view changes, hides or shows.
     */
    public interface KeyboardDelegate extends KeyboardInputWriter {
        String[] getSupportedKeyboards();

        void onKeyboardViewChanged(KeyboardExtension keyboard);
        void onHide();
        void onShow();

        Context getContext();
    }

    private final KeyboardDelegate delegate;
    /**
     * Keyboard last taken from keyboards. createCurrentKeyboard also builds its view, whereas
     * getKeyboardExtension only fills it from currentIndex when it is null, without building it.
     */
    private KeyboardExtension currentKeyboard;

    private int keyboardWidth;
    private int keyboardHeight;

    public KeyboardController(KeyboardDelegate delegate, int keyboardWidth, int keyboardHeight) {
        KbLogger.logDebug("KeyboardController/KeyboardController, create keyboards with " +
                "keyboardWidth: " + keyboardWidth +
                ", keyboardHeight" + keyboardHeight);

        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;

        this.delegate = delegate;
        // Create the keyboards supported by the delegate.
        keyboards = KeyboardFactory.create(delegate.getSupportedKeyboards(),
                highlightColor);

        // Order matters here: the index must be chosen before createCurrentKeyboard reads
        // keyboards.get(currentIndex), and registration comes last so the manager is exposed only
        // once it has a built current keyboard.
        initKeyboards();
        createCurrentKeyboard();
        KeyboardRegister.getInstance().registerKeyboardManager(this);
    }

    private void initKeyboards() {
        // Starts at the first keyboard, so that one stays selected when no keyboard supports the
        // device language.
        currentIndex = 0;

        Context context = delegate.getContext();

        // Language code of the default locale, such as "de", compared against each keyboard's
        // supported locals.
        String defaultLang = Locale.getDefault().getLanguage();

        InputMethodSubtype current =
                ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).getCurrentInputMethodSubtype();
        // The input method subtype and device configuration are read only for logging; each branch
        // uses the locale accessor available on the running API level.
        if (current == null) {
            KbLogger.logDebug("KeyboardController/initKeyboards: no current input method subtype");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            KbLogger.logDebug("KeyboardController/initKeyboards: " + current.getLanguageTag());
        } else {
            KbLogger.logDebug("KeyboardController/initKeyboards: " + current.getLocale());
        }

        Configuration deviceConfiguration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            KbLogger.logDebug("KeyboardController/initKeyboards, device local: "
                    + deviceConfiguration.getLocales().get(0).toString());
        } else {
            KbLogger.logDebug("KeyboardController/initKeyboards, device local: "
                    + deviceConfiguration.locale.toString());
        }

        // Keep an already selected keyboard if it supports the device language.
        if (currentKeyboard != null
                && currentKeyboard.getSupportedKeyboardLocals() != null
                && currentKeyboard.getSupportedKeyboardLocals().contains(defaultLang)) {
            KbLogger.logInfo("KeyboardController/initKeyboards: " + currentKeyboard.getId() + " already selected");
            return;
        }

        // Select the first keyboard that supports the device language.
        for (int i = 0; i < keyboards.size(); i++) {
            if (keyboards.get(i).getSupportedKeyboardLocals().contains(defaultLang)) {
                KbLogger.logInfo("KeyboardController/initKeyboards: " + keyboards.get(i).getId() +
                        " selected as default keyboard");
                currentIndex = i;
                return;
            }
        }
        // No keyboard was created:
        if (keyboards.size() == 0) {
            // load the default en
            keyboards.add(KeyboardFactory.create("com.bosch.myspin.keyboard.en",
                    highlightColor) );
        }
    }

    private void createCurrentKeyboard() {
        // Fetches and builds the keyboard at currentIndex on every call, so each switch recreates
        // the view at the configured width and height.
        currentKeyboard = keyboards.get(currentIndex);
        currentKeyboard.createKeyboard(delegate.getContext(), keyboardHeight,
                keyboardWidth);
        // The language button is only useful when there is another keyboard to switch to. This is
        // decided at build time, so keyboards added later only count at the next build.
        if (keyboards.size() > 1) {
            currentKeyboard.enableLanguageButton();
        } else {
            currentKeyboard.disableLanguageButton();
        }
    }

    /**
     * Counterpart of the registration done at the end of the constructor.
     */
    public void unregister() {
        KeyboardRegister.getInstance().unregisterKeyboardManager();
    }

    @Override
    public void addExternalKeyboard(KeyboardExtension keyboard) {
        KbLogger.logDebug("KeyboardController/addExternalKeyboard: " + keyboard);
        // Null keyboards and ones already in the list (by equals) are ignored. New ones are
        // appended, so they come last in switch order.
        if (keyboard != null && !keyboards.contains(keyboard)) {
            keyboards.add(keyboard);
        }
    }

    @Override
    public void removeExternalKeyboard(KeyboardExtension keyboard) {
        KbLogger.logDebug("KeyboardController/removeExternalKeyboard: " + keyboard);
        // Any successful removal resets currentIndex to the first keyboard, or to -1 when the list
        // is now empty. currentKeyboard is left unchanged, so the next switch steps on from the
        // reset index.
        if (keyboards.remove(keyboard)) {
            currentIndex = (keyboards.size() > 0 ? 0 : -1);
        }
    }

    /**
     * Switches to the next registered keyboard
     * and notifies the delegate about the new keyboard view.
     */
    @Override
    public void switchKeyboard() {
        KbLogger.logDebug("KeyboardController/switchKeyboard() BEFORE => index: " + currentIndex
                + " registered Keyboards: " + keyboards.size());
        if (currentIndex >= 0) {
            // Wraps around: with 3 keyboards, index 2 becomes (2 + 1) % 3 = 0.
            currentIndex = (currentIndex + 1) % keyboards.size();
            createCurrentKeyboard();
            // The delegate is notified after the new keyboard has been built, so it receives a
            // ready view.
            delegate.onKeyboardViewChanged(currentKeyboard);
        }
        KbLogger.logDebug("KeyboardController/switchKeyboard() AFTER => index: "
                + currentIndex);
    }

    @Override
    public void onHideRequest() {
        // Requests are dropped when no keyboard can be resolved, so the delegate is only notified
        // after the keyboard itself changed state.
        if (getKeyboardExtension() != null) {
            getKeyboardExtension().hide();
            delegate.onHide();
        }
    }

    @Override
    public void onShowRequest() {
        if (getKeyboardExtension() != null) {
            getKeyboardExtension().show();
            delegate.onShow();
        }
    }

    @Override
    public KeyboardExtension getKeyboardExtension() {
        // Fills currentKeyboard from currentIndex only when it is unset; a keyboard taken here is
        // not built through createKeyboard.
        if (currentKeyboard == null) {

            if (currentIndex >= 0) {
                currentKeyboard = keyboards.get(currentIndex);
            } else {
                KbLogger.logError("KeyboardController/getKeyboardExtension, Invalid keyboard index.");
            }
        }
        return currentKeyboard;
    }

    public KeyboardExtension getKeyboardExtensionById(String id) {
        // A linear search returns the first keyboard whose id equals the given id; a null id or no
        // match gives null.
        if (id != null) {
            for (KeyboardExtension keyboard : this.keyboards) {
                if (id.equals(keyboard.getId())) {
                    return keyboard;
                }
            }
        }
        return null;
    }
}
