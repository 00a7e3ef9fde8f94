package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.start.AppStart;

/** The rules the mesh intercom screen rests on: answering invitations, its time-out, mode and reset. */
@RunWith(RobolectricTestRunner.class)
public class MeshIntercomRulesTest {
    AppStart app = new AppStart();

    @After
    public void tearDown() {
        app.stop();
    }

    boolean shown(String id) {
        return app.view(id).isShown();
    }

    /**
     * The settle gives the pushed invitation time to reach and change the screen.
     */
    void invite(int type, String account) throws Exception {
        app.headset.inviteMusicSharing(type, account);
        app.settle(2000);
    }

    @Test
    public void noAndBackDeclineAndATimeOutClosesOnlyTheInvitation() throws Exception {
        MeshIntercomJobTest.openMeshIntercom(app);
        invite(Sena50xUtilData.MESH_INTERCOM_MUSIC_SHARING_INVITATION_TYPE_INVITED, "Rider 7");
        // No is sent as answer 1 and leaves the static accept flag false.
        app.step("main_bt_dialog_no");
        assertEquals(1, app.headset.musicSharingAnswer);
        assertFalse(MainActivity.meshIntercomMusicSharingInvitationAccept);

        app.headset.musicSharingAnswer = -1;
        invite(Sena50xUtilData.MESH_INTERCOM_MUSIC_SHARING_INVITATION_TYPE_INVITED, "Rider 8");
        // Back declines just as No does, sending 1 and closing the question.
        app.step("back");
        assertEquals(1, app.headset.musicSharingAnswer);
        assertFalse(shown("main_ll_dialog"));

        ((MainActivity) app.activity).openDialog("Other news");
        invite(Sena50xUtilData.MESH_INTERCOM_MUSIC_SHARING_INVITATION_TYPE_TIME_OUT, "Rider 8");
        assertTrue(shown("main_ll_dialog"));
        assertTrue(app.texts().contains("Other news"));
    }

    @Test
    public void modeNeedsAGroupResetForgetsItAndTheHeadsetsOwnChangesShow() throws Exception {
        MeshIntercomJobTest.openMeshIntercom(app);
        app.step("iv_mesh_intercom_remote_control_switch");
        // Before any group exists, the mode row is disabled, and clicking it sends no mode change.
        assertFalse(app.view("ll_mesh_intercom_remote_control_mode").isEnabled());
        app.step("ll_mesh_intercom_remote_control_mode");                // no group yet: nothing sent
        assertFalse(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE));

        // A channel changed on the headset side appears after settling, with no action in the app.
        app.headset.setBasicConfiguration(15, true, 5);                  // channel changed on the headset
        app.settle(3000);
        assertEquals(app.activity.getString(R.string.mesh_intercom_open_mesh_channel_value_5),
                app.text("tv_mesh_intercom_remote_control_on_channel"));

        app.step("rl_mesh_intercom_remote_control_on_grouping");
        assertTrue(app.view("ll_mesh_intercom_remote_control_mode").isEnabled());
        // The reset is confirmed through the dialog's positive button. It sends the reset request,
        // disables the mode row again and shows channel 0.
        app.step("rl_mesh_intercom_remote_control_on_reset");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(3000);
        assertTrue(app.headset.received.contains(SenaCommand.REQUEST_CONTROL_RESET_MESH_INTERCOM));
        assertFalse(app.view("ll_mesh_intercom_remote_control_mode").isEnabled());
        assertEquals(app.activity.getString(R.string.mesh_intercom_open_mesh_channel_value_0),
                app.text("tv_mesh_intercom_remote_control_on_channel"));

        app.headset.meshOn = 0;                                          // turned off on the headset
        app.headset.push(SenaCommand.REQUEST_STATUS_GET_MESH_INTERCOM);
        app.settle(2000);
        assertTrue(shown("ll_mesh_intercom_remote_control_off"));
    }
}
