/*
 * Drives the FM radio remote-control screen: it renders state held in the shared Sena50xUtilData
 * singleton and turns taps into device commands. updateFragment reads radio status,
 * control-command flags, current frequency and the ten-entry preset array, then themes, shows,
 * hides, enables and selects views; it runs on every onResume and is also callable through
 * InterfaceForFragment. Every command handler follows one sequence on the singleton: show the
 * progress bar, start the input-stream check, set a receive type, then write a SenaCommand. Preset
 * edits change data.fmRadioPresets in place before the write. One static instance is reused, with
 * its views bound in onCreateView and cleared in onDestroyView.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

// PURPOSE    : Remote control of `FM radio`.
////////////////////////////////////////////////////////////

public class FragmentFMRadioRemoteControl extends Fragment implements InterfaceForFragment
{
    // Output command for function `FM radio`.
    public static final int SEEK_UP                     = 0;
    /**
     * SEEK_UP and SEEK_DOWN are the two values the seek buttons store in fmRadioCommand before
     * writing REQUEST_CONTROL_SEEK_FMRADIO; they are plain ints, not an enum, so any int can land
     * in the same field.
     */
    public static final int SEEK_DOWN                   = 1;
    /**
     * Public static and shared by every caller: the seek buttons put SEEK_UP or SEEK_DOWN here,
     * and clickPreset puts the zero-based preset index (0 to 9) here before writing
     * REQUEST_CONTROL_TUNE_FMRADIO. Its value is set just before the write call that follows, so
     * it always reflects the most recent command sent from this screen.
     */
    public static  int       fmRadioCommand             = SEEK_UP;

    /**
     * Single static instance handed out by newInstance and returned by getFragment. It outlives
     * the view: onDestroyView clears the view fields but never this reference, so the same object,
     * with its indexPresetUpDown and presetUp values, is reused when the view is rebuilt.
     */
    private static FragmentFMRadioRemoteControl fragment = null;

    /**
     * Returns null until newInstance has been called once; callers elsewhere must check for null
     * before using the result.
     */
    public static FragmentFMRadioRemoteControl getFragment() { return fragment; }

    // If "fragment == null", create a new Fragment.
    public static FragmentFMRadioRemoteControl newInstance()
    {
        // Lazy creation: the first call builds the fragment and every later call returns that same
        // object, so repeated navigation never creates a second instance.
        if (fragment == null)
        {
            fragment = new FragmentFMRadioRemoteControl();
        }

        return fragment;
    }

    // Fragment UI components
    LinearLayout linearLayout;

    /**
     * View fields below are all bound by findViewById in onCreateView and set back to null in
     * onDestroyView; between those two calls they are null, and any method touching them then
     * throws unless it is inside the try block of updateFragment.
     */
    ImageView ivSwitch;
    ImageView ivFrequencySet;

    /**
     * Status row: tvStatus shows either the formatted current frequency or the in-progress text,
     * and the two seek arrows sit beside it. llStatus is shown only when the radio status is
     * non-zero.
     */
    LinearLayout llStatus;
    TextView     tvStatus;
    TextView     tvStatusFM;
    ImageView    ivSeekDown;
    ImageView    ivSeekUp;

    /**
     * Off panel, shown instead of llStatus and llOn when no device is connected or when the radio
     * status is 0.
     */
    LinearLayout llOff;
    ImageView    ivOff;
    TextView     tvOffContent;

    /**
     * Ten preset cells, indexed 0 to 9 in code. Each llPresetNN holds a label (tvPresetNN) and a
     * value (tvPresetNNContent); the selected state of llPresetNN marks the preset matching the
     * current frequency, and is what updateIndexPresetUpDown and the preset up/down click handler
     * read back.
     */
    LinearLayout llOn;
    LinearLayout llPreset01;
    TextView     tvPreset01;
    TextView     tvPreset01Content;
    LinearLayout llPreset02;
    TextView     tvPreset02;
    TextView     tvPreset02Content;
    LinearLayout llPreset03;
    TextView     tvPreset03;
    TextView     tvPreset03Content;
    LinearLayout llPreset04;
    TextView     tvPreset04;
    TextView     tvPreset04Content;
    LinearLayout llPreset05;
    TextView     tvPreset05;
    TextView     tvPreset05Content;
    LinearLayout llPreset06;
    TextView     tvPreset06;
    TextView     tvPreset06Content;
    LinearLayout llPreset07;
    TextView     tvPreset07;
    TextView     tvPreset07Content;
    LinearLayout llPreset08;
    TextView     tvPreset08;
    TextView     tvPreset08Content;
    LinearLayout llPreset09;
    TextView     tvPreset09;
    TextView     tvPreset09Content;
    LinearLayout llPreset10;
    TextView     tvPreset10;
    TextView     tvPreset10Content;

    /**
     * Horizontal and vertical dividers only change colour between day and dark themes; no logic
     * reads them.
     */
    TextView tvDivider00;
    TextView tvDivider01;
    TextView tvDivider02;
    TextView tvDivider03;
    TextView tvDivider04;
    TextView tvDivider05;

    TextView tvVerticalDivider01;
    TextView tvVerticalDivider02;
    TextView tvVerticalDivider03;
    TextView tvVerticalDivider04;
    TextView tvVerticalDivider05;

    /**
     * Bottom control bar: scan, preset store/clear, and volume. Their enabled and selected states
     * are set in updateFragment and read back by the preset store/clear click handler.
     */
    LinearLayout llControlsFMRadioScan;
    ImageView    ivControlsFMRadioScan;
    TextView     tvControlsFMRadioScan;
    LinearLayout llControlsPresetUpDown;
    ImageView    ivControlsPresetUpDown;
    LinearLayout llControlsVolume;
    ImageView    ivControlsVolume;

    // Dialog
    AlertDialog alertDialog;

    // Used for preset "UP" and "DOWN".
    int     indexPresetUpDown;
    /**
     * indexPresetUpDown is a zero-based preset position and presetUp picks the search direction
     * for updateIndexPresetUpDown; both are reset to 9 and true each time onCreateView runs, and
     * clickPreset also writes indexPresetUpDown.
     */
    boolean presetUp;

    ////////////////////////////////////////////////////////////
    // Close AlertDialog
    public void closeAlertDialog()
    {
        // Checking for null first makes repeated calls harmless; after cancel the reference is
        // dropped so a second call does nothing.
        if (alertDialog != null)
        {
            alertDialog.cancel();
            // Clearing the field lets the dialog be collected and marks that no dialog is open,
            // which is what the null check above relies on.
            alertDialog = null;
        }
    }

    ////////////////////////////////////////////////////////////
    // Handle click preset
    public void clickPreset(int index)
    {
        // Handles a tap on a preset cell: index is the zero-based position 0 to 9 passed by the
        // cell listeners, and is used directly into data.fmRadioPresets, so it must be within that
        // array.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Check if `app can do action`
        if (data.getActionEnabled() == false)
        {
            // getActionEnabled false blocks every user action on this screen; the same check opens
            // each click handler so nothing is written while it is false.
            return;
        }

        // Check current status
        boolean tunning = false;
        // The tune command is only offered when controlCommandTuneFMRadio equals exactly 1; any
        // other value leaves tunning false and the tap does nothing.
        if (data.controlCommandTuneFMRadio == 1)
        {
            tunning = true;
        }

        // Three conditions must all hold: status equals 1, tuning is allowed, and the tapped
        // preset holds a non-zero frequency. An empty preset (0) ignores the tap, since there is
        // nothing to tune to; editing it is done by long click instead.
        if ((data.fmRadioStatus == 1) && (tunning == true) && (data.fmRadioPresets[index] > 0))
        {
            // Remembering the tapped position gives updateIndexPresetUpDown its starting point for
            // the next up/down search.
            indexPresetUpDown = index;

            // Send preset command
            fmRadioCommand = index;
            // Same four-step order as every command here: progress bar shown, input-stream check
            // started, receive type set, then the write. The receive type is set before writeData
            // so it is already in place when the write goes out.
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                    data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
            // Started before the write so the check is already running when the device's reply
            // arrives.
            data.startThreadInputStreamCheck();
            // Receive type 209 is used only with REQUEST_CONTROL_TUNE_FMRADIO; the switch, seek
            // and scan handlers each pair their own command with a different value.
            data.setDataReceiveType(209);
            data.writeData(SenaCommand.REQUEST_CONTROL_TUNE_FMRADIO);
        }
    }

    ////////////////////////////////////////////////////////////
    // Handle long click preset
    public boolean longClickPreset(final int index)
    {
        // Handles a long press on a preset: stores the current frequency into that slot and writes
        // the whole preset configuration. It always returns true, so the long press is consumed
        // and the normal click listener does not also fire.
        final Sena50xUtilData data = Sena50xUtilData.getData();

        // Check if `app can do action`
        if (data.getActionEnabled() == false)
        {
            // Returning true even when actions are disabled still consumes the long press, so no
            // click follows it.
            return true;
        }

        // Check current status
        if ((data.fmRadioStatus == 1) || (data.fmRadioStatus == 5))
        {
            // Presets are changed only while status is 1 or 5. A current frequency of 0 or less
            // means there is nothing to store, so the method ends before any write.
            if (data.fmRadioCurrentFrequency <= 0)
            {
                return true;
            }
            else
            {
                // Update preset
                for (int i = 0; i < data.fmRadioPresets.length; i++)
                {
                    // One pass over all presets: the target slot receives the current frequency
                    // and every other slot holding that same frequency is cleared to 0, so the
                    // frequency ends up stored once. Example: presets [9810, 0, 10170, ...],
                    // current 10170, long press on index 1 gives [9810, 10170, 0, ...].
                    if (i == index)
                    {
                        data.fmRadioPresets[index] = data.fmRadioCurrentFrequency;
                    }
                    else
                    {
                        // Comparison uses the already-known current frequency, so the slot being
                        // written is never cleared; the i == index branch is taken first for it.
                        if (data.fmRadioPresets[i] == data.fmRadioCurrentFrequency)
                        {
                            data.fmRadioPresets[i] = 0;
                        }
                    }
                }
            }
        }

        // Send command to write FM radio preset
        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
        // Sent after the array has been edited, so REQUEST_CONFIGURATION_SET_FMRADIO carries the
        // updated preset list; receive type 18 is shared with the preset store/clear handler,
        // which writes the same command.
        data.startThreadInputStreamCheck();
        data.setDataReceiveType(18);
        data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_FMRADIO);

        // True tells Android the long click was handled; this value is also what the listeners in
        // onCreateView return.
        return true;
    }

    ////////////////////////////////////////////////////////////
    // Update preset up/down status
    public void updateIndexPresetUpDown ()
    {
        // Maps preset positions 0 to 9 to their cell views so the selected state, set by
        // updateFragment, can be checked by index.
        LinearLayout[] arrayLinearLayout = {llPreset01, llPreset02, llPreset03, llPreset04, llPreset05,
                                            llPreset06, llPreset07, llPreset08, llPreset09, llPreset10};

        // Get Sena 50x Utils data
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Searches for the selected preset cell starting at indexPresetUpDown and wrapping around,
        // then stores its position. If no cell is selected the index is left unchanged. It relies
        // on updateFragment having refreshed the selected states first.
        if (presetUp == true)
        {
            // Forward pass from the current index to the end. Example: index 9, only cell 2
            // selected; this pass checks 9 alone and finds nothing.
            for (int i = indexPresetUpDown; i < data.fmRadioPresets.length; i++)
            {
                if (arrayLinearLayout[i].isSelected() == true)
                {
                    indexPresetUpDown = i;
                    return;
                }
            }

            // Wrap-around pass from 0 up to just before the current index; continuing the example,
            // it checks 0 to 8 and stops at 2, so indexPresetUpDown becomes 2.
            for (int i = 0; i < indexPresetUpDown; i++)
            {
                if (arrayLinearLayout[i].isSelected() == true)
                {
                    indexPresetUpDown = i;
                    return;
                }
            }
        }
        else
        {
            // Backward pass from the current index down to 0. Example: index 3 with cell 7
            // selected finds nothing here.
            for (int i = indexPresetUpDown; i >= 0; i--)
            {
                if (arrayLinearLayout[i].isSelected() == true)
                {
                    indexPresetUpDown = i;
                    return;
                }
            }

            // Wrap-around pass from the last cell down to just after the current index; in the
            // example it checks 9 and 8, then stops at 7.
            for (int i = (data.fmRadioPresets.length - 1); i > indexPresetUpDown; i--)
            {
                if (arrayLinearLayout[i].isSelected() == true)
                {
                    indexPresetUpDown = i;
                    return;
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////
    // Update Fragment
    @Override
    public void updateFragment()
    {
        // Holds which theme was applied so the switch icon, chosen later in a separate branch,
        // matches it.
        boolean darkModeDay = true;

        // Update Fragment
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Check if `dataset is valid`
        if (data.bluetoothDevice.isEmpty() == true)
        {
            // With no connected device any open dialog is dismissed before the screen is redrawn
            // in its disabled state.
            closeAlertDialog();
        }

        // Everything below runs inside a try whose catch does nothing: if the view fields are null
        // (before onCreateView or after onDestroyView), or the host activity is missing or not a
        // MainActivity, the exception is swallowed and the method simply returns partway through.
        try
        {
            // Update MainActivity's toolbar
            ((MainActivity) getActivity()).updateTitle();

            // Choose resources by display mode.
            //  1) true  : Day resources are used.
            //  2) false : Dark mode resources are used.
            if (data.isDarkModeDay() == true)
            {
                // Day theme: each view receives the non-prefixed drawable or colour; the dark
                // branch below sets the same views in the same order with the dm_ resources, so a
                // view added to one branch needs its counterpart in the other.
                darkModeDay = true;

                // Drawables are looked up with a null theme, so the resources are taken as defined
                // without applying the activity theme.
                linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.background_container_rounded,
                        null));

                ivOff.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_fmradio_big,
                        null));

                // Off text and status text share one colour, while the FM label and preset labels
                // use text_sena.
                tvOffContent.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_setup_new_device_content,
                        null));
                tvStatus.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_setup_new_device_content,
                        null));
                tvStatusFM.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                ivSeekDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_fmradio_seek_down_button,
                        null));

                ivSeekUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_fmradio_seek_up_button,
                        null));

                // Preset backgrounds are selectors, so the selected state set later for the
                // matching preset is what visually highlights it.
                llPreset01.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset01.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                // Preset values use a colour state list rather than a single colour, so their
                // colour also follows the cell's enabled or selected state.
                tvPreset01Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset02.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset02.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset02Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset03.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset03.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset03Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset04.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset04.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset04Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset05.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset05.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset05Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset06.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset06.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset06Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset07.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset07.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset07Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset08.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset08.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset08Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset09.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset09.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset09Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                llPreset10.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_background_fmradio_preset,
                        null));
                tvPreset10.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.text_sena,
                        null));
                tvPreset10Content.setTextColor(getResources().getColorStateList(R.color.selector_text_settings_value,
                        null));

                // All eleven dividers get the same divider colour in this theme.
                tvDivider00.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvDivider03.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvDivider04.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvDivider05.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));

                tvVerticalDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvVerticalDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvVerticalDivider03.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvVerticalDivider04.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));
                tvVerticalDivider05.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.divider,
                        null));

                // The three control backgrounds differ (left rounded, centre, right rounded) so
                // they read as one segmented bar.
                llControlsFMRadioScan.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.background_control_left_rounded,
                        null));
                ivControlsFMRadioScan.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_fmradio_scan_button,
                        null));
                tvControlsFMRadioScan.setTextColor(getResources().getColorStateList(R.color.selector_text_remote_control_controls,
                        null));

                llControlsPresetUpDown.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.background_control_center,
                        null));
                ivControlsPresetUpDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_fmradio_preset_button,
                        null));

                llControlsVolume.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.background_control_right_rounded,
                        null));
                ivControlsVolume.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_volume_button,
                        null));

                // Frequency-set button icon is themed here but its visibility and enabled state
                // are decided later from the connection and radio status.
                ivFrequencySet.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.selector_fmradio_frequency_set_button,
                        null));
            }
            else
            {
                // Dark theme mirrors the day branch view for view, using dm_ resources.
                darkModeDay = false;

                // Container background is swapped first, matching the order of the day branch.
                linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_background_container_rounded,
                        null));

                ivOff.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_ic_fmradio_big,
                        null));

                tvOffContent.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_setup_new_device_content,
                        null));
                tvStatus.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_setup_new_device_content,
                        null));
                tvStatusFM.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                ivSeekDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_fmradio_seek_down_button,
                        null));

                ivSeekUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_fmradio_seek_up_button,
                        null));

                // Dark preset selectors keep the same selected-state highlighting as the day ones.
                llPreset01.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset01.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset01Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset02.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset02.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset02Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset03.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset03.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset03Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset04.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset04.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset04Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset05.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset05.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset05Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset06.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset06.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset06Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset07.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset07.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset07Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset08.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset08.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset08Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset09.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset09.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset09Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                llPreset10.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_background_fmradio_preset,
                        null));
                tvPreset10.setTextColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_text_sena,
                        null));
                tvPreset10Content.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_settings_value,
                        null));

                tvDivider00.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvDivider03.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvDivider04.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvDivider05.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));

                tvVerticalDivider01.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvVerticalDivider02.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvVerticalDivider03.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvVerticalDivider04.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));
                tvVerticalDivider05.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.dm_divider,
                        null));

                llControlsFMRadioScan.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_background_control_left_rounded,
                        null));
                ivControlsFMRadioScan.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_fmradio_scan_button,
                        null));
                tvControlsFMRadioScan.setTextColor(getResources().getColorStateList(R.color.dm_selector_text_remote_control_controls,
                        null));

                llControlsPresetUpDown.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_background_control_center,
                        null));
                ivControlsPresetUpDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_fmradio_preset_button,
                        null));

                llControlsVolume.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_background_control_right_rounded,
                        null));
                ivControlsVolume.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_volume_button,
                        null));

                ivFrequencySet.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.dm_selector_fmradio_frequency_set_button,
                        null));
            }

            // Check if `dataset is valid`
            if (data.bluetoothDevice.isEmpty() == true)
            {
                // Interface - 1
                ivSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        (darkModeDay == true) ? R.drawable.selector_turn_off_button :
                                                R.drawable.dm_selector_turn_off_button,
                        null));
                // Disconnected layout: only the off panel stays visible; INVISIBLE rather than
                // GONE keeps the other panels' space reserved so the layout does not shift.
                llOff.setVisibility(View.VISIBLE);
                // Status row hidden because there is no live frequency to show without a device.
                llStatus.setVisibility(View.INVISIBLE);
                llOn.setVisibility(View.INVISIBLE);

                // Interface - 2
                ivSwitch.setEnabled(false);
                // Frequency-set button hidden while disconnected; the switch and seek buttons stay
                // visible but disabled.
                ivFrequencySet.setVisibility(View.INVISIBLE);
                ivSeekDown.setEnabled(false);
                ivSeekUp.setEnabled(false);

                // Every bottom control is disabled, and scan is also deselected so a scan
                // highlight from an earlier state does not remain.
                llControlsFMRadioScan.setEnabled(false);
                // Preset cells are not touched here; they keep their last enabled and selected
                // states, but llOn holding them is invisible.
                llControlsFMRadioScan.setSelected(false);
                llControlsPresetUpDown.setEnabled(false);
                llControlsVolume.setEnabled(false);
            }
            else
            {
                // Check current status
                boolean powerOn         = (data.fmRadioStatus != 0) ? true : false;
                // Each allow flag requires the matching control-command value to equal exactly 1;
                // any other value disables that control.
                boolean allowFMRadioScan = (data.controlCommandScanFMRadio == 1) ? true : false;
                // allowSwitch only enables the switch button; the switch click handler checks
                // controlCommandSwitchFMRadio again at tap time.
                boolean allowSwitch      = (data.controlCommandSwitchFMRadio == 1) ? true : false;
                boolean allowSeek        = (data.controlCommandSeekFMRadio == 1) ? true : false;
                // Preset up/down is offered only while status is 1 or 5 and a positive current
                // frequency exists. The ternary binds after the &&, so the whole condition decides
                // the flag.
                boolean allowPresetUpDown = ((data.fmRadioStatus == 1) || (data.fmRadioStatus == 5)) &&
                                             (data.fmRadioCurrentFrequency > 0) ? true : false;

                // Check if we can get `PHONE CONTACTS`
                data.isReadingPhoneContacts();

                // Interface - 1
                if (powerOn == true)
                {
                    ivSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            (darkModeDay == true) ? R.drawable.selector_turn_off_button :
                                                    R.drawable.dm_selector_turn_off_button,
                            null));
                    // Status non-zero counts as powered on: the switch shows the turn-off icon and
                    // the status row, presets and frequency-set button appear.
                    ivFrequencySet.setVisibility(View.VISIBLE);
                    llOff.setVisibility(View.INVISIBLE);
                    llStatus.setVisibility(View.VISIBLE);
                    llOn.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Status 0 shows the turn-on icon and the off panel instead, with status,
                    // presets and frequency-set hidden.
                    ivSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            (darkModeDay == true) ? R.drawable.selector_turn_on_button :
                                                    R.drawable.dm_selector_turn_on_button,
                            null));
                    ivFrequencySet.setVisibility(View.INVISIBLE);
                    llOff.setVisibility(View.VISIBLE);
                    llStatus.setVisibility(View.INVISIBLE);
                    llOn.setVisibility(View.INVISIBLE);
                }

                // Interface - 2
                ivSwitch.setEnabled(allowSwitch);
                // Frequency-set is enabled only for status exactly 1, unlike presets and preset
                // up/down which also accept 5.
                ivFrequencySet.setEnabled((data.fmRadioStatus == 1) ? true : false);
                // Both seek buttons share one flag, so they are always enabled or disabled
                // together.
                ivSeekDown.setEnabled(allowSeek);
                ivSeekUp.setEnabled(allowSeek);

                llControlsFMRadioScan.setEnabled(allowFMRadioScan);
                // Statuses 4 and 5 show the scan control as selected; every other status clears
                // that selection.
                if ((data.fmRadioStatus == 4) || (data.fmRadioStatus == 5))
                {
                    llControlsFMRadioScan.setSelected(true);
                }
                else
                {
                    llControlsFMRadioScan.setSelected(false);
                }
                // May be disabled again further down when no preset matches and every slot is
                // already full.
                llControlsPresetUpDown.setEnabled(allowPresetUpDown);
                // Volume is always enabled while a device is connected, regardless of radio
                // status.
                llControlsVolume.setEnabled(true);

                // Interface - 3
                //  1) FM radio real-time status
                //  2) Each preset of `FM radio`
                if ((data.fmRadioStatus != 1) && (data.fmRadioStatus != 5))
                {
                    // For any status other than 1 or 5 the status text shows the in-progress
                    // string and all ten preset cells are disabled, so presets cannot be tapped
                    // mid-operation.
                    String fmRadioTuning = getResources().getString(R.string.fmradio_doing);
                    tvStatus.setText(fmRadioTuning);

                    // Disabling the cells stops their click and long-click listeners from being
                    // delivered by the view.
                    llPreset01.setEnabled(false);
                    llPreset02.setEnabled(false);
                    llPreset03.setEnabled(false);
                    llPreset04.setEnabled(false);
                    llPreset05.setEnabled(false);
                    llPreset06.setEnabled(false);
                    llPreset07.setEnabled(false);
                    llPreset08.setEnabled(false);
                    llPreset09.setEnabled(false);
                    llPreset10.setEnabled(false);
                }
                else
                {
                    // Status 1 or 5 with a positive frequency shows it formatted; with 0 or less
                    // the in-progress text is shown instead, although the presets are still
                    // enabled.
                    if (data.fmRadioCurrentFrequency > 0)
                    {
                        // The stored integer is multiplied by 0.01, so 9810 is passed as 98.1 to
                        // the format string; String.format without a Locale uses the default
                        // locale for the decimal separator.
                        String fmRadioStatus = String.format (getResources().getString(R.string.format_fmradio_station),
                                               (float)data.fmRadioCurrentFrequency * 0.01f);
                        tvStatus.setText(fmRadioStatus);
                    }
                    else
                    {
                        String fmRadioTuning = getResources().getString(R.string.fmradio_doing);
                        tvStatus.setText(fmRadioTuning);
                    }

                    // Cells are enabled here, but clickPreset still checks status, tuning
                    // permission and a non-zero preset before sending anything.
                    llPreset01.setEnabled(true);
                    llPreset02.setEnabled(true);
                    llPreset03.setEnabled(true);
                    llPreset04.setEnabled(true);
                    llPreset05.setEnabled(true);
                    llPreset06.setEnabled(true);
                    llPreset07.setEnabled(true);
                    llPreset08.setEnabled(true);
                    llPreset09.setEnabled(true);
                    llPreset10.setEnabled(true);
                }

                // All selections are cleared before the per-preset checks below, so only cells
                // matching the current frequency end up selected on this pass.
                llPreset01.setSelected(false);
                llPreset02.setSelected(false);
                llPreset03.setSelected(false);
                llPreset04.setSelected(false);
                llPreset05.setSelected(false);
                llPreset06.setSelected(false);
                llPreset07.setSelected(false);
                llPreset08.setSelected(false);
                llPreset09.setSelected(false);
                llPreset10.setSelected(false);

                // True while every preset holds a frequency.
                boolean presetsFull    = true;
                // allowItemUp and allowItemDown are always set together, so their OR simply means
                // some preset matches the current frequency.
                boolean allowItemUp    = false;
                boolean allowItemDown  = false;

                // A preset value of 0 means empty: the cell shows the edit prompt and presetsFull
                // becomes false. The same block repeats for each of the ten presets with index and
                // views shifted.
                if (data.fmRadioPresets[0] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset01Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    // Non-empty preset shown with the same divide-by-100 formatting as the status
                    // row, e.g. 10170 is passed as 101.7.
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[0] * 0.01f);
                    tvPreset01Content.setText(preset);
                    // The positive-frequency check keeps an empty or unknown current frequency
                    // from matching; with a current frequency of 0 no cell can be selected.
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[0]))
                    {
                        // Selecting the cell both highlights it through its selector and marks it
                        // for the preset up/down handler, which clears selected presets when
                        // tapped.
                        llPreset01.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Second preset, same empty/format/match logic as the first.
                if (data.fmRadioPresets[1] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset02Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[1] * 0.01f);
                    tvPreset02Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[1]))
                    {
                        llPreset02.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Third preset, same logic.
                if (data.fmRadioPresets[2] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset03Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[2] * 0.01f);
                    tvPreset03Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[2]))
                    {
                        llPreset03.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Fourth preset, same logic.
                if (data.fmRadioPresets[3] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset04Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[3] * 0.01f);
                    tvPreset04Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[3]))
                    {
                        llPreset04.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Fifth preset, same logic.
                if (data.fmRadioPresets[4] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset05Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[4] * 0.01f);
                    tvPreset05Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[4]))
                    {
                        llPreset05.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Sixth preset, same logic.
                if (data.fmRadioPresets[5] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset06Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[5] * 0.01f);
                    tvPreset06Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[5]))
                    {
                        llPreset06.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Seventh preset, same logic.
                if (data.fmRadioPresets[6] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset07Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[6] * 0.01f);
                    tvPreset07Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[6]))
                    {
                        llPreset07.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Eighth preset, same logic.
                if (data.fmRadioPresets[7] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset08Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[7] * 0.01f);
                    tvPreset08Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[7]))
                    {
                        llPreset08.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Ninth preset, same logic.
                if (data.fmRadioPresets[8] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset09Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[8] * 0.01f);
                    tvPreset09Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[8]))
                    {
                        llPreset09.setSelected(true);
                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Tenth and last preset, same logic; presetsFull stays true only if none of the
                // ten was 0.
                if (data.fmRadioPresets[9] == 0)
                {
                    String preset = getResources().getString(R.string.fmradio_preset_edit);
                    tvPreset10Content.setText(preset);
                    presetsFull = false;
                }
                else
                {
                    String preset = String.format (getResources().getString(R.string.format_fmradio_station),
                                    (float)data.fmRadioPresets[9] * 0.01f);
                    tvPreset10Content.setText(preset);
                    if ((data.fmRadioCurrentFrequency > 0) &&
                        (data.fmRadioCurrentFrequency == data.fmRadioPresets[9]))
                    {
                        llPreset10.setSelected(true);

                        allowItemUp = true;
                        allowItemDown = true;
                    }
                }

                // Check if "PRESET UP" is enabled.
                if (llControlsPresetUpDown.isEnabled() == true)
                {
                    // Selected state tells the click handler which action to take: selected means
                    // the current frequency is stored and a tap clears it; not selected means a
                    // tap stores it in the first empty slot.
                    llControlsPresetUpDown.setSelected((allowItemUp | allowItemDown) ? true : false);
                    // Uses non-short-circuit OR on booleans; the result is the same as with ||.
                    if ((allowItemUp | allowItemDown) == false)
                    {
                        // With no match and no empty slot, a tap would find nowhere to store the
                        // frequency, so the control is disabled. Example: all ten presets non-zero
                        // and current 8750 not among them.
                        if (presetsFull == true)
                        {
                            // No free preset left to store the current station
                            llControlsPresetUpDown.setEnabled(false);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    ////////////////////////////////////////////////////////////
    // LIFECYCLE
    ////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////
    // onCreateView()
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Starts the up/down search at the last preset and searching upward, so the first forward
        // pass checks position 9 and then wraps to 0.
        indexPresetUpDown = 9;
        presetUp          = true;

        // Update status
        {
            Sena50xUtilData data = Sena50xUtilData.getData();
            // Cleared every time this view is created.
            data.setFromIntro(false);
        }

        // Inflate the layout for this fragment
        linearLayout = (LinearLayout)
                              inflater.inflate(R.layout.fragment_fmradio_remote_control,
                                               container,
                                               false);

        // All views are looked up in the inflated tree; inflating with attachToRoot false leaves
        // attaching the view to the fragment machinery that calls this method.
        ivSwitch     = linearLayout.findViewById(R.id.iv_fmradio_remote_control_switch);
        ivFrequencySet = linearLayout.findViewById(R.id.iv_fmradio_remote_control_frequency_set);

        llStatus     = linearLayout.findViewById(R.id.ll_fmradio_remote_control_status);
        tvStatus     = linearLayout.findViewById(R.id.tv_fmradio_remote_control_status);
        tvStatusFM   = linearLayout.findViewById(R.id.tv_fmradio_remote_control_status_fm);
        ivSeekDown = linearLayout.findViewById(R.id.iv_fmradio_remote_control_status_seek_down);
        ivSeekUp = linearLayout.findViewById(R.id.iv_fmradio_remote_control_status_seek_up);

        llOff        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_off);
        ivOff        = linearLayout.findViewById(R.id.iv_fmradio_remote_control_off);
        tvOffContent = linearLayout.findViewById(R.id.tv_fmradio_remote_control_off_content);

        llOn              = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on);
        llPreset01        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_01);
        tvPreset01        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_01);
        tvPreset01Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_01_content);
        llPreset02        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_02);
        tvPreset02        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_02);
        tvPreset02Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_02_content);
        llPreset03        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_03);
        tvPreset03        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_03);
        tvPreset03Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_03_content);
        llPreset04        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_04);
        tvPreset04        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_04);
        tvPreset04Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_04_content);
        llPreset05        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_05);
        tvPreset05        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_05);
        tvPreset05Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_05_content);
        llPreset06        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_06);
        tvPreset06        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_06);
        tvPreset06Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_06_content);
        llPreset07        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_07);
        tvPreset07        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_07);
        tvPreset07Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_07_content);
        llPreset08        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_08);
        tvPreset08        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_08);
        tvPreset08Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_08_content);
        llPreset09        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_09);
        tvPreset09        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_09);
        tvPreset09Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_09_content);
        llPreset10        = linearLayout.findViewById(R.id.ll_fmradio_remote_control_on_preset_10);
        tvPreset10        = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_preset_10);
        tvPreset10Content = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_preset_10_content);

        tvDivider00 = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_divider_00);
        tvDivider01 = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_divider_01);
        tvDivider02 = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_divider_02);
        tvDivider03 = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_divider_03);
        tvDivider04 = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_divider_04);
        tvDivider05 = linearLayout.findViewById(R.id.tv_fmradio_remote_control_on_divider_05);

        tvVerticalDivider01 = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_vertical_divider_01);
        tvVerticalDivider02 = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_vertical_divider_02);
        tvVerticalDivider03 = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_vertical_divider_03);
        tvVerticalDivider04 = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_vertical_divider_04);
        tvVerticalDivider05 = linearLayout.findViewById(
                                      R.id.tv_fmradio_remote_control_on_vertical_divider_05);

        llControlsFMRadioScan = linearLayout.findViewById(
                                                     R.id.ll_fmradio_remote_control_controls_fmradio_scan);
        ivControlsFMRadioScan = linearLayout.findViewById(
                                                     R.id.iv_fmradio_remote_control_controls_fmradio_scan);
        tvControlsFMRadioScan = linearLayout.findViewById(
                                                     R.id.tv_fmradio_remote_control_controls_fmradio_scan);
        llControlsPresetUpDown = linearLayout.findViewById(
                                                      R.id.ll_fmradio_remote_control_controls_preset_up_down);
        ivControlsPresetUpDown = linearLayout.findViewById(
                                                      R.id.iv_fmradio_remote_control_controls_preset_up_down);
        llControlsVolume = linearLayout.findViewById(
                                                     R.id.ll_fmradio_remote_control_controls_volume);
        ivControlsVolume = linearLayout.findViewById(
                                                     R.id.iv_fmradio_remote_control_controls_volume);

        // Frame - Interface - 1
        //  1) Switch "FM RADIO" on / off.
        ivSwitch.setOnClickListener(new View.OnClickListener()
        {
            // Switch handler: sends the power toggle only when actions are enabled and
            // controlCommandSwitchFMRadio equals 1, reading the flag at tap time rather than
            // relying on the button's enabled state.
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Check if `app can do action`
                if (data.getActionEnabled() == false)
                {
                    return;
                }

                // Check if "FM radio switch" is enabled.
                boolean switchEnabled = false;
                // Reads the live flag, so a value changed since the last updateFragment is
                // respected.
                if (data.controlCommandSwitchFMRadio == 1)
                {
                    switchEnabled = true;
                }

                // Check if "FM radio switch" can be controlled.
                if (switchEnabled == true)
                {
                    // Send start / stop commands to control `FM Radio`
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    // Same order as the other commands: progress bar, input-stream check, receive
                    // type 208, then the switch command write.
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(208);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_FMRADIO);
                }
            }
        });

        // Frame - Interface - 1
        //  1) Open the frequency set submode.
        ivFrequencySet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Frequency-set handler does not write to the device; it hands control to the main
                // FM radio fragment.
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Check if `app can do action`
                if (data.getActionEnabled() == false)
                {
                    return;
                }

                // Get FM radio main fragment
                FragmentMainFMRadio fragmentMainFMRadioControl = FragmentMainFMRadio.getFragment();
                // If the main FM radio fragment has not been created, getFragment returns null and
                // the tap does nothing.
                if (fragmentMainFMRadioControl != null)
                {
                    // Called before moveToSubmode(2), so the frequency-set content is composed
                    // before the main fragment switches to submode 2.
                    fragmentMainFMRadioControl.composeFrequencySet();
                    fragmentMainFMRadioControl.moveToSubmode(2);
                }
            }
        });

        // Frame - Interface - 1
        //  1) Seek down.
        ivSeekDown.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Check if `app can do action`
                if (data.getActionEnabled() == false)
                {
                    return;
                }

                // Check if "FM radio SEEK" is enabled.
                boolean seekEnabled = false;
                // Seek down is sent only when controlCommandSeekFMRadio equals 1 at tap time.
                if (data.controlCommandSeekFMRadio == 1)
                {
                    seekEnabled = true;
                }

                // Check if "FM radio SEEK" can be controlled.
                if (seekEnabled == true)
                {
                    // Send command to seek FM Radio
                    fmRadioCommand = SEEK_DOWN;
                    // fmRadioCommand was set to SEEK_DOWN just above, before the write, so the
                    // direction is in place when the command goes out; receive type 210 is shared
                    // with seek up.
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(210);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SEEK_FMRADIO);
                }
            }
        });

        // Frame - Interface - 1
        //  1) Seek up.
        ivSeekUp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Check if `app can do action`
                if (data.getActionEnabled() == false)
                {
                    return;
                }

                // Check if "FM radio SEEK" is enabled.
                boolean seekEnabled = false;
                if (data.controlCommandSeekFMRadio == 1)
                {
                    seekEnabled = true;
                }

                // Check if "FM radio SEEK" can be controlled.
                if (seekEnabled == true)
                {
                    // Send command to seek FM Radio
                    fmRadioCommand = SEEK_UP;
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    // Identical sequence to seek down; only the fmRadioCommand value set above
                    // differs.
                    data.setDataReceiveType(210);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SEEK_FMRADIO);
                }
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 01
        //  2) Long click: store the current frequency in preset 01
        llPreset01.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cell listeners pass zero-based positions, so preset 01 maps to index 0 and
                // preset 10 to index 9.
                clickPreset(0);
            }
        });
        llPreset01.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Returns the value from longClickPreset, which is always true.
                return longClickPreset(0);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 02
        //  2) Long click: store the current frequency in preset 02
        llPreset02.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(1);
            }
        });
        llPreset02.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(1);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 03
        //  2) Long click: store the current frequency in preset 03
        llPreset03.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(2);
            }
        });
        llPreset03.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(2);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 04
        //  2) Long click: store the current frequency in preset 04
        llPreset04.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(3);
            }
        });
        llPreset04.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(3);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 05
        //  2) Long click: store the current frequency in preset 05
        llPreset05.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(4);
            }
        });
        llPreset05.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(4);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 06
        //  2) Long click: store the current frequency in preset 06
        llPreset06.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(5);
            }
        });
        llPreset06.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(5);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 07
        //  2) Long click: store the current frequency in preset 07
        llPreset07.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(6);
            }
        });
        llPreset07.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(6);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 08
        //  2) Long click: store the current frequency in preset 08
        llPreset08.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(7);
            }
        });
        llPreset08.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(7);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 09
        //  2) Long click: store the current frequency in preset 09
        llPreset09.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(8);
            }
        });
        llPreset09.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(8);
            }
        });

        // Frame - Interface - 1
        //  1) Click: tune to preset 10
        //  2) Long click: store the current frequency in preset 10
        llPreset10.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clickPreset(9);
            }
        });
        llPreset10.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return longClickPreset(9);
            }
        });

        // Frame - Interface - 2
        //  1) Scan "FM RADIO".
        llControlsFMRadioScan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Check if `app can do action`
                if (data.getActionEnabled() == false)
                {
                    return;
                }

                // Check if "FM radio SCAN" is enabled.
                boolean scanEnabled = false;
                // Scan is sent only when controlCommandScanFMRadio equals 1 at tap time.
                if (data.controlCommandScanFMRadio == 1)
                {
                    scanEnabled = true;
                }

                // Check if "FM radio SCAN" can be controlled.
                if (scanEnabled == true)
                {
                    // Send command to scan FM Radio
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    // Receive type 211 is paired with REQUEST_CONTROL_SCAN_FMRADIO; no
                    // fmRadioCommand value is set for scan.
                    data.setDataReceiveType(211);
                    data.writeData(SenaCommand.REQUEST_CONTROL_SCAN_FMRADIO);
                }

            }
        });

        // Frame - Interface - 2
        //  1) Store the current frequency in the first free preset.
        //  2) Clear the selected preset when the current frequency is already stored.
        llControlsPresetUpDown.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Check if `app can do action`
                if (data.getActionEnabled() == false)
                {
                    return;
                }

                // Preset cells indexed 0 to 9, used in the clear branch to find which presets are
                // currently selected.
                LinearLayout[] arrayLinearLayout = {llPreset01, llPreset02, llPreset03, llPreset04, llPreset05,
                                                    llPreset06, llPreset07, llPreset08, llPreset09, llPreset10};

                // Check if current preset is selected
                boolean selected = false;
                // Control's selected state, set in updateFragment, decides the action: not
                // selected stores the current frequency, selected clears the matching presets.
                if (llControlsPresetUpDown.isSelected() == false)
                {
                    selected = false;
                }
                else
                {
                    selected = true;
                }

                if (selected == false)
                {
                    // Store branch: index stays -1 unless an empty slot (value 0) exists; the
                    // first empty slot found wins.
                    int index = -1;
                    for (int i = 0; i < data.fmRadioPresets.length; i++)
                    {
                        // Searching from position 0 means the lowest empty slot is filled first.
                        // Example: presets [9810, 0, 0, ...] give index 1.
                        if (data.fmRadioPresets[i] == 0)
                        {
                            index = i;
                            break;
                        }
                    }

                    // No empty slot means nothing can be stored, so the handler ends without
                    // writing; updateFragment normally disables the control in that case.
                    if (index == -1)
                    {
                        return;
                    }
                    else
                    {
                        // Check current status
                        if ((data.fmRadioStatus == 1) || (data.fmRadioStatus == 5))
                        {
                            // Store requires a positive current frequency; otherwise the handler
                            // ends without writing.
                            if (data.fmRadioCurrentFrequency <= 0)
                            {
                                return;
                            }
                            else
                            {
                                // Update preset
                                for (int i = 0; i < data.fmRadioPresets.length; i++)
                                {
                                    // Same in-place update as longClickPreset: the chosen slot
                                    // gets the frequency and any other slot holding it is cleared,
                                    // so the frequency is stored once.
                                    if (i == index)
                                    {
                                        data.fmRadioPresets[index] = data.fmRadioCurrentFrequency;
                                    }
                                    else
                                    {
                                        // Because the control was not selected, no slot held this
                                        // frequency when updateFragment last ran, so this clear
                                        // normally finds nothing.
                                        if (data.fmRadioPresets[i] == data.fmRadioCurrentFrequency)
                                        {
                                            data.fmRadioPresets[i] = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Clear branch: every selected preset cell has its array value set to 0, and
                    // index records the last one cleared.
                    int index = -1;
                    // Fixed bound of 10 matches the ten cells in arrayLinearLayout.
                    for (int i = 0; i < 10; i++)
                    {
                        if (arrayLinearLayout[i].isSelected() == true)
                        {
                            // Zeroing the slot marks it empty; the next updateFragment shows the
                            // edit prompt for it.
                            data.fmRadioPresets[i] = 0;
                            index = i;
                        }
                    }

                    // If no cell was selected there is nothing to clear, so no write is sent.
                    if (index == -1)
                    {
                        return;
                    }
                }

                // Send command to preset
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                        data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // Both store and clear finish with the same configuration write, carrying the
                // edited preset array; receive type 18 matches longClickPreset.
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(18);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_FMRADIO);
            }
        });

        // Frame - Interface - 2
        //  1) Open the volume submode.
        llControlsVolume.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Volume handler only switches the main FM radio fragment to submode 1; it writes
                // nothing to the device.
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Check if `app can do action`
                if (data.getActionEnabled() == false)
                {
                    return;
                }

                // Get  FM radio volume fragment and switch to it
                FragmentMainFMRadio fragmentMainFMRadioControl = FragmentMainFMRadio.getFragment();
                // No main FM radio fragment means the tap is ignored.
                if (fragmentMainFMRadioControl != null)
                {
                    fragmentMainFMRadioControl.moveToSubmode(1);
                }
            }
        });

        // Returned view is the root whose child views were bound above; the same object is themed
        // in updateFragment.
        return linearLayout;
    }

    ////////////////////////////////////////////////////////////
    // onResume()
    @Override
    public void onResume()
    {
        // Runs before super.onResume, so the screen is refreshed from the current data each time
        // it comes back to the foreground.
        updateFragment();

        super.onResume();
    }

    ////////////////////////////////////////////////////////////
    // onDestroyView()
    @Override
    public void onDestroyView()
    {
        // After super.onDestroyView every view field is cleared, because the static fragment
        // reference would otherwise keep the whole destroyed view tree alive.
        super.onDestroyView();

        // Once these are null, an updateFragment call before the next onCreateView throws inside
        // its try block and returns without doing anything.
        linearLayout = null;

        // indexPresetUpDown and presetUp are not reset here; onCreateView resets them when the
        // view is rebuilt.
        ivSwitch     = null;
        ivFrequencySet = null;

        llStatus     = null;
        tvStatus     = null;
        tvStatusFM   = null;
        ivSeekDown = null;
        ivSeekUp = null;

        llOff        = null;
        ivOff        = null;
        tvOffContent = null;

        llOn              = null;
        llPreset01        = null;
        tvPreset01        = null;
        tvPreset01Content = null;
        llPreset02        = null;
        tvPreset02        = null;
        tvPreset02Content = null;
        llPreset03        = null;
        tvPreset03        = null;
        tvPreset03Content = null;
        llPreset04        = null;
        tvPreset04        = null;
        tvPreset04Content = null;
        llPreset05        = null;
        tvPreset05        = null;
        tvPreset05Content = null;
        llPreset06        = null;
        tvPreset06        = null;
        tvPreset06Content = null;
        llPreset07        = null;
        tvPreset07        = null;
        tvPreset07Content = null;
        llPreset08        = null;
        tvPreset08        = null;
        tvPreset08Content = null;
        llPreset09        = null;
        tvPreset09        = null;
        tvPreset09Content = null;
        llPreset10        = null;
        tvPreset10        = null;
        tvPreset10Content = null;

        tvDivider00 = null;
        tvDivider01 = null;
        tvDivider02 = null;
        tvDivider03 = null;
        tvDivider04 = null;
        tvDivider05 = null;

        tvVerticalDivider01 = null;
        tvVerticalDivider02 = null;
        tvVerticalDivider03 = null;
        tvVerticalDivider04 = null;
        tvVerticalDivider05 = null;

        llControlsFMRadioScan = null;
        ivControlsFMRadioScan = null;
        tvControlsFMRadioScan = null;
        llControlsPresetUpDown = null;
        ivControlsPresetUpDown = null;
        llControlsVolume = null;
        ivControlsVolume = null;
    }
}
