/*
 * A mesh-intercom screen whose focus moves with up/down/next/previous calls over four items: back,
 * on/off, mic and mode. All device state comes from the Sena50xUtilData singleton.
 * getNextIdxFocused walks idxFocused past items that getIdxAvailable rejects. doOk turns the
 * focused item into a progress dialog plus a command write, or a back action. updateFragment
 * repaints every view from that state and can pull focus back off items that became unusable.
 * Views are bound in onCreateView and cleared in onDestroyView, and updateFragment depends on them
 * being bound.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinFragment;

public class FragmentMySpinMesh extends Fragment
        implements InterfaceForMySpinFragment {

    /**
     * One instance is kept statically and handed out again by newInstance, so idxFocused and the
     * view fields carry over between uses of the screen.
     */
    private static FragmentMySpinMesh fragment = null;

    public static FragmentMySpinMesh getFragment() {
        return fragment;
    }

    /**
     * Creates the shared instance only once. If the on/off command flag equals 1, focus is set to
     * ON; otherwise whatever index was focused before is kept, not reset to BACK.
     */
    public static FragmentMySpinMesh newInstance() {

        if (fragment == null) {
            fragment = new FragmentMySpinMesh();
        }

        Sena50xUtilData data = Sena50xUtilData.getData();

        boolean isOn = (data.controlCommandSwitchMeshIntercom == 1);

        if (isOn) {
            fragment.idxFocused = INDEX_FOCUS_ON;
        }

        return fragment;
    }

    /**
     * Traversal order follows these values. getNextIdxFocused scans from BACK up to MODE and wraps
     * past MODE, so MODE must stay the largest and BACK the smallest.
     */
    public static final int INDEX_FOCUS_BACK     = 0;
    public static final int INDEX_FOCUS_ON       = 1;
    public static final int INDEX_FOCUS_MIC      = 2;
    public static final int INDEX_FOCUS_MODE     = 3;

    LinearLayout linearLayout;

    LinearLayout llTitle;
    ImageView ivTitle;
    TextView tvTitle;
    TextView tvTitleChannel;
    TextView tvTitleOn;

    ImageView ivBack;

    FrameLayout flOn;
    ImageView ivOn;
    TextView tvOn;

    FrameLayout flMic;
    ImageView ivMic;
    TextView tvMic;

    FrameLayout flMode;
    ImageView ivMode;
    TextView tvMode;

    /**
     * Index of the highlighted item, one of the INDEX_FOCUS_* values. Zero means the back button.
     */
    public int idxFocused = 0;

    /**
     * Returns the index that next or previous would land on without changing idxFocused. Forward
     * scanning stops after MODE and falls back to BACK, which works as a wrap. Example: focus on
     * MIC (2) with MODE unavailable checks 3, then i becomes 4 and the loop exits, so BACK (0) is
     * returned.
     */
    public int getNextIdxFocused(boolean isNext) {

        // falls back to the back button when nothing else is available
        int result = INDEX_FOCUS_BACK;

        if (isNext) {
            // 1. moveNext

            int i = idxFocused + 1;

            while (i <= INDEX_FOCUS_MODE) {

                if (getIdxAvailable(i)) {
                    result = i;
                    break;
                } else {
                    i += 1;
                }
            }

        } else {
            // 2. movePrevious

            int i = idxFocused;

            // Going back from BACK restarts the scan at MODE, giving a wrap in that direction.
            // Example: 0 becomes 4, the decrement makes it 3, and the loop tests MODE, then MIC,
            // and so on downwards.
            if (i == INDEX_FOCUS_BACK) {
                i = INDEX_FOCUS_MODE + 1;
            }

            i -= 1;
            // getIdxAvailable always returns true for BACK, so the backward loop always ends with
            // a result by index 0 at the latest.
            while (i >= INDEX_FOCUS_BACK) {
                if (getIdxAvailable(i)) {
                    result = i;
                    break;
                } else {
                    i -= 1;
                }
            }
        }

        return result;
    }

    /**
     * Reports whether an index can take focus. ON needs the on/off command flag. MIC and MODE also
     * need meshIntercomStatus equal to 1. MODE additionally needs meshIntercomNextMode other than
     * 2. BACK and any unknown index are always available.
     */
    public boolean getIdxAvailable(int idx) {
        boolean result = true;

        Sena50xUtilData data = Sena50xUtilData.getData();

        boolean isOn    = (data.meshIntercomStatus     == 1);
        boolean isOff   = !isOn;

        boolean isAvailable;

        isAvailable = (data.controlCommandSwitchMeshIntercom == 1);

        boolean onAvailable     = isAvailable;

        isAvailable = (data.meshIntercomNextMode    != 2)
                && (data.controlCommandSwitchMeshIntercom    == 1);

        boolean modeAvailable   = isAvailable;

        isAvailable = (data.controlCommandSwitchMeshIntercomMic == 1);

        boolean micAvailable    = isAvailable;

        // result starts as true, so the default case leaves BACK and out-of-range values
        // selectable.
        switch (idx) {
            case INDEX_FOCUS_ON: {
                result = onAvailable;
            } break;
            case INDEX_FOCUS_MIC: {
                if (isOff) {
                    result = false;
                } else {
                    result = micAvailable;
                }
            } break;
            case INDEX_FOCUS_MODE: {
                if (isOff) {
                    result = false;
                } else {
                    result = modeAvailable;
                }
            } break;
            default: {
            } break;
        }

        return result;
    }

    /**
     * Vertical moves map onto the same previous/next traversal.
     */
    @Override
    public void moveUp() {
        movePrevious();
    }

    @Override
    public void moveDown() {
        moveNext();
    }

    /**
     * Focus is stored first and then the screen is repainted. updateFragment may move focus again
     * if the chosen item has become unavailable by then.
     */
    @Override
    public void moveNext() {
        idxFocused = getNextIdxFocused(true);
        updateFragment();
    }

    @Override
    public void movePrevious() {
        idxFocused = getNextIdxFocused(false);
        updateFragment();
    }

    /**
     * Acts on the focused item. The ON, MIC and MODE branches return early without a repaint when
     * data.getActionEnabled() is false. Otherwise they send a request only if their availability
     * flag still holds, and then repaint.
     */
    @Override
    public void doOk() {

        Sena50xUtilData data = Sena50xUtilData.getData();

        switch (idxFocused) {
            // BACK and any unexpected index share this branch, which casts the hosting activity to
            // InterfaceForMySpinActivity and asks it to go back.
            case INDEX_FOCUS_BACK:
            default: {
                InterfaceForMySpinActivity activity =
                        (InterfaceForMySpinActivity) getActivity();
                activity.doBack();
            } break;
            case INDEX_FOCUS_ON: {
                if (!data.getActionEnabled()) {
                    return;
                }

                // Only the command flag is checked here; unlike getIdxAvailable for MIC and MODE,
                // the mesh on/off status is not consulted, so on/off can be sent in either state.
                boolean isAvailable = (data.controlCommandSwitchMeshIntercom == 1);

                if (isAvailable) {
                    // All three requests follow the same order: show the progress bar, start the
                    // input stream check, set the receive type, then write. Each branch pairs its
                    // own receive type number with its own SenaCommand request.
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(216);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_MESH_INTERCOM);
                }

            } break;
            case INDEX_FOCUS_MIC: {
                if (!data.getActionEnabled()) {
                    return;
                }

                boolean isAvailable = (data.controlCommandSwitchMeshIntercomMic == 1);

                if (isAvailable) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(218);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_MESH_INTERCOM_MIC);
                }

            } break;
            case INDEX_FOCUS_MODE: {

                if (!data.getActionEnabled()) {
                    return;
                }

                // This repeats the modeAvailable test from getIdxAvailable without the
                // meshIntercomStatus check.
                boolean isAvailable = (data.meshIntercomNextMode    != 2)
                        && (data.controlCommandSwitchMeshIntercom    == 1);

                if (isAvailable) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(217);
                    data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE);
                }
            } break;
        }

        // Reached after the back action as well as after sending a request, so the screen is
        // redrawn in every case except the early returns.
        updateFragment();
    }

    /**
     * Repaints the screen from current data and fixes focus. It first tells the MySpinMainActivity
     * host to update itself. The whole body sits in a try that swallows any exception, so with no
     * host activity or with view fields nulled by onDestroyView the refresh simply stops where it
     * fails.
     */
    @Override
    public void updateFragment() {

        try {
            MySpinMainActivity activity = (MySpinMainActivity) getActivity();
            activity.updateActivity();

            Sena50xUtilData data = Sena50xUtilData.getData();

            // isOn here is the actual mesh status (meshIntercomStatus), unlike newInstance, which
            // tests the on/off command flag.
            boolean isOn    = (data.meshIntercomStatus == 1);
            boolean isOff   = !isOn;

            boolean isAvailable;

            isAvailable = (data.controlCommandSwitchMeshIntercom == 1);

            boolean onAvailable     = isAvailable;

            isAvailable = (data.meshIntercomNextMode    != 2)
                    && (data.controlCommandSwitchMeshIntercom    == 1);

            boolean modeAvailable   = isAvailable;

            isAvailable = (data.controlCommandStartMeshIntercomGrouping    == 1);

            boolean groupAvailable  = isAvailable;

            isAvailable = (data.controlCommandResetMeshIntercom  == 1);

            boolean resetAvailable  = isAvailable;

            boolean isMicOn         = (data.meshIntercomMicStatus == 1);

            isAvailable = (data.controlCommandSwitchMeshIntercomMic == 1);

            boolean micAvailable    = isAvailable;

            isAvailable = (data.bluetoothIntercomConnectedMusicSharingSink == 1)
                    || (data.bluetoothIntercomConnectedMusicSharingSource == 1);

            isAvailable = (data.controlCommandSwitchMusicSharing    == 1);
            isAvailable = (data.controlCommandInviteMeshIntercomMusicSharing    == 1);

            int colorActivityBackground;
            int colorActivityTitleBackground;
            int iconTitle;
            int colorActivityTitleText;

            int iconBack;

            int iconOn;
            int iconOff;
            int iconMicOn;
            int iconMicOff;
            int iconModeOpen;
            int iconModeGroup;

            int colorSelectorText;

            // A true result picks the myspin_* colours and drawables; false picks the myspin_dm_*
            // set.
            boolean isDayMode = data.isDarkModeDay();

            if (isDayMode) {
                colorActivityBackground         = R.color.myspin_background_activity;
                colorActivityTitleBackground    = R.color.myspin_background_activity_title;
                iconTitle                       = R.drawable.my_li_ic_indi_mesh;
                colorActivityTitleText          = R.color.myspin_text_activity_title;

                iconBack                        = R.drawable.myspin_selector_back;

                iconOn                          = R.drawable.myspin_selector_mesh_on;
                iconOff                         = R.drawable.myspin_selector_mesh_off;
                iconMicOn                       = R.drawable.myspin_selector_mesh_mic_on;
                iconMicOff                      = R.drawable.myspin_selector_mesh_mic_off;
                iconModeOpen                    = R.drawable.myspin_selector_mesh_open;
                iconModeGroup                   = R.drawable.myspin_selector_mesh_group;

                colorSelectorText               = R.color.myspin_selector_text_mesh;
            } else {
                colorActivityBackground         = R.color.myspin_dm_background_activity;
                colorActivityTitleBackground    = R.color.myspin_dm_background_activity_title;
                iconTitle                       = R.drawable.my_dk_ic_indi_mesh;
                colorActivityTitleText          = R.color.myspin_dm_text_activity_title;

                iconBack                        = R.drawable.myspin_dm_selector_back;

                iconOn                          = R.drawable.myspin_dm_selector_mesh_on;
                iconOff                         = R.drawable.myspin_dm_selector_mesh_off;
                iconMicOn                       = R.drawable.myspin_dm_selector_mesh_mic_on;
                iconMicOff                      = R.drawable.myspin_dm_selector_mesh_mic_off;
                iconModeOpen                    = R.drawable.myspin_dm_selector_mesh_open;
                iconModeGroup                   = R.drawable.myspin_dm_selector_mesh_group;

                colorSelectorText               = R.color.myspin_dm_selector_text_mesh;
            }

            linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorActivityBackground, null));

            llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorActivityTitleBackground, null));
            ivTitle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconTitle, null));
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), colorActivityTitleText, null));

            ivBack.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconBack, null));

            // A colour state list is used for the three item labels, so their text colour can
            // follow the view state instead of being a single fixed colour.
            tvOn.setTextColor(getResources().getColorStateList(colorSelectorText, null));
            tvMic.setTextColor(getResources().getColorStateList(colorSelectorText, null));
            tvMode.setTextColor(getResources().getColorStateList(colorSelectorText, null));

            if (isOn) {
                tvTitleOn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.myspin_background_on, null));
                tvTitleOn.setText(getContext().getResources().getString(R.string.myspin_on));

                // The channel line is shown only when meshIntercomMode is 0. The stored channel is
                // displayed plus one, so a stored 0 reads as channel 1.
                boolean isChannelEnabled = (data.meshIntercomMode == 0);

                if (isChannelEnabled) {
                    tvTitleChannel.setText(String.format(getContext().getResources().getString(R.string.myspin_channel_value), data.basicConfigurationMeshIntercomChannel + 1));
                    tvTitleChannel.setVisibility(View.VISIBLE);
                } else {
                    tvTitleChannel.setVisibility(View.INVISIBLE);
                }

                ivOn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconOn, null));

                if (isMicOn) {
                    ivMic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconMicOn, null));
                } else {
                    ivMic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconMicOff, null));
                }

                // When mic control becomes unavailable while MIC is focused, focus moves
                // backwards. Example: from 2, getNextIdxFocused(false) tests ON (1) and lands
                // there if the on/off flag is 1, otherwise on BACK.
                if (micAvailable) {
                    flMic.setEnabled(true);
                } else {
                    flMic.setEnabled(false);

                    if (idxFocused == INDEX_FOCUS_MIC) {
                        idxFocused = getNextIdxFocused(false);
                    }
                }
                flMic.setVisibility(View.VISIBLE);

                // Any mode value other than 1 is shown with the open icon and label; only 1 shows
                // group.
                if (data.meshIntercomMode != 1) {
                    ivMode.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconModeOpen, null));
                    tvMode.setText(getContext().getResources().getString(R.string.myspin_mesh_open));
                } else {
                    ivMode.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconModeGroup, null));
                    tvMode.setText(getContext().getResources().getString(R.string.myspin_mesh_group));
                }

                // Same rule as the mic item. A focused MODE that is no longer available steps back
                // to MIC, ON or BACK, whichever getIdxAvailable accepts first.
                if (modeAvailable) {
                    flMode.setEnabled(true);
                } else {
                    flMode.setEnabled(false);

                    if (idxFocused == INDEX_FOCUS_MODE) {
                        idxFocused = getNextIdxFocused(false);
                    }
                }
                flMode.setVisibility(View.VISIBLE);
            } else {
                tvTitleOn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.myspin_background_off, null));
                tvTitleOn.setText(getContext().getResources().getString(R.string.myspin_off));

                tvTitleChannel.setVisibility(View.INVISIBLE);

                ivOn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), iconOff, null));

                flMic.setVisibility(View.INVISIBLE);
                flMode.setVisibility(View.INVISIBLE);

                if ((idxFocused == INDEX_FOCUS_MIC) || (idxFocused == INDEX_FOCUS_MODE)) {
                    idxFocused = getNextIdxFocused(false);
                }
            }

            // This runs after the mic and mode corrections. A focus that was sitting on ON when
            // the on/off command is unavailable goes straight to BACK instead of searching.
            if (onAvailable) {
                flOn.setEnabled(true);
            } else {
                if (idxFocused == INDEX_FOCUS_ON) {
                    idxFocused = INDEX_FOCUS_BACK;
                }
                flOn.setEnabled(false);
            }

            // Every item is deselected before exactly one is selected, so the highlight never
            // appears on two items. An out-of-range idxFocused highlights back.
            ivBack.setSelected(false);

            flOn.setSelected(false);
            flMic.setSelected(false);
            flMode.setSelected(false);

            switch (idxFocused) {
                case INDEX_FOCUS_BACK:
                default: {
                    ivBack.setSelected(true);
                    break;
                }
                case INDEX_FOCUS_ON: {
                    flOn.setSelected(true);
                    break;
                }
                case INDEX_FOCUS_MIC: {
                    flMic.setSelected(true);
                    break;
                }
                case INDEX_FOCUS_MODE: {
                    flMode.setSelected(true);
                    break;
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching to the container; the fragment machinery adds
        // the returned view itself. Every field below must be found here before updateFragment can
        // draw.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_myspin_mesh, container, false);

        llTitle = linearLayout.findViewById(R.id.myspin_ll_mesh_title);
        ivTitle = linearLayout.findViewById(R.id.myspin_iv_mesh_title);
        tvTitle = linearLayout.findViewById(R.id.myspin_tv_mesh_title);
        tvTitleChannel = linearLayout.findViewById(R.id.myspin_tv_mesh_title_channel);
        tvTitleOn = linearLayout.findViewById(R.id.myspin_tv_mesh_title_on);

        ivBack = linearLayout.findViewById(R.id.myspin_iv_mesh_back);

        flOn = linearLayout.findViewById(R.id.myspin_fl_mesh_on);
        ivOn = linearLayout.findViewById(R.id.myspin_iv_mesh_on);
        tvOn = linearLayout.findViewById(R.id.myspin_tv_mesh_on);

        flMic = linearLayout.findViewById(R.id.myspin_fl_mesh_mic);
        ivMic = linearLayout.findViewById(R.id.myspin_iv_mesh_mic);
        tvMic = linearLayout.findViewById(R.id.myspin_tv_mesh_mic);

        flMode = linearLayout.findViewById(R.id.myspin_fl_mesh_mode);
        ivMode = linearLayout.findViewById(R.id.myspin_iv_mesh_mode);
        tvMode = linearLayout.findViewById(R.id.myspin_tv_mesh_mode);

        return linearLayout;
    }

    /**
     * The screen is refreshed from current data each time the fragment resumes, before the
     * superclass runs.
     */
    @Override
    public void onResume() {
        updateFragment();
        super.onResume();
    }

    /**
     * The instance is held in a static field and outlives its views. Clearing the references drops
     * the destroyed view tree, and any updateFragment call made before the next onCreateView fails
     * inside its try and draws nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        linearLayout = null;

        llTitle = null;
        ivTitle = null;
        tvTitle = null;
        tvTitleChannel = null;
        tvTitleOn = null;

        ivBack = null;

        flOn = null;
        ivOn = null;
        tvOn = null;

        flMic = null;
        ivMic = null;
        tvMic = null;

        flMode = null;
        ivMode = null;
        tvMode = null;
    }
}
