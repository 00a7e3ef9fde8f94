/*
 * Builds and drives a scrollable settings screen with six on/off switches, two sensitivity values
 * picked from a list, and two volume sliders, each backed by a field on the shared Sena50xUtilData
 * object. onCreateView inflates the layout, caches every view and wires the click and seek-bar
 * listeners. onResume registers a layout listener that sizes the rows in proportion to the
 * available height through rearrangeFragment, and updateFragment redraws theme, enabled state,
 * help panels and current values from the shared data. Each setting change is written into the
 * shared data object, a progress bar is shown, the input-stream check is started and a write
 * request is sent; slider drags send one request every 30 moves plus a final one on release.
 * Help-panel expansion lives in instance fields, loaded from shared preferences when the view is
 * built and saved when it is destroyed, while one instance and all volume state are held
 * statically.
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
 * Implements InterfaceForFragment so the hosting activity can reach it through that interface.
 * Within this file the only place an instance is constructed is newInstance, which hands back one
 * shared static instance, so the same object outlives its views across repeated onCreateView and
 * onDestroyView cycles.
 */
public class FragmentBluetoothIntercomSettings extends Fragment implements InterfaceForFragment {

    // Layouts.
    LinearLayout llBluetoothIntercom;
    ImageView ivBluetoothIntercom;
    TextView tvBluetoothIntercom;
    /**
     * Each setting uses the same group of views: an outer row whose height rearrangeFragment sets,
     * a clickable item that toggles the help panel, a switch or value area that changes the
     * setting, a row divider, and a help panel followed by its own divider. updateFragment shows
     * or hides the help panel and its divider together, based on the matching expanded flag.
     */
    LinearLayout llHDIntercom;
    LinearLayout llHDIntercomItem;
    RelativeLayout rlHDIntercomItem;
    TextView tvHDIntercomTitle;
    ImageView ivHDIntercomInfo;
    LinearLayout llHDIntercomSwitch;
    ImageView ivHDIntercomSwitch;
    LinearLayout llHDIntercomDivider;
    TextView tvHDIntercomDivider;
    LinearLayout llHDIntercomHelp;
    TextView tvHDIntercomHelp;
    LinearLayout llHDIntercomHelpDivider;
    TextView tvHDIntercomHelpDivider;

    LinearLayout llAdvancedNoiseControl;
    LinearLayout llAdvancedNoiseControlItem;
    RelativeLayout rlAdvancedNoiseControlItem;
    TextView tvAdvancedNoiseControlTitle;
    ImageView ivAdvancedNoiseControlInfo;
    LinearLayout llAdvancedNoiseControlSwitch;
    ImageView ivAdvancedNoiseControlSwitch;
    LinearLayout llAdvancedNoiseControlDivider;
    TextView tvAdvancedNoiseControlDivider;
    LinearLayout llAdvancedNoiseControlHelp;
    TextView tvAdvancedNoiseControlHelp;
    LinearLayout llAdvancedNoiseControlHelpDivider;
    TextView tvAdvancedNoiseControlHelpDivider;

    /**
     * The VOX sensitivity group has no switch. It has a value area instead, made of a text label
     * and a next arrow, and clicking that area opens a single-choice dialog rather than toggling a
     * value directly.
     */
    LinearLayout llVOXSensitivity;
    LinearLayout llVOXSensitivityItem;
    RelativeLayout rlVOXSensitivityItem;
    TextView tvVOXSensitivityTitle;
    ImageView ivVOXSensitivityInfo;
    LinearLayout llVOXSensitivityValue;
    TextView tvVOXSensitivity;
    ImageView ivVOXSensitivityNext;
    LinearLayout llVOXSensitivityDivider;
    TextView tvVOXSensitivityDivider;
    LinearLayout llVOXSensitivityHelp;
    TextView tvVOXSensitivityHelp;
    LinearLayout llVOXSensitivityHelpDivider;
    TextView tvVOXSensitivityHelpDivider;

    LinearLayout llVOXIntercom;
    LinearLayout llVOXIntercomItem;
    RelativeLayout rlVOXIntercomItem;
    TextView tvVOXIntercomTitle;
    ImageView ivVOXIntercomInfo;
    LinearLayout llVOXIntercomSwitch;
    ImageView ivVOXIntercomSwitch;
    LinearLayout llVOXIntercomDivider;
    TextView tvVOXIntercomDivider;
    LinearLayout llVOXIntercomHelp;
    TextView tvVOXIntercomHelp;
    LinearLayout llVOXIntercomHelpDivider;
    TextView tvVOXIntercomHelpDivider;

    LinearLayout llSidetone;
    LinearLayout llSidetoneItem;
    RelativeLayout rlSidetoneItem;
    TextView tvSidetoneTitle;
    ImageView ivSidetoneInfo;
    LinearLayout llSidetoneSwitch;
    ImageView ivSidetoneSwitch;
    LinearLayout llSidetoneDivider;
    TextView tvSidetoneDivider;
    LinearLayout llSidetoneHelp;
    TextView tvSidetoneHelp;
    LinearLayout llSidetoneHelpDivider;
    TextView tvSidetoneHelpDivider;

    LinearLayout llAudioOverlay;
    LinearLayout llAudioOverlayItem;
    RelativeLayout rlAudioOverlayItem;
    TextView tvAudioOverlayTitle;
    ImageView ivAudioOverlayInfo;
    LinearLayout llAudioOverlaySwitch;
    ImageView ivAudioOverlaySwitch;
    LinearLayout llAudioOverlayDivider;
    TextView tvAudioOverlayDivider;
    LinearLayout llAudioOverlayHelp;
    TextView tvAudioOverlayHelp;
    LinearLayout llAudioOverlayHelpDivider;
    TextView tvAudioOverlayHelpDivider;

    /**
     * Like the VOX sensitivity group, this group has a value area that opens a single-choice
     * dialog. rearrangeFragment gives its outer row the taller mix height instead of the plain
     * large height.
     */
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

    /**
     * This group has no row divider fields, only a help panel and a help divider. For this
     * setting, rearrangeFragment and updateFragment touch the help divider only.
     */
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

    /**
     * The volume section has two header bars (volume and volume mix), each followed by a slider
     * row with min and max icons. The mix header gets a taller height than the volume header, and
     * the mix section ends with a divider.
     */
    LinearLayout llVolume;
    TextView tvVolume;
    LinearLayout llVolumeItem;
    ImageView ivVolumeItemMin;
    SeekBar sbVolume;
    ImageView ivVolumeItemMax;
    LinearLayout llVolumeMix;
    TextView tvVolumeMix;
    LinearLayout llVolumeMixItem;
    ImageView ivVolumeMixItemMin;
    SeekBar sbVolumeMix;
    ImageView ivVolumeMixItemMax;
    LinearLayout llVolumeMixDivider;
    TextView tvVolumeMixDivider;

    // View.
    ScrollView scrollView;
    /**
     * Kept in a field because onPause must pass removeOnGlobalLayoutListener the exact instance
     * that onResume registered. A fresh listener is created on every resume, so this field always
     * refers to the most recent one.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * The last width and height passed to rearrangeFragment. onCreateView resets both to zero, so
     * the first positive height always triggers a full resize; after that, a layout pass with an
     * unchanged height is skipped.
     */
    int viewWidth;
    int viewHeight;

    // Preferences.
    static final String KEY_HD_INTERCOM_HELP_EXPANDED = "KEY_HD_INTERCOM_HELP_EXPANDED";
    /**
     * These key strings are what is written to the preferences file. Renaming a value makes
     * readPreferences miss the old entry and fall back to false, which shows that panel collapsed.
     */
    static final String KEY_ADVANCED_NOISE_CONTROL_HELP_EXPANDED = "KEY_ADVANCED_NOISE_CONTROL_HELP_EXPANDED";
    static final String KEY_VOX_SENSITIVITY_HELP_EXPANDED = "KEY_VOX_SENSITIVITY_HELP_EXPANDED";
    static final String KEY_VOX_INTERCOM_HELP_EXPANDED = "KEY_VOX_INTERCOM_HELP_EXPANDED";
    static final String KEY_SIDETONE_HELP_EXPANDED = "KEY_SIDETONE_HELP_EXPANDED";
    static final String KEY_AUDIO_OVERLAY_HELP_EXPANDED = "KEY_AUDIO_OVERLAY_HELP_EXPANDED";
    static final String KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED = "KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED";
    static final String KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED = "KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED";
    /**
     * Expanded state of the eight help panels. The item click listeners flip them, and
     * updateFragment maps true to VISIBLE and false to GONE. They are loaded in readPreferences
     * during onCreateView and written in savePreferences during onDestroyView.
     */
    boolean hdIntercomHelpExpanded;
    boolean advancedNoiseControlHelpExpanded;
    boolean voxSensitivityHelpExpanded;
    boolean voxIntercomHelpExpanded;
    boolean sidetoneHelpExpanded;
    boolean audioOverlayHelpExpanded;
    boolean intercomAudioOverlaySensitivityHelpExpanded;
    boolean audioOverlayVolumeManagementHelpExpanded;

