/*
 * Applies keyboard input to an EditText and checks whether the field accepted it. A ranged
 * writeText copies the current text, replaces or deletes the cursor range, and sets the result.
 * The TextWatcher records the field's actual length in previousTextLength as a side effect of
 * setText. If that length differs from the expected string's length, the old text is restored, the
 * selection is reapplied and limitExceeded is raised. setEditText must attach a field first; until
 * then, and after release, every delegating call only logs a warning and returns -1 or null where
 * a value is expected.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.utils.KbLogger;

/**
 * Internal class for computing and delegating text input related grab's from
 * keyboard to an EditText object.
 */
class EditTextInputWriter implements KeyboardInputWriter {
    /**
     * The EditText objects to compute and delegate keyboard text input values to.
     */
    private EditText editText;
    /**
     * Counts the characters in the text value of the EditText object.
     * Can be used to determine if a keyboard button input has been accepted by the EditText object.
     */
    private int previousTextLength;
    /**
     * True if maximum value of characters has been reached, false if not.
     */
    private boolean limitExceeded;

    /**
     * Watches changes to the text input field and updates {@link #previousTextLength}.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
            // All three callbacks overwrite the same field, so after a setText the last one,
            // afterTextChanged, leaves previousTextLength equal to the length the EditText
            // actually stored.
            previousTextLength = charSequence.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
            previousTextLength = charSequence.length();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            previousTextLength = editable.length();
        }
    };

    EditTextInputWriter() {
        KbLogger.logDebug("EditTextInputWriter/EditTextInputWriter()");
    }

    public void setEditText(EditText editText) {
        KbLogger.logDebug("EditTextInputWriter/setEditText()");


        // Detaching from the old field first keeps edits there from still changing
        // previousTextLength once it is no longer the target.
        if (this.editText != null) {
            this.editText.removeTextChangedListener(textWatcher);
        }

        this.editText = editText;

        // Passing null only detaches, and previousTextLength keeps whatever value it last had.
        if (editText != null) {
            // add TextWatcher to detect another input source
            previousTextLength = editText.length();
            this.editText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void writeText(String text, int cursorStart, int cursorEnd) {
        if (editText != null) {
            // For example, with text "abc" and cursor 1..2, input "X" yields "aXc". Empty input
            // deletes the range instead, yielding "ac".
            String newTextValue = constructNewTextValue(text, cursorStart, cursorEnd);
            if (newTextValue != null) {
                // The old text is captured before setText replaces it, so applyTextChange can put
                // it back on rejection.
                String prevTextValue = editText.getText().toString();
                editText.setText(newTextValue);
                // limitExceeded is overwritten on every ranged write, so maxLimitExceeded reflects
                // only the most recent one.
                limitExceeded = applyTextChange(prevTextValue, newTextValue, cursorStart, cursorEnd);
            }
        } else {
            KbLogger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }

    @Override
    public void writeText(String newText) {
        if (editText != null) {
            // This overload does no acceptance check and leaves limitExceeded untouched, which is
            // why applyTextChange uses it to restore text.
            editText.setText(newText);
        } else {
            KbLogger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }

    @Override
    public void setSelection(int start, int end) {
        if (editText != null) {
            setSelectionRange(start, end);
        } else {
            KbLogger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    @Override
    public void setSelection(int position) {
        if (editText != null) {
            // A single position is a collapsed selection, with start equal to end.
            setSelectionRange(position, position);
        } else {
            KbLogger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    /**
     * Sets the current text selection range of an EditText object.
     *
     * @param start The selection start position.
     * @param end   The selection end position.
     */
    private void setSelectionRange(int start, int end) {
        // getTextLength returns -1 when no field is attached, and the realLength > 0 guard also
        // skips empty text, so no selection is set in either case.
        final int realLength = getTextLength();
        if (realLength > 0) {
            // normalize selection
            final int diff = realLength - previousTextLength;
            // The shift is the gap between the live length and the watcher's last recorded length.
            // For example, a live length of 10 against a recorded 8 gives diff 2, so start 3
            // becomes 5. When the two agree, diff is 0 and positions pass through unchanged.
            int selectionStart = start + diff;
            int selectionEnd = end + diff;
            try {
                if (selectionStart < 0) {
                    selectionStart = 0;
                }
                if (selectionEnd < 0) {
                    selectionEnd = 0;
                }
                // The upper clamp uses previousTextLength rather than realLength, so positions are
                // bounded by the last length the watcher saw.
                if (selectionStart > previousTextLength) {
                    selectionStart = previousTextLength;
                }
                if (selectionEnd > previousTextLength) {
                    selectionEnd = previousTextLength;
                }
                // EditText.setSelection throws IndexOutOfBoundsException for positions outside the
                // text. The catch below logs it and leaves the selection as it was.
                editText.setSelection(selectionStart, selectionEnd);
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                KbLogger.logWarning("EditTextInputWriter/setSelectionRange: START=" + start + ", END=" + end,
                        indexOutOfBoundsException);
            }
        }
    }

