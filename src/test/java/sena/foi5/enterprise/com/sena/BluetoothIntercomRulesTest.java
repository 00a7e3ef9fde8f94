/*
 * Reuses BluetoothIntercomJobTest's setup and row helpers to check the rules of the intercom
 * screens against the headset object's state. In the edit list a slot holds one device and a
 * second tap clears it, cancel leaves pairedIntercoms untouched, and an empty scan shows its own
 * message. In edit mode, delete and swap act only after the dialog is confirmed. While an intercom
 * is connected, editing and scanning are blocked, and end intercom drops every link.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sena.foi5.enterprise.com.sena.BluetoothIntercomJobTest.ALICE;
import static sena.foi5.enterprise.com.sena.BluetoothIntercomJobTest.BOB;
import static sena.foi5.enterprise.com.sena.BluetoothIntercomJobTest.row;
import static sena.foi5.enterprise.com.sena.BluetoothIntercomJobTest.tapSlot;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.start.AppStart;

/** The rules the Bluetooth intercom screens rest on: slots of the edit list, edit mode, a connected intercom. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothIntercomRulesTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Calls row() again on each lookup, which scrolls the named row into view and returns its
     * current child.
     */
    boolean slotSelected(String name, int slotId) throws Exception {
        return row(app, name).findViewById(slotId).isSelected();
    }

    /**
     * Clicks the given button on the newest dialog, then waits 2000 so the resulting write can
     * reach the headset.
     */
    void answer(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        app.settle(2000);
    }

    @Test
    public void aSlotHoldsOneDeviceCancelWritesNothingAndAnEmptyScanSaysSo() throws Exception {
        BluetoothIntercomJobTest.openBluetoothIntercom(app);
        app.step("ll_bluetooth_intercom_remote_control_03");
        // Slot 1 belongs to Alice, so giving it to Carol clears Alice's mark; a slot never shows
        // two devices.
        tapSlot(app, "Carol", R.id.row_tv_paired_devices_edit_1);   // taken from Alice
        assertTrue(slotSelected("Carol", R.id.row_tv_paired_devices_edit_1));
        assertFalse(slotSelected("Alice", R.id.row_tv_paired_devices_edit_1));
        tapSlot(app, "Carol", R.id.row_tv_paired_devices_edit_1);   // tapped again: given up
        assertFalse(slotSelected("Carol", R.id.row_tv_paired_devices_edit_1));
        app.step("rl_bluetooth_intercom_add_user_cancel");
        assertFalse(app.view("ll_bluetooth_intercom_add_user").isShown());
        // After cancel, slot index 0 still holds Alice, so nothing was written.
        assertEquals(ALICE, app.headset.pairedIntercoms[0]);
        assertEquals(3, app.headset.cookies[3]);                    // 1 + two pairings by the stand-in: no write

        // With no devices nearby, the scan opens the list with its "no devices found" text and a
        // refresh control.
        app.headset.nearbyIntercoms.clear();
        app.step("ll_bluetooth_intercom_remote_control_03");
        assertTrue(app.texts().contains(app.activity.getString(R.string.no_found_devices)));
        assertTrue(app.view("ll_bluetooth_intercom_add_user_refresh").isShown());
    }

    @Test
    public void editModeDeletesOnlyWhenConfirmedAndSwapsSlots() throws Exception {
        BluetoothIntercomJobTest.openBluetoothIntercom(app);
        app.step("iv_bluetooth_intercom_remote_control_01_edit");
        assertTrue(app.view("tv_bluetooth_intercom_remote_control_done").isShown());
        app.step("iv_bluetooth_intercom_remote_control_02_delete");
        // The negative answer leaves Bob in index 1.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(BOB, app.headset.pairedIntercoms[1]);

        app.step("iv_bluetooth_intercom_remote_control_01_swap");       // Alice to the first other paired slot
        answer(DialogInterface.BUTTON_POSITIVE);
        // The swap exchanges indices 0 and 1: Bob moves to the first slot and Alice to the second.
        assertEquals(BOB, app.headset.pairedIntercoms[0]);
        assertEquals(ALICE, app.headset.pairedIntercoms[1]);

        app.step("iv_bluetooth_intercom_remote_control_01_delete");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Slot 01 now holds Bob, so deleting it puts the all-zero value in index 0 and removes Bob
        // from the screen.
        assertEquals("000000000000", app.headset.pairedIntercoms[0]);
        assertEquals(ALICE, app.headset.pairedIntercoms[1]);
        assertFalse(app.texts().contains("Bob"));
    }

    @Test
    public void whileConnectedNothingIsEditedOrScannedAndEndIntercomDropsAll() throws Exception {
        BluetoothIntercomJobTest.openBluetoothIntercom(app);
        app.step("ll_bluetooth_intercom_remote_control_02");
        // Slot 2 maps to bit 1, so with only that link up intercomLinks is exactly 2.
        assertEquals(2, app.headset.intercomLinks);
        assertFalse(app.view("iv_bluetooth_intercom_remote_control_01_edit").isEnabled());
        app.step("ll_bluetooth_intercom_remote_control_03");
        // While connected, tapping the empty slot sends no scan command and does not open the
        // list.
        assertFalse(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES));
        assertFalse(app.view("ll_bluetooth_intercom_add_user").isShown());
        app.step("rl_bluetooth_intercom_remote_control_end_intercom");
        assertTrue(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM));
        assertEquals(0, app.headset.intercomLinks);
        assertFalse(app.view("ll_bluetooth_intercom_remote_control_02").isSelected());
    }
}
