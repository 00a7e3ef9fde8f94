/*
 * Plays the FM radio screen against the headset object: turning it on, tuning with the wheel, seek
 * and scan, a preset, the region setting, and an out-of-range frequency. Frequencies are ints in
 * hundredths of a MHz, so 8750 is shown as 87.5 through station(). The wheel item index is
 * (frequency - 7600) / 10, which openWheel's callers check against the headset's fmFrequency and
 * fmPresets.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kankan.wheel.widget.WheelView;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.standin.HeadsetStandIn;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class FMRadioJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    String status() {
        return app.text("tv_fmradio_remote_control_status");
    }

    String station(int frequency) {
        // Formats the expected status text by scaling the int by 0.01, so 8850 becomes 88.5.
        return String.format(app.activity.getString(R.string.format_fmradio_station), frequency * 0.01f);
    }

    WheelView openWheel() throws Exception {
        app.step("iv_fmradio_remote_control_frequency_set");
        WheelView wheel = (WheelView) app.view("wv_fmradio_frequency_set");
        assertTrue(wheel.isShown());
        return wheel;
    }

    @Test
    public void wheelSeekScanPresetsAndRegionTuneTheHeadset() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        app.step("ll_dashboard_device_fmradio");
        HeadsetStandIn headset = app.headset;

        app.step("iv_fmradio_remote_control_switch");
        assertEquals(1, headset.fmStatus);
        // Switching the radio on reports a status of 1 and the station for 8750.
        assertEquals(station(8750), status());

        // the wheel (region 0: 76.0 - 108.0 MHz by 0.1) starts at the headset's frequency; ten items on is 88.5
        WheelView wheel = openWheel();
        // Item (8750 - 7600) / 10 = 115; ten items on is item 125, which the set button writes as
        // 8850.
        assertEquals((8750 - 7600) / 10, wheel.getCurrentItem());
        wheel.setCurrentItem(wheel.getCurrentItem() + 10);
        app.step("tv_fmradio_frequency_set");
        assertEquals(8850, headset.fmFrequency);
        assertEquals(station(8850), status());

        app.step("iv_fmradio_remote_control_status_seek_up");
        app.step("iv_fmradio_remote_control_status_seek_up");
        app.step("iv_fmradio_remote_control_status_seek_down");
        // Two steps up and one down make a net single step, 8850 to 8860.
        assertEquals(8860, headset.fmFrequency);
        app.step("ll_fmradio_remote_control_controls_fmradio_scan");
        assertEquals(8870, headset.fmFrequency);
        // The scan button shows as selected while the scan runs; the second tap ends it at 8870.
        assertTrue(app.view("ll_fmradio_remote_control_controls_fmradio_scan").isSelected());
        app.step("ll_fmradio_remote_control_controls_fmradio_scan");
        assertEquals(station(8870), status());

        // a long press stores the station in preset 2; a press tunes back to it
        app.view("ll_fmradio_remote_control_on_preset_02").performLongClick();
        app.settle(3000);
        // Preset 02 is stored in fmPresets[1].
        assertEquals(8870, headset.fmPresets[1]);
        assertEquals(station(8870), app.text("tv_fmradio_remote_control_on_preset_02_content"));
        app.step("iv_fmradio_remote_control_status_seek_up");
        // A seek moves the radio off 8870 first, so only the preset press can bring it back there.
        app.step("ll_fmradio_remote_control_on_preset_02");
        assertEquals(8870, headset.fmFrequency);

        // region 5 (76.0 - 95.0 MHz) is written to the headset and the wheel offers its range
        ((ViewPager) app.view("vp_fmradio_content")).setCurrentItem(1);
        app.settle(1000);
        app.step("ll_fmradio_settings_region_value");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(3000);
        // Item 5 of the region dialog is written to the low four bits of byte 11, and the app then
        // asks the headset for its basic configuration again.
        assertEquals(5, headset.basicConfigurations[11] & 0x0F);
        assertTrue(headset.received.contains(SenaCommand.REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION));
        ((ViewPager) app.view("vp_fmradio_content")).setCurrentItem(0);
        app.settle(1000);
        wheel = openWheel();
        // Region 5 spans 7600 to 9500: (9500 - 7600) / 10 + 1 = 191 items, with 8870 at item 127.
        assertEquals((9500 - 7600) / 10 + 1, wheel.getViewAdapter().getItemsCount());
        assertEquals((8870 - 7600) / 10, wheel.getCurrentItem());
        app.step("ll_fmradio_frequency_set");

        // 100.0 MHz lies outside region 5: the wheel refuses it and starts at the region's first frequency
        headset.fmFrequency = 10000;
        // Pushing the status makes the app read 10000 and show 100.0 MHz, even though it lies
        // outside the region.
        headset.push(SenaCommand.REQUEST_STATUS_GET_FMRADIO);
        app.settle(3000);
        assertEquals(station(10000), status());
        wheel = openWheel();
        // With the frequency out of range the wheel starts at item 0, so setting it writes 7600.
        assertEquals(0, wheel.getCurrentItem());
        app.step("tv_fmradio_frequency_set");
        assertEquals(7600, headset.fmFrequency);

        // the phone ends the app while FM radio shows: its pages go with it
        app.controller.pause().stop().destroy();
        assertTrue(app.activity.isDestroyed());
    }
}
