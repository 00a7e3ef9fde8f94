/*
 * Shows the mesh intercom settings screen and writes the user's changes to the connected device
 * through the shared Sena50xUtilData object. The screen has three controls: an audio overlay
 * sensitivity value picked in a dialog, an audio overlay volume management on/off switch, and a
 * volume seek bar. Each device write uses the same steps: triggerHandler with the writing-data
 * progress text, startThreadInputStreamCheck, setDataReceiveType, then writeData with a
 * SenaCommand. The lifecycle order matters. onCreateView binds the views and reads the stored
 * help-expanded flags. onResume registers a global layout listener that feeds rearrangeFragment
 * and refreshes the screen through updateFragment. onPause removes that listener. onDestroyView
 * saves the flags and drops the views.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * One instance is kept in a static field and reused, so plain fields such as the help flags and
 * the pending sensitivity outlive each view created by onCreateView.
 */
public class FragmentMeshIntercomSettings extends Fragment implements InterfaceForFragment {
    /**
     * Preference keys for the two help-expanded flags. A flag that was never stored reads back as
     * false, so the help row starts collapsed.
     */
    static final String KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED = "KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED";
    static final String KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED = "KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED";

    /**
     * The shared instance that newInstance creates on first use and returns on every later call.
     */
    private static FragmentMeshIntercomSettings fragment;

    /**
     * Returns null until newInstance has been called at least once.
     */
    public static FragmentMeshIntercomSettings getFragment() {
        return fragment;
    }
    public static FragmentMeshIntercomSettings newInstance() {
        if (fragment == null) {
            fragment = new FragmentMeshIntercomSettings();
        }
        return fragment;
    }

    /**
     * The last size passed to rearrangeFragment. onCreateView resets both to 0, so the first
     * positive height after a new view is never mistaken for a size that is already laid out.
     */
    int viewWidth;
    int viewHeight;

    ScrollView scrollView;
    LinearLayout llMeshIntercom;
    ImageView ivMeshIntercom;
    TextView tvMeshIntercom;
    LinearLayout llMeshIntercomDivider;
    TextView tvMeshIntercomDivider;
    LinearLayout llIntercomAudioMultitasking;
    TextView tvIntercomAudioMultitasking;
    LinearLayout llIntercomAudioOverlaySensitivity;
    LinearLayout llIntercomAudioOverlaySensitivityItem;
    RelativeLayout rlIntercomAudioOverlaySensitivityItem;
    TextView tvIntercomAudioOverlaySensitivityTitle;
    ImageView ivIntercomAudioOverlaySensitivityInfo;
    LinearLayout llIntercomAudioOverlaySensitivityValue;
    TextView tvIntercomAudioOverlaySensitivity;
    ImageView ivIntercomAudioOverlaySensitivityNext;
    LinearLayout llIntercomAudioOverlaySensitivityDivider;
    TextView tvIntercomAudioOverlaySensitivityDivider;
    LinearLayout llIntercomAudioOverlaySensitivityHelp;
    TextView tvIntercomAudioOverlaySensitivityHelp;
    LinearLayout llIntercomAudioOverlaySensitivityHelpDivider;
    TextView tvIntercomAudioOverlaySensitivityHelpDivider;
    LinearLayout llAudioOverlayVolumeManagement;
    LinearLayout llAudioOverlayVolumeManagementItem;
    RelativeLayout rlAudioOverlayVolumeManagementItem;
    TextView tvAudioOverlayVolumeManagementTitle;
    ImageView ivAudioOverlayVolumeManagementInfo;
    LinearLayout llAudioOverlayVolumeManagementSwitch;
    ImageView ivAudioOverlayVolumeManagementSwitch;
    LinearLayout llAudioOverlayVolumeManagementHelp;
    TextView tvAudioOverlayVolumeManagementHelp;
    LinearLayout llAudioOverlayVolumeManagementHelpDivider;
    TextView tvAudioOverlayVolumeManagementHelpDivider;
    LinearLayout llVolume;
    TextView tvVolume;
    LinearLayout llVolumeItem;
    ImageView ivVolumeItemMin;
    SeekBar sbVolume;
    ImageView ivVolumeItemMax;
    LinearLayout llVolumeDivider;
    TextView tvVolumeDivider;
    LinearLayout llVolumeHelp;
    TextView tvVolumeHelp;
    LinearLayout llVolumeHelpDivider;
    TextView tvVolumeHelpDivider;

    /**
     * The open sensitivity dialog, or null. Both buttons and closeAlertDialog set it back to null,
     * so closeAlertDialog never cancels a dialog twice.
     */
    AlertDialog alertDialog;

    /**
     * Non-null only between onResume and onPause, which are the calls that add it to and remove it
     * from the scroll view's tree observer.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * When true, the help text row and its divider under the matching item are visible. Each item
     * click flips its flag, and savePreferences stores both flags.
     */
    boolean intercomAudioOverlaySensitivityHelpExpanded;
    boolean audioOverlayVolumeManagementHelpExpanded;

