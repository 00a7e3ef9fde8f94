/*
 * Shows a remote-control panel for a mesh intercom and sends control commands through the shared
 * object returned by Sena50xUtilData.getData(), whose integer flags decide what is shown and
 * allowed. updateFragment repaints every view from those flags, and onResume calls it. Each click
 * listener built in onCreateView rechecks getActionEnabled and the matching permission flag, then
 * runs the same four steps: show the progress bar, start the input-stream check, set a receive
 * type and write a SenaCommand. Grouping dialogs are opened and closed through the handler by
 * message code, while the channel and reset dialogs are opened directly.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * A single instance is kept in a static field, so one fragment object may outlive several view
 * hierarchies. Every view field is null before onCreateView and after onDestroyView.
 */
public class FragmentMeshIntercomRemoteControl extends Fragment implements InterfaceForFragment {

    /**
     * Message codes for triggerHandler; handleMessage maps each code to one open or close method
     * for the grouping dialogs.
     */
    public static final int HANDLER_OPEN_MESH_GROUPING_DIALOG		        = 1;
    public static final int HANDLER_CLOSE_MESH_GROUPING_DIALOG		        = 2;
    public static final int HANDLER_OPEN_FAILED_GROUPING_DIALOG		    = 3;
    public static final int HANDLER_CLOSE_FAILED_GROUPING_DIALOG		    = 4;

    /**
     * Set only by newInstance; getFragment returns null until newInstance has run once.
     */
    private static FragmentMeshIntercomRemoteControl fragment;

    /**
     * Root of the inflated layout and the view returned by onCreateView; updateFragment sets its
     * background for the active theme.
     */
    LinearLayout linearLayout;

    ImageView ivSwitch;

    RelativeLayout rlMode;
    TextView tvCurrentMode;
    LinearLayout llMode;
    ImageView ivMode;

    LinearLayout llOff;
    ImageView ivOff;
    TextView tvOffContent;

    LinearLayout llOn;

    RelativeLayout rlGrouping;
    ImageView ivGrouping;
    TextView tvGrouping;

    RelativeLayout rlReset;
    ImageView ivReset;
    TextView tvReset;

    TextView tvChannel;

    LinearLayout llControlsMusicSharing;
    ImageView ivControlsMusicSharing;
    LinearLayout llControlsMic;
    ImageView ivControlsMic;
    LinearLayout llControlsVolume;
    ImageView ivControlsVolume;

    /**
     * Holds either the channel dialog or the reset confirmation, whichever opened last, so
     * closeAlertDialog dismisses only that one.
     */
    AlertDialog alertDialog;
    /**
     * Non-null while a grouping or failed-grouping dialog is tracked; the open methods return
     * early while it is set, which keeps a second copy from stacking.
     */
    AlertDialog alertDialogMeshGrouping;
    AlertDialog alertDialogFailedGrouping;

    /**
     * Pending channel choice in the channel dialog; it is copied into the shared data only when OK
     * is pressed.
     */
    int openMeshChannelSet;

