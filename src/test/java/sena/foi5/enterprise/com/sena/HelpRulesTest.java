/*
 * Robolectric test of the help guides through AppStart. It checks three things in order: a guide
 * file already saved is opened as it is rather than fetched again; leaving the screen during a
 * download clears the progress bar; and the third device row leads to the third device's guide.
 * The stages share one launched app, so each one starts from the screen the previous one left.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.start.AppStart;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpRulesTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void aSavedGuideIsOpenedAsItIsAndADamagedOneGivesTheError() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        // The damaged file is written before help opens, so the app finds it already saved.
        File saved = new File(app.activity.getExternalFilesDir(null), "PDFs/50s_quick_start_guide.pdf");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), "not a PDF".getBytes());
        ((InterfaceForActivity) app.activity).switchMode(Sena50xUtilData.MODE_HELP);
        app.settle(1000);
        app.step("ll_help_quick_start_guide");
        app.step("ll_quick_start_guide_device");
        // The file still holds the test's bytes, so no download replaced it, and opening it fails
        // with the 50S message.
        assertEquals("not a PDF", new String(Files.readAllBytes(saved.toPath())));   // not downloaded again
        assertEquals(String.format(app.activity.getString(R.string.message_loading_url_failed), "50S"),
                app.text("tv_viewer_message"));

        // leaving while a guide downloads takes the download's progress bar down with it
        saved.delete();
        app.step("back");
        // The click is made directly and the main looper is idled, so the download starts. The
        // back press then comes before the download can finish.
        app.view("ll_quick_start_guide_device").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.activity.onBackPressed();
        app.settle(3000);
        // After settling, the progress bar shown for the download must be gone.
        assertFalse(app.view("main_ll_progress").isShown());

        // the third device row opens the third device's guide
        app.step("ll_quick_start_guide_device_3");
        assertEquals(String.format(app.activity.getString(R.string.message_loading_url_failed), "YOUCOM4"),
                app.text("tv_viewer_message"));
    }
}
