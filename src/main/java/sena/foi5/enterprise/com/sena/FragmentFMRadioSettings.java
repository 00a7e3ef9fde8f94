/*
 * Shows and edits the FM radio settings of a connected device: region, RDS/AF, station guide,
 * smart volume control level and FM volume, all read from and written into the shared
 * Sena50xUtilData object. Each control's listener checks that actions are enabled and a device
 * address is present, changes the matching field on that object, then shows a progress bar, starts
 * the input-stream check, sets a receive type and issues a write request. updateFragment redraws
 * every control from that object and from one of two resource sets, and rearrangeFragment scales
 * row heights from the view height, driven by a global layout listener that onResume adds and
 * onPause removes. The two help panels' open flags are loaded in onCreateView and saved in
 * onDestroyView, which also drops every view reference. The fragment is kept as one static
 * instance, and the volume slider's drag state lives in static fields used by the static
 * progressVolume.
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
 * Implements InterfaceForFragment through updateFragment, the same redraw entry point the
 * listeners here call after a local change such as opening a help panel.
 */
public class FragmentFMRadioSettings extends Fragment implements InterfaceForFragment {
    /**
     * The single instance handed out by newInstance and getFragment; nothing in this class resets
     * it, so once created it stays, and its non-static fields such as the help flags and dialog
     * reference carry over between uses.
     */
    private static FragmentFMRadioSettings fragment = null;

    /**
     * Preference keys for whether each help panel is open; savePreferences writes them and
     * readPreferences reads them back, with a missing key meaning closed.
     */
    final static String KEY_FMSTATION_GUIDE_HELP_EXPANDED = "KEY_FMSTATION_GUIDE_HELP_EXPANDED";
    final static String KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED = "KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED";

    /**
     * Throttle for live volume writes while dragging: a write goes out only on every 30th user
     * progress change of a drag, e.g. changes 30 and 60 send, changes 1 to 29 only update
     * volumeCurrent, and the release sends the final value if the last change did not already send
     * it.
     */
    final static int FMRADIO_VOLUME_SEEK_BAR_SKIP_COUNT = 30;

    /**
     * The region dialog currently on screen, kept so closeAlertDialog can cancel it when the
     * device goes away; the dialog's OK and Cancel handlers set it back to null.
     */
    AlertDialog alertDialog = null;
    /**
     * Region index picked in the open dialog but not yet written; it starts at the device's
     * current region, so pressing OK without touching the list writes back the same value.
     */
    int fmRegionSet;

    /**
     * Last size seen by rearrangeFragment; onCreateView resets both to 0 so that a freshly
     * inflated view is always resized on its first layout.
     */
    int viewWidth, viewHeight;

    /**
     * Created on the first onResume and then reused, so the removal in onPause always targets the
     * very instance that was added.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;

    /**
     * Returns null until newInstance has been called once.
     */
    public static FragmentFMRadioSettings getFragment() { return fragment; }

    /**
     * Creates the instance on the first call only; every later call returns that same object.
     */
    public static FragmentFMRadioSettings newInstance() {
        if (null == fragment) {
            fragment = new FragmentFMRadioSettings();
        }
        return fragment;
    }

    /**
     * Whether each help panel is open; clicking the matching item row flips it, updateFragment
     * turns it into view visibility, and the preferences keep it across view recreation.
     */
    boolean fmStationGuideHelpExpanded = false;
    boolean smartVolumeControlHelpExpanded = false;

    //----------------------------------------------------------------------
    // Elements for layout (BEGIN)
    //----------------------------------------------------------------------
    ScrollView scrollView;
    /**
     * Row containers whose heights rearrangeFragment sets: the top header and the volume header
     * get the short height, the region, RDS/AF, station guide and smart volume rows the tall one.
     */
    LinearLayout llFMRadio, llRegion, llRDSAF, llFMStationGuide, llVolume;
    ImageView ivFMRadio;
    TextView tvFMRadio;

    /**
     * The Item and Switch containers are the click targets whose enabled state follows the device
     * connection; the Divider containers get the thin divider height; the Help containers are
     * shown or removed by the help flags.
     */
    LinearLayout llRegionItem, llRegionValue, llRegionDivider, llRDSAFItem, llRDSAFSwitch, llRDSAFDivider, llFMStationGuideItem, llFMStationGuideSwitch, llFMStationGuideDivider, llFMStationGuideHelp, llFMStationGuideHelpDivider, llSmartVolumeControl, llSmartVolumeControlItem, llSmartVolumeControlSwitch, llSmartVolumeControlOptionsSpace, llSmartVolumeControlOptions, llSmartVolumeControlHelpDivider, llSmartVolumeControlHelp, llVolumeItem, llVolumeDivider;
    RelativeLayout rlRegionItem, rlRDSAFItem, rlFMStationGuideItem, rlSmartVolumeControlItem;
    TextView tvRegionTitle, tvRegion, tvRegionDivider, tvRDSAFTitle, tvRDSAFDivider, tvFMStationGuideTitle, tvFMStationGuideDivider, tvFMStationGuideHelp, tvFMStationGuideHelpDivider, tvSmartVolumeControlTitle, tvSmartVolumeControlOption1, tvSmartVolumeControlOption2, tvSmartVolumeControlOption3, tvSmartVolumeControlHelpDivider, tvSmartVolumeControlHelp, tvVolume, tvVolumeDivider;
    ImageView ivRegionInfo, ivRegionNext, ivRDSAFInfo, ivRDSAFSwitch, ivFMStationGuideInfo, ivFMStationGuideSwitch, ivSmartVolumeControlInfo, ivSmartVolumeControlSwitch, ivVolumeItemMin, ivVolumeItemMax;
    SeekBar sbVolume;

