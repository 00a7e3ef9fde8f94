/*
 * The content of a connected window: a NotificationView centred on a transparent layout. A tap on
 * the dimmed window brings the brightness back and restarts the delayed dim; a tap on the bright
 * window asks the owner to dismiss it. Dimming switches the notification to its dim text colour.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

final class ConnectedContentView extends RelativeLayout {

    /**
     * What the content view asks of the window it sits in.
     */
    interface ConnectedContentListener {
        void scheduleDelayedDim();

        void restoreBrightness();

        void requestDismiss();
    }

    private final NotificationView notificationView;
    private ConnectedContentListener listener;
    private boolean dimmed;

    ConnectedContentView(Context context) {
        super(context);
        notificationView = new NotificationView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        notificationView.setLayoutParams(params);
        addView(notificationView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }
                if (dimmed) {
                    listener.restoreBrightness();
                    listener.scheduleDelayedDim();
                } else {
                    listener.requestDismiss();
                }
            }
        });
    }

    void configure(ConnectedScreenConfiguration configuration, String contentText,
                   ConnectedContentListener listener, Typeface typeface) {
        this.listener = listener;
        notificationView.applyConfiguration(configuration, contentText, typeface);
    }

    void applyOrientation(int orientation) {
        notificationView.setRotation(orientation == Configuration.ORIENTATION_LANDSCAPE ? -90.0f : 0.0f);
    }

    void onShow() {
        notificationView.show();
    }

    void onDismiss() {
        notificationView.cancelFade();
    }

    /**
     * @param immediate whether the dim came at once on show rather than after the delay
     */
    void onDimmed(boolean immediate) {
        dimmed = true;
        notificationView.useDimColor();
    }

    void onBrightnessRestored() {
        dimmed = false;
        notificationView.useBrightColor();
    }

    void setContentText(String contentText) {
        notificationView.setSubtitle(contentText);
    }
}
