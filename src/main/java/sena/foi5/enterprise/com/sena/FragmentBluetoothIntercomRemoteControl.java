/*
 * Shows and drives a remote-control screen for three Bluetooth intercom slot rows, plus
 * end-intercom, music-sharing, group-intercom and volume controls. All state is read from the
 * shared Sena50xUtilData singleton. onCreateView binds the views and click listeners, and
 * updateFragment redraws every view from that data and from the local editMode. Click handlers and
 * dialog buttons change the shared data, then write a command in a fixed order: progress bar,
 * input-stream check, receive type, writeData. editMode moves between NONE, EDIT and SWAP, and
 * while an unknown device is connected a worker thread alternates two captions by posting messages
 * to this fragment's Handler.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Locale;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothIntercomPairedDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * This class is Bluetooth Intercom Remote Control Fragment.
 */
public class FragmentBluetoothIntercomRemoteControl extends Fragment implements InterfaceForFragment {

    /**
     * Bluetooth Intercom edit mode
     * <p>
     * BLUETOOTH_INTERCOM_EDIT_MODE_NONE : Edit Mode None
     * BLUETOOTH_INTERCOM_EDIT_MODE_EDIT : Edit Mode Edit
     * BLUETOOTH_INTERCOM_EDIT_MODE_SWAP : Edit Mode Swap
     */
    public static final int BLUETOOTH_INTERCOM_EDIT_MODE_NONE = 0;
    /**
     * In EDIT mode, paired slots show delete and swap buttons and empty slots show a swap button.
     * The Done button leaves EDIT. On the next updateFragment, any connected intercom or an
     * all-empty pairing list forces the mode back to NONE.
     */
    public static final int BLUETOOTH_INTERCOM_EDIT_MODE_EDIT = 1;
    /**
     * SWAP mode treats data.indexBluetoothIntercomSource as the slot being moved. Every other slot
     * shows the big swap background, and tapping one of them calls
     * swapBluetoothIntercomPairedDevices. Tapping the source slot or its swap button returns to
     * EDIT.
     */
    public static final int BLUETOOTH_INTERCOM_EDIT_MODE_SWAP = 2;

    /**
     * Layout
     */
    LinearLayout linearLayout;

    /**
     * Done button, visible and enabled only while editMode is above NONE and a device is
     * connected.
     */
    TextView tvDone;

    /**
     * Shows an alternating caption while an unknown intercom device is connected; its child text
     * views come from the factory set in onCreateView.
     */
    TextSwitcher tsUnknownDevice;
    TextView tvUnknownDevice;
    /**
     * The running caption thread, or null; startThreadTextSwitcher only starts one when this is
     * null, so at most one thread is tracked at a time.
     */
    ThreadTextSwitcher threadTextSwitcher;

    LinearLayout llSelf;
    ImageView ivSelf;
    TextView tvSelf;
    TextView tvSelfNumber;

    /**
     * Views of the first slot row; the second and third rows below use the same layout and are
     * drawn from pairing indexes 1 and 2.
     */
    LinearLayout llBluetoothIntercom01;
    ImageView ivBluetoothIntercom01Background;
    TextView tvBluetoothIntercom01Initial;
    LinearLayout llBluetoothIntercom01AddUser;
    ImageView ivBluetoothIntercom01AddUser;
    TextView tvBluetoothIntercom01;
    TextView tvBluetoothIntercom01Number;
    ImageView ivBluetoothIntercom01Delete;
    ImageView ivBluetoothIntercom01Edit;
    ImageView ivBluetoothIntercom01Swap;

    LinearLayout llBluetoothIntercom02;
    ImageView ivBluetoothIntercom02Background;
    TextView tvBluetoothIntercom02Initial;
    LinearLayout llBluetoothIntercom02AddUser;
    ImageView ivBluetoothIntercom02AddUser;
    TextView tvBluetoothIntercom02;
    TextView tvBluetoothIntercom02Number;
    ImageView ivBluetoothIntercom02Delete;
    ImageView ivBluetoothIntercom02Edit;
    ImageView ivBluetoothIntercom02Swap;

    LinearLayout llBluetoothIntercom03;
    ImageView ivBluetoothIntercom03Background;
    TextView tvBluetoothIntercom03Initial;
    LinearLayout llBluetoothIntercom03AddUser;
    ImageView ivBluetoothIntercom03AddUser;
    TextView tvBluetoothIntercom03;
    TextView tvBluetoothIntercom03Number;
    ImageView ivBluetoothIntercom03Delete;
    ImageView ivBluetoothIntercom03Edit;
    ImageView ivBluetoothIntercom03Swap;

    /**
     * End-intercom button, enabled only when the shared data marks the disconnect-all command as
     * supported.
     */
    RelativeLayout rlEndIntercom;
    TextView tvEndIntercom;
    ImageView ivEndIntercom;

    /**
     * Bottom control strip of music sharing, group intercom and volume, drawn as left, center and
     * right segments of one rounded bar.
     */
    LinearLayout llControlsMusicSharing;
    ImageView ivControlsMusicSharing;
    LinearLayout llControlsGroupIntercom;
    ImageView ivControlsGroupIntercom;
    LinearLayout llControlsVolume;
    ImageView ivControlsVolume;

    /**
     * Divider views only get their background color set per theme in updateFragment.
     */
    TextView tvDivider01;
    TextView tvDivider02;
    TextView tvDivider03;
    TextView tvVerticalDivider01;
    TextView tvVerticalDivider02;

    /**
     * Edit mode
     */
    int editMode;

    /**
     * Alert Dialog
     */
    AlertDialog alertDialog;

    /**
     * Fragment
     */
    private static FragmentBluetoothIntercomRemoteControl fragment;

    /**
     * Returns Fragment.
     *
     * @return Fragment
     */
    public static FragmentBluetoothIntercomRemoteControl getFragment() {
        // Returns the static instance, which stays null until newInstance is first called.
        return fragment;
    }

    /**
     * Creates new Fragment.
     *
     * @return Fragment
     */
    public static FragmentBluetoothIntercomRemoteControl newInstance() {
        // Creates one shared instance on first use and returns that same object on every later
        // call, so views and editMode live on this single fragment.
        if (fragment == null) {
            fragment = new FragmentBluetoothIntercomRemoteControl();
        }
        return fragment;
    }

