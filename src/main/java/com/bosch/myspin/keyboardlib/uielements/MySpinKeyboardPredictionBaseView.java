/*
 * Draws and drives the flyin candidate row and the paged prediction list on top of the base
 * keyboard view. addFlyin places candidate buttons in the first row until the width runs out, and
 * adds an expand button when candidates are left over. Pressing expand calls
 * processPredictionList, which builds pages of up to five lines of five columns through
 * addPredictionButtons. mPredictionsPos records the first candidate index of each page, and
 * mPredictionsPage selects the page. While the list is shown, onDraw and onTouchEvent swap the
 * prediction background and buttons into the base-class fields for the length of the super call,
 * then restore the main keyboard lists.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.resource.KeyboardResources;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusControllerFactory;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;

/**
 * Base class for keyboard views with flyin candidates and a prediction list.
 */
@SuppressWarnings("PMD.LongVariable")
public abstract class MySpinKeyboardPredictionBaseView extends MySpinKeyboardBaseView {

    /**
     * Fractions of screen width or height, dp sizes converted to pixels at use, and the grid size
     * of a prediction page.
     */
    protected static final float REL_HIDE_KEYBOARD_BUTTON_WIDTH = 0.2f;
    protected static final float REL_PREDICTION_BUTTON_WIDTH    = 0.1728763f;
    protected static final float REL_PREDICTION_BUTTON_HEIGHT   = 0.16509435f;
    protected static final float ABS_EXPAND_BUTTON_WIDTH         = 60f;
    protected static final float REL_SPACE_BETWEEN_FLYIN_BUTTONS = 0.05f;
    protected static final int PREDICTION_LINES = 5;
    protected static final int PREDICTION_BUTTONS_PER_LINE = 5;
    protected static final int PREDICTION_BUTTON_MARGIN = 1;
    protected static final int ABS_FLYIN_BUTTON_PADDING = 50;
    protected static final int ABS_FLYIN_CHAR_WIDTH = 26;
    protected static final int ABS_PREDICTIONS_START_POSITION = 105;

    protected MySpinKeyboardButton mButtonClose, mButtonUpArrow, mButtonDownArrow, mButtonPredictionEn, mButtonExpand;
    protected ArrayList<MySpinKeyboardButton> mButtonsCache;

    // predictions list
    protected int mPredictionButtonWidth, mPredictionButtonHeight;

    /**
     * First candidate index of each prediction page; index 0 is seeded on first show, and later
     * entries are appended while a page's last line is built.
     */
    protected ArrayList<Integer> mPredictionsPos = new ArrayList<>();

    /**
     * Prediction buttons followed by the close, up and down controls; this is the list drawn and
     * hit-tested while the list is shown.
     */
    protected ArrayList<MySpinKeyboardButton> mAllPredictionButtons = new ArrayList<>();

