/*
 * Robolectric test that takes the Wi-Fi accessory screen through discovery, settings, AP-mode
 * setup and a firmware update against the accessory that AppStart provides. leave exists because
 * that screen's fragment is shared: it puts MainActivity back into dashboard mode, interrupts the
 * fragment's packet thread and stops the app, and WifiAccessoryRulesTest uses it too. The other
 * helpers open the screen, enter a name, tap a listed access point, and poll the screen until a
 * text appears. Network and Wi-Fi state are set through Robolectric shadows so the app sees the
 * phone joined to the accessory's Wi-Fi.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.LinkedHashSet;
import java.util.Set;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class WifiAccessoryJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        leave(app);
    }

    // The accessory screen's fragment is shared by every activity: leave it and end its discovery.
    static void leave(AppStart app) {
        if (app.activity instanceof MainActivity) {
            ((MainActivity) app.activity).switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
            // The mode switch is posted to the main looper, and idling runs it before the fragment
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        FragmentMainWifiAccessory screen = FragmentMainWifiAccessory.getFragment();
        // Interrupting the discovery thread keeps it from running on into the next test.
        if (screen != null && screen.threadWAPacket != null) ((Thread) screen.threadWAPacket).interrupt();
        app.stop();
    }

    // From the dashboard through the title bar's settings menu, or from that menu when back has returned to it.
    void openWifiAccessory() throws Exception {
        if (app.view("main_iv_settings").isShown()) app.step("main_iv_settings");
        app.step("ll_settings_options_wifi_accessory");
        // Six seconds gives discovery time to find the accessory on the network.
        app.settle(6000);
    }

    void name(String id, String name) throws Exception {
        app.step(id + "=" + name);
        ((EditText) app.view(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle(3000);
    }

    void tapAccessPoint(String ssid) throws Exception {
        ListView list = (ListView) app.view("lv_wa_apmode_select_ap");
        // Only the rows the ListView has laid out are counted, so an entry scrolled out of view
        // would not be found. Every row that matches is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.row_tv_wa_scanned_ap)).getText().toString().equals(ssid)) {
                app.tap(row.findViewById(R.id.row_ll_wa_scanned_ap));
            }
        }
    }

    void awaitText(String text, int seconds) throws Exception {
        // Checks every 500 ms, so 10 seconds means up to 20 checks. The final assert lists all the
        // texts on screen if the one awaited never showed up.
        for (int i = 0; i < seconds * 2 && !app.texts().contains(text); i++) app.settle(500);
        assertTrue(text + " in " + app.texts(), app.texts().contains(text));
    }

    @Test
    public void discoverSetUpApModeThenLanguageAndFirmwareUpdateInWifiMode() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        while (!(app.activity instanceof MainActivity)) app.settle(500);

        // on the same network: discovered and its Wi-Fi-mode dashboard shows the versions
        openWifiAccessory();
        awaitText("SENA_WA", 10);
        assertTrue(app.texts().contains(app.activity.getString(R.string.firmware_version) + ": 1.0"));
        assertTrue(app.texts().contains("1.1"));

        // settings page: the headset language is changed and saved on the accessory; several accessories allowed
        app.step("ll_wa_wifimode_dashboard_settings_headset_language_value");
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the language list is the one saved as "fr".
        shadowOf(languages).clickOnItem(1);
        languages.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(6000);
        assertEquals("fr", app.accessory.language);
        // Turning on support for several accessories is what makes the screen show a list to pick
        // from when opened again.
        app.step("ll_wa_wifimode_dashboard_settings_support_multiple_wa_switch");

        // opened again: the accessory is listed to pick from
        app.step("back");
        openWifiAccessory();
        assertTrue(app.view("lv_wa_apmode_select_wa").isShown());
        awaitText("SENA_WA", 5);

        // AP-mode setup: the phone joins the accessory's own Wi-Fi in the system settings
        app.step("tv_wifi_accessory_button");
        app.step("tv_wifi_accessory_button");
        app.step("tv_wifi_accessory_button");
        app.step("tv_wifi_accessory_button");
        Context context = app.activity.getApplicationContext();
        // Connectivity reports a Wi-Fi network and Wi-Fi reports the SSID SENA_WA, so the app sees
        // the phone joined to the accessory.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("SENA_WA");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        // Delivers the Wi-Fi settings screen's result as if the user had returned from it.
        shadowOf(app.activity).receiveResult(new Intent(Settings.ACTION_WIFI_SETTINGS), Activity.RESULT_OK, null);
        awaitText(app.activity.getString(R.string.wa_apmode_notification_title_connected_to_wa), 15);

        // settings: a name shorter than WA_NAME_MIN_LENGTH is refused, a good one is saved
        app.step("tv_wifi_accessory_button");
        app.step("ll_wa_apmode_settings_name_device_value");
        name("et_wa_apmode_name_device", "ab");
        assertEquals(app.activity.getString(R.string.wa_apmode_name_device_content_error), app.text("tv_wa_apmode_name_device_content"));
        // The refused name leaves the accessory's name unchanged.
        assertEquals("SENA_WA", app.accessory.name);
        name("et_wa_apmode_name_device", "MyRide");
        assertEquals("MyRide", app.accessory.name);

        // its access points are listed; the chosen one is saved with its password
        app.step("tv_wifi_accessory_button");
        awaitText("HomeNet", 5);
        assertTrue(app.texts().contains("CafeFree"));
        tapAccessPoint("HomeNet");
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.et_name)).setText("secret1");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Up to 30 seconds, because the accessory has to join the access point first.
        awaitText(app.activity.getString(R.string.wa_apmode_notification_title_connected_to_ap), 30);
        assertEquals("HomeNet", app.accessory.apSsid);
        assertEquals("secret1", app.accessory.apPsk);

        // setup completed: the dashboard; the accessory's firmware update shows its steps to the end
        app.step("tv_wifi_accessory_button");
        awaitText("MyRide", 5);
        app.step("tv_wa_wifimode_dashboard_dashboard_wa_update");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Keeps each distinct progress text once, in the order it first appeared.
        Set<String> rates = new LinkedHashSet<>();
        String updated = app.activity.getString(R.string.wa_wifimode_notification_title_updateed_firmware);
        // Stops once the updated text shows, and after 60 checks of 500 ms, 30 seconds, at most.
        for (int i = 0; i < 60 && !app.texts().contains(updated); i++) {
            app.settle(500);
            // The rate is only read while the progress fragment is on screen.
            if (FragmentWAWifiModeProgress.getFragment() != null && FragmentWAWifiModeProgress.getFragment().isVisible()) {
                rates.add(app.text("tv_wa_wifimode_progress_bar_rate"));
            }
        }
        // Both the first step at 0% and the last step at 100% must have been seen; the others may
        // come and go between checks.
        assertTrue(rates.toString(), rates.contains("0% (0/3)") && rates.contains("100% (2/3)"));
        assertTrue(app.texts().contains(updated));
        // After the update, the accessory reports the latest version as its current one.
        assertEquals("1.1", app.accessory.waVersionCurrent);
    }
}
