/*
 * One key of a keyboard view: its text (special keys start with '*'), place, backgrounds, optional
 * icon and its pressed and selected (focus) states. It draws itself: the background for its
 * state, the icon or the label, and a frame in the focus colour while selected.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Setters only store values and nothing redraws by itself: the owner calls draw again, and
 * fitLabel again after text, size, padding or position change, or the label may not fit.
 */
public class MySpinKeyboardButton {

    /**
     * One paint serves both the label and the focus frame, so draw sets style, colour and size
     * again before each of those uses.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusColor;
    private final Rect position = new Rect();
    private String text;
    private Bitmap icon;
    private Drawable background, backgroundPressed, backgroundSelectedPressed;
    private boolean pressed, selected, flyinButton, predictionButton, specialKey;
    /**
     * Starts at 20 and fitLabel lowers it in place; it never grows back unless setTextSize is
     * called again.
     */
    private float textSize = 20f;
    /**
     * Pixels kept free at the right edge: fitLabel fits the label into the width minus this, and
     * draw moves the label's centre left by half of it.
     */
    private int rightPadding;

    public MySpinKeyboardButton(final Typeface typeface, final int focusColor) {
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        this.focusColor = focusColor;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setIcon(final Bitmap icon) {
        this.icon = icon;
    }

    public void setBackground(final Drawable background) {
        this.background = background;
    }

    public void setBackground(final int color) {
        this.background = new ColorDrawable(color);
    }

    public void setBackgroundPressed(final Drawable background) {
        this.backgroundPressed = background;
    }

    public void setBackgroundSelectedPressed(final Drawable background) {
        this.backgroundSelectedPressed = background;
    }

    public void setButtonPressed(final boolean pressed) {
        this.pressed = pressed;
    }

    public void setButtonSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isButtonSelected() {
        return selected;
    }

    public void setFlyinButton(final boolean flyinButton) {
        this.flyinButton = flyinButton;
    }

    public boolean isFlyinButton() {
        return flyinButton;
    }

    public void setPredictionButton(final boolean predictionButton) {
        this.predictionButton = predictionButton;
    }

    public void setSpecialKey(final boolean specialKey) {
        this.specialKey = specialKey;
    }

    public void setTextSize(final float textSize) {
        this.textSize = textSize;
    }

    public void setRightPadding(final int rightPadding) {
        this.rightPadding = rightPadding;
    }

    /**
     * Places the button. With sized set, c and d are its height and width; otherwise they are its
     * top and right edges.
     */
    public void setPosition(final int left, final int bottom, final int c, final int d, final boolean sized) {
        if (sized) {
            // Example: left 10, bottom 100, c 40, d 60 gives the rect left 10, top 60, right 70,
            // bottom 100.
            position.set(left, bottom - c, left + d, bottom);
        } else {
            position.set(left, c, d, bottom);
        }
    }

    public Rect getPosition() {
        return position;
    }

    /**
     * Called only after text was checked for null; a lone "*" is shown unchanged because of the
     * length test.
     */
    private String getLabel() {
        // special keys show their tag without the '*', e.g. "*space" as "space"
        return specialKey && text.length() > 1 && text.startsWith("*") ? text.substring(1) : text;
    }

    /**
     * Shrinks the text size until the label fits the button's width.
     */
    public void fitLabel() {
        if (text == null) {
            return;
        }
        paint.setTextSize(textSize);
        // Steps down one size unit at a time and stops at 1 even if the label still does not fit.
        // Example: width 100 and padding 10 leave 90 px, so a label measuring 110 px at size 20
        // shrinks until it measures 90 or less.
        while (textSize > 1 && paint.measureText(getLabel()) > position.width() - rightPadding) {
            paint.setTextSize(--textSize);
        }
    }

    public void draw(final Canvas canvas) {
        // Pressed and selected uses the selected-pressed drawable and pressed alone uses the
        // pressed one. A state drawable that was never set falls back to the normal background.
        Drawable drawable = pressed ? (selected ? backgroundSelectedPressed : backgroundPressed) : background;
        if (drawable == null) {
            drawable = background;
        }
        if (drawable != null) {
            drawable.setBounds(position);
            drawable.draw(canvas);
        }
        if (icon != null) {
            // An icon takes the place of the label: it is centred in the rect and no text is
            // drawn.
            canvas.drawBitmap(icon, position.centerX() - icon.getWidth() / 2f,
                    position.centerY() - icon.getHeight() / 2f, null);
        } else if (text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(predictionButton || flyinButton ? Color.WHITE : Color.LTGRAY);
            paint.setTextSize(textSize);
            // The baseline lies a third of the text size below the centre so the glyphs look
            // vertically centred.
            canvas.drawText(getLabel(), position.centerX() - rightPadding / 2f,
                    position.centerY() + textSize / 3, paint);
        }
        // Drawn last, with a 3 px stroke, so the frame lies on top of the background and the
        // label.
        if (selected) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(focusColor);
            canvas.drawRect(position, paint);
        }
    }
}
