/*
 * Walks the app from launch through the dashboard, settings options and device settings menus. For
 * each entry it checks the mode, that the fragment in main_fl_container is the one the data
 * records as fragmentPrev and is resumed, and that back restores the menu's mode. opens does the
 * wait, click and checks; opensAndReturns adds the back step for a list of entries paired by
 * position with expected modes.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.start.AppStart;

// From the start: every menu entry of the dashboard and of the settings menus opens its screen, back returns.
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    void opens(String entry, int mode) throws Exception {
        // Gives up after 100 settles of 100 ms, about 10 s, and clicks anyway; the mode assert
        // then fails with the entry's name.
        for (int t = 0; t < 100 && !Sena50xUtilData.getData().getActionEnabled(); t++) app.settle(100); // a read in progress
        app.step(entry);
        Fragment shown = ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.main_fl_container);
        assertEquals(entry, mode, Sena50xUtilData.getData().getMode());
        // The shown fragment must be the very object recorded as fragmentPrev, not an equal one,
        // and it must be resumed.
        assertTrue(entry, shown == Sena50xUtilData.getData().getFragmentPrev() && shown.isResumed());
        // Answered with yes so the next step starts with no dialog shown.
        if (app.view("main_ll_dialog").isShown()) app.step("main_bt_dialog_yes");  // a message the screen opens with
    }

    void opensAndReturns(String[] entries, int[] modes, int menu) throws Exception {
        for (int i = 0; i < entries.length; i++) {
            opens(entries[i], modes[i]);
            if (modes[i] == Sena50xUtilData.MODE_HELP_CENTER) {                 // the page loads (no web engine here)
                WebView page = (WebView) app.view("wv_viewer");
                // The screen's chrome client is called by hand with progress 100, the value a
                // finished page reports.
                shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
            }
            app.step("main_iv_back");
            // Back must restore the menu's own mode, not merely leave the screen.
            assertEquals(entries[i] + " back", menu, Sena50xUtilData.getData().getMode());
        }
    }

    @Test
    public void everyMenuEntryOpensItsScreenAndBackReturns() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        opensAndReturns(new String[]{"ll_dashboard_device_mesh_intercom", "ll_dashboard_device_bluetooth_intercom",
                "ll_dashboard_device_music", "ll_dashboard_device_fmradio", "ll_dashboard_device_help_center"},
                new int[]{2, 3, 5, 6, 19}, Sena50xUtilData.MODE_DASHBOARD_DEVICE);
        // Opened without returning: the settings options menu stays open for the entries that
        // follow.
        opens("main_iv_settings", Sena50xUtilData.MODE_SETTINGS_OPTIONS);
        opensAndReturns(new String[]{"iv_settings_options_device_info_edit", "ll_settings_options_sip",
                "ll_settings_options_wifi_accessory", "ll_settings_options_app_settings", "ll_settings_options_help",
                "ll_settings_options_about"}, new int[]{12, 37, 15, 16, 17, 18}, Sena50xUtilData.MODE_SETTINGS_OPTIONS);
        // Likewise the device settings menu is entered and left open for its six entries.
        opens("ll_settings_options_device_settings", Sena50xUtilData.MODE_DEVICE_SETTINGS);
        opensAndReturns(new String[]{"ll_device_settings_mesh_intercom", "ll_device_settings_bluetooth_intercom",
                "ll_device_settings_phone", "ll_device_settings_music", "ll_device_settings_fmradio",
                "ll_device_settings_headset_language"}, new int[]{31, 32, 33, 34, 35, 36}, Sena50xUtilData.MODE_DEVICE_SETTINGS);
        // The plain back step leaves device settings for settings options, where the wizard entry
        // lives.
        app.step("back");
        assertEquals(Sena50xUtilData.MODE_SETTINGS_OPTIONS, Sena50xUtilData.getData().getMode());
        // the setup wizard starts by letting the headset go: after the device settings
        opensAndReturns(new String[]{"ll_settings_options_setup_new_device"}, new int[]{14}, Sena50xUtilData.MODE_SETTINGS_OPTIONS);
        // Back from settings options returns to the dashboard for the last entry.
        app.step("back");
        assertEquals(Sena50xUtilData.MODE_DASHBOARD_DEVICE, Sena50xUtilData.getData().getMode());
        // last: the phone screen keeps its progress bar up while the phone's contacts are read
        opensAndReturns(new String[]{"ll_dashboard_device_phone"}, new int[]{4}, Sena50xUtilData.MODE_DASHBOARD_DEVICE);
    }
}
