/*
 * The car screens' rule for a headset that is off: "not connected" is shown, the knob does nothing, and the
 * car keeps trying until the headset is on, then the home screen is usable.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.bosch.myspin.serversdk.MySpinServerSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.standin.HeadsetStandIn;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class MySpinRulesTest {
    AppStart app = new AppStart();
    ActivityController<MySpinMainActivity> car;

    @After
    public void tearDown() {
        car.pause().stop().destroy();              // the car's screens leave, as the system ends the activity
        if (app.headset != null) app.headset.stop();
    }

    @Test
    public void withTheHeadsetOffTheCarSaysSoIgnoresTheKnobAndKeepsTrying() throws Exception {
        car = app.launchCar(false);
        String notConnected = app.activity.getString(R.string.not_connected_content, Sena50xUtilData.getData().getCurrentSenaDevice().deviceName);
        assertTrue(app.texts().contains(notConnected));
        MySpinServerSDK.sharedInstance().sendFocusControlEvent(KeyEvent.KEYCODE_ENTER);
        app.settle(500);
        assertEquals(Sena50xUtilData.MYSPIN_MODE_HOME, Sena50xUtilData.getData().getMode());  // the knob does nothing

        app.headset = HeadsetStandIn.install(AppStart.HEADSET_NAME, AppStart.HEADSET_ADDRESS);
        app.settle(7000);                            // the car retries every 5 s
        assertTrue(app.headset.isLinked());
        assertFalse(app.texts().contains(notConnected));
        MySpinServerSDK.sharedInstance().sendFocusControlEvent(KeyEvent.KEYCODE_ENTER);
        app.settle(500);
        assertEquals(Sena50xUtilData.MYSPIN_MODE_MESH_INTERCOM, Sena50xUtilData.getData().getMode());
    }
}
