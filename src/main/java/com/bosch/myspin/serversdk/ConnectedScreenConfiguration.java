/*
 * How the connected window looks: whether it is shown at all, its background colour, whether the
 * notification moves (animation), shows a message and a subtitle, and the title, detail, message
 * and icon it shows. Built with the Builder; travels between activities as a Parcelable, which is
 * also how title, detail, message and icon arrive. DisplayNameGenerator names the mySPIN display.
 */
package com.bosch.myspin.serversdk;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import java.util.UUID;

public final class ConnectedScreenConfiguration implements Parcelable {

    /**
     * Default background colour of the connected window.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;

    private final boolean enabled;
    private final boolean animationEnabled;
    private final boolean messageEnabled;
    private final boolean subtitleEnabled;
    private final int backgroundColor;
    private final String title;
    private final String detail;
    private final String message;
    private final RemoteViews iconRemoteViews;

    private ConnectedScreenConfiguration(Builder builder) {
        enabled = builder.enabled;
        animationEnabled = builder.animationEnabled;
        messageEnabled = builder.messageEnabled;
        subtitleEnabled = builder.subtitleEnabled;
        backgroundColor = builder.backgroundColor;
        title = null;
        detail = null;
        message = null;
        iconRemoteViews = null;
    }

    private ConnectedScreenConfiguration(Parcel in) {
        enabled = in.readInt() != 0;
        animationEnabled = in.readInt() != 0;
        messageEnabled = in.readInt() != 0;
        subtitleEnabled = in.readInt() != 0;
        backgroundColor = in.readInt();
        title = in.readString();
        detail = in.readString();
        message = in.readString();
        iconRemoteViews = in.readInt() != 0 ? RemoteViews.CREATOR.createFromParcel(in) : null;
    }

    /**
     * @return whether the connected window is shown at all
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the background colour of the connected window
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public boolean isMessageEnabled() {
        return messageEnabled;
    }

    public boolean isSubtitleEnabled() {
        return subtitleEnabled;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public RemoteViews getIconRemoteViews() {
        return iconRemoteViews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(enabled ? 1 : 0);
        out.writeInt(animationEnabled ? 1 : 0);
        out.writeInt(messageEnabled ? 1 : 0);
        out.writeInt(subtitleEnabled ? 1 : 0);
        out.writeInt(backgroundColor);
        out.writeString(title);
        out.writeString(detail);
        out.writeString(message);
        out.writeInt(iconRemoteViews != null ? 1 : 0);
        if (iconRemoteViews != null) {
            iconRemoteViews.writeToParcel(out, flags);
        }
    }

    public static final Creator<ConnectedScreenConfiguration> CREATOR = new Creator<ConnectedScreenConfiguration>() {
        @Override
        public ConnectedScreenConfiguration createFromParcel(Parcel in) {
            return new ConnectedScreenConfiguration(in);
        }

        @Override
        public ConnectedScreenConfiguration[] newArray(int size) {
            return new ConnectedScreenConfiguration[size];
        }
    };

    /**
     * Builds a configuration; the window is not shown unless setEnabled(true) is called.
     */
    public static final class Builder {
        private boolean enabled;
        private boolean animationEnabled;
        private boolean messageEnabled;
        private boolean subtitleEnabled;
        private int backgroundColor = Color.BLACK;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setMessageEnabled(boolean messageEnabled) {
            this.messageEnabled = messageEnabled;
            return this;
        }

        public Builder setAnimationEnabled(boolean animationEnabled) {
            this.animationEnabled = animationEnabled;
            return this;
        }

        public Builder setSubtitleEnabled(boolean subtitleEnabled) {
            this.subtitleEnabled = subtitleEnabled;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ConnectedScreenConfiguration build() {
            return new ConnectedScreenConfiguration(this);
        }
    }

    /**
     * Makes a display name unique to this process run.
     */
    public static final class DisplayNameGenerator {
        public static String generateDisplayName() {
            return "mySPIN-" + UUID.randomUUID();
        }
    }
}