    /**
     * Does nothing when no dialog is open, so updateFragment can call it on every redraw while no
     * device is present.
     */
    public void closeAlertDialog() {
        if (null != alertDialog) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    //----------------------------------------------------------------------
    // Popup dialog (FM Region)
    //----------------------------------------------------------------------
    public void openRegionDialog() {
        // Supplies the preselected region and the context for the list strings; the OK handler
        // fetches the shared object again rather than using this local.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Uses the fragment's context, which Fragment.getContext returns as null when the fragment
        // is not attached, in which case the calls below throw.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getContext());

        // PopUp Dialog Title
        alertDialogBuilder.setTitle(this.getContext().getText(R.string.fmradio_region).toString());

        // PopUp Dialog Cancelable ?
        alertDialogBuilder.setCancelable(false);

        // PopUp Dialog Button (Positive - 1) OK
        alertDialogBuilder.setPositiveButton(this.getContext().getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            // The chosen index is stored in the shared configuration before the write is issued,
            // so the region field already holds the new value when the request goes out.
            public void onClick(DialogInterface dialog, int id) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                //----------------------------------------------------------------------
                // FM Region
                //----------------------------------------------------------------------
                data.basicConfigurationFMRadioRegion = fmRegionSet;

                //----------------------------------------------------------------------
                // Start sending command to write FM Region
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Same sequence as every basic-configuration change in this file: progress bar
                // first, then the input-stream check, receive type 9, and finally the write
                // request.
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                //----------------------------------------------------------------------

                alertDialog = null;
            }
        });

