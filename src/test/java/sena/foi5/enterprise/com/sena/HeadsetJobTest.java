package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sena.foi5.enterprise.com.sena.start.AppStart;

// From the start: the dashboard shows the connected headset, follows its battery and says when there is none.
@RunWith(RobolectricTestRunner.class)
public class HeadsetJobTest {
    /**
     * A new instance per test, so no headset state carries over between tests.
     */
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The shared no-headset check: the title falls back to the app name, the name and battery show
     * the placeholder strings, and the FM radio tile is disabled.
     */
    void assertNoHeadset() {
        assertEquals(app.activity.getString(R.string.app_name), app.text("main_tv_title"));
        assertEquals(app.activity.getString(R.string.empty_name), app.text("tv_dashboard_device_name"));
        assertEquals(app.activity.getString(R.string.empty_value) + "%", app.text("tv_dashboard_device_info_battery"));
        assertFalse(app.view("ll_dashboard_device_fmradio").isEnabled());
    }

    @Test
    public void dashboardShowsTheHeadsetItsBatteryAndTheLinkLost() throws Exception {
        app.launch(true);
        app.headset.version[0] = 2;
        app.headset.version[1] = 1;
        app.headset.version[2] = 2;                                   // a build: 2.1.3
        app.headset.version[3] = 3;
        app.step("bt_tupp_accept");
        assertTrue(app.headset.isLinked());
        assertEquals(AppStart.HEADSET_NAME, app.text("main_tv_title"));
        assertEquals(AppStart.HEADSET_NAME, app.text("tv_dashboard_device_name"));
        assertEquals("80%", app.text("tv_dashboard_device_info_battery"));
        assertEquals("10 h 0 min", app.text("tv_dashboard_device_info_remaining_time"));
        assertEquals("v2.1.3", app.text("tv_dashboard_device_info_firmware_version"));
        assertTrue(app.view("ll_dashboard_device_fmradio").isEnabled());

        // The remaining time is given in minutes and shown as hours and minutes, so 95 becomes "1
        // h 35 min".
        app.headset.setBattery(15, 95);
        app.settle(1000);
        assertEquals("15%", app.text("tv_dashboard_device_info_battery"));
        assertEquals("1 h 35 min", app.text("tv_dashboard_device_info_remaining_time"));
        // At 15% the battery text takes the text_battery_level_20 color.
        assertEquals(app.activity.getColor(R.color.text_battery_level_20),
                ((TextView) app.view("tv_dashboard_device_info_battery")).getCurrentTextColor());

        app.headset.stop();
        app.settle(4000);
        assertNoHeadset();
    }

    @Test
    public void withNoHeadsetTheDashboardSaysSo() throws Exception {
        // Launching with false starts with no headset to connect to.
        app.launch(false);
        app.step("bt_tupp_accept");
        assertNoHeadset();
        // the product to show is picked by hand
        assertTrue(app.view("ll_dashboard_device_product").isShown());
    }
}
