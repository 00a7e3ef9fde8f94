/*
 * Shows and edits a connected headset's phone settings: a VOX sensitivity level picked from a list
 * dialog, three on/off switches (VOX phone, HD voice, sidetone) and a phone volume slider. Every
 * value lives in the shared object returned by Sena50xUtilData.getData(). A change is stored there
 * and then sent with writeData, after a progress bar is requested and the input-stream check
 * thread is started. updateFragment repaints all views from that object and from four help-panel
 * flags. onCreateView binds the views, wires the listeners, loads the flags and seeds the slider
 * value; onResume sizes the rows through rearrangeFragment and repaints; onDestroyView saves the
 * flags and drops the view references.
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
 * Phone settings Fragment class
 */
public class FragmentPhoneSettings extends Fragment implements InterfaceForFragment {

    /* Keyword for preference file */
    static final String KEY_VOX_SENSITIVITY_HELP_EXPANDED   = "KEY_VOX_SENSITIVITY_HELP_EXPANDED";
    /**
     * Together with the key above, these name the booleans that readPreferences and
     * savePreferences keep in the preference file, one per help panel. A renamed key makes that
     * panel's stored state read as the default false, so it shows collapsed.
     */
    static final String KEY_VOX_PHONE_HELP_EXPANDED         = "KEY_VOX_PHONE_HELP_EXPANDED";
    static final String KEY_HD_VOICE_HELP_EXPANDED          = "KEY_HD_VOICE_HELP_EXPANDED";
    static final String KEY_SIDETONE_HELP_EXPANDED          = "KEY_SIDETONE_HELP_EXPANDED";

    /**
     * Single shared instance. newInstance creates it lazily and getFragment returns it, which is
     * null before the first newInstance call. Nothing in this class clears it, so the help flags
     * and the alertDialog field carry over when the view is built again.
     */
    private static FragmentPhoneSettings fragment;

    /* Header Phone */
    LinearLayout    llPhone;
    ImageView       ivPhone;
    TextView        tvPhone;

    /* VOX Sensitivity */
    LinearLayout    llVOXSensitivity;
    /**
     * In each setting group the outer row (llVOXSensitivity here) is the view rearrangeFragment
     * resizes. The item layout takes taps that toggle the help panel, and the value layout opens
     * the sensitivity dialog.
     */
    LinearLayout    llVOXSensitivityItem;
    RelativeLayout  rlVOXSensitivityItem;
    TextView        tvVOXSensitivityTitle;
    ImageView       ivVOXSensitivityInfo;
    LinearLayout    llVOXSensitivityValue;
    TextView        tvVOXSensitivity;
    ImageView       ivVOXSensitivityNext;
    LinearLayout    llVOXSensitivityDivider;
    TextView        tvVOXSensitivityDivider;
    LinearLayout    llVOXSensitivityHelp;
    TextView        tvVOXSensitivityHelp;
    LinearLayout    llVOXSensitivityHelpDivider;
    TextView        tvVOXSensitivityHelpDivider;

    /* VOX Phone */
    LinearLayout    llVOXPhone;
    /**
     * llVOXPhone is resized, llVOXPhoneItem toggles the help panel, and llVOXPhoneSwitch flips the
     * setting. ivVOXPhoneSwitch shows on or off through its selected state, which is set in
     * updateFragment.
     */
    LinearLayout    llVOXPhoneItem;
    RelativeLayout  rlVOXPhoneItem;
    TextView        tvVOXPhoneTitle;
    ImageView       ivVOXPhoneInfo;
    LinearLayout    llVOXPhoneSwitch;
    ImageView       ivVOXPhoneSwitch;
    LinearLayout    llVOXPhoneDivider;
    TextView        tvVOXPhoneDivider;
    LinearLayout    llVOXPhoneHelp;
    TextView        tvVOXPhoneHelp;
    LinearLayout    llVOXPhoneHelpDivider;
    TextView        tvVOXPhoneHelpDivider;

    /* Hd Voice */
    LinearLayout    llHDVoice;
    /**
     * Same layout as the VOX phone group. The HD voice switch also opens a message dialog after it
     * sends the new value.
     */
    LinearLayout    llHDVoiceItem;
    RelativeLayout  rlHDVoiceItem;
    TextView        tvHDVoiceTitle;
    ImageView       ivHDVoiceInfo;
    LinearLayout    llHDVoiceSwitch;
    ImageView       ivHDVoiceSwitch;
    LinearLayout    llHDVoiceDivider;
    TextView        tvHDVoiceDivider;
    LinearLayout    llHDVoiceHelp;
    TextView        tvHDVoiceHelp;
    LinearLayout    llHDVoiceHelpDivider;
    TextView        tvHDVoiceHelpDivider;

    /* Sidetone */
    LinearLayout    llSidetone;
    /**
     * Unlike the other setting groups, sidetone has no row divider, only the help divider and the
     * help text.
     */
    LinearLayout    llSidetoneItem;
    RelativeLayout  rlSidetoneItem;
    TextView        tvSidetoneTitle;
    ImageView       ivSidetoneInfo;
    LinearLayout    llSidetoneSwitch;
    ImageView       ivSidetoneSwitch;
    LinearLayout    llSidetoneHelpDivider;
    TextView        tvSidetoneHelpDivider;
    LinearLayout    llSidetoneHelp;
    TextView        tvSidetoneHelp;

    /* Volume */
    LinearLayout    llVolume;
    TextView        tvVolume;
    /**
     * The volume group has a header (llVolume, sized as a header) and a slider row (llVolumeItem,
     * sized as an item). Its help panel's visibility is never changed in this class, so it stays
     * as the layout defines it.
     */
    LinearLayout    llVolumeItem;
    ImageView       ivVolumeItemMin;
    SeekBar         sbVolume;
    ImageView       ivVolumeItemMax;
    LinearLayout    llVolumeDivider;
    TextView        tvVolumeDivider;
    LinearLayout    llVolumeHelp;
    TextView        tvVolumeHelp;
    LinearLayout    llVolumeHelpDivider;
    TextView        tvVolumeHelpDivider;

