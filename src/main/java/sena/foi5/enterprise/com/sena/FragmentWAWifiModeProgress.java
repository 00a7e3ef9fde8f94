/*
 * Shows the progress screen for a Wi-Fi accessory mode update. A single shared fragment reads
 * update state from the Sena50xUtilData singleton and from its parent FragmentMainWifiAccessory.
 * From that it draws an icon, a day or night progress bar, a percentage-and-step rate line and a
 * title. newInstance must run first so that parent is set, and onCreateView must bind the views
 * before updateFragment can draw. While the parent reports an update in progress, each refresh
 * also writes the estimated percentage and current step back into the shared data.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilWAWifiMode;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAWifiModeProgress extends Fragment implements InterfaceForFragment
{
    LinearLayout linearLayout;
    ImageView ivProgress;
    LinearLayout llProgressBar;
    ProgressBar pbProgressBar;

    /**
     * Single shared instance handed out by newInstance and getFragment; it stays null until
     * newInstance is first called.
     */
    private static  FragmentWAWifiModeProgress fragment;
    /**
     * Set again by every newInstance call; updateFragment reads the updating flag, retry count and
     * mode from it.
     */
    public FragmentMainWifiAccessory parent;


    public FragmentWAWifiModeProgress()
    {
    }

    public static FragmentWAWifiModeProgress getFragment()
    {
        return fragment;
    }

    /**
     * Creates the instance only on the first call; later calls reuse it and just replace its
     * parent, so every caller shares the same fragment and its views.
     */
    public static FragmentWAWifiModeProgress newInstance(FragmentMainWifiAccessory parent)
    {
        if (fragment == null)
        {
            fragment = new FragmentWAWifiModeProgress();
        }
        fragment.parent = parent;
        return fragment;
    }

    @Override
    public void updateFragment()
    {
        // A step of -1 selects the retry-count estimate instead of the step-count estimate.
        this.updateFragment(-1);
    }

    public void updateFragment(int currentStep)
    {
        try {
            // The parent refreshes first; if parent is null, the exception is caught below and
            // nothing on this screen changes.
            parent.updateFragment();
            Sena50xUtilData data = Sena50xUtilData.getData();
            // True selects the day resources and false the dark-mode ones, for every color and
            // icon chosen below.
            boolean dayMode = data.isDarkModeDay();

            final int POS_TITLE_COLOR_DAY = R.color.text_sena;
            final int POS_ICON_WA_WAN_DAY = R.drawable.wa_firmware_update_wan;
            final int POS_ICON_WA_WA_DAY = R.drawable.wa_firmware_update_wa;
            final int POS_CONTENT_COLOR_DAY = R.color.text_setup_new_device_content;

            //night
            final int POS_TITLE_COLOR_DM = R.color.dm_text_sena;
            final int POS_ICON_WA_WAN_DM = R.drawable.dm_wa_firmware_update_wan;
            final int POS_ICON_WA_WA_DM = R.drawable.dm_wa_firmware_update_wa;
            final int POS_CONTENT_COLOR_DM = R.color.dm_text_setup_new_device_content;

            final int POS_TITLE_COLOR = dayMode?POS_TITLE_COLOR_DAY:POS_TITLE_COLOR_DM;
            final int POS_ICON_WA_WAN = dayMode?POS_ICON_WA_WAN_DAY:POS_ICON_WA_WAN_DM;
            final int POS_ICON_WA_WA = dayMode?POS_ICON_WA_WA_DAY:POS_ICON_WA_WA_DM;
            final int POS_CONTENT_COLOR = dayMode?POS_CONTENT_COLOR_DAY:POS_CONTENT_COLOR_DM;

            //dark mode
            {
                // Only one of the two progress bars is shown at a time; both still receive the
                // same progress value further down.
                llProgressBar.setVisibility(dayMode ? View.VISIBLE : View.GONE);
                llProgressBarDm.setVisibility(dayMode ? View.GONE : View.VISIBLE);

                tvRate.setTextColor(ResourcesCompat.getColor(getResources(), POS_CONTENT_COLOR, null) );
                tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), POS_TITLE_COLOR, null) );
                tvContent.setTextColor(ResourcesCompat.getColor(getResources(), POS_CONTENT_COLOR, null) );

                if (parent.waUpdating) {
                    // progress is estimated from elapsed time against a fixed 32 second window
                    int totalMilisecondExpected = 32000;
                    if (currentStep < 0) {
                        int packetRetryDelay = 5000;
                        int sessionSleepTime = 30000;
                        // Example: with no retries this is 30000 ms, giving 30000*100/32000 = 93
                        // percent; one retry gives 35000 ms, which computes 109 and is capped at
                        // 99.
                        int totalMilisecondUpdate = sessionSleepTime + parent.waPacketRetriedCount * packetRetryDelay;

                        int percentCompleted = totalMilisecondUpdate * 100 / totalMilisecondExpected;
                        // The cap keeps the bar short of full while the update is still running.
                        percentCompleted = percentCompleted > 99 ? 99 : percentCompleted;

                        data.waUpdateStepProgress = percentCompleted;
                        // Both branches report the current step as the last step.
                        data.waUpdateStepCurrent = data.waUpdateStepsCount;

                    } else {
                        int increaseStep = 1000;
                        // Example: step 16 gives 16000 ms, so 50 percent; step 40 would compute
                        // 125 and be capped to 99.
                        int totalMilisecondUpdate = increaseStep * currentStep;

                        int percentCompleted = totalMilisecondUpdate * 100 / totalMilisecondExpected;
                        percentCompleted = percentCompleted > 99 ? 99 : percentCompleted;

                        data.waUpdateStepProgress = percentCompleted;
                        data.waUpdateStepCurrent = data.waUpdateStepsCount;
                    }
                }

                // Status 3 shows a generic accessory icon; any other status shows the product
                // image of the device being updated.
                if (data.waUpdateStatus == 3) {
                    final int TYPE_MULTI = 2;
                    final int TYPE_WATCH_ST = 3;
                    final int TYPE_WATCH = 4;
                    final int TYPE_AI = 1;
                    final int TYPE_NOTHING = 0;
                    // Resolves to -1 when the parent is not in Wi-Fi mode or the selected index
                    // falls outside waWifiModes, so get is never called with a bad index.
                    int waModeType = parent.isWaModeWifiMode() && data.waWifiModeSelectedIndex > -1 && data.waWifiModeSelectedIndex < data.waWifiModes.size() ?
                            data.waWifiModes.get(data.waWifiModeSelectedIndex).type : -1;
                    if (waModeType == TYPE_MULTI) {
                        ivProgress.setImageDrawable(ResourcesCompat.getDrawable(getResources(), POS_ICON_WA_WA, null));
                    } else if (waModeType == TYPE_WATCH_ST || waModeType == TYPE_WATCH) {
                        ivProgress.setImageDrawable(ResourcesCompat.getDrawable(getResources(), POS_ICON_WA_WAN, null));
                    } else if (waModeType == TYPE_AI) {
                        ivProgress.setImageDrawable(ResourcesCompat.getDrawable(getResources(), POS_ICON_WA_WAN, null));
                    } else if (waModeType == TYPE_NOTHING) {
                        ivProgress.setImageDrawable(ResourcesCompat.getDrawable(getResources(), POS_ICON_WA_WAN, null));
                    } else {
                        // Reached for -1 and for any type outside 0 to 4; waTypeUpdateWA then
                        // decides, with 2 selecting the WA icon.
                        if (data.waTypeUpdateWA == 2) {
                            ivProgress.setImageDrawable(ResourcesCompat.getDrawable(getResources(), POS_ICON_WA_WA, null));
                        } else {
                            ivProgress.setImageDrawable(ResourcesCompat.getDrawable(getResources(), POS_ICON_WA_WAN, null));
                        }
                    }
                } else {
                    // Falls back to hsProductIDUpdateBT when no valid mode is selected or the
                    // selected mode has a null or empty product ID.
                    if(data.waWifiModeSelectedIndex < 0 || data.waWifiModeSelectedIndex >= data.waWifiModes.size() || data.waWifiModes.get(data.waWifiModeSelectedIndex).hsProductID == null || data.waWifiModes.get(data.waWifiModeSelectedIndex).hsProductID.length() < 1) {
                        ivProgress.setImageDrawable(Sena50xUtilWAWifiMode.getHSProductDrawableFromHSProductID(getContext(), data.hsProductIDUpdateBT, data.isDarkModeDay()));
                    } else {
                        ivProgress.setImageDrawable(data.waWifiModes.get(data.waWifiModeSelectedIndex).getHSProductDrawable(getContext(), data.isDarkModeDay()));
                    }

                }

                pbProgressBar.setProgress(data.waUpdateStepProgress);
                pbProgressBarDm.setProgress(data.waUpdateStepProgress);

                // Any negative value among progress, current step and step count blanks the rate;
                // otherwise progress 50 at step 3 of 3 shows as 50% (3/3).
                if (data.waUpdateStepProgress >= 0 && data.waUpdateStepCurrent >= 0 && data.waUpdateStepsCount >= 0) {
                    final String format = "%d%% (%d/%d)";
                    String updateWaWifiSettingRat = String.format(format, data.waUpdateStepProgress, data.waUpdateStepCurrent, data.waUpdateStepsCount);
                    tvRate.setText(updateWaWifiSettingRat);
                } else {
                    tvRate.setText("");
                }

                // Only modes 2 and 6 set a title; for any other value the previous text is kept.
                int waMode = parent.getWAMode();
                if (waMode == 2) {
                    tvTitle.setText(getResources().getString(R.string.wa_apmode_notification_title_connected_to_wa));
                } else if (waMode == 6) {
                    tvTitle.setText(getResources().getString(R.string.wa_apmode_notification_title_connected_to_ap));
                }
            }

        } catch(Exception e){
            // Any exception ends the refresh quietly, including the null pointer raised when views
            // are unbound before onCreateView or after onDestroyView; views already changed keep
            // their new state.
            return;
        }
    }

    /**
     * Night-mode counterparts and text views, bound in onCreateView and cleared in onDestroyView
     * like the fields above.
     */
    ProgressBar pbProgressBarDm;
    LinearLayout llProgressBarDm;
    TextView tvRate;
    TextView tvTitle;
    TextView tvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to container, because the fragment manager attaches the
        // returned view itself.
        linearLayout = (LinearLayout)inflater.inflate(R.layout.fragment_wa_wifimode_progress, container, false);
        ivProgress = linearLayout.findViewById(R.id.iv_wa_wifimode_progress);
        llProgressBar = linearLayout.findViewById(R.id.ll_wa_wifimode_progress_bar);
        pbProgressBar = linearLayout.findViewById(R.id.pb_wa_wifimode_progress_bar);
        llProgressBarDm = linearLayout.findViewById(R.id.ll_wa_wifimode_progress_bar_dm);
        pbProgressBarDm = linearLayout.findViewById(R.id.pb_wa_wifimode_progress_bar_dm);
        tvRate = linearLayout.findViewById(R.id.tv_wa_wifimode_progress_bar_rate);
        tvTitle = linearLayout.findViewById(R.id.tv_wa_wifimode_progress_bar_title);
        tvContent = linearLayout.findViewById(R.id.tv_wa_wifimode_progress_bar_content);
        return linearLayout;
    }

    @Override
    public void onResume()
    {
        // Redraws before the superclass resume so the screen shows the current state as soon as it
        // is visible.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the view references lets the detached views be collected while the static
        // instance lives on; until the next onCreateView, updateFragment fails and the failure is
        // caught.
        linearLayout = null;
        ivProgress = null;
        llProgressBar = null;
        pbProgressBar = null;
        llProgressBarDm = null;
        pbProgressBarDm = null;
        tvRate = null;
        tvTitle = null;
        tvContent = null;
    }
}
