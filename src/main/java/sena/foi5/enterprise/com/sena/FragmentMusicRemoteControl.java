/*
 * Shows a music remote-control panel whose buttons send command codes through the shared
 * Sena50xUtilData singleton, and whose look and enabled state are recomputed from that singleton's
 * flags. onCreateView inflates the layout, caches the views and wires the click listeners.
 * updateFragment runs on every resume and through InterfaceForFragment; it picks day or dark
 * drawables and enables each control only when a device is present and the matching capability
 * flag equals 1. Each command button follows the same order: check getActionEnabled, show a
 * progress message, start the input stream check, set the expected receive type, then write the
 * code. One instance is kept in a static field and reused.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentMusicRemoteControl extends Fragment implements InterfaceForFragment {

    /**
     * Single shared instance: newInstance creates it only on the first call and returns the same
     * object afterwards, and getFragment returns null until then.
     */
    private static FragmentMusicRemoteControl fragment = null;
    public static FragmentMusicRemoteControl getFragment() { return fragment; }

    public static FragmentMusicRemoteControl newInstance() {
        if (fragment == null) fragment = new FragmentMusicRemoteControl();
        return fragment;
    }

    public static final int CONTROL_TRACK_FORWARD = 0;
    public static final int CONTROL_TRACK_BACKWARD = 1;
    /**
     * Records which direction the last track command asked for, because Previous and Next both
     * write the same code 207; it defaults to forward and keeps its value between presses.
     */
    public static int musicCommand = CONTROL_TRACK_FORWARD;

    AlertDialog alertDialog;
    /**
     * The null check makes repeated calls harmless, and clearing the field stops the same dialog
     * from being cancelled twice.
     */
    public void closeAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    LinearLayout linearLayout;
    ImageView ivPrevious;
    ImageView ivPlay;
    ImageView ivNext;
    LinearLayout llControlsMusicSharing;
    ImageView ivControlsMusicSharing;
    LinearLayout llControlsMusicLibrary;
    ImageView ivControlsMusicLibrary;
    LinearLayout llControlsVolume;
    ImageView ivControlsVolume;

    // Callbacks
    @Override
    public void updateFragment() {

        // Every resource id below is set in both theme branches, so the zero defaults are never
        // passed to getDrawable.
        boolean flagEnableMusicSharing = false;
        boolean flagMusicControl = false;
        int imageResContainerBackground = 0;
        int imageResPrevious = 0;
        int imageResPlay = 0;
        int imageResStop = 0;
        int imageResNext = 0;
        int imageResMusicSharingBackground = 0;
        int imageResMusicSharingIcon = 0;
        int imageResMusicLibraryBackground = 0;
        int imageResMusicLibraryIcon = 0;
        int imageResVolumeBackground = 0;
        int imageResVolumeIcon = 0;

        // Set resources
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Close popup if disconnected
        if (data.bluetoothDevice.isEmpty()) closeAlertDialog();

        // Any exception, for example a host that is not a MainActivity or views cleared by
        // onDestroyView, ends the refresh early and leaves the controls as they were.
        try {
            MainActivity mainActivity = (MainActivity)getActivity();
            // Update Fragment title
            mainActivity.updateTitle();

            // A true result selects the plain drawables and false selects the dm_ set, and the two
            // sets map one to one.
            if (data.isDarkModeDay()) {
                imageResContainerBackground = R.drawable.background_container_rounded;

                imageResPrevious = R.drawable.selector_music_previous_button;
                imageResPlay = R.drawable.selector_music_play_button;
                imageResStop = R.drawable.selector_music_stop_button;
                imageResNext = R.drawable.selector_music_next_button;

                imageResMusicSharingBackground = R.drawable.background_control_left_rounded;

                imageResMusicSharingIcon = R.drawable.selector_music_sharing_button;

                imageResMusicLibraryBackground = R.drawable.background_control_center;
                imageResMusicLibraryIcon = R.drawable.selector_music_library_button;

                imageResVolumeBackground = R.drawable.background_control_right_rounded;
                imageResVolumeIcon = R.drawable.selector_volume_button;
            } else {
                imageResContainerBackground = R.drawable.dm_background_container_rounded;

                imageResPrevious = R.drawable.dm_selector_music_previous_button;
                imageResPlay = R.drawable.dm_selector_music_play_button;
                imageResStop = R.drawable.dm_selector_music_stop_button;
                imageResNext = R.drawable.dm_selector_music_next_button;

                imageResMusicSharingBackground = R.drawable.dm_background_control_left_rounded;

                imageResMusicSharingIcon = R.drawable.dm_selector_music_sharing_button;

                imageResMusicLibraryBackground = R.drawable.dm_background_control_center;
                imageResMusicLibraryIcon = R.drawable.dm_selector_music_library_button;

                imageResVolumeBackground = R.drawable.dm_background_control_right_rounded;
                imageResVolumeIcon = R.drawable.dm_selector_volume_button;
            }

            // Set drawables
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), imageResContainerBackground, null));
            // ivPlay is not styled here, because its image depends on the connection and the audio
            // source and is chosen below.
            ivPrevious.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResPrevious, null));
            ivNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResNext, null));
            llControlsMusicSharing.setBackground(ResourcesCompat.getDrawable(getResources(), imageResMusicSharingBackground, null));
            ivControlsMusicSharing.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMusicSharingIcon, null));
            llControlsMusicLibrary.setBackground(ResourcesCompat.getDrawable(getResources(), imageResMusicLibraryBackground, null));
            ivControlsMusicLibrary.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMusicLibraryIcon, null));
            llControlsVolume.setBackground(ResourcesCompat.getDrawable(getResources(), imageResVolumeBackground, null));
            ivControlsVolume.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResVolumeIcon, null));

            // Set enable
            flagEnableMusicSharing = ((data.bluetoothIntercomConnectedMusicSharingSink == 1)
                    || (data.bluetoothIntercomConnectedMusicSharingSource == 1));
            // Each flag is true only when its field is exactly 1, so 0, 2 or any other value
            // counts as off.
            flagMusicControl = (data.controlCommandSwitchMusicSharing == 1);
            boolean flagChangeVolume = (data.controlCommandChangeVolumes == 1);
            boolean flagChangeMusic = (data.controlCommandChangeMusic == 1);
            boolean flagAudioSourceMusic = (data.audioSourceMusic == 1);
            boolean flagTrackControl = (data.controlCommandTrackForwardBackward == 1);
            // With no device, every control is disabled and play shows the play image, whatever
            // the capability flags say.
            if (data.bluetoothDevice.isEmpty()) {
                ivPrevious.setEnabled(false);
                ivPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResPlay, null));
                ivPlay.setEnabled(false);
                ivNext.setEnabled(false);
                llControlsMusicSharing.setEnabled(false);
                llControlsMusicLibrary.setEnabled(false);
                llControlsVolume.setEnabled(false);
            } else {
                // Previous and Next share one flag, so they are always enabled or disabled
                // together.
                ivPrevious.setEnabled(flagTrackControl);
                // Show stop while music is the audio source
                if (flagChangeMusic && flagAudioSourceMusic) {
                    // Stop is shown only when music can be changed and music is the current
                    // source. For example, changeMusic=1 with audioSourceMusic=0 shows play.
                    ivPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResStop, null));
                } else {
                    ivPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResPlay, null));
                }
                ivPlay.setEnabled(flagChangeMusic);
                ivNext.setEnabled(flagTrackControl);
                llControlsMusicSharing.setEnabled(flagMusicControl);
                // Selected marks sharing as active as either sink or source. It is set apart from
                // enabled, so a tile can look active while it cannot be tapped.
                llControlsMusicSharing.setSelected(flagEnableMusicSharing);
                // The library opens only when music is not the current source. For example,
                // changeMusic=1 and audioSourceMusic=1 disables it while play shows stop.
                llControlsMusicLibrary.setEnabled(flagChangeMusic && !flagAudioSourceMusic);
                llControlsVolume.setEnabled(flagChangeVolume);
            }

            data.isThis50R();
        } catch (Exception e) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reset on every view creation, not only the first.
        Sena50xUtilData.getData().setFromIntro(false);

        // Inflate and retrieve views
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_music_remote_control, container, false);
        // Views are cached in fields so updateFragment and the listeners can reach them without
        // repeated lookups.
        ivPrevious = linearLayout.findViewById(R.id.iv_music_remote_control_previous);
        ivPlay = linearLayout.findViewById(R.id.iv_music_remote_control_play);
        ivNext = linearLayout.findViewById(R.id.iv_music_remote_control_next);
        llControlsMusicSharing = linearLayout.findViewById(R.id.ll_music_remote_control_controls_music_sharing);
        ivControlsMusicSharing = linearLayout.findViewById(R.id.iv_music_remote_control_controls_music_sharing);
        llControlsMusicLibrary = linearLayout.findViewById(R.id.ll_music_remote_control_controls_music_library);
        ivControlsMusicLibrary = linearLayout.findViewById(R.id.iv_music_remote_control_controls_music_library);
        llControlsVolume = linearLayout.findViewById(R.id.ll_music_remote_control_controls_volume);
        ivControlsVolume = linearLayout.findViewById(R.id.iv_music_remote_control_controls_volume);

        // Actions
        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                // While actions are disabled a tap is ignored and nothing is written.
                if (!data.getActionEnabled()) return;

                // The flag is checked again at tap time, so a tap does nothing if the flag changed
                // after the last refresh.
                if (data.controlCommandTrackForwardBackward == 1) {
                    // Send CMD "Previous"
                    musicCommand = CONTROL_TRACK_BACKWARD;
                    // The order matters: the progress message (1001) is shown first, the stream
                    // check starts before the write, and the receive type is set to the written
                    // code. Here that gives musicCommand=1, then 207; Next gives musicCommand=0,
                    // then 207.
                    data.triggerHandler(
                            1001,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(207);
                    data.writeData(SenaCommand.REQUEST_CONTROL_TRACK_FORWARD_BACKWARD);
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                // Play and pause share code 206 and leave musicCommand unchanged.
                if (!data.getActionEnabled()) return;

                if (data.controlCommandChangeMusic == 1) {
                    // Send CMD "Play or Pause"
                    data.triggerHandler(
                            1001,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(206);
                    data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_MUSIC);
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) return;

                if (data.controlCommandTrackForwardBackward == 1) {
                    // Send CMD "Next"
                    musicCommand = CONTROL_TRACK_FORWARD;
                    data.triggerHandler(
                            1001,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(207);
                    data.writeData(SenaCommand.REQUEST_CONTROL_TRACK_FORWARD_BACKWARD);
                }
            }
        });

        llControlsMusicSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) return;

                // The same send sequence with code 215. The selected state only changes on a later
                // updateFragment, not here.
                if (data.controlCommandSwitchMusicSharing == 1) {
                    // Send CMD "Music Sharing"
                    data.triggerHandler(
                            1001,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(215);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_MUSIC_SHARING);
                }
            }
        });

        llControlsMusicLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the library needs only the action gate, not any device capability flag.
                if (!Sena50xUtilData.getData().getActionEnabled()) return;
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("android.resource://sena.foi5.enterprise.com.sena/raw/beep"), "audio/*");
                    startActivity(intent);
                } catch (Exception e1) {
                    try {
                        Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
                        startActivity(intent);
                    } catch (Exception e2) { }
                }
            }
        });

        llControlsVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) return;

                if (data.controlCommandChangeVolumes == 1) {
                    // Volume writes no command; it asks the music host fragment to switch to
                    // submode 1, and does nothing if that fragment was never created.
                    FragmentMainMusic mainFragment = FragmentMainMusic.getFragment();
                    if (mainFragment == null) return;
                    mainFragment.moveToSubmode(1);
                }
            }
        });

        // Return
        return linearLayout;
    }

    @Override
    public void onResume() {
        // The view is refreshed before super.onResume, so it shows current data each time it comes
        // back.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops the references to the destroyed layout so the long-lived static instance does not
        // hold it; onCreateView assigns fresh views.
        super.onDestroyView();
        linearLayout = null;
        ivPrevious = null;
        ivPlay = null;
        ivNext = null;
        llControlsMusicSharing = null;
        ivControlsMusicSharing = null;
        llControlsMusicLibrary = null;
        ivControlsMusicLibrary = null;
        llControlsVolume = null;
        ivControlsVolume = null;
    }
}
