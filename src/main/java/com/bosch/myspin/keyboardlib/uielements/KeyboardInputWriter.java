package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;

/**
 * Interface for writing digits and other characters into the text field.
 */
public interface KeyboardInputWriter {
    /**
     * Check if maximum limit of characters has been reached.
     *
     * @return {@code true} if maximum limit of characters has been reached,
     * {@code false} otherwise
     */
    boolean maxLimitExceeded();

    /**
     * Performs the specified input editor action (like "done", "search", "go", etc.).
     *
     * @param editorAction This must be an action code from
     *                     {@link android.view.inputmethod.EditorInfo};
     */
    void onEditorAction(int editorAction);

    /**
     * @return IME options of the TextView.
     */
    int getImeOptions();

    /**
     * Get the length of the text of the TextView.
     *
     * @return Length of the text
     */
    int getTextLength();

    /**
     * Check if the keyboard is in touch mode.
     *
     * @param context Current application context.
     * @return <code>true</code> if in touch mode
     */
    boolean isTouchMode(Context context);

    /**
     * Set the text selection of the TextView.
     *
     * @param start Beginning of the selection
     * @param stop  End of the selection
     */
    void setSelection(int start, int stop);

    /**
     * Set the text selection of the TextView.
     *
     * @param index Selection index where the selection start and end
     */
    void setSelection(int index);

    /**
     * @return the start index of the text selection of the TextView.
     */
    int getSelectionStart();

    /**
     * @return the end index of the text selection of the TextView.
     */
    int getSelectionEnd();

    /**
     * @return the whole text of the TextView.
     */
    String getText();

    /**
     * Resets the {@link KeyboardInputWriter}.
     */
    void reset();

    /**
     * Writes text to the TextView.
     *
     * @param text Text to write to the TextView
     */
    void writeText(String text);

    /**
     * Writes text to the TextView.
     *
     * @param text      Text to write to the TextView
     * @param newCursor Position of the new cursor of the TextView
     * @param overwrite Numbers of characters to be overwritten
     */
    void writeText(String text, int newCursor, int overwrite);

    /**
     * Clean up internal resources.
     */
    void release();
}
