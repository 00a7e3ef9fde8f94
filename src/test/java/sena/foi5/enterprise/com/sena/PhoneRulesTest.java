/*
 * Checks two speed dial rules of the phone screen: with no contacts, an empty slot's dialog stays
 * open until both a name and a number are given, then creates the contact and sets the slot; and a
 * contact already on a speed dial is taken off again from the contacts list.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.standin.ContactsStandIn;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class PhoneRulesTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The most recent dialog; after ok() the asserts read it again to see whether it stayed open.
     */
    AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    void ok() throws Exception {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 3 s of settling let any write reach the headset before the asserts.
        app.settle(3000);
    }

    @Test
    public void withNoContactsAnEmptySpeedDialAddsANewContactOnceANameAndNumberAreGiven() throws Exception {
        ContactsStandIn contacts = ContactsStandIn.install();
        app.launch(true);
        app.step("bt_tupp_accept");
        app.step("ll_dashboard_device_phone");
        app.step("ll_phone_remote_control_controls_contacts");
        // No contacts were added, so the list is empty.
        assertEquals(0, ((ListView) app.view("lv_phone_contacts")).getCount());
        app.step("back");
        app.step("ll_dashboard_device_phone");

        app.step("ll_phone_remote_control_speed_dial_02");
        ok();                                                          // no name yet
        assertTrue(dialog().isShowing());
        // Slot 02 is index 1 of the headset's speed dials, still empty.
        assertEquals("", app.headset.speedDials[1]);
        ((EditText) dialog().findViewById(R.id.et_name)).setText("Carol");
        ok();                                                          // no number yet
        assertTrue(dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.et_number)).setText("01055556666");
        ok();
        assertFalse(dialog().isShowing());
        assertEquals("01055556666", app.headset.speedDials[1]);
        // The contact list now holds exactly the new name.
        assertEquals(java.util.Arrays.asList("Carol"), contacts.names());
        assertEquals("Carol", app.text("tv_phone_remote_control_speed_dial_02"));
    }

    @Test
    public void aContactAlreadyOnASpeedDialIsTakenOffTheHeadsetFromTheList() throws Exception {
        ContactsStandIn.install().add("Dan", "010-7777-8888");
        app.launch(true);
        app.step("bt_tupp_accept");
        app.step("ll_dashboard_device_phone");
        app.step("ll_phone_remote_control_controls_contacts");
        app.step("row_ll_phone_contact_speed_dial");
        ok();
        // The first tap and ok put Dan on slot 01, index 0, with the dashes dropped.
        assertEquals("01077778888", app.headset.speedDials[0]);
        app.step("row_ll_phone_contact_speed_dial");                  // now its button takes it off
        assertTrue(dialog().isShowing());
        ok();
        // Confirming the second dialog empties the slot again.
        assertEquals("", app.headset.speedDials[0]);
    }
}
