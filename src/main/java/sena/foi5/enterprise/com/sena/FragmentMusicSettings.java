/*
 * Shows and edits the music settings of the connected Sena device: the audio equalizer preset,
 * smart volume control and music volume. Values are read from and written back to the shared
 * Sena50xUtilData object. onCreateView finds the views, wires the click and seek-bar handlers and
 * restores the help-panel flags. onResume registers a layout listener that sizes the rows through
 * rearrangeFragment, then repaints through updateFragment, which picks day or dark-mode resources
 * and copies the data values into the views. Each user change is accepted only when actions are
 * enabled and bluetoothDevice is non-empty; it stores the new value on the data object, shows a
 * progress bar, starts the input-stream check, sets a receive type and calls writeData.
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
 * One instance is kept in a static field and handed out again by newInstance. The volume fields
 * and progressVolume are static, so the seek-bar throttle state is shared and can be driven
 * without a view.
 */
public class FragmentMusicSettings extends Fragment implements InterfaceForFragment {
    private static FragmentMusicSettings fragment = null;
    /**
     * Returns the shared instance without creating it, so the result is null until newInstance has
     * run once.
     */
    public static FragmentMusicSettings getFragment() {
        return fragment;
    }
    /**
     * Creates the shared instance lazily; later calls return the same object. Plain fields such as
     * the help flags therefore stay in memory between uses, while the views are rebuilt in each
     * onCreateView.
     */
    public static FragmentMusicSettings newInstance() {
        if (fragment == null) {
            fragment = new FragmentMusicSettings();
        }
        return fragment;
    }

    /**
     * SharedPreferences keys for whether each help panel is expanded. savePreferences clears the
     * file first, so these two keys are the only entries it holds.
     */
    final static String KEY_AUDIO_EQUALIZER_HELP_EXPANDED
            = "KEY_AUDIO_EQUALIZER_HELP_EXPANDED";
    final static String KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED
            = "KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED";

    /**
     * Last height handled by rearrangeFragment; a layout pass reporting the same height is
     * skipped. It is zeroed in onCreateView so that a freshly inflated view is always sized at
     * least once.
     */
    int viewHeight;
    int viewWidth;

    /**
     * Equalizer picker currently on screen, or null. Either dialog button clears it, and
     * closeAlertDialog cancels and clears it.
     */
    AlertDialog alertDialog;

    /**
     * Toggled by tapping the item rows and persisted through savePreferences. When one is true,
     * updateFragment shows that row's help panel together with its divider.
     */
    boolean audioEqualizerHelpExpanded;
    boolean smartVolumeControlHelpExpanded;

    /**
     * Preset picked in the open equalizer dialog but not yet applied. It is copied to
     * basicConfigurationAudioEqualizer only when OK is pressed.
     */
    int audioEqualizerSet;

    ScrollView scrollView;
    /**
     * Held so that onPause can remove exactly the listener added in onResume; it is null while
     * none is registered.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * View references found in onCreateView and set to null in onDestroyView. Any call that
     * reaches them outside that window meets null; updateFragment and rearrangeFragment catch the
     * resulting exception and ignore it.
     */
    LinearLayout llMusic;
    ImageView ivMusic;
    TextView tvMusic;

    LinearLayout llAudioEqualizer;
    LinearLayout llAudioEqualizerItem;
    RelativeLayout rlAudioEqualizerItem;
    TextView tvAudioEqualizerTitle;
    ImageView ivAudioEqualizerInfo;
    TextView tvAudioEqualizer;
    LinearLayout llAudioEqualizerValue;
    ImageView ivAudioEqualizerNext;
    LinearLayout llAudioEqualizerDivider;
    TextView tvAudioEqualizerDivider;
    LinearLayout llAudioEqualizerHelpDivider;
    TextView tvAudioEqualizerHelpDivider;
    LinearLayout llAudioEqualizerHelp;
    TextView tvAudioEqualizerHelp;

