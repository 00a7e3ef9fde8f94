/*
 * Holds three independent tests: one on the name screen from launch, two on a bare Sena50xUtilData
 * with no activity. SunRiseSet's statics are set directly for the sun times, and the default time
 * zone is swapped for the GMT conversion.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.data.SunRiseSet;
import sena.foi5.enterprise.com.sena.start.AppStart;

// The rules the settings rest on: name length in UTF-8 bytes, the language nibble, dark mode day/night and its keeping.
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        // Only the first test launches the app; the others leave activity null and have nothing to
        // stop.
        if (app.activity == null) return;
        app.stop();
    }

    @Test
    public void aNameIsAtMostTwentyOneBytesAndNotEmpty() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        app.step("main_iv_settings");
        app.step("iv_settings_options_device_info_edit");
        EditText name = (EditText) app.view("et_name_device");
        name.setText("ABCDEFGHIJKLMNOPQRSTU");
        // 21 ASCII letters are 21 bytes, the whole limit.
        assertEquals("21/21", app.text("tv_name_device_length"));
        name.append("V");                                             // a 22nd byte is undone
        assertEquals("ABCDEFGHIJKLMNOPQRSTU", name.getText().toString());
        // 8 × 3 = 24 bytes is over 21, so the whole new text is refused and the old one stays.
        name.setText("가나다라마바사아");                                // 8 letters of 3 bytes: refused too
        assertEquals("ABCDEFGHIJKLMNOPQRSTU", name.getText().toString());
        name.setText("가나다라마바사");                                  // 21 bytes: kept
        assertEquals("가나다라마바사", name.getText().toString());

        // Counted before the empty name, so any command sent for it would show as a larger count.
        int reads = app.headset.received.size();
        name.setText("");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);              // an empty name is not sent
        app.settle(1000);
        assertEquals(reads, app.headset.received.size());
        assertEquals(AppStart.HEADSET_NAME, app.headset.name);
        // The app stays on the name screen instead of returning to settings options.
        assertEquals(Sena50xUtilData.MODE_NAME_DEVICE, Sena50xUtilData.getData().getMode());
    }

    @Test
    public void theLanguageIsTheLowNibbleOfByteSixteenBesideTheEqualizer() {
        Sena50xUtilData data = new Sena50xUtilData(RuntimeEnvironment.getApplication());
        data.basicConfigurationUnitLanguage = 5;
        data.basicConfigurationAudioEqualizer = 3;
        byte[] write = SenaCommand.getCommand(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
        // Index 6 holds 1 as in the music test, and configuration byte n sits at 6 + 1 + n.
        assertEquals(1, write[6]);                                    // kept by the headset
        // Language 5 low and equalizer 3 high give 0x35.
        assertEquals(0x35, write[6 + 1 + 16]);
        data.basicConfigurations[16] = 0x27;
        // 0x27 splits into equalizer 2 and language 7.
        data.setBasicConfigurationIndividualWithBasicConfigurations();
        assertEquals(7, data.basicConfigurationUnitLanguage);
        assertEquals(2, data.basicConfigurationAudioEqualizer);
    }

    @Test
    public void darkModeIsChosenOrFollowsTheSunAndIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        Sena50xUtilData data = new Sena50xUtilData(context);
        data.setDarkModeAutomatic(false);
        data.setDarkModeDay(false);
        SunRiseSet.darkModeDayCurrent = true;
        // While automatic is off, the sun's value is ignored and the manual night choice holds.
        assertFalse(data.isDarkModeDay());
        data.setDarkModeAutomatic(true);
        // Automatic takes the sun's current value, true here.
        assertTrue(data.isDarkModeDay());
        data.savePreferences();
        Sena50xUtilData again = new Sena50xUtilData(context);
        again.readPreferences();
        assertTrue(again.getDarkModeAutomatic());
        // Both flags are stored separately: the manual night choice survives under automatic.
        assertFalse(again.getDarkModeDay());

        // sunrise and sunset in minutes after 00:00 GMT, at 51.5 N on the meridian: long days in June, short in December
        SunRiseSet.latitude = 51.5;
        SunRiseSet.longitude = 0;
        // Each sun time may be off by 10 minutes either way; 3 h 43 is 223 minutes.
        assertEquals(3 * 60 + 43, SunRiseSet.getSunriseTimeGMT(2024, 6, 21), 10);
        assertEquals(20 * 60 + 21, SunRiseSet.getSunsetTimeGMT(2024, 6, 21), 10);
        assertEquals(8 * 60 + 4, SunRiseSet.getSunriseTimeGMT(2024, 12, 21), 10);
        assertEquals(15 * 60 + 54, SunRiseSet.getSunsetTimeGMT(2024, 12, 21), 10);

        // the time now in the same minutes, with the zone's offset of today: 07:00 summer time in New York is
        // 11:00 GMT, and 08:00 in Seoul is 23:00 GMT of the day before
        TimeZone zone = TimeZone.getDefault();
        try {
            // The default zone is set before each calendar is built, because GregorianCalendar
            // reads it when built; 7:00 at UTC−4 gives 660.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals(11 * 60, SunRiseSet.convertLocalTimeToGMT(new GregorianCalendar(2024, Calendar.JULY, 1, 7, 0).getTimeInMillis()));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
            // 8:00 at UTC+9 is 480 − 540 = −60: the day before comes out negative, not wrapped to
            // 1380.
            assertEquals(-60, SunRiseSet.convertLocalTimeToGMT(new GregorianCalendar(2024, Calendar.JUNE, 21, 8, 0).getTimeInMillis()));
        } finally {
            // Restored in finally, so a failed assert leaves no other zone for later tests.
            TimeZone.setDefault(zone);
        }
    }
}