        // PopUp Dialog Button (Negative - 2) Cancel
        alertDialogBuilder.setNegativeButton(this.getContext().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            // Cancel leaves the stored region untouched and simply drops fmRegionSet; with
            // setCancelable(false) the back key does not close the dialog, so the buttons and
            // closeAlertDialog are the ways out.
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                alertDialog = null;
            }
        });

        // PopUp Dialog Items (Single)
        int fmRadioRegionStringCount = Sena50xUtilData.getFMRadioRegionStringCount();
        // One entry per index from 0 to count minus 1, so a list position equals the region value
        // stored in basicConfigurationFMRadioRegion; picking the third entry, for example, sets
        // fmRegionSet to 2.
        CharSequence[] items = new CharSequence[fmRadioRegionStringCount];
        for (int index = 0; index < fmRadioRegionStringCount; index++) {
            items[index] = Sena50xUtilData.getFMRadioRegionString(data.getContext(), index);
        }
        // The device's current region is passed as the checked row.
        alertDialogBuilder.setSingleChoiceItems(items, data.basicConfigurationFMRadioRegion, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only records the choice; nothing is stored or written until OK.
                fmRegionSet = which;
            }
        });
        // Set after the list is built but before the dialog is shown, so the pending value matches
        // the preselected row even if the user never taps the list.
        fmRegionSet = data.basicConfigurationFMRadioRegion;

        // Stored before show so closeAlertDialog can cancel it later from updateFragment.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    //----------------------------------------------------------------------

    public void readPreferences() {
        // The file name joins two resource strings and "Settings"; readPreferences and
        // savePreferences build it the same way so both reach the same file, and if either string
        // resolves differently a different file is used. Missing keys read as false, so both help
        // panels start closed on first run.
        SharedPreferences preferences = this.getContext().getSharedPreferences(this.getContext().getText(R.string.app_name).toString() + this.getContext().getText(R.string.fmradio).toString() + "Settings", Context.MODE_PRIVATE);

        fmStationGuideHelpExpanded = preferences.getBoolean(KEY_FMSTATION_GUIDE_HELP_EXPANDED, false);
        smartVolumeControlHelpExpanded = preferences.getBoolean(KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED, false);
    }

    /**
     * Writes the two help flags; onDestroyView calls it so the panel state survives the view being
     * recreated.
     */
    public void savePreferences() {
        SharedPreferences preferences = this.getContext().getSharedPreferences(this.getContext().getText(R.string.app_name).toString() + this.getContext().getText(R.string.fmradio).toString() + "Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        // Clearing first leaves only the two flags in the file after the commit, whatever else it
        // held.
        editor.clear();

        editor.putBoolean(KEY_FMSTATION_GUIDE_HELP_EXPANDED, fmStationGuideHelpExpanded);
        editor.putBoolean(KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED, smartVolumeControlHelpExpanded);

        // commit writes synchronously on the calling thread, so the flags are on disk before
        // onDestroyView goes on.
        editor.commit();
    }

    /**
     * Scales row heights from a base height against a design height of 1022 units; the layout
     * listener calls it on every layout pass and onResume calls it once directly, and it skips
     * work while the height is unknown or unchanged.
     */
    public void rearrangeFragment(int width, int height) {
        // A zero height means the view has not been laid out yet, as on the direct call from the
        // first onResume, so nothing is resized.
        if (height <= 0) {
            return;
        }

        // Everything below sits in a try whose catch ignores all exceptions; if a view field is
        // null, as after onDestroyView, resizing stops at that line and the rows already set keep
        // their new heights.
        try {
            // Compared with the raw height kept from the previous run; setLayoutParams asks for a
            // new layout, so without this early return each layout pass would resize again and set
            // off yet another pass.
            if (height == viewHeight) {
                return;
            }

            // Only the height feeds the row sizes below.
            viewWidth = width;
            viewHeight = height;

            if (viewHeight <= 0) {
                return;
            }

            Sena50xUtilData data = Sena50xUtilData.getData();
            // In FM radio mode, when the main FM radio fragment exists and reports a positive
            // height, that height replaces this view's height as the base; e.g. a reported 1533
            // gives height60 = 90, height88 = 132 and heightDivider = 3.
            if ((data.getMode() == Sena50xUtilData.MODE_FMRADIO) && (FragmentMainFMRadio.getFragment() != null)) {
                FragmentMainFMRadio fragmentMainFMRadio = FragmentMainFMRadio.getFragment();
                int fmRadioHeight = fragmentMainFMRadio.getViewHeight();
                if (fmRadioHeight > 0) {
                    viewHeight = fmRadioHeight;
                }
            }

            //----------------------------------------------------------------------
            // FM Radio (60)
            // Region (88)
            // RDS/AF (88)
            // FM Station Guide (88)
            // Smart Volume Control (88)
            // Volume (60 / 88)
            //----------------------------------------------------------------------

            int height60 = viewHeight * (60) / 1022;
            // Integer division truncates: a base of 2044 gives height60 = 120, height88 = 176 and
            // heightDivider = 4, while a base of 1000 gives 58, 86 and 1.
            int height88 = viewHeight * (88) / 1022;

            // At 2 units per 1022, any base below 511 makes the dividers 0 pixels high.
            int heightDivider = viewHeight * 2 / 1022;
            viewHeight = height; // the laid-out height: the next layout of the same height returns early

            ViewGroup.LayoutParams params;

            // Each params object is edited in place and then set back, which is what makes the
            // view pick up the new height.
            params = llFMRadio.getLayoutParams();
            params.height = height60;
            llFMRadio.setLayoutParams(params);

            params = llVolume.getLayoutParams();
            params.height = height60;
            llVolume.setLayoutParams(params);

            //----------------------------------------------------------------------
            // Region (88)
            //----------------------------------------------------------------------
            params = llRegion.getLayoutParams();
            params.height = height88;
            llRegion.setLayoutParams(params);

            //----------------------------------------------------------------------
            // RDS/AF (88)
            //----------------------------------------------------------------------
            params = llRDSAF.getLayoutParams();
            params.height = height88;
            llRDSAF.setLayoutParams(params);

            //----------------------------------------------------------------------
            // FM Station Guide (88)
            //----------------------------------------------------------------------
            params = llFMStationGuide.getLayoutParams();
            params.height = height88;
            llFMStationGuide.setLayoutParams(params);

            //----------------------------------------------------------------------
            // Smart Volume Control (88)
            //----------------------------------------------------------------------
            params = llSmartVolumeControl.getLayoutParams();
            params.height = height88;
            llSmartVolumeControl.setLayoutParams(params);

            // The options row under smart volume control gets a full row height whether or not it
            // is currently visible, so it already has that size when updateFragment shows it.
            params = llSmartVolumeControlOptionsSpace.getLayoutParams();
            params.height = height88;
            llSmartVolumeControlOptionsSpace.setLayoutParams(params);

            //----------------------------------------------------------------------
            // Volume (88)
            //----------------------------------------------------------------------
            params = llVolumeItem.getLayoutParams();
            // The slider row gets the tall height, while its header llVolume received the short
            // one above.
            params.height = height88;
            llVolumeItem.setLayoutParams(params);

            //----------------------------------------------------------------------
            // Dividers
            //----------------------------------------------------------------------
            params = llRegionDivider.getLayoutParams();
            // All six dividers share heightDivider, including the two help dividers that may
            // currently be hidden, so they have the right size once their panel opens.
            params.height = heightDivider;
            llRegionDivider.setLayoutParams(params);

            params = llRDSAFDivider.getLayoutParams();
            params.height = heightDivider;
            llRDSAFDivider.setLayoutParams(params);

            params = llFMStationGuideDivider.getLayoutParams();
            params.height = heightDivider;
            llFMStationGuideDivider.setLayoutParams(params);

            params = llFMStationGuideHelpDivider.getLayoutParams();
            params.height = heightDivider;
            llFMStationGuideHelpDivider.setLayoutParams(params);

            params = llSmartVolumeControlHelpDivider.getLayoutParams();
            params.height = heightDivider;
            llSmartVolumeControlHelpDivider.setLayoutParams(params);

            params = llVolumeDivider.getLayoutParams();
            params.height = heightDivider;
            llVolumeDivider.setLayoutParams(params);
        }
        catch(Exception e) {

        }
    }

    /**
     * Slider state shared by the static progressVolume and the listeners in onCreateView; being
     * static, it outlives the view, and volumeCurrent is what updateFragment shows on the slider.
     */
    public static int volumeCurrent;
    /**
     * Number of user progress changes in the current drag; onStartTrackingTouch resets it to 0.
     */
    public static int volumeSeekBarCount = 0;
    /**
     * True when the latest progress change already sent a write, which lets the release skip
     * sending the same value again.
     */
    public static boolean volumeSeekBarSet = false;
    public static int frequencySetCurrent;
    public static int frequencySetCurrentIndex;
    public static int frequencySetCurrentMin;
    public static int frequencySetCurrentMax;
    public static int frequencySetCurrentStep;
    /**
     * Picks the earbud maximum only when generalStatusEarbud is exactly 1 and the FM radio maximum
     * otherwise; updateFragment uses it as the slider range and progressVolume for clamping, so
     * both follow a change of that status.
     */
    public static int getVolumeMax() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        int volumeMax = data.maxVolumeFMRadio;
        if (data.generalStatusEarbud == 1) {
            volumeMax = data.maxVolumeFMRadioEarbud;
        }
        return volumeMax;
    }

    /**
     * A negative argument marks the end of a drag and a non-negative one is a new slider position;
     * both paths use the same guards and the same write sequence with receive type 201 and the
     * change-volumes request.
     */
    public static void progressVolume(int volumePercent) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // While actions are disabled or no device address is set, nothing is stored or written; on
        // release updateFragment still runs and puts the slider back to the unchanged
        // volumeCurrent.
        if (data.getActionEnabled() == false) {
            return;
        }

        if (data.bluetoothDevice.isEmpty()) {
            return;
        }

        // Release path writes volumeCurrent only if the last change did not already send it; a
        // drag of 45 changes sends at change 30, changes 31 to 45 clear the flag, and release
        // sends the final value, while a drag of exactly 30 changes ends with the flag set and
        // release sends nothing.
        if (volumePercent < 0) {
            if (volumeSeekBarSet == false) {
                //----------------------------------------------------------------------
                // FM Radio (Volume)
                //----------------------------------------------------------------------
                data.volumeFMRadio = volumeCurrent;

                //----------------------------------------------------------------------
                // Start sending command to write FM Radio Volume
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(201);
                data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
                //----------------------------------------------------------------------
            }
        } else {
            // The new position becomes volumeCurrent whether or not this change is written, so the
            // release always has the latest value.
            volumeCurrent = volumePercent;

            int volumeMax = getVolumeMax();

            // The slider range comes from getVolumeMax as of the last updateFragment; clamping
            // against the current maximum keeps the written volume inside range even if that
            // maximum changed since, e.g. a position of 20 with a maximum of 15 becomes 15.
            if (volumeCurrent < 0) {
                volumeCurrent = 0;
            } else if (volumeCurrent > volumeMax) {
                volumeCurrent = volumeMax;
            }

            // The count is incremented before this call, so the first change of a drag, with count
            // 1, never writes, while counts 30, 60 and 90 do.
            if (0 == (volumeSeekBarCount % FMRADIO_VOLUME_SEEK_BAR_SKIP_COUNT)) {
                volumeSeekBarSet = true;

                //----------------------------------------------------------------------
                // FM Radio (Volume)
                //----------------------------------------------------------------------
                data.volumeFMRadio = volumeCurrent;

                //----------------------------------------------------------------------
                // Start sending command to write FM Radio Volume
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(201);
                data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
                //----------------------------------------------------------------------
            } else {
                // Marks the latest value as unsent so the release will write it.
                volumeSeekBarSet = false;
            }
        }
    }

    /**
     * Redraws every control from the shared data and the help flags; onResume, both help toggles
     * and the end of a volume drag all call it.
     */
    @Override
    public void updateFragment() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // With no device address the region dialog is closed, and if this FM settings screen is
        // the current mode and the activity is not paused, the activity switches to the settings
        // options mode; this block lies outside the try below, so exceptions here are not
        // swallowed.
        if (data.bluetoothDevice.isEmpty()) {
            closeAlertDialog();

            if ((data.getMode() == Sena50xUtilData.MODE_DEVICE_SETTINGS_FMRADIO) && (MainActivity.paused == false)) {
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        }

        // From here on everything sits in a try that ignores exceptions, so a null view field or a
        // missing activity ends the redraw quietly at the failing line.
        try {
            ((MainActivity) getActivity()).updateTitle();

            int backgroundResourceIdContainer;

            int backgroundResourceIdHeader;
            int colorResourceIdHeader;
            int drawableResourceIdHeader;
            int colorResourceIdHeaderText;

            int backgroundResourceIdItem;
            int colorStateListResourceIdItemTitle;
            int colorStateListResourceIdItemValue;
            int drawableResourceIdInfo;
            int drawableResourceIdNext;
            int drawableResourceIdSwitch;

            int backgroundResourceIdOptions;
            int backgroundResourceIdOptionLeft;
            int backgroundResourceIdOptionCenter;
            int backgroundResourceIdOptionRight;
            int colorStateListResourceIdOption;

            int drawableResourceIdVolumeMin;
            int drawableResourceIdVolumeMax;
            int drawableResourceIdSeekBar;
            int drawableResourceIdSeekBarThumb;

            int colorResourceIdDivider;
            int colorResourceIdHelp;

            // Resource IDs are chosen once for the whole screen: when isDarkModeDay returns true
            // the plain resources are used, otherwise the dm_ versions, each pair filling the same
            // role.
            if (data.isDarkModeDay()) {
                backgroundResourceIdContainer = R.drawable.background_container_rounded;

                backgroundResourceIdHeader = R.drawable.background_list_header_rounded;
                colorResourceIdHeader = R.color.background_list_header;
                drawableResourceIdHeader = R.drawable.ic_header_fmradio;
                colorResourceIdHeaderText = R.color.text_list_header;

                backgroundResourceIdItem = R.drawable.selector_background_dashboard_device_menu;
                colorStateListResourceIdItemTitle = R.color.selector_text_list_item;
                colorStateListResourceIdItemValue = R.color.selector_text_settings_value;
                drawableResourceIdInfo = R.drawable.selector_info_button;
                drawableResourceIdNext = R.drawable.selector_next_button;
                drawableResourceIdSwitch = R.drawable.selector_on_off_switch;

                backgroundResourceIdOptions = R.drawable.outline_settings_rounded;
                backgroundResourceIdOptionLeft = R.drawable.selector_outline_settings_rounded_left;
                backgroundResourceIdOptionCenter = R.drawable.selector_outline_settings_rounded;
                backgroundResourceIdOptionRight = R.drawable.selector_outline_settings_rounded_right;
                colorStateListResourceIdOption = R.color.selector_text_outline_settings;

                drawableResourceIdVolumeMin = R.drawable.volume0;
                drawableResourceIdVolumeMax = R.drawable.volume100;
                drawableResourceIdSeekBar = R.drawable.seek_bar;
                drawableResourceIdSeekBarThumb = R.drawable.seek_bar_thumb;

                colorResourceIdDivider = R.color.divider_settings;
                colorResourceIdHelp = R.color.text_settings_help;
            } else {
                backgroundResourceIdContainer = R.drawable.dm_background_container_rounded;

                backgroundResourceIdHeader = R.drawable.dm_background_list_header_rounded;
                colorResourceIdHeader = R.color.dm_background_list_header;
                drawableResourceIdHeader = R.drawable.dm_ic_header_fmradio;
                colorResourceIdHeaderText = R.color.dm_text_list_header;

                backgroundResourceIdItem = R.drawable.dm_selector_background_dashboard_device_menu;
                colorStateListResourceIdItemTitle = R.color.dm_selector_text_list_item;
                colorStateListResourceIdItemValue = R.color.dm_selector_text_settings_value;
                drawableResourceIdInfo = R.drawable.dm_selector_info_button;
                drawableResourceIdNext = R.drawable.dm_selector_next_button;
                drawableResourceIdSwitch = R.drawable.dm_selector_on_off_switch;

                backgroundResourceIdOptions = R.drawable.dm_outline_settings_rounded;
                backgroundResourceIdOptionLeft = R.drawable.dm_selector_outline_settings_rounded_left;
                backgroundResourceIdOptionCenter = R.drawable.dm_selector_outline_settings_rounded;
                backgroundResourceIdOptionRight = R.drawable.dm_selector_outline_settings_rounded_right;
                colorStateListResourceIdOption = R.color.dm_selector_text_outline_settings;

                drawableResourceIdVolumeMin = R.drawable.dm_volume0;
                drawableResourceIdVolumeMax = R.drawable.dm_volume100;
                drawableResourceIdSeekBar = R.drawable.dm_seek_bar;
                drawableResourceIdSeekBarThumb = R.drawable.dm_seek_bar_thumb;

                colorResourceIdDivider = R.color.dm_divider_settings;
                colorResourceIdHelp = R.color.dm_text_settings_help;
            }

            //----------------------------------------------------------------------
            // Container
            //----------------------------------------------------------------------
            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdContainer, null));

            //----------------------------------------------------------------------
            // Item #1 - FM Radio
            //----------------------------------------------------------------------
            llFMRadio.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdHeader, null));

            ivFMRadio.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdHeader, null));

            tvFMRadio.setTextColor(ResourcesCompat.getColor(getResources(), colorResourceIdHeaderText, null));

            // The volume header takes the flat header color, whereas the top row uses the rounded
            // header drawable.
            llVolume.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorResourceIdHeader, null));

            tvVolume.setTextColor(ResourcesCompat.getColor(getResources(), colorResourceIdHeaderText, null));

            //----------------------------------------------------------------------
            // Item #2 - Region
            //----------------------------------------------------------------------
            llRegionItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdItem, null));

            // Item titles and values use color state lists, so their colors follow the enabled
            // state set further down.
            tvRegionTitle.setTextColor(getResources().getColorStateList(colorStateListResourceIdItemTitle, null));

            ivRegionInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdInfo, null));

            tvRegion.setTextColor(getResources().getColorStateList(colorStateListResourceIdItemValue, null));

            ivRegionNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdNext, null));

            //----------------------------------------------------------------------
            // Item #3 - RDS/AF
            //----------------------------------------------------------------------
            llRDSAFItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdItem, null));

            tvRDSAFTitle.setTextColor(getResources().getColorStateList(colorStateListResourceIdItemTitle, null));

            ivRDSAFInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdInfo, null));

            ivRDSAFSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdSwitch, null));

            //----------------------------------------------------------------------
            // Item #4 - FM Station Guide
            //----------------------------------------------------------------------
            llFMStationGuideItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdItem, null));

            tvFMStationGuideTitle.setTextColor(getResources().getColorStateList(colorStateListResourceIdItemTitle, null));

            ivFMStationGuideInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdInfo, null));

            ivFMStationGuideSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdSwitch, null));

            //----------------------------------------------------------------------
            // Item #5 - Smart Volume Control
            //----------------------------------------------------------------------
            llSmartVolumeControlItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdItem, null));

            tvSmartVolumeControlTitle.setTextColor(getResources().getColorStateList(colorStateListResourceIdItemTitle, null));

            ivSmartVolumeControlInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdInfo, null));

            ivSmartVolumeControlSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdSwitch, null));

            // The three option buttons use left, center and right shaped backgrounds with a
            // state-list text color, so the enabled flags set below change how each one looks.
            llSmartVolumeControlOptions.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdOptions, null));
            tvSmartVolumeControlOption1.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdOptionLeft, null));
            tvSmartVolumeControlOption1.setTextColor(getResources().getColorStateList(colorStateListResourceIdOption, null));
            tvSmartVolumeControlOption2.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdOptionCenter, null));
            tvSmartVolumeControlOption2.setTextColor(getResources().getColorStateList(colorStateListResourceIdOption, null));
            tvSmartVolumeControlOption3.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundResourceIdOptionRight, null));
            tvSmartVolumeControlOption3.setTextColor(getResources().getColorStateList(colorStateListResourceIdOption, null));

            //----------------------------------------------------------------------
            // Item #6 - Volume
            //----------------------------------------------------------------------
            ivVolumeItemMin.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdVolumeMin, null));

            ivVolumeItemMax.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdVolumeMax, null));

            sbVolume.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), drawableResourceIdSeekBar, null));
            sbVolume.setThumb(ResourcesCompat.getDrawable(getResources(), drawableResourceIdSeekBarThumb, null));

            //----------------------------------------------------------------------
            // Dividers
            //----------------------------------------------------------------------
            tvRegionDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorResourceIdDivider, null));
            tvRDSAFDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorResourceIdDivider, null));
            tvFMStationGuideDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorResourceIdDivider, null));
            tvFMStationGuideHelp.setTextColor(ResourcesCompat.getColor(getResources(), colorResourceIdHelp, null));
            tvFMStationGuideHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorResourceIdDivider, null));
            tvSmartVolumeControlHelp.setTextColor(ResourcesCompat.getColor(getResources(), colorResourceIdHelp, null));
            tvSmartVolumeControlHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorResourceIdDivider, null));
            tvVolumeDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorResourceIdDivider, null));

            // Every clickable row and the slider are disabled while no device address is set; the
            // listeners check the same condition, so a click that still arrives does nothing.
            if (data.bluetoothDevice.isEmpty()) {
                llRegionItem.setEnabled(false);
                llRegionValue.setEnabled(false);
                llRDSAFItem.setEnabled(false);
                llRDSAFSwitch.setEnabled(false);
                llFMStationGuideItem.setEnabled(false);
                llFMStationGuideSwitch.setEnabled(false);
                llSmartVolumeControlItem.setEnabled(false);
                llSmartVolumeControlSwitch.setEnabled(false);
                sbVolume.setEnabled(false);
            } else {
                llRegionItem.setEnabled(true);
                llRegionValue.setEnabled(true);
                llRDSAFItem.setEnabled(true);
                llRDSAFSwitch.setEnabled(true);
                llFMStationGuideItem.setEnabled(true);
                llFMStationGuideSwitch.setEnabled(true);
                llSmartVolumeControlItem.setEnabled(true);
                llSmartVolumeControlSwitch.setEnabled(true);
                sbVolume.setEnabled(true);
            }

            // Each help panel and its divider are shown or removed together; GONE takes no space,
            // so the scrolling list grows or shrinks with them.
            if (fmStationGuideHelpExpanded) {
                llFMStationGuideHelp.setVisibility(View.VISIBLE);
                llFMStationGuideHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llFMStationGuideHelp.setVisibility(View.GONE);
                llFMStationGuideHelpDivider.setVisibility(View.GONE);
            }

            if (smartVolumeControlHelpExpanded) {
                llSmartVolumeControlHelp.setVisibility(View.VISIBLE);
                llSmartVolumeControlHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llSmartVolumeControlHelp.setVisibility(View.GONE);
                llSmartVolumeControlHelpDivider.setVisibility(View.GONE);
            }

            // The label uses the same string lookup as the dialog entries, indexed by the stored
            // region value.
            tvRegion.setText(Sena50xUtilData.getFMRadioRegionString(data.getContext(), data.basicConfigurationFMRadioRegion));
            // Any non-zero value shows a switch as on; the switch listeners store 1 when turning
            // on and 0 when turning off.
            ivRDSAFSwitch.setSelected(data.basicConfigurationFMRDS != 0);
            ivFMStationGuideSwitch.setSelected(data.basicConfigurationFMStationGuide != 0);
            ivSmartVolumeControlSwitch.setSelected(data.basicConfigurationSmartVolumeControl != 0);

            // A positive smart-volume level shows the options row and disables only the button for
            // the current level; e.g. level 2 disables option 2 and leaves options 1 and 3
            // clickable, and a positive level other than 1, 2 or 3 leaves all three enabled.
            if (data.basicConfigurationSmartVolumeControl > 0) {
                llSmartVolumeControlOptionsSpace.setVisibility(View.VISIBLE);

                tvSmartVolumeControlOption1.setEnabled(data.basicConfigurationSmartVolumeControl != 1);
                tvSmartVolumeControlOption2.setEnabled(data.basicConfigurationSmartVolumeControl != 2);
                tvSmartVolumeControlOption3.setEnabled(data.basicConfigurationSmartVolumeControl != 3);

            } else {
                llSmartVolumeControlOptionsSpace.setVisibility(View.GONE);
            }

            // The max is set before the progress because SeekBar clamps progress to its current
            // max, so in the other order a volumeCurrent above the old max would be cut down; a
            // progress set from code reports fromUser as false, so the listener sends no write.
            sbVolume.setMax(getVolumeMax());
            sbVolume.setProgress(volumeCurrent);

            data.isThis50R();
        }
        catch(Exception e) {
        }
    }

    /**
     * Inflates the layout, looks up every view, wires the listeners and loads the help flags;
     * sizing and coloring are left to onResume through rearrangeFragment and updateFragment.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so the first layout of the new view is not skipped by the equal-height check in
        // rearrangeFragment.
        viewWidth = 0;
        viewHeight = 0;

        Sena50xUtilData data = Sena50xUtilData.getData();
        data.setFromIntro(false);

        // The ScrollView is both the root returned to the fragment manager and the parent for
        // every lookup below; attachToRoot is false so that the container adds the view itself.
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_fmradio_settings, container, false);

        //----------------------------------------------------------------------
        // Elements for layout (BEGIN)
        //----------------------------------------------------------------------
        llFMRadio = scrollView.findViewById(R.id.ll_fmradio_settings_fmradio);
        // Each ID must exist in fragment_fmradio_settings: a field left null here is tolerated by
        // the try blocks in rearrangeFragment and updateFragment, but a listener registration
        // below on a null field would throw.
        ivFMRadio = scrollView.findViewById(R.id.iv_fmradio_settings_fmradio);
        tvFMRadio = scrollView.findViewById(R.id.tv_fmradio_settings_fmradio);

        llRegion = scrollView.findViewById(R.id.ll_fmradio_settings_region);
        llRegionItem = scrollView.findViewById(R.id.ll_fmradio_settings_region_item);
        rlRegionItem = scrollView.findViewById(R.id.rl_fmradio_settings_region_item);
        tvRegionTitle = scrollView.findViewById(R.id.tv_fmradio_settings_region_title);
        ivRegionInfo = scrollView.findViewById(R.id.iv_fmradio_settings_region_info);
        llRegionValue = scrollView.findViewById(R.id.ll_fmradio_settings_region_value);
        tvRegion = scrollView.findViewById(R.id.tv_fmradio_settings_region);
        ivRegionNext = scrollView.findViewById(R.id.iv_fmradio_settings_region_next);
        llRegionDivider = scrollView.findViewById(R.id.ll_fmradio_settings_region_divider);
        tvRegionDivider = scrollView.findViewById(R.id.tv_fmradio_settings_region_divider);

        llRDSAF = scrollView.findViewById(R.id.ll_fmradio_settings_rds_af);
        llRDSAFItem = scrollView.findViewById(R.id.ll_fmradio_settings_rds_af_item);
        rlRDSAFItem = scrollView.findViewById(R.id.rl_fmradio_settings_rds_af_item);
        tvRDSAFTitle = scrollView.findViewById(R.id.tv_fmradio_settings_rds_af_title);
        ivRDSAFInfo = scrollView.findViewById(R.id.iv_fmradio_settings_rds_af_info);
        llRDSAFSwitch = scrollView.findViewById(R.id.ll_fmradio_settings_rds_af_switch);
        ivRDSAFSwitch = scrollView.findViewById(R.id.iv_fmradio_settings_rds_af_switch);
        llRDSAFDivider = scrollView.findViewById(R.id.ll_fmradio_settings_rds_af_divider);
        tvRDSAFDivider = scrollView.findViewById(R.id.tv_fmradio_settings_rds_af_divider);

        llFMStationGuide = scrollView.findViewById(R.id.ll_fmradio_settings_fmstation_guide);
        llFMStationGuideItem = scrollView.findViewById(R.id.ll_fmradio_settings_fmstation_guide_item);
        rlFMStationGuideItem = scrollView.findViewById(R.id.rl_fmradio_settings_fmstation_guide_item);
        tvFMStationGuideTitle = scrollView.findViewById(R.id.tv_fmradio_settings_fmstation_guide_title);
        ivFMStationGuideInfo = scrollView.findViewById(R.id.iv_fmradio_settings_fmstation_guide_info);
        llFMStationGuideSwitch = scrollView.findViewById(R.id.ll_fmradio_settings_fmstation_guide_switch);
        ivFMStationGuideSwitch = scrollView.findViewById(R.id.iv_fmradio_settings_fmstation_guide_switch);
        llFMStationGuideDivider = scrollView.findViewById(R.id.ll_fmradio_settings_fmstation_guide_divider);
        tvFMStationGuideDivider = scrollView.findViewById(R.id.tv_fmradio_settings_fmstation_guide_divider);
        llFMStationGuideHelpDivider = scrollView.findViewById(R.id.ll_fmradio_settings_fmstation_guide_help_divider);
        tvFMStationGuideHelpDivider = scrollView.findViewById(R.id.tv_fmradio_settings_fmstation_guide_help_divider);
        llFMStationGuideHelp = scrollView.findViewById(R.id.ll_fmradio_settings_fmstation_guide_help);
        tvFMStationGuideHelp = scrollView.findViewById(R.id.tv_fmradio_settings_fmstation_guide_help);

        llSmartVolumeControl = scrollView.findViewById(R.id.ll_fmradio_settings_smart_volume_control);
        llSmartVolumeControlItem = scrollView.findViewById(R.id.ll_fmradio_settings_smart_volume_control_item);
        rlSmartVolumeControlItem = scrollView.findViewById(R.id.rl_fmradio_settings_smart_volume_control_item);
        tvSmartVolumeControlTitle = scrollView.findViewById(R.id.tv_fmradio_settings_smart_volume_control_title);
        ivSmartVolumeControlInfo = scrollView.findViewById(R.id.iv_fmradio_settings_smart_volume_control_info);
        llSmartVolumeControlSwitch = scrollView.findViewById(R.id.ll_fmradio_settings_smart_volume_control_switch);
        ivSmartVolumeControlSwitch = scrollView.findViewById(R.id.iv_fmradio_settings_smart_volume_control_switch);
        llSmartVolumeControlOptionsSpace = scrollView.findViewById(R.id.ll_fmradio_settings_smart_volume_control_options_space);
        llSmartVolumeControlOptions = scrollView.findViewById(R.id.ll_fmradio_settings_smart_volume_control_options);
        tvSmartVolumeControlOption1 = scrollView.findViewById(R.id.tv_fmradio_settings_smart_volume_control_option_1);
        tvSmartVolumeControlOption2 = scrollView.findViewById(R.id.tv_fmradio_settings_smart_volume_control_option_2);
        tvSmartVolumeControlOption3 = scrollView.findViewById(R.id.tv_fmradio_settings_smart_volume_control_option_3);
        llSmartVolumeControlHelpDivider = scrollView.findViewById(R.id.ll_fmradio_settings_smart_volume_control_help_divider);
        tvSmartVolumeControlHelpDivider = scrollView.findViewById(R.id.tv_fmradio_settings_smart_volume_control_help_divider);
        llSmartVolumeControlHelp = scrollView.findViewById(R.id.ll_fmradio_settings_smart_volume_control_help);
        tvSmartVolumeControlHelp = scrollView.findViewById(R.id.tv_fmradio_settings_smart_volume_control_help);

        llVolume = scrollView.findViewById(R.id.ll_fmradio_settings_volume);
        tvVolume = scrollView.findViewById(R.id.tv_fmradio_settings_volume);
        llVolumeItem = scrollView.findViewById(R.id.ll_fmradio_settings_volume_item);
        ivVolumeItemMin = scrollView.findViewById(R.id.iv_fmradio_settings_volume_item_min);
        sbVolume = scrollView.findViewById(R.id.sb_fmradio_settings_volume_item);
        ivVolumeItemMax = scrollView.findViewById(R.id.iv_fmradio_settings_volume_item_max);
        llVolumeDivider = scrollView.findViewById(R.id.ll_fmradio_settings_volume_divider);
        tvVolumeDivider = scrollView.findViewById(R.id.tv_fmradio_settings_volume_divider);
        //----------------------------------------------------------------------
        
        //----------------------------------------------------------------------
        // Region
        //----------------------------------------------------------------------
        llRegionValue.setOnClickListener(new View.OnClickListener() {
            // Opens the region dialog only when actions are enabled and a device address is set;
            // the same two guards open every listener in this method.
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                openRegionDialog();
            }
        });

        //----------------------------------------------------------------------
        // RDS/AF - Switch
        //----------------------------------------------------------------------
        llRDSAFSwitch.setOnClickListener(new View.OnClickListener() {
            // Flips RDS/AF between 0 and 1, treating any non-zero value as on, then sends the
            // basic-configuration write; the switch image is not redrawn in this handler.
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                if (data.basicConfigurationFMRDS == 0) {
                    data.basicConfigurationFMRDS = 1;
                }
                else {
                    data.basicConfigurationFMRDS = 0;
                }

                //----------------------------------------------------------------------
                // Start sending command to write Basic Configuration
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                //----------------------------------------------------------------------
            }
        });

        //----------------------------------------------------------------------
        // FM Station Guide - Help
        //----------------------------------------------------------------------
        llFMStationGuideItem.setOnClickListener(new View.OnClickListener() {
            // Clicking the station-guide row only opens or closes its help panel on screen, with
            // no device write; the switch has its own listener below.
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                fmStationGuideHelpExpanded = !fmStationGuideHelpExpanded;
                updateFragment();
            }
        });

        //----------------------------------------------------------------------
        // FM Station Guide - Switch
        //----------------------------------------------------------------------
        llFMStationGuideSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                // Same flip as RDS/AF: 0 becomes 1 and any other value becomes 0, followed by the
                // same write sequence.
                if (data.basicConfigurationFMStationGuide == 0) {
                    data.basicConfigurationFMStationGuide = 1;
                }
                else {
                    data.basicConfigurationFMStationGuide = 0;
                }

                //----------------------------------------------------------------------
                // Start sending command to write Basic Configuration
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                //----------------------------------------------------------------------
            }
        });

        //----------------------------------------------------------------------
        // Smart Volume Control - Help
        //----------------------------------------------------------------------
        llSmartVolumeControlItem.setOnClickListener(new View.OnClickListener() {
            // Same local help toggle as the station guide, for the smart volume control panel.
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                smartVolumeControlHelpExpanded = !smartVolumeControlHelpExpanded;
                updateFragment();
            }
        });

        //----------------------------------------------------------------------
        // Smart Volume Control - Switch
        //----------------------------------------------------------------------
        llSmartVolumeControlSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                // Turning on always picks level 1, and turning off stores 0 from any level, so the
                // level in use before switching off is not kept.
                if (data.basicConfigurationSmartVolumeControl == 0) {
                    data.basicConfigurationSmartVolumeControl = 1;
                }
                else {
                    data.basicConfigurationSmartVolumeControl = 0;
                }

                //----------------------------------------------------------------------
                // Start sending command to write Basic Configuration
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                //----------------------------------------------------------------------
            }
        });

        //----------------------------------------------------------------------
        // Smart Volume Control - Option #1 / #2 / #3
        //----------------------------------------------------------------------
        tvSmartVolumeControlOption1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                // Each option stores its fixed level, 1, 2 or 3, and writes at once; when the
                // screen is redrawn, updateFragment disables the button for that level.
                data.basicConfigurationSmartVolumeControl = 1;

                //----------------------------------------------------------------------
                // Start sending command to write Basic Configuration
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                //----------------------------------------------------------------------
            }
        });

        tvSmartVolumeControlOption2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                data.basicConfigurationSmartVolumeControl = 2;

                //----------------------------------------------------------------------
                // Start sending command to write Basic Configuration
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                //----------------------------------------------------------------------
            }
        });

        tvSmartVolumeControlOption3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (data.getActionEnabled() == false) {
                    return;
                }

                if (data.bluetoothDevice.isEmpty()) {
                    return;
                }

                data.basicConfigurationSmartVolumeControl = 3;

                //----------------------------------------------------------------------
                // Start sending command to write Basic Configuration
                //----------------------------------------------------------------------
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                //----------------------------------------------------------------------
            }
        });

        //----------------------------------------------------------------------
        // Volume - SeekBar Move
        //----------------------------------------------------------------------
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            // Only drags by the user count toward the throttle; the programmatic setProgress in
            // updateFragment arrives with fromUser false and is ignored.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Incremented before progressVolume so that the first change of a drag counts
                    // as 1.
                    volumeSeekBarCount++;
                    progressVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Each drag starts with a fresh count and a cleared flag, so the throttle phase
                // never carries over from the previous drag.
                volumeSeekBarSet = false;
                volumeSeekBarCount = 0;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // -1 is the release signal for progressVolume; updateFragment afterwards redraws
                // the slider from volumeCurrent.
                progressVolume(-1);

                updateFragment();
            }
        });

        //----------------------------------------------------------------------
        // Elements for layout (END)
        //----------------------------------------------------------------------

        readPreferences();

        // The slider starts from the stored FM volume in the shared data; it appears on screen
        // only when updateFragment runs in onResume.
        volumeCurrent = data.volumeFMRadio;

        return scrollView;
    }

    /**
     * Resizes and redraws on every resume; on the first resume the direct rearrangeFragment call
     * usually sees a zero height and returns, leaving the real resize to the layout listener.
     */
    public void onResume() {
        if (null == globalLayoutListener) {
            // The size is read inside a try, so a null scrollView yields 0 by 0, which
            // rearrangeFragment ignores.
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    int width = 0;
                    int height = 0;
                    try {
                        width = scrollView.getWidth();
                        height = scrollView.getHeight();
                    }
                    catch(Exception e) {
                    }

                    rearrangeFragment(width, height);
                }
            };
        }
        // Paired with the removal in onPause; since the same listener instance is reused, that
        // removal finds exactly this registration.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        rearrangeFragment(scrollView.getWidth(), scrollView.getHeight());

        updateFragment();

        super.onResume();
    }

    @Override
    public void onPause() {
        // Either field may be null, the view after onDestroyView or the listener before any
        // resume, so removal is attempted only when both exist.
        if ((null != scrollView) && (null != globalLayoutListener)) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        super.onPause();
    }
    //----------------------------------------------------------------------

    //----------------------------------------------------------------------
    // Free memory
    //----------------------------------------------------------------------
    @Override
    public void onDestroyView() {
        // savePreferences needs only the context and the two flags, not the views, so it can run
        // after super tears the view down.
        super.onDestroyView();

        savePreferences();

        // Dropping the references lets the old view tree be collected while the static instance
        // lives on; onCreateView fills them again, and any call to rearrangeFragment or
        // updateFragment in between hits null fields and ends in their try blocks.
        scrollView = null;

        llFMRadio = null;
        ivFMRadio = null;
        tvFMRadio = null;

        llRegion = null;
        llRegionItem = null;
        rlRegionItem = null;
        tvRegionTitle = null;
        ivRegionInfo = null;
        llRegionValue = null;
        tvRegion = null;
        ivRegionNext = null;
        llRegionDivider = null;
        tvRegionDivider = null;

        llRDSAF = null;
        llRDSAFItem = null;
        rlRDSAFItem = null;
        tvRDSAFTitle = null;
        ivRDSAFInfo = null;
        llRDSAFSwitch = null;
        ivRDSAFSwitch = null;
        llRDSAFDivider = null;
        tvRDSAFDivider = null;

        llFMStationGuide = null;
        llFMStationGuideItem = null;
        rlFMStationGuideItem = null;
        tvFMStationGuideTitle = null;
        ivFMStationGuideInfo = null;
        llFMStationGuideSwitch = null;
        ivFMStationGuideSwitch = null;
        llFMStationGuideDivider = null;
        tvFMStationGuideDivider = null;
        llFMStationGuideHelp = null;
        tvFMStationGuideHelp = null;
        llFMStationGuideHelpDivider = null;
        tvFMStationGuideHelpDivider = null;

        llSmartVolumeControl = null;
        llSmartVolumeControlItem = null;
        rlSmartVolumeControlItem = null;
        tvSmartVolumeControlTitle = null;
        ivSmartVolumeControlInfo = null;
        llSmartVolumeControlSwitch = null;
        ivSmartVolumeControlSwitch = null;
        llSmartVolumeControlOptionsSpace = null;
        llSmartVolumeControlOptions = null;
        tvSmartVolumeControlOption1 = null;
        tvSmartVolumeControlOption2 = null;
        tvSmartVolumeControlOption3 = null;
        llSmartVolumeControlHelpDivider = null;
        tvSmartVolumeControlHelpDivider = null;
        llSmartVolumeControlHelp = null;
        tvSmartVolumeControlHelp = null;

        llVolume = null;
        tvVolume = null;
        llVolumeItem = null;
        ivVolumeItemMin = null;
        sbVolume = null;
        ivVolumeItemMax = null;
        llVolumeDivider = null;
        tvVolumeDivider = null;
    }
    //----------------------------------------------------------------------
}
