/*
 * Base keyboard view. It lays the rows of the current layout (getLayout(mType), one string per
 * row, keys split by spaces) under a top bar that holds the hide button and the flyin candidates,
 * draws the buttons, takes touches and key events (the latter through its focus controller, for
 * which it is the KeyboardFocusHost) and writes the keys into its EditTextInputWriter. Special
 * keys start with '*': *hide, *lang, *shift, *123, *alt, *abc, *enter, *del and *space.
 * Types: 1001 letters, 1002 shift, 1003 caps, 1004 digits, 1005 other signs.
 * A subclass sets its layouts and then calls initKeyboard.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.bosch.myspin.keyboardlib.resource.KeyboardResources;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusController;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusControllerFactory;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusHost;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;
import java.util.Locale;

public abstract class MySpinKeyboardBaseView extends View implements KeyboardFocusHost {

    /** Share of the screen height the keyboard takes. */
    protected static float sRelatedKeyboardHeight = 0.76f;

    /**
     * Every key goes into the edit text through this writer. It is final and protected, and
     * LayoutProviderKeyboard reaches it directly to attach or release the edit text.
     */
    protected final EditTextInputWriter inputWriter = new EditTextInputWriter();
    protected KeyboardFocusController mKeyboardFocusController;
    protected Typeface mKeyboardTypeface = Typeface.DEFAULT;
    protected int mFocusColor = Color.BLUE;

    protected ArrayList<MySpinKeyboardButton> mButtons = new ArrayList<>();
    protected ArrayList<MySpinKeyboardButton> mFlyinButtons = new ArrayList<>();
    protected ArrayList<MySpinKeyboardButton> mPredictionButtons = new ArrayList<>();
    protected ArrayList<MySpinKeyboardButton> mPredictionControlButtons = new ArrayList<>();
    /**
     * mButtonLanguage is set only when a built row holds "*lang"; a layout without that key leaves
     * the button from an earlier layout in place.
     */
    protected MySpinKeyboardButton mButtonFlyin, mButtonLanguage, mButtonHide;
    /** Prediction items per row: five lines and the row below them. */
    protected int[] mPredictionColumnPerRow = new int[6];
    /**
     * Both hold one entry per row, row 0 being the top bar. They stay empty until
     * generateKeyboardLayout runs and are replaced on every rebuild.
     */
    protected int[] mColumnsPerRow = new int[0];
    protected Rect[] mRowsRect = new Rect[0];

    protected int mScreenWidth, mScreenHeight, mKeyboardHeightPx, mKeyboardPaddingPx, mButtonPaddingPx;
    protected float mTextSize;
    protected int mType;
    protected int mBarPos;
    protected int mPredictionsPage, mPredictionSize;
    protected boolean mPredictionListShown, mShowFlyin;
    protected boolean mLanguageButtonEnabled = true;

    protected Drawable mBackground = new ColorDrawable(Color.BLACK);
    protected Drawable mBtnBackgroundFlyin = new ColorDrawable(Color.DKGRAY);
    protected Drawable mBtnBackgroundFlyinPressed = new ColorDrawable(Color.GRAY);

    public MySpinKeyboardBaseView(Context context, final int width, final int height, final Integer layoutStyle) {
        super(context);
        mScreenWidth = width;
        mScreenHeight = height;
        mKeyboardHeightPx = height;
        // 4 dp in pixels at the display density, and the button padding is half of that: at
        // density 2.0 these are 8 px and 4 px.
        mKeyboardPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mButtonPaddingPx = mKeyboardPaddingPx / 2;
        // A null style starts on letters (1001).
        mType = layoutStyle != null ? layoutStyle : 1001;
        // Built here, before the subclass has set its layouts or colour; the factory gets this
        // view as its host.
        initFocusController();
    }

    /**
     * Builds the buttons; called by the subclass once its layouts are set.
     */
    protected void initKeyboard() {
        // Created here rather than in the constructor so that it takes the colour the subclass
        // set. It must exist before setButtonResources configures it, and loadLayouts runs last.
        mButtonHide = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        loadSpecialLabels();
        setButtonResources();
        loadLayouts();
    }

    protected void initFocusController() {
        mKeyboardFocusController = KeyboardFocusControllerFactory.create(
                KeyboardFocusProvider.getCapability(), false, this);
    }

    protected int getFocusColor() {
        return mFocusColor;
    }

    protected abstract String[] getLayout(int type);

    protected abstract void loadSpecialLabels();

    protected abstract void loadLayouts();

    protected abstract void addFlyin();

    protected abstract void placeArrowKeys();

    protected abstract void prepareDrawing();

    protected abstract void languageButtonPressed();

    protected abstract void handleButtonEventFlyin(MySpinKeyboardButton button);

    /**
     * 0 means no icon, and setButtonIcon then skips the load, so the base class gives text-only
     * keys.
     */
    protected int getResourceId(final String str) {
        return 0;
    }

    protected void setButtonResources() {
        configureButton(mButtonHide, "*hide", true, true, 0);
    }

    protected void configureButton(final MySpinKeyboardButton button, final String text,
            final boolean specialKey, final boolean withIcon, final int iconState) {
        button.setText(text);
        button.setSpecialKey(specialKey);
        if (withIcon) {
            setButtonIcon(button, iconState);
        }
    }

    protected void setButtonIcon(final MySpinKeyboardButton button, final int iconState) {
        final int id = getResourceId(button.getText());
        if (id != 0) {
            button.setIcon(KeyboardResources.loadBitmap(getResources(), id));
        }
    }

    /**
     * Lays out the top bar and the rows of the current layout; flyins are dropped.
     */
    protected void generateKeyboardLayout() {
        // One row more than the layout has, for the top bar. The height minus top and bottom
        // padding is split evenly with integer division. Example: height 400, padding 8 and four
        // layout rows give rows = 5 and rowHeight = 384 / 5 = 76, leaving 4 px unused, and a text
        // size of 38.
        final String[] layout = getLayout(mType);
        final int rows = layout.length + 1;
        final int rowHeight = (mKeyboardHeightPx - 2 * mKeyboardPaddingPx) / rows;
        mRowsRect = new Rect[rows];
        mColumnsPerRow = new int[rows];
        for (int r = 0; r < rows; r++) {
            mRowsRect[r] = new Rect(mKeyboardPaddingPx, mKeyboardPaddingPx + r * rowHeight,
                    mScreenWidth - mKeyboardPaddingPx, mKeyboardPaddingPx + (r + 1) * rowHeight);
        }
        mTextSize = rowHeight / 2f;
        // A new list is assigned rather than the old one cleared, so a list obtained earlier from
        // getButtons keeps the old keys.
        mButtons = new ArrayList<>();
        // Flyins are dropped here and none are shown until addFlyin runs again, which is the state
        // after each mode key.
        mFlyinButtons.clear();
        mShowFlyin = false;
        mButtonHide.setPosition(mScreenWidth * 4 / 5, mRowsRect[0].bottom, mRowsRect[0].top,
                mRowsRect[0].right, false);
        // The hide button is always at index 0 and alone in row 0.
        mButtons.add(mButtonHide);
        mColumnsPerRow[0] = 1;
        for (int r = 1; r < rows; r++) {
            // Cell width is the row width divided by the key count, rounded down. Example: a 784
            // px row with ten keys gives 78 px cells and 70 px wide keys after 4 px padding on
            // each side, with 4 px left over at the right.
            final String[] keys = layout[r - 1].split(" ");
            final int keyWidth = mRowsRect[r].width() / keys.length;
            for (int k = 0; k < keys.length; k++) {
                final MySpinKeyboardButton key = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
                // A token is special only when it is longer than one character and starts with
                // '*', so "*" alone is typed; only special keys look up an icon.
                final boolean special = keys[k].length() > 1 && keys[k].startsWith("*");
                configureButton(key, keys[k], special, special, 0);
                key.setBackground(new ColorDrawable(Color.DKGRAY));
                key.setBackgroundPressed(new ColorDrawable(Color.GRAY));
                key.setBackgroundSelectedPressed(new ColorDrawable(Color.GRAY));
                key.setPosition(mRowsRect[r].left + k * keyWidth + mButtonPaddingPx, mRowsRect[r].bottom - mButtonPaddingPx,
                        rowHeight - 2 * mButtonPaddingPx, keyWidth - 2 * mButtonPaddingPx, true);
                if ("*lang".equals(keys[k])) {
                    mButtonLanguage = key;
                }
                mButtons.add(key);
            }
            mColumnsPerRow[r] = keys.length;
        }
        // Text size is set last so that keys added by placeArrowKeys get it as well.
        placeArrowKeys();
        setButtonTextSize();
    }

    protected void setButtonTextSize() {
        for (MySpinKeyboardButton button : mButtons) {
            button.setTextSize(mTextSize);
        }
    }

    /**
     * Every type change rebuilds all keys and drops the flyins.
     */
    private void setType(final int type) {
        mType = type;
        generateKeyboardLayout();
        // the keys were rebuilt: the controller marks its selection on the new ones
        mKeyboardFocusController.onFlyinUpdated();
    }

    /**
     * Acts on a released main key.
     */
    protected void handleButtonEvent(final MySpinKeyboardButton button) {
        final String tag = button.getText();
        // Not final: *del moves it back to take the character before a collapsed cursor.
        int start = inputWriter.getSelectionStart();
        final int end = inputWriter.getSelectionEnd();
        switch (tag) {
            // Mode and action keys return early and skip the flyin refresh at the end.
            case "*hide":
                KeyboardRegister.getInstance().onHideRequest();
                return;
            case "*lang":
                if (mLanguageButtonEnabled) {
                    languageButtonPressed();
                }
                return;
            case "*shift":
                // Toggles only between 1001 and 1002; from any other type it goes to 1001.
                setType(mType == 1001 ? 1002 : 1001);
                return;
            case "*123":
                setType(1004);
                return;
            case "*alt":
                setType(1005);
                return;
            case "*abc":
                setType(1001);
                return;
            case "*enter":
                // Passes just the action bits of the edit text's imeOptions, such as
                // IME_ACTION_DONE, without the flag bits.
                inputWriter.onEditorAction(inputWriter.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                return;
            case "*del":
                // With no selection, the character before the cursor is deleted, and nothing at
                // position 0; a selection is deleted whole. Example: "abc" with start = end = 3
                // becomes start 2, writes "" over 2..3 and leaves "ab" with the cursor at 2.
                if (start == end && start > 0) {
                    start--;
                }
                if (start < end) {
                    inputWriter.writeText("", start, end);
                    inputWriter.setSelection(start);
                }
                break;
            default:
                String text = "*space".equals(tag) ? " " : tag;
                // Upper-cased with the default locale for shift and caps; digits and signs are
                // left as they are.
                if (mType == 1002 || mType == 1003) {
                    text = text.toUpperCase(Locale.getDefault());
                }
                inputWriter.writeText(text, start, end);
                inputWriter.setSelection(start + text.length());
                // Shift holds for one character, then falls back to letters; caps (1003) stays.
                if (mType == 1002) {
                    setType(1001);
                }
                break;
        }
        // After typing or deleting, the candidates are rebuilt for the new character before the
        // cursor.
        addFlyin();
        invalidate();
    }

    protected void removeFlyin() {
        // Deselected first so that no removed flyin stays marked as selected.
        for (MySpinKeyboardButton button : mFlyinButtons) {
            button.setButtonSelected(false);
        }
        mButtons.removeAll(mFlyinButtons);
        mFlyinButtons.clear();
        mShowFlyin = false;
    }

    protected void resetEventStates() {
        for (MySpinKeyboardButton button : mButtons) {
            button.setButtonPressed(false);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        // Hiding also resets the focus controller.
        onDismiss();
    }

    public void onDismiss() {
        mKeyboardFocusController.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the size given at construction, whatever the parent's measure specs are.
        setMeasuredDimension(mScreenWidth, mScreenHeight);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The subclass hook runs first. Buttons are drawn in list order, so flyins at the end of
        // mButtons are drawn over the keys.
        prepareDrawing();
        mBackground.setBounds(0, 0, getWidth(), getHeight());
        mBackground.draw(canvas);
        for (MySpinKeyboardButton button : mButtons) {
            button.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        MySpinKeyboardButton touched = null;
        // The last button whose rectangle holds the touch wins, so where rectangles overlap, a
        // later button such as a flyin takes the touch.
        for (MySpinKeyboardButton button : mButtons) {
            if (button.getPosition().contains((int) event.getX(), (int) event.getY())) {
                touched = button;
            }
        }
        final int action = event.getActionMasked();
        // Up and cancel clear every pressed state before the button acts, so the released key is
        // drawn unpressed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetEventStates();
        }
        // A button acts only on release, on whichever button is under the finger at that moment; a
        // move only redraws.
        if (touched != null && action == MotionEvent.ACTION_DOWN) {
            touched.setButtonPressed(true);
        } else if (touched != null && action == MotionEvent.ACTION_UP) {
            mKeyboardFocusController.determineLastSelectedButtonIndex(touched);
            // While the prediction list is shown, every touched button goes to the flyin handler.
            if (mPredictionListShown || touched.isFlyinButton()) {
                handleButtonEventFlyin(touched);
            } else {
                handleButtonEvent(touched);
            }
        }
        invalidate();
        // Every touch event is consumed, even outside the buttons.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // The focus controller sees key events first; those it does not take go to the normal View
        // dispatch.
        return mKeyboardFocusController.process(event) || super.dispatchKeyEvent(event);
    }

    // KeyboardFocusHost

    @Override
    public ArrayList<MySpinKeyboardButton> getButtons() {
        return mButtons;
    }

    /**
     * The same list as getButtons, flyins included.
     */
    @Override
    public ArrayList<MySpinKeyboardButton> getMainButtons() {
        return mButtons;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getFlyinButtons() {
        return mFlyinButtons;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getPredictionButtons() {
        return mPredictionButtons;
    }

    @Override
    public boolean isShowingPrediction() {
        return mPredictionListShown;
    }

    @Override
    public boolean isShowingFlyin() {
        return mShowFlyin;
    }

    @Override
    public void invalidateKeyboard() {
        invalidate();
    }

    @Override
    public boolean isTouchModeEnabled() {
        return inputWriter.isTouchMode(getContext());
    }

    @Override
    public int getPredictionsPage() {
        return mPredictionsPage;
    }

    @Override
    public int getPredictionsSize() {
        return mPredictionSize;
    }

    @Override
    public MySpinKeyboardButton getPredictionControlButtonWithText(final String text) {
        for (MySpinKeyboardButton button : mPredictionControlButtons) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    @Override
    public int[] getPredictionColumnsPerRow() {
        return mPredictionColumnPerRow;
    }

    @Override
    public String getFlyinChars() {
        return "*flyin";
    }

    @Override
    public int[] getColumnsPerRow() {
        return mColumnsPerRow;
    }

    /**
     * Flyin buttons, kept at the end of mButtons, belong to the top row.
     */
    @Override
    public int getRowForIndex(final int index) {
        // Flyin buttons count as row 0 whatever their index, unless the prediction list is shown.
        if (!mPredictionListShown && index >= 0 && index < mButtons.size() && mButtons.get(index).isFlyinButton()) {
            return 0;
        }
        // Rows are found from running totals. Example: with mColumnsPerRow {1, 10, 9, 9, 5}, index
        // 0 is row 0, indices 1 to 10 are row 1 and 11 to 19 are row 2. An index past the total
        // gives the last row.
        final int[] columns = mPredictionListShown ? mPredictionColumnPerRow : mColumnsPerRow;
        int rowEnd = 0;
        for (int row = 0; row < columns.length; row++) {
            rowEnd += columns[row];
            if (index < rowEnd) {
                return row;
            }
        }
        return columns.length - 1;
    }

    @Override
    public int getColumnForIndex(final int index) {
        final int[] columns = mPredictionListShown ? mPredictionColumnPerRow : mColumnsPerRow;
        // The column is the index minus the buttons in earlier rows: index 12 is in row 2, which
        // starts at 11, so it is column 1. A flyin, being row 0, gets its full index in mButtons.
        final int row = getRowForIndex(index);
        int rowStart = 0;
        for (int i = 0; i < row; i++) {
            rowStart += columns[i];
        }
        return index - rowStart;
    }

    @Override
    public boolean doRemovePrediction() {
        // Predictions are never removed here, while doRemoveFlyin always removes the flyins and
        // reports true.
        return false;
    }

    @Override
    public boolean doRemoveFlyin() {
        removeFlyin();
        return true;
    }

    @Override
    public void doHandleButtonEventFlyin(final MySpinKeyboardButton focusedButton, final boolean pressed) {
        // Acts only on release; a press only redraws.
        if (!pressed) {
            handleButtonEventFlyin(focusedButton);
        }
        invalidate();
    }

    @Override
    public void doHandleButtonUpEvent(final MySpinKeyboardButton focusedButton) {
        // Unlike a touch, this neither resets pressed states nor checks the prediction list before
        // handling the key.
        handleButtonEvent(focusedButton);
    }

    @Override
    public void doHandleButtonDownEvent(final MySpinKeyboardButton focusedButton) {
        // the pressed state is drawn; the key acts on release
        invalidate();
    }
}