    /**
     * Sensitivity dialog that is currently open, or null. Both dialog buttons and closeAlertDialog
     * set it back to null, so closeAlertDialog only acts on a dialog that is still showing.
     */
    AlertDialog alertDialog;
    /**
     * Root of the inflated layout. Every view field is looked up inside it, and its measured size
     * feeds rearrangeFragment.
     */
    ScrollView scrollView;
    /**
     * Kept so that onResume can remove the listener it added on the previous resume before adding
     * a new one, instead of adding one more on each resume.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /* Setting display status. (expansion:true) */
    boolean voxSensitivityHelpExpanded;
    /**
     * Help-panel flags: true makes updateFragment show the panel and its divider. Tapping the row
     * toggles a flag; onCreateView loads them and onDestroyView saves them, so they survive the
     * view being rebuilt.
     */
    boolean voxPhoneHelpExpanded;
    boolean hdVoiceHelpExpanded;
    boolean sidetoneHelpExpanded;

    /* Screen view area horizontal size */
    int viewWidth;
    /* Screen view area vertical height */
    int viewHeight;

    /* The default setting to display in the VOX Sensitivity dialog */
    int voxSensitivitySet;
    /* Volume Seekbar count. */
    static final int PHONE_VOLUME_SEEK_BAR_SKIP_COUNT = 30;
    /**
     * Number of user-driven progress callbacks in the current drag. onStartTrackingTouch resets it
     * to 0, and the listener increments it before each progressVolume call, so a write happens
     * when it reaches 30, 60 and so on. It is static because progressVolume is static.
     */
    public static int volumeSeekBarCount = 0;
    /**
     * True when the latest progress callback already sent its value. On release,
     * progressVolume(-1) writes only while this is false, so the final value is not sent twice.
     */
    public static boolean volumeSeekBarSet = false;
    /* Volume Seekbar current value. */
    public static int volumeCurrent = 0;

    /**
     * Phone settings fragment acquisition process to be used from the activity
     * @return The current instance of fragment
     */
    public static FragmentPhoneSettings getFragment() { return fragment; }

    /**
     * When the fragment is not created, a new fragment is created
     * @return The current instance or new instance of fragment
     */
    public static FragmentPhoneSettings newInstance() {
        // The first call builds the fragment and later calls return that same object. It therefore
        // keeps its help flags and its dialog reference between uses.
        if(null == fragment) {
            fragment = new FragmentPhoneSettings();
        }
        return fragment;
    }

    /**
     * Close Dialog
     */
    public void closeAlertDialog() {
        // Does nothing when no dialog is open. cancel() dismisses the dialog and the field is
        // cleared, so a second call does nothing. updateFragment calls this when the device
        // connection is gone.
        if(null != alertDialog) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * The dialog to set the VOX Sensitivity is displayed
     */
    public void openVOXSensitivityDialog() {

        CharSequence[] strItem;

        int item;
        // Builds a single-choice list of the sensitivity levels for the device's sensitivity type,
        // preselecting the stored level. A tapped row is only remembered in voxSensitivitySet; the
        // OK button alone copies it into the shared data and sends the basic configuration. Called
        // from the value area's click listener after its action-enabled and connection checks.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Create a builder to create a list (single selection).
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getContext().getText(R.string.vox_sensitivity).toString());

        // Back key and outside taps do not close the dialog. It ends only through OK or Cancel,
        // and both clear alertDialog.
        builder.setCancelable(false);

        //  Set to the VoxSensitivity the value that has been selected in the dialog
        builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The stored level changes only here, right before the write, so Cancel leaves the
                // shared data untouched. The steps run in a fixed order: progress bar,
                // input-stream check thread, receive type 9, then the basic-configuration request.
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Processing of model state update
                data.basicConfigurationVOXSensitivity = voxSensitivitySet;
                // Display the progress bar during data transfer
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Start InputStreamCheck Thread
                data.startThreadInputStreamCheck();
                // Set the receive flag and write data
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);