    /**
     * The choice in the open dialog that has not been applied yet. It becomes the device value
     * only when OK is pressed.
     */
    int intercomAudioOverlaySensitivity;

    /**
     * The volume last chosen on the seek bar, kept between 0 and getVolumeMax. onCreateView seeds
     * it from data.volumeIntercom, and updateFragment shows it as the seek bar progress.
     */
    public static int volumeCurrent;

    /**
     * Called from updateFragment when no device is connected, so a dialog left open cannot write
     * to a device that is gone. Does nothing when no dialog is open.
     */
    public void closeAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * Builds a single-choice dialog for the sensitivity. Picking a row only changes the pending
     * field. OK copies that field into the device data and sends a basic-configuration write with
     * receive type 9. Cancel drops the choice.
     */
    public void openIntercomAudioOverlaySensitivityDialog() {
        final Sena50xUtilData data = Sena50xUtilData.getData();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(getContext().getText(R.string.intercom_audio_overlay_sensitivity).toString());
        // With cancelable off, Back or a touch outside the dialog does not close it, so the dialog
        // ends only through OK, Cancel or closeAlertDialog.
        builder.setCancelable(false);
        builder.setPositiveButton(
                getContext().getResources().getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Sena50xUtilData data = Sena50xUtilData.getData();
                        // The device data's value is set before writeData, so the
                        // basic-configuration request carries the user's choice.
                        data.basicConfigurationIntercomAudioOverlaySensitivity = intercomAudioOverlaySensitivity;
                        data.triggerHandler(
                                1001,
                                data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();
                        data.setDataReceiveType(9);
                        data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                        // AlertDialog closes itself after a button click, so only the stored
                        // reference has to be cleared here.
                        alertDialog = null;
                    }
                });
        builder.setNegativeButton(
                getContext().getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        alertDialog = null;
                    }
                });
        // The number of choices depends on the sensitivity type the device reported. For example,
        // a count of 3 gives rows 0 to 2. The labels ask for the dialog form, passing true, while
        // the value row in updateFragment passes false.
        int length = Sena50xUtilData.getIntercomAudioOverlaySensitivityStringCount(data.basicConfigurationIntercomAudioOverlaySensitivityType);
        CharSequence[] items = new CharSequence[length];
        for (int j = 0; j < length; j++) {
            items[j] = Sena50xUtilData.getIntercomAudioOverlaySensitivityString(data.getContext(), data.basicConfigurationIntercomAudioOverlaySensitivityType, j, true);
        }
        // The checked row is the device's current sensitivity value, so that value is also used as
        // an index into items.
        builder.setSingleChoiceItems(
                items, data.basicConfigurationIntercomAudioOverlaySensitivity,
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        intercomAudioOverlaySensitivity = i;
                    }
                });
        // The pending value starts at the current setting, so pressing OK with no new pick writes
        // the same value back.
        intercomAudioOverlaySensitivity = data.basicConfigurationIntercomAudioOverlaySensitivity;
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The preferences file name is built from the app name, the mesh intercom string and
     * "Settings". savePreferences builds the same name, so the two methods must stay in step.
     */
    public void readPreferences() {
        SharedPreferences preference = getContext().getSharedPreferences(
                getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.mesh_intercom).toString() + "Settings", Context.MODE_PRIVATE);
        intercomAudioOverlaySensitivityHelpExpanded = preference.getBoolean(KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED, false);
        audioOverlayVolumeManagementHelpExpanded = preference.getBoolean(KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED, false);
    }

    public void savePreferences() {
        SharedPreferences preference = getContext().getSharedPreferences(
                getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.mesh_intercom).toString() + "Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        // Clearing first leaves only the two help flags in this file after the commit.
        editor.clear();
        editor.putBoolean(KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED, intercomAudioOverlaySensitivityHelpExpanded);
        editor.putBoolean(KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED, audioOverlayVolumeManagementHelpExpanded);
        // commit writes the file synchronously before returning, so the flags are on disk before
        // onDestroyView clears the views.
        editor.commit();
    }

    /**
     * Sets fixed pixel heights on the header, item, help-capable and divider rows, scaled from the
     * available height. It is called from onResume and from every global layout pass. Any
     * exception, such as views that are already null, is swallowed, and the rows keep their old
     * heights.
     */
    public void rearrangeFragment(
            int viewWidth,
            int viewHeight) {
        // Before the first layout the height is 0, so nothing is scaled and nothing is stored.
        if (viewHeight <= 0) {
            return;
        }
        try {
            // Layout passes repeat often. Skipping an unchanged height stops the layout-param
            // changes below from requesting another layout with the same result.
            if (viewHeight == this.viewHeight) {
                return;
            }
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            if (viewHeight <= 0) {
                return;
            }
            Sena50xUtilData data = Sena50xUtilData.getData();
            // In mesh intercom mode the rows are scaled from the main mesh intercom fragment's
            // height, when it has a positive one, instead of this view's height.
            if (data.getMode() == Sena50xUtilData.MODE_MESH_INTERCOM) {
                if (FragmentMainMeshIntercom.getFragment() != null) {
                    int mainHeight = FragmentMainMeshIntercom.getFragment().getViewHeight();
                    if (mainHeight > 0) {
                        this.viewHeight = mainHeight;
                    }
                }
            }
            // Row heights are scaled against a reference height of 1022
            ViewGroup.LayoutParams layoutParams;
            // Worked example with a height of 1533: header = 1533*60/1022 = 90, divider =
            // 1533*2/1022 = 3, item = 1533*88/1022 = 132. Integer division drops any remainder.
            int headerHeight = this.viewHeight * 60 / 1022;
            int deviderHeight = this.viewHeight * 2 / 1022;
            int itemHeight = this.viewHeight * 88 / 1022;
            this.viewHeight = viewHeight; // the laid-out height: the next layout of the same height returns early
            // Rows that hold a title plus an info button get 110% of the item height, truncated.
            // For example, 132*11/10 = 145.
            int helpHeight = itemHeight * 11 / 10;
            // The top header and the two section headers all use headerHeight.
            layoutParams = llMeshIntercom.getLayoutParams();
            layoutParams.height = headerHeight;
            llMeshIntercom.setLayoutParams(layoutParams);
            layoutParams = llIntercomAudioMultitasking.getLayoutParams();
            layoutParams.height = headerHeight;
            llIntercomAudioMultitasking.setLayoutParams(layoutParams);
            layoutParams = llVolume.getLayoutParams();
            layoutParams.height = headerHeight;
            llVolume.setLayoutParams(layoutParams);
            // The sensitivity and volume management rows use the taller helpHeight, while the seek
            // bar row uses itemHeight.
            layoutParams = llIntercomAudioOverlaySensitivity.getLayoutParams();
            layoutParams.height = helpHeight;
            llIntercomAudioOverlaySensitivity.setLayoutParams(layoutParams);
            layoutParams = llAudioOverlayVolumeManagement.getLayoutParams();
            layoutParams.height = helpHeight;
            llAudioOverlayVolumeManagement.setLayoutParams(layoutParams);
            layoutParams = llVolumeItem.getLayoutParams();
            layoutParams.height = itemHeight;
            llVolumeItem.setLayoutParams(layoutParams);
            // Every divider row listed here gets the same scaled thin height.
            layoutParams = llMeshIntercomDivider.getLayoutParams();
            layoutParams.height = deviderHeight;
            llMeshIntercomDivider.setLayoutParams(layoutParams);
            layoutParams = llIntercomAudioOverlaySensitivityDivider.getLayoutParams();
            layoutParams.height = deviderHeight;
            llIntercomAudioOverlaySensitivityDivider.setLayoutParams(layoutParams);
            layoutParams = llIntercomAudioOverlaySensitivityHelpDivider.getLayoutParams();
            layoutParams.height = deviderHeight;
            llIntercomAudioOverlaySensitivityHelpDivider.setLayoutParams(layoutParams);
            layoutParams = llAudioOverlayVolumeManagementHelpDivider.getLayoutParams();
            layoutParams.height = deviderHeight;
            llAudioOverlayVolumeManagementHelpDivider.setLayoutParams(layoutParams);
            layoutParams = llVolumeDivider.getLayoutParams();
            layoutParams.height = deviderHeight;
            llVolumeDivider.setLayoutParams(layoutParams);
            layoutParams = llVolumeHelpDivider.getLayoutParams();
            layoutParams.height = deviderHeight;
            llVolumeHelpDivider.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * While the user drags, only every 30th progress change is sent to the device, which limits
     * how many writes happen during one drag.
     */
    static final int MESH_INTERCOM_VOLUME_SEEK_BAR_SKIP_COUNT = 30;
    /**
     * True when the most recent drag step was already written. At the end of a drag the final
     * write is then skipped because the device already has that value.
     */
    public static boolean volumeSeekBarSet;
    /**
     * Counts the user's progress changes since the current touch began. onStartTrackingTouch
     * resets it, and onProgressChanged increments it before each progressVolume call.
     */
    public static int volumeSeekBarCount;

    /**
     * The seek bar's upper limit. When generalStatusEarbud is 1 the earbud maximum applies,
     * otherwise the regular intercom maximum. updateFragment uses it as the seek bar max.
     */
    public static int getVolumeMax() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        int volumeMax;
        volumeMax = data.maxVolumeIntercom;
        if (data.generalStatusEarbud == 1) {
            volumeMax = data.maxVolumeIntercomEarbud;
        }
        return volumeMax;
    }

    // A negative progress marks the end of dragging; while dragging, only every
    // MESH_INTERCOM_VOLUME_SEEK_BAR_SKIP_COUNT-th change is written to the device.
    public static void progressVolume(int volumeProgress) {
        // Nothing happens, and volumeCurrent is not changed, unless actions are enabled and a
        // device is connected. In that case the seek bar falls back to volumeCurrent at the next
        // updateFragment.
        Sena50xUtilData data = Sena50xUtilData.getData();
        if (data.getActionEnabled()) {
            if (!data.bluetoothDevice.isEmpty()) {
                // A negative value comes from onStopTrackingTouch. The final value is written only
                // when the last drag step did not already write it.
                if (volumeProgress < 0) {
                    if (!volumeSeekBarSet) {
                        data.volumeIntercom = volumeCurrent;
                        data.triggerHandler(
                                1001,
                                data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();
                        data.setDataReceiveType(201);
                        data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
                    }
                } else {
                    // A drag value above getVolumeMax is cut down to it. For example, a progress
                    // of 20 with a maximum of 15 stores 15.
                    volumeCurrent = volumeProgress;
                    int volumeMax = getVolumeMax();
                    if (volumeCurrent < 0) {
                        volumeCurrent = 0;
                    } else if (volumeCurrent > volumeMax) {
                        volumeCurrent = volumeMax;
                    }
                    // For example, steps 1 to 29 only update volumeCurrent and step 30 writes. If
                    // a drag ends after 45 steps, the stop call writes the value from step 45. If
                    // it ends exactly on step 30, the stop call writes nothing. A touch with no
                    // steps still makes the stop call write the unchanged volume.
                    if (volumeSeekBarCount % MESH_INTERCOM_VOLUME_SEEK_BAR_SKIP_COUNT == 0) {
                        volumeSeekBarSet = true;
                        data.volumeIntercom = volumeCurrent;
                        data.triggerHandler(
                                1001,
                                data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();
                        data.setDataReceiveType(201);
                        data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
                    } else {
                        // A step that is not written leaves this false, so the stop call knows the
                        // device value is behind.
                        volumeSeekBarSet = false;
                    }
                }
            }
        }
    }

    @Override
    public void updateFragment() {
        // Brings every view in line with the device data, the theme and the help flags. It is
        // called after user actions, on resume and, through InterfaceForFragment, by other code.
        Sena50xUtilData data = Sena50xUtilData.getData();
        if (data.bluetoothDevice.isEmpty()) {
            closeAlertDialog();
            // When the device disconnects while this screen is the active mode, the activity is
            // sent back to the settings options mode. This is skipped while the activity is
            // paused.
            if (data.getMode() == Sena50xUtilData.MODE_DEVICE_SETTINGS_MESH_INTERCOM) {
                if (!MainActivity.paused) {
                    ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
                }
            }
        }
        // Any exception in this block ends the refresh silently, for example views that are null
        // after onDestroyView.
        try {
            ((MainActivity)getActivity()).updateTitle();
            int backgroundContainerRounded;
            int backgroundListHeaderRounded;
            int backgroundListHeader;
            int icListHearderMeshIntercom;
            int textListHeader;
            int selectorBackgroundDashboardDeviceMenu;
            int selectorTextListItem;
            int selectorTextSettingsValue;
            int selectorInfoButton;
            int selectorNextButton;
            int selectorOnOffSwitch;
            int volume0;
            int volume100;
            int seekBar;
            int seekBarThum;
            int dividerSettings;
            int textSettingsHelp;
            // When isDarkModeDay returns true, the plain resource set is used. Otherwise the dm_
            // set is used. Both branches assign every one of these variables.
            if (data.isDarkModeDay()) {
                backgroundContainerRounded = R.drawable.background_container_rounded;
                backgroundListHeaderRounded = R.drawable.background_list_header_rounded;
                backgroundListHeader = R.color.background_list_header;
                icListHearderMeshIntercom = R.drawable.ic_header_mesh_intercom;
                textListHeader = R.color.text_list_header;
                selectorBackgroundDashboardDeviceMenu = R.drawable.selector_background_dashboard_device_menu;
                selectorTextListItem = R.color.selector_text_list_item;
                selectorTextSettingsValue = R.color.selector_text_settings_value;
                selectorInfoButton = R.drawable.selector_info_button;
                selectorNextButton = R.drawable.selector_next_button;
                selectorOnOffSwitch = R.drawable.selector_on_off_switch;
                volume0 = R.drawable.volume0;
                volume100 = R.drawable.volume100;
                seekBar = R.drawable.seek_bar;
                seekBarThum = R.drawable.seek_bar_thumb;
                dividerSettings = R.color.divider_settings;
                textSettingsHelp = R.color.text_settings_help;
            } else {
                backgroundContainerRounded = R.drawable.dm_background_container_rounded;
                backgroundListHeaderRounded = R.drawable.dm_background_list_header_rounded;
                backgroundListHeader = R.color.dm_background_list_header;
                icListHearderMeshIntercom = R.drawable.dm_ic_header_mesh_intercom;
                textListHeader = R.color.dm_text_list_header;
                selectorBackgroundDashboardDeviceMenu = R.drawable.dm_selector_background_dashboard_device_menu;
                selectorTextListItem = R.color.dm_selector_text_list_item;
                selectorTextSettingsValue = R.color.dm_selector_text_settings_value;
                selectorInfoButton = R.drawable.dm_selector_info_button;
                selectorNextButton = R.drawable.dm_selector_next_button;
                selectorOnOffSwitch = R.drawable.dm_selector_on_off_switch;
                volume0 = R.drawable.dm_volume0;
                volume100 = R.drawable.dm_volume100;
                seekBar = R.drawable.dm_seek_bar;
                seekBarThum = R.drawable.dm_seek_bar_thumb;
                dividerSettings = R.color.dm_divider_settings;
                textSettingsHelp = R.color.dm_text_settings_help;
            }
            // The chosen resources are reapplied on every refresh, so a theme change shows up at
            // the next updateFragment.
            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundContainerRounded, null));
            llMeshIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundListHeaderRounded, null));
            ivMeshIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), icListHearderMeshIntercom, null));
            tvMeshIntercom.setTextColor(ResourcesCompat.getColor(getResources(), textListHeader, null));
            llIntercomAudioMultitasking.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundListHeader, null));
            tvIntercomAudioMultitasking.setTextColor(ResourcesCompat.getColor(getResources(), textListHeader, null));
            llVolume.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundListHeader, null));
            tvVolume.setTextColor(ResourcesCompat.getColor(getResources(), textListHeader, null));
            llIntercomAudioOverlaySensitivityItem.setBackground(ResourcesCompat.getDrawable(getResources(), selectorBackgroundDashboardDeviceMenu, null));
            tvIntercomAudioOverlaySensitivityTitle.setTextColor(getResources().getColorStateList(selectorTextListItem, null));
            ivIntercomAudioOverlaySensitivityInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorInfoButton, null));
            tvIntercomAudioOverlaySensitivity.setTextColor(getResources().getColorStateList(selectorTextSettingsValue, null));
            ivIntercomAudioOverlaySensitivityNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorNextButton, null));
            llAudioOverlayVolumeManagementItem.setBackground(ResourcesCompat.getDrawable(getResources(), selectorBackgroundDashboardDeviceMenu, null));
            tvAudioOverlayVolumeManagementTitle.setTextColor(getResources().getColorStateList(selectorTextListItem, null));
            ivAudioOverlayVolumeManagementInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorInfoButton, null));
            ivAudioOverlayVolumeManagementSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorOnOffSwitch, null));
            ivVolumeItemMin.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volume0, null));
            ivVolumeItemMax.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volume100, null));
            sbVolume.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), seekBar, null));
            sbVolume.setThumb(ResourcesCompat.getDrawable(getResources(), seekBarThum, null));
            tvMeshIntercomDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvIntercomAudioOverlaySensitivityDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvIntercomAudioOverlaySensitivityHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSettingsHelp, null));
            tvIntercomAudioOverlaySensitivityHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvAudioOverlayVolumeManagementHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSettingsHelp, null));
            tvAudioOverlayVolumeManagementHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvVolumeDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvVolumeHelp.setTextColor(ResourcesCompat.getColor(getResources(), textSettingsHelp, null));
            tvVolumeHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            // When no device is connected, every interactive control is disabled. The click
            // handlers also check the connection themselves, so a click that gets through still
            // does nothing.
            if (data.bluetoothDevice.isEmpty()) {
                llIntercomAudioOverlaySensitivityItem.setEnabled(false);
                llIntercomAudioOverlaySensitivityValue.setEnabled(false);
                llAudioOverlayVolumeManagementItem.setEnabled(false);
                llAudioOverlayVolumeManagementSwitch.setEnabled(false);
                sbVolume.setEnabled(false);
            } else {
                llIntercomAudioOverlaySensitivityItem.setEnabled(true);
                llIntercomAudioOverlaySensitivityValue.setEnabled(true);
                llAudioOverlayVolumeManagementItem.setEnabled(true);
                llAudioOverlayVolumeManagementSwitch.setEnabled(true);
                sbVolume.setEnabled(true);
            }
            // A collapsed help row and its divider use GONE, which also frees their space in the
            // scroll view.
            if (intercomAudioOverlaySensitivityHelpExpanded) {
                llIntercomAudioOverlaySensitivityHelp.setVisibility(LinearLayout.VISIBLE);
                llIntercomAudioOverlaySensitivityHelpDivider.setVisibility(LinearLayout.VISIBLE);
            } else {
                llIntercomAudioOverlaySensitivityHelp.setVisibility(LinearLayout.GONE);
                llIntercomAudioOverlaySensitivityHelpDivider.setVisibility(LinearLayout.GONE);
            }
            if (audioOverlayVolumeManagementHelpExpanded) {
                llAudioOverlayVolumeManagementHelp.setVisibility(LinearLayout.VISIBLE);
                llAudioOverlayVolumeManagementHelpDivider.setVisibility(LinearLayout.VISIBLE);
            } else {
                llAudioOverlayVolumeManagementHelp.setVisibility(LinearLayout.GONE);
                llAudioOverlayVolumeManagementHelpDivider.setVisibility(LinearLayout.GONE);
            }
            // The row shows the label for the device's current sensitivity value, using the short
            // form (false), unlike the dialog rows.
            tvIntercomAudioOverlaySensitivity.setText(Sena50xUtilData.getIntercomAudioOverlaySensitivityString(data.getContext(),
                    data.basicConfigurationIntercomAudioOverlaySensitivityType,
                    data.basicConfigurationIntercomAudioOverlaySensitivity, false));
            // The switch image is selected for any nonzero device value, not only for 1.
            ivAudioOverlayVolumeManagementSwitch.setSelected(data.basicConfigurationAudioOverlayVolumeManagement != 0);
            // The max is set before the progress because SeekBar clamps progress to the current
            // max, so a larger volume would be cut down by an older, smaller max.
            sbVolume.setMax(getVolumeMax());
            sbVolume.setProgress(volumeCurrent);
            data.isThis50R();
        } catch ( Exception e ) { }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view has not been sized yet. Resetting these makes the next positive height pass
        // the equality check in rearrangeFragment.
        viewWidth = 0;
        viewHeight = 0;
        Sena50xUtilData data = Sena50xUtilData.getData();
        data.setFromIntro(false);
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        scrollView = (ScrollView)inflater.inflate(R.layout.fragment_mesh_intercom_settings, container, false);
        llMeshIntercom = scrollView.findViewById(R.id.ll_mesh_intercom_settings_mesh_intercom);
        ivMeshIntercom = scrollView.findViewById(R.id.iv_mesh_intercom_settings_mesh_intercom);
        tvMeshIntercom = scrollView.findViewById(R.id.tv_mesh_intercom_settings_mesh_intercom);
        llMeshIntercomDivider = scrollView.findViewById(R.id.ll_mesh_intercom_settings_mesh_intercom_divider);
        tvMeshIntercomDivider = scrollView.findViewById(R.id.tv_mesh_intercom_settings_mesh_intercom_divider);
        llIntercomAudioMultitasking = scrollView.findViewById(R.id.ll_mesh_intercom_settings_intercom_audio_overlay);
        tvIntercomAudioMultitasking = scrollView.findViewById(R.id.tv_mesh_intercom_settings_intercom_audio_overlay);
        llIntercomAudioOverlaySensitivity = scrollView.findViewById(R.id.ll_mesh_intercom_settings_intercom_audio_overlay_sensitivity);
        llIntercomAudioOverlaySensitivityItem = scrollView.findViewById(R.id.ll_mesh_intercom_settings_intercom_audio_overlay_sensitivity_item);
        rlIntercomAudioOverlaySensitivityItem = scrollView.findViewById(R.id.rl_mesh_intercom_settings_intercom_audio_overlay_sensitivity_item);
        tvIntercomAudioOverlaySensitivityTitle = scrollView.findViewById(R.id.tv_mesh_intercom_settings_intercom_audio_overlay_sensitivity_title);
        ivIntercomAudioOverlaySensitivityInfo = scrollView.findViewById(R.id.iv_mesh_intercom_settings_intercom_audio_overlay_sensitivity_info);
        llIntercomAudioOverlaySensitivityValue = scrollView.findViewById(R.id.ll_mesh_intercom_settings_intercom_audio_overlay_sensitivity_value);
        tvIntercomAudioOverlaySensitivity = scrollView.findViewById(R.id.tv_mesh_intercom_settings_intercom_audio_overlay_sensitivity);
        ivIntercomAudioOverlaySensitivityNext = scrollView.findViewById(R.id.iv_mesh_intercom_settings_intercom_audio_overlay_sensitivity_next);
        llIntercomAudioOverlaySensitivityDivider = scrollView.findViewById(R.id.ll_mesh_intercom_settings_intercom_audio_overlay_sensitivity_divider);
        tvIntercomAudioOverlaySensitivityDivider = scrollView.findViewById(R.id.tv_mesh_intercom_settings_intercom_audio_overlay_sensitivity_divider);
        llIntercomAudioOverlaySensitivityHelpDivider = scrollView.findViewById(R.id.ll_mesh_intercom_settings_intercom_audio_overlay_sensitivity_help_divider);
        tvIntercomAudioOverlaySensitivityHelpDivider = scrollView.findViewById(R.id.tv_mesh_intercom_settings_intercom_audio_overlay_sensitivity_help_divider);
        llIntercomAudioOverlaySensitivityHelp = scrollView.findViewById(R.id.ll_mesh_intercom_settings_intercom_audio_overlay_sensitivity_help);
        tvIntercomAudioOverlaySensitivityHelp = scrollView.findViewById(R.id.tv_mesh_intercom_settings_intercom_audio_overlay_sensitivity_help);
        llAudioOverlayVolumeManagement = scrollView.findViewById(R.id.ll_mesh_intercom_settings_audio_overlay_volume_management);
        llAudioOverlayVolumeManagementItem = scrollView.findViewById(R.id.ll_mesh_intercom_settings_audio_overlay_volume_management_item);
        rlAudioOverlayVolumeManagementItem = scrollView.findViewById(R.id.rl_mesh_intercom_settings_audio_overlay_volume_management_item);
        tvAudioOverlayVolumeManagementTitle = scrollView.findViewById(R.id.tv_mesh_intercom_settings_audio_overlay_volume_management_title);
        ivAudioOverlayVolumeManagementInfo = scrollView.findViewById(R.id.iv_mesh_intercom_settings_audio_overlay_volume_management_info);
        llAudioOverlayVolumeManagementSwitch = scrollView.findViewById(R.id.ll_mesh_intercom_settings_audio_overlay_volume_management_switch);
        ivAudioOverlayVolumeManagementSwitch = scrollView.findViewById(R.id.iv_mesh_intercom_settings_audio_overlay_volume_management_switch);
        llAudioOverlayVolumeManagementHelpDivider = scrollView.findViewById(R.id.ll_mesh_intercom_settings_audio_overlay_volume_management_help_divider);
        tvAudioOverlayVolumeManagementHelpDivider = scrollView.findViewById(R.id.tv_mesh_intercom_settings_audio_overlay_volume_management_help_divider);
        llAudioOverlayVolumeManagementHelp = scrollView.findViewById(R.id.ll_mesh_intercom_settings_audio_overlay_volume_management_help);
        tvAudioOverlayVolumeManagementHelp = scrollView.findViewById(R.id.tv_mesh_intercom_settings_audio_overlay_volume_management_help);
        llVolume = scrollView.findViewById(R.id.ll_mesh_intercom_settings_volume);
        tvVolume = scrollView.findViewById(R.id.tv_mesh_intercom_settings_volume);
        llVolumeItem = scrollView.findViewById(R.id.ll_mesh_intercom_settings_volume_item);
        ivVolumeItemMin = scrollView.findViewById(R.id.iv_mesh_intercom_settings_volume_item_min);
        sbVolume = scrollView.findViewById(R.id.sb_mesh_intercom_settings_volume_item);
        ivVolumeItemMax = scrollView.findViewById(R.id.iv_mesh_intercom_settings_volume_item_max);
        llVolumeDivider = scrollView.findViewById(R.id.ll_mesh_intercom_settings_volume_divider);
        tvVolumeDivider = scrollView.findViewById(R.id.tv_mesh_intercom_settings_volume_divider);
        llVolumeHelp = scrollView.findViewById(R.id.ll_mesh_intercom_settings_volume_help);
        tvVolumeHelp = scrollView.findViewById(R.id.tv_mesh_intercom_settings_volume_help);
        llVolumeHelpDivider = scrollView.findViewById(R.id.ll_mesh_intercom_settings_volume_help_divider);
        tvVolumeHelpDivider = scrollView.findViewById(R.id.tv_mesh_intercom_settings_volume_help_divider);
        // Clicking the sensitivity title row toggles its help text instead of opening the dialog.
        // The dialog is opened from the value area.
        llIntercomAudioOverlaySensitivityItem.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (data.getActionEnabled()) {
                    if (!data.bluetoothDevice.isEmpty()) {
                        intercomAudioOverlaySensitivityHelpExpanded = !intercomAudioOverlaySensitivityHelpExpanded;
                        updateFragment();
                    }
                }
            }
        });
        // The dialog opens only while actions are enabled and a device is connected.
        llIntercomAudioOverlaySensitivityValue.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (data.getActionEnabled()) {
                    if (!data.bluetoothDevice.isEmpty()) {
                        openIntercomAudioOverlaySensitivityDialog();
                    }
                }
            }
        });
        llAudioOverlayVolumeManagementItem.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (data.getActionEnabled()) {
                    if (!data.bluetoothDevice.isEmpty()) {
                        audioOverlayVolumeManagementHelpExpanded = !audioOverlayVolumeManagementHelpExpanded;
                        updateFragment();
                    }
                }
            }
        });
        // Flips the device's volume management value between 0 and 1 and sends a
        // basic-configuration write with receive type 9. The switch image changes only when
        // updateFragment runs again.
        llAudioOverlayVolumeManagementSwitch.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (data.getActionEnabled()) {
                    if (!data.bluetoothDevice.isEmpty()) {
                        if (data.basicConfigurationAudioOverlayVolumeManagement == 0) {
                            data.basicConfigurationAudioOverlayVolumeManagement = 1;
                        } else {
                            data.basicConfigurationAudioOverlayVolumeManagement = 0;
                        }
                        data.triggerHandler(
                                1001,
                                data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();
                        data.setDataReceiveType(9);
                        data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                    }
                }
            }
        });
        // Drag events are passed to progressVolume. Start resets the throttling state, and stop
        // sends a final value and then refreshes the screen.
        sbVolume.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by setProgress in updateFragment are not from the user, so they
                // neither count nor write.
                if (fromUser) {
                    volumeSeekBarCount++;
                    progressVolume(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Each touch starts a new throttling cycle, so the count restarts from 0.
                volumeSeekBarSet = false;
                volumeSeekBarCount = 0;
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value -1 asks progressVolume for the end-of-drag write. updateFragment then
                // resets the bar to volumeCurrent.
                progressVolume(-1);
                updateFragment();
            }
        });
        // The help flags have to be loaded here, before onResume calls updateFragment, which reads
        // them to decide which help rows to show.
        readPreferences();
        volumeCurrent = data.volumeIntercom;
        return scrollView;
    }

    @Override
    public void onResume() {
        // A new listener is created on each resume. onPause removes it, so registrations from
        // earlier resumes do not pile up.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int width = 0;
                int height = 0;
                // If the scroll view is already gone, width and height stay 0, and
                // rearrangeFragment ignores a zero height.
                try {
                    width = scrollView.getWidth();
                    height = scrollView.getHeight();
                } catch (Exception e) {
                }
                rearrangeFragment(width, height);
            }
        };
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        int width = scrollView.getWidth();
        int height = scrollView.getHeight();
        // Sizes the rows right away in case layout has already happened. Before the first layout
        // the height is 0 and the call returns early, so the listener does the work later.
        rearrangeFragment(width, height);
        updateFragment();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Removing the listener here stops layout passes from calling rearrangeFragment while the
        // fragment is paused.
        if (globalLayoutListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The help flags are written before the views are dropped. Only those two flags are saved.
        savePreferences();
        // The static instance outlives its views, so clearing these references lets the old view
        // tree be released. Methods that run after this hit null views inside their try blocks.
        scrollView = null;
        llMeshIntercom = null;
        ivMeshIntercom = null;
        tvMeshIntercom = null;
        llMeshIntercomDivider = null;
        tvMeshIntercomDivider = null;
        llIntercomAudioMultitasking = null;
        tvIntercomAudioMultitasking = null;
        llIntercomAudioOverlaySensitivity = null;
        llIntercomAudioOverlaySensitivityItem = null;
        rlIntercomAudioOverlaySensitivityItem = null;
        tvIntercomAudioOverlaySensitivityTitle = null;
        ivIntercomAudioOverlaySensitivityInfo = null;
        llIntercomAudioOverlaySensitivityValue = null;
        tvIntercomAudioOverlaySensitivity = null;
        ivIntercomAudioOverlaySensitivityNext = null;
        llIntercomAudioOverlaySensitivityDivider = null;
        tvIntercomAudioOverlaySensitivityDivider = null;
        llIntercomAudioOverlaySensitivityHelp = null;
        tvIntercomAudioOverlaySensitivityHelp = null;
        llIntercomAudioOverlaySensitivityHelpDivider = null;
        tvIntercomAudioOverlaySensitivityHelpDivider = null;
        llAudioOverlayVolumeManagement = null;
        llAudioOverlayVolumeManagementItem = null;
        rlAudioOverlayVolumeManagementItem = null;
        tvAudioOverlayVolumeManagementTitle = null;
        ivAudioOverlayVolumeManagementInfo = null;
        llAudioOverlayVolumeManagementSwitch = null;
        ivAudioOverlayVolumeManagementSwitch = null;
        llAudioOverlayVolumeManagementHelp = null;
        tvAudioOverlayVolumeManagementHelp = null;
        llAudioOverlayVolumeManagementHelpDivider = null;
        tvAudioOverlayVolumeManagementHelpDivider = null;
        llVolume = null;
        tvVolume = null;
        llVolumeItem = null;
        ivVolumeItemMin = null;
        sbVolume = null;
        ivVolumeItemMax = null;
        llVolumeDivider = null;
        tvVolumeDivider = null;
        llVolumeHelp = null;
        tvVolumeHelp = null;
        llVolumeHelpDivider = null;
        tvVolumeHelpDivider = null;
    }
}