    LinearLayout llSmartVolumeControl;
    LinearLayout llSmartVolumeControlItem;
    RelativeLayout rlSmartVolumeControlItem;
    TextView tvSmartVolumeControlTitle;
    ImageView ivSmartVolumeControlInfo;
    LinearLayout llSmartVolumeControlSwitch;
    ImageView ivSmartVolumeControlSwitch;
    LinearLayout llSmartVolumeControlOptionsSpace;
    LinearLayout llSmartVolumeControlOptions;
    TextView tvSmartVolumeControlOption1;
    TextView tvSmartVolumeControlOption2;
    TextView tvSmartVolumeControlOption3;
    LinearLayout llSmartVolumeControlHelpDivider;
    TextView tvSmartVolumeControlHelpDivider;
    LinearLayout llSmartVolumeControlHelp;
    TextView tvSmartVolumeControlHelp;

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
     * Static seek-bar state used by the static progressVolume. volumeCurrent is the clamped volume
     * last chosen, volumeSeekBarSet records whether that value has already been written, and
     * volumeSeekBarCount counts user changes since the current touch began.
     */
    public static int volumeCurrent;
    public static boolean volumeSeekBarSet;
    public static int volumeSeekBarCount;
    /**
     * Divisor applied to volumeSeekBarCount in progressVolume. A drag of N changes sends N/30
     * writes while moving, rounded down, plus at most one on release. For example, 45 changes send
     * one write at change 30 and one on release; 60 changes send two, and the release sends
     * nothing.
     */
    final static int MUSIC_VOLUME_SEEK_BAR_SKIP_COUNT = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Zeroing the cached size lets the first layout of this new view pass the same-height
        // check in rearrangeFragment.
        viewWidth = 0;
        viewHeight = 0;

        Sena50xUtilData data = Sena50xUtilData.getData();
        data.setFromIntro(false);