    /**
     * Returns the stored instance without creating one, so callers must handle null.
     */
    public static FragmentMeshIntercomRemoteControl getFragment() {
        return fragment;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FragmentMeshIntercomRemoteControl newInstance() {
        if (fragment == null) {
            fragment = new FragmentMeshIntercomRemoteControl();
        }
        return fragment;
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the fragment, letting other threads open or close dialogs through triggerHandler.
     * Any exception in a handler case is swallowed, for example a null context when the fragment
     * is detached.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Sena50xUtilData.getData();
                // Codes other than the four constants fall through the switch and do nothing.
                switch (msg.what) {
                    case HANDLER_CLOSE_FAILED_GROUPING_DIALOG:
                        closeAlertDialogFailedGrouping();
                        break;

                    case HANDLER_OPEN_FAILED_GROUPING_DIALOG:
                        openFailedGroupingDialog();
                        break;

                    case HANDLER_CLOSE_MESH_GROUPING_DIALOG:
                        closeAlertDialogMeshGrouping();
                        break;

                    case HANDLER_OPEN_MESH_GROUPING_DIALOG:
                        openMeshGroupingDialog();
                        break;
                }
            }catch (Exception e) {

            }
        }
    };

    /**
     * Drops any queued message with the same code before sending, so only the newest request of
     * each kind is pending. obj is attached only when non-null, and no case in handleMessage reads
     * it.
     */
    public void triggerHandler(int what, String obj) {
        if (handler.hasMessages(what))
            handler.removeMessages(what);

        Message msg = handler.obtainMessage();
        msg.what = what;

        if (obj != null)
            msg.obj = obj;

        handler.sendMessage(msg);
    }

    /**
     * Shows a single-choice list of open-mesh channels with the current channel checked. Pressing
     * OK writes the whole basic configuration with the chosen channel, and Cancel leaves the data
     * untouched. The dialog cannot be dismissed by back or outside touch, because
     * setCancelable(false) is set.
     */
    public void openOpenMeshChannelDialog() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext()).setTitle(getContext().getText(R.string.mesh_intercom_open_mesh_channel).toString());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // The shared field is overwritten before the write, so the local data shows the
                // new channel even before any device reply. Example: the current channel is 2, the
                // user picks 4 and taps OK, and the field becomes 4 before
                // REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION is sent.
                data.basicConfigurationMeshIntercomChannel = openMeshChannelSet;

                // Same four-step order used by every command sender in this class: progress bar,
                // input-stream check, receive type, then the write.
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                alertDialog = null;
            }
        });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                alertDialog = null;
            }
        });

        // The list length and labels come from the two static helpers, so the channel index passed
        // as the checked item must fall inside that count.
        final CharSequence[] items = new CharSequence[Sena50xUtilData.getMeshIntercomOpenMeshChannelStringCount()];
        for (int i = 0; i < items.length; i++){
            items[i] = Sena50xUtilData.getMeshIntercomOpenMeshChaanelString(data.getContext(), i);
        }

        alertDialogBuilder.setSingleChoiceItems(items, data.basicConfigurationMeshIntercomChannel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only records the choice; nothing is sent until OK is pressed.
                openMeshChannelSet = i;
            }
        });

        // Seeded with the current channel so that pressing OK without touching the list writes the
        // unchanged value back, not a stale earlier choice.
        openMeshChannelSet = data.basicConfigurationMeshIntercomChannel;

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Cancels and forgets the tracked dialog; once the field is null, further calls do nothing.
     */
    public void closeAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * Shows a message-only dialog while grouping runs. Its single button sits in the positive slot
     * but carries the cancel label, and sends the cancel-grouping command only when
     * controlCommandCancelMeshIntercomGrouping is 1. Tapping the button dismisses the dialog but
     * leaves the field set, so a new grouping dialog appears only after
     * closeAlertDialogMeshGrouping runs.
     */
    public void openMeshGroupingDialog() {
        if (alertDialogMeshGrouping != null)
            return;

        Sena50xUtilData.getData();

        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(getContext().getText(R.string.mesh_intercom_mesh_grouping_dialog_message).toString());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int m) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                boolean enabled = false;
                if (data.controlCommandCancelMeshIntercomGrouping == 1)
                    enabled = true;

                if (enabled) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(222);
                    data.writeData(SenaCommand.REQUEST_CONTROL_CANCEL_MESH_INTERCOM_GROUPING);
                }
            }
        });

        alertDialogMeshGrouping = alertDialogBuilder.create();
        // Requested after create() and before show(), since window features must be requested
        // before the dialog installs its content on first show.
        alertDialogMeshGrouping.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogMeshGrouping.show();
    }

    /**
     * Target of HANDLER_CLOSE_MESH_GROUPING_DIALOG; clearing the field is what lets
     * openMeshGroupingDialog show again later.
     */
    public void closeAlertDialogMeshGrouping() {
        if (alertDialogMeshGrouping != null) {
            alertDialogMeshGrouping.cancel();
            alertDialogMeshGrouping = null;
        }
    }

    /**
     * Shows a message-only notice that grouping failed, with one OK button whose listener does
     * nothing, so the button only dismisses. As with the grouping dialog, the field stays set
     * until closeAlertDialogFailedGrouping clears it.
     */
    public void openFailedGroupingDialog() {
        if (alertDialogFailedGrouping != null)
            return;

        Sena50xUtilData.getData();

        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(getContext().getText(R.string.mesh_intercom_mesh_grouping_failed_dialog_message).toString());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int m) {

            }
        });

        alertDialogFailedGrouping = alertDialogBuilder.create();
        alertDialogFailedGrouping.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogFailedGrouping.show();
    }

    /**
     * Target of HANDLER_CLOSE_FAILED_GROUPING_DIALOG; without this call, later open requests are
     * ignored.
     */
    public void closeAlertDialogFailedGrouping() {
        if (alertDialogFailedGrouping != null) {
            alertDialogFailedGrouping.cancel();
            alertDialogFailedGrouping = null;
        }
    }

    /**
     * Asks for confirmation before the reset command. Yes sends
     * REQUEST_CONTROL_RESET_MESH_INTERCOM only if controlCommandResetMeshIntercom is still 1 when
     * tapped, which can differ from its value when the row was enabled. No simply cancels.
     */
    public void resetMesh() {
        Sena50xUtilData.getData();

        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Chain together various setter methods to set the dialog characteristics
        builder.setMessage(getContext().getText(R.string.message_reset_mesh).toString())
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Sena50xUtilData data = Sena50xUtilData.getData();

                        boolean enabled = false;
                        if (data.controlCommandResetMeshIntercom == 1)
                            enabled = true;

                        if (enabled) {
                            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                            data.startThreadInputStreamCheck();
                            data.setDataReceiveType(224);
                            data.writeData(SenaCommand.REQUEST_CONTROL_RESET_MESH_INTERCOM);
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });

        // Get the AlertDialog from create()
        alertDialog = builder.create();
        // Stored in the same field as the channel dialog, so closeAlertDialog, called when the
        // device disappears, dismisses this confirmation too.
        alertDialog.show();
    }

    /**
     * Repaints the panel in three stages: pick a light or dark resource set, apply theme-only
     * styling, then set visibility, images and enabled states from the shared flags. An empty
     * bluetoothDevice disables every control and shows the off panel; otherwise each flag equal to
     * 1 turns its control on.
     */
    @Override
    public void updateFragment() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        int drawableBackgroundContainerRounded;

        int drawableSwitchButtonOn;
        int drawableSwitchButtonOff;
        int drawableModeButtonOpen;
        int drawableModeButtonGrouping;
        int drawableSenaBig;
        int drawableGroupingButton;
        int drawableResetButton;
        int drawableChannleButton;
        int drawableControlsMusicSharingBackground;
        int drawableControlsMusicSharing;
        int drawableControlsMic;
        int drawableControlsMicOn;
        int drawableControlsMicOff;
        int drawableControlsVolumeBackground;
        int drawableControlsVolume;

        int colorText;
        int colorTextSenaBig;
        int colorTextListViewItemTitle;
        int colorTextChannel;

        // Runs outside the try so a lost device still closes an open channel or reset dialog even
        // if the view work below throws.
        if (data.bluetoothDevice.isEmpty()) {
            closeAlertDialog();
        }

        // Everything below depends on the view fields. If they are null, before onCreateView or
        // after onDestroyView, or the activity is not a MainActivity, the exception is caught and
        // the whole refresh is skipped silently.
        try {
            ((MainActivity)getActivity()).updateTitle();

            // When isDarkModeDay returns true the plain resources are chosen; otherwise the dm_
            // prefixed set is used. Both branches assign every local, which the compiler requires
            // before use below.
            if (data.isDarkModeDay()) {
                drawableBackgroundContainerRounded = R.drawable.background_container_rounded;

                drawableSwitchButtonOn = R.drawable.selector_turn_on_button;
                drawableSwitchButtonOff = R.drawable.selector_turn_off_button;
                drawableModeButtonOpen = R.drawable.selector_mesh_intercom_open_mesh_button;
                drawableModeButtonGrouping = R.drawable.selector_mesh_intercom_group_mesh_button;
                drawableSenaBig = R.drawable.ic_mesh_intercom_big;
                drawableGroupingButton = R.drawable.selector_mesh_intercom_grouping_button;
                drawableResetButton = R.drawable.selector_mesh_intercom_reset_button;
                drawableChannleButton = R.drawable.background_tiny_button_rounded;
                drawableControlsMusicSharingBackground = R.drawable.background_control_left_rounded;
                drawableControlsMic = R.drawable.background_control_center;
                drawableControlsVolumeBackground = R.drawable.background_control_right_rounded;

                drawableControlsMusicSharing = R.drawable.selector_music_sharing_button;
                drawableControlsMicOn = R.drawable.selector_mic_on_button;
                drawableControlsMicOff = R.drawable.selector_mic_off_button;
                drawableControlsVolume = R.drawable.selector_volume_button;

                colorText = R.color.text_sena;
                colorTextSenaBig = R.color.text_setup_new_device_content;
                colorTextListViewItemTitle = R.color.selector_text_list_item;
                colorTextChannel = R.color.selector_text_tiny_button;
            } else {
                drawableBackgroundContainerRounded = R.drawable.dm_background_container_rounded;

                drawableSwitchButtonOn = R.drawable.dm_selector_turn_on_button;
                drawableSwitchButtonOff = R.drawable.dm_selector_turn_off_button;
                drawableModeButtonOpen = R.drawable.dm_selector_mesh_intercom_open_mesh_button;
                drawableModeButtonGrouping = R.drawable.dm_selector_mesh_intercom_group_mesh_button;
                drawableSenaBig = R.drawable.dm_ic_mesh_intercom_big;
                drawableGroupingButton = R.drawable.dm_selector_mesh_intercom_grouping_button;
                drawableResetButton = R.drawable.dm_selector_mesh_intercom_reset_button;
                drawableChannleButton = R.drawable.dm_background_tiny_button_rounded;
                drawableControlsMusicSharingBackground = R.drawable.dm_background_control_left_rounded;
                drawableControlsMic = R.drawable.dm_background_control_center;
                drawableControlsVolumeBackground = R.drawable.dm_background_control_right_rounded;

                drawableControlsMusicSharing = R.drawable.dm_selector_music_sharing_button;
                drawableControlsMicOn = R.drawable.dm_selector_mic_on_button;
                drawableControlsMicOff = R.drawable.dm_selector_mic_off_button;
                drawableControlsVolume = R.drawable.dm_selector_volume_button;

                colorText = R.color.dm_text_sena;
                colorTextSenaBig = R.color.dm_text_setup_new_device_content;
                colorTextListViewItemTitle = R.color.dm_selector_text_list_item;
                colorTextChannel = R.color.dm_selector_text_tiny_button;
            }

            // Theme styling is applied in both device states, so switching themes restyles the
            // panel even with no device.
            linearLayout.setBackground(ResourcesCompat.getDrawable(this.getResources(), drawableBackgroundContainerRounded, null));

            tvCurrentMode.setTextColor(ResourcesCompat.getColor(this.getResources(), colorText, null));

            ivOff.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableSenaBig, null));
            tvOffContent.setTextColor(ResourcesCompat.getColor(this.getResources(), colorTextSenaBig, null));

            ivGrouping.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableGroupingButton, null));
            tvGrouping.setTextColor(getResources().getColorStateList(colorTextListViewItemTitle, null));

            ivReset.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableResetButton, null));
            tvReset.setTextColor(getResources().getColorStateList(colorTextListViewItemTitle, null));

            tvChannel.setBackground(ResourcesCompat.getDrawable(this.getResources(), drawableChannleButton, null));
            tvChannel.setTextColor(getResources().getColorStateList(colorTextChannel, null));

            llControlsMusicSharing.setBackground(ResourcesCompat.getDrawable(this.getResources(), drawableControlsMusicSharingBackground, null));
            ivControlsMusicSharing.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableControlsMusicSharing, null));

            llControlsMic.setBackground(ResourcesCompat.getDrawable(this.getResources(), drawableControlsMic, null));

            llControlsVolume.setBackground(ResourcesCompat.getDrawable(this.getResources(), drawableControlsVolumeBackground, null));
            ivControlsVolume.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableControlsVolume, null));

            // With no device every control is disabled and the mic shows its off image, whatever
            // the last known mic status was.
            if (data.bluetoothDevice.isEmpty()) {
                ivSwitch.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableSwitchButtonOff, null));
                ivSwitch.setEnabled(false);

                rlMode.setVisibility(View.INVISIBLE);
                llOff.setVisibility(View.VISIBLE);
                llOn.setVisibility(View.INVISIBLE);

                llControlsMusicSharing.setEnabled(false);
                ivControlsMic.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableControlsMicOff, null));
                llControlsMic.setEnabled(false);
                llControlsVolume.setEnabled(false);
            } else {
                // Each flag counts as true only when exactly 1; 0, 2 or any other value means
                // false.
                boolean showContent = false;
                if (data.meshIntercomStatus == 1)
                    showContent = true;

                boolean switchEnabled = false;
                if (data.controlCommandSwitchMeshIntercom == 1)
                    switchEnabled = true;

                boolean modeEnabled = false;
                // The mode button needs both the switch permission and a next mode other than 2.
                // Example: controlCommandSwitchMeshIntercom is 1 and meshIntercomNextMode is 2, so
                // modeEnabled is false and the mode row is disabled.
                if (data.meshIntercomNextMode != 2 && switchEnabled)
                    modeEnabled = true;

                boolean groupingEnabled = false;
                if (data.controlCommandStartMeshIntercomGrouping == 1)
                    groupingEnabled = true;

                boolean resetEnabled = false;
                if (data.controlCommandResetMeshIntercom == 1)
                    resetEnabled = true;

                boolean music_sharing = false;
                boolean micStatus = false;
                if (data.meshIntercomMicStatus == 1)
                    micStatus = true;

                boolean micEnabled = false;
                if (data.controlCommandSwitchMeshIntercomMic == 1)
                    micEnabled = true;

                // Sharing counts as active when either sink or source is 1; this decides both the
                // selected look and which permission enables the button.
                if (data.bluetoothIntercomConnectedMusicSharingSink == 1 || data.bluetoothIntercomConnectedMusicSharingSource == 1)
                    music_sharing = true;

                boolean musicSharingEnabled = false;
                if (data.controlCommandSwitchMusicSharing == 1)
                    musicSharingEnabled = true;

                boolean musicSharingInviteEnabled = false;
                if (data.controlCommandInviteMeshIntercomMusicSharing == 1)
                    musicSharingInviteEnabled = true;

                // While the intercom is on, the switch shows the off drawable as the action it
                // offers; while off, it shows the on drawable.
                if (showContent) {
                    ivSwitch.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableSwitchButtonOff, null));
                    rlMode.setVisibility(View.VISIBLE);
                    // Mode 1 picks the grouping image and any other value the open image.
                    if (data.meshIntercomMode == 1) {
                        ivMode.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableModeButtonGrouping, null));
                    } else {
                        ivMode.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableModeButtonOpen, null));
                    }
                    llMode.setEnabled(modeEnabled);
                    llOff.setVisibility(View.INVISIBLE);
                    llOn.setVisibility(View.VISIBLE);

                    // The channel label appears only for mode 0. Example: mode 2 shows the open
                    // image from the branch above but hides the channel, so its click listener
                    // cannot be reached.
                    if (data.meshIntercomMode == 0) {
                        tvChannel.setVisibility(View.VISIBLE);
                        tvChannel.setEnabled(true);
                        tvChannel.setText(Sena50xUtilData.getMeshIntercomOpenMeshChaanelString(data.getContext(), data.basicConfigurationMeshIntercomChannel));
                    } else {
                        tvChannel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivSwitch.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableSwitchButtonOn, null));
                    rlMode.setVisibility(View.INVISIBLE);
                    llOff.setVisibility(View.VISIBLE);
                    llOn.setVisibility(View.INVISIBLE);
                }

                ivSwitch.setEnabled(switchEnabled);
                rlGrouping.setEnabled(groupingEnabled);
                rlReset.setEnabled(resetEnabled);

                // Matches the click listener below: while sharing, the button is enabled by the
                // switch permission, otherwise by the invite permission.
                llControlsMusicSharing.setSelected(music_sharing);
                if (music_sharing) {
                    llControlsMusicSharing.setEnabled(musicSharingEnabled);
                } else {
                    llControlsMusicSharing.setEnabled(musicSharingInviteEnabled);
                }

                if (micStatus)
                    ivControlsMic.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableControlsMicOn, null));
                else
                    ivControlsMic.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), drawableControlsMicOff, null));
                llControlsMic.setEnabled(micEnabled);
                // Volume opens a local submode and sends no command, so it is enabled whenever a
                // device is present.
                llControlsVolume.setEnabled(true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inflates the layout, caches every view in fields that updateFragment uses, and attaches one
     * click listener per control. The fields are filled before any listener is set, and
     * updateFragment is left to onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Sena50xUtilData data = Sena50xUtilData.getData();
        // Marks the shared data as not coming from the intro flow each time this panel's view is
        // built.
        data.setFromIntro(false);

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_mesh_intercom_remote_control, container, false);

        ivSwitch = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_switch);

        rlMode = (RelativeLayout) linearLayout.findViewById(R.id.rl_mesh_intercom_remote_control_mode);
        tvCurrentMode = (TextView) linearLayout.findViewById(R.id.tv_mesh_intercom_remote_control_current_mode);
        llMode = (LinearLayout) linearLayout.findViewById(R.id.ll_mesh_intercom_remote_control_mode);
        ivMode = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_mode);

        llOff = (LinearLayout) linearLayout.findViewById(R.id.ll_mesh_intercom_remote_control_off);
        ivOff = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_off);
        tvOffContent = (TextView) linearLayout.findViewById(R.id.tv_mesh_intercom_remote_control_off_content);

        llOn = (LinearLayout) linearLayout.findViewById(R.id.ll_mesh_intercom_remote_control_on);
        rlGrouping = (RelativeLayout) linearLayout.findViewById(R.id.rl_mesh_intercom_remote_control_on_grouping);
        ivGrouping = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_on_grouping);
        tvGrouping = (TextView) linearLayout.findViewById(R.id.tv_mesh_intercom_remote_control_on_grouping);
        rlReset = (RelativeLayout) linearLayout.findViewById(R.id.rl_mesh_intercom_remote_control_on_reset);
        ivReset = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_on_reset);
        tvReset = (TextView) linearLayout.findViewById(R.id.tv_mesh_intercom_remote_control_on_reset);
        tvChannel = (TextView) linearLayout.findViewById(R.id.tv_mesh_intercom_remote_control_on_channel);

        llControlsMusicSharing = (LinearLayout ) linearLayout.findViewById(R.id.ll_mesh_intercom_remote_control_controls_music_sharing);
        ivControlsMusicSharing = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_controls_music_sharing);
        llControlsMic = (LinearLayout) linearLayout.findViewById(R.id.ll_mesh_intercom_remote_control_controls_mic);
        ivControlsMic = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_controls_mic);
        llControlsVolume = (LinearLayout) linearLayout.findViewById(R.id.ll_mesh_intercom_remote_control_controls_volume);
        ivControlsVolume = (ImageView) linearLayout.findViewById(R.id.iv_mesh_intercom_remote_control_controls_volume);

        // Toggles the intercom on or off. Each listener rechecks its permission flag at click
        // time, because the flags can change after the last repaint set the enabled state.
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // When actions are globally disabled the click is ignored with no feedback, which
                // also prevents overlapping writes.
                if (!data.getActionEnabled())
                    return;

                boolean enabled = false;
                if (data.controlCommandSwitchMeshIntercom == 1)
                    enabled = true;

                if (enabled) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(216);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_MESH_INTERCOM);
                }
            }
        });

        llMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled())
                    return;

                boolean enabled = false;
                if (data.controlCommandSwitchMeshIntercom == 1)
                    enabled = true;

                boolean modeEnabled = false;
                // Same condition as modeEnabled in updateFragment; if one changes, the other must
                // change too, or the button look and its click behavior drift apart.
                if (data.meshIntercomNextMode != 2 && enabled)
                    modeEnabled = true;

                if (modeEnabled) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(217);
                    data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE);
                }
            }
        });

        rlGrouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled())
                    return;

                boolean enabled = false;
                if (data.controlCommandStartMeshIntercomGrouping == 1)
                    enabled = true;

                if (enabled) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(221);
                    data.writeData(SenaCommand.REQUEST_CONTROL_START_MESH_INTERCOM_GROUPING);
                }
            }
        });

        rlReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled())
                    return;

                // Goes through the confirmation dialog, which rechecks the reset permission when
                // Yes is tapped.
                resetMesh();
            }
        });

        tvChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled())
                    return;

                // Reachable only while the channel label is visible, which updateFragment allows
                // only in mode 0.
                openOpenMeshChannelDialog();
            }
        });

        // One button with two commands: it switches sharing when a sink or source is connected,
        // and otherwise sends the invite command. Each path is gated by its own permission flag.
        llControlsMusicSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled())
                    return;

                boolean music_sharing = false;
                boolean musicSharingEnabled = false;
                boolean musicSharingInviteEnabled = false;

                if (data.bluetoothIntercomConnectedMusicSharingSink == 1 || data.bluetoothIntercomConnectedMusicSharingSource == 1)
                    music_sharing = true;

                if (data.controlCommandSwitchMusicSharing == 1)
                    musicSharingEnabled = true;

                if (data.controlCommandInviteMeshIntercomMusicSharing == 1)
                    musicSharingInviteEnabled = true;

                if (music_sharing) {
                    if (musicSharingEnabled) {
                        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();
                        data.setDataReceiveType(215);
                        data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_MUSIC_SHARING);
                    }
                } else {
                    if (musicSharingInviteEnabled) {
                        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();
                        data.setDataReceiveType(219);
                        data.writeData(SenaCommand.REQUEST_CONTROL_INVITE_MESH_INTERCOM_MUSIC_SHARING);
                    }
                }
            }
        });

        llControlsMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled())
                    return;

                boolean enabled = false;
                if (data.controlCommandSwitchMeshIntercomMic == 1)
                    enabled = true;

                if (enabled) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(218);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_MESH_INTERCOM_MIC);
                }
            }
        });

        llControlsVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled())
                    return;

                // Moves the parent mesh-intercom fragment to submode 1 if that fragment exists;
                // with no parent instance the click does nothing.
                FragmentMainMeshIntercom fragment = FragmentMainMeshIntercom.getFragment();
                if (fragment !=  null)
                    fragment.moveToSubmode(1);
            }
        });

        return linearLayout;
    }

    /**
     * Refreshes before super.onResume; the views exist by then because onCreateView has already
     * run.
     */
    @Override
    public void onResume() {
        updateFragment();

        super.onResume();
    }

    /**
     * Clears every cached view after the view is destroyed, so the static instance does not keep
     * the old hierarchy alive. Any updateFragment call after this hits null fields, and its catch
     * turns the refresh into a no-op.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        linearLayout = null;

        ivSwitch = null;

        rlMode = null;
        tvCurrentMode = null;
        llMode = null;
        ivMode = null;

        llOff = null;
        ivOff = null;
        tvOffContent = null;

        llOn = null;

        rlGrouping = null;
        ivGrouping = null;
        tvGrouping = null;

        rlReset = null;
        ivReset = null;
        tvReset = null;

        tvChannel = null;

        llControlsMusicSharing = null;
        ivControlsMusicSharing = null;
        llControlsMic = null;
        ivControlsMic = null;
        llControlsVolume = null;
        ivControlsVolume = null;
    }
}
