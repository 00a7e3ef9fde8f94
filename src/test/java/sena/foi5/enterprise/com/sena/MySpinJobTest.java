/*
 * The car screens job: the head unit connects, MySpinMainActivity links the headset stand-in and
 * shows home; the knob opens each feature screen and goes back, plays/pauses music and seeks the radio on the
 * headset, an invitation opens music share; the head unit's disconnect ends the activity.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
public class MySpinJobTest {
    static final int NEXT = 1001, PREVIOUS = 1000, OK = KeyEvent.KEYCODE_ENTER, BACK = KeyEvent.KEYCODE_BACK;
    AppStart app = new AppStart();
    ActivityController<MySpinMainActivity> car;

    @After
    public void tearDown() {
        car.pause().stop().destroy();              // the car's screens leave, as the system ends the activity
        app.headset.stop();
    }

    void knob(int keyCode) throws Exception {
        MySpinServerSDK.sharedInstance().sendFocusControlEvent(keyCode);
        app.settle(500);
    }

    boolean shows(String text) {
        return app.texts().contains(text);
    }

    @Test
    public void theKnobDrivesTheCarScreensAndTheHeadset() throws Exception {
        car = app.launchCar(true);
        assertTrue(shows("home menu1") && app.view("myspin_fl_home_menu1").isSelected());
        assertFalse(app.view("myspin_main_ll_dialog").isShown());   // the headset is connected: no "not connected"

        String[] titles = {"mesh title", "bluetooth title", "phone title", "music title", "radio title", "setting title"};
        for (int i = 0; i < titles.length; i++) {
            knob(OK);
            assertTrue(titles[i], shows(titles[i]));
            knob(BACK);
            assertTrue(app.view("myspin_fl_home_menu" + (i + 1)).isSelected());
            knob(NEXT);
        }
        assertTrue(app.view("myspin_fl_home_menu1").isSelected());  // wrapped round
        knob(PREVIOUS);
        assertTrue(app.view("myspin_fl_home_menu6").isSelected());
        knob(PREVIOUS);
        knob(PREVIOUS);
        knob(OK);                                    // music, focus on play
        knob(OK);
        assertEquals(1, app.headset.audioSources[0] & 1);
        assertTrue(shows(app.activity.getString(R.string.myspin_music_playing)));
        knob(OK);
        assertEquals(0, app.headset.audioSources[0] & 1);
        assertTrue(shows(app.activity.getString(R.string.myspin_music_not_playing)));
        knob(BACK);
        knob(NEXT);
        knob(OK);                                    // radio, focus on on/off
        knob(OK);
        assertEquals(1, app.headset.fmStatus);
        assertTrue(shows("87.5 MHz"));
        knob(NEXT);                                  // seek up
        knob(OK);
        assertTrue(app.headset.fmFrequency > 8750);
        assertFalse(shows("87.5 MHz"));
        knob(PREVIOUS);
        knob(PREVIOUS);                              // seek down
        knob(OK);
        assertEquals(8750, app.headset.fmFrequency);
        assertTrue(shows("87.5 MHz"));
        knob(BACK);

        app.headset.inviteMusicSharing(1, "1234");  // another rider invites: the music share screen opens
        app.settle(1000);
        assertEquals(Sena50xUtilData.MYSPIN_MODE_MUSIC_SHARE, Sena50xUtilData.getData().getMode());
        assertTrue(shows(app.activity.getString(R.string.myspin_music_music_share_body_content, "1234")));
        knob(OK);                                    // accept
        assertEquals(0, app.headset.musicSharingAnswer);
        assertTrue(app.view("myspin_fl_home_menu5").isSelected());

        MySpinServerSDK.sharedInstance().setConnected(false);
        app.settle(500);
        assertTrue(app.activity.isFinishing());
        assertNull(Sena50xUtilData.getData());
    }
}
