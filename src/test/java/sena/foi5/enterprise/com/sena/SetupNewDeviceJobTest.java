/*
 * Robolectric tests that run the new-device setup wizard from app start to its end, using AppStart
 * to launch the app with or without a headset and to step through screens by view id names.
 * searchFor brings each test to the wizard's searching step with one device model picked. One test
 * then names the found headset and finishes on the dashboard, and the other checks the dialog
 * shown when nothing is found. tearDown closes the activity before app.stop, because the wizard's
 * fragment lives in a static and would otherwise carry over into the next test.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class SetupNewDeviceJobTest {
    /**
     * A fresh AppStart for each test; JUnit builds a new instance of the class for every test
     * method.
     */
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();  // the app closed (its fragments are kept in statics)
        // Pause, stop and destroy are called in the order a real activity goes through them, and
        // before app.stop, so the activity is fully closed first.
        phone.callActivityOnPause(app.activity);
        phone.callActivityOnStop(app.activity);
        phone.callActivityOnDestroy(app.activity);
        app.stop();
    }

    /** From the start to the wizard's searching step, with the given model picked. */
    void searchFor(boolean withHeadset, String model) throws Exception {
        app.launch(withHeadset);
        if (withHeadset) app.headset.productId = 0x3200;      // the rider's new headset is a 50R
        app.step("bt_tupp_accept");
        app.step("main_iv_settings");
        app.step("ll_settings_options_setup_new_device");
        // All three model names must be on screen before the given model's view can be tapped.
        assertTrue(app.texts().containsAll(Arrays.asList("50S", "50R", "YOUCOM4")));   // from the device list
        app.step(model);
        app.step("tv_setup_new_device_next");                  // the phone's Bluetooth settings open
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(app.activity);              // ... and the rider comes back from them
        phone.callActivityOnResume(app.activity);
        // Five seconds gives the search time to find the headset, or to give up when none is
        // connected.
        app.settle(5000);
    }

    @Test
    public void pickSearchNameFinish() throws Exception {
        // The content_two entry is the model picked here; the expected messages later name a 50R,
        // which fits the productId set in searchFor.
        searchFor(true, "tv_snd_get_started_product_content_two");
        EditText name = (EditText) app.view("et_snd_name_device");
        // The name field starts out with the headset's current name.
        assertEquals(AppStart.HEADSET_NAME, name.getText().toString());
        app.step("et_snd_name_device=Rider One");
        // The name is only sent once the keyboard's Done action fires; typing alone does not
        // change app.headset.name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle(3000);
        assertEquals("Rider One", app.headset.name);
        assertTrue(app.texts().contains("Your 50R is set up. Rider One is ready."));
        app.step("tv_setup_new_device_next");
        // Finishing the wizard leaves the shared data in dashboard mode, with the device ID taken
        // from the headset found.
        assertEquals(Sena50xUtilData.MODE_DASHBOARD_DEVICE, Sena50xUtilData.getData().getMode());
        assertEquals("50R", Sena50xUtilData.getData().getDeviceID());
        assertTrue(app.texts().contains("Rider One"));
    }

    @Test
    public void noHeadsetFoundIsSaid() throws Exception {
        // Without a headset the search can only fail.
        searchFor(false, "tv_snd_get_started_product_content_one");
        assertTrue(app.view("main_ll_dialog").isShown());
        assertTrue(app.texts().contains(app.activity.getString(R.string.no_found_devices)));
        // A failed search keeps the wizard on its first step, index 0.
        assertEquals(0, FragmentMainSetupNewDevice.getFragment().getCurrentStep());
        app.step("main_bt_dialog_yes");
        app.step("back");                                     // the rider leaves the wizard
    }
}