    protected  int mButtonBackground = Color.parseColor("#4C5256");
    /**
     * One dp margin converted to pixels and rounded up; twice this value is subtracted from each
     * prediction button's size so neighbours keep a gap.
     */
    protected  int mPredictionButtonMargin = (int)  Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            PREDICTION_BUTTON_MARGIN, getResources().getDisplayMetrics()));

    protected String[] mLayoutEnShift;
    protected String[] mLayout, mLayoutDigit, mLayoutDigitAlt;
    protected String[] mLayoutEn, mLayoutEnDigit, mLayoutEnDigitAlt;

    /**
     * Static, so the choice between predictive and English layouts is shared by every instance;
     * getLayout reads it and languageButtonPressed sets it back to true.
     */
    protected static boolean sPrediction = true; // Show predictions or English

    /**
     * Field initializers such as this one run only after super(...) returns, so they are not yet
     * set while the base constructor runs.
     */
    protected Drawable mPredictionBackground =
            new BitmapDrawable(getResources(), KeyboardResources.loadBitmap(getResources(),
                    33));

    protected int mFlyInCandidateOffset;

    public enum PredictionState {
        ADD,
        UPDATE,
        DISMISS
    }

    /**
     * Init the keyboard
     * @param context
     * @param width
     *            pixel width of keyboard view
     * @param height
     *            pixel height of keyboard view
     * @param layoutStyle a layout style for the keyboard
     */
    public MySpinKeyboardPredictionBaseView(Context context, final int width, final int height, final Integer layoutStyle) {
        // The focus controller is created after the base constructor finishes, so it can rely on
        // the base view being set up.
        super(context, width, height, layoutStyle);
        initFocusController();
    }

    /**
     * Init the keyboard
     * @param context
     * @param width
     *            pixel width of keyboard view
     * @param height
     *            pixel height of keyboard view
     */
    public MySpinKeyboardPredictionBaseView(Context context, final int width, final int height) {
        this(context, width, height, null);
    }

    @Override
    protected void initFocusController() {
        mKeyboardFocusController = KeyboardFocusControllerFactory.create(
                KeyboardFocusProvider.getCapability(), true, this);
    }

    @Override
    protected void placeArrowKeys() {
        // Prediction button size comes from the screen: at a width of 1000 px each of the five
        // columns is (int)(1000 × 0.1728763) = 172 px, so the controls start at 2 × padding + 860.
        final int buttonLeftPosition = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ABS_EXPAND_BUTTON_WIDTH, getResources().getDisplayMetrics());

        mPredictionButtonWidth = (int) (mScreenWidth * REL_PREDICTION_BUTTON_WIDTH);
        mPredictionButtonHeight = (int) (sRelatedKeyboardHeight / 0.76 *
                REL_PREDICTION_BUTTON_HEIGHT * mScreenHeight);
        int leftOffset = 3 * mKeyboardPaddingPx;
        int arrowButtonsWidth = 2 * mKeyboardPaddingPx;
        int divider = mScreenWidth - mKeyboardPaddingPx;
        // Midpoint between the first prediction line and the keyboard bottom; the up arrow ends
        // here and the down arrow sits one button height below it.
        int verticalMiddle = (mPredictionButtonHeight + arrowButtonsWidth + mKeyboardHeightPx) / 2;
        // The expand button uses the same first-row reference as the flyin buttons so it lines up
        // with them.
        mButtonExpand.setPosition(arrowButtonsWidth, mRowsRect[0].bottom, leftOffset, buttonLeftPosition, false);
        mButtonClose.setPosition(arrowButtonsWidth + PREDICTION_BUTTONS_PER_LINE * mPredictionButtonWidth,
                leftOffset + mPredictionButtonHeight, leftOffset, divider, false);
        mButtonUpArrow.setPosition(arrowButtonsWidth + PREDICTION_BUTTONS_PER_LINE * mPredictionButtonWidth,
                verticalMiddle, verticalMiddle - mPredictionButtonHeight, divider,
                false);
        mButtonDownArrow.setPosition(arrowButtonsWidth + PREDICTION_BUTTONS_PER_LINE * mPredictionButtonWidth,
                verticalMiddle + mPredictionButtonHeight, verticalMiddle, divider,
                false);

    }

    @Override
    protected int getResourceId(final String str) {
        if ("*flyinpushed".equals(str)) {
            return 0;
        }
        return 0;
    }

    @Override
    protected void languageButtonPressed() {
        // Flyin candidates are cleared and predictive layouts restored before the focus controller
        // and the register react to the language switch.
        removeFlyin();
        sPrediction = true;
        mKeyboardFocusController.switchKeyboard(mButtonLanguage);
        KeyboardRegister.getInstance().onLanguageButtonClick();
    }

    @Override
    protected void setButtonResources() {
        super.setButtonResources();

        // The arrows get icon state 1, the same bitmaps updatePredictionButtons uses when a page
        // move is possible.
        configureButton(mButtonExpand, "*expand", true, true, 0); // Prediction bar
        configureButton(mButtonClose, "*close", true, true, 0); // Close
        configureButton(mButtonUpArrow, "*up",
                true, true, 1); // Prediction page back
        configureButton(mButtonDownArrow, "*down", true,
                true, 1); // Prediction page forward
    }

    @Override
    protected void setButtonIcon(final MySpinKeyboardButton button, final int iconState) {
        super.setButtonIcon(button, iconState);
        // Icons are chosen from the button text; any other text only logs a warning, after the
        // base class has set its icon.
        switch (button.getText()) {
            case "*up":
                if (iconState == 1) {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 30));
                } else {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 29));
                }
                break;
            case "*down":
                if (iconState == 1) {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 28));
                } else {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 27));
                }
                break;
            case "*expand":
                button.setIcon(KeyboardResources.loadBitmap(getResources(), 32));
                break;
            case "*close":
                button.setIcon(KeyboardResources.loadBitmap(getResources(), 31));
                break;
            default:
                KbLogger.logWarning("setButtonIcon: Unpredictable tag");
                break;
        }
    }

    @Override
    public boolean doRemovePrediction() {
        processPredictionList(PredictionState.DISMISS);
        return true; // Do not process key further
    }

    protected void processPredictionList(final PredictionState state) {
        // ADD and UPDATE show the list and DISMISS hides it, while the flyin row is always shown
        // as the opposite of the list.
        mPredictionListShown = ((state == PredictionState.ADD) || (state == PredictionState.UPDATE));
        mShowFlyin = (!mPredictionListShown);
        switch (state) {
            case ADD:
                addPredictionsToView();
                mKeyboardFocusController.onPredictionsAdded();
                break;
            case UPDATE:
                addPredictionsToView();
                mKeyboardFocusController.onPredictionsUpdated();
                break;
            case DISMISS:
                // Clearing the page starts makes the next ADD begin again at page 0, because
                // addPredictionsToView reseeds an empty list.
                mPredictionsPos.clear();
                mKeyboardFocusController.onPredictionsDismissed();
                break;
            default:
                KbLogger.logWarning("processPredictionList: Unpredictable state");
        }
    }

    private void addPredictionsToView() {
        // An empty page list means the list is opening for the first time, so page 0 starting at
        // candidate 0 is recorded and the close button is released.
        if (mPredictionsPos.size() == 0) {
            mPredictionsPos.add(0);
            mPredictionsPage = 0;
            mPredictionSize = 0; // NOPMD
            mButtonClose.setButtonPressed(false); // NOPMD
        }
        addPredictionButtons();
    }

    /**
     * Handle events from flyin and prediction buttons
     * @param button
     *            the pressed button
     */
    @Override
    protected void handleButtonEventFlyin(final MySpinKeyboardButton button) {
        if ((null == button) || (button.getText() == null)) {
            return; // If unknown button pressed or nothing entered then do nothing.
        }
        final String buttonTag = button.getText();

        final int start = inputWriter.getSelectionStart();
        final int end = inputWriter.getSelectionEnd();

        // A button list saved by onTouchEvent is restored first, so the handlers below change the
        // main keyboard buttons and not the prediction list.
        if (mButtonsCache != null) {
            mButtons = mButtonsCache;
            mButtonsCache = null;
        }

        switch (buttonTag) {
            case "*expand":
                processPredictionList(PredictionState.ADD);
                break;
            case "*close":
                processPredictionList(PredictionState.DISMISS);
                break;
            case "*up":
                // Going back is ignored on the first page.
                if (mPredictionsPage != 0) {
                    mPredictionsPage--;
                    processPredictionList(PredictionState.UPDATE);
                }
                break;
            case "*down":
                handleButtonEventFlyinTagDown();
                break;
            default:
                handleButtonEventFlyinDefault(buttonTag, start, end);
                break;
        }
    }

    protected void handleButtonEventFlyinTagDown() {
        // Moves forward only if a start index for the next page was recorded. For example, with
        // mPredictionsPos = [0, 20] and page 0, 2 − 1 > 0, so page 1 is shown.
        if (mPredictionsPos.size() - 1 > mPredictionsPage) {
            mPredictionsPage++;
            processPredictionList(PredictionState.UPDATE);
        }
    }

    protected void handleButtonEventFlyinDefault(final String buttonTag,
            final int start, final int end) {
        // Any other press closes an open prediction list before the text is written.
        if (mPredictionListShown) {
            processPredictionList(PredictionState.DISMISS);
        }
        // contains matches substrings of the punctuation set. For these input types a single
        // punctuation tag such as "," is written as ", " over the range from start − 2 to end.
        if (":;,?!".contains(buttonTag)
                && ((mType == 1001) || (mType == 1002)
                    || (mType == 1003))) {
            String punction = buttonTag.substring(0, 1);
            punction = punction.concat(" ");
            inputWriter.writeText(punction, start - 2, end);
            inputWriter.setSelection(end);
        } else {
            chooseCandidate(buttonTag, start, end);
        }
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getMainButtons() {
        // While a touch is dispatched against the prediction list, the main buttons are held in
        // mButtonsCache.
        if (isShowingPrediction()) {
            return mButtonsCache;
        }
        return mButtons;
    }

    /**
     * Returns the view to its idle state: the list is hidden, the bar position, page starts,
     * prediction count and flyin offset are zeroed, flyins are removed and the input writer is
     * reset.
     */
    protected void reset() {
        mPredictionListShown = false;
        mBarPos = 0;
        mPredictionsPos.clear();
        mPredictionSize = 0;
        mFlyInCandidateOffset = 0;
        removeFlyin();
        inputWriter.reset();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The swap lasts only for the super call, so the base drawing code renders the prediction
        // page without the main lists being replaced.
        Drawable background = mBackground;
        ArrayList<MySpinKeyboardButton> buttons = mButtons;
        if (mPredictionListShown) {
            mBackground = mPredictionBackground;
            mButtons = mAllPredictionButtons;
        }
        super.onDraw(canvas);

        mBackground = background;
        mButtons = buttons;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The prediction background is resized on every layout so it fills the whole view when
        // onDraw substitutes it.
        mPredictionBackground.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // The focus controller sees every touch before the button list is swapped.
        mKeyboardFocusController.onTouchEvent(motionEvent);
        // The current list is saved so it can be restored after super handles the event, or
        // earlier by handleButtonEventFlyin.
        mButtonsCache = mButtons;
        if (mPredictionListShown) {
            mButtons = mAllPredictionButtons;
        }
        boolean result = super.onTouchEvent(motionEvent);
        // handleButtonEventFlyin may already have restored and cleared the cache during dispatch;
        // the null check avoids restoring it twice.
        if (mButtonsCache != null) {
            mButtons = mButtonsCache;
            mButtonsCache = null;
        }
        return result;
    }

    @Override
    public void hide() {
        // Prediction and flyin state is cleared before the view is hidden, so it reopens without a
        // stale list.
        reset();
        resetEventStates();
        super.hide();
    }

    @Override
    protected void loadSpecialLabels() {
        mButtonExpand = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        // The expand button is flagged as a flyin button so clearFlyinButtons removes it from
        // mButtons together with the candidates.
        mButtonExpand.setFlyinButton(true); // Prediction bar
        mButtonClose = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor()); // Close
        mButtonUpArrow = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        mButtonDownArrow = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        mButtonPredictionEn = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
    }

    @Override
    protected void loadLayouts() {
        // The layout is rebuilt and the view invalidated so the next draw uses it.
        generateKeyboardLayout();
        invalidate();
    }

    @Override
    protected void prepareDrawing() {
        mButtonPredictionEn.fitLabel();
    }

    @Override
    protected String[] getLayout(final int type) {
        // Each type picks a predictive layout when sPrediction is true and an English counterpart
        // otherwise; types 1002 and 1003 share one pair.
        switch (type) {
            case 1002:
            case 1003:
                return sPrediction ? mLayout : mLayoutEnShift;
            case 1004:
                return sPrediction ? mLayoutDigit : mLayoutEnDigit;
            case 1005:
                return sPrediction ? mLayoutDigitAlt : mLayoutEnDigitAlt;
            default:
                return sPrediction ? mLayout : mLayoutEn;
        }
    }

    protected void addFlyin(final ArrayList<String> newCandidates) {
        clearFlyinButtons();

        // An empty candidate list leaves the row cleared and hidden.
        if (newCandidates.size() == 0) {
            mShowFlyin = false;
            return;
        }

        final Resources res = getContext().getResources();
        // Width left for candidates is the screen minus the reserved right fraction and the start
        // offset. At 1000 px and density 1: 1000 − 200 − 105 = 695. A five-letter word needs 50 +
        // 5 × 26 = 180, so three fit and the fourth (180 > 155) stops the loop.
        int buttonLeftLimit = (int) (mScreenWidth * REL_HIDE_KEYBOARD_BUTTON_WIDTH);
        int fly_in_button_padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ABS_FLYIN_BUTTON_PADDING, res.getDisplayMetrics());
        int fly_in_char_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ABS_FLYIN_CHAR_WIDTH, res.getDisplayMetrics());
        // Gap before each candidate: (int)(50 dp × 0.05), which is 2 px at density 1.
        int fly_in_button_space = (int) (fly_in_button_padding * REL_SPACE_BETWEEN_FLYIN_BUTTONS);
        // the leftmost position of buttons
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ABS_PREDICTIONS_START_POSITION,
                res.getDisplayMetrics());

        // width still available for flyin buttons
        int canUse = mScreenWidth;
        canUse -= buttonLeftLimit;
        canUse -= left;

        int i = 0;
        // Candidates are taken from mFlyInCandidateOffset onward, and placement stops at the first
        // one that does not fit, even if shorter ones follow.
        for (; i < newCandidates.size() - mFlyInCandidateOffset; i++) {
            String str = newCandidates.get(i + mFlyInCandidateOffset);
            int needed = fly_in_button_padding + str.length() * fly_in_char_width;
            if (needed > canUse)
                break;

            mButtonFlyin = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
            // Each button gets new Drawable instances from the shared constant state, so pressed
            // or selected state on one button does not show on the others.
            final Drawable.ConstantState flyinButtonNormalState = mBtnBackgroundFlyin.getConstantState();
            mButtonFlyin.setBackground(flyinButtonNormalState != null ?
                    flyinButtonNormalState.newDrawable() : null);
            final Drawable.ConstantState flyinButtonPressedState = mBtnBackgroundFlyinPressed.getConstantState();
            mButtonFlyin.setBackgroundPressed(flyinButtonPressedState != null ?
                    flyinButtonPressedState.newDrawable() : null);
            mButtonFlyin.setBackgroundSelectedPressed(flyinButtonPressedState != null ?
                    flyinButtonPressedState.newDrawable() : null);
            mButtonFlyin.setText(str);
            mButtonFlyin.setFlyinButton(true); // Flyin button
            highlightPreviewedCandidate(mButtonFlyin, str);
            canUse -= fly_in_button_padding + str.length() * fly_in_char_width;
            mButtonFlyin.setPosition(left + fly_in_button_space, mRowsRect[0].bottom,
                    mRowsRect[0].height(), fly_in_button_padding
                    + str.length() * fly_in_char_width, true);
            mFlyinButtons.add(mButtonFlyin);
            // The next candidate starts at this button's right edge plus the gap.
            left = mButtonFlyin.getPosition().right;
        }
        // i counts buttons placed from the offset, so the expand button is prepended whenever
        // fewer than the full list size were placed.
        if (i < newCandidates.size()) {
            mFlyinButtons.add(0, mButtonExpand);
        }
        mButtons.addAll(mFlyinButtons);
        setButtonTextSize();
        // The focus controller is told of an update if the row was already visible, otherwise of a
        // new row.
        if (mShowFlyin) {
            mKeyboardFocusController.onFlyinUpdated();
        } else {
            mShowFlyin = true;
            mKeyboardFocusController.onFlyinAdded();
        }
    }

    protected void highlightPreviewedCandidate(final MySpinKeyboardButton button, final String str) {
    }

    protected void clearFlyinButtons() {
        mFlyinButtons.clear();
        mButtonExpand.setButtonSelected(false);
        // Now we should remove buttons from mButtons
        ArrayList<MySpinKeyboardButton> lToRemove = new ArrayList<>();
        // Flyin buttons are gathered first and removed afterwards, because removing from mButtons
        // while iterating over it would throw ConcurrentModificationException.
        for (MySpinKeyboardButton var : mButtons) {
            if (var.isFlyinButton()) {
                var.setButtonSelected(false);
                lToRemove.add(var);
            }
        }
        mButtons.removeAll(lToRemove);
    }

    protected void addPredictionButtons(final ArrayList<String> prediction) {
        mPredictionButtons.clear();
        mPredictionControlButtons.clear();
        mAllPredictionButtons.clear();

        // Per-row column counts are zeroed because the page is rebuilt from scratch.
        for (int q = 0; q < mPredictionColumnPerRow.length; ++q) {
            mPredictionColumnPerRow[q] = 0;
        }

        int xoffset = 2 * mKeyboardPaddingPx;
        // The first prediction line starts one button height below the top padding, at the same
        // height as the close button.
        int yoffset = 3 * mKeyboardPaddingPx + mPredictionButtonHeight;

        // Building starts at the recorded first candidate of the current page and goes on until
        // five lines are filled or the candidates run out.
        int currentPredEnd = mPredictionsPos.get(mPredictionsPage);
        for (int i = 0; i < PREDICTION_LINES && currentPredEnd < prediction.size(); i++) {

            int[] widthCoeffs =
                    new int[] {1, 1, 1, 1, 1};
            // The subclass may widen buttons: each coefficient is the number of columns the next
            // button spans, so {2,1,1,1,1} gives a line of four buttons.
            checkLengthOfPredictionButtons(widthCoeffs, prediction, currentPredEnd);
            int currentButtonRelPosX = 0;

            int j = 0;
            while (j < PREDICTION_BUTTONS_PER_LINE && currentPredEnd < prediction.size()) {

                String curPrediction = prediction.get(currentPredEnd);
                // On the last line of the newest known page, the index of its first candidate is
                // recorded as the next page's start. With five one-column buttons per line that
                // index is 20, so the fifth line is shown again at the top of the next page.
                if (i == PREDICTION_LINES - 1 && j == 0 &&
                        mPredictionsPos.size() == mPredictionsPage + 1) {
                    mPredictionsPos.add(currentPredEnd);
                }
                MySpinKeyboardButton key = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());

                key.setBackground(mButtonBackground);
                key.setBackgroundPressed(new ColorDrawable(-15132391));
                key.setBackgroundSelectedPressed(new ColorDrawable(-15132391));
                key.setText(curPrediction);
                key.setPredictionButton(true);
                key.setSpecialKey(true);
                key.setTextSize(mTextSize);
                key.setRightPadding(mButtonPaddingPx);
                key.setPosition(xoffset + j * mPredictionButtonWidth, yoffset + i * mPredictionButtonHeight, mPredictionButtonHeight - 2 * mPredictionButtonMargin,
                        mPredictionButtonWidth * widthCoeffs[currentButtonRelPosX] - 2 * mPredictionButtonMargin, true);
                mAllPredictionButtons.add(key);
                // j advances by the span of the button just placed, while currentButtonRelPosX
                // counts buttons on this line.
                j += widthCoeffs[currentButtonRelPosX];
                currentButtonRelPosX++;
                currentPredEnd++;
                mPredictionColumnPerRow[i]++;
            }
        }
        updatePredictionButtons();
        // The recorded page count is kept in mPredictionSize.
        mPredictionSize = mPredictionsPos.size();
    }

    protected void  updatePredictionButtons() {
        if (mPredictionsPage > 0) { // If we do not watch first page of prediction - "back" button is active
            mButtonUpArrow.setIcon(
                    KeyboardResources.loadBitmap(getResources(), 30));
        } else {
            mButtonUpArrow.setIcon(
                    KeyboardResources.loadBitmap(getResources(),
                            29));
        }
        // Down is active only when a start index past the current page has been recorded.
        if (mPredictionsPos.size() > mPredictionsPage + 1) {
            // If we can show another page of prediction - "next" button is active
            mButtonDownArrow.setIcon(
                    KeyboardResources.loadBitmap(getResources(),
                            28));
        } else {
            mButtonDownArrow.setIcon(
                    KeyboardResources.loadBitmap(getResources(),
                            27));
        }

        // Order matters: the candidate buttons are copied before the controls are appended, so
        // mAllPredictionButtons ends as candidates followed by close, up and down.
        mPredictionButtons.addAll(mAllPredictionButtons);

        // add control
        mPredictionControlButtons.add(mButtonClose);
        mPredictionControlButtons.add(mButtonUpArrow);
        mPredictionControlButtons.add(mButtonDownArrow);

        // Add to all buttons
        mAllPredictionButtons.addAll(mPredictionControlButtons);
    }

    protected abstract void addPredictionButtons();

    @Override
    protected abstract void addFlyin();

    protected abstract void checkLengthOfPredictionButtons(int[] coeffs, ArrayList<String> prediction, int currentPredEnd);

    /**
     * choose candidate
     * @param buttonTag
     * @param start
     * @param end
     */
    protected abstract void chooseCandidate(String buttonTag, int start, int end);

    @Override
    public void onDismiss() {
        mKeyboardFocusController.reset();
    }

    @Override
    public boolean doRemoveFlyin() {
        return false; // By default do nothing
    }
}
