/*
 * Drives the phone screen from launch with two contacts present before the app starts, and checks
 * what reaches the headset: a speed dial number from the contacts list, that speed dial read back
 * and matched to its contact, voice dial, a speed dial call, the call history intent and VOX phone
 * on the settings page.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.standin.ContactsStandIn;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class PhoneJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void contactsSpeedDialVoiceDialAndPhoneSettingsReachTheHeadset() throws Exception {
        // Installed before launch, so the contacts exist from the app's start.
        ContactsStandIn contacts = ContactsStandIn.install();
        contacts.add("Bob Lee", "010-3333-4444");
        contacts.add("Alice Kim", "010-1111-2222");
        app.launch(true);
        app.step("bt_tupp_accept");
        app.step("ll_dashboard_device_phone");
        // With no speed dial set, the first slot shows the add-user text.
        assertEquals(app.activity.getString(R.string.add_user), app.text("tv_phone_remote_control_speed_dial_01"));

        // the contacts list shows the phone's contacts, by name; the first one goes on speed dial 1
        app.step("ll_phone_remote_control_controls_contacts");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Alice Kim", "010-1111-2222", "Bob Lee", "010-3333-4444")));
        app.step("row_ll_phone_contact_speed_dial");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.settle(3000);
        // The number is stored without its dashes: 010-1111-2222 becomes 01011112222.
        assertEquals("01011112222", app.headset.speedDials[0]);

        // read back from the headset's answer and matched with the contact again
        app.step("back");
        app.step("ll_dashboard_device_phone");
        assertEquals("Alice Kim", app.text("tv_phone_remote_control_speed_dial_01"));
        assertEquals("010-1111-2222", app.text("tv_phone_remote_control_speed_dial_01_description"));

        app.step("ll_phone_remote_control_voice_dial");
        assertTrue(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_CHANGE_VOICE_DIAL));
        // Voice dial shows on the headset as bit 0x80 of the first audio source byte.
        assertTrue((app.headset.audioSources[0] & 0x80) != 0);
        app.step("ll_phone_remote_control_speed_dial_01");
        assertTrue(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_SPEED_DIAL));

        // call history is the phone's own call log (tapped without a step: a step's settling takes the started intent)
        app.reachable(app.view("ll_phone_remote_control_controls_call_history")).performClick();
        Intent callLog = shadowOf(app.activity).peekNextStartedActivity();
        // Call history opens the phone's own log, found by the CallLog content type.
        assertEquals(CallLog.Calls.CONTENT_TYPE, callLog.getType());

        // settings page: VOX phone on
        ((ViewPager) app.view("vp_phone_content")).setCurrentItem(1);
        app.settle(1000);
        app.step("ll_phone_settings_vox_phone_switch");
        // VOX phone is bit 0 of basic configuration byte 0, and its switch shows as selected.
        assertEquals(1, app.headset.basicConfigurations[0] & 1);
        assertTrue(app.view("iv_phone_settings_vox_phone_switch").isSelected());
    }
}
