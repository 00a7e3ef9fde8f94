package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;

/**
 * Selection manager class for a single key set, where prediction is present
 */
/* package */ class CommonKeySetPredictionFocusController extends KeyboardFocusController {

    /* package */ CommonKeySetPredictionFocusController(final KeyboardFocusHost host) {
        super(host);
    }

    @Override
    /* package */boolean handleKeyDown(final int keyCode, final KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDown, handled " + event);
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (pressedButton != null) {
                pressedButton.setButtonPressed(true);
                host.doHandleButtonDownEvent(pressedButton);
                host.invalidateKeyboard();
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    /* package */boolean handleKeyUp(final int keyCode, final KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUp, handled " + event);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
            KeyboardRegister.getInstance().onHideRequest();
            return true;
        case KeyEvent.KEYCODE_TAB:
            if (event.isShiftPressed()) {
                return moveToPreviousButton();
            } else {
                return moveToNextButton();
            }
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (pressedButton != null) {
                pressedButton.setButtonPressed(false);
                host.doHandleButtonUpEvent(pressedButton);
                host.invalidateKeyboard();
                return true;
            }
            break;
        // additional navigation key codes
        case 1000:
        case 1002:
            return moveToPreviousButton();
        case 1001:
        case 1003:
            return moveToNextButton();
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return moveToNextButton();
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return moveToNextRow();
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return moveToPreviousButton();
        case KeyEvent.KEYCODE_DPAD_UP:
            return moveToPreviousRow();
        case KeyEvent.KEYCODE_DEL:
            KeyboardRegister.getInstance().onHideRequest();
            return true;
        default:
            return false;
        }
        return false;
    }

    @Override
    /* package */boolean handleUnhandledKey(final int keyCode, final KeyEvent event) {
        // not needed here
        return false;
    }

    /**
     * Move selection to the next row of buttons.
     *
     * @return Always true, because the move is logically always possible.
     */
    private boolean moveToNextRow() {
        final int row = host.getRowForIndex(selectedIndex);
        if (row + 1 < host.getColumnsPerRow().length) {
            int rowStart = 0;
            for (int i = 0; i < row + 1; ++i) {
                rowStart += host.getColumnsPerRow()[i];
            }
            final int rowEnd = rowStart + host.getColumnsPerRow()[row + 1] - 1;
            selectIndex(findIndexInRange(selectedIndex, rowStart, rowEnd));
        }
        return true;
    }

    /**
     * Move selection to the right to the next button.
     *
     * @return Always true, since the move is logically always possible.
     */
    private boolean moveToNextButton() {
        final ArrayList<MySpinKeyboardButton> buttons = host.getButtons();
        selectIndex((selectedIndex + 1) % buttons.size());
        return true;
    }

    /**
     * Move selection to the left to the previous button.
     *
     * @return Always true, since the move is logically always possible.
     */
    private boolean moveToPreviousButton() {
        if (selectedIndex - 1 < 0) {
            selectIndex(host.getButtons().size() - 1);
        } else {
            selectIndex(selectedIndex - 1);
        }
        return true;
    }

    /**
     * Move selection up to the previous row.
     *
     * @return Always true, because the move is logically always possible.
     */
    private boolean moveToPreviousRow() {
        final int row = host.getRowForIndex(selectedIndex);
        if (row - 1 == 0) {
            if (!host.isShowingFlyin()) {
                selectIndex(0);
            } else {
                final int rowEnd = host.getButtons().indexOf(host.getFlyinButtons().get(0));
                final int rowStart = 0;
                selectIndex(findIndexInRange(selectedIndex, rowEnd, rowStart));
            }
        } else if (row - 1 > 0) {
            int rowStart = 0;
            for (int i = 0; i < row - 1; ++i) {
                rowStart += host.getColumnsPerRow()[i];
            }
            final int rowEnd = rowStart + host.getColumnsPerRow()[row - 1] - 1;
            selectIndex(findIndexInRange(selectedIndex, rowStart, rowEnd));
        }
        return true;
    }

    @Override
    /* package */boolean handleFlyinKeyDown(final int keyCode, final KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDownFlyin, handled " + event);
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (pressedButton != null) {
                pressedButton.setButtonPressed(true);
                host.invalidateKeyboard();
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    /* package */boolean handleFlyinKeyUp(final int keyCode, final KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUpFlyin, handled " + event);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
            KeyboardRegister.getInstance().onHideRequest();
            return true;
        case KeyEvent.KEYCODE_TAB:
            if (event.isShiftPressed()) {
                return movePreviousFlyin();
            } else {
                return moveNextFlyin();
            }
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (pressedButton != null) {
                pressedButton.setButtonPressed(false);
                host.doHandleButtonEventFlyin(pressedButton, false);
                if (!pressedButton.getText().equals("*expand")) {
                    if (!host.isShowingFlyin()) {
                        selectIndex(1);
                    } else {
                        selectIndex(Math.min(selectedIndex, host.getButtons().size() - 1));
                    }
                }
                host.invalidateKeyboard();
                return true;
            }
            break;
        // additional navigation key codes
        case 1000:
        case 1002:
            return movePreviousFlyin();
        case 1001:
        case 1003:
            return moveNextFlyin();
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return moveNextFlyin();
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return moveDownFlyin();
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return movePreviousFlyin();
        case KeyEvent.KEYCODE_DPAD_UP:
            return moveUpFlyin();
        case KeyEvent.KEYCODE_DEL:
            KeyboardRegister.getInstance().onHideRequest();
            return true;
        default:
            return false;
        }
        return false;
    }

    /**
     * Move selection to the button below the current flyin button.
     *
     * @return Always true, because button move is logically always possible.
     */
    private boolean moveDownFlyin() {
        return moveToNextRow();
    }

    /**
     * Move selection to the button to the right of the current flyin button.
     *
     * @return Always true, because button move is logically always possible.
     */
    private boolean moveNextFlyin() {
        return moveToNextButton();
    }

    /**
     * Move selection to the button to the left of the current flyin button.
     *
     * @return Always true, because button move is logically always possible.
     */
    private boolean movePreviousFlyin() {
        return moveToPreviousButton();
    }

    /**
     * Move selection to the button above the current flyin button.
     *
     * @return Always true, because the button move is logically always possible.
     */
    private boolean moveUpFlyin() {
        return moveToPreviousRow();
    }

    @Override
    /* package */boolean handlePredictionKeyDown(final int keyCode, final KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyDownPrediction, handled " + event);
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (pressedButton != null) {
                pressedButton.setButtonPressed(true);
                host.invalidateKeyboard();
                return true;
            }
            break;
        case KeyEvent.KEYCODE_BACK:
            final MySpinKeyboardButton backButton = host.getPredictionControlButtonWithText("*close");
            if (backButton != null) {
                backButton.setButtonPressed(true);
            }
            host.invalidateKeyboard();
            return true;
        default:
            break;
        }
        return false;
    }

    @Override
    /* package */boolean handlePredictionKeyUp(final int keyCode, final KeyEvent event) {
        KbLogger.logDebug("CommonKeySetPredictionFocusController/onKeyUpPrediction, handled " + event);
        switch (keyCode) {
        case KeyEvent.KEYCODE_TAB:
            if (event.isShiftPressed()) {
                return movePreviousPrediction();
            } else {
                return moveNextPrediction();
            }
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (pressedButton != null) {
                pressedButton.setButtonPressed(false);
                host.doHandleButtonEventFlyin(pressedButton, false);
                if (!host.isShowingFlyin()) {
                    selectIndex(1);
                } else {
                    int i = host.getFlyinButtons().get(0).getText().equals("*expand") ? 1 : 0;
                    final MySpinKeyboardButton nextFlyinButton = host.getFlyinButtons().get(Math.min(i, host.getFlyinButtons().size() - 1));
                    selectIndex(host.getButtons().indexOf(nextFlyinButton));
                }
                host.invalidateKeyboard();
                return true;
            }
            break;
        // additional navigation key codes
        case 1000:
        case 1002:
            return movePreviousPrediction();
        case 1001:
        case 1003:
            return moveNextPrediction();
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            return moveNextPrediction();
        case KeyEvent.KEYCODE_DPAD_DOWN:
            return moveDownPrediction();
        case KeyEvent.KEYCODE_DPAD_LEFT:
            return movePreviousPrediction();
        case KeyEvent.KEYCODE_DPAD_UP:
            return moveUpPrediction();
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
        case KeyEvent.KEYCODE_DEL:
            final MySpinKeyboardButton backButton = host.getPredictionControlButtonWithText("*close");
            if (backButton != null) {
                backButton.setButtonPressed(false);
                host.doHandleButtonEventFlyin(backButton, false);
            }
            host.invalidateKeyboard();
            return true;
        default:
            return false;
        }
        return false;
    }

    /**
     * Focus the first flyin button.
     */
    private void focusFirstFlyinButton() {
        host.getFlyinButtons().get(0).setButtonSelected(true);
        selectedIndex = host.getButtons().indexOf(host.getFlyinButtons().get(0));
    }

    /**
     * Move selection to the row below the selected prediction.
     *
     * @return Always true, because move is logically always possible.
     */
    private boolean moveDownPrediction() {
        int row = host.getRowForIndex(selectedPredictionIndex) + 1;
        if (row < host.getPredictionColumnsPerRow().length) {
            if (row < host.getPredictionColumnsPerRow().length - 1) {
                if (host.getPredictionColumnsPerRow()[row] > 0) {
                    int rowStart = 0;
                    for (int i = 0; i < row; i++) {
                        rowStart += host.getPredictionColumnsPerRow()[i];
                    }
                    int rowEnd = rowStart + host.getPredictionColumnsPerRow()[row] - 1;
                    selectIndex(findIndexInRange(selectedPredictionIndex, rowStart, rowEnd));
                }
            } else {
                final int currentPage = host.getPredictionsPage();
                if (currentPage + 1 < host.getPredictionsSize()) {
                    final int currentColumn = host.getColumnForIndex(selectedPredictionIndex);
                    // go to next page
                    final MySpinKeyboardButton nextButton = host.getPredictionControlButtonWithText("*down");
                    if (nextButton != null) {
                        host.doHandleButtonEventFlyin(nextButton, false);
                        selectIndex(Math.min(currentColumn, host.getPredictionColumnsPerRow()[0] - 1));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Move selection to the next button.
     *
     * @return Always true, because move is logically always possible.
     */
    private boolean moveNextPrediction() {
        int i = host.getPredictionsPage();
        if (i < host.getPredictionsSize() - 1) {
            // predictions present on next page
            final int column = host.getColumnForIndex(selectedPredictionIndex);
            final int row = host.getRowForIndex(selectedPredictionIndex);
            if (row == host.getPredictionColumnsPerRow().length - 2 &&
                    column == host.getPredictionColumnsPerRow()[row] - 1) {
                // go to next prediction page
                final MySpinKeyboardButton nextButton = host.getPredictionControlButtonWithText("*down");
                if (nextButton != null) {
                    host.doHandleButtonEventFlyin(nextButton, false);
                    selectIndex(0);
                }
            } else {
                // move to next prediction item
                selectIndex(selectedPredictionIndex + 1);
            }
        } else {
            // no further page - move to next item, stopping at the last one
            final int newIndex = Math.min(selectedPredictionIndex + 1,
                    host.getPredictionButtons().size() - 1);
            selectIndex(newIndex);
        }
        return true;
    }

    /**
     * Move selection to the previous predictions button.
     *
     * @return Always true, because the move is logically always possible.
     */
    private boolean movePreviousPrediction() {
        if (selectedPredictionIndex - 1 >= 0) {
            selectIndex(selectedPredictionIndex - 1);
        } else {
            final int currentPage = host.getPredictionsPage();
            if (currentPage > 0) {
                final MySpinKeyboardButton previousButton = host.getPredictionControlButtonWithText("*up");
                if (previousButton != null) {
                    host.doHandleButtonEventFlyin(previousButton, false);
                    int newItemFinalIndex = 0;
                    for (int i = 0; i < host.getPredictionColumnsPerRow().length - 2; i++) {
                        newItemFinalIndex += host.getPredictionColumnsPerRow()[i];
                    }
                    newItemFinalIndex += host.getPredictionColumnsPerRow()[host.getPredictionColumnsPerRow().length - 2] - 1;
                    selectIndex(newItemFinalIndex);
                }
            }
        }
        return true;
    }

    /**
     * Move selection to the row above the currently selected prediction.
     *
     * @return Always true, because the move is logically always possible.
     */
    private boolean moveUpPrediction() {
        int row = host.getRowForIndex(selectedPredictionIndex) - 1;
        if (row >= 0) {
            int rowStart = 0;
            for (int i = 0; i < row; i++) {
                rowStart += host.getPredictionColumnsPerRow()[i];
            }
            int rowEnd = rowStart + host.getPredictionColumnsPerRow()[row] - 1;
            selectIndex(findIndexInRange(selectedPredictionIndex, rowStart, rowEnd));
        } else {
            final int currentPage = host.getPredictionsPage();
            if (currentPage > 0) {
                final MySpinKeyboardButton previousButton = host.getPredictionControlButtonWithText("*up");
                if (previousButton != null) {
                    final int column = host.getColumnForIndex(selectedPredictionIndex);
                    host.doHandleButtonEventFlyin(previousButton, false);
                    int newItemFinalIndex = 0;
                    for (int i = 0; i < host.getPredictionColumnsPerRow().length - 2; i++) {
                        newItemFinalIndex += host.getPredictionColumnsPerRow()[i];
                    }
                    newItemFinalIndex += Math.min(column, host.getPredictionColumnsPerRow()[host.getPredictionColumnsPerRow().length - 2] - 1);
                    selectIndex(newItemFinalIndex);
                }
            }
        }
        return true;
    }

    @Override
    /* package */void selectIndex(final int index) {
        if (host.isShowingPrediction()) {
            if (selectedPredictionIndex > -1 && selectedPredictionIndex < host.getPredictionButtons().size()) {
                host.getPredictionButtons().get(selectedPredictionIndex).setButtonSelected(false);
            }
            selectedPredictionIndex = index;
            host.getPredictionButtons().get(selectedPredictionIndex).setButtonSelected(true);
        } else {
            if (selectedIndex > -1 && selectedIndex < host.getButtons().size()) {
                host.getButtons().get(selectedIndex).setButtonSelected(false);
            }
            selectedIndex = index;
            host.getButtons().get(selectedIndex).setButtonSelected(true);
        }
        host.invalidateKeyboard();
    }

    @Override
    public void determineLastSelectedButtonIndex(final MySpinKeyboardButton focusedButton) {
        if (host.isShowingPrediction()) {
            if (focusedButton.getText().equals("*close")) {
                // Back button, goes to the first flyin button
                setLastSelectedButtonIndex(host.getMainButtons().indexOf(host.getFlyinButtons().get(0)));
            } else if (focusedButton.getText().equals("*up") || focusedButton.getText().equals("*down")) {
                // Prediction Down/Up, keep previously determined last selected index
            } else {
                // Prediction item selected, set to the second flyin button if present, else the first
                final int i = host.getFlyinButtons().size() == 1 ? 0 : 1;
                setLastSelectedButtonIndex(host.getMainButtons().indexOf(host.getFlyinButtons().get(i)));
            }
        } else {
            setLastSelectedButtonIndex(host.getButtons().indexOf(focusedButton));
        }
    }

    /**
     * Handle every hardware key event for predictions.
     *
     * @param keyEvent the key event triggering the controller
     * @return true if the event was handled
     */
    @Override
    public boolean process(final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        boolean handled = false;
        boolean processed = false;
        if (host.isShowingPrediction()) {
            // predictions visible
            if (selectedPredictionIndex >= 0) {
                // a prediction is selected, key can be processed
                processed = true;
            } else {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // initial focus of first predictions item
                    selectIndex(0);
                    handled = true;
                }
            }
        } else {
            // main or flyin buttons visible
            if (selectedIndex >= 0) {
                // a button is selected, key can be processed
                processed = true;
            } else {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // initial focus, restoring the last selected button if still valid
                    if (lastSelectedIndex >= 0 && lastSelectedIndex < host.getButtons().size()) {
                        selectIndex(lastSelectedIndex);
                    } else {
                        if (host.isShowingFlyin()) {
                            selectIndex(host.getButtons().size() - 1);
                        } else {
                            selectIndex(1);
                        }
                    }
                    handled = true;
                }
            }
        }
        if (processed && (acceptKeys || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Avoid "hanging" buttons, when a down event but no up event occurs.
                // This avoids it till the next action.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    acceptKeys = false;
                }
                if (host.isShowingPrediction()) {
                    // Prediction is visible
                    if (selectedPredictionIndex > -1) {
                        pressedButton = host.getPredictionButtons().get(selectedPredictionIndex);
                    }
                    handled = handlePredictionKeyDown(keyCode, keyEvent);
                } else {
                    // Main or Flyin Keys are visible
                    if (host.getButtons() == null || host.getButtons().isEmpty()) {
                        return false;
                    } else {
                        if (selectedIndex > -1) {
                            pressedButton = host.getButtons().get(selectedIndex);
                        }
                        if (pressedButton != null && pressedButton.isFlyinButton()) {
                            handled = handleFlyinKeyDown(keyCode, keyEvent);
                        } else {
                            handled = handleKeyDown(keyCode, keyEvent);
                        }
                    }
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (host.isShowingPrediction()) {
                    handled = handlePredictionKeyUp(keyCode, keyEvent);
                } else if (pressedButton != null) {
                    if (pressedButton.isFlyinButton()) {
                        handled = handleFlyinKeyUp(keyCode, keyEvent);
                    } else {
                        handled = handleKeyUp(keyCode, keyEvent);
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Avoid "hanging" buttons, when a down event but no up event occurs.
                    // This re-enables it with every keypress for the enter key only.
                    acceptKeys = true;
                }
            }
        }
        return handled;
    }

    /**
     * Indicates predictions were added, selection to initial item.
     */
    @Override
    public void onPredictionsAdded() {
        selectedIndex = -1;
        lastSelectedIndex = -1;
        lastPredictionIndex = -1;
        if (host.getFlyinButtons().size() > 0) {
            host.getFlyinButtons().get(0).setButtonSelected(false);
        }
        if (!host.isTouchModeEnabled()) {
            selectIndex(0);
        }
    }

    /**
     * Indicate that predictions were dismissed, selection to first flyin button.
     */
    @Override
    public void onPredictionsDismissed() {
        selectedPredictionIndex = -1;
        focusFirstFlyinButton();
        host.invalidateKeyboard();
    }
}
