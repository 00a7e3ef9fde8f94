/*
 * Holds one centered, half-transparent white message line that stays hidden until the
 * configuration enables a message. For landscape it rotates the whole layout by -90 degrees and
 * shifts it along the long screen side. applyOrientation reads the layout params, so it must run
 * after the view has been added to a parent.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

final class RotatingLabel extends RelativeLayout {
    private final TextView messageView;
    /**
     * Long screen side in pixels, fixed at construction and used to centre the rotated layout.
     */
    private final int maxSide;

    RotatingLabel(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxSide = Math.max(metrics.heightPixels, metrics.widthPixels);
        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        int listMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setAlpha(0.5f);
        messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        layoutParams.leftMargin = sideMargin;
        layoutParams.rightMargin = sideMargin;
        layoutParams.topMargin = listMargin;
        layoutParams.bottomMargin = listMargin;
        messageView.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE keeps the text's layout space while no message is shown.
        messageView.setVisibility(INVISIBLE);
        addView(messageView);
    }

    final void applyConfiguration(ConnectedScreenConfiguration configuration, Typeface typeface) {
        messageView.setTypeface(typeface);

        // A disabled message leaves the view as it was; this method never hides text that is
        // already shown.
        if (configuration.isMessageEnabled()) { // show a message in the keyboard
            messageView.setText(configuration.getMessage());
            messageView.setVisibility(VISIBLE);
        }
    }

    final void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRotation(-90.0f);
            // The shift is half the long side minus half the layout height; for example, 1920 and
            // 400 give 760 pixels. Each branch shifts one axis and resets the other translation
            // to zero.
            setTranslationX(maxSide * 0.5f - getLayoutParams().height * 0.5f);
            setTranslationY(0.0f);
        } else { // ORIENTATION_PORTRAIT
            setRotation(0.0f);
            setTranslationX(0.0f);
            setTranslationY(maxSide * 0.5f - getLayoutParams().height * 0.5f);
        }
    }
}
