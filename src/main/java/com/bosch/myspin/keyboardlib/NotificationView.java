/*
 * Draws a vertical stack of title, optional subtitle, icon and detail text, and keeps it moving.
 * After show(), every 10 seconds it fades out over 1.5 seconds, jumps to a random offset on screen
 * and fades back in. Construction fixes sizes from the display metrics. applyConfiguration must
 * run next to add the icon and set texts, typeface and flags. show and cancelFade start and stop
 * the cycle, and all positions are translations relative to the view's laid-out place.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

final class NotificationView extends LinearLayout {
    /**
     * Subtitle and detail switch between these two greys; the title always stays white.
     */
    private static final int dimTextColor = Color.rgb(77, 77, 77), brightTextColor = Color.rgb(100, 100, 100);
    final Context context;
    /**
     * Long and short screen sides in pixels, taken once here and not updated when the display
     * rotates.
     */
    final int maxSide, minSide;
    private final int textWidth, margin;
    private TextView titleView, subtitleView, detailView;
    private boolean repeating, showSubtitle;
    /**
     * Vertical space kept clear below the view when picking a random position. It is 100dp until
     * applyConfiguration zeroes it for a disabled message, and once zeroed it stays zero on later
     * calls.
     */
    int bottomOffset;
    /**
     * Lets the nested anonymous Runnable and listener refer to this view without a qualified this.
     */
    private final NotificationView owner = this;

    NotificationView(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxSide = Math.max(metrics.heightPixels, metrics.widthPixels);
        minSide = Math.min(metrics.heightPixels, metrics.widthPixels);
        bottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
        // The text column is half the short side, capped at 220dp. On a 1080-pixel-wide screen at
        // density 3, min(540, 660) gives 540 pixels.
        textWidth = Math.min((int) (minSide * 0.5f), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, metrics));
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);

        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        // One params object is shared by all three text views, so they get the same width and the
        // same 5dp bottom gap.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        layoutParams.gravity = Gravity.CENTER;

        titleView = new TextView(context);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);

        subtitleView = new TextView(context);
        subtitleView.setBackgroundColor(Color.TRANSPARENT);
        subtitleView.setLayoutParams(layoutParams);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColor(dimTextColor);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        detailView = new TextView(context);
        detailView.setBackgroundColor(Color.TRANSPARENT);
        detailView.setLayoutParams(layoutParams);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextColor(dimTextColor);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Child order is title, subtitle, detail; applyConfiguration later inserts the icon at
        // index 2, just before detail.
        addView(titleView);
        addView(subtitleView);
        addView(detailView);
    }

    final void applyConfiguration(ConnectedScreenConfiguration connectedScreenConfiguration, String encryptionDetail, Typeface typeface) {
        View view; // view that shows the icon

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A RemoteViews icon keeps wrap_content height, while the fallback bitmap gets a square
        // textWidth box.
        if (connectedScreenConfiguration.getIconRemoteViews() != null) { // RemoteViews apply icon
            view = connectedScreenConfiguration.getIconRemoteViews().apply(context.getApplicationContext(), this);
        } else { // fall back to default icon
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapLoader.loadBitmap(context.getResources(), 0)));
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            layoutParams = new LinearLayout.LayoutParams(textWidth,textWidth);
            view = icon;
        }

        layoutParams.setMargins(0, margin, 0, margin);
        view.setLayoutParams(layoutParams);
        // Each call inserts a new icon view, so calling this again stacks another icon.
        addView(view, 2);

        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);
        detailView.setTypeface(typeface);

        repeating = connectedScreenConfiguration.isAnimationEnabled();
        bottomOffset = connectedScreenConfiguration.isMessageEnabled() ? bottomOffset : 0;
        showSubtitle = connectedScreenConfiguration.isSubtitleEnabled();

        if (connectedScreenConfiguration.getTitle()== null || connectedScreenConfiguration.getTitle().isEmpty()) { // empty title
            titleView.setText("");
        } else { // connectedScreenConfiguration -> title will be shown in TextView above the icon
            titleView.setText(connectedScreenConfiguration.getTitle());
        }

        if (connectedScreenConfiguration.getDetail() == null || connectedScreenConfiguration.getDetail().isEmpty()) { // empty detail
            detailView.setText("");
        } else { // connectedScreenConfiguration -> detail will be shown in TextView under the icon
            detailView.setText(connectedScreenConfiguration.getDetail());
        }

        // Called last so it sees the showSubtitle value just set.
        setSubtitle(encryptionDetail);
    }

    final void setSubtitle(String encryptionDetail) {
        // GONE also frees the row's space. An empty but non-null string keeps the row visible and
        // blank.
        if (!showSubtitle || encryptionDetail == null) { // hide label
            subtitleView.setVisibility(GONE);
            subtitleView.setText("");
        } else { // show label
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(encryptionDetail);
        }
    }

    final void show() {
        // Cancelling first means repeated calls restart the 10-second countdown instead of
        // queueing several cycles.
        cancelFade();
        postDelayed(fadeRunnable, 10000L);
    }

    final void cancelFade() {
        // Only the pending run is removed. An animation already playing finishes, and its end
        // listener still moves the view.
        removeCallbacks(fadeRunnable);
    }

    final void useDimColor() {
        subtitleView.setTextColor(dimTextColor);
        detailView.setTextColor(dimTextColor);
    }

    final void useBrightColor() {
        subtitleView.setTextColor(brightTextColor);
        detailView.setTextColor(brightTextColor);
    }

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public final void run() {
            // With animation disabled the run ends here and is not reposted, so the view stays
            // still.
            if (!repeating) return;
            Animation showNotification = new AlphaAnimation(0, 1);
            showNotification.setFillAfter(true);
            showNotification.setDuration(1500);

            Animation runFadeout = new AlphaAnimation(1, 0);
            runFadeout.setDuration(1500);
            runFadeout.setFillAfter(true);
            runFadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation anim) {
                    // noop
                }
                @Override
                public final void onAnimationRepeat(Animation anim) {
                    // noop
                }
                @Override
                public final void onAnimationEnd(Animation anim) {
                    // find new random position
                    Resources resources = context.getResources();
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    int inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
                    int minDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                    // Free space left for movement on each axis after subtracting the view's size,
                    // twice the inset and, vertically, bottomOffset. For example, a 1080x1920
                    // screen with a 500x800 view, a 30px inset and a 300px offset gives smallX 520
                    // and smallY 760.
                    int smallX = minSide - owner.getWidth() - 2 * inset;
                    int smallY = maxSide - owner.getHeight() - bottomOffset - 2 * inset;
                    // 1 is Configuration.ORIENTATION_PORTRAIT; in landscape the two free ranges
                    // are used on swapped axes.
                    boolean portrait = resources.getConfiguration().orientation == 1;
                    // Retrying only makes sense when half of each free range exceeds minDistance;
                    // otherwise a single draw is taken.
                    boolean canRandom = (0 < smallY/2 - minDistance) && (0 < smallX/2 - minDistance);
                    int newX ,newY;

                    int attempts = 0;
                    // At most 11 draws: the loop retries while both new coordinates lie within
                    // minDistance of the current translation.
                    do {
                        attempts++;
                        if(portrait) {
                            // Each coordinate falls between inset minus half the range and inset.
                            // With smallY 760 and inset 30, newY lies roughly from -350 to 30.
                            newY = (int) (Math.random() * smallY / 2.0 - (1.0 * smallY / 2)) + inset;
                            newX = (int) (Math.random() * smallX / 2.0 - (1.0 * smallX / 2)) + inset;
                        } else {
                            // in landscape the free ranges are swapped
                            newY = (int) (Math.random() * smallX / 2.0 - (1.0 * smallX / 2)) + inset;
                            newX = (int) (Math.random() * smallY / 2.0 - (1.0 * smallY / 2)) + inset;
                        }
                    } while (canRandom && attempts <= 10
                            && Math.abs(newX - getTranslationX()) <= minDistance
                            && Math.abs(newY - getTranslationY()) <= minDistance);

                    // The position is set while the view is still faded out, because the fade-out
                    // fills after, so the jump is not seen before the fade-in.
                    owner.setTranslationX(newX); owner.setTranslationY(newY);
                    owner.startAnimation(showNotification);
                }
            });

            owner.startAnimation(runFadeout);
            // Reposted at the start of the fade-out, so a cycle begins every 10 seconds, counting
            // the 3 seconds of animation.
            owner.postDelayed(this, 10000);
        }
    };
}
