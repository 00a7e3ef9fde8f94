/*
 * A keyboard made from a KeyboardLayoutProvider: its layouts give the rows for letters, shift,
 * digits and other signs, its locale gives the language, and its special keys dictionary gives
 * the candidates for the character before the cursor (such as "e" -> "éèêë"). The candidates
 * appear as flyin buttons and, when they do not all fit, in the prediction list; a chosen
 * candidate replaces that character.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.uielements.keyboardinterface.KeyboardExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayoutProviderKeyboard implements KeyboardExtension {

    private final String id;
    private final KeyboardLayoutProvider layoutProvider;
    private final int highlightColor;
    /**
     * These two are stored so that createKeyboard can hand them to a view built later; their
     * setters also pass them to a view that already exists.
     */
    private boolean languageButtonEnabled;
    private EditText editText;
    private KeyboardView view;

    public LayoutProviderKeyboard(final String id, final KeyboardLayoutProvider layoutProvider, final int highlightColor) {
        this.id = id;
        this.layoutProvider = layoutProvider;
        this.highlightColor = highlightColor;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<String> getSupportedKeyboardLocals() {
        return Collections.singletonList(layoutProvider.getLocale().getLanguage());
    }

    @Override
    public void createKeyboard(final Context context, final int height, final int width) {
        // Re-creating first releases the old view's input writer, then replaces the view and
        // replays the stored edit text and language-button state, so calls made before this one
        // are not lost.
        if (view != null) {
            view.inputWriter.release();
        }
        view = new KeyboardView(context, width, height);
        view.inputWriter.setEditText(editText);
        view.mLanguageButtonEnabled = languageButtonEnabled;
    }

    /**
     * Null until createKeyboard has run, and show and hide do nothing until then.
     */
    @Override
    public View getKeyboardView() {
        return view;
    }

    @Override
    public void setEditText(final EditText editText) {
        this.editText = editText;
        if (view != null) {
            view.inputWriter.setEditText(editText);
        }
    }

    @Override
    public void enableLanguageButton() {
        setLanguageButtonEnabled(true);
    }

    @Override
    public void disableLanguageButton() {
        setLanguageButtonEnabled(false);
    }

    private void setLanguageButtonEnabled(final boolean enabled) {
        languageButtonEnabled = enabled;
        if (view != null) {
            view.mLanguageButtonEnabled = enabled;
        }
    }

    @Override
    public void show() {
        if (view != null) {
            view.show();
        }
    }

    @Override
    public void hide() {
        if (view != null) {
            view.hide();
        }
    }

    private final class KeyboardView extends MySpinKeyboardPredictionBaseView {

        /**
         * A new list is assigned on each addFlyin, so addPredictionButtons always shows the
         * candidates from the latest refresh.
         */
        private ArrayList<String> candidates = new ArrayList<>();

        KeyboardView(final Context context, final int width, final int height) {
            super(context, width, height);
            // Set before initKeyboard, because the buttons built there take getFocusColor(); the
            // superclass constructor ran with its default colour.
            mFocusColor = highlightColor;
            mLayout = mLayoutEn = layoutProvider.getStringArrayKeyboardLayoutMain();
            mLayoutEnShift = layoutProvider.getStringArrayKeyboardLayoutShift();
            mLayoutDigit = mLayoutEnDigit = layoutProvider.getStringArrayKeyboardLayoutDigits();
            mLayoutDigitAlt = mLayoutEnDigitAlt = layoutProvider.getStringArrayKeyboardLayoutAlt();
            initKeyboard();
        }

        @Override
        protected void addFlyin() {
            candidates = new ArrayList<>();
            // Only the single character just before the selection start is looked up. Example:
            // text "cafe" with the cursor at 4 gives substring(3, 4) = "e" and candidates é, è, ê,
            // ë. A cursor at 0, null text or an unlisted character leaves the list empty, and the
            // empty list is still passed on.
            final int start = inputWriter.getSelectionStart();
            final String text = inputWriter.getText();
            if (text != null && start > 0) {
                final String variants = layoutProvider.getSpecialKeysDictionary().get(text.substring(start - 1, start));
                if (variants != null) {
                    for (int i = 0; i < variants.length(); i++) {
                        candidates.add(variants.substring(i, i + 1));
                    }
                }
            }
            addFlyin(candidates);
        }

        @Override
        protected void addPredictionButtons() {
            addPredictionButtons(candidates);
        }

        @Override
        protected void checkLengthOfPredictionButtons(final int[] coeffs, final ArrayList<String> prediction,
                final int currentPredEnd) {
            // single characters always fit one cell
        }

        /**
         * Overwrites the character before the selection together with any selected text. Example:
         * "cafe" with start = end = 4 and tag "é" writes over 3..4, giving "café" with the cursor
         * at 3 + 1 = 4. The flyin refresh then looks up "é", which has no entry, so the candidates
         * become empty.
         */
        @Override
        protected void chooseCandidate(final String buttonTag, final int start, final int end) {
            inputWriter.writeText(buttonTag, start - 1, end);
            inputWriter.setSelection(start - 1 + buttonTag.length());
            addFlyin();
            invalidate();
        }
    }
}