    /**
     * Inflates the layout, binds every view field and installs click listeners, leaving the
     * drawing to updateFragment, which onResume calls. It resets editMode to NONE last, so a view
     * recreated on the shared instance does not inherit an earlier edit state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The language code is read once here and only used to shrink the end-intercom label for
        // German.
        String currentLanguage = Locale.getDefault().getLanguage();

        Sena50xUtilData data = Sena50xUtilData.getData();

        // Clears the shared data's from-intro flag before any view work is done.
        data.setFromIntro(false);
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_bluetooth_intercom_remote_control, container, false);

        /**
         * Layout
         */
        tvDone = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_done);

        tsUnknownDevice = (TextSwitcher) linearLayout.findViewById(R.id.ts_bluetooth_intercom_remote_control_unknown_device);
        // ViewSwitcher calls this factory twice to build its two child views, so tvUnknownDevice
        // ends up holding the last one created. The text color follows the day or night theme only
        // at creation time.
        tsUnknownDevice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                tvUnknownDevice = new TextView(getContext());

                tvUnknownDevice.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                tvUnknownDevice.setLayoutParams(params);

                // setTextSize with a single argument uses scaled pixels, so this is 15sp.
                tvUnknownDevice.setTextSize(15);
                if (Sena50xUtilData.getData().isDarkModeDay()) {
                    tvUnknownDevice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_sena, null));
                } else {
                    tvUnknownDevice.setTextColor(ResourcesCompat.getColor(getResources(), R.color.dm_text_sena, null));
                }

                return tvUnknownDevice;
            }
        });
        // Each new caption slides in from the bottom while the old one leaves toward the top.
        tsUnknownDevice.setInAnimation(getContext(), R.anim.enter_from_bottom);
        tsUnknownDevice.setOutAnimation(getContext(), R.anim.exit_to_top);

        // The self row shows the connected device's name and is drawn selected while any intercom
        // is connected.
        llSelf = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_self);
        ivSelf = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_self);
        tvSelf = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_self);
        tvSelfNumber = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_self_number);
        llBluetoothIntercom01 = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_01);
        ivBluetoothIntercom01Background = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_01_background);
        tvBluetoothIntercom01Initial = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_01_initial);
        llBluetoothIntercom01AddUser = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_01_add_user);
        ivBluetoothIntercom01AddUser = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_01_add_user);
        tvBluetoothIntercom01 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_01);
        tvBluetoothIntercom01Number = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_01_number);
        ivBluetoothIntercom01Delete = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_01_delete);
        ivBluetoothIntercom01Edit = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_01_edit);
        ivBluetoothIntercom01Swap = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_01_swap);

        llBluetoothIntercom02 = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_02);
        ivBluetoothIntercom02Background = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_02_background);
        tvBluetoothIntercom02Initial = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_02_initial);
        llBluetoothIntercom02AddUser = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_02_add_user);
        ivBluetoothIntercom02AddUser = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_02_add_user);
        tvBluetoothIntercom02 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_02);
        tvBluetoothIntercom02Number = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_02_number);
        ivBluetoothIntercom02Delete = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_02_delete);
        ivBluetoothIntercom02Edit = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_02_edit);
        ivBluetoothIntercom02Swap = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_02_swap);

        llBluetoothIntercom03 = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_03);
        ivBluetoothIntercom03Background = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_03_background);
        tvBluetoothIntercom03Initial = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_03_initial);
        llBluetoothIntercom03AddUser = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_03_add_user);
        ivBluetoothIntercom03AddUser = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_03_add_user);
        tvBluetoothIntercom03 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_03);
        tvBluetoothIntercom03Number = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_03_number);
        ivBluetoothIntercom03Delete = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_03_delete);
        ivBluetoothIntercom03Edit = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_03_edit);
        ivBluetoothIntercom03Swap = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_03_swap);

        // The end-intercom button reuses the tiny-button background and text colors of Done in
        // updateFragment.
        rlEndIntercom = (RelativeLayout) linearLayout.findViewById(R.id.rl_bluetooth_intercom_remote_control_end_intercom);

        tvEndIntercom = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_end_intercom);
        ivEndIntercom = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_end_intercom);

        // German gets a 16dip end-intercom label; other languages keep the size from the layout.
        if (currentLanguage.equals("de")) {
            tvEndIntercom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        llControlsMusicSharing = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_controls_music_sharing);
        ivControlsMusicSharing = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_controls_music_sharing);
        llControlsGroupIntercom = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_controls_group_intercom);
        ivControlsGroupIntercom = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_controls_group_intercom);
        llControlsVolume = (LinearLayout) linearLayout.findViewById(R.id.ll_bluetooth_intercom_remote_control_controls_volume);
        ivControlsVolume = (ImageView) linearLayout.findViewById(R.id.iv_bluetooth_intercom_remote_control_controls_volume);

        tvDivider01 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_divider_01);
        tvDivider02 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_divider_02);
        tvDivider03 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_divider_03);

        tvVerticalDivider01 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_vertical_divider_01);
        tvVerticalDivider02 = (TextView) linearLayout.findViewById(R.id.tv_bluetooth_intercom_remote_control_vertical_divider_02);

        /**
         * Event
         */
        tvDone.setOnClickListener(new View.OnClickListener() {
            // Done handler: from SWAP it steps back to EDIT, from EDIT it leaves editing, and with
            // any intercom connected it goes straight to NONE.
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                // Checks the three slot connections and both unknown-device connections, where a
                // value of 1 counts as connected.
                if (data.bluetoothIntercomConnected0 == 1 || data.bluetoothIntercomConnected1 == 1 || data.bluetoothIntercomConnected2 == 1 ||
                        data.bluetoothIntercomConnectedUnknown0 == 1 || data.bluetoothIntercomConnectedUnknown1 == 1) {
                    editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;
                } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_SWAP) {
                    editMode = BLUETOOTH_INTERCOM_EDIT_MODE_EDIT;
                } else {
                    editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;
                }

                updateFragment();
            }
        });

        // Row taps for slot rows 1 to 3 pass pairing indexes 0 to 2. clickBluetoothIntercom
        // decides the action from editMode and the connection state.
        llBluetoothIntercom01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBluetoothIntercom(0);
            }
        });

        // Delete asks for confirmation first; deleteBluetoothIntercom changes data only when the
        // user answers yes.
        ivBluetoothIntercom01Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                deleteBluetoothIntercom(0);
            }
        });

        // Each edit button only switches the whole screen into EDIT; it does not pick a slot.
        ivBluetoothIntercom01Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_EDIT;
                updateFragment();
            }
        });

        // clickSwapButton checks getActionEnabled itself, so the swap listeners call it directly.
        ivBluetoothIntercom01Swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSwapButton(0);
            }
        });

        llBluetoothIntercom02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBluetoothIntercom(1);
            }
        });

        ivBluetoothIntercom02Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                deleteBluetoothIntercom(1);
            }
        });

        ivBluetoothIntercom02Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_EDIT;
                updateFragment();
            }
        });

        ivBluetoothIntercom02Swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSwapButton(1);
            }
        });

        llBluetoothIntercom03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBluetoothIntercom(2);
            }
        });

        ivBluetoothIntercom03Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                deleteBluetoothIntercom(2);
            }
        });

        ivBluetoothIntercom03Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_EDIT;
                updateFragment();
            }
        });

        ivBluetoothIntercom03Swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSwapButton(2);
            }
        });

        // Ends all intercom connections when the data marks the disconnect-all command as
        // available; otherwise the tap does nothing.
        rlEndIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                boolean controlCommandDisconnectAllBluetoothIntercom = (data.controlCommandDisconnectAllBluetoothIntercom == 1) ? true : false;
                if (controlCommandDisconnectAllBluetoothIntercom) {
                    // This follows the same four steps as each command write in this class: show
                    // the progress bar, start the input-stream check, set the receive type, then
                    // write the command.
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    // Receive type 213 is also set for the same disconnect-all command in
                    // clickBluetoothIntercom, so the two places must stay in step.
                    data.setDataReceiveType(213);
                    data.writeData(SenaCommand.REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM);
                }
            }
        });

        llControlsMusicSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                // Music sharing toggles only when the data reports its switch command as
                // supported.
                boolean controlCommandSwitchMusicSharing = (data.controlCommandSwitchMusicSharing == 1) ? true : false;
                if (controlCommandSwitchMusicSharing) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(215);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_MUSIC_SHARING);
                }
            }
        });

        llControlsGroupIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                boolean controlCommandSwitchGroupIntercom = (data.controlCommandSwitchGroupIntercom == 1) ? true : false;
                if (controlCommandSwitchGroupIntercom) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    // This write passes 60000 to startThreadInputStreamCheck, while the
                    // group-intercom write in clickBluetoothIntercom uses the no-argument form.
                    data.startThreadInputStreamCheck(60000);
                    data.setDataReceiveType(214);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_GROUP_INTERCOM);
                }
            }
        });

        // The volume button sends no command. It asks the main intercom fragment, if one exists,
        // to change submode.
        llControlsVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                FragmentMainBluetoothIntercom fragmentMainBluetoothIntercom = FragmentMainBluetoothIntercom.getFragment();

                if (fragmentMainBluetoothIntercom != null) {
                    // Moves to the volume submode
                    fragmentMainBluetoothIntercom.moveToSubmode(1);
                }
            }
        });

        /**
         * Initial Data
         */
        editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;

        // The inflated layout is returned without content drawn; the first real redraw happens in
        // onResume.
        return linearLayout;
    }

    /**
     * Updates on Resume.
     */
    @Override
    public void onResume() {
        /**
         * Updates Fragment
         */
        updateFragment();

        // updateFragment runs before super.onResume, so the views are redrawn from current data as
        // the fragment resumes.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The dialog is cancelled and the caption thread stopped before the view fields are
        // nulled. Dropping the views keeps the long-lived singleton from holding the destroyed
        // layout.
        super.onDestroyView();

        /**
         * Closes Alert Dialog
         */
        closeAlertDialog();

        /**
         * Stops Thread Text Switcher
         */
        stopThreadTextSwitcher();

        /**
         * Layout
         */
        linearLayout = null;

        tvDone = null;

        tsUnknownDevice = null;
        tvUnknownDevice = null;

        llSelf = null;
        ivSelf = null;
        tvSelf = null;
        tvSelfNumber = null;

        llBluetoothIntercom01 = null;
        ivBluetoothIntercom01Background = null;
        tvBluetoothIntercom01Initial = null;
        llBluetoothIntercom01AddUser = null;
        ivBluetoothIntercom01AddUser = null;
        tvBluetoothIntercom01 = null;
        tvBluetoothIntercom01Number = null;
        ivBluetoothIntercom01Delete = null;
        ivBluetoothIntercom01Edit = null;
        ivBluetoothIntercom01Swap = null;

        llBluetoothIntercom02 = null;
        ivBluetoothIntercom02Background = null;
        tvBluetoothIntercom02Initial = null;
        llBluetoothIntercom02AddUser = null;
        ivBluetoothIntercom02AddUser = null;
        tvBluetoothIntercom02 = null;
        tvBluetoothIntercom02Number = null;
        ivBluetoothIntercom02Delete = null;
        ivBluetoothIntercom02Edit = null;
        ivBluetoothIntercom02Swap = null;

        llBluetoothIntercom03 = null;
        ivBluetoothIntercom03Background = null;
        tvBluetoothIntercom03Initial = null;
        llBluetoothIntercom03AddUser = null;
        ivBluetoothIntercom03AddUser = null;
        tvBluetoothIntercom03 = null;
        tvBluetoothIntercom03Number = null;
        ivBluetoothIntercom03Delete = null;
        ivBluetoothIntercom03Edit = null;
        ivBluetoothIntercom03Swap = null;

        rlEndIntercom = null;

        tvEndIntercom = null;
        ivEndIntercom = null;

        llControlsMusicSharing = null;
        ivControlsMusicSharing = null;
        llControlsGroupIntercom = null;
        ivControlsGroupIntercom = null;
        llControlsVolume = null;
        ivControlsVolume = null;

        tvDivider01 = null;
        tvDivider02 = null;
        tvDivider03 = null;

        tvVerticalDivider01 = null;
        tvVerticalDivider02 = null;
    }

    /**
     * Removes any queued message with the same what before sending, so only the newest caption
     * waits in the queue. obj stays unset when objectToSend is null.
     */
    private void triggerHandler(int what, String objectToSend) {
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        Message message = handler.obtainMessage();
        message.what = what;
        if (objectToSend != null) {
            message.obj = objectToSend;
        }
        handler.sendMessage(message);
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the fragment. This lets the caption thread change the TextSwitcher only through
     * messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only message code 1007 is handled; other codes fall through the switch and are
                // ignored.
                switch (message.what) {
                    // Updates unknown device text switcher
                    case 1007:
                        // Any exception here, such as tsUnknownDevice being null after
                        // onDestroyView, is caught by the surrounding try and the message is
                        // dropped.
                        String strUnknownDevice = (String) message.obj;
                        tsUnknownDevice.setText(strUnknownDevice);
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Worker thread that posts its two captions in turn until cancelled; it never touches views
     * directly, only through triggerHandler.
     */
    private class ThreadTextSwitcher extends Thread {
        /**
         * Delay in milliseconds between caption changes, passed to Thread.sleep.
         */
        private final int timeout = 2000;
        private boolean cancelled = false;
        private String firstString;
        private String secondString;

        public ThreadTextSwitcher(String firstString, String secondString) {
            this.cancelled = false;

            this.firstString = firstString;
            this.secondString = secondString;
        }

        @Override
        public void run() {
            // Worked example: the first wake sets index to 1 and posts secondString, the second
            // wake posts firstString at index 2, and so on every 2000 ms. firstString is already
            // showing from startThreadTextSwitcher.
            int index = 0;

            cancelled = false;

            try {
                while (!cancelled) {
                    // cancel() interrupts this sleep, which throws InterruptedException, so the
                    // loop exits at once instead of after the next delay.
                    sleep(timeout);

                    index++;

                    if (index % 2 == 0) {
                        triggerHandler(1007, firstString);
                    } else {
                        triggerHandler(1007, secondString);
                    }
                }
            } catch (Exception e) {
            }

            // stopThreadTextSwitcher already clears the field, so this only clears it if this
            // thread is still the tracked one and a newer thread is not forgotten.
            if (this.equals(threadTextSwitcher)) {
                threadTextSwitcher = null;
            }

            // After stopping, the thread asks the shared data's handler for a fragment update,
            // posting with no object.
            Sena50xUtilData data = Sena50xUtilData.getData();
            data.triggerHandler(Sena50xUtilData.HANDLER_UPDATE_FRAGMENT, null);

        }

        /**
         * Sets the flag and interrupts, because the flag alone would be seen only after the
         * current sleep ends.
         */
        public void cancel() {
            this.cancelled = true;
            this.interrupt();
        }
    }

    /**
     * Starts Thread Text Switcher
     */
    public void startThreadTextSwitcher() {
        // The null guard makes repeated calls from updateFragment harmless: a running thread is
        // left alone and no second one is started.
        if (threadTextSwitcher == null) {

            // Initialize TextSwitcher
            tsUnknownDevice.setCurrentText(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device_first));

            // Start Thread
            threadTextSwitcher = new ThreadTextSwitcher(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device_first), getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device_second));
            // setCurrentText above shows the first caption without animation, so the thread only
            // has to start alternating.
            threadTextSwitcher.start();
        }
    }

    /**
     * Stops Thread Text Switcher
     */
    public void stopThreadTextSwitcher() {
        // The field is cleared right after cancel, so the next startThreadTextSwitcher can create
        // a fresh thread even before the old one has finished.
        if (threadTextSwitcher != null) {
            threadTextSwitcher.cancel();
            threadTextSwitcher = null;
        }
    }

    /**
     * Deletes Bluetooth Intercom
     */
    public void deleteBluetoothIntercom(final int idxBluetoothIntercom) {
        // setCancelable(false) means back or an outside touch cannot dismiss the dialog; only Yes
        // or No close it.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        dialogBuilder.setMessage(getContext().getText(R.string.message_delete_bluetooth_intercom_paired_device).toString())
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Sena50xUtilData data = Sena50xUtilData.getData();

                        // Resets the chosen slot in the shared pairing array, clears SPM records,
                        // then writes the whole array to the device with the paired-devices
                        // command.
                        data.bluetoothIntercomPairedDevices[idxBluetoothIntercom].initialize();

                        // Clear SPM records
                        data.spmRecords.clear();

                        // Receive type 12 is set before each paired-devices write in this class:
                        // here, in the position picker, and in swapBluetoothIntercomPairedDevices.
                        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();

                        data.setDataReceiveType(12);
                        data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // Stored in alertDialog so closeAlertDialog can cancel it when the view is destroyed or
        // the device disconnects.
        AlertDialog errorDialog = dialogBuilder.create();
        errorDialog.show();

        alertDialog = errorDialog;
    }

    /**
     * Opens Select Bluetooth Intercom Position
     */
    public void openSelectBluetoothIntercomPosition() {
        // Builds a single-choice list of every slot except the source one and preselects a target.
        // Pressing OK swaps the source and target slots and writes the result.
        AlertDialog selectBluetoothIntercomPositionAlertDialog;
        AlertDialog.Builder builder;

        Context context = getContext();
        Sena50xUtilData data = Sena50xUtilData.getData();

        // data.indexBluetoothIntercomSource must be set before this call; both callers set it and
        // clear indexBluetoothIntercom to -1 first.
        builder = new AlertDialog.Builder(context).setTitle(context.getText(R.string.select_bluetooth_intercom_position).toString());

        builder.setCancelable(false);

        builder.setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Get Data
                Sena50xUtilData data = Sena50xUtilData.getData();
                // The three-way copy through a temporary object exchanges the contents of the
                // target and source slots in place, so the array entries themselves stay where
                // they are.
                Sena50xUtilBluetoothIntercomPairedDevice savedPairedDevice = new Sena50xUtilBluetoothIntercomPairedDevice();

                /**
                 * Swaps Paired Device
                 */
                savedPairedDevice.copyWith(data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercom]);
                data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercom].copyWith(data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercomSource]);
                data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercomSource].copyWith(savedPairedDevice);

                // Writes Data
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();

                // The swap is applied to the shared data before writeData, so the written list
                // already has the new order.
                data.setDataReceiveType(12);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES);

                // Resets Indexes
                data.indexBluetoothIntercomSource = -1;
                // Both indexes go back to -1 after the write call, marking that no move is
                // pending.
                data.indexBluetoothIntercom = -1;

                // Sets Dialog to null
                alertDialog = null;
            }
        });

        // Cancel leaves the pairing data unchanged and only clears the move indexes.
        builder.setNegativeButton(context.getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Closes Dialog
                dialog.cancel();

                // Resets Indexes
                data.indexBluetoothIntercomSource = -1;
                data.indexBluetoothIntercom = -1;

                // Sets Dialog to null
                alertDialog = null;
            }
        });

        /**
         * Makes items to show.
         */
        int numItems = 0;
        // Both values are positions in the items list, not slot indexes; -1 means not found yet.
        int firstGroupIntercomIndex = -1;
        int firstAvailableBluetoothIntercomIndex = -1;

        // The list has one entry fewer than the number of slots because the source slot is left
        // out; three slots give two items.
        CharSequence items[] = new CharSequence[data.bluetoothIntercomPairedDevices.length - 1];

        for (int i = 0; i < data.bluetoothIntercomPairedDevices.length; i++) {
            if (i != data.indexBluetoothIntercomSource) {
                if (firstAvailableBluetoothIntercomIndex == -1) {
                    // The first listed slot is kept as the fallback selection when every listed
                    // slot is empty.
                    firstAvailableBluetoothIntercomIndex = numItems;
                }
                // Prefers the first listed slot that already holds a paired device as the initial
                // choice.
                if (firstGroupIntercomIndex == -1 && !data.bluetoothIntercomPairedDevices[i].isEmpty()) {
                    firstGroupIntercomIndex = numItems;
                }
                // Labels use the one-based slot number, so pairing index 2 is shown as 3 through
                // the format string.
                items[numItems] = String.format(context.getResources().getString(R.string.select_bluetooth_intercom_position_string_format), i + 1);
                numItems++;
            }
        }

        // If no listed slot is paired, the first listed slot is preselected instead.
        if (firstGroupIntercomIndex == -1) {
            firstGroupIntercomIndex = firstAvailableBluetoothIntercomIndex;
        }

        // Items skip the source slot, so indexes at or after it are shifted by one
        if (firstGroupIntercomIndex >= data.indexBluetoothIntercomSource) {
            // Worked example with source 1: items list slots 0 and 2, so item 1 maps to slot 2 and
            // item 0 stays slot 0. With source 0, item 0 maps to slot 1.
            data.indexBluetoothIntercom = firstGroupIntercomIndex + 1;
        } else {
            data.indexBluetoothIntercom = firstGroupIntercomIndex;
        }

        // Storing the preselected target above matters because this listener runs only on a tap.
        // Pressing OK without tapping uses that stored target.
        builder.setSingleChoiceItems(items, firstGroupIntercomIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int indexItem) {
                        Sena50xUtilData data = Sena50xUtilData.getData();

                        // Applies the same item-to-slot mapping as above on each tap.
                        if (indexItem >= Sena50xUtilData.getData().indexBluetoothIntercomSource) {
                            data.indexBluetoothIntercom = indexItem + 1;
                        } else {
                            data.indexBluetoothIntercom = indexItem;
                        }
                    }
                }
        );

        selectBluetoothIntercomPositionAlertDialog = builder.create();
        selectBluetoothIntercomPositionAlertDialog.show();

        // Kept in alertDialog so closeAlertDialog can cancel it; the OK and Cancel buttons set the
        // field back to null.
        alertDialog = selectBluetoothIntercomPositionAlertDialog;
    }

    /**
     * Clicks Swap Button
     */
    public void clickSwapButton(int idxBluetoothIntercom) {
        // Swap buttons act only in EDIT or SWAP; in NONE the tap falls through both branches and
        // does nothing.
        Sena50xUtilData data = Sena50xUtilData.getData();

        if (!data.getActionEnabled()) {
            return;
        }

        // In EDIT, the tapped slot becomes the move source and the position picker chooses the
        // target.
        if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
            data.indexBluetoothIntercomSource = idxBluetoothIntercom; // Position of Bluetooth Intercom
            data.indexBluetoothIntercom = -1; // Initialize idxBluetoothIntercom
            openSelectBluetoothIntercomPosition();
        } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_SWAP) {
            // In SWAP, tapping a swap button cancels the pending move and returns to EDIT.
            data.indexBluetoothIntercomSource = -1; // Initialize indexBluetoothIntercomSource
            data.indexBluetoothIntercom = -1; // Initialize idxBluetoothIntercom
            editMode = BLUETOOTH_INTERCOM_EDIT_MODE_EDIT;
            updateFragment();
        }
    }

    /**
     * Clicks Bluetooth Intercom
     */
    public void clickBluetoothIntercom(int idxBluetoothIntercom) {
        // Chooses by editMode: NONE switches intercoms, toggles group intercom, disconnects an
        // unknown device or opens the add screen; EDIT opens the position picker; SWAP completes
        // or cancels a move. In EDIT and SWAP, any connection drops the screen back to NONE
        // instead.
        Sena50xUtilData data = Sena50xUtilData.getData();

        if (!data.getActionEnabled()) {
            return;
        }

        // Connection flag of the tapped slot; it stays 0 for an index outside 0 to 2.
        int bluetoothIntercomConnectedSource = 0;
        boolean anyBluetoothIntercomConnected = (data.bluetoothIntercomConnected0 == 1 || data.bluetoothIntercomConnected1 == 1 || data.bluetoothIntercomConnected2 == 1 || data.bluetoothIntercomConnectedUnknown0 == 1 || data.bluetoothIntercomConnectedUnknown1 == 1) ? true : false;

        if (idxBluetoothIntercom == 0) bluetoothIntercomConnectedSource = data.bluetoothIntercomConnected0;
        else if (idxBluetoothIntercom == 1) bluetoothIntercomConnectedSource = data.bluetoothIntercomConnected1;
        else if (idxBluetoothIntercom == 2) bluetoothIntercomConnectedSource = data.bluetoothIntercomConnected2;

        if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
            // An empty slot in NONE leads to the add-intercom submode when nothing is connected.
            // While something is connected, it can only send disconnect-all, and only if an
            // unknown device is connected and that command is supported.
            if (data.bluetoothIntercomPairedDevices[idxBluetoothIntercom].isEmpty()) {
                if (anyBluetoothIntercomConnected) {
                    // Checks Unknown Device
                    boolean isUnknownDeviceConnected = false;
                    // An empty slot is drawn as the unknown device only while one is connected, so
                    // only then does a tap on it send disconnect-all.
                    if (data.bluetoothIntercomConnectedUnknown0 == 1 || data.bluetoothIntercomConnectedUnknown1 == 1) {
                        isUnknownDeviceConnected = true;
                    }

                    if (isUnknownDeviceConnected) {
                        boolean controlCommandDisconnectAllBluetoothIntercom = (data.controlCommandDisconnectAllBluetoothIntercom == 1) ? true : false;
                        if (controlCommandDisconnectAllBluetoothIntercom) {
                            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                            data.startThreadInputStreamCheck();
                            data.setDataReceiveType(213);
                            data.writeData(SenaCommand.REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM);
                        }
                    }
                } else {
                    FragmentMainBluetoothIntercom fragmentMainBluetoothIntercom = FragmentMainBluetoothIntercom.getFragment();

                    if (fragmentMainBluetoothIntercom != null) {
                        // Moves to the add Bluetooth Intercom submode
                        fragmentMainBluetoothIntercom.moveToSubmode(2);
                    }
                }
            } else {
                // Switches Bluetooth Intercom
                boolean controlCommandSwitchBluetoothIntercom = (data.controlCommandSwitchBluetoothIntercom == 1) ? true : false;
                // When the switch command is supported, tapping any paired slot asks the device to
                // switch to it through doBluetoothIntercom.
                if (controlCommandSwitchBluetoothIntercom) {
                    doBluetoothIntercom(idxBluetoothIntercom);
                } else {
                    // Without the switch command, a tap only toggles group intercom. The slot must
                    // be the connected one, group intercom must be active as master or slave, and
                    // its switch command must be supported.
                    if (bluetoothIntercomConnectedSource == 1) {
                        boolean bluetoothIntercomConnectedGroupIntercom = (data.bluetoothIntercomConnectedGroupIntercomMaster == 1 || data.bluetoothIntercomConnectedGroupIntercomSlave == 1) ? true : false;
                        if (bluetoothIntercomConnectedGroupIntercom) {
                            boolean controlCommandSwitchGroupIntercom = (data.controlCommandSwitchGroupIntercom == 1) ? true : false;
                            if (controlCommandSwitchGroupIntercom) {
                                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                                data.startThreadInputStreamCheck();
                                data.setDataReceiveType(214);
                                data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_GROUP_INTERCOM);
                            }
                        }
                    }
                }
            }
        } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
            // Edits are not allowed while an intercom is connected, so the tap leaves EDIT and
            // redraws.
            if (anyBluetoothIntercomConnected) {
                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;
                updateFragment();
            } else {
                // In EDIT, tapping a row acts like its swap button: the row becomes the move
                // source.
                data.indexBluetoothIntercomSource = idxBluetoothIntercom; // Position of Bluetooth Intercom
                data.indexBluetoothIntercom = -1;  // Initialize idxBluetoothIntercom
                openSelectBluetoothIntercomPosition();
            }
        } else {
            // The remaining mode is SWAP.
            if (anyBluetoothIntercomConnected) {
                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;
                updateFragment();
            } else {
                // Tapping the source slot again cancels the move and returns to EDIT.
                if (data.indexBluetoothIntercomSource == idxBluetoothIntercom) {
                    data.indexBluetoothIntercomSource = -1; // Initialize indexBluetoothIntercomSource
                    data.indexBluetoothIntercom = -1; // Initialize idxBluetoothIntercom
                    editMode = BLUETOOTH_INTERCOM_EDIT_MODE_EDIT;
                    updateFragment();
                } else {
                    // Any other slot becomes the target, and the swap writes data at once.
                    data.indexBluetoothIntercom = idxBluetoothIntercom;
                    swapBluetoothIntercomPairedDevices();
                }
            }
        }
    }

    /**
     * Closes Alert Dialog
     */
    public void closeAlertDialog() {
        // Cancels and forgets the stored dialog; a second call does nothing because the field is
        // then null.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * Does Bluetooth Intercom
     */
    public void doBluetoothIntercom(int idxBluetoothIntercom) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // The slot is stored in the shared data just before the switch command is written.
        // clickBluetoothIntercom only calls this for paired slots.
        data.indexBluetoothIntercom = idxBluetoothIntercom;

        // Write Data
        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
        data.startThreadInputStreamCheck();
        // Receive type 212 is set for the switch-intercom command, following the same write order
        // as the other commands.
        data.setDataReceiveType(212);
        data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM);
    }

    /**
     * Swaps Bluetooth Intercom Paired Devices
     */
    public void swapBluetoothIntercomPairedDevices() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        // Uses the same three-way copy as the picker's OK button, with
        // indexBluetoothIntercomSource and indexBluetoothIntercom already set by
        // clickBluetoothIntercom in SWAP mode.
        Sena50xUtilBluetoothIntercomPairedDevice savedPairedDevice = new Sena50xUtilBluetoothIntercomPairedDevice();

        /**
         * Swaps Paired Device
         */
        savedPairedDevice.copyWith(data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercom]);
        data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercom].copyWith(data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercomSource]);
        data.bluetoothIntercomPairedDevices[data.indexBluetoothIntercomSource].copyWith(savedPairedDevice);

        // After the swap the screen mode returns to EDIT.
        editMode = BLUETOOTH_INTERCOM_EDIT_MODE_EDIT;

        /**
         * Writes Data.
         */
        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
        // Receive type 12 and the paired-devices command are written here, as in
        // deleteBluetoothIntercom and the position picker.
        data.startThreadInputStreamCheck();

        data.setDataReceiveType(12);
        data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES);
    }

    /**
     * Update UI
     */
    @Override
    public void updateFragment() {
        // Gets Data
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Checks Unknown Device
        boolean isUnknownDeviceConnected = false;
        // Either unknown-device flag means an unpaired intercom is connected; this drives the
        // caption and which empty slot shows that device.
        if (data.bluetoothIntercomConnectedUnknown0 == 1 || data.bluetoothIntercomConnectedUnknown1 == 1) {
            isUnknownDeviceConnected = true;
        }

        // These steps run before the try below: with no device, the dialog is closed, the caption
        // is hidden and its thread is stopped.
        if (data.bluetoothDevice.isEmpty()) { // Not Connected
            // Closes Alert Dialog
            closeAlertDialog();

            // Unknown Device
            tsUnknownDevice.setVisibility(View.INVISIBLE);

            // Stops Thread Text Switcher
            stopThreadTextSwitcher();
        } else { // Connected
            // The caption and its thread follow the unknown-device state on every redraw, and both
            // start and stop tolerate repeated calls.
            if (isUnknownDeviceConnected) {
                // Unknown Device
                tsUnknownDevice.setVisibility(View.VISIBLE);

                // Starts Thread Text Switcher
                startThreadTextSwitcher();
            } else {
                // Unknown Device
                tsUnknownDevice.setVisibility(View.INVISIBLE);

                // Stops Thread Text Switcher
                stopThreadTextSwitcher();
            }
        }

        // Everything from here on is inside one try. An exception stops the rest of the redraw and
        // is swallowed, so views after the failing line keep their old state.
        try {
            // The cast expects the host activity to be MainActivity; the title is refreshed on
            // each redraw.
            MainActivity activity = (MainActivity) getActivity();
            activity.updateTitle();


            // Color values
            int background;
            // Each variable holds a resource id chosen below by theme; the rest of the method only
            // uses these ids.
            int colorBackgroundTinyButton;
            int colorTextTinyButton;
            int colorTextSena;
            int backgroundSelf;
            int colorTextListItem;
            int backgroundButtonBackground;
            int colorTextButtonInitials;
            int backgroundButtonAddUser;
            int backgroundButtonDelete;
            int backgroundButtonEdit;
            int backgroundButtonSwap;
            int backgroundButtonSwapBig;
            int backgroundButtonEndIntercom;
            int backgroundBluetoothIntercomManagerControlsLeft;
            int backgroundBluetoothIntercomManagerControlsCenter;
            int backgroundBluetoothIntercomManagerControlsRight;
            int backgroundButtonMusicSharing;
            int backgroundButtonIntercom;
            int backgroundButtonVolume;
            int colorDivider;

            // Check dark mode day
            if (data.isDarkModeDay()) { // dark mode day
                // The day theme uses the plain resources; the night branch uses the matching dm_
                // resources with the same roles.
                background = R.drawable.background_container_rounded;
                colorBackgroundTinyButton = R.drawable.background_tiny_button_rounded;
                colorTextTinyButton = R.color.selector_text_tiny_button;
                colorTextSena = R.color.text_sena;
                backgroundSelf = R.drawable.selector_bluetooth_intercom_self;
                colorTextListItem = R.color.selector_text_list_item;
                backgroundButtonBackground = R.drawable.selector_remote_control_member_button;
                colorTextButtonInitials = R.color.selector_text_remote_control_member_initial;
                backgroundButtonAddUser = R.drawable.selector_remote_control_add_user_button;
                backgroundButtonDelete = R.drawable.selector_remote_control_delete_button;
                backgroundButtonEdit = R.drawable.selector_remote_control_edit_button;
                backgroundButtonSwap = R.drawable.selector_swap_button;
                backgroundButtonSwapBig = R.drawable.selector_swap_big_button;
                backgroundButtonEndIntercom = R.drawable.selector_end_intercom_button;
                backgroundBluetoothIntercomManagerControlsLeft = R.drawable.background_control_left_rounded;
                backgroundBluetoothIntercomManagerControlsCenter = R.drawable.background_control_center;
                backgroundBluetoothIntercomManagerControlsRight = R.drawable.background_control_right_rounded;
                backgroundButtonMusicSharing = R.drawable.selector_music_sharing_button;
                backgroundButtonIntercom = R.drawable.selector_bluetooth_intercom_group_intercom_button;
                backgroundButtonVolume = R.drawable.selector_volume_button;
                colorDivider = R.color.divider;
            } else { // dark mode night
                background = R.drawable.dm_background_container_rounded;
                colorBackgroundTinyButton = R.drawable.dm_background_tiny_button_rounded;
                colorTextTinyButton = R.color.dm_selector_text_tiny_button;
                colorTextSena = R.color.dm_text_sena;
                backgroundSelf = R.drawable.dm_selector_bluetooth_intercom_self;
                colorTextListItem = R.color.dm_selector_text_list_item;
                backgroundButtonBackground = R.drawable.dm_selector_remote_control_member_button;
                colorTextButtonInitials = R.color.dm_selector_text_remote_control_member_initial;
                backgroundButtonAddUser = R.drawable.dm_selector_remote_control_add_user_button;
                backgroundButtonDelete = R.drawable.dm_selector_remote_control_delete_button;
                backgroundButtonEdit = R.drawable.dm_selector_remote_control_edit_button;
                backgroundButtonSwap = R.drawable.dm_selector_swap_button;
                backgroundButtonSwapBig = R.drawable.dm_selector_swap_big_button;
                backgroundButtonEndIntercom = R.drawable.dm_selector_end_intercom_button;
                backgroundBluetoothIntercomManagerControlsLeft = R.drawable.dm_background_control_left_rounded;
                backgroundBluetoothIntercomManagerControlsCenter = R.drawable.dm_background_control_center;
                backgroundBluetoothIntercomManagerControlsRight = R.drawable.dm_background_control_right_rounded;
                backgroundButtonMusicSharing = R.drawable.dm_selector_music_sharing_button;
                backgroundButtonIntercom = R.drawable.dm_selector_bluetooth_intercom_group_intercom_button;
                backgroundButtonVolume = R.drawable.dm_selector_volume_button;
                colorDivider = R.color.dm_divider;
            }

            // Theme resources are reapplied on each call, so a theme change shows on the next
            // updateFragment.
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), background, null));

            tvDone.setBackground(ResourcesCompat.getDrawable(getResources(), colorBackgroundTinyButton, null));
            tvDone.setTextColor(getResources().getColorStateList(colorTextTinyButton, null));

            // Selectable views get color state lists so their look follows the setSelected and
            // setEnabled calls made later in this method.
            ivSelf.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundSelf, null));
            tvSelf.setTextColor(getResources().getColorStateList(colorTextListItem, null));
            tvSelfNumber.setTextColor(ResourcesCompat.getColor(getResources(), colorTextSena, null));

            // These image resets also undo any big swap background left from an earlier SWAP
            // redraw.
            ivBluetoothIntercom01Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonBackground, null));
            tvBluetoothIntercom01Initial.setTextColor(getResources().getColorStateList(colorTextButtonInitials, null));
            ivBluetoothIntercom01AddUser.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonAddUser, null));
            tvBluetoothIntercom01.setTextColor(getResources().getColorStateList(colorTextListItem, null));
            tvBluetoothIntercom01Number.setTextColor(ResourcesCompat.getColor(getResources(), colorTextSena, null));
            ivBluetoothIntercom01Delete.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonDelete, null));
            ivBluetoothIntercom01Edit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonEdit, null));
            ivBluetoothIntercom01Swap.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwap, null));

            ivBluetoothIntercom02Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonBackground, null));
            tvBluetoothIntercom02Initial.setTextColor(getResources().getColorStateList(colorTextButtonInitials, null));
            ivBluetoothIntercom02AddUser.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonAddUser, null));
            tvBluetoothIntercom02.setTextColor(getResources().getColorStateList(colorTextListItem, null));
            tvBluetoothIntercom02Number.setTextColor(ResourcesCompat.getColor(getResources(), colorTextSena, null));
            ivBluetoothIntercom02Delete.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonDelete, null));
            ivBluetoothIntercom02Edit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonEdit, null));
            ivBluetoothIntercom02Swap.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwap, null));

            ivBluetoothIntercom03Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonBackground, null));
            tvBluetoothIntercom03Initial.setTextColor(getResources().getColorStateList(colorTextButtonInitials, null));
            ivBluetoothIntercom03AddUser.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonAddUser, null));
            tvBluetoothIntercom03.setTextColor(getResources().getColorStateList(colorTextListItem, null));
            tvBluetoothIntercom03Number.setTextColor(ResourcesCompat.getColor(getResources(), colorTextSena, null));
            ivBluetoothIntercom03Delete.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonDelete, null));
            ivBluetoothIntercom03Edit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonEdit, null));
            ivBluetoothIntercom03Swap.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwap, null));

            // The end-intercom button reuses Done's tiny-button background and text color state
            // list.
            rlEndIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), colorBackgroundTinyButton, null));
            tvEndIntercom.setTextColor(getResources().getColorStateList(colorTextTinyButton, null));
            ivEndIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonEndIntercom, null));

            // The three controls sit side by side, so left, center and right backgrounds give the
            // strip its rounded outer corners.
            llControlsMusicSharing.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundBluetoothIntercomManagerControlsLeft, null));
            ivControlsMusicSharing.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonMusicSharing, null));

            llControlsGroupIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundBluetoothIntercomManagerControlsCenter, null));
            ivControlsGroupIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonIntercom, null));


            llControlsVolume.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundBluetoothIntercomManagerControlsRight, null));
            ivControlsVolume.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonVolume, null));

            tvDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            tvDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            tvDivider03.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            tvVerticalDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            tvVerticalDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));

            // Music sharing counts as connected in either the sink or the source role.
            boolean musicSharingConnected = (data.bluetoothIntercomConnectedMusicSharingSink == 1 || data.bluetoothIntercomConnectedMusicSharingSource == 1) ? true : false;
            boolean musicSharingSwitch = (data.controlCommandSwitchMusicSharing == 1) ? true : false;

            // When the switch command is supported, every paired slot row stays tappable in NONE,
            // not only the connected one.
            boolean bluetoothIntercommSwitch = (data.controlCommandSwitchBluetoothIntercom == 1) ? true : false;

            boolean groupIntercomConnected = (data.bluetoothIntercomConnectedGroupIntercomMaster == 1 || data.bluetoothIntercomConnectedGroupIntercomSlave == 1) ? true : false;
            boolean groupIntercomSwitch = (data.controlCommandSwitchGroupIntercom == 1) ? true : false;

            // Decides whether the end-intercom button is enabled.
            boolean disconnectAll = (data.controlCommandDisconnectAllBluetoothIntercom == 1) ? true : false;


            // Check if any device is connected
            boolean anyBluetoothIntercomConnected = (data.bluetoothIntercomConnected0 == 1 || data.bluetoothIntercomConnected1 == 1 || data.bluetoothIntercomConnected2 == 1 || data.bluetoothIntercomConnectedUnknown0 == 1 || data.bluetoothIntercomConnectedUnknown1 == 1) ? true : false;

            // Check all paired devices are empty
            boolean allPairedDevicesEmpty = ((data).bluetoothIntercomPairedDevices[0].isEmpty() && (data).bluetoothIntercomPairedDevices[1].isEmpty() && (data).bluetoothIntercomPairedDevices[2].isEmpty()) ? true : false;

            // When any device connected or no device paired, initialize edit mode
            if (anyBluetoothIntercomConnected) {
                // Editing is not allowed while any intercom is connected, and with nothing paired
                // there is nothing to edit, so both cases force NONE.
                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;
            } else if (allPairedDevicesEmpty) {
                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;
            }

            // Self
            if (data.bluetoothDevice.isEmpty()) { // no connected Bluetooth device
                // Self
                tvSelf.setText(getContext().getResources().getString(R.string.empty_name));
                // With no connected device, every button is disabled and editMode returns to NONE,
                // while slot texts stay as they were last drawn.
                llSelf.setSelected(false);

                // Done
                editMode = BLUETOOTH_INTERCOM_EDIT_MODE_NONE;

                tvDone.setEnabled(false);

                // Bluetooth Intercom 01
                llBluetoothIntercom01.setEnabled(false);
                ivBluetoothIntercom01Delete.setEnabled(false);
                ivBluetoothIntercom01Edit.setEnabled(false);
                ivBluetoothIntercom01Swap.setEnabled(false);

                // Bluetooth Intercom 02
                llBluetoothIntercom02.setEnabled(false);
                ivBluetoothIntercom02Delete.setEnabled(false);
                ivBluetoothIntercom02Edit.setEnabled(false);
                ivBluetoothIntercom02Swap.setEnabled(false);

                // Bluetooth Intercom 03
                llBluetoothIntercom03.setEnabled(false);
                ivBluetoothIntercom03Delete.setEnabled(false);
                ivBluetoothIntercom03Edit.setEnabled(false);
                ivBluetoothIntercom03Swap.setEnabled(false);

                // End Intercom
                rlEndIntercom.setEnabled(false);
                llControlsMusicSharing.setEnabled(false);
                llControlsGroupIntercom.setEnabled(false);
                llControlsVolume.setEnabled(false);
            } else { // With connected Bluetooth device
                // Shares connection state with the main Bluetooth Intercom fragment
                FragmentMainBluetoothIntercom.bluetoothIntercomConnected = anyBluetoothIntercomConnected;

                // Self
                tvSelf.setText(data.bluetoothDevice.deviceName + getContext().getResources().getString(R.string.bluetooth_intercom_self_you));
                // The self row is drawn selected while any intercom is connected.
                llSelf.setSelected(anyBluetoothIntercomConnected);

                // Set once an empty slot is used, so the unknown device shows in only one slot
                boolean bluetoothIntercomFoundIncontiguousSlot = false;

                /**
                 * First Intercom Slot
                 */
                if (data.bluetoothIntercomPairedDevices[0].isEmpty()) {
                    // When an unknown device is connected, an empty first slot always shows it.
                    // The flag then keeps later empty slots from showing it again.
                    bluetoothIntercomFoundIncontiguousSlot = true;

                    // The unknown row is selected and tappable with every edit button hidden,
                    // since it has no pairing entry to edit.
                    if (isUnknownDeviceConnected) {
                        // Bluetooth Intercom 01
                        llBluetoothIntercom01.setEnabled(true);
                        llBluetoothIntercom01.setSelected(true);

                        tvBluetoothIntercom01Initial.setText(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device_initial));
                        tvBluetoothIntercom01Initial.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom01AddUser.setVisibility(View.INVISIBLE);
                        tvBluetoothIntercom01.setText(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device));

                        ivBluetoothIntercom01Delete.setEnabled(false);
                        ivBluetoothIntercom01Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom01Edit.setEnabled(false);
                        ivBluetoothIntercom01Edit.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom01Swap.setEnabled(false);
                        ivBluetoothIntercom01Swap.setVisibility(View.INVISIBLE);
                    } else {
                        // An empty slot offers add user only while nothing is connected.
                        llBluetoothIntercom01.setEnabled(!anyBluetoothIntercomConnected); // disable if any device connected
                        llBluetoothIntercom01.setSelected(false);

                        // Initial
                        tvBluetoothIntercom01Initial.setVisibility(View.INVISIBLE);

                        // Add User
                        ivBluetoothIntercom01AddUser.setVisibility(View.VISIBLE);
                        tvBluetoothIntercom01.setText(getContext().getResources().getString(R.string.add_user));

                        // Buttons
                        ivBluetoothIntercom01Delete.setEnabled(false);
                        ivBluetoothIntercom01Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom01Edit.setEnabled(false);
                        ivBluetoothIntercom01Edit.setVisibility(View.INVISIBLE);

                        // Empty slots show a swap button in EDIT so that a paired device can be
                        // moved into them.
                        if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
                            ivBluetoothIntercom01Swap.setEnabled(false);
                            ivBluetoothIntercom01Swap.setVisibility(View.INVISIBLE);
                        } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
                            ivBluetoothIntercom01Swap.setEnabled(true);
                            ivBluetoothIntercom01Swap.setVisibility(View.VISIBLE);
                        } else {
                            // In SWAP, the source slot keeps its swap button, which cancels when
                            // tapped. Other slots show the big swap background as drop targets.
                            if (data.indexBluetoothIntercomSource == 0) {
                                ivBluetoothIntercom01Swap.setEnabled(true);
                                ivBluetoothIntercom01Swap.setVisibility(View.VISIBLE);
                            } else {
                                ivBluetoothIntercom01Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwapBig, null));
                                ivBluetoothIntercom01AddUser.setVisibility(View.INVISIBLE);
                                ivBluetoothIntercom01Swap.setEnabled(false);
                                ivBluetoothIntercom01Swap.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } else {
                    // The name is looked up among saved devices by address with null as the
                    // fallback; a null or empty name is replaced below by a numbered default.
                    String bluetoothIntercomPairedDeviceName = data.getNameBluetoothDevicesSavedWithBDAddress(data.bluetoothIntercomPairedDevices[0].deviceBDAddress, null);

                    // The row is drawn selected only when this slot is the connected one.
                    llBluetoothIntercom01.setSelected(data.bluetoothIntercomConnected0 == 1);

                    // The initial is taken from the looked-up name before the default-name
                    // fallback, with its own numbered default initial for slot 1.
                    tvBluetoothIntercom01Initial.setText(Sena50xUtilData.getInitial(bluetoothIntercomPairedDeviceName, String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default_initial), 1)));

                    if (bluetoothIntercomPairedDeviceName == null || bluetoothIntercomPairedDeviceName.length() < 1) { // 기기 이름이 없을 때
                        bluetoothIntercomPairedDeviceName = String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default), 1); // get a default name
                    }

                    // Text
                    tvBluetoothIntercom01Initial.setVisibility(View.VISIBLE);
                    ivBluetoothIntercom01AddUser.setVisibility(View.INVISIBLE);
                    tvBluetoothIntercom01.setText(bluetoothIntercomPairedDeviceName);

                    // In NONE, delete and swap are hidden, and edit is shown but enabled only
                    // while nothing is connected.
                    if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
                        // The row is tappable if switching is supported or this slot is the
                        // connected one.
                        llBluetoothIntercom01.setEnabled(bluetoothIntercommSwitch || data.bluetoothIntercomConnected0 == 1);
                        ivBluetoothIntercom01Delete.setEnabled(false);
                        ivBluetoothIntercom01Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom01Edit.setEnabled(!anyBluetoothIntercomConnected); // disable if any device connected
                        ivBluetoothIntercom01Edit.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom01Swap.setEnabled(false);
                        ivBluetoothIntercom01Swap.setVisibility(View.INVISIBLE);
                    } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
                        // In EDIT, delete and swap are usable, and edit is shown but disabled
                        // since editing is already on.
                        llBluetoothIntercom01.setEnabled(true);
                        ivBluetoothIntercom01Delete.setEnabled(true);
                        ivBluetoothIntercom01Delete.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom01Edit.setEnabled(false);
                        ivBluetoothIntercom01Edit.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom01Swap.setEnabled(true);
                        ivBluetoothIntercom01Swap.setVisibility(View.VISIBLE);
                    } else {
                        // In SWAP, every paired row is tappable so it can be chosen as the target.
                        llBluetoothIntercom01.setEnabled(true);
                        ivBluetoothIntercom01Delete.setEnabled(false);
                        ivBluetoothIntercom01Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom01Edit.setEnabled(false);
                        ivBluetoothIntercom01Edit.setVisibility(View.VISIBLE);

                        // Only the source slot keeps a visible swap button in SWAP.
                        if (data.indexBluetoothIntercomSource == 0) {
                            ivBluetoothIntercom01Swap.setEnabled(true);
                            ivBluetoothIntercom01Swap.setVisibility(View.VISIBLE);
                        } else {
                            // Non-source slots replace the avatar with the big swap image and hide
                            // the initial.
                            ivBluetoothIntercom01Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwapBig, null));

                            tvBluetoothIntercom01Initial.setVisibility(View.INVISIBLE);

                            ivBluetoothIntercom01Swap.setEnabled(false);
                            ivBluetoothIntercom01Swap.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                /**
                 * Second Intercom Slot
                 */
                if (data.bluetoothIntercomPairedDevices[1].isEmpty()) {
                    // Worked example with pairing indexes [paired, empty, empty] and an unknown
                    // device: index 0 leaves the flag false, index 1 shows the unknown device and
                    // index 2 shows add user. If index 0 were also empty, it would take the
                    // unknown device and index 1 would show add user.
                    boolean unknownDeviceInThisSlot = isUnknownDeviceConnected && !bluetoothIntercomFoundIncontiguousSlot;
                    // The flag is set whether or not this slot shows the unknown device, so the
                    // third slot knows an empty slot came earlier.
                    bluetoothIntercomFoundIncontiguousSlot = true;

                    if (unknownDeviceInThisSlot) {
                        // Bluetooth Intercom 02
                        llBluetoothIntercom02.setEnabled(true);
                        llBluetoothIntercom02.setSelected(true);

                        tvBluetoothIntercom02Initial.setText(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device_initial));
                        tvBluetoothIntercom02Initial.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom02AddUser.setVisibility(View.INVISIBLE);
                        tvBluetoothIntercom02.setText(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device));

                        ivBluetoothIntercom02Delete.setEnabled(false);
                        ivBluetoothIntercom02Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom02Edit.setEnabled(false);
                        ivBluetoothIntercom02Edit.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom02Swap.setEnabled(false);
                        ivBluetoothIntercom02Swap.setVisibility(View.INVISIBLE);
                    } else {
                        // Same add-user layout as the first slot, for pairing index 1.
                        llBluetoothIntercom02.setEnabled(!anyBluetoothIntercomConnected); // disable if any device connected
                        llBluetoothIntercom02.setSelected(false);

                        // Initial
                        tvBluetoothIntercom02Initial.setVisibility(View.INVISIBLE);

                        // Add User
                        ivBluetoothIntercom02AddUser.setVisibility(View.VISIBLE);
                        tvBluetoothIntercom02.setText(getContext().getResources().getString(R.string.add_user));

                        // Buttons
                        ivBluetoothIntercom02Delete.setEnabled(false);
                        ivBluetoothIntercom02Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom02Edit.setEnabled(false);
                        ivBluetoothIntercom02Edit.setVisibility(View.INVISIBLE);

                        if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
                            ivBluetoothIntercom02Swap.setEnabled(false);
                            ivBluetoothIntercom02Swap.setVisibility(View.INVISIBLE);
                        } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
                            ivBluetoothIntercom02Swap.setEnabled(true);
                            ivBluetoothIntercom02Swap.setVisibility(View.VISIBLE);
                        } else {
                            if (data.indexBluetoothIntercomSource == 1) {
                                ivBluetoothIntercom02Swap.setEnabled(true);
                                ivBluetoothIntercom02Swap.setVisibility(View.VISIBLE);
                            } else {
                                ivBluetoothIntercom02Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwapBig, null));
                                ivBluetoothIntercom02AddUser.setVisibility(View.INVISIBLE);
                                ivBluetoothIntercom02Swap.setEnabled(false);
                                ivBluetoothIntercom02Swap.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } else {
                    // Same paired-slot drawing as the first slot, using pairing index 1 and
                    // default number 2.
                    String bluetoothIntercomPairedDeviceName = data.getNameBluetoothDevicesSavedWithBDAddress(data.bluetoothIntercomPairedDevices[1].deviceBDAddress, null);

                    llBluetoothIntercom02.setSelected(data.bluetoothIntercomConnected1 == 1);

                    tvBluetoothIntercom02Initial.setText(Sena50xUtilData.getInitial(bluetoothIntercomPairedDeviceName, String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default_initial), 2)));

                    if (bluetoothIntercomPairedDeviceName == null || bluetoothIntercomPairedDeviceName.length() < 1) { // 기기 이름이 없을 때
                        bluetoothIntercomPairedDeviceName = String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default), 2); // get a default name
                    }

                    // Text
                    tvBluetoothIntercom02Initial.setVisibility(View.VISIBLE);
                    ivBluetoothIntercom02AddUser.setVisibility(View.INVISIBLE);
                    tvBluetoothIntercom02.setText(bluetoothIntercomPairedDeviceName);

                    if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
                        llBluetoothIntercom02.setEnabled(bluetoothIntercommSwitch || data.bluetoothIntercomConnected1 == 1);
                        ivBluetoothIntercom02Delete.setEnabled(false);
                        ivBluetoothIntercom02Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom02Edit.setEnabled(!anyBluetoothIntercomConnected); // disable if any device connected
                        ivBluetoothIntercom02Edit.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom02Swap.setEnabled(false);
                        ivBluetoothIntercom02Swap.setVisibility(View.INVISIBLE);
                    } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
                        llBluetoothIntercom02.setEnabled(true);
                        ivBluetoothIntercom02Delete.setEnabled(true);
                        ivBluetoothIntercom02Delete.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom02Edit.setEnabled(false);
                        ivBluetoothIntercom02Edit.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom02Swap.setEnabled(true);
                        ivBluetoothIntercom02Swap.setVisibility(View.VISIBLE);
                    } else {
                        llBluetoothIntercom02.setEnabled(true);
                        ivBluetoothIntercom02Delete.setEnabled(false);
                        ivBluetoothIntercom02Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom02Edit.setEnabled(false);
                        ivBluetoothIntercom02Edit.setVisibility(View.VISIBLE);

                        if (data.indexBluetoothIntercomSource == 1) {
                            ivBluetoothIntercom02Swap.setEnabled(true);
                            ivBluetoothIntercom02Swap.setVisibility(View.VISIBLE);
                        } else {
                            ivBluetoothIntercom02Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwapBig, null));

                            tvBluetoothIntercom02Initial.setVisibility(View.INVISIBLE);

                            ivBluetoothIntercom02Swap.setEnabled(false);
                            ivBluetoothIntercom02Swap.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                /**
                 * Third Intercom Slot
                 */
                if (data.bluetoothIntercomPairedDevices[2].isEmpty()) {
                    // The last slot shows the unknown device only when both earlier slots are
                    // paired.
                    if (isUnknownDeviceConnected && !bluetoothIntercomFoundIncontiguousSlot) {
                        // Bluetooth Intercom 03
                        llBluetoothIntercom03.setEnabled(true);
                        llBluetoothIntercom03.setSelected(true);

                        tvBluetoothIntercom03Initial.setText(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device_initial));
                        tvBluetoothIntercom03Initial.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom03AddUser.setVisibility(View.INVISIBLE);
                        tvBluetoothIntercom03.setText(getContext().getResources().getString(R.string.bluetooth_intercom_unknown_device));

                        ivBluetoothIntercom03Delete.setEnabled(false);
                        ivBluetoothIntercom03Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom03Edit.setEnabled(false);
                        ivBluetoothIntercom03Edit.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom03Swap.setEnabled(false);
                        ivBluetoothIntercom03Swap.setVisibility(View.INVISIBLE);
                    } else {
                        llBluetoothIntercom03.setEnabled(!anyBluetoothIntercomConnected); // disable if any device connected
                        llBluetoothIntercom03.setSelected(false);

                        // Initial
                        tvBluetoothIntercom03Initial.setVisibility(View.INVISIBLE);

                        // Add User
                        ivBluetoothIntercom03AddUser.setVisibility(View.VISIBLE);
                        tvBluetoothIntercom03.setText(getContext().getResources().getString(R.string.add_user));

                        // Buttons
                        ivBluetoothIntercom03Delete.setEnabled(false);
                        ivBluetoothIntercom03Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom03Edit.setEnabled(false);
                        ivBluetoothIntercom03Edit.setVisibility(View.INVISIBLE);

                        if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
                            ivBluetoothIntercom03Swap.setEnabled(false);
                            ivBluetoothIntercom03Swap.setVisibility(View.INVISIBLE);
                        } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
                            ivBluetoothIntercom03Swap.setEnabled(true);
                            ivBluetoothIntercom03Swap.setVisibility(View.VISIBLE);
                        } else {
                            if (data.indexBluetoothIntercomSource == 2) {
                                ivBluetoothIntercom03Swap.setEnabled(true);
                                ivBluetoothIntercom03Swap.setVisibility(View.VISIBLE);
                            } else {
                                ivBluetoothIntercom03Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwapBig, null));
                                ivBluetoothIntercom03AddUser.setVisibility(View.INVISIBLE);
                                ivBluetoothIntercom03Swap.setEnabled(false);
                                ivBluetoothIntercom03Swap.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                } else {
                    // Same paired-slot drawing as the first slot, using pairing index 2 and
                    // default number 3.
                    String bluetoothIntercomPairedDeviceName = data.getNameBluetoothDevicesSavedWithBDAddress(data.bluetoothIntercomPairedDevices[2].deviceBDAddress, null);

                    llBluetoothIntercom03.setSelected(data.bluetoothIntercomConnected2 == 1);

                    tvBluetoothIntercom03Initial.setText(Sena50xUtilData.getInitial(bluetoothIntercomPairedDeviceName, String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default_initial), 3)));

                    if (bluetoothIntercomPairedDeviceName == null || bluetoothIntercomPairedDeviceName.length() < 1) { // 기기 이름이 없을 때
                        bluetoothIntercomPairedDeviceName = String.format(getContext().getResources().getString(R.string.bluetooth_intercom_device_name_default), 3); // get a default name
                    }
                    // Text
                    tvBluetoothIntercom03Initial.setVisibility(View.VISIBLE);
                    ivBluetoothIntercom03AddUser.setVisibility(View.INVISIBLE);
                    tvBluetoothIntercom03.setText(bluetoothIntercomPairedDeviceName);

                    if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
                        llBluetoothIntercom03.setEnabled(bluetoothIntercommSwitch || data.bluetoothIntercomConnected2 == 1);
                        ivBluetoothIntercom03Delete.setEnabled(false);
                        ivBluetoothIntercom03Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom03Edit.setEnabled(!anyBluetoothIntercomConnected); // disable if any device connected
                        ivBluetoothIntercom03Edit.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom03Swap.setEnabled(false);
                        ivBluetoothIntercom03Swap.setVisibility(View.INVISIBLE);
                    } else if (editMode == BLUETOOTH_INTERCOM_EDIT_MODE_EDIT) {
                        llBluetoothIntercom03.setEnabled(true);
                        ivBluetoothIntercom03Delete.setEnabled(true);
                        ivBluetoothIntercom03Delete.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom03Edit.setEnabled(false);
                        ivBluetoothIntercom03Edit.setVisibility(View.VISIBLE);
                        ivBluetoothIntercom03Swap.setEnabled(true);
                        ivBluetoothIntercom03Swap.setVisibility(View.VISIBLE);
                    } else {
                        llBluetoothIntercom03.setEnabled(true);
                        ivBluetoothIntercom03Delete.setEnabled(false);
                        ivBluetoothIntercom03Delete.setVisibility(View.INVISIBLE);
                        ivBluetoothIntercom03Edit.setEnabled(false);
                        ivBluetoothIntercom03Edit.setVisibility(View.VISIBLE);

                        if (data.indexBluetoothIntercomSource == 2) {
                            ivBluetoothIntercom03Swap.setEnabled(true);
                            ivBluetoothIntercom03Swap.setVisibility(View.VISIBLE);
                        } else {
                            ivBluetoothIntercom03Background.setImageDrawable(ResourcesCompat.getDrawable(getResources(), backgroundButtonSwapBig, null));

                            tvBluetoothIntercom03Initial.setVisibility(View.INVISIBLE);

                            ivBluetoothIntercom03Swap.setEnabled(false);
                            ivBluetoothIntercom03Swap.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // End Intercom and controls
                rlEndIntercom.setEnabled(disconnectAll);
                // Each control is enabled when its command is supported and drawn selected when
                // its feature is active.
                llControlsMusicSharing.setEnabled(musicSharingSwitch);
                llControlsMusicSharing.setSelected(musicSharingConnected);
                llControlsGroupIntercom.setEnabled(groupIntercomSwitch);
                llControlsGroupIntercom.setSelected(groupIntercomConnected);
                // Volume stays enabled whenever a device is connected, since its tap only changes
                // submode.
                llControlsVolume.setEnabled(true);

                // Done appears only in EDIT or SWAP, the two modes above NONE.
                if (editMode > BLUETOOTH_INTERCOM_EDIT_MODE_NONE) {
                    tvDone.setEnabled(true);
                    tvDone.setVisibility(View.VISIBLE);
                } else {
                    tvDone.setEnabled(false);
                    tvDone.setVisibility(View.INVISIBLE);
                }
            }

            // Check 50R
            data.isThis50R();
        } catch (Exception e) {

        }
    }
}
