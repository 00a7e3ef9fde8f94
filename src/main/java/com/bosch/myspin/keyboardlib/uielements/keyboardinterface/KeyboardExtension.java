/*
 * One keyboard the KeyboardController can hold: it names itself and its languages, builds its view
 * at a given size, writes into an EditText and shows or hides that view.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardinterface;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import java.util.List;

public interface KeyboardExtension {

    /** @return the keyboard's id, such as "com.bosch.myspin.keyboard.en". */
    String getId();

    /** @return the language codes (such as "en") the keyboard types. */
    List<String> getSupportedKeyboardLocals();

    /** Builds a new keyboard view of the given size; the previous view is dropped. */
    void createKeyboard(Context context, int height, int width);

    /** @return the view built by the last createKeyboard, or null before. */
    View getKeyboardView();

    /** Sets the field the keyboard types into, kept across rebuilds. */
    void setEditText(EditText editText);

    void enableLanguageButton();

    void disableLanguageButton();

    void show();

    void hide();
}
