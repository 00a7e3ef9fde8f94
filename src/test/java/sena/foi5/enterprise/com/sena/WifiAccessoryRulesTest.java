/*
 * Robolectric tests of how the Wi-Fi accessory screen handles replies, builds request URLs, and
 * shows update progress. open starts the app with the accessory stopped, switches to accessory
 * mode, and adds a single Sena50xUtilWAWifiMode as the selected entry, so parsed replies land in
 * the accessory field. reply passes a reply string to the fragment's handler and runs the main
 * looper, so the assertions after it see the result. The static security levels of
 * AsyncTaskWARequest are set by hand, and their values carry over between requests.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import sena.foi5.enterprise.com.sena.adapter.ArrayAdapterWAWifiModes;
import sena.foi5.enterprise.com.sena.comm.AsyncTaskWARequest;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilWAWifiMode;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class WifiAccessoryRulesTest {
    AppStart app = new AppStart();
    /**
     * Set by open, so the tests that need them call open first.
     */
    FragmentMainWifiAccessory wa;
    Sena50xUtilData data;
    /**
     * Entry 0 of data.waWifiModes after open, which is where the replies are written.
     */
    Sena50xUtilWAWifiMode accessory = new Sena50xUtilWAWifiMode();

    @After
    public void tearDown() {
        WifiAccessoryJobTest.leave(app);
    }

    // The Wi-Fi accessory screen with the accessory away (nothing found), one accessory chosen.
    void open() throws Exception {
        app.launch(false);
        app.step("bt_tupp_accept");
        while (!(app.activity instanceof MainActivity)) app.settle(500);
        // With the accessory stopped, nothing is found, so only the test's replies change the
        // screen.
        app.accessory.stop();
        ((MainActivity) app.activity).switchMode(Sena50xUtilData.MODE_WIFI_ACCESSORY);
        // Seven seconds lets the search for an accessory finish before the test adds its own
        // entry.
        app.settle(7000);
        wa = FragmentMainWifiAccessory.getFragment();
        data = Sena50xUtilData.getData();
        // Added after the search settles, so the search cannot replace it.
        data.waWifiModes.add(accessory);
        data.waWifiModeSelectedIndex = 0;
    }

    void reply(int type, String reply) {
        wa.triggerHandler(type, reply);
        // The handler posts its work to the main looper, and idling runs it at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repliesAreParsedAndRequestsAddressedByTheAccessorysSecurity() throws Exception {
        open();
        data.scannedAPs.clear();
        reply(AsyncTaskWARequest.REQUEST_TYPE_GET_AP_LIST,
                "-\nADDRESS|02:00:00:00:00:01\nESSID|Home Net\nENCRYPTION|on\nQUALITY|60/70\n-\nESSID|No quality row\n");
        assertEquals(1, data.scannedAPs.size());
        // bit rates and quality keep their own fields: the frequency stays the one given
        data.scannedAPs.clear();
        reply(AsyncTaskWARequest.REQUEST_TYPE_GET_AP_LIST, "-\nESSID|Home Net\nFREQUENCY|2.412 GHz\nBITRATES|54 Mb/s\nQUALITY|60/70\n");
        assertEquals("2.412 GHz", data.scannedAPs.get(0).frequency);
        assertEquals("Home Net", data.scannedAPs.get(0).ssid);
        assertTrue(data.scannedAPs.get(0).encryption);

        // "N/A" leaves the current version null. The next two fields give the latest version, 1.2,
        // and the type, 1.
        reply(AsyncTaskWARequest.REQUEST_TYPE_CRADLE_FW_VERSION, "SUCCESS|N/A|1.2|1");
        assertNull(accessory.waVersionCurrent);
        assertEquals("1.2", accessory.waVersionLatest);
        assertEquals(1, accessory.type);
        // Current version 2.0, product id 3132, and language "fr" stored as 1, the same index the
        // language dialog uses for "fr" in WifiAccessoryJobTest.
        reply(AsyncTaskWARequest.REQUEST_TYPE_BT_FW_VERSION, "SUCCESS|2.0|2.1|3132|fr");
        assertEquals("2.0", accessory.hsVersionCurrent);
        assertEquals("3132", accessory.hsProductID);
        assertEquals(1, accessory.hsLanguage);
        reply(AsyncTaskWARequest.REQUEST_TYPE_GET_CONF_AUTO_UPDATE, "SUCCESS|0");
        // The reply "0" turns auto update off.
        assertFalse(data.waAutoUpdate);

        // none chosen: the first auto-update query tries HTTPS, its retry plain HTTP on port 8000
        data.waWifiModeSelectedIndex = -1;
        // A static shared by all requests, reset so the HTTPS try comes first.
        AsyncTaskWARequest.unknownSecurityLevel = 0;
        AsyncTaskWARequest request = new AsyncTaskWARequest();
        request.setType(AsyncTaskWARequest.REQUEST_TYPE_GET_CONF_AUTO_UPDATE);
        assertTrue(request.getURLString().startsWith("https://" + AsyncTaskWARequest.WA_IP + "/cgi-bin/query.cgi?cmd=getconf&key=autoupdate&authkey="));
        // The second getURLString call on the same request gives the retry URL, so how many times
        // it is called decides which URL comes out.
        assertEquals("http://" + AsyncTaskWARequest.WA_IP + ":8000/cgi-bin/query.cgi?cmd=getconf&key=autoupdate", request.getURLString());
        // chosen: its own address and level; SSID and password URL-encoded
        data.waWifiModeSelectedIndex = 0;
        accessory.ipAddress = "10.0.0.7";
        request = new AsyncTaskWARequest();
        request.setType(AsyncTaskWARequest.REQUEST_TYPE_SET_AP_CONFIG);
        request.strArg1 = "Home Net";
        request.strArg2 = "p&ss";
        // Spaces become "+" and "&" becomes "%26", so "Home Net" and "p&ss" cannot break the
        // query.
        assertEquals("http://10.0.0.7:8000/cgi-bin/query.cgi?cmd=setapconf&ssid=Home+Net&psk=p%26ss", request.getURLString());
        // HTTPS to the accessory leaves the certificate checks of every other connection in place
        SSLSocketFactory systemDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        AsyncTaskWARequest.securityLevel = 1;
        // Nothing is expected to answer at port 1 on the loopback address, so sendRequest gives
        // null.
        assertNull(AsyncTaskWARequest.sendRequest(new URL("https://127.0.0.1:1/cgi-bin/query.cgi?cmd=ping")));
        // The same factory object as before, so sendRequest left the default in place.
        assertSame(systemDefault, HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    @Test
    public void aWifiModeRowShowsItsSsid() {
        accessory.ssid = "WA 1";
        ArrayList<Sena50xUtilWAWifiMode> modes = new ArrayList<>();
        modes.add(accessory);
        Context context = RuntimeEnvironment.getApplication();
        // Runs without an activity. A plain LinearLayout is the parent and 0 is passed as the
        // resource.
        View row = new ArrayAdapterWAWifiModes(context, 0, modes).getView(0, null, new LinearLayout(context));
        assertEquals("WA 1", ((TextView) row.findViewById(R.id.row_tv_wa_scanned_wa)).getText().toString());
    }

    @Test
    public void updateStatusShowsItsStepsAndEnds() throws Exception {
        open();
        // A product id is set before the progress page opens.
        accessory.hsProductID = "3132";
        wa.moveToWifiModeProgress();
        shadowOf(Looper.getMainLooper()).idle();
        TextView rate = (TextView) app.view("tv_wa_wifimode_progress_bar_rate");

        reply(AsyncTaskWARequest.REQUEST_TYPE_UPDATING_BT_PROGRESS, "SUCCESS|UPDATE_BT_FW|PROGRESS|40|STEP|2|3");
        // The PROGRESS value, then the STEP fields of 2 and 3, make "40% (2/3)".
        assertEquals("40% (2/3)", rate.getText().toString());
        // a headset update ending in error asks whether to try again; idle then means updated
        reply(AsyncTaskWARequest.REQUEST_TYPE_UPDATING_BT_PROGRESS, "SUCCESS|IDLE|UPDATE_BT_FW_ERROR");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.activity.getString(R.string.warning_wa_update_bt_error), shadowOf(error).getMessage().toString());
        reply(AsyncTaskWARequest.REQUEST_TYPE_UPDATING_BT_PROGRESS, "SUCCESS|IDLE");
        // An idle reply after the error means the update is done.
        assertEquals(FragmentMainWifiAccessory.WA_MODE_WIFIMODE_NOTIFICATION_UPDATED, wa.getWAMode());

        // the accessory's own update counts its last step index plus one; that step at 100 twice
        // means it restarts, and it is looked for again
        reply(AsyncTaskWARequest.REQUEST_TYPE_UPDATING_BT_PROGRESS, "SUCCESS|UPDATE_CRADLE_FW|PROGRESS|100|STEP|1|1");
        assertEquals(FragmentMainWifiAccessory.WA_MODE_WIFIMODE_UPDATING, wa.getWAMode());
        // The accessory's update shows step 1 as "1/2": its last step index plus one.
        assertEquals("100% (1/2)", app.text("tv_wa_wifimode_progress_bar_rate"));
        // A first 100% does not yet mean a restart; only the second 100% for the same step sets
        // waUpdating.
        assertFalse(wa.waUpdating);
        reply(AsyncTaskWARequest.REQUEST_TYPE_UPDATING_BT_PROGRESS, "SUCCESS|UPDATE_CRADLE_FW|PROGRESS|100|STEP|1|1");
        assertTrue(wa.waUpdating);

        // trying the headset update again looks for the accessory anew; with it away nothing is asked of it
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1500);
        // With the accessory away, the new search lands on the first AP-mode step.
        assertEquals(FragmentMainWifiAccessory.WA_MODE_APMODE_FIRST, wa.getWAMode());
    }
}
