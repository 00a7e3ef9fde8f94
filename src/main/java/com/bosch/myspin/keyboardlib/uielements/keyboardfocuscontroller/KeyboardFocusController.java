/*
 * Base of the focus controllers: it moves a highlight over the host keyboard's buttons with key
 * events instead of touch. It keeps the selected main button and prediction button (-1 when
 * none), the button a key press went down on, the indices to return to, and whether keys are
 * accepted at all. Subclasses decide how each key moves or presses; this class holds the state
 * and the common reactions to the host's flyin and prediction changes.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.ArrayList;

public abstract class KeyboardFocusController {

    protected final KeyboardFocusHost host;
    /** The button the last key-down went to, acted on at key-up. */
    protected MySpinKeyboardButton pressedButton;
    protected int selectedIndex = -1;
    protected int selectedPredictionIndex = -1;
    /** Main button to focus again when the focus comes back. */
    protected int lastSelectedIndex = -1;
    protected int lastPredictionIndex = -1;
    /** False between an ENTER down and its up, so other keys cannot leave a button pressed. */
    protected boolean acceptKeys = true;

    protected KeyboardFocusController(final KeyboardFocusHost host) {
        this.host = host;
    }

    /* package */ abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    /* package */ abstract boolean handleKeyUp(int keyCode, KeyEvent event);

    /* package */ abstract boolean handleUnhandledKey(int keyCode, KeyEvent event);

    /* package */ abstract boolean handleFlyinKeyDown(int keyCode, KeyEvent event);

    /* package */ abstract boolean handleFlyinKeyUp(int keyCode, KeyEvent event);

    /* package */ abstract boolean handlePredictionKeyDown(int keyCode, KeyEvent event);

    /* package */ abstract boolean handlePredictionKeyUp(int keyCode, KeyEvent event);

    /* package */ abstract void selectIndex(int index);

    /**
     * Records which main button the focus returns to after the given button was used.
     */
    public abstract void determineLastSelectedButtonIndex(MySpinKeyboardButton focusedButton);

    /**
     * @return true if the key event was used by the keyboard.
     */
    public abstract boolean process(KeyEvent event);

    /* package */ void setLastSelectedButtonIndex(final int index) {
        lastSelectedIndex = index;
    }

    /**
     * Finds the button from {@code from} to {@code to} (wrapping past the end of the list when
     * from is greater than to) whose horizontal centre is nearest to that of the button at index.
     */
    /* package */ int findIndexInRange(final int index, final int from, final int to) {
        final ArrayList<MySpinKeyboardButton> buttons =
                host.isShowingPrediction() ? host.getPredictionButtons() : host.getButtons();
        final int x = buttons.get(index).getPosition().centerX();
        int best = from;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = from; ; i = (i + 1) % buttons.size()) {
            final int distance = Math.abs(buttons.get(i).getPosition().centerX() - x);
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
            if (i == to) {
                return best;
            }
        }
    }

    /**
     * Removes the highlight from the keyboard.
     */
    public void clearFocus() {
        if (selectedIndex >= 0 && selectedIndex < host.getButtons().size()) {
            host.getButtons().get(selectedIndex).setButtonSelected(false);
        }
        if (selectedPredictionIndex >= 0 && selectedPredictionIndex < host.getPredictionButtons().size()) {
            host.getPredictionButtons().get(selectedPredictionIndex).setButtonSelected(false);
        }
        selectedIndex = -1;
        selectedPredictionIndex = -1;
        host.invalidateKeyboard();
    }

    /**
     * A touch takes over from the key focus, which is removed.
     */
    public void onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clearFocus();
        }
    }

    public void saveState() {
        lastSelectedIndex = selectedIndex;
        lastPredictionIndex = selectedPredictionIndex;
    }

    public void restoreState() {
        if (host.isShowingPrediction()) {
            if (lastPredictionIndex >= 0 && lastPredictionIndex < host.getPredictionButtons().size()) {
                selectIndex(lastPredictionIndex);
            }
        } else if (lastSelectedIndex >= 0 && lastSelectedIndex < host.getButtons().size()) {
            selectIndex(lastSelectedIndex);
        }
    }

    /**
     * Drops all focus state, as when the keyboard is dismissed.
     */
    public void reset() {
        clearFocus();
        pressedButton = null;
        lastSelectedIndex = -1;
        lastPredictionIndex = -1;
        acceptKeys = true;
    }

    /**
     * The language button was used: the keyboard is rebuilt, so nothing stays pressed or focused.
     */
    public void switchKeyboard(final MySpinKeyboardButton languageButton) {
        if (languageButton != null) {
            languageButton.setButtonPressed(false);
        }
        pressedButton = null;
        clearFocus();
    }

    public void onPredictionsAdded() {
        selectedPredictionIndex = -1;
    }

    /**
     * The prediction buttons were rebuilt for another page: the selection is kept within them.
     */
    public void onPredictionsUpdated() {
        if (selectedPredictionIndex >= 0) {
            selectIndex(Math.min(selectedPredictionIndex, host.getPredictionButtons().size() - 1));
        }
    }

    public void onPredictionsDismissed() {
        selectedPredictionIndex = -1;
    }

    public void onFlyinAdded() {
        keepSelection();
    }

    public void onFlyinUpdated() {
        keepSelection();
    }

    /**
     * The host's button list changed: the selection is marked again and kept within the list.
     */
    private void keepSelection() {
        if (selectedIndex >= 0 && !host.isShowingPrediction()) {
            selectIndex(Math.min(selectedIndex, host.getButtons().size() - 1));
        }
    }
}