    // Dialog.
    AlertDialog alertDialog;
    /**
     * The choice being made in the open VOX sensitivity dialog. It is seeded with the current
     * value before the dialog is shown, updated on every tap in the list, and copied into the
     * shared data only when OK is pressed.
     */
    int voxSensitivitySet;
    /**
     * The pending choice for the intercom audio overlay sensitivity dialog. It works the same way
     * as voxSensitivitySet: seeded with the current value, updated per tap, and applied only on
     * OK.
     */
    int intercomAudioOverlaySensitivity;

    // Volume.
    public static boolean volumeSeekBarSet;
    /**
     * These are static so the static progressVolume method and the seek-bar listener share one
     * state. volumeSeekBarCount counts user-driven moves since the last touch began, and
     * volumeSeekBarSet records whether the latest move already sent a request.
     */
    public static int volumeSeekBarCount;
    /**
     * The last requested intercom volume, clamped to 0..getVolumeMax(). updateFragment uses it as
     * the slider position, and the release path of progressVolume writes it to the shared data.
     */
    public static int volumeCurrent;
    /**
     * Throttle period for slider writes: only moves whose running count is a multiple of 30 send a
     * request. For example, moves 1 through 29 only update volumeCurrent, move 30 sends, and moves
     * 31 through 59 only update again.
     */
    static final int BLUETOOTH_INTERCOM_VOLUME_SEEK_BAR_SKIP_COUNT = 30;

    // Volume Mix.
    public static boolean volumeMixSeekBarSet;
    /**
     * The volume-mix counterparts of the volume fields, used in the same way by progressVolumeMix
     * and the mix slider listener. onCreateView seeds volumeMixCurrent from data.volumeMix.
     */
    public static int volumeMixSeekBarCount;
    public static int volumeMixCurrent;

    // Fragment.
    private static FragmentBluetoothIntercomSettings fragment;
    /**
     * Returns the shared instance, or null if newInstance has never been called.
     */
    public static FragmentBluetoothIntercomSettings getFragment() {
        return fragment;
    }
    /**
     * Creates the instance on the first call only; every later call returns the same object, so
     * help flags and pending dialog values persist in it between views.
     */
    public static FragmentBluetoothIntercomSettings newInstance() {
        if (fragment == null) {
            fragment = new FragmentBluetoothIntercomSettings();
        }
        return fragment;
    }

    // Create View.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize variables.
        viewWidth = 0;
        // Zeroing the cached size means the next rearrangeFragment call with a positive height
        // cannot match the stored height. Without it, a rebuilt view of the same size would keep
        // the default layout heights.
        viewHeight = 0;

        // Clear intro flag.
        Sena50xUtilData data = Sena50xUtilData.getData();
        data.setFromIntro(false);