                // A button press dismisses an AlertDialog on its own, so only the reference needs
                // clearing here.
                alertDialog = null;
            }
        });
        builder.setNegativeButton(getContext().getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            // Display the pre-configured layout if you cancel
            public void onClick(DialogInterface dialog, int which) {
                // The previous level stays in the shared data. voxSensitivitySet is seeded again
                // the next time the dialog opens.
                dialog.cancel();
                alertDialog = null;
            }
        });

        // The number of choices comes from the sensitivity type the device reported. Each label is
        // built with a final argument of true, while the summary line in updateFragment passes
        // false for the same index.
        item = Sena50xUtilData.getVOXSensitivityStringCount(data.basicConfigurationVOXSensitivityType);
        strItem = new CharSequence[item];
        for(int i = 0; i < item; i++) {
            strItem[i] = Sena50xUtilData.getVOXSensitivityString(data.getContext(), data.basicConfigurationVOXSensitivityType, i, true);
        }

        // Sets a list of choices and the currently selected option.
        builder.setSingleChoiceItems(strItem, data.basicConfigurationVOXSensitivity, new DialogInterface.OnClickListener() {
            // i is the tapped row, which is also the level index used to build the labels, so it
            // is stored as is. voxSensitivitySet is seeded with the current level below, so
            // pressing OK without tapping a row writes the same level back.
            public void onClick(DialogInterface dialog, int i) {
                // Keep the option that is the dialog
                voxSensitivitySet = i;
            }
        });

        // Only set the VOX Sensitivity to the default
        voxSensitivitySet = data.basicConfigurationVOXSensitivity;

        // Generate a dialog box
        alertDialog = builder.create();
        // Kept in alertDialog so that closeAlertDialog can cancel it if the connection drops while
        // it is open.
        alertDialog.show();

    }

    /**
     * Preference file read process
     * What has been read is saved in the expansion state information of the help area
     */
    public void readPreferences() {
        // The file name is the app-name string, then the phone string, then "Settings", in private
        // mode. savePreferences builds the same name, so the two must change together. Missing
        // keys read as false, so on a first run every help panel shows collapsed.
        SharedPreferences preferences = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.phone).toString() + "Settings", Context.MODE_PRIVATE);
        this.voxSensitivityHelpExpanded = preferences.getBoolean(KEY_VOX_SENSITIVITY_HELP_EXPANDED, false);
        this.voxPhoneHelpExpanded = preferences.getBoolean(KEY_VOX_PHONE_HELP_EXPANDED, false);
        this.hdVoiceHelpExpanded = preferences.getBoolean(KEY_HD_VOICE_HELP_EXPANDED, false);
        this.sidetoneHelpExpanded = preferences.getBoolean(KEY_SIDETONE_HELP_EXPANDED, false);
    }

    /**
     * Preference file saved process
     * The expansion state info help area is saved
     */
    public void savePreferences() {
        SharedPreferences preferences = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + getContext().getText(R.string.phone).toString() + "Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // clear() drops any other key in the file before the four flags are put, so after a save
        // the file holds only these. commit() writes synchronously, so the flags are stored before
        // the view is torn down.
        editor.clear();
        editor.putBoolean(KEY_VOX_SENSITIVITY_HELP_EXPANDED, this.voxSensitivityHelpExpanded);
        editor.putBoolean(KEY_VOX_PHONE_HELP_EXPANDED, this.voxPhoneHelpExpanded);
        editor.putBoolean(KEY_HD_VOICE_HELP_EXPANDED, this.hdVoiceHelpExpanded);
        editor.putBoolean(KEY_SIDETONE_HELP_EXPANDED, this.sidetoneHelpExpanded);
        editor.commit();
    }

    /**
     * Process Rearrange fragment
     * @param viewWidth: Screen view area horizontal size
     * @param viewHeight: Screen view area vertical height
     */
    public void rearrangeFragment(int viewWidth, int viewHeight) {

        // Scales header, row and divider heights to the screen height. It runs on every global
        // layout pass and once directly from onResume. Any exception, for example from a view
        // field that is already null, is caught and ignored, and the sizing stops at that point.
        try {

            // Operation in the same state does not be used
            if(viewHeight <= 0) return;
            // Layout passes repeat often. Comparing with the stored height skips the work unless
            // the height changed, and a height of 0 before the first layout is ignored.
            // onCreateView resets the stored size to 0, so a newly inflated view is sized once its
            // first nonzero height arrives.
            if(viewHeight == this.viewHeight) return;

            // Update the value that has been restored parameters
            this.viewWidth = viewWidth;
            // The ScrollView's own size is stored for the comparison above, even when the height
            // used for scaling is replaced just below.
            this.viewHeight = viewHeight;

            // If you have not been initialized and returns
            if(viewHeight <= 0) return;

            /* Simulate the actual size of the screen, using the value obtained from the phone Fragment */
            if(Sena50xUtilData.getData().getMode() == Sena50xUtilData.MODE_PHONE) {
                // In phone mode, the height measured by the main phone fragment replaces the
                // ScrollView height whenever it is positive, so the rows use that screen's scale.
                // Otherwise the ScrollView height is used.
                if(FragmentMainPhone.getFragment() != null) {
                    int wkViewHeight = FragmentMainPhone.getFragment().getViewHeight();
                    // If the value of the phone Fragment is being acquired
                    if(wkViewHeight > 0) {

                        viewHeight = wkViewHeight;

                    }
                }
            }

            // size setting (relative to a reference height of 1022)
            int headerHeight    = 60 * viewHeight / 1022;
            // Sizes are scaled from a 1022-pixel reference height, multiplying before dividing to
            // keep integer precision. A height of 2044 gives header 120, divider 4, row 176; a
            // height of 1022 gives 60, 2 and 88. Dividers round down to 0 for any height below 511
            // (2 × 510 = 1020, and 1020 / 1022 = 0).
            int dividerHeight   = 2 * viewHeight / 1022;
            int itemHeight      = 88 * viewHeight / 1022;

            // Phone
            ViewGroup.LayoutParams llp = llPhone.getLayoutParams();
            // The height is changed on the view's existing layout params, which are then set back
            // so the view lays out again. That layout pass fires the global-layout listener once
            // more, and it stops at the equal-height check.
            llp.height = headerHeight;
            llPhone.setLayoutParams(llp);

            // Volume
            llp = llVolume.getLayoutParams();
            // The volume header takes the header height, not the row height.
            llp.height = headerHeight;
            llVolume.setLayoutParams(llp);

            // Vox Sensitivity
            llp = llVOXSensitivity.getLayoutParams();
            llp.height = itemHeight;
            llVOXSensitivity.setLayoutParams(llp);

            // Vox Phone
            llp = llVOXPhone.getLayoutParams();
            llp.height = itemHeight;
            llVOXPhone.setLayoutParams(llp);

            // Hd Voice
            llp = llHDVoice.getLayoutParams();
            llp.height = itemHeight;
            llHDVoice.setLayoutParams(llp);

            // Sidetone
            llp = llSidetone.getLayoutParams();
            llp.height = itemHeight;
            llSidetone.setLayoutParams(llp);

            // Volume Item
            llp = llVolumeItem.getLayoutParams();
            llp.height = itemHeight;
            // The volume slider row gets the same height as the setting rows.
            llVolumeItem.setLayoutParams(llp);

            // Vox Sensitivity Divider
            llp = llVOXSensitivityDivider.getLayoutParams();
            llp.height = dividerHeight;
            llVOXSensitivityDivider.setLayoutParams(llp);

            // Vox Sensitivity Help Divider
            llp = llVOXSensitivityHelpDivider.getLayoutParams();
            llp.height = dividerHeight;
            llVOXSensitivityHelpDivider.setLayoutParams(llp);

            // Vox Phone Divider
            llp = llVOXPhoneDivider.getLayoutParams();
            llp.height = dividerHeight;
            llVOXPhoneDivider.setLayoutParams(llp);

            // Vox Phone Help Divider
            llp = llVOXPhoneHelpDivider.getLayoutParams();
            llp.height = dividerHeight;
            llVOXPhoneHelpDivider.setLayoutParams(llp);

            // Hd Voice Divider
            llp = llHDVoiceDivider.getLayoutParams();
            llp.height = dividerHeight;
            llHDVoiceDivider.setLayoutParams(llp);

            // Hd Voice Help Divider
            llp = llHDVoiceHelpDivider.getLayoutParams();
            llp.height = dividerHeight;
            llHDVoiceHelpDivider.setLayoutParams(llp);

            // Sidetone Help Divider
            llp = llSidetoneHelpDivider.getLayoutParams();
            llp.height = dividerHeight;
            // Sidetone has only its help divider to resize, since it has no row divider.
            llSidetoneHelpDivider.setLayoutParams(llp);

            // Volume Divider
            llp = llVolumeDivider.getLayoutParams();
            llp.height = dividerHeight;
            llVolumeDivider.setLayoutParams(llp);

            // Volume Help Divider
            llp = llVolumeHelpDivider.getLayoutParams();
            llp.height = dividerHeight;
            llVolumeHelpDivider.setLayoutParams(llp);

        } catch (Exception e) {}

    }

    /**
     * Method to get the maximum value of the volume
     * @return Volume maximum value
     */
    public static int getVolumeMax() {

        int result;

        // Static, so progressVolume can call it without an instance. Returns the phone maximum, or
        // the earbud maximum when the general status earbud field equals exactly 1. Any other
        // value, such as 0 or 2, keeps the phone maximum.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Get the maximum value
        result = data.maxVolumePhone;
        if(data.generalStatusEarbud == 1) {
            result = data.maxVolumePhoneEarbud;
        }

        return result;

    }

    /**
     * Change a value of the volume
     * @param progress: Volume value / -1 = Write processing
     */
    public static void progressVolume(int progress) {

        // Called with the slider position while dragging and with -1 on release. During a drag it
        // stores the clamped value and sends it only on every 30th callback, which limits writes
        // to the device. The release call sends the last value unless that same callback already
        // sent it. Nothing happens while actions are disabled or no device is connected.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Only act when actions are enabled
        if(!data.getActionEnabled()) return;

        // An empty device string means no connection. Nothing is stored or sent, so volumeCurrent
        // keeps its previous value.
        if(data.bluetoothDevice.isEmpty()) return;

        // Write processing
        if(progress < 0) {

            // Write process is not performed when a temporary value

            if(volumeSeekBarSet == false) {
                // Set the value to write
                data.volumePhone = volumeCurrent;
                // Display the progress bar during data transfer
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Start InputStreamCheck Thread
                data.startThreadInputStreamCheck();
                // Set the receive flag and write data
                data.setDataReceiveType(201);
                // Uses receive type 201, unlike the 9 used for basic configuration. Example: a
                // drag with 45 callbacks writes at callback 30 (flag true), callbacks 31 to 45 set
                // the flag false, and release writes the value from callback 45. With exactly 30
                // callbacks the flag is still true at release and nothing more is sent. A tap with
                // no change reaches here with the flag false from onStartTrackingTouch and writes
                // volumeCurrent.
                data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
            }

        } else {
            // Update the current value and clamp it to the valid range
            volumeCurrent = progress;
            // The value is clamped to the maximum for the current output, earbud or phone.
            // Example: with a maximum of 15, a progress of 20 is stored and sent as 15.
            int volumeMax = getVolumeMax();
            if (volumeCurrent < 0){
                volumeCurrent = 0;
            } else if (volumeCurrent > volumeMax) {
                volumeCurrent = volumeMax;
            }
            // Write only on every PHONE_VOLUME_SEEK_BAR_SKIP_COUNT-th callback
            if((volumeSeekBarCount % PHONE_VOLUME_SEEK_BAR_SKIP_COUNT) == 0) {
                // Marks that this callback's value was sent. The else branch clears the mark on
                // the next callback that does not write, so release then sends the newer value.
                volumeSeekBarSet = true;
                // Set the value to write
                data.volumePhone = volumeCurrent;
                // Display the progress bar during data transfer
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Start InputStreamCheck Thread
                data.startThreadInputStreamCheck();
                // Set the receive flag and write data
                data.setDataReceiveType(201);
                data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
            }  else {
                volumeSeekBarSet = false;
            }

        }
    }

    /**
     * Refresh View Update
     */
    @Override
    public void updateFragment() {

        // Repaints the whole screen from the shared data: theme resources, enabled state, help
        // panels, setting values and slider. Called on resume, after each help toggle and after
        // the slider is released.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // If the session is not established, leave this screen
        if(data.bluetoothDevice.isEmpty()) {
            // When the connection is gone, any open sensitivity dialog is closed. If this screen
            // is the active mode and the activity is not paused, the activity switches to the
            // settings options screen. Painting still continues below, with the controls disabled.
            closeAlertDialog();
            if(data.getMode() == Sena50xUtilData.MODE_DEVICE_SETTINGS_PHONE) {
                if(!MainActivity.paused) {
                    InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                    activity.switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
                }
            }
        }

        // The whole repaint sits in one try block. An exception, for example from a null view
        // after onDestroyView, ends it silently, with only the earlier steps applied.
        try {

            /* Activity on the title bar to update */
            ((MainActivity)getActivity()).updateTitle();

            int scrollViewBackground;

            int stickyBackground;
            int stickyBackgroundColor;
            int stickyIcon;
            int stickyTextColor;

            int itemBackground;
            int tvItemColor;
            int tvSettings;
            int ivInfo;
            int ivNext;
            int ivOnOffSwitch;

            int ivVolume0;
            int ivVolume100;
            int sbSeekBar;
            int sbSeekBarThum;

            int divider;
            int tvHelp;

            // Day Theme
            if(data.isDarkModeDay()) {
                // isDarkModeDay() returning true selects the plain resources, false the dm_
                // variants. Both branches assign every variable, which Java's definite-assignment
                // rule requires before the uses below.
                scrollViewBackground        = R.drawable.background_container_rounded;

                stickyBackground            = R.drawable.background_list_header_rounded;
                stickyBackgroundColor       = R.color.background_list_header;
                stickyIcon                  = R.drawable.ic_header_phone;
                stickyTextColor             = R.color.text_list_header;

                itemBackground              = R.drawable.selector_background_dashboard_device_menu;
                tvItemColor                 = R.color.selector_text_list_item;
                tvSettings                  = R.color.selector_text_settings_value;
                ivInfo                      = R.drawable.selector_info_button;
                ivNext                      = R.drawable.selector_next_button;
                ivOnOffSwitch               = R.drawable.selector_on_off_switch;

                ivVolume0                   = R.drawable.volume0;
                ivVolume100                 = R.drawable.volume100;
                sbSeekBar                   = R.drawable.seek_bar;
                sbSeekBarThum               = R.drawable.seek_bar_thumb;

                divider                     = R.color.divider_settings;
                tvHelp                      = R.color.text_settings_help;
            } else {
                // The same resource roles as the branch above, taken from the dm_ variants.
                scrollViewBackground        = R.drawable.dm_background_container_rounded;

                stickyBackground            = R.drawable.dm_background_list_header_rounded;
                stickyBackgroundColor       = R.color.dm_background_list_header;
                stickyIcon                  = R.drawable.dm_ic_header_phone;
                stickyTextColor             = R.color.dm_text_list_header;

                itemBackground              = R.drawable.dm_selector_background_dashboard_device_menu;
                tvItemColor                 = R.color.dm_selector_text_list_item;
                tvSettings                  = R.color.dm_selector_text_settings_value;
                ivInfo                      = R.drawable.dm_selector_info_button;
                ivNext                      = R.drawable.dm_selector_next_button;
                ivOnOffSwitch               = R.drawable.dm_selector_on_off_switch;

                ivVolume0                   = R.drawable.dm_volume0;
                ivVolume100                 = R.drawable.dm_volume100;
                sbSeekBar                   = R.drawable.dm_seek_bar;
                sbSeekBarThum               = R.drawable.dm_seek_bar_thumb;

                divider                     = R.color.dm_divider_settings;
                tvHelp                      = R.color.dm_text_settings_help;
            }

            // ScrollView
            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), scrollViewBackground, null));

            // Phone (Header)
            llPhone.setBackground(ResourcesCompat.getDrawable(getResources(), stickyBackground, null));
            ivPhone.setImageDrawable(ResourcesCompat.getDrawable(getResources(), stickyIcon, null));
            tvPhone.setTextColor(ResourcesCompat.getColor(getResources(), stickyTextColor, null));

            // Volume (Header)
            llVolume.setBackgroundColor(ResourcesCompat.getColor(getResources(), stickyBackgroundColor, null));
            // The volume header gets a flat background color, while the phone header gets a
            // rounded drawable.
            tvVolume.setTextColor(ResourcesCompat.getColor(getResources(), stickyTextColor, null));

            // Vox Sensitivity Item
            llVOXSensitivityItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackground, null));
            // Row titles and values use color state lists, so pressed or disabled states change
            // their color. Help text and dividers use single colors.
            tvVOXSensitivityTitle.setTextColor(getResources().getColorStateList(tvItemColor, null));
            ivVOXSensitivityInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivInfo, null));
            tvVOXSensitivity.setTextColor(getResources().getColorStateList(tvSettings, null));
            ivVOXSensitivityNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivNext, null));

            // Vox  Item
            llVOXPhoneItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackground, null));
            tvVOXPhoneTitle.setTextColor(getResources().getColorStateList(tvItemColor, null));
            ivVOXPhoneInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivInfo, null));
            // The switch image is a selector drawable. Its on or off look comes from setSelected
            // further down.
            ivVOXPhoneSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivOnOffSwitch, null));

            // Hd Voice Item
            llHDVoiceItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackground, null));
            tvHDVoiceTitle.setTextColor(getResources().getColorStateList(tvItemColor, null));
            ivHDVoiceInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivInfo, null));
            ivHDVoiceSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivOnOffSwitch, null));

            // Sidetone Item
            llSidetoneItem.setBackground(ResourcesCompat.getDrawable(getResources(), itemBackground, null));
            tvSidetoneTitle.setTextColor(getResources().getColorStateList(tvItemColor, null));
            ivSidetoneInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivInfo, null));
            ivSidetoneSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivOnOffSwitch, null));

            // Volume Item
            ivVolumeItemMin.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivVolume0, null));
            ivVolumeItemMax.setImageDrawable(ResourcesCompat.getDrawable(getResources(), ivVolume100, null));
            sbVolume.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), sbSeekBar, null));
            sbVolume.setThumb(ResourcesCompat.getDrawable(getResources(), sbSeekBarThum, null));

            // Vox sensitivity divider
            tvVOXSensitivityDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            // Vox sensitivity help
            tvVOXSensitivityHelp.setTextColor(ResourcesCompat.getColor(getResources(), tvHelp, null));
            // Vox sensitivity help divider
            tvVOXSensitivityHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            // Vox Phone divider
            tvVOXPhoneDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));
            // Vox Phone help
            tvVOXPhoneHelp.setTextColor(ResourcesCompat.getColor(getResources(), tvHelp, null));
            // Vox Phone help divider
            tvVOXPhoneHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            // Hd Voice divider
            tvHDVoiceDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));
            // Hd Voice help
            tvHDVoiceHelp.setTextColor(ResourcesCompat.getColor(getResources(), tvHelp, null));
            // Hd Voice help divider
            tvHDVoiceHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            // SidetoneHelp help
            tvSidetoneHelp.setTextColor(ResourcesCompat.getColor(getResources(), tvHelp, null));
            // Sidetone help divider
            tvSidetoneHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            // Volume divider
            tvVolumeDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));
            // Volume help
            tvVolumeHelp.setTextColor(ResourcesCompat.getColor(getResources(), tvHelp, null));
            // Volume help divider
            tvVolumeHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            boolean flag;

            // If not connected bluetoothDevice
            if(data.bluetoothDevice.isEmpty()) {

                // Disabled
                llVOXSensitivityItem.setEnabled(false);
                // With no connection every control is disabled. Each click listener also checks
                // the connection itself, so a tap that still reaches a view does nothing.
                llVOXSensitivityValue.setEnabled(false);
                llVOXPhoneItem.setEnabled(false);
                llVOXPhoneSwitch.setEnabled(false);
                llHDVoiceItem.setEnabled(false);
                llHDVoiceSwitch.setEnabled(false);
                llSidetoneItem.setEnabled(false);
                llSidetoneSwitch.setEnabled(false);
                sbVolume.setEnabled(false);

            } else {

                // valid
                llVOXSensitivityItem.setEnabled(true);
                llVOXSensitivityValue.setEnabled(true);
                llVOXPhoneItem.setEnabled(true);
                llVOXPhoneSwitch.setEnabled(true);
                llHDVoiceItem.setEnabled(true);
                llHDVoiceSwitch.setEnabled(true);
                llSidetoneItem.setEnabled(true);
                llSidetoneSwitch.setEnabled(true);
                sbVolume.setEnabled(true);

            }

            // Display or non-display voxSensitivityHelpExpanded
            if(this.voxSensitivityHelpExpanded) {
                // GONE removes the panel from layout, so the list closes up rather than leaving a
                // gap.
                llVOXSensitivityHelp.setVisibility(View.VISIBLE);
                llVOXSensitivityHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llVOXSensitivityHelp.setVisibility(View.GONE);
                llVOXSensitivityHelpDivider.setVisibility(View.GONE);
            }

            // Display or non-display voxPhoneHelpExpanded
            if(this.voxPhoneHelpExpanded) {
                llVOXPhoneHelp.setVisibility(View.VISIBLE);
                llVOXPhoneHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llVOXPhoneHelp.setVisibility(View.GONE);
                llVOXPhoneHelpDivider.setVisibility(View.GONE);
            }

            // Display or non-display hdVoiceHelpExpanded
            if(this.hdVoiceHelpExpanded) {
                llHDVoiceHelp.setVisibility(View.VISIBLE);
                llHDVoiceHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llHDVoiceHelp.setVisibility(View.GONE);
                llHDVoiceHelpDivider.setVisibility(View.GONE);
            }

            // Display or non-display sidetoneHelpExpanded
            if(this.sidetoneHelpExpanded) {
                llSidetoneHelp.setVisibility(View.VISIBLE);
                llSidetoneHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llSidetoneHelp.setVisibility(View.GONE);
                llSidetoneHelpDivider.setVisibility(View.GONE);
            }

            // VoxSensitivity
            tvVOXSensitivity.setText(Sena50xUtilData.getVOXSensitivityString(data.getContext(), data.basicConfigurationVOXSensitivityType, data.basicConfigurationVOXSensitivity, false));

            // VoxPhoneSwitch
            flag = (data.basicConfigurationPhoneVOX != 0);
            // Any nonzero value counts as on. The switch listeners store 1 for on and 0 for off.
            ivVOXPhoneSwitch.setSelected(flag);

            // HdVoiceSwitch
            flag = (data.basicConfigurationHDVoice != 0);
            ivHDVoiceSwitch.setSelected(flag);

            // SidetoneSwitch
            flag = (data.basicConfigurationSidetone != 0);
            ivSidetoneSwitch.setSelected(flag);

            // Volume seekbar
            sbVolume.setMax(getVolumeMax());
            // The max is set before the progress because SeekBar clamps progress to its current
            // max. The value comes from the static volumeCurrent, which holds the last value the
            // slider stored.
            sbVolume.setProgress(volumeCurrent);

            data.isThis50R();

        } catch (Exception e) {}

    }

    /**
     * Creates the view of this fragment
     * @param inflater: Object to load the Layout
     * @param container: Root ViewGroup
     * @param savedInstanceState: Save the status of the View
     * @return View object containing the UI for this Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /* Initialization
         * */

        // Screen view area size initialization
        this.viewWidth = 0;
        // Zeroed so that rearrangeFragment's same-height check does not skip sizing the newly
        // inflated views.
        this.viewHeight = 0;

        /* Set the initial navigation flow flag (does not apply the navigation flow) */
        Sena50xUtilData.getData().setFromIntro(false);

        // Inflate the layout for this fragment
        /* Load the UI layout contained in the fragment */
        this.scrollView = (ScrollView) inflater.inflate(R.layout.fragment_phone_settings, container, false);

        /* Generate the View
         *   > Set a listener object for the generated view
         *         > Acquisition
         *               > Read previously saved preferences
         * */

        // Phone (Header)
        this.llPhone    = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_phone);
        // Each lookup expects the layout to hold a view with that id and type. A missing id leaves
        // the field null, and a different type throws ClassCastException here.
        this.ivPhone    = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_phone);
        this.tvPhone    = (TextView) scrollView.findViewById(R.id.tv_phone_settings_phone);

        //  Vox Sensitivity Item
        this.llVOXSensitivity           = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_sensitivity);
        this.llVOXSensitivityItem       = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_sensitivity_item);
        this.rlVOXSensitivityItem       = (RelativeLayout) scrollView.findViewById(R.id.rl_phone_settings_vox_sensitivity_item);
        this.tvVOXSensitivityTitle      = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_sensitivity_title);
        this.ivVOXSensitivityInfo       = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_vox_sensitivity_info);
        this.llVOXSensitivityValue      = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_sensitivity_value);
        this.tvVOXSensitivity           = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_sensitivity);
        this.ivVOXSensitivityNext       = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_vox_sensitivity_next);
        this.llVOXSensitivityDivider    = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_sensitivity_divider);
        this.tvVOXSensitivityDivider    = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_sensitivity_divider);
        this.llVOXSensitivityHelp       = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_sensitivity_help);
        this.tvVOXSensitivityHelp       = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_sensitivity_help);
        this.llVOXSensitivityHelpDivider    = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_sensitivity_help_divider);
        this.tvVOXSensitivityHelpDivider    = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_sensitivity_help_divider);

        // Vox Phone Item
        this.llVOXPhone         = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_phone);
        this.llVOXPhoneItem     = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_phone_item);
        this.rlVOXPhoneItem     = (RelativeLayout) scrollView.findViewById(R.id.rl_phone_settings_vox_phone_item);
        this.tvVOXPhoneTitle    = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_phone_title);
        this.ivVOXPhoneInfo     = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_vox_phone_info);
        this.llVOXPhoneSwitch   = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_phone_switch);
        this.ivVOXPhoneSwitch   = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_vox_phone_switch);
        this.llVOXPhoneDivider  = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_phone_divider);
        this.tvVOXPhoneDivider  = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_phone_divider);
        this.llVOXPhoneHelp     = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_phone_help);
        this.tvVOXPhoneHelp     = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_phone_help);
        this.llVOXPhoneHelpDivider  = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_vox_phone_help_divider);
        this.tvVOXPhoneHelpDivider  = (TextView) scrollView.findViewById(R.id.tv_phone_settings_vox_phone_help_divider);

        //  Hd voice Item
        this.llHDVoice          = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_hd_voice);
        this.llHDVoiceItem      = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_hd_voice_item);
        this.rlHDVoiceItem      = (RelativeLayout) scrollView.findViewById(R.id.rl_phone_settings_hd_voice_item);
        this.tvHDVoiceTitle     = (TextView) scrollView.findViewById(R.id.tv_phone_settings_hd_voice_title);
        this.ivHDVoiceInfo      = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_hd_voice_info);
        this.llHDVoiceSwitch    = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_hd_voice_switch);
        this.ivHDVoiceSwitch    = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_hd_voice_switch);
        this.llHDVoiceDivider   = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_hd_voice_divider);
        this.tvHDVoiceDivider   = (TextView) scrollView.findViewById(R.id.tv_phone_settings_hd_voice_divider);
        this.llHDVoiceHelp      = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_hd_voice_help);
        this.tvHDVoiceHelp      = (TextView) scrollView.findViewById(R.id.tv_phone_settings_hd_voice_help);
        this.llHDVoiceHelpDivider   = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_hd_voice_help_divider);
        this.tvHDVoiceHelpDivider   = (TextView) scrollView.findViewById(R.id.tv_phone_settings_hd_voice_help_divider);

        // Sidetone Item
        this.llSidetone         = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_sidetone);
        this.llSidetoneItem     = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_sidetone_item);
        this.rlSidetoneItem     = (RelativeLayout) scrollView.findViewById(R.id.rl_phone_settings_sidetone_item);
        this.tvSidetoneTitle    = (TextView) scrollView.findViewById(R.id.tv_phone_settings_sidetone_title);
        this.ivSidetoneInfo     = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_sidetone_info);
        this.llSidetoneSwitch   = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_sidetone_switch);
        this.ivSidetoneSwitch   = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_sidetone_switch);
        this.llSidetoneHelpDivider  = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_sidetone_help_divider);
        this.tvSidetoneHelpDivider  = (TextView) scrollView.findViewById(R.id.tv_phone_settings_sidetone_help_divider);
        this.llSidetoneHelp     = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_sidetone_help);
        this.tvSidetoneHelp     = (TextView) scrollView.findViewById(R.id.tv_phone_settings_sidetone_help);

        // Volume (Header)
        this.llVolume   = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_volume);
        this.tvVolume   = (TextView) scrollView.findViewById(R.id.tv_phone_settings_volume);

        // Volume Item
        this.llVolumeItem       = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_volume_item);
        this.ivVolumeItemMin    = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_volume_item_min);
        this.sbVolume           = (SeekBar) scrollView.findViewById(R.id.sb_phone_settings_volume_item);
        this.ivVolumeItemMax    = (ImageView) scrollView.findViewById(R.id.iv_phone_settings_volume_item_max);
        this.llVolumeDivider    = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_volume_divider);
        this.tvVolumeDivider    = (TextView) scrollView.findViewById(R.id.tv_phone_settings_volume_divider);
        this.llVolumeHelp       = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_volume_help);
        this.tvVolumeHelp       = (TextView) scrollView.findViewById(R.id.tv_phone_settings_volume_help);
        this.llVolumeHelpDivider    = (LinearLayout) scrollView.findViewById(R.id.ll_phone_settings_volume_help_divider);
        this.tvVolumeHelpDivider    = (TextView) scrollView.findViewById(R.id.tv_phone_settings_volume_help_divider);

        // Vox Sensitivity Item
        this.llVOXSensitivityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the row toggles its help panel and repaints. Like every listener here,
                // it does nothing while actions are disabled or no device is connected. The new
                // flag is saved only in onDestroyView.
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                voxSensitivityHelpExpanded = !voxSensitivityHelpExpanded;
                updateFragment();

            }
        });

        // Vox Sensitivity Value
        this.llVOXSensitivityValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                // Opens the sensitivity list. The new level is sent only when the dialog's OK
                // button is pressed.
                openVOXSensitivityDialog();

            }
        });

        // Vox Phone Item
        this.llVOXPhoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                voxPhoneHelpExpanded = !voxPhoneHelpExpanded;
                updateFragment();

            }
        });

        // Vox Phone Switch
        this.llVOXPhoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                // Flips the stored value between 0 and 1 and sends it at once; any nonzero value
                // becomes 0. The switch image is not changed here, so it shows the new state only
                // on a later updateFragment.
                if(data.basicConfigurationPhoneVOX == 0) {
                    data.basicConfigurationPhoneVOX = 1;
                } else {
                    data.basicConfigurationPhoneVOX = 0;
                }
                // Display the progress bar during data transfer
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Start InputStreamCheck Thread
                data.startThreadInputStreamCheck();
                // Set the receive flag and write data
                data.setDataReceiveType(9);
                // Same order as the dialog's OK handler: progress bar, input-stream check thread,
                // receive type 9, write.
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);

            }
        });

        // Hd Voice Item
        this.llHDVoiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                hdVoiceHelpExpanded = !hdVoiceHelpExpanded;
                updateFragment();

            }
        });

        // Hd voice Switch
        this.llHDVoiceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                // The base message is always shown. The extra note is appended, on a new line,
                // only when HD voice is turned on.
                String message = data.getContext().getResources().getString(R.string.setting_message_hd_voice);

                if(data.basicConfigurationHDVoice == 0) {
                    data.basicConfigurationHDVoice = 1;
                    // if on, Show note
                    message += "\n" + data.getContext().getResources().getString(R.string.setting_message_note_hd_voice);
                } else {
                    data.basicConfigurationHDVoice = 0;
                }

                // Display the progress bar during data transfer
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Start InputStreamCheck Thread
                data.startThreadInputStreamCheck();
                // Set the receive flag and write data
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);

                // Show Message
                InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                // The host activity must implement InterfaceForActivity. The message dialog opens
                // right after the write starts, with null passed for the other two arguments.
                activity.openDialog(null, message, null);

            }
        });

        // Sidetone Item
        this.llSidetoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                sidetoneHelpExpanded = !sidetoneHelpExpanded;
                updateFragment();

            }
        });

        // Sidetone Switch
        this.llSidetoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Only act when actions are enabled
                if(!data.getActionEnabled()) return;

                // If not connected bluetoothDevice
                if(data.bluetoothDevice.isEmpty()) return;

                // Same flip-and-send pattern as the VOX phone switch, applied to the sidetone
                // value.
                if(data.basicConfigurationSidetone == 0) {
                    data.basicConfigurationSidetone = 1;
                } else {
                    data.basicConfigurationSidetone = 0;
                }
                // Display the progress bar during data transfer
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Start InputStreamCheck Thread
                data.startThreadInputStreamCheck();
                // Set the receive flag and write data
                data.setDataReceiveType(9);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);

            }
        });

        // Volume seekbar
        this.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user touches count. setProgress in updateFragment also fires this callback,
                // with fromUser false, and that must not send a write.
                if(fromUser) {
                    volumeSeekBarCount++;
                    progressVolume(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Initialize the parameters to scrolls start
                volumeSeekBarSet = false;
                // Resetting here makes the first drag callback count 1, so the first write comes
                // on callback 30 rather than on the first move.
                volumeSeekBarCount = 0;
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Set the value when you release
                progressVolume(-1);
                // Release sends the final value if needed, then repaints so that the slider shows
                // volumeCurrent.
                updateFragment();
            }
        });

        /* Content of the preference file is set to the value
        */
        readPreferences();

        /* Read the current values of the Volume of Phone.
         */
        volumeCurrent = Sena50xUtilData.getData().volumePhone;
        // Seeds the slider value from the shared data each time the view is built, and
        // updateFragment in onResume then shows it. The help flags are read just before, after the
        // listeners are set and before the first repaint.
        return scrollView;

    }

    /**
     * Set the OnGlobalLayoutListener when the Fragment is displayed
     *   > Get the current value of the size of the display area
     *         > Processing size of each View to match the value obtained
     */
    @Override
    public void onResume() {
        // Removes the listener left from the previous resume first, so pausing and resuming does
        // not add another one to the same observer.
        this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
            this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int viewWidth = 0;
                    int viewHeight = 0;
                    // Width and height read 0 before the first layout, and rearrangeFragment
                    // ignores a height of 0.
                    try {
                        viewWidth = scrollView.getWidth();
                        viewHeight = scrollView.getHeight();
                    } catch (Exception e) {}
                    /* Process Rearrange fragment */
                    rearrangeFragment(viewWidth, viewHeight);
                }
            }
        );

        /* Rearrange fragment */
        rearrangeFragment(this.scrollView.getWidth(), this.scrollView.getHeight());

        // Update the current settings screen shows
        updateFragment();

        /* Do onResume () processing of the superclass */
        super.onResume();

    }

    /**
     * Saves the preferences and releases the views
     */
    @Override
    public void onDestroyView() {
        // The flags are saved while the fragment still has a context. Every view field is then set
        // to null, so this long-lived instance, which the static field keeps, does not hold the
        // destroyed view tree.
        super.onDestroyView();

        // Start the process to be saved in the preference file
        savePreferences();

        /* View object has been released */
        this.scrollView = null;

        // Phone (Header)
        this.llPhone    = null;
        this.ivPhone    = null;
        this.tvPhone    = null;

        // Vox Sensitivity Item
        this.llVOXSensitivity           = null;
        this.llVOXSensitivityItem       = null;
        this.rlVOXSensitivityItem       = null;
        this.tvVOXSensitivityTitle      = null;
        this.ivVOXSensitivityInfo       = null;
        this.llVOXSensitivityValue      = null;
        this.tvVOXSensitivity           = null;
        this.ivVOXSensitivityNext       = null;
        this.llVOXSensitivityDivider    = null;
        this.tvVOXSensitivityDivider    = null;
        this.llVOXSensitivityHelp       = null;
        this.tvVOXSensitivityHelp       = null;
        this.llVOXSensitivityHelpDivider        = null;
        this.tvVOXSensitivityHelpDivider        = null;

        // Vox Phone Item
        this.llVOXPhone         = null;
        this.llVOXPhoneItem     = null;
        this.rlVOXPhoneItem     = null;
        this.tvVOXPhoneTitle    = null;
        this.ivVOXPhoneInfo     = null;
        this.llVOXPhoneSwitch   = null;
        this.ivVOXPhoneSwitch   = null;
        this.llVOXPhoneDivider  = null;
        this.tvVOXPhoneDivider  = null;
        this.llVOXPhoneHelp     = null;
        this.tvVOXPhoneHelp     = null;
        this.llVOXPhoneHelpDivider      = null;
        this.tvVOXPhoneHelpDivider      = null;

        // Hd voice Item
        this.llHDVoice          = null;
        this.llHDVoiceItem      = null;
        this.rlHDVoiceItem      = null;
        this.tvHDVoiceTitle     = null;
        this.ivHDVoiceInfo      = null;
        this.llHDVoiceSwitch    = null;
        this.ivHDVoiceSwitch    = null;
        this.llHDVoiceDivider   = null;
        this.tvHDVoiceDivider   = null;
        this.llHDVoiceHelp      = null;
        this.tvHDVoiceHelp      = null;
        this.llHDVoiceHelpDivider       = null;
        this.tvHDVoiceHelpDivider       = null;

        // Sidetone Item
        this.llSidetone         = null;
        this.llSidetoneItem     = null;
        this.rlSidetoneItem     = null;
        this.tvSidetoneTitle    = null;
        this.ivSidetoneInfo     = null;
        this.llSidetoneSwitch   = null;
        this.ivSidetoneSwitch   = null;
        this.llSidetoneHelpDivider      = null;
        this.tvSidetoneHelpDivider      = null;
        this.llSidetoneHelp     = null;
        this.tvSidetoneHelp     = null;

        // Volume (Header)
        this.llVolume   = null;
        this.tvVolume   = null;

        // Volume Item
        this.llVolumeItem       = null;
        this.ivVolumeItemMin    = null;
        // From here on, updateFragment and rearrangeFragment would reach null views. Both catch
        // the resulting exception and stop.
        this.sbVolume           = null;
        this.ivVolumeItemMax    = null;
        this.llVolumeDivider    = null;
        this.tvVolumeDivider    = null;
        this.llVolumeHelp       = null;
        this.tvVolumeHelp       = null;
        this.llVolumeHelpDivider        = null;
        this.tvVolumeHelpDivider        = null;

    }

}
