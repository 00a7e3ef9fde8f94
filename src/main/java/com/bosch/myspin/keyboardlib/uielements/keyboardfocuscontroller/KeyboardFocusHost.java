package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.ArrayList;

/**
 * Interface to provide {@link com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusController}
 * with services from its hosting keyboard view.
 */
public interface KeyboardFocusHost {

    /**
     * Retrieves the local button storage.
     *
     * @return the ArrayList of MySpinKeyboardButtons used by the hosting view.
     */
    ArrayList<MySpinKeyboardButton> getButtons();

    /**
     * Reports wether or not the host shows predictions.
     *
     * @return true if predictions are visible, false otherwise.
     */
    boolean isShowingPrediction();

    /**
     * Reports if the host shows flyin buttons.
     *
     * @return true if host has a visible flyin, false otherwise.
     */
    boolean isShowingFlyin();

    /**
     * Requests invalidation of the host keyboard.
     */
    void invalidateKeyboard();

    /**
     * Reports whether touch mode is enabled.
     *
     * @return true if touch mode is enabled, false otherwise.
     */
    boolean isTouchModeEnabled();

    /**
     * Retrieves the current index of the prediction view.
     *
     * @return the index of the current page of predictions.
     */
    int getPredictionsPage();

    /**
     * Retrieves the number of prediction pages.
     *
     * @return the number of pages of predictions.
     */
    int getPredictionsSize();

    /**
     * Retrieves a prediction control button with the given text.
     *
     * @param text the text of the searched button.
     * @return the button with the requested text, null if not found.
     */
    MySpinKeyboardButton getPredictionControlButtonWithText(final String text);

    /**
     * Report prediction row information.
     *
     * @return integer array containing the number of items in each row that predictions are shown in.
     */
    int[] getPredictionColumnsPerRow();

    /**
     * Retrieves the ArrayList of the predictions buttons used.
     *
     * @return the ArrayList of MySpinKeyboardButtons used by the hosting view.
     */
    ArrayList<MySpinKeyboardButton> getPredictionButtons();

    /**
     * Returns the string representing a flyin button.
     *
     * @return the string representing a flyin button
     */
    String getFlyinChars();

    /**
     * Retrieves the ArrayList of the flyin buttons used.
     *
     * @return the ArrayList of MySpinKeyboardButtons used by the hosting view.
     */
    ArrayList<MySpinKeyboardButton> getFlyinButtons();

    /**
     * Retrieves the ArrayList of the main buttons used.
     *
     * @return the ArrayList of MySpinKeyboardButtons used by the hosting view.
     */
    ArrayList<MySpinKeyboardButton> getMainButtons();

    /**
     * Retrieves row and column information.
     *
     * @return integer array containing the number of items in each row.
     */
    int[] getColumnsPerRow();

    /**
     * Compute the row number the given index resides in.
     *
     * @param index the index of the item to query.
     * @return the row number the index maps to.
     */
    int getRowForIndex(final int index);

    /**
     * Compute the column number the given index resides in.
     *
     * @param index the index of the item to query.
     * @return the column number the index maps to.
     */
    int getColumnForIndex(final int index);

    /**
     * Request hiding any visible predictions.
     *
     * @return {@code true} if predictions were dismissed, {@code false} if they remain shown.
     */
    boolean doRemovePrediction();

    /**
     * Request hiding any visible flyin.
     *
     * @return {@code true} if the flyin was dismissed, {@code false} if the flyin remains shown.
     */
    boolean doRemoveFlyin();

    /**
     * Initiate processing of the button with the given parameters and contact the host to update UI.
     *
     * @param focusedButton the flyin or prediction button
     * @param b             {@code true} if the button is pressed, {@code false} otherwise.
     */
    void doHandleButtonEventFlyin(final MySpinKeyboardButton focusedButton, final boolean b);

    /**
     * Final additional processing of the button with the given parameters and update of the Host UI.
     *
     * @param focusedButton the released button
     */
    void doHandleButtonUpEvent(final MySpinKeyboardButton focusedButton);

    /**
     * Final additional processing of the button with the given parameters and update of the Host UI.
     *
     * @param focusedButton the pressed button
     */
    void doHandleButtonDownEvent(final MySpinKeyboardButton focusedButton);
}