        // Inflate layout file.
        scrollView = (ScrollView)inflater.inflate(R.layout.fragment_bluetooth_intercom_settings, container, false);
        // Each view is looked up once and cached in a field. Every cast must match the element
        // type in the layout, or a ClassCastException is thrown here. The fields are cleared again
        // in onDestroyView.
        llBluetoothIntercom = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_bluetooth_intercom);
        ivBluetoothIntercom = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_bluetooth_intercom);
        tvBluetoothIntercom = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_bluetooth_intercom);
        llHDIntercom = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_hd_intercom);
        llHDIntercomItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_hd_intercom_item);
        rlHDIntercomItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_hd_intercom_item);
        tvHDIntercomTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_hd_intercom_title);
        ivHDIntercomInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_hd_intercom_info);
        llHDIntercomSwitch = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_hd_intercom_switch);
        ivHDIntercomSwitch = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_hd_intercom_switch);
        llHDIntercomDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_hd_intercom_divider);
        tvHDIntercomDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_hd_intercom_divider);
        llHDIntercomHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_hd_intercom_help);
        tvHDIntercomHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_hd_intercom_help);
        llHDIntercomHelpDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_hd_intercom_help_divider);
        tvHDIntercomHelpDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_hd_intercom_help_divider);

        llAdvancedNoiseControl = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_advanced_noise_control);
        llAdvancedNoiseControlItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_advanced_noise_control_item);
        rlAdvancedNoiseControlItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_advanced_noise_control_item);
        tvAdvancedNoiseControlTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_advanced_noise_control_title);
        ivAdvancedNoiseControlInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_advanced_noise_control_info);
        llAdvancedNoiseControlSwitch = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_advanced_noise_control_switch);
        ivAdvancedNoiseControlSwitch = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_advanced_noise_control_switch);
        llAdvancedNoiseControlDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_advanced_noise_control_divider);
        tvAdvancedNoiseControlDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_advanced_noise_control_divider);
        llAdvancedNoiseControlHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_advanced_noise_control_help);
        tvAdvancedNoiseControlHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_advanced_noise_control_help);
        llAdvancedNoiseControlHelpDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_advanced_noise_control_help_divider);
        tvAdvancedNoiseControlHelpDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_advanced_noise_control_help_divider);

        llVOXSensitivity = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_sensitivity);
        llVOXSensitivityItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_sensitivity_item);
        rlVOXSensitivityItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_vox_sensitivity_item);
        tvVOXSensitivityTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_sensitivity_title);
        ivVOXSensitivityInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_vox_sensitivity_info);
        llVOXSensitivityValue = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_sensitivity_value);
        tvVOXSensitivity = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_sensitivity);
        ivVOXSensitivityNext = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_vox_sensitivity_next);
        llVOXSensitivityDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_sensitivity_divider);
        tvVOXSensitivityDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_sensitivity_divider);
        llVOXSensitivityHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_sensitivity_help);
        tvVOXSensitivityHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_sensitivity_help);
        llVOXSensitivityHelpDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_sensitivity_help_divider);
        tvVOXSensitivityHelpDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_sensitivity_help_divider);

        llVOXIntercom = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_intercom);
        llVOXIntercomItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_intercom_item);
        rlVOXIntercomItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_vox_intercom_item);
        tvVOXIntercomTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_intercom_title);
        ivVOXIntercomInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_vox_intercom_info);
        llVOXIntercomSwitch = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_intercom_switch);
        ivVOXIntercomSwitch = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_vox_intercom_switch);
        llVOXIntercomDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_intercom_divider);
        tvVOXIntercomDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_intercom_divider);
        llVOXIntercomHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_intercom_help);
        tvVOXIntercomHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_intercom_help);
        llVOXIntercomHelpDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_vox_intercom_help_divider);
        tvVOXIntercomHelpDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_vox_intercom_help_divider);

        llSidetone = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_sidetone);
        llSidetoneItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_sidetone_item);
        rlSidetoneItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_sidetone_item);
        tvSidetoneTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_sidetone_title);
        ivSidetoneInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_sidetone_info);
        llSidetoneSwitch = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_sidetone_switch);
        ivSidetoneSwitch = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_sidetone_switch);
        llSidetoneDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_sidetone_divider);
        tvSidetoneDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_sidetone_divider);
        llSidetoneHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_sidetone_help);
        tvSidetoneHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_sidetone_help);
        llSidetoneHelpDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_sidetone_help_divider);
        tvSidetoneHelpDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_sidetone_help_divider);

        llAudioOverlay = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay);
        llAudioOverlayItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_item);
        rlAudioOverlayItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_audio_overlay_item);
        tvAudioOverlayTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_audio_overlay_title);
        ivAudioOverlayInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_audio_overlay_info);
        llAudioOverlaySwitch = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_switch);
        ivAudioOverlaySwitch = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_audio_overlay_switch);
        llAudioOverlayDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_divider);
        tvAudioOverlayDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_audio_overlay_divider);
        llAudioOverlayHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_help);
        tvAudioOverlayHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_audio_overlay_help);
        llAudioOverlayHelpDivider= (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_help_divider);
        tvAudioOverlayHelpDivider= (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_audio_overlay_help_divider);

        llIntercomAudioOverlaySensitivity = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity);
        llIntercomAudioOverlaySensitivityItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_item);
        rlIntercomAudioOverlaySensitivityItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_item);
        tvIntercomAudioOverlaySensitivityTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_title);
        ivIntercomAudioOverlaySensitivityInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_info);
        llIntercomAudioOverlaySensitivityValue = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_value);
        tvIntercomAudioOverlaySensitivity = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity);
        ivIntercomAudioOverlaySensitivityNext = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_next);
        llIntercomAudioOverlaySensitivityDivider = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_divider);
        tvIntercomAudioOverlaySensitivityDivider = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_divider);
        llIntercomAudioOverlaySensitivityHelpDivider = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_help_divider);
        tvIntercomAudioOverlaySensitivityHelpDivider = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_help_divider);
        llIntercomAudioOverlaySensitivityHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_help);
        tvIntercomAudioOverlaySensitivityHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_intercom_audio_overlay_sensitivity_help);

        llAudioOverlayVolumeManagement = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_volume_management);
        llAudioOverlayVolumeManagementItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_volume_management_item);
        rlAudioOverlayVolumeManagementItem = (RelativeLayout)scrollView.findViewById(R.id.rl_bluetooth_intercom_settings_audio_overlay_volume_management_item);
        tvAudioOverlayVolumeManagementTitle = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_audio_overlay_volume_management_title);
        ivAudioOverlayVolumeManagementInfo = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_audio_overlay_volume_management_info);
        llAudioOverlayVolumeManagementSwitch = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_volume_management_switch);
        ivAudioOverlayVolumeManagementSwitch = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_audio_overlay_volume_management_switch);
        llAudioOverlayVolumeManagementHelpDivider = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_volume_management_help_divider);
        tvAudioOverlayVolumeManagementHelpDivider = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_audio_overlay_volume_management_help_divider);
        llAudioOverlayVolumeManagementHelp = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_audio_overlay_volume_management_help);
        tvAudioOverlayVolumeManagementHelp = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_audio_overlay_volume_management_help);


        llVolume = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_volume);
        tvVolume = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_volume);
        llVolumeItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_volume_item);
        ivVolumeItemMin = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_volume_item_min);
        sbVolume = (SeekBar)scrollView.findViewById(R.id.sb_bluetooth_intercom_settings_volume_item);
        ivVolumeItemMax = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_volume_item_max);
        llVolumeMix = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_volume_mix);
        tvVolumeMix = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_volume_mix);
        llVolumeMixItem = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_volume_mix_item);
        ivVolumeMixItemMin = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_volume_mix_item_min);
        sbVolumeMix = (SeekBar)scrollView.findViewById(R.id.sb_bluetooth_intercom_settings_volume_mix_item);
        ivVolumeMixItemMax = (ImageView)scrollView.findViewById(R.id.iv_bluetooth_intercom_settings_volume_mix_item_max);
        llVolumeMixDivider = (LinearLayout)scrollView.findViewById(R.id.ll_bluetooth_intercom_settings_volume_mix_divider);
        tvVolumeMixDivider = (TextView)scrollView.findViewById(R.id.tv_bluetooth_intercom_settings_volume_mix_divider);

        // Set click listeners.
        llHDIntercomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every listener on this screen starts with the same two guards. It does nothing
                // while the shared data reports actions as disabled, or while no device is
                // connected (an empty bluetoothDevice). These checks run even though
                // updateFragment also disables the controls.
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // The item click only flips a local flag and redraws the screen; nothing is sent
                // to the device. The new state reaches disk when savePreferences runs in
                // onDestroyView.
                hdIntercomHelpExpanded = !hdIntercomHelpExpanded;
                updateFragment();
            }
        });
        llHDIntercomSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // The message starts as the general HD intercom text. A note line is appended only
                // when the switch turns the setting on, so turning it off shows the base message
                // alone.
                String description = data.getContext().getResources().getString(R.string.setting_message_hd_intercom);
                // The toggle maps 0 to 1 and any other value to 0. This matches updateFragment,
                // which treats any nonzero value as on when setting the switch image's selected
                // state.
                if (data.basicConfigurationHDIntercom == 0) {
                    data.basicConfigurationHDIntercom = 1;
                    description = description + "\n" + data.getContext().getResources().getString(R.string.setting_message_note_hd_intercom);
                } else {
                    data.basicConfigurationHDIntercom = 0;
                }
                // The write sequence shared by every setting change: show the progress bar with
                // the writing-data text, start the input-stream check, set receive type 9, then
                // send the basic configuration request. The new value is already stored in the
                // shared data object before this sequence starts.
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                // The explanatory dialog opens right after the request is sent, while the progress
                // bar is showing. The null title and null third argument are passed to the
                // activity's openDialog exactly as shown.
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                ((InterfaceForActivity)getActivity()).openDialog(null, description, null);
            }
        });
        llAdvancedNoiseControlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                advancedNoiseControlHelpExpanded = !advancedNoiseControlHelpExpanded;
                updateFragment();
            }
        });
        llAdvancedNoiseControlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // Advanced noise control follows the same 0-to-1, otherwise-to-0 toggle and write
                // sequence as HD intercom, but opens no explanatory dialog.
                if (data.basicConfigurationNoiseControl == 0) {
                    data.basicConfigurationNoiseControl = 1;
                } else {
                    data.basicConfigurationNoiseControl = 0;
                }
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
            }
        });
        llVOXSensitivityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // Clicking the title area of the VOX sensitivity row toggles its help panel. The
                // value area beside it is wired separately to open the selection dialog.
                voxSensitivityHelpExpanded = !voxSensitivityHelpExpanded;
                updateFragment();
            }
        });
        llVOXSensitivityValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // The dialog itself changes nothing until OK is pressed. Both guards run here
                // first, so a disconnected device never gets a dialog.
                openVOXSensitivityDialog();
            }
        });
        llVOXIntercomItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                voxIntercomHelpExpanded = !voxIntercomHelpExpanded;
                updateFragment();
            }
        });
        llVOXIntercomSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // VOX intercom is a plain toggle with the same write sequence and no dialog.
                if (data.basicConfigurationIntercomVOX == 0) {
                    data.basicConfigurationIntercomVOX = 1;
                } else {
                    data.basicConfigurationIntercomVOX = 0;
                }
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
            }
        });
        llSidetoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                sidetoneHelpExpanded = !sidetoneHelpExpanded;
                updateFragment();
            }
        });
        llSidetoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // Sidetone is a plain toggle with the same write sequence and no dialog.
                if (data.basicConfigurationSidetone == 0) {
                    data.basicConfigurationSidetone = 1;
                } else {
                    data.basicConfigurationSidetone = 0;
                }
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
            }
        });
        llAudioOverlayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                audioOverlayHelpExpanded = !audioOverlayHelpExpanded;
                updateFragment();
            }
        });
        llAudioOverlaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // Like the HD intercom switch, the audio overlay switch builds a message and
                // appends its note only when the setting goes from off to on. The dialog opens
                // after the request is sent.
                String description = data.getContext().getResources().getString(R.string.setting_message_audio_overlay);
                if (data.basicConfigurationAudioOverlay == 0) {
                    data.basicConfigurationAudioOverlay = 1;
                    description = description + "\n" + data.getContext().getResources().getString(R.string.setting_message_note_audio_overlay);
                } else {
                    data.basicConfigurationAudioOverlay = 0;
                }
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                ((InterfaceForActivity)getActivity()).openDialog(null, description, null);
            }
        });
        llIntercomAudioOverlaySensitivityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                intercomAudioOverlaySensitivityHelpExpanded = !intercomAudioOverlaySensitivityHelpExpanded;
                updateFragment();
            }
        });
        llIntercomAudioOverlaySensitivityValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // Opens the intercom audio overlay sensitivity dialog. As with VOX sensitivity,
                // the value is written only if the user confirms with OK.
                openIntercomAudioOverlaySensitivityDialog();
            }
        });
        llAudioOverlayVolumeManagementItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                audioOverlayVolumeManagementHelpExpanded = !audioOverlayVolumeManagementHelpExpanded;
                updateFragment();
            }
        });
        llAudioOverlayVolumeManagementSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    return;
                }
                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }
                // Audio overlay volume management is a plain toggle with the same write sequence
                // and no dialog.
                if (data.basicConfigurationAudioOverlayVolumeManagement == 0) {
                    data.basicConfigurationAudioOverlayVolumeManagement = 1;
                } else {
                    data.basicConfigurationAudioOverlayVolumeManagement = 0;
                }
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
            }
        });
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The last parameter is the seek bar's fromUser flag. Progress set by code, such
                // as the setProgress calls in updateFragment, is false here, so redrawing the
                // slider never sends a volume request back to the device.
                if (b) {
                    // The count is incremented before progressVolume runs. The first drag move
                    // therefore sees count 1 and does not send, and the first send happens on the
                    // 30th move.
                    FragmentBluetoothIntercomSettings.volumeSeekBarCount++;
                    FragmentBluetoothIntercomSettings.progressVolume(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A new drag starts from a clean state: no request sent yet and a zero move count.
                // This makes the throttle in progressVolume count moves from this touch only.
                FragmentBluetoothIntercomSettings.volumeSeekBarSet = false;
                FragmentBluetoothIntercomSettings.volumeSeekBarCount = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Passing -1 selects progressVolume's release path, which sends the final position
                // unless the very last move already sent it.
                FragmentBluetoothIntercomSettings.progressVolume(-1);
                // A full redraw after release resets the slider to getVolumeMax() and the clamped
                // volumeCurrent. If the maximum changed during the drag, the thumb snaps to the
                // stored value.
                FragmentBluetoothIntercomSettings.this.updateFragment();
            }
        });
        sbVolumeMix.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The mix slider has the same fromUser filter and increments its count before the
                // call, so programmatic updates never write.
                if (b) {
                    FragmentBluetoothIntercomSettings.volumeMixSeekBarCount++;
                    FragmentBluetoothIntercomSettings.progressVolumeMix(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Resets the mix throttle state at the start of each drag.
                FragmentBluetoothIntercomSettings.volumeMixSeekBarSet = false;
                FragmentBluetoothIntercomSettings.volumeMixSeekBarCount = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the final mix position unless the last move already did, then redraws so
                // the mix slider shows the clamped stored value.
                FragmentBluetoothIntercomSettings.progressVolumeMix(-1);
                FragmentBluetoothIntercomSettings.this.updateFragment();
            }
        });

        // Read preferences.
        readPreferences();
        // Seeds the mix position from the device value held in the shared data, so the first
        // updateFragment places the mix slider correctly. volumeCurrent is not seeded here and
        // keeps whatever value it last held in the static field.
        FragmentBluetoothIntercomSettings.volumeMixCurrent = data.volumeMix;

        // Return view.
        return scrollView;
    }

    /**
     * Registers the layout listener, sizes the rows and redraws. super.onResume runs last, after
     * the view is already updated.
     */
    public void onResume() {
        // Set scroll view observer.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The defaults of zero matter: if reading the size throws, rearrangeFragment
                // receives height 0 and returns at once instead of sizing rows from garbage.
                int width = 0;
                int height = 0;
                try {
                    width = scrollView.getWidth();
                    height = scrollView.getHeight();
                } catch (Exception e) { }
                // This runs on every global layout pass, but rearrangeFragment returns early
                // unless the height differs from the stored one. Calling it repeatedly therefore
                // costs only the comparison.
                rearrangeFragment(width, height);
            }
        });

        // Rearrange layout and update.
        rearrangeFragment(scrollView.getWidth(), scrollView.getHeight());
        // The direct rearrange just before this call covers a view that already has a size. Before
        // the first layout getHeight() is 0, so that call returns immediately and the listener
        // does the sizing later. updateFragment then shows any shared-data changes made while the
        // fragment was paused.
        updateFragment();
        super.onResume();
    }

    /**
     * Removes the listener registered by the matching onResume. Layout passes while paused
     * therefore do not resize rows, and resuming will not stack a second listener on top of the
     * first.
     */
    public void onPause() {
        // This relies on onResume having run first. The removal uses the instance stored in
        // globalLayoutListener.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onPause();
    }

    /**
     * Saves the help-panel state before releasing the views. The static instance survives this
     * call, so the fields are nulled to drop references to the destroyed view tree. The next
     * onCreateView binds them again.
     */
    public void onDestroyView() {
        super.onDestroyView();

        // Save preferences.
        savePreferences();

        // Clear.
        scrollView = null;
        // After this point, any method that touches views throws NullPointerException.
        // rearrangeFragment and the main body of updateFragment catch it and return quietly.
        llBluetoothIntercom = null;
        ivBluetoothIntercom = null;
        tvBluetoothIntercom = null;
        llHDIntercom = null;
        llHDIntercomItem = null;
        rlHDIntercomItem = null;
        tvHDIntercomTitle = null;
        ivHDIntercomInfo = null;
        llHDIntercomSwitch = null;
        ivHDIntercomSwitch = null;
        llHDIntercomDivider= null;
        tvHDIntercomDivider= null;
        llHDIntercomHelp = null;
        tvHDIntercomHelp = null;
        llHDIntercomHelpDivider= null;
        tvHDIntercomHelpDivider= null;

        llAdvancedNoiseControl = null;
        llAdvancedNoiseControlItem = null;
        rlAdvancedNoiseControlItem = null;
        tvAdvancedNoiseControlTitle = null;
        ivAdvancedNoiseControlInfo = null;
        llAdvancedNoiseControlSwitch = null;
        ivAdvancedNoiseControlSwitch = null;
        llAdvancedNoiseControlDivider= null;
        tvAdvancedNoiseControlDivider= null;
        llAdvancedNoiseControlHelp = null;
        tvAdvancedNoiseControlHelp = null;
        llAdvancedNoiseControlHelpDivider= null;
        tvAdvancedNoiseControlHelpDivider= null;

        llVOXSensitivity = null;
        llVOXSensitivityItem = null;
        rlVOXSensitivityItem = null;
        tvVOXSensitivityTitle = null;
        ivVOXSensitivityInfo = null;
        llVOXSensitivityValue = null;
        tvVOXSensitivity = null;
        ivVOXSensitivityNext = null;
        llVOXSensitivityDivider= null;
        tvVOXSensitivityDivider= null;
        llVOXSensitivityHelp = null;
        tvVOXSensitivityHelp = null;
        llVOXSensitivityHelpDivider= null;
        tvVOXSensitivityHelpDivider= null;

        llVOXIntercom = null;
        llVOXIntercomItem = null;
        rlVOXIntercomItem = null;
        tvVOXIntercomTitle = null;
        ivVOXIntercomInfo = null;
        llVOXIntercomSwitch = null;
        ivVOXIntercomSwitch = null;
        llVOXIntercomDivider= null;
        tvVOXIntercomDivider= null;
        llVOXIntercomHelp = null;
        tvVOXIntercomHelp = null;
        llVOXIntercomHelpDivider= null;
        tvVOXIntercomHelpDivider= null;

        llSidetone = null;
        llSidetoneItem = null;
        rlSidetoneItem = null;
        tvSidetoneTitle = null;
        ivSidetoneInfo = null;
        llSidetoneSwitch = null;
        ivSidetoneSwitch = null;
        llSidetoneDivider= null;
        tvSidetoneDivider= null;
        llSidetoneHelp = null;
        tvSidetoneHelp = null;
        llSidetoneHelpDivider= null;
        tvSidetoneHelpDivider= null;

        llAudioOverlay = null;
        llAudioOverlayItem = null;
        rlAudioOverlayItem = null;
        tvAudioOverlayTitle = null;
        ivAudioOverlayInfo = null;
        llAudioOverlaySwitch = null;
        ivAudioOverlaySwitch = null;
        llAudioOverlayDivider= null;
        tvAudioOverlayDivider= null;
        llAudioOverlayHelp = null;
        tvAudioOverlayHelp = null;
        llAudioOverlayHelpDivider= null;
        tvAudioOverlayHelpDivider= null;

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
        llVolumeMix = null;
        tvVolumeMix = null;
        llVolumeMixItem = null;
        ivVolumeMixItemMin = null;
        sbVolumeMix = null;
        ivVolumeMixItemMax = null;
        llVolumeMixDivider = null;
        tvVolumeMixDivider = null;
    }

    /**
     * Dismisses whichever sensitivity dialog is open and forgets it. When no dialog is open it
     * does nothing. The dialog's pending choice is discarded, so the shared data keeps its
     * previous value.
     */
    public void closeAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    // Open VOX sensitivity dialog.
    public void openVOXSensitivityDialog() {
        // Create alert dialog.
        Sena50xUtilData data = Sena50xUtilData.getData();
        // Builds a dialog whose OK button applies the pending choice. The list offers one entry
        // per sensitivity level available for the current sensitivity type.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getContext().getText(R.string.vox_sensitivity).toString());
        // Tapping outside or pressing back cannot close this dialog. It closes only through OK,
        // Cancel or closeAlertDialog, and each of these clears the alertDialog field.
        builder.setCancelable(false);
        builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                // Copies the pending choice into the shared data, then runs the usual write
                // sequence. If no list item was tapped, the seeded value is written again. This
                // handler does not redraw the label; the new text appears on the next
                // updateFragment.
                data.basicConfigurationVOXSensitivity = voxSensitivitySet;
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                // Clearing the field tells closeAlertDialog that no dialog is showing. The dialog
                // itself closes through the button click.
                alertDialog = null;
            }
        });
        builder.setNegativeButton(getContext().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel leaves the shared data untouched, so voxSensitivitySet keeps the
                // abandoned choice until the next dialog reseeds it.
                dialog.cancel();
                alertDialog = null;
            }
        });

        // Get VOX sensitivity strings.
        int stringCount = Sena50xUtilData.getVOXSensitivityStringCount(data.basicConfigurationVOXSensitivityType);
        // The number of entries depends on basicConfigurationVOXSensitivityType, so the same index
        // can name different levels under different types. The array is sized to the count
        // exactly, and entry i is the string for level i.
        CharSequence[] charSequences = new CharSequence[stringCount];
        for (int i = 0; i < stringCount; i++) {
            // The list asks for each label with the last argument true. The value label in
            // updateFragment asks for the same level with false, so the two texts may differ in
            // form.
            charSequences[i] = Sena50xUtilData.getVOXSensitivityString(data.getContext(), data.basicConfigurationVOXSensitivityType, i, true);
        }
        // The current device value is passed as the checked index. This makes the list open with
        // the current level selected, and index i in the list is the value that gets stored.
        builder.setSingleChoiceItems(charSequences, data.basicConfigurationVOXSensitivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the index; the dialog stays open and nothing is sent until
                // OK.
                voxSensitivitySet = which;
            }
        });
        // Seeding makes OK without any tap write back the current value rather than a stale value
        // from an earlier dialog.
        voxSensitivitySet = data.basicConfigurationVOXSensitivity;
        // The created dialog is kept in alertDialog so closeAlertDialog, called from
        // updateFragment on disconnect, can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    // Open intercom audio overlay sensitivity dialog.
    public void openIntercomAudioOverlaySensitivityDialog() {
        // Create alert dialog.
        Sena50xUtilData data = Sena50xUtilData.getData();
        // Mirrors the VOX sensitivity dialog for intercom audio overlay sensitivity. It is not
        // cancelable, OK writes the pending index, Cancel discards it, and the list is sized by
        // the overlay sensitivity type.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getContext().getText(R.string.intercom_audio_overlay_sensitivity).toString());
        builder.setCancelable(false);
        builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                // Stores the confirmed index in the shared data before the write sequence runs.
                // The value label updates the next time updateFragment runs.
                data.basicConfigurationIntercomAudioOverlaySensitivity = intercomAudioOverlaySensitivity;
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                alertDialog = null;
            }
        });
        builder.setNegativeButton(getContext().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                alertDialog = null;
            }
        });

        // Get intercom audio overlay sensitivity strings.
        int stringCount = Sena50xUtilData.getIntercomAudioOverlaySensitivityStringCount(data.basicConfigurationIntercomAudioOverlaySensitivityType);
        CharSequence[] charSequences = new CharSequence[stringCount];
        for (int i = 0; i < stringCount; i++) {
            charSequences[i] = Sena50xUtilData.getIntercomAudioOverlaySensitivityString(data.getContext(), data.basicConfigurationIntercomAudioOverlaySensitivityType, i, true);
        }
        builder.setSingleChoiceItems(charSequences, data.basicConfigurationIntercomAudioOverlaySensitivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                intercomAudioOverlaySensitivity = which;
            }
        });
        // Seeding with the current value means OK with no tap re-sends the existing level.
        intercomAudioOverlaySensitivity = data.basicConfigurationIntercomAudioOverlaySensitivity;
        alertDialog = builder.create();
        alertDialog.show();
    }

    // Read preferences.
    public void readPreferences() {
        // The preferences file name joins two string resources with the literal Settings. If
        // either resource changes, a different file is read and all panels start collapsed.
        SharedPreferences preferences = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.bluetooth_intercom).toString() + "Settings", Context.MODE_PRIVATE);
        // Missing keys default to false, so on first run, or after the file is cleared, every help
        // panel starts hidden.
        hdIntercomHelpExpanded = preferences.getBoolean(KEY_HD_INTERCOM_HELP_EXPANDED, false);
        advancedNoiseControlHelpExpanded = preferences.getBoolean(KEY_ADVANCED_NOISE_CONTROL_HELP_EXPANDED, false);
        voxSensitivityHelpExpanded = preferences.getBoolean(KEY_VOX_SENSITIVITY_HELP_EXPANDED, false);
        voxIntercomHelpExpanded = preferences.getBoolean(KEY_VOX_INTERCOM_HELP_EXPANDED, false);
        sidetoneHelpExpanded = preferences.getBoolean(KEY_SIDETONE_HELP_EXPANDED, false);
        audioOverlayHelpExpanded = preferences.getBoolean(KEY_AUDIO_OVERLAY_HELP_EXPANDED, false);
        intercomAudioOverlaySensitivityHelpExpanded = preferences.getBoolean(KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED, false);
        audioOverlayVolumeManagementHelpExpanded = preferences.getBoolean(KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED, false);
    }

    // Save preferences.
    public void savePreferences() {
        // Uses the same name-building expression as readPreferences. Both must stay identical or
        // saved state will never be read back.
        SharedPreferences.Editor editor = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.bluetooth_intercom).toString() + "Settings", Context.MODE_PRIVATE).edit();
        // Clearing first leaves the file holding exactly these eight keys. Any other entry in this
        // file is removed on every save.
        editor.clear();
        editor.putBoolean(KEY_HD_INTERCOM_HELP_EXPANDED, hdIntercomHelpExpanded);
        editor.putBoolean(KEY_ADVANCED_NOISE_CONTROL_HELP_EXPANDED, advancedNoiseControlHelpExpanded);
        editor.putBoolean(KEY_VOX_SENSITIVITY_HELP_EXPANDED, voxSensitivityHelpExpanded);
        editor.putBoolean(KEY_VOX_INTERCOM_HELP_EXPANDED, voxIntercomHelpExpanded);
        editor.putBoolean(KEY_SIDETONE_HELP_EXPANDED, sidetoneHelpExpanded);
        editor.putBoolean(KEY_AUDIO_OVERLAY_HELP_EXPANDED, audioOverlayHelpExpanded);
        editor.putBoolean(KEY_INTERCOM_AUDIO_OVERLAY_SENSITIVITY_HELP_EXPANDED, intercomAudioOverlaySensitivityHelpExpanded);
        editor.putBoolean(KEY_AUDIO_OVERLAY_VOLUME_MANAGEMENT_HELP_EXPANDED, audioOverlayVolumeManagementHelpExpanded);
        // commit writes synchronously and returns only when the write finishes. This runs during
        // onDestroyView, so the values are on disk before the next onCreateView reads them.
        editor.commit();
    }

    // Rearrange fragment.
    public void rearrangeFragment(int width, int height) {
        // Check empty height.
        if (height <= 0) {
            // A height of zero or less means the view has not been laid out yet. Nothing is
            // resized, and the stored size stays unchanged so the next real height is still
            // treated as new.
            return;
        }

        // Check same height.
        try {
            // Skips work when the height matches the last one handled. Width changes alone never
            // trigger a resize.
            if (height == viewHeight) {
                return;
            }

            // Update layout.
            viewWidth = width;
            // The stored size is updated before the row heights are computed, so a later layout
            // pass with the same height returns early.
            viewHeight = height;
            if (viewHeight <= 0) {
                return;
            }
            Sena50xUtilData data = Sena50xUtilData.getData();
            // In MODE_BLUETOOTH_INTERCOM, the heights are based on the main intercom fragment's
            // view height instead of this scroll view's height, if that fragment exists and
            // reports a positive height. Otherwise the scroll view's own height is used.
            if (data.getMode() == Sena50xUtilData.MODE_BLUETOOTH_INTERCOM) {
                FragmentMainBluetoothIntercom fragmentMainBluetoothIntercom = FragmentMainBluetoothIntercom.getFragment();
                if (fragmentMainBluetoothIntercom != null) {
                    int fragmentHeight = fragmentMainBluetoothIntercom.getViewHeight();
                    if (fragmentHeight > 0) {
                        viewHeight = fragmentHeight;
                    }
                }
            }
            // Heights are fractions of a 1022-unit base using integer division. With a base of
            // 1022 they come out exactly as 60, 2 and 88. With a base of 800, 48000/1022 gives 46,
            // 1600/1022 gives 1, and 70400/1022 gives 68.
            int itemSmallHeight = viewHeight * 60 / 1022;
            int itemSmallDividerHeight = viewHeight * 2 / 1022;
            int itemLargeHeight = viewHeight * 88 / 1022;
            viewHeight = height; // the laid-out height: the next layout of the same height returns early
            // The mix variants scale the results above and truncate. Small 46 becomes 46*14/10 =
            // 64, and large 68 becomes 68*11/10 = 74. At base 1022 the values are 84 and 96.
            int itemSmallMixHeight = itemSmallHeight * 14 / 10;
            int itemLargeMixHeight = itemLargeHeight * 11 / 10;

            // The top header bar and the volume header both use the small height. The volume-mix
            // header uses the taller small-mix height computed above.
            ViewGroup.LayoutParams llBluetoothIntercomLayoutParams = llBluetoothIntercom.getLayoutParams();
            llBluetoothIntercomLayoutParams.height = itemSmallHeight;
            llBluetoothIntercom.setLayoutParams(llBluetoothIntercomLayoutParams);
            ViewGroup.LayoutParams llVolumeLayoutParams = llVolume.getLayoutParams();
            llVolumeLayoutParams.height = itemSmallHeight;
            llVolume.setLayoutParams(llVolumeLayoutParams);
            ViewGroup.LayoutParams llVolumeMixLayoutParams = llVolumeMix.getLayoutParams();
            llVolumeMixLayoutParams.height = itemSmallMixHeight;
            llVolumeMix.setLayoutParams(llVolumeMixLayoutParams);

            // The five plain setting rows get the large height. The three audio overlay rows that
            // follow get the large-mix height.
            ViewGroup.LayoutParams llHDIntercomLayoutParams = llHDIntercom.getLayoutParams();
            llHDIntercomLayoutParams.height = itemLargeHeight;
            llHDIntercom.setLayoutParams(llHDIntercomLayoutParams);
            ViewGroup.LayoutParams llAdvancedNoiseControlLayoutParams = llAdvancedNoiseControl.getLayoutParams();
            llAdvancedNoiseControlLayoutParams.height = itemLargeHeight;
            llAdvancedNoiseControl.setLayoutParams(llAdvancedNoiseControlLayoutParams);
            ViewGroup.LayoutParams llVOXSensitivityLayoutParams = llVOXSensitivity.getLayoutParams();
            llVOXSensitivityLayoutParams.height = itemLargeHeight;
            llVOXSensitivity.setLayoutParams(llVOXSensitivityLayoutParams);
            ViewGroup.LayoutParams llVOXIntercomLayoutParams = llVOXIntercom.getLayoutParams();
            llVOXIntercomLayoutParams.height = itemLargeHeight;
            llVOXIntercom.setLayoutParams(llVOXIntercomLayoutParams);
            ViewGroup.LayoutParams llSidetoneLayoutParams = llSidetone.getLayoutParams();
            llSidetoneLayoutParams.height = itemLargeHeight;
            llSidetone.setLayoutParams(llSidetoneLayoutParams);
            ViewGroup.LayoutParams llAudioOverlayLayoutParams = llAudioOverlay.getLayoutParams();
            llAudioOverlayLayoutParams.height = itemLargeMixHeight;
            llAudioOverlay.setLayoutParams(llAudioOverlayLayoutParams);
            ViewGroup.LayoutParams llIntercomAudioOverlaySensitivityLayoutParams = llIntercomAudioOverlaySensitivity.getLayoutParams();
            llIntercomAudioOverlaySensitivityLayoutParams.height = itemLargeMixHeight;
            llIntercomAudioOverlaySensitivity.setLayoutParams(llIntercomAudioOverlaySensitivityLayoutParams);
            ViewGroup.LayoutParams llAudioOverlayVolumeManagementLayoutParams = llAudioOverlayVolumeManagement.getLayoutParams();
            llAudioOverlayVolumeManagementLayoutParams.height = itemLargeMixHeight;
            llAudioOverlayVolumeManagement.setLayoutParams(llAudioOverlayVolumeManagementLayoutParams);

            // Both slider rows use the plain large height, whatever header height sits above them.
            ViewGroup.LayoutParams llVolumeItemLayoutParams = llVolumeItem.getLayoutParams();
            llVolumeItemLayoutParams.height = itemLargeHeight;
            llVolumeItem.setLayoutParams(llVolumeItemLayoutParams);
            ViewGroup.LayoutParams llVolumeMixItemLayoutParams = llVolumeMixItem.getLayoutParams();
            llVolumeMixItemLayoutParams.height = itemLargeHeight;
            llVolumeMixItem.setLayoutParams(llVolumeMixItemLayoutParams);

            // Every row divider and help divider gets the same thin height. At base 1022 that is 2
            // pixels, and at base 800 it is 1 pixel.
            ViewGroup.LayoutParams llHDIntercomDividerLayoutParams = llHDIntercomDivider.getLayoutParams();
            llHDIntercomDividerLayoutParams.height = itemSmallDividerHeight;
            llHDIntercomDivider.setLayoutParams(llHDIntercomDividerLayoutParams);
            ViewGroup.LayoutParams llHDIntercomHelpDividerLayoutParams = llHDIntercomHelpDivider.getLayoutParams();
            llHDIntercomHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llHDIntercomHelpDivider.setLayoutParams(llHDIntercomHelpDividerLayoutParams);
            ViewGroup.LayoutParams llAdvancedNoiseControlDividerLayoutParams = llAdvancedNoiseControlDivider.getLayoutParams();
            llAdvancedNoiseControlDividerLayoutParams.height = itemSmallDividerHeight;
            llAdvancedNoiseControlDivider.setLayoutParams(llAdvancedNoiseControlDividerLayoutParams);
            ViewGroup.LayoutParams llAdvancedNoiseControlHelpDividerLayoutParams = llAdvancedNoiseControlHelpDivider.getLayoutParams();
            llAdvancedNoiseControlHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llAdvancedNoiseControlHelpDivider.setLayoutParams(llAdvancedNoiseControlHelpDividerLayoutParams);
            ViewGroup.LayoutParams llVOXSensitivityDividerLayoutParams = llVOXSensitivityDivider.getLayoutParams();
            llVOXSensitivityDividerLayoutParams.height = itemSmallDividerHeight;
            llVOXSensitivityDivider.setLayoutParams(llVOXSensitivityDividerLayoutParams);
            ViewGroup.LayoutParams llVOXSensitivityHelpDividerLayoutParams = llVOXSensitivityHelpDivider.getLayoutParams();
            llVOXSensitivityHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llVOXSensitivityHelpDivider.setLayoutParams(llVOXSensitivityHelpDividerLayoutParams);
            ViewGroup.LayoutParams llVOXIntercomDividerLayoutParams = llVOXIntercomDivider.getLayoutParams();
            llVOXIntercomDividerLayoutParams.height = itemSmallDividerHeight;
            llVOXIntercomDivider.setLayoutParams(llVOXIntercomDividerLayoutParams);
            ViewGroup.LayoutParams llVOXIntercomHelpDividerLayoutParams = llVOXIntercomHelpDivider.getLayoutParams();
            llVOXIntercomHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llVOXIntercomHelpDivider.setLayoutParams(llVOXIntercomHelpDividerLayoutParams);
            ViewGroup.LayoutParams llSidetoneDividerLayoutParams = llSidetoneDivider.getLayoutParams();
            llSidetoneDividerLayoutParams.height = itemSmallDividerHeight;
            llSidetoneDivider.setLayoutParams(llSidetoneDividerLayoutParams);
            ViewGroup.LayoutParams llSidetoneHelpDividerLayoutParams = llSidetoneHelpDivider.getLayoutParams();
            llSidetoneHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llSidetoneHelpDivider.setLayoutParams(llSidetoneHelpDividerLayoutParams);
            ViewGroup.LayoutParams llAudioOverlayDividerLayoutParams = llAudioOverlayDivider.getLayoutParams();
            llAudioOverlayDividerLayoutParams.height = itemSmallDividerHeight;
            llAudioOverlayDivider.setLayoutParams(llAudioOverlayDividerLayoutParams);
            ViewGroup.LayoutParams llAudioOverlayHelpDividerLayoutParams = llAudioOverlayHelpDivider.getLayoutParams();
            llAudioOverlayHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llAudioOverlayHelpDivider.setLayoutParams(llAudioOverlayHelpDividerLayoutParams);
            ViewGroup.LayoutParams llIntercomAudioOverlaySensitivityDividerLayoutParams = llIntercomAudioOverlaySensitivityDivider.getLayoutParams();
            llIntercomAudioOverlaySensitivityDividerLayoutParams.height = itemSmallDividerHeight;
            llIntercomAudioOverlaySensitivityDivider.setLayoutParams(llIntercomAudioOverlaySensitivityDividerLayoutParams);
            ViewGroup.LayoutParams llIntercomAudioOverlaySensitivityHelpDividerLayoutParams = llIntercomAudioOverlaySensitivityHelpDivider.getLayoutParams();
            llIntercomAudioOverlaySensitivityHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llIntercomAudioOverlaySensitivityHelpDivider.setLayoutParams(llIntercomAudioOverlaySensitivityHelpDividerLayoutParams);
            ViewGroup.LayoutParams llAudioOverlayVolumeManagementHelpDividerLayoutParams = llAudioOverlayVolumeManagementHelpDivider.getLayoutParams();
            llAudioOverlayVolumeManagementHelpDividerLayoutParams.height = itemSmallDividerHeight;
            llAudioOverlayVolumeManagementHelpDivider.setLayoutParams(llAudioOverlayVolumeManagementHelpDividerLayoutParams);
            ViewGroup.LayoutParams llVolumeMixDividerLayoutParams = llVolumeMixDivider.getLayoutParams();
            llVolumeMixDividerLayoutParams.height = itemSmallDividerHeight;
            llVolumeMixDivider.setLayoutParams(llVolumeMixDividerLayoutParams);
        }

        // Return.
        catch (Exception e) {
            // Any exception while sizing, for example views already nulled by onDestroyView,
            // aborts the rest of the resize quietly. viewHeight has already been stored, so the
            // same height will not be retried.
            return;
        }
    }

    // Get volume max.
    public static int getVolumeMax() {
        // The slider's upper bound depends on the earbud status. Only the value 1 selects the
        // earbud maximum; any other value uses the regular intercom maximum.
        Sena50xUtilData data = Sena50xUtilData.getData();
        int volumeMax = data.maxVolumeIntercom;
        if (data.generalStatusEarbud == 1) {
            volumeMax = data.maxVolumeIntercomEarbud;
        }
        return volumeMax;
    }

    // Progress volume.
    public static void progressVolume(int volume) {
        // Check Bluetooth.
        Sena50xUtilData data = Sena50xUtilData.getData();
        // Same guards as the click listeners. When they fail, nothing is stored or sent, but the
        // listener has still incremented the move count.
        if (!data.getActionEnabled()) {
            return;
        }
        if (data.bluetoothDevice.isEmpty()) {
            return;
        }

        // Check on stop tracking.
        if (volume < 0) {
            // Release path. If the last move already sent a request, nothing more is sent.
            // Otherwise the stored position is written and the command is sent. A touch released
            // without any move reaches this path with the flag false and sends the current value.
            if (volumeSeekBarSet) {
                return;
            }
            data.volumeIntercom = FragmentBluetoothIntercomSettings.volumeCurrent;
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
            data.startThreadInputStreamCheck();
            // Volume writes use receive type 201 and the change-volumes request. The intercom and
            // mix sliders share both.
            data.setDataReceiveType(201);
            data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
            return;
        }

        // Check volume max.
        FragmentBluetoothIntercomSettings.volumeCurrent = volume;
        // The maximum is read again on each move, so a change in earbud status during a drag is
        // applied at once. For example, with a max of 15, a reported progress of 20 is stored as
        // 15.
        int max = getVolumeMax();
        if (FragmentBluetoothIntercomSettings.volumeCurrent < 0) {
            FragmentBluetoothIntercomSettings.volumeCurrent = 0;
        } else if (FragmentBluetoothIntercomSettings.volumeCurrent > max) {
            FragmentBluetoothIntercomSettings.volumeCurrent = max;
        }
        // With count 30 the remainder is 0, so the flag is set and a request is sent. With count
        // 31 the flag is cleared. If the finger lifts right after move 30, the release path sees
        // the flag set and skips a duplicate write.
        if (volumeSeekBarCount % BLUETOOTH_INTERCOM_VOLUME_SEEK_BAR_SKIP_COUNT == 0) {
            volumeSeekBarSet = true;
            data.volumeIntercom = FragmentBluetoothIntercomSettings.volumeCurrent;
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
            data.startThreadInputStreamCheck();
            data.setDataReceiveType(201);
            data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
        } else {
            // Marks the latest position as unsent, so the release path writes it.
            volumeSeekBarSet = false;
        }
    }

    // Get volume Mix max.
    public static int getVolumeMixMax() {
        // Chooses the mix slider's bound the same way: earbud status 1 selects the earbud mix
        // maximum, and any other value selects the regular one.
        Sena50xUtilData data = Sena50xUtilData.getData();
        int volumeMixMax = data.maxVolumeMix;
        if (data.generalStatusEarbud == 1) {
            volumeMixMax = data.maxVolumeMixEarbud;
        }
        return volumeMixMax;
    }

    // Progress volume mix.
    public static void progressVolumeMix(int volume) {
        // Check Bluetooth.
        Sena50xUtilData data = Sena50xUtilData.getData();
        // Same guards as progressVolume; when they fail nothing is stored or sent.
        if (!data.getActionEnabled()) {
            return;
        }
        if (data.bluetoothDevice.isEmpty()) {
            return;
        }

        // Check on stop tracking.
        if (volume < 0) {
            // Release path for the mix slider. It sends the stored mix position unless the last
            // move already sent it.
            if (volumeMixSeekBarSet) {
                return;
            }
            data.volumeMix = FragmentBluetoothIntercomSettings.volumeMixCurrent;
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
            data.startThreadInputStreamCheck();
            data.setDataReceiveType(201);
            data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
            return;
        }

        // Check volume max.
        FragmentBluetoothIntercomSettings.volumeMixCurrent = volume;
        int max = getVolumeMixMax();
        if (FragmentBluetoothIntercomSettings.volumeMixCurrent < 0) {
            FragmentBluetoothIntercomSettings.volumeMixCurrent = 0;
        } else if (FragmentBluetoothIntercomSettings.volumeMixCurrent > max) {
            FragmentBluetoothIntercomSettings.volumeMixCurrent = max;
        }
        // Same throttle as the volume slider, with the same period of 30, applied to the mix move
        // count.
        if (volumeMixSeekBarCount % BLUETOOTH_INTERCOM_VOLUME_SEEK_BAR_SKIP_COUNT == 0) {
            volumeMixSeekBarSet = true;
            data.volumeMix = FragmentBluetoothIntercomSettings.volumeMixCurrent;
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
            data.startThreadInputStreamCheck();
            data.setDataReceiveType(201);
            data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
        } else {
            volumeMixSeekBarSet = false;
        }
    }

    // Update fragment.
    public void updateFragment() {
        // Get data.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Check if Bluetooth intercom is disconnected.
        if (data.bluetoothDevice.isEmpty()) {
            // Runs before the redraw whenever the device is disconnected. Any open sensitivity
            // dialog is dismissed, so a pending choice cannot be confirmed against a missing
            // device.
            closeAlertDialog();
            // Leaves this screen only in MODE_DEVICE_SETTINGS_BLUETOOTH_INTERCOM, and only while
            // MainActivity.paused is false, by switching to MODE_SETTINGS_OPTIONS. In other modes
            // the screen stays, and the disabled controls below show the disconnected state.
            if (data.getMode() == Sena50xUtilData.MODE_DEVICE_SETTINGS_BLUETOOTH_INTERCOM) {
                if (!MainActivity.paused) {
                    ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
                }
            }
        }
        // Everything from here on is inside one try block. Any exception, such as views nulled
        // after onDestroyView or a host activity that is not MainActivity, stops the redraw part
        // way through.
        try {
            // Update title.
            ((MainActivity)getActivity()).updateTitle();

            // Set images.
            int containerBackgroundID;
            int headerBackgroundID;
            int headerColorID;
            int headerIconID;
            int headerTextColorID;
            int itemBackgroundID;
            int itemTextColorID;
            int valueTextColorID;
            int infoButtonID;
            int nextButtonID;
            int switchID;
            int volumeMinID;
            int volumeMaxID;
            int seekBarID;
            int seekBarThumbID;
            int dividerColorID;
            int helpTextColorID;
            // When isDarkModeDay() returns true the plain resource set is used; otherwise the
            // dm_-prefixed set is used. Every variable below is assigned in both branches, so the
            // drawing code after this block is the same for either theme.
            if (data.isDarkModeDay()) {
                containerBackgroundID = R.drawable.background_container_rounded;
                headerBackgroundID = R.drawable.background_list_header_rounded;
                headerColorID = R.color.background_list_header;
                headerIconID = R.drawable.ic_header_bluetooth_intercom;
                headerTextColorID = R.color.text_list_header;
                itemBackgroundID = R.drawable.selector_background_dashboard_device_menu;
                itemTextColorID = R.color.selector_text_list_item;
                valueTextColorID = R.color.selector_text_settings_value;
                infoButtonID = R.drawable.selector_info_button;
                nextButtonID = R.drawable.selector_next_button;
                switchID = R.drawable.selector_on_off_switch;
                volumeMinID = R.drawable.volume0;
                volumeMaxID = R.drawable.volume100;
                seekBarID = R.drawable.seek_bar;
                seekBarThumbID = R.drawable.seek_bar_thumb;
                dividerColorID = R.color.divider_settings;
                helpTextColorID = R.color.text_settings_help;
            } else {
                containerBackgroundID = R.drawable.dm_background_container_rounded;
                headerBackgroundID = R.drawable.dm_background_list_header_rounded;
                headerColorID = R.color.dm_background_list_header;
                headerIconID = R.drawable.dm_ic_header_bluetooth_intercom;
                headerTextColorID = R.color.dm_text_list_header;
                itemBackgroundID = R.drawable.dm_selector_background_dashboard_device_menu;
                itemTextColorID = R.color.dm_selector_text_list_item;
                valueTextColorID = R.color.dm_selector_text_settings_value;
                infoButtonID = R.drawable.dm_selector_info_button;
                nextButtonID = R.drawable.dm_selector_next_button;
                switchID = R.drawable.dm_selector_on_off_switch;
                volumeMinID = R.drawable.dm_volume0;
                volumeMaxID = R.drawable.dm_volume100;
                seekBarID = R.drawable.dm_seek_bar;
                seekBarThumbID = R.drawable.dm_seek_bar_thumb;
                dividerColorID = R.color.dm_divider_settings;
                helpTextColorID = R.color.dm_text_settings_help;
            }
            // Drawables are fetched fresh for each view instead of shared, so each view gets its
            // own instance.
            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), containerBackgroundID, null));
            llBluetoothIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), headerBackgroundID, null));
            ivBluetoothIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), headerIconID, null));
            tvBluetoothIntercom.setTextColor(ResourcesCompat.getColor(getResources(), headerTextColorID, null));
            llVolume.setBackgroundColor(ResourcesCompat.getColor(getResources(), headerColorID, null));
            tvVolume.setTextColor(ResourcesCompat.getColor(getResources(), headerTextColorID, null));
            llVolumeMix.setBackgroundColor(ResourcesCompat.getColor(getResources(), headerColorID, null));
            tvVolumeMix.setTextColor(ResourcesCompat.getColor(getResources(), headerTextColorID, null));

            llHDIntercomItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            // Titles and value labels get a ColorStateList, so their color follows each view's
            // state, such as the enabled state set below. Help texts and dividers get a single
            // fixed color.
            tvHDIntercomTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivHDIntercomInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            ivHDIntercomSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), switchID, null));
            llAdvancedNoiseControlItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            tvAdvancedNoiseControlTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivAdvancedNoiseControlInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            ivAdvancedNoiseControlSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), switchID, null));

            llVOXSensitivityItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            tvVOXSensitivityTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivVOXSensitivityInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            tvVOXSensitivity.setTextColor(getResources().getColorStateList(valueTextColorID, null));
            ivVOXSensitivityNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), nextButtonID, null));
            llVOXIntercomItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            tvVOXIntercomTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivVOXIntercomInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            ivVOXIntercomSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), switchID, null));
            llSidetoneItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            tvSidetoneTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivSidetoneInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            ivSidetoneSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), switchID, null));

            llAudioOverlayItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            tvAudioOverlayTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivAudioOverlayInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            ivAudioOverlaySwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), switchID, null));
            llIntercomAudioOverlaySensitivityItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            tvIntercomAudioOverlaySensitivityTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivIntercomAudioOverlaySensitivityInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            tvIntercomAudioOverlaySensitivity.setTextColor(getResources().getColorStateList(valueTextColorID, null));
            ivIntercomAudioOverlaySensitivityNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), nextButtonID, null));
            llAudioOverlayVolumeManagementItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackgroundID, null));
            tvAudioOverlayVolumeManagementTitle.setTextColor(getResources().getColorStateList(itemTextColorID, null));
            ivAudioOverlayVolumeManagementInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButtonID, null));
            ivAudioOverlayVolumeManagementSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), switchID, null));

            // The two sliders use identical icon, track and thumb drawables. Each getDrawable call
            // returns a separate object, so the thumbs do not share drawable state.
            ivVolumeItemMin.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volumeMinID, null));
            ivVolumeItemMax.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volumeMaxID, null));
            sbVolume.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), seekBarID, null));
            sbVolume.setThumb(ResourcesCompat.getDrawable(getResources(), seekBarThumbID, null));
            ivVolumeMixItemMin.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volumeMinID, null));
            ivVolumeMixItemMax.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volumeMaxID, null));
            sbVolumeMix.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), seekBarID, null));
            sbVolumeMix.setThumb(ResourcesCompat.getDrawable(getResources(), seekBarThumbID, null));

            tvHDIntercomDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvHDIntercomHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvHDIntercomHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));

            tvAdvancedNoiseControlDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvAdvancedNoiseControlHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvAdvancedNoiseControlHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));

            tvVOXSensitivityDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvVOXSensitivityHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvVOXSensitivityHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));

            tvVOXIntercomDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvVOXIntercomHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvVOXIntercomHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));

            tvSidetoneDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvSidetoneHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvSidetoneHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));

            tvAudioOverlayDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvAudioOverlayHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvAudioOverlayHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvIntercomAudioOverlaySensitivityDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvIntercomAudioOverlaySensitivityHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvIntercomAudioOverlaySensitivityHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));
            tvAudioOverlayVolumeManagementHelp.setTextColor(ResourcesCompat.getColor(getResources(), helpTextColorID, null));
            tvAudioOverlayVolumeManagementHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));

            tvVolumeMixDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerColorID, null));

            // Set enabled state.
            if (data.bluetoothDevice.isEmpty()) {
                // Controls are disabled when no device is connected and enabled otherwise. The
                // click and seek-bar handlers also check the connection themselves, so disabling
                // here mainly controls appearance and touch input.
                llHDIntercomItem.setEnabled(false);
                llHDIntercomSwitch.setEnabled(false);
                llAdvancedNoiseControlItem.setEnabled(false);
                llAdvancedNoiseControlSwitch.setEnabled(false);
                llVOXSensitivityItem.setEnabled(false);
                llVOXSensitivityValue.setEnabled(false);
                llVOXIntercomItem.setEnabled(false);
                llVOXIntercomSwitch.setEnabled(false);
                llSidetoneItem.setEnabled(false);
                llSidetoneSwitch.setEnabled(false);
                llAudioOverlayItem.setEnabled(false);
                llAudioOverlaySwitch.setEnabled(false);
                llIntercomAudioOverlaySensitivityItem.setEnabled(false);
                llIntercomAudioOverlaySensitivityValue.setEnabled(false);
                llAudioOverlayVolumeManagementItem.setEnabled(false);
                llAudioOverlayVolumeManagementSwitch.setEnabled(false);
                sbVolume.setEnabled(false);
                sbVolumeMix.setEnabled(false);
            } else {
                llHDIntercomItem.setEnabled(true);
                llHDIntercomSwitch.setEnabled(true);
                llAdvancedNoiseControlItem.setEnabled(true);
                llAdvancedNoiseControlSwitch.setEnabled(true);
                llVOXSensitivityItem.setEnabled(true);
                llVOXSensitivityValue.setEnabled(true);
                llVOXIntercomItem.setEnabled(true);
                llVOXIntercomSwitch.setEnabled(true);
                llSidetoneItem.setEnabled(true);
                llSidetoneSwitch.setEnabled(true);
                llAudioOverlayItem.setEnabled(true);
                llAudioOverlaySwitch.setEnabled(true);
                llIntercomAudioOverlaySensitivityItem.setEnabled(true);
                llIntercomAudioOverlaySensitivityValue.setEnabled(true);
                llAudioOverlayVolumeManagementItem.setEnabled(true);
                llAudioOverlayVolumeManagementSwitch.setEnabled(true);
                sbVolume.setEnabled(true);
                sbVolumeMix.setEnabled(true);
            }
            // Each help panel and its divider are shown or hidden as a pair. Hidden panels use
            // GONE, so they take up no space in the scroll view.
            if (hdIntercomHelpExpanded) {
                llHDIntercomHelp.setVisibility(View.VISIBLE);
                llHDIntercomHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llHDIntercomHelp.setVisibility(View.GONE);
                llHDIntercomHelpDivider.setVisibility(View.GONE);
            }
            if (advancedNoiseControlHelpExpanded) {
                llAdvancedNoiseControlHelp.setVisibility(View.VISIBLE);
                llAdvancedNoiseControlHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llAdvancedNoiseControlHelp.setVisibility(View.GONE);
                llAdvancedNoiseControlHelpDivider.setVisibility(View.GONE);
            }
            if (voxSensitivityHelpExpanded) {
                llVOXSensitivityHelp.setVisibility(View.VISIBLE);
                llVOXSensitivityHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llVOXSensitivityHelp.setVisibility(View.GONE);
                llVOXSensitivityHelpDivider.setVisibility(View.GONE);
            }
            if (voxIntercomHelpExpanded) {
                llVOXIntercomHelp.setVisibility(View.VISIBLE);
                llVOXIntercomHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llVOXIntercomHelp.setVisibility(View.GONE);
                llVOXIntercomHelpDivider.setVisibility(View.GONE);
            }
            if (sidetoneHelpExpanded) {
                llSidetoneHelp.setVisibility(View.VISIBLE);
                llSidetoneHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llSidetoneHelp.setVisibility(View.GONE);
                llSidetoneHelpDivider.setVisibility(View.GONE);
            }
            if (audioOverlayHelpExpanded) {
                llAudioOverlayHelp.setVisibility(View.VISIBLE);
                llAudioOverlayHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llAudioOverlayHelp.setVisibility(View.GONE);
                llAudioOverlayHelpDivider.setVisibility(View.GONE);
            }
            if (intercomAudioOverlaySensitivityHelpExpanded) {
                llIntercomAudioOverlaySensitivityHelp.setVisibility(View.VISIBLE);
                llIntercomAudioOverlaySensitivityHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llIntercomAudioOverlaySensitivityHelp.setVisibility(View.GONE);
                llIntercomAudioOverlaySensitivityHelpDivider.setVisibility(View.GONE);
            }
            if (audioOverlayVolumeManagementHelpExpanded) {
                llAudioOverlayVolumeManagementHelp.setVisibility(View.VISIBLE);
                llAudioOverlayVolumeManagementHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llAudioOverlayVolumeManagementHelp.setVisibility(View.GONE);
                llAudioOverlayVolumeManagementHelpDivider.setVisibility(View.GONE);
            }
            // A switch is drawn as on whenever its configuration value is nonzero. This matches
            // the click handlers, which write 1 for on and 0 for off.
            ivHDIntercomSwitch.setSelected(data.basicConfigurationHDIntercom != 0);
            ivAdvancedNoiseControlSwitch.setSelected(data.basicConfigurationNoiseControl != 0);
            // The value labels use the false form of the sensitivity strings, indexed by the
            // current type and value. They refresh here, not in the dialog OK handlers.
            tvVOXSensitivity.setText(Sena50xUtilData.getVOXSensitivityString(data.getContext(), data.basicConfigurationVOXSensitivityType, data.basicConfigurationVOXSensitivity, false));
            ivVOXIntercomSwitch.setSelected(data.basicConfigurationIntercomVOX != 0);
            ivSidetoneSwitch.setSelected(data.basicConfigurationSidetone != 0);
            ivAudioOverlaySwitch.setSelected(data.basicConfigurationAudioOverlay != 0);
            tvIntercomAudioOverlaySensitivity.setText(Sena50xUtilData.getIntercomAudioOverlaySensitivityString(data.getContext(), data.basicConfigurationIntercomAudioOverlaySensitivityType, data.basicConfigurationIntercomAudioOverlaySensitivity, false));
            ivAudioOverlayVolumeManagementSwitch.setSelected(data.basicConfigurationAudioOverlayVolumeManagement != 0);
            // Each max is set before its progress. SeekBar clamps progress to the current max, so
            // with an old max of 15 and a stored volume of 18, setting progress first would leave
            // the thumb at 15.
            sbVolume.setMax(getVolumeMax());
            sbVolume.setProgress(volumeCurrent);
            sbVolumeMix.setMax(getVolumeMixMax());
            sbVolumeMix.setProgress(volumeMixCurrent);
            data.isThis50R();
        }

        // Return.
        catch (Exception e) {
            // The failed redraw is dropped; the next updateFragment call, such as on resume or
            // after a slider release, tries again from the start.
            return;
        }
    }
}
