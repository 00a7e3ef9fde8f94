/*
 * Builds the keyboards named by id. The one id it knows, "com.bosch.myspin.keyboard.en", gives an
 * English keyboard made from the layout below; unknown ids are logged and skipped.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.keyboardlib.uielements.KeyboardLayoutProvider;
import com.bosch.myspin.keyboardlib.uielements.LayoutProviderKeyboard;
import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;
import com.bosch.myspin.keyboardlib.utils.KbLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

final class KeyboardFactory {

    private static final String ENGLISH = "com.bosch.myspin.keyboard.en";

    private KeyboardFactory() {
    }

    /**
     * Keeps the order of ids and leaves out each id the single-id create turns down, so the list
     * may be shorter than ids or empty. A duplicate id gives two separate keyboard objects, and a
     * null array throws NullPointerException in the loop.
     */
    static ArrayList<KeyboardExtension> create(final String[] ids, final int highlightColor) {
        final ArrayList<KeyboardExtension> keyboards = new ArrayList<>();
        for (String id : ids) {
            final KeyboardExtension keyboard = create(id, highlightColor);
            if (keyboard != null) {
                keyboards.add(keyboard);
            }
        }
        return keyboards;
    }

    /**
     * Compares exactly and case-sensitively, so a null id is simply not equal: it is logged and
     * gives null. Each matching call builds a fresh layout and keyboard; nothing is cached.
     */
    static KeyboardExtension create(final String id, final int highlightColor) {
        if (ENGLISH.equals(id)) {
            return new LayoutProviderKeyboard(id, new EnglishLayout(), highlightColor);
        }
        KbLogger.logWarning("KeyboardFactory/create, unknown keyboard: " + id);
        return null;
    }

    /**
     * Each string is one row. The base view splits it on single spaces and treats tokens longer
     * than one character that start with '*' as special keys. Every other token is typed as it
     * stands, so the lone "*" in the sign layout types an asterisk.
     */
    private static final class EnglishLayout implements KeyboardLayoutProvider {
        /**
         * Shared bottom row. Each layout puts its own mode key before it: *123 on the letter
         * layouts, *abc on the digit and sign layouts.
         */
        private static final String LAST_ROW = "*lang , *space . *enter";

        @Override
        public String[] getStringArrayKeyboardLayoutMain() {
            return new String[] {"q w e r t y u i o p", "a s d f g h j k l",
                    "*shift z x c v b n m *del", "*123 " + LAST_ROW};
        }

        @Override
        public String[] getStringArrayKeyboardLayoutShift() {
            return new String[] {"Q W E R T Y U I O P", "A S D F G H J K L",
                    "*shift Z X C V B N M *del", "*123 " + LAST_ROW};
        }

        @Override
        public String[] getStringArrayKeyboardLayoutDigits() {
            return new String[] {"1 2 3 4 5 6 7 8 9 0", "- / : ; ( ) $ & @",
                    "*alt ? ! ' \" *del", "*abc " + LAST_ROW};
        }

        @Override
        public String[] getStringArrayKeyboardLayoutAlt() {
            return new String[] {"[ ] { } # % ^ * + =", "_ \\ | ~ < > € £ ¥",
                    "*123 ? ! ' \" *del", "*abc " + LAST_ROW};
        }

        @Override
        public HashMap<String, String> getSpecialKeysDictionary() {
            // Keys are lower-case letters only, so a shifted "E" gets no candidates. A new map is
            // built on every call, and the flyin code calls it on each refresh.
            final HashMap<String, String> dictionary = new HashMap<>();
            dictionary.put("a", "àáâäæãå");
            dictionary.put("c", "çćč");
            dictionary.put("e", "éèêë");
            dictionary.put("i", "îïíì");
            dictionary.put("n", "ñń");
            dictionary.put("o", "ôöòóœø");
            dictionary.put("s", "ßśš");
            dictionary.put("u", "ûüùú");
            return dictionary;
        }

        @Override
        public Locale getLocale() {
            return Locale.ENGLISH;
        }
    }
}