        // The inflated root is a ScrollView, and every lookup below searches within it. A missing
        // id yields null, and the first later call on that view throws.
        scrollView = (ScrollView) inflater.inflate(R.layout
                .fragment_music_settings, container, false);
        llMusic = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_music);
        ivMusic = (ImageView) scrollView.findViewById(R.id
                .iv_music_settings_music);
        tvMusic = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_music);

        llAudioEqualizer = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_audio_equalizer);
        llAudioEqualizerItem = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_audio_equalizer_item);
        rlAudioEqualizerItem = (RelativeLayout) scrollView.findViewById(R.id
                .rl_music_settings_audio_equalizer_item);
        tvAudioEqualizerTitle = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_audio_equalizer_title);
        ivAudioEqualizerInfo = (ImageView) scrollView.findViewById(R.id
                .iv_music_settings_audio_equalizer_info);
        tvAudioEqualizer = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_audio_equalizer);
        llAudioEqualizerValue = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_audio_equalizer_value);
        ivAudioEqualizerNext = (ImageView) scrollView.findViewById(R.id
                .iv_music_settings_audio_equalizer_next);
        llAudioEqualizerDivider = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_audio_equalizer_divider);
        tvAudioEqualizerDivider = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_audio_equalizer_divider);
        llAudioEqualizerHelpDivider = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_audio_equalizer_help_divider);
        tvAudioEqualizerHelpDivider = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_audio_equalizer_help_divider);
        llAudioEqualizerHelp = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_audio_equalizer_help);
        tvAudioEqualizerHelp = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_audio_equalizer_help);

        llSmartVolumeControl = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_smart_volume_control);
        llSmartVolumeControlItem = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_smart_volume_control_item);
        rlSmartVolumeControlItem = (RelativeLayout) scrollView.findViewById(R.id
                .rl_music_settings_smart_volume_control_item);
        tvSmartVolumeControlTitle = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_smart_volume_control_title);
        ivSmartVolumeControlInfo = (ImageView) scrollView.findViewById(R.id
                .iv_music_settings_smart_volume_control_info);
        llSmartVolumeControlSwitch = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_smart_volume_control_switch);
        ivSmartVolumeControlSwitch = (ImageView) scrollView.findViewById(R.id
                .iv_music_settings_smart_volume_control_switch);
        llSmartVolumeControlOptionsSpace = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_smart_volume_control_options_space);
        llSmartVolumeControlOptions = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_smart_volume_control_options);
        tvSmartVolumeControlOption1 = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_smart_volume_control_option_1);
        tvSmartVolumeControlOption2 = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_smart_volume_control_option_2);
        tvSmartVolumeControlOption3 = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_smart_volume_control_option_3);
        llSmartVolumeControlHelpDivider = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_smart_volume_control_help_divider);
        tvSmartVolumeControlHelpDivider = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_smart_volume_control_help_divider);
        llSmartVolumeControlHelp = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_smart_volume_control_help);
        tvSmartVolumeControlHelp = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_smart_volume_control_help);

        llVolume = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_volume);
        tvVolume = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_volume);
        llVolumeItem = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_volume_item);
        ivVolumeItemMin = (ImageView) scrollView.findViewById(R.id
                .iv_music_settings_volume_item_min);
        sbVolume = (SeekBar) scrollView.findViewById(R.id
                .sb_music_settings_volume_item);
        ivVolumeItemMax = (ImageView) scrollView.findViewById(R.id
                .iv_music_settings_volume_item_max);
        llVolumeDivider = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_volume_divider);
        tvVolumeDivider = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_volume_divider);
        llVolumeHelp = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_volume_help);
        tvVolumeHelp = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_volume_help);
        llVolumeHelpDivider = (LinearLayout) scrollView.findViewById(R.id
                .ll_music_settings_volume_help_divider);
        tvVolumeHelpDivider = (TextView) scrollView.findViewById(R.id
                .tv_music_settings_volume_help_divider);

        // Tapping the equalizer row body toggles its help panel and repaints. Like every handler
        // here, it does nothing unless actions are enabled and a device is connected, that is,
        // bluetoothDevice is non-empty.
        llAudioEqualizerItem.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Sena50xUtilData data = Sena50xUtilData.getData();
                                                        if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
                                                            audioEqualizerHelpExpanded = !audioEqualizerHelpExpanded;
                                                            updateFragment();
                                                        }
                                                    }
                                                }
        );

        // Tapping the value area opens the preset picker instead of toggling help; the device
        // write happens later, from the dialog's OK button.
        llAudioEqualizerValue.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         Sena50xUtilData data = Sena50xUtilData.getData();
                                                         if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
                                                             openAudioEqualizerDialog();
                                                         }
                                                     }
                                                 }
        );

        // Same toggle as the equalizer row, applied to the smart volume control help panel.
        llSmartVolumeControlItem.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            Sena50xUtilData data = Sena50xUtilData.getData();
                                                            if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
                                                                smartVolumeControlHelpExpanded = !smartVolumeControlHelpExpanded;
                                                                updateFragment();
                                                            }
                                                        }
                                                    }
        );

        // The switch flips between off (0) and the first level (1). Any nonzero level, for example
        // 3, becomes 0, and 0 becomes 1, so a level chosen earlier is not restored on switching
        // back on.
        llSmartVolumeControlSwitch.setOnClickListener(new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              Sena50xUtilData data = Sena50xUtilData.getData();
                                                              if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
                                                                  if (data.basicConfigurationSmartVolumeControl == 0) {
                                                                      data.basicConfigurationSmartVolumeControl = 1;
                                                                  }
                                                                  else {
                                                                      data.basicConfigurationSmartVolumeControl = 0;
                                                                  }
                                                                  // Write sequence shared by every device change in
                                                                  // this class: show the progress bar with the writing
                                                                  // message, start the input-stream check, set the
                                                                  // receive type, then call writeData.
                                                                  // Basic-configuration writes use receive type 9.
                                                                  data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                                                                          data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                                                                  data.startThreadInputStreamCheck();
                                                                  data.setDataReceiveType(9);
                                                                  data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                                                              }
                                                          }
                                                      }
        );

        // Each option button sets its own fixed level (1, 2 or 3), whatever the current level is,
        // then runs the same basic-configuration write as the switch.
        tvSmartVolumeControlOption1.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               Sena50xUtilData data = Sena50xUtilData.getData();
                                                               if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
                                                                   data.basicConfigurationSmartVolumeControl = 1;
                                                                   data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                                                                           data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                                                                   data.startThreadInputStreamCheck();
                                                                   data.setDataReceiveType(9);
                                                                   data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                                                               }
                                                           }
                                                       }
        );

        tvSmartVolumeControlOption2.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               Sena50xUtilData data = Sena50xUtilData.getData();
                                                               if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
                                                                   data.basicConfigurationSmartVolumeControl = 2;
                                                                   data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                                                                           data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                                                                   data.startThreadInputStreamCheck();
                                                                   data.setDataReceiveType(9);
                                                                   data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                                                               }
                                                           }
                                                       }
        );

        tvSmartVolumeControlOption3.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               Sena50xUtilData data = Sena50xUtilData.getData();
                                                               if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
                                                                   data.basicConfigurationSmartVolumeControl = 3;
                                                                   data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                                                                           data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                                                                   data.startThreadInputStreamCheck();
                                                                   data.setDataReceiveType(9);
                                                                   data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                                                               }
                                                           }
                                                       }
        );

        // Only changes made by the user (b is true) are counted and forwarded. The setProgress
        // call in updateFragment reports b as false, so a repaint never sends a volume write.
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                @Override
                                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                                    if (b) {
                                                        // The count is raised before progressVolume reads
                                                        // it, so the first change of a drag gives 1 and is
                                                        // not sent; changes 30, 60 and so on are.
                                                        volumeSeekBarCount++;
                                                        progressVolume(i);
                                                    }
                                                }

                                                @Override
                                                public void onStartTrackingTouch(SeekBar seekBar) {
                                                    // Each new touch starts a fresh throttle window with
                                                    // nothing marked as sent.
                                                    volumeSeekBarSet = false;
                                                    volumeSeekBarCount = 0;
                                                }

                                                @Override
                                                public void onStopTrackingTouch(SeekBar seekBar) {
                                                    // -1 marks the end of a drag. progressVolume then
                                                    // sends the final value unless that value was the
                                                    // one just written, and updateFragment redraws the
                                                    // bar at volumeCurrent.
                                                    progressVolume(-1);
                                                    updateFragment();
                                                }
                                            }
        );

        // Restores the help-panel flags before the first updateFragment in onResume reads them.
        readPreferences();

        // Seeds the seek-bar value from the device data; updateFragment positions the bar from
        // volumeCurrent, not from data.volumeMusic directly.
        volumeCurrent = data.volumeMusic;

        return scrollView;
    }

    @Override
    public void onResume() {
        // Each layout pass reports the scroll view's current size to rearrangeFragment. That
        // method ignores zero and unchanged heights, so repeated passes do no work until the
        // height really changes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                       @Override
                                                                       public void onGlobalLayout() {
                                                                           int width = 0;
                                                                           int height = 0;
                                                                           // If reading the size throws, both values stay 0 and
                                                                           // rearrangeFragment returns at once.
                                                                           try {
                                                                               width = scrollView.getWidth();
                                                                               height = scrollView.getHeight();
                                                                           }
                                                                           catch (Exception e) {
                                                                           }
                                                                           rearrangeFragment(width, height);
                                                                       }
                                                                   }
        );
        // Immediate attempt with the current size. Before the first layout the height is 0 and the
        // call returns, leaving the sizing to the listener.
        rearrangeFragment(scrollView.getWidth(), scrollView.getHeight());
        // Repaints theme, enablement and values each time the screen returns, so values changed on
        // the data object while paused are shown.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is null after removal, so a second onPause without a new onResume does
        // nothing.
        if (globalLayoutListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saved here, while the fragment is still attached and getContext returns its host, so the
        // help flags carry over to the next view.
        savePreferences();

        // The instance outlives its view through the static field, so every view reference is
        // dropped here; onCreateView looks them all up again.
        scrollView = null;

        llMusic = null;
        ivMusic = null;
        tvMusic = null;

        llAudioEqualizer = null;
        llAudioEqualizerItem = null;
        rlAudioEqualizerItem = null;
        tvAudioEqualizerTitle = null;
        ivAudioEqualizerInfo = null;
        tvAudioEqualizer = null;
        llAudioEqualizerValue = null;
        ivAudioEqualizerNext = null;
        llAudioEqualizerDivider = null;
        tvAudioEqualizerDivider = null;
        llAudioEqualizerHelp = null;
        tvAudioEqualizerHelp = null;
        llAudioEqualizerHelpDivider = null;
        tvAudioEqualizerHelpDivider = null;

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
        llVolumeHelp = null;
        tvVolumeHelp = null;
        llVolumeHelpDivider = null;
        tvVolumeHelpDivider = null;
    }

    /**
     * Does nothing when no dialog is open. updateFragment calls it when the device is gone so that
     * the picker cannot write to a missing device.
     */
    public void closeAlertDialog() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    /**
     * Builds a single-choice list of all equalizer presets with the current one checked. The
     * user's choice is held in audioEqualizerSet and written to the device only on OK; Cancel
     * discards it.
     */
    public void openAudioEqualizerDialog() {
        final Sena50xUtilData data = Sena50xUtilData.getData();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getContext().getText(R.string.audio_equalizer).toString());
        // Not cancelable, so back presses and outside taps do not dismiss it; only a button or
        // closeAlertDialog ends it.
        builder.setCancelable(false);
        builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Sena50xUtilData data = Sena50xUtilData.getData();
                        // Applies the pending choice, then runs the basic-configuration write with
                        // receive type 9. OK without touching the list writes the current preset
                        // again.
                        data.basicConfigurationAudioEqualizer = audioEqualizerSet;
                        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                                data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                        data.startThreadInputStreamCheck();
                        data.setDataReceiveType(9);
                        data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION);
                        // The dialog closes itself after a button press; only the reference needs
                        // clearing.
                        alertDialog = null;
                    }
                }
        );
        builder.setNegativeButton(getContext().getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The pending choice is left in audioEqualizerSet and is reset the next
                        // time the dialog opens.
                        dialog.cancel();
                        alertDialog = null;
                    }
                }
        );

        // Labels are looked up by index, so list position i equals the stored preset value; for
        // example, choosing row 2 stores 2, and updateFragment shows the label for 2.
        int stringCount = Sena50xUtilData.getAudioEqualizerStringCount();
        CharSequence[] items = new CharSequence[stringCount];
        for (int i = 0; i < stringCount; i++) {
            items[i] = Sena50xUtilData.getAudioEqualizerString(data.getContext(), i);
        }
        builder.setSingleChoiceItems(items, data.basicConfigurationAudioEqualizer,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        audioEqualizerSet = item;
                    }
                }
        );
        // Reset before showing, so OK without a new selection keeps the current preset instead of
        // a choice left over from an earlier dialog.
        audioEqualizerSet = data.basicConfigurationAudioEqualizer;

        // Kept so that closeAlertDialog can cancel the picker if the device disconnects while it
        // is open.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The preferences file name is the app_name text, then the music text, then Settings, the same
     * name savePreferences builds. Missing keys default to collapsed panels.
     */
    public void readPreferences() {
        SharedPreferences sharedPreferences
                = getContext().getSharedPreferences(
                getContext().getText(R.string.app_name).toString()
                        + getContext().getText(R.string.music).toString() + "Settings",
                Context.MODE_PRIVATE);
        audioEqualizerHelpExpanded = sharedPreferences.getBoolean(KEY_AUDIO_EQUALIZER_HELP_EXPANDED, false);
        smartVolumeControlHelpExpanded = sharedPreferences.getBoolean(KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED, false);
    }

    public void savePreferences() {
        SharedPreferences.Editor editor = getContext().getSharedPreferences(
                getContext().getText(R.string.app_name).toString()
                        + getContext().getText(R.string.music).toString() + "Settings", Context.MODE_PRIVATE).edit();
        // Clearing first leaves only the two help flags in this file.
        editor.clear();
        editor.putBoolean(KEY_AUDIO_EQUALIZER_HELP_EXPANDED, audioEqualizerHelpExpanded);
        editor.putBoolean(KEY_SMART_VOLUME_CONTROL_HELP_EXPANDED, smartVolumeControlHelpExpanded);
        // commit writes synchronously, so the flags are stored before the view goes away.
        editor.commit();
    }

    /**
     * Scales the header, option and divider rows to the available height. Non-positive heights and
     * a height equal to the last one handled are skipped. In music mode the scale base is the main
     * music fragment's view height when that is positive, and the scroll view's own height
     * otherwise.
     */
    public void rearrangeFragment(int width, int height) {
        if (height <= 0) {
            return;
        }
        try {
            // The layout params already match this height. Setting them again would request
            // another layout pass and call this method once more.
            if (height == viewHeight) {
                return;
            }
            viewWidth = width;
            viewHeight = height;
            if (viewHeight <= 0) {
                return;
            }

            Sena50xUtilData data = Sena50xUtilData.getData();
            // In music mode the rows are scaled against FragmentMainMusic's view height instead of
            // this view's, when that fragment exists.
            if (data.getMode() == Sena50xUtilData.MODE_MUSIC) {
                if (FragmentMainMusic.getFragment() != null) {
                    int mainFragmentHeight = FragmentMainMusic.getFragment().getViewHeight();
                    // A zero height from the main fragment leaves this view's own height as the
                    // base.
                    if (mainFragmentHeight > 0) {
                        viewHeight = mainFragmentHeight;
                    }
                }
            }

            // Row heights scaled against a reference height of 1022
            int musicAndVolumeHeight = viewHeight * 60 / 1022;
            // All three heights truncate in integer division. A base of 1533 gives 90 for header
            // rows, 3 for dividers and 132 for option rows; a base of 800 gives 46, 1 and 68.
            int dividerHeight = viewHeight * 2 / 1022;
            int optionsHeight = viewHeight * 88 / 1022;
            viewHeight = height; // the laid-out height: the next layout of the same height returns early

            ViewGroup.LayoutParams layoutParams;

            // The Music and Volume header rows take the 60/1022 share.
            layoutParams = llMusic.getLayoutParams();
            layoutParams.height = musicAndVolumeHeight;
            llMusic.setLayoutParams(layoutParams);

            layoutParams = llVolume.getLayoutParams();
            layoutParams.height = musicAndVolumeHeight;
            llVolume.setLayoutParams(layoutParams);

            // The equalizer and smart volume rows, the option strip space and the volume slider
            // row all take the 88/1022 share.
            layoutParams = llAudioEqualizer.getLayoutParams();
            layoutParams.height = optionsHeight;
            llAudioEqualizer.setLayoutParams(layoutParams);

            layoutParams = llSmartVolumeControl.getLayoutParams();
            layoutParams.height = optionsHeight;
            llSmartVolumeControl.setLayoutParams(layoutParams);

            layoutParams = llSmartVolumeControlOptionsSpace.getLayoutParams();
            layoutParams.height = optionsHeight;
            llSmartVolumeControlOptionsSpace.setLayoutParams(layoutParams);

            layoutParams = llVolumeItem.getLayoutParams();
            layoutParams.height = optionsHeight;
            llVolumeItem.setLayoutParams(layoutParams);

            // Every divider gets the 2/1022 share, hidden ones included, so a help divider already
            // has the right height when updateFragment makes it visible.
            layoutParams = llAudioEqualizerDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llAudioEqualizerDivider.setLayoutParams(layoutParams);

            layoutParams = llAudioEqualizerHelpDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llAudioEqualizerHelpDivider.setLayoutParams(layoutParams);

            layoutParams = llSmartVolumeControlHelpDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llSmartVolumeControlHelpDivider.setLayoutParams(layoutParams);

            layoutParams = llVolumeDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llVolumeDivider.setLayoutParams(layoutParams);

            layoutParams = llVolumeHelpDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llVolumeHelpDivider.setLayoutParams(layoutParams);
        }
        catch (Exception e) {
        }
    }

    /**
     * Picks the maximum music volume from four device values according to audio boost
     * (basicConfigurationAudioBoost == 1) and earbud status (generalStatusEarbud == 1); any other
     * value counts as off. For example, boost on with earbud 0 returns maxVolumeeMusicAudioBoost.
     */
    public static int getVolumeMax() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        int volumeMax = data.maxVolumeMusic;
        if (data.basicConfigurationAudioBoost == 1) {
            if (data.generalStatusEarbud == 1) {
                volumeMax = data.maxVolumeMusicAudoiBoostEarbud;
            }
            else {
                volumeMax = data.maxVolumeeMusicAudioBoost;
            }
        }
        else {
            if (data.generalStatusEarbud == 1) {
                volumeMax = data.maxVolumeMusicEarbud;
            }
            else {
                volumeMax = data.maxVolumeMusic;
            }
        }
        return volumeMax;
    }

    /**
     * Called with a seek-bar position during a drag and with -1 when the drag stops. Positions are
     * clamped to 0..getVolumeMax and kept in volumeCurrent. Each write first copies volumeCurrent
     * into data.volumeMusic, then runs the shared write sequence with receive type 201. Nothing
     * happens without enabled actions and a device.
     */
    public static void progressVolume(int progress) {
        Sena50xUtilData data = Sena50xUtilData.getData();
        if (data.getActionEnabled() && !data.bluetoothDevice.isEmpty()) {
            if (progress < 0) {
                // Tracking stopped: send the final value unless it was just sent
                if (!volumeSeekBarSet) {
                    // The value sent on release is volumeCurrent, the last clamped drag position,
                    // not a fresh reading of the seek bar.
                    data.volumeMusic = volumeCurrent;
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(201);
                    data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
                }
            }
            else {
                // Clamped against the current maximum; for example, progress 40 with a maximum of
                // 31 stores and sends 31.
                volumeCurrent = progress;

                int musicVolumeMax = getVolumeMax();
                if (volumeCurrent < 0) {
                    volumeCurrent = 0;
                }
                else if (volumeCurrent > musicVolumeMax) {
                    volumeCurrent = musicVolumeMax;
                }

                // Only every MUSIC_VOLUME_SEEK_BAR_SKIP_COUNT-th change is written to the device
                if ((volumeSeekBarCount % MUSIC_VOLUME_SEEK_BAR_SKIP_COUNT) == 0) {
                    // Marks this value as sent, so a release immediately after it does not repeat
                    // the write.
                    volumeSeekBarSet = true;
                    data.volumeMusic = volumeCurrent;
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(201);
                    data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_VOLUMES);
                }
                else {
                    // A later unsent change clears the mark, so the release sends the final value.
                    // With 45 changes, the 30th is written during the drag and the 45th on
                    // release.
                    volumeSeekBarSet = false;
                }
            }
        }
    }

    /**
     * Rebuilds the whole screen from Sena50xUtilData: it handles disconnection, applies the theme,
     * sets enablement and help visibility, and shows the current values. It runs after each help
     * toggle, on resume and on seek-bar release.
     */
    @Override
    public void updateFragment() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        // With no device, the picker is closed. If this screen is showing the device-settings
        // music mode and the activity is not paused, the activity switches to the settings options
        // mode. The repaint below still runs, so the controls appear disabled.
        if (data.bluetoothDevice.isEmpty()) {
            closeAlertDialog();
            if (data.getMode() == Sena50xUtilData.MODE_DEVICE_SETTINGS_MUSIC) {
                if (!MainActivity.paused) {
                    InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                    activity.switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
                }
            }
        }
        // Any exception in the repaint is caught and ignored, leaving the screen partly updated.
        // Examples are calls on views released by onDestroyView, or a host activity that is not a
        // MainActivity.
        try {
            ((MainActivity) getActivity()).updateTitle();

            int backgroundContainer;
            int backgroundListHeader;
            int backgroundListHeaderColor;
            int icHeaderMusic;
            int textListHeader;
            int backgroundDashboardDeviceMenu;
            int textListItem;
            int textSettingsValue;
            int infoButton;
            int nextButton;
            int onOffSwitch;
            int outlineSettingRounded;
            int outlineSettingsRoundedLeft;
            int outlineSettingsRoundedMiddle;
            int outlineSettingsRoundedRight;
            int textOutlineSettings;
            int volume0;
            int volume100;
            int seekBar;
            int seekBarThumb;
            int dividerSettings;
            int textSettingsHelp;

            // isDarkModeDay returning true selects the plain resources, and false selects the dm_
            // prefixed set. Both branches must assign every variable for the code below to
            // compile.
            if (data.isDarkModeDay()) {
                backgroundContainer = R.drawable.background_container_rounded;
                backgroundListHeader = R.drawable.background_list_header_rounded;
                backgroundListHeaderColor = R.color.background_list_header;
                icHeaderMusic = R.drawable.ic_header_music;
                textListHeader = R.color.text_list_header;
                backgroundDashboardDeviceMenu = R.drawable.selector_background_dashboard_device_menu;
                textListItem = R.color.selector_text_list_item;
                textSettingsValue = R.color.selector_text_settings_value;
                infoButton = R.drawable.selector_info_button;
                nextButton = R.drawable.selector_next_button;
                onOffSwitch = R.drawable.selector_on_off_switch;
                outlineSettingRounded = R.drawable.outline_settings_rounded;
                outlineSettingsRoundedLeft = R.drawable.selector_outline_settings_rounded_left;
                outlineSettingsRoundedMiddle = R.drawable.selector_outline_settings_rounded;
                outlineSettingsRoundedRight = R.drawable.selector_outline_settings_rounded_right;
                textOutlineSettings = R.color.selector_text_outline_settings;
                volume0 = R.drawable.volume0;
                volume100 = R.drawable.volume100;
                seekBar = R.drawable.seek_bar;
                seekBarThumb  = R.drawable.seek_bar_thumb;
                dividerSettings = R.color.divider_settings;
                textSettingsHelp = R.color.text_settings_help;
            }
            else {
                backgroundContainer = R.drawable.dm_background_container_rounded;
                backgroundListHeader = R.drawable.dm_background_list_header_rounded;
                backgroundListHeaderColor = R.color.dm_background_list_header;
                icHeaderMusic = R.drawable.dm_ic_header_music;
                textListHeader = R.color.dm_text_list_header;
                backgroundDashboardDeviceMenu = R.drawable.dm_selector_background_dashboard_device_menu;
                textListItem = R.color.dm_selector_text_list_item;
                textSettingsValue = R.color.dm_selector_text_settings_value;
                infoButton = R.drawable.dm_selector_info_button;
                nextButton = R.drawable.dm_selector_next_button;
                onOffSwitch = R.drawable.dm_selector_on_off_switch;
                outlineSettingRounded = R.drawable.dm_outline_settings_rounded;
                outlineSettingsRoundedLeft = R.drawable.dm_selector_outline_settings_rounded_left;
                outlineSettingsRoundedMiddle = R.drawable.dm_selector_outline_settings_rounded;
                outlineSettingsRoundedRight = R.drawable.dm_selector_outline_settings_rounded_right;
                textOutlineSettings = R.color.dm_selector_text_outline_settings;
                volume0 = R.drawable.dm_volume0;
                volume100 = R.drawable.dm_volume100;
                seekBar = R.drawable.dm_seek_bar;
                seekBarThumb  = R.drawable.dm_seek_bar_thumb;
                dividerSettings = R.color.dm_divider_settings;
                textSettingsHelp = R.color.dm_text_settings_help;
            }
            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundContainer, null));
            llMusic.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundListHeader, null));
            ivMusic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), icHeaderMusic, null));
            tvMusic.setTextColor(ResourcesCompat.getColor(getResources(), textListHeader, null));
            llVolume.setBackgroundColor(ResourcesCompat.getColor(getResources(), backgroundListHeaderColor, null));
            tvVolume.setTextColor(ResourcesCompat.getColor(getResources(), textListHeader, null));

            llAudioEqualizerItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundDashboardDeviceMenu, null));
            tvAudioEqualizerTitle.setTextColor(getResources().getColorStateList(textListItem, null));
            ivAudioEqualizerInfo .setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButton, null));
            tvAudioEqualizer .setTextColor(getResources().getColorStateList(textSettingsValue, null));
            ivAudioEqualizerNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), nextButton, null));
            llSmartVolumeControlItem.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundDashboardDeviceMenu, null));
            tvSmartVolumeControlTitle .setTextColor(getResources().getColorStateList(textListItem, null));
            ivSmartVolumeControlInfo .setImageDrawable(ResourcesCompat.getDrawable(getResources(), infoButton, null));
            ivSmartVolumeControlSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), onOffSwitch, null));
            llSmartVolumeControlOptions.setBackground(ResourcesCompat.getDrawable(getResources(), outlineSettingRounded, null));
            tvSmartVolumeControlOption1.setBackground(ResourcesCompat.getDrawable(getResources(), outlineSettingsRoundedLeft, null));
            tvSmartVolumeControlOption1         .setTextColor(getResources().getColorStateList(textOutlineSettings, null));
            tvSmartVolumeControlOption2.setBackground(ResourcesCompat.getDrawable(getResources(), outlineSettingsRoundedMiddle, null));
            tvSmartVolumeControlOption2         .setTextColor(getResources().getColorStateList(textOutlineSettings, null));
            tvSmartVolumeControlOption3.setBackground(ResourcesCompat.getDrawable(getResources(), outlineSettingsRoundedRight, null));
            tvSmartVolumeControlOption3         .setTextColor(getResources().getColorStateList(textOutlineSettings, null));
            ivVolumeItemMin.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volume0, null));
            ivVolumeItemMax.setImageDrawable(ResourcesCompat.getDrawable(getResources(), volume100, null));
            sbVolume.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), seekBar, null));
            sbVolume.setThumb(ResourcesCompat.getDrawable(getResources(), seekBarThumb, null));
            tvAudioEqualizerDivider        .setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvAudioEqualizerHelp           .setTextColor(ResourcesCompat.getColor(getResources(), textSettingsHelp, null));
            tvAudioEqualizerHelpDivider    .setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvSmartVolumeControlHelp       .setTextColor(ResourcesCompat.getColor(getResources(), textSettingsHelp, null));
            tvSmartVolumeControlHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvVolumeDivider                .setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));
            tvVolumeHelp                   .setTextColor(ResourcesCompat.getColor(getResources(), textSettingsHelp, null));
            tvVolumeHelpDivider            .setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerSettings, null));

            // Rows, switch and slider are enabled only while a device is connected. The three
            // level buttons are not set here; their enabled state comes from the level logic
            // below.
            if (data.bluetoothDevice.isEmpty()) {
                llAudioEqualizerItem.setEnabled(false);
                llAudioEqualizerValue.setEnabled(false);
                llSmartVolumeControlItem.setEnabled(false);
                llSmartVolumeControlSwitch.setEnabled(false);
                sbVolume.setEnabled(false);
            }
            else {
                llAudioEqualizerItem.setEnabled(true);
                llAudioEqualizerValue.setEnabled(true);
                llSmartVolumeControlItem.setEnabled(true);
                llSmartVolumeControlSwitch.setEnabled(true);
                sbVolume.setEnabled(true);
            }

            // Each help panel and its divider are shown or removed together, and GONE also gives
            // up their space in the scroll view.
            if (audioEqualizerHelpExpanded) {
                llAudioEqualizerHelp.setVisibility((View.VISIBLE));
                llAudioEqualizerHelpDivider.setVisibility((View.VISIBLE));
            }
            else {
                llAudioEqualizerHelp.setVisibility((View.GONE));
                llAudioEqualizerHelpDivider.setVisibility((View.GONE));
            }

            if (smartVolumeControlHelpExpanded) {
                llSmartVolumeControlHelp.setVisibility((View.VISIBLE));
                llSmartVolumeControlHelpDivider.setVisibility((View.VISIBLE));
            }
            else {
                llSmartVolumeControlHelp.setVisibility((View.GONE));
                llSmartVolumeControlHelpDivider.setVisibility((View.GONE));
            }

            // Shows the label for the stored preset, using the same index-to-label lookup as the
            // dialog list.
            tvAudioEqualizer.setText(Sena50xUtilData.getAudioEqualizerString(data.getContext(), data.basicConfigurationAudioEqualizer));

            // Selected marks the switch as on for any nonzero level.
            ivSmartVolumeControlSwitch.setSelected((data.basicConfigurationSmartVolumeControl != 0));

            // The level buttons appear only when the feature is on. The button for the current
            // level is disabled and the others are enabled; for example, level 2 leaves 1 and 3
            // tappable.
            if (data.basicConfigurationSmartVolumeControl > 0) {
                llSmartVolumeControlOptionsSpace.setVisibility(View.VISIBLE);
                tvSmartVolumeControlOption1.setEnabled((data.basicConfigurationSmartVolumeControl != 1));
                tvSmartVolumeControlOption2.setEnabled((data.basicConfigurationSmartVolumeControl != 2));
                tvSmartVolumeControlOption3.setEnabled((data.basicConfigurationSmartVolumeControl != 3));
            }
            else {
                llSmartVolumeControlOptionsSpace.setVisibility(View.GONE);
            }

            // The maximum is set before the progress because SeekBar clamps progress to its
            // current maximum, and the maximum can change with audio boost or earbud status.
            sbVolume.setMax(getVolumeMax());
            sbVolume.setProgress(volumeCurrent);

            data.isThis50R();
        }
        catch (Exception e) {
        }
    }
}
