/*
 * Runs the settings jobs from launch: the headset language is chosen from a list and then changed
 * by the headset itself, and the headset name is written and shown on two screens. Dark mode is
 * checked by comparing one screenshot pixel before the change, after it and across a restart of
 * the app.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.start.AppStart;

// From the start: headset language and name are written to the headset; dark mode colours the screens and is remembered.
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Writes a screenshot to the path, then returns the RGB of the pixel at x 240, y 4, so two
     * calls compare the colour of the same spot.
     */
    int titlePixel(String png) throws Exception {
        app.png(png);
        return ImageIO.read(new File(png)).getRGB(240, 4);
    }

    @Test
    public void languageNameAndDarkModeAreSetAndKept() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");

        // the headset's language: chosen, written, and shown again when the headset changes it itself
        app.step("main_iv_settings");
        app.step("ll_settings_options_device_settings");
        app.step("ll_device_settings_headset_language");
        app.step("ll_headset_language_settings_language_value");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 of the list is chosen and confirmed with the positive button.
        shadowOf(dialog).clickOnItem(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        // The language lands in the low nibble of byte 16.
        assertEquals(3, app.headset.basicConfigurations[16] & 0x0F);
        assertEquals(app.activity.getString(R.string.headset_language_en_value_3), app.text("tv_headset_language_settings_language"));
        // The headset sets the language to 6 by itself; the screen updates with no step, only
        // settling.
        app.headset.setBasicConfiguration(16, false, 6);
        app.settle(1000);
        assertEquals(app.activity.getString(R.string.headset_language_en_value_6), app.text("tv_headset_language_settings_language"));

        // the headset's name: written, then shown in the settings and on the dashboard
        app.step("back");
        app.step("back");
        app.step("iv_settings_options_device_info_edit");
        assertEquals(AppStart.HEADSET_NAME, app.text("et_name_device"));
        // The step gives the field's id and the text to enter; the editor's done action then sends
        // it.
        app.step("et_name_device=Blue Helmet");
        ((EditText) app.view("et_name_device")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle(1000);
        assertEquals("Blue Helmet", app.headset.name);
        // After the write the app is back on the settings options screen.
        assertEquals(Sena50xUtilData.MODE_SETTINGS_OPTIONS, Sena50xUtilData.getData().getMode());
        assertEquals("Blue Helmet", app.text("tv_settings_options_device_info_name"));
        app.step("back");
        assertEquals("Blue Helmet", app.text("tv_dashboard_device_name"));

        // dark mode: the screens change colour, and the choice outlives a restart
        int day = titlePixel("target/settings-day.png");
        app.step("main_iv_settings");
        app.step("ll_settings_options_app_settings");
        app.step("ll_app_settings_dark_mode_night_item");
        app.step("back");
        app.step("back");
        int dark = titlePixel("target/settings-dark.png");
        assertNotEquals(day, dark);
        // tearDown stops this app, and a fresh AppStart plays the restart.
        tearDown();                                                     // the app ends
        app = new AppStart();
        app.launch(true);
        // The relaunch lands on MainActivity without the accept step taken at first launch.
        assertEquals(MainActivity.class, app.activity.getClass());
        assertFalse(Sena50xUtilData.getData().isDarkModeDay());
        // The remembered night choice colours the same pixel as before the restart.
        assertEquals(dark, titlePixel("target/settings-dark-again.png"));
    }
}
