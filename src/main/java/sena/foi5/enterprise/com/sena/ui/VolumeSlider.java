/*
 * Volume slider of the music, FM radio and intercom screens: shows a volume from 0 to max, lets
 * the user drag or step it, and reports the user's changes and the start and end of a drag.
 */
package sena.foi5.enterprise.com.sena.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VolumeSlider extends SeekBar {

    public interface OnValuesChangeListener {
        void onPointsChanged(VolumeSlider volumeSlider, int value);

        void onStartTrackingTouch(VolumeSlider volumeSlider);

        void onStopTrackingTouch(VolumeSlider volumeSlider);
    }

    public VolumeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getValue() {
        return getProgress();
    }

    public void setValue(int value) {
        setProgress(value);
    }

    public void setOnBoxedPointsChangeListener(final OnValuesChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // only the user's changes are reported, not setValue
                if (fromUser) {
                    listener.onPointsChanged(VolumeSlider.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(VolumeSlider.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(VolumeSlider.this);
            }
        });
    }
}
