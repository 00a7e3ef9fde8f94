/*
 * Drives the whole app through AppStart, whose headset object both records the commands it
 * receives and holds the state the UI writes. openBluetoothIntercom seeds Alice and Bob in paired
 * slots 0 and 1 and Carol as a nearby device, accepts the terms, and taps its way to the intercom
 * screen. row and tapSlot find a row of the found-devices list by device name and tap one of its
 * slot views. These helpers and the addresses are static so BluetoothIntercomRulesTest reuses
 * them. After each UI step the test checks the received command ids, intercomLinks,
 * pairedIntercoms and basicConfigurations.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothIntercomPairedDeviceEdit;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.start.AppStart;

/** Bluetooth intercom from the start: paired list, connect/disconnect, pair and edit the list, a setting. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothIntercomJobTest {
    /**
     * Twelve-hex-digit addresses, compared against the entries of app.headset.pairedIntercoms.
     */
    static final String ALICE = "001122334455", BOB = "001122334466", CAROL = "001122334477";
    /**
     * JUnit makes a new test instance for each test method, so each test drives its own AppStart,
     * which tearDown stops.
     */
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    /** Starts with two paired intercoms and a third one nearby, and opens the Bluetooth intercom screen. */
    static void openBluetoothIntercom(AppStart app) throws Exception {
        app.launch(true);
        app.headset.pairIntercom(0, ALICE, "Alice");
        app.headset.pairIntercom(1, BOB, "Bob");
        app.headset.addNearbyIntercom(CAROL, "Carol");
        app.step("bt_tupp_accept");
        // Retries at most 30 times: on the main screen with the dashboard tile visible and the
        // add-user list not open, it taps the tile; otherwise it waits 1000 so loading can finish.
        // The loop ends as soon as "Alice" is visible.
        for (int i = 0; i < 30 && !app.texts().contains("Alice"); i++) {
            if (app.activity instanceof MainActivity && app.texts().contains("Bluetooth intercom")
                    && !app.texts().contains("Add user")) app.step("ll_dashboard_device_bluetooth_intercom");
            else app.settle(1000);
        }
        // The visible texts are the failure message, so a timeout shows which screen the app
        // stopped on.
        assertTrue(app.texts().toString(), app.texts().contains("Alice"));
    }

    // The row of the found-devices list showing the name, scrolled to.
    static View row(AppStart app, String name) throws Exception {
        // Searches the adapter's items, not the views, because the ListView holds child views only
        // for its visible rows.
        ListView list = (ListView) app.view("lv_bluetooth_intercom_add_user");
        for (int i = 0; i < list.getCount(); i++) {
            if (!name.equals(((Sena50xUtilBluetoothIntercomPairedDeviceEdit) list.getItemAtPosition(i)).deviceName)) continue;
            list.setSelection(i);
            app.settle(200);
            // The child index is the position minus the first visible position: row 5 with row 3
            // at the top is child 2.
            return list.getChildAt(i - list.getFirstVisiblePosition());
        }
        // A name that matches no row fails the test and lists the visible texts.
        throw new AssertionError("no row " + name + " in " + app.texts());
    }

    static void tapSlot(AppStart app, String name, int slotId) throws Exception {
        app.tap(row(app, name).findViewById(slotId));
    }

    @Test
    public void pairedIntercomsAreListedConnectedPairedEditedAndSet() throws Exception {
        openBluetoothIntercom(app);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Alice", "Bob", "Add user")));

        // connect and disconnect the first one
        app.step("ll_bluetooth_intercom_remote_control_01");
        assertTrue(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM));
        // Slot 1 maps to bit 0 of intercomLinks, so a value of 1 after masking means that link is
        // up.
        assertEquals(1, app.headset.intercomLinks & 1);
        assertTrue(app.view("ll_bluetooth_intercom_remote_control_01").isSelected());
        app.step("ll_bluetooth_intercom_remote_control_01");
        assertEquals(0, app.headset.intercomLinks & 1);
        assertFalse(app.view("ll_bluetooth_intercom_remote_control_01").isSelected());

        // the empty third slot scans: the edit list shows the found and the paired ones
        app.step("ll_bluetooth_intercom_remote_control_03");
        assertTrue(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES));
        assertTrue(app.view("ll_bluetooth_intercom_add_user").isShown());
        // Three rows: Carol from the scan plus Alice and Bob, who are already paired.
        assertEquals(3, ((ListView) app.view("lv_bluetooth_intercom_add_user")).getCount());
        assertTrue(((TextView) row(app, "Carol").findViewById(R.id.row_tv_paired_devices_edit_name)).isShown());
        // The pair button stays disabled until a slot assignment changes.
        assertFalse(app.view("rl_bluetooth_intercom_add_user_pair_devices").isEnabled());
        tapSlot(app, "Carol", R.id.row_tv_paired_devices_edit_3);       // pair Carol in slot 3
        tapSlot(app, "Bob", R.id.row_tv_paired_devices_edit_2);         // delete Bob
        tapSlot(app, "Alice", R.id.row_tv_paired_devices_edit_2);       // move Alice to slot 2
        assertTrue(app.view("rl_bluetooth_intercom_add_user_pair_devices").isEnabled());
        // The rename happens before the write, and the later assertion finds "Alicia", so the list
        // shown after pairing is the headset's current one.
        app.headset.intercomNames.put(ALICE, "Alicia");            // Alice renamed her headset meanwhile
        app.step("rl_bluetooth_intercom_add_user_pair_devices");
        // After the write, index 1 holds Alice, index 2 holds Carol, and index 0 holds the
        // all-zero value in place of Bob.
        assertEquals("000000000000", app.headset.pairedIntercoms[0]);
        assertEquals(ALICE, app.headset.pairedIntercoms[1]);
        assertEquals(CAROL, app.headset.pairedIntercoms[2]);
        assertFalse(app.view("ll_bluetooth_intercom_add_user").isShown());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Alicia", "Carol")));
        assertFalse(app.texts().contains("Bob"));

        // settings page: VOX sensitivity and audio overlay are written and read back
        ((ViewPager) app.view("vp_bluetooth_intercom_content")).setCurrentItem(1);
        app.settle(1000);
        app.step("ll_bluetooth_intercom_settings_vox_sensitivity_value");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(2000);
        // Item 2 of the dialog ends up in the low four bits of byte 6 of the headset's basic
        // configuration.
        assertEquals(2, app.headset.basicConfigurations[6] & 0x0F);
        TextView vox = (TextView) app.view("tv_bluetooth_intercom_settings_vox_sensitivity");
        assertTrue(vox.getText().toString(), vox.getText().toString().endsWith("value 2"));
        // A copy is taken, because comparing against the live array itself would always be equal.
        byte[] before = app.headset.basicConfigurations.clone();
        app.step("ll_bluetooth_intercom_settings_audio_overlay_switch");
        assertFalse(java.util.Arrays.equals(before, app.headset.basicConfigurations));
        assertTrue(app.view("iv_bluetooth_intercom_settings_audio_overlay_switch").isSelected());
    }
}
