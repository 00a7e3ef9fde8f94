package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.start.AppStart;

/** Mesh intercom from the start: on/off, group and open mode, channel, a music-sharing invitation, a setting. */
@RunWith(RobolectricTestRunner.class)
public class MeshIntercomJobTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    static void openMeshIntercom(AppStart app) throws Exception {
        app.launch(true);
        app.step("bt_tupp_accept");
        // Settles up to 30 times, 1000 ms each, until MainActivity shows the "Mesh intercom" text,
        // so the click below finds the dashboard's tile.
        for (int i = 0; i < 30 && !(app.activity instanceof MainActivity && app.texts().contains("Mesh intercom")); i++) app.settle(1000);
        app.step("ll_dashboard_device_mesh_intercom");
    }

    boolean shown(String id) {
        return app.view(id).isShown();
    }

    @Test
    public void meshIsSwitchedGroupedTunedSharedAndSet() throws Exception {
        openMeshIntercom(app);
        assertTrue(shown("ll_mesh_intercom_remote_control_off"));
        assertFalse(shown("ll_mesh_intercom_remote_control_on"));

        // on: open mode shows its channel
        app.step("iv_mesh_intercom_remote_control_switch");
        assertEquals(1, app.headset.meshOn);
        assertTrue(shown("ll_mesh_intercom_remote_control_on"));
        assertFalse(shown("ll_mesh_intercom_remote_control_off"));
        assertTrue(shown("tv_mesh_intercom_remote_control_on_channel"));

        // grouping makes a group (no channel), the mode button goes back to open mode
        app.step("rl_mesh_intercom_remote_control_on_grouping");
        assertTrue(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_START_MESH_INTERCOM_GROUPING));
        assertEquals(1, app.headset.meshMode);
        assertFalse(shown("tv_mesh_intercom_remote_control_on_channel"));
        app.step("ll_mesh_intercom_remote_control_mode");
        assertEquals(0, app.headset.meshMode);
        assertTrue(shown("tv_mesh_intercom_remote_control_on_channel"));

        // open-mesh channel 3
        app.step("tv_mesh_intercom_remote_control_on_channel");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 of the dialog is channel 3; the positive button sends the choice.
        shadowOf(dialog).clickOnItem(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(2000);
        // The channel is kept in the high nibble of basicConfigurations[15]: (0x30 & 0xF0) >> 4 =
        // 3.
        assertEquals(3, (app.headset.basicConfigurations[15] & 0xF0) >> 4);
        assertEquals(app.activity.getString(R.string.mesh_intercom_open_mesh_channel_value_3),
                app.text("tv_mesh_intercom_remote_control_on_channel"));

        // an invitation asks the user; yes is sent back as accepted
        app.headset.inviteMusicSharing(1, "Rider 7");
        app.settle(2000);
        assertTrue(shown("main_ll_dialog"));
        assertTrue(app.texts().contains("Rider 7"));
        app.step("main_bt_dialog_yes");
        // Yes is sent back as answer 0, and the question closes.
        assertEquals(0, app.headset.musicSharingAnswer);
        assertFalse(shown("main_ll_dialog"));

        // a second one left unanswered times out: the question goes, nothing is answered
        app.headset.musicSharingAnswer = -1;
        app.headset.inviteMusicSharing(1, "Rider 8");
        app.settle(2000);
        assertTrue(app.texts().contains("Rider 8"));
        // The second push of the same account, with type 2, ends the open question without a
        // reply.
        app.headset.inviteMusicSharing(2, "Rider 8");
        app.settle(2000);
        assertFalse(shown("main_ll_dialog"));
        assertEquals(-1, app.headset.musicSharingAnswer);

        // settings page: audio overlay volume management is written and read back
        ((ViewPager) app.view("vp_mesh_intercom_content")).setCurrentItem(1);
        app.settle(1000);
        app.step("ll_mesh_intercom_settings_audio_overlay_volume_management_switch");
        // The overlay switch is bit 2, value 4, of basicConfigurations[1].
        assertEquals(1 << 2, app.headset.basicConfigurations[1] & 1 << 2);
        assertTrue(app.view("iv_mesh_intercom_settings_audio_overlay_volume_management_switch").isSelected());
    }
}