    @Override
    public int getSelectionStart() {
        if (editText != null) {
            return editText.getSelectionStart();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getSelectionStart, editText = null");
            // -1 is the no-field sentinel shared by the int getters here.
            return -1;
        }
    }

    @Override
    public int getSelectionEnd() {
        if (editText != null) {
            return editText.getSelectionEnd();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getSelectionEnd, editText = null");
            return -1;
        }
    }

    @Override
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getText, editText = null");
            return null;
        }
    }

    @Override
    public int getTextLength() {
        if (editText != null) {
            return editText.length();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getTextLength, editText = null");
            return -1;
        }
    }

    @Override
    public int getImeOptions() {
        if (editText != null) {
            return editText.getImeOptions();
        } else {
            KbLogger.logWarning("EditTextInputWriter/getImeOptions, editText = null");
            return -1;
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (editText != null) {
            editText.onEditorAction(actionCode);
        } else {
            KbLogger.logWarning("EditTextInputWriter/onEditorAction, editText = null");
        }
    }

    @Override
    public void reset() {
        if (editText != null) {
            // Collapses any selection to its end, passing through the same normalization as other
            // selection calls.
            setSelection(editText.getSelectionEnd());
        }
    }

    @Override
    public void release() {
        if (editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        // Clearing the reference makes every later delegating call take its warning branch until
        // setEditText is called again.
        editText = null;
    }

    @Override
    public boolean maxLimitExceeded() {
        return limitExceeded;
    }

    @Override
    public boolean isTouchMode(Context context) {
        // Any context that is not an Activity counts as touch mode. For an Activity, the answer
        // comes from its window's decor view.
        return !(context instanceof Activity) || ((Activity) context).getWindow().getDecorView().isInTouchMode();
    }

    /**
     * Constructs a new string containing the current editText text value and
     * the updated keyboard button input according to the given cursor positions.
     *
     * @param newStringValue The new string value to create.
     * @param cursorStart    an int parameter to describe the start of the text cursor
     *                       (or the begin of a text selection)
     * @param cursorEnd      an int parameter to describe the end of the text cursor
     *                       (or the end of a text selection)
     * @return the complete new string for the editText object
     */
    private String constructNewTextValue(String newStringValue, final int cursorStart, final int cursorEnd) {
        if (editText != null) {
            // StringBuilder.replace and delete throw StringIndexOutOfBoundsException if
            // cursorStart is negative, beyond the length or greater than cursorEnd. Nothing here
            // catches that, so callers must pass a valid range.
            StringBuilder textBuilder = new StringBuilder(editText.getText().toString());
            // insert some text at the selection
            if (newStringValue.length() > 0) {
                // When cursorStart equals cursorEnd this is a plain insertion at the cursor.
                textBuilder = textBuilder.replace(cursorStart, cursorEnd, newStringValue);
            } else { // delete a text section
                textBuilder = textBuilder.delete(cursorStart, cursorEnd);
            }
            /*
             * trimToSize frees up any remaining available
             * extra capacity used in the StringBuilder.
             */
            textBuilder.trimToSize();
            newStringValue = textBuilder.toString();
        } else {
            KbLogger.logWarning("EditTextInputWriter/constructNewTextValue, editText = null");
            newStringValue = null;
        }
        return newStringValue;
    }

    /**
     * Checks whether the new text value was accepted by the EditText object and
     * restores the previous text if it was not.
     *
     * @param prevTextValue String with the text value before the change.
     * @param newTextValue  String with the text value that was written.
     * @param cursorStart   int with cursor position.
     * @param cursorEnd     int with cursor end position.
     * @return true if the new text was not accepted and the previous text was restored.
     */
    private boolean applyTextChange(String prevTextValue, String newTextValue, final int cursorStart, final int cursorEnd) {
        boolean textChanged = false;
        // For example, with "abc" and a length filter of 3, inserting "X" at 3 expects length 4.
        // The field keeps 3 characters, the watcher records 3, and the mismatch triggers a
        // restore. Only lengths are compared, so a change the field alters without changing its
        // length counts as accepted.
        if (!hasSameLength(newTextValue)) {
            /*
             * Something went wrong and the input value wasn't written onto the
             * editText object. Possible this is caused by a maximum number of
             * characters or something else that prevents this. To be on the
             * safe side, the previous text is restored.
             */
            writeText(prevTextValue);

            /*
             * If the value isn't correctly updated,
             * the cursor position isn't handled by default.
             * Set selection after the old value was restored.
             */
            setSelection(cursorStart, cursorEnd);

            /*
             * notify keyboard to play invalid input sound
             * because a character was not accepted.
             */
            textChanged = true;
        }

        return textChanged;
    }

    /**
     * Checks if the new inputed keyboard button value was written onto the EditText object.
     *
     * @param newStringValue The new text value.
     * @return true if the new inputed value was written onto the EditText object. False if not.
     */
    private boolean hasSameLength(final String newStringValue) {
        // This relies on the TextWatcher having already updated previousTextLength synchronously
        // during the preceding setText.
        return newStringValue.length() == previousTextLength;
    }

}
