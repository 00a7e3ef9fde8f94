package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    /** The URL the viewer's WebView loaded (each step reports a shown page loaded, as a WebView would). */
    String loadedUrl() {
        return shadowOf((WebView) app.view("wv_viewer")).getLastLoadedUrl();
    }

    @Test
    public void helpPagesAboutAndUserGuidesFromTheWeb() throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        app.step("ll_dashboard_device_help_center");
        assertEquals("http://127.0.0.1:8931/help/50s", loadedUrl());
        app.step("back");

        // the options menu (the settings job's entry) leads to about and help
        app.step("main_iv_settings");
        assertTrue(app.text("tv_settings_options_device_info_version").endsWith("1.0"));
        app.step("ll_settings_options_about");
        assertEquals(app.activity.getString(R.string.app_version_only), app.text("tv_about_app_version"));
        app.step("back");
        app.step("ll_settings_options_help");
        app.step("ll_help_support");
        assertEquals("http://127.0.0.1:8931/support", loadedUrl());
        app.step("back");

        // the 50S user guide is downloaded, saved and opened in the PDF view; the 50R one is not on the web
        app.step("ll_help_user_guide");
        app.step("ll_user_guide_device");
        File saved = new File(app.activity.getExternalFilesDir(null), "PDFs/50s_user_guide.pdf");
        assertTrue(saved.isFile());
        assertTrue(app.text("pv_viewer").matches("50s_user_guide.pdf: [1-9][0-9]* pages"));
        app.step("back");
        app.step("ll_user_guide_device_2");
        assertEquals(View.VISIBLE, app.view("tv_viewer_message").getVisibility());
        assertEquals(String.format(app.activity.getString(R.string.message_loading_url_failed), "50R"), app.text("tv_viewer_message"));
        app.step("back");
        app.step("ll_user_guide_device_3");
        assertEquals(String.format(app.activity.getString(R.string.message_loading_url_failed), "YOUCOM4"), app.text("tv_viewer_message"));
        System.out.println("HELP " + app.texts());
        app.png("target/help.png");
    }
}
