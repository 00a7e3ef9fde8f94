/*
 * Checks the terms-of-use screen from a fresh launch. Accepting stores "KeyAgreed" in the
 * preferences named by app_name_intro and leads to MainActivity, while declining finishes the
 * activity and leaves that flag unset. agreed() reads the flag with a default of false, so a
 * missing entry counts as not agreed.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    boolean agreed() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.app_name_intro), Context.MODE_PRIVATE)
                .getBoolean("KeyAgreed", false);
    }

    @Test
    public void acceptingIsRememberedAndOpensTheMainScreen() throws Exception {
        app.launch(false);
        // Either the terms text or the wv_tupp view being shown passes as the consent screen.
        assertTrue(app.texts().contains(app.activity.getString(R.string.terms_of_use)) || app.view("wv_tupp").isShown());
        app.step("bt_tupp_accept");
        app.settle(3000);
        assertTrue(agreed());
        assertEquals(MainActivity.class, app.activity.getClass());
    }

    @Test
    public void decliningClosesTheAppAndIsNotRemembered() throws Exception {
        app.launch(false);
        app.step("bt_tupp_decline");
        assertFalse(agreed());
        // Declining finishes the activity without writing the flag, which agreed() then reads as
        // its default of false.
        assertTrue(app.activity.isFinishing());
    }
}
