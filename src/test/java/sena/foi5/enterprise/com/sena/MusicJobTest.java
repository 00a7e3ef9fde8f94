package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.standin.HeadsetStandIn;
import sena.foi5.enterprise.com.sena.start.AppStart;
import sena.foi5.enterprise.com.sena.ui.VolumeSlider;

@RunWith(RobolectricTestRunner.class)
public class MusicJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Sends one touch event at height / 2 and the given x, with the same down time and event time.
     */
    void touch(VolumeSlider slider, int action, float x) {
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, slider.getHeight() / 2f, 0));
    }

    @Test
    public void remoteControlVolumeAndSettingsFollowTheHeadset() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        app.step("ll_dashboard_device_music");
        HeadsetStandIn headset = app.headset;

        // play: music becomes the headset's source; the library tile is off while music plays
        app.step("iv_music_remote_control_play");
        // Bit 0 of audioSources[0] marks music as the source, and the library tile is disabled
        // while music plays.
        assertEquals(1, headset.audioSources[0] & 1);
        assertFalse(app.view("ll_music_remote_control_controls_music_library").isEnabled());
        app.step("iv_music_remote_control_next");
        app.step("iv_music_remote_control_next");
        app.step("iv_music_remote_control_previous");
        // Two nexts and one previous leave the track one ahead, at 1.
        assertEquals(1, headset.track);
        app.step("iv_music_remote_control_play");
        assertEquals(0, headset.audioSources[0] & 1);
        assertTrue(app.view("ll_music_remote_control_controls_music_library").isEnabled());

        // volume: dragging the slider writes the music volume; the headset's own change is shown
        app.step("ll_music_remote_control_controls_volume");
        VolumeSlider slider = (VolumeSlider) app.view("vs_music_volume");
        assertTrue(slider.isShown());
        // The slider starts at 8 before the drag.
        assertEquals(8, slider.getValue());
        // A drag from the middle to 90% of the width must raise the value. The headset's music
        // volume is volumes[1].
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f);
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() * 0.9f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 0.9f);
        app.settle(3000);
        assertTrue(slider.getValue() > 8);
        assertEquals(slider.getValue(), headset.volumes[1]);
        // A volume set on the headset is shown on the slider after settling.
        headset.setVolume(1, 3);
        app.settle(3000);
        assertEquals(3, slider.getValue());

        // settings page: equalizer chosen in the dialog and smart volume control are written and read back
        app.step("back");
        app.step("ll_dashboard_device_music");
        ((ViewPager) app.view("vp_music_content")).setCurrentItem(1);
        app.settle(1000);
        app.step("ll_music_settings_audio_equalizer_value");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is chosen and confirmed. The equalizer lands in the high nibble of
        // basicConfigurations[16].
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(3000);
        assertEquals(2, (headset.basicConfigurations[16] & 0xF0) >> 4);
        TextView equalizer = (TextView) app.view("tv_music_settings_audio_equalizer");
        assertEquals(Sena50xUtilData.getAudioEqualizerString(app.activity, 2), equalizer.getText().toString());
        app.step("ll_music_settings_smart_volume_control_switch");
        app.step("tv_music_settings_smart_volume_control_option_3");
        // Smart volume option 3 lands in the high nibble of basicConfigurations[11], and the
        // chosen option's view becomes disabled.
        assertEquals(3, (headset.basicConfigurations[11] & 0xF0) >> 4);
        assertFalse(app.view("tv_music_settings_smart_volume_control_option_3").isEnabled());
        headset.setBasicConfiguration(16, true, 1);
        app.settle(3000);
        assertEquals(Sena50xUtilData.getAudioEqualizerString(app.activity, 1), equalizer.getText().toString());
        assertTrue(headset.received.contains(SenaCommand.REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION));
    }
}
