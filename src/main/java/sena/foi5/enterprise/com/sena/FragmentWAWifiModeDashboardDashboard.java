/*
 * Shows a dashboard for the selected Wi-Fi mode, with one card for the accessory (SSID, current
 * and latest firmware, update button) and one for the paired headset, or a warning card in place
 * of the headset card. Every value is read from the shared Sena50xUtilData singleton. onCreateView
 * inflates and caches the views and wires the edit and update buttons to the
 * FragmentMainWifiAccessory singleton. updateFragment, run on each onResume, reapplies the day or
 * dark theme and rewrites all text and visibility. onDestroyView drops the cached views, so
 * updateFragment does nothing useful until the view is created again.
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
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSenaDeviceVersion;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAWifiModeDashboardDashboard extends Fragment implements InterfaceForFragment {
    /**
     * Single shared instance: newInstance creates it once and then returns it again, and
     * getFragment returns null until newInstance has run.
     */
    private static FragmentWAWifiModeDashboardDashboard fragment = null;
    public static FragmentWAWifiModeDashboardDashboard getFragment() {
        return fragment;
    }
    public static FragmentWAWifiModeDashboardDashboard newInstance() {
        if (fragment == null) {
            fragment = new FragmentWAWifiModeDashboardDashboard();
        }
        return fragment;
    }

    /**
     * Root of the inflated layout and the cached child views; they are set in onCreateView and
     * cleared in onDestroyView, so they are only non-null while a view exists.
     */
    LinearLayout linearLayout = null;
    LinearLayout llWa = null;
    ImageView ivWa = null;
    TextView tvWa = null;
    TextView tvWaVersion = null;
    TextView tvWaLatestVersion = null;
    TextView tvWaLatestVersionValue = null;
    ImageView ivWaEdit = null;
    TextView tvWaUpdate = null;
    LinearLayout llDevice = null;
    ImageView ivDevice = null;
    TextView tvDevice = null;
    TextView tvDeviceVersion = null;
    TextView tvDeviceLatestVersion = null;
    TextView tvDeviceLatestVersionValue = null;
    TextView tvDeviceHeadsetLanguage = null;
    TextView tvDeviceHeadsetLanguageValue = null;
    TextView tvDeviceUpdate = null;
    LinearLayout llWarning = null;
    TextView tvWarning = null;

    /**
     * Re-themes and refills every view from Sena50xUtilData. Any exception, such as a null view
     * after onDestroyView or an activity that is not a MainActivity, is swallowed by the empty
     * catch, which ends the refresh with the rest of the views unchanged.
     */
    @Override
    public void updateFragment() {
        try {
            ((MainActivity)getActivity()).updateTitle();

            // Resource ids chosen by the day/dark branch below; both branches assign every one of
            // them before use.
            int   resourceBackgroundContainer = 0;
            int   resourceBackgroundOutline = 0;
            int   resourceIconWA = 0;
            int   colorName = 0;
            int   colorVersion = 0;
            int   colorLatest = 0;
            int   resourceIconEdit = 0;
            int   resourceBackgroundUpdate = 0;
            int   colorUpdate = 0;

            Sena50xUtilData  sena50xUtilData = Sena50xUtilData.getData();
            // Type of the selected Wi-Fi mode, or -1 when the selected index is outside
            // waWifiModes; it only decides which accessory icon is shown.
            int wa_wifimodes_pos = -1;
            if (sena50xUtilData.waWifiModeSelectedIndex > -1 && sena50xUtilData.waWifiModeSelectedIndex < sena50xUtilData.waWifiModes.size())
                wa_wifimodes_pos = sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).type;

            boolean  daytimeMode = sena50xUtilData.isDarkModeDay();
            if (daytimeMode) {
                resourceBackgroundContainer = R.drawable.background_container_rounded;

                resourceBackgroundOutline = R.drawable.outline_info_rounded;
                // Only type 2 gets the first icon; every other type, including -1 for no
                // selection, gets the second.
                resourceIconWA = (wa_wifimodes_pos == 2) ? R.drawable.wa_firmware_update_wa : R.drawable.wa_firmware_update_wan;
                colorName = R.color.text_outline_info_name;
                colorVersion = R.color.text_outline_info_version;
                // colorLatest and colorUpdate are colour state lists, so the text colour follows
                // each view's enabled or pressed state; the setEnabled calls further down rely on
                // this.
                colorLatest = R.color.selector_text_sena;
                resourceIconEdit = R.drawable.selector_edit_button;
                resourceBackgroundUpdate = R.drawable.selector_red_button_rounded;
                colorUpdate = R.color.selector_text_red_button;
            } else {
                resourceBackgroundContainer = R.drawable.dm_background_container_rounded;

                resourceBackgroundOutline = R.drawable.dm_outline_info_rounded;
                resourceIconWA = (wa_wifimodes_pos == 2) ? R.drawable.dm_wa_firmware_update_wa : R.drawable.dm_wa_firmware_update_wan;
                colorName = R.color.dm_text_outline_info_name;
                colorVersion = R.color.dm_text_outline_info_version;
                colorLatest = R.color.dm_selector_text_sena;
                resourceIconEdit = R.drawable.dm_selector_edit_button;
                resourceBackgroundUpdate = R.drawable.dm_selector_red_button_rounded;
                colorUpdate = R.color.dm_selector_text_red_button;
            }

            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), resourceBackgroundContainer, null));

            llWa.setBackground(ResourcesCompat.getDrawable(getResources(), resourceBackgroundOutline, null));
            ivWa.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceIconWA, null));
            tvWa.setTextColor(ResourcesCompat.getColor(getResources(), colorName, null));
            tvWaVersion.setTextColor(ResourcesCompat.getColor(getResources(), colorVersion, null));
            tvWaLatestVersion.setTextColor(getResources().getColorStateList(colorLatest, null));
            tvWaLatestVersionValue.setTextColor(getResources().getColorStateList(colorLatest, null));
            ivWaEdit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceIconEdit, null));
            tvWaUpdate.setBackground(ResourcesCompat.getDrawable(getResources(), resourceBackgroundUpdate, null));
            tvWaUpdate.setTextColor(getResources().getColorStateList(colorUpdate, null));

            // The headset card, the accessory card and the warning card all share the same outline
            // background.
            llDevice.setBackground(ResourcesCompat.getDrawable(getResources(), resourceBackgroundOutline, null));
            // Same bounds check as above, so with no valid selection the headset image keeps
            // whatever drawable it had before.
            if (sena50xUtilData.waWifiModeSelectedIndex > -1 && sena50xUtilData.waWifiModeSelectedIndex < sena50xUtilData.waWifiModes.size())
                ivDevice.setImageDrawable(sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).getHSProductDrawable(getContext(), (daytimeMode) ? true : false));
            tvDevice.setTextColor(ResourcesCompat.getColor(getResources(), colorName, null));
            tvDeviceVersion.setTextColor(ResourcesCompat.getColor(getResources(), colorVersion, null));
            tvDeviceLatestVersion.setTextColor(getResources().getColorStateList(colorLatest, null));
            tvDeviceLatestVersionValue.setTextColor(getResources().getColorStateList(colorLatest, null));
            tvDeviceHeadsetLanguage.setTextColor(getResources().getColorStateList(colorLatest, null));
            tvDeviceHeadsetLanguageValue.setTextColor(getResources().getColorStateList(colorLatest, null));
            tvDeviceUpdate.setBackground(ResourcesCompat.getDrawable(getResources(), resourceBackgroundUpdate, null));
            tvDeviceUpdate.setTextColor(getResources().getColorStateList(colorUpdate, null));

            llWarning.setBackground(ResourcesCompat.getDrawable(getResources(), resourceBackgroundOutline, null));
            tvWarning.setTextColor(ResourcesCompat.getColor(getResources(), colorVersion, null));


            // set name and version of WA and HS

            // set name of WA
            tvWa.setText(sena50xUtilData.waSSID);

            // A null language name is shown as an empty string, not left as the previous text.
            String strHeadsetLanguage = sena50xUtilData.getCurrentHSLanguageName();
            if (strHeadsetLanguage == null)
                strHeadsetLanguage = "";
            tvDeviceHeadsetLanguageValue.setText(strHeadsetLanguage);

            // set firmware version of WA
            String strWAFirmwareVersion = sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).waVersionCurrent;
            // A missing current version is shown with the empty_name string, for example "Firmware
            // version: " followed by that placeholder.
            if (strWAFirmwareVersion == null)
                strWAFirmwareVersion = getResources().getString(R.string.empty_name);
            tvWaVersion.setText(getContext().getResources().getString(R.string.firmware_version) + ": " + strWAFirmwareVersion);
            tvWaLatestVersion.setText(getContext().getResources().getString(R.string.latest_firmware_version) + ": ");
            String strWAFirmwareVersionValue = sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).waVersionLatest;
            if (strWAFirmwareVersionValue == null)
                strWAFirmwareVersionValue = getResources().getString(R.string.empty_name);
            // The latest-version value starts disabled and is enabled below only when an update is
            // offered, so its colour from the state list marks a pending update.
            tvWaLatestVersionValue.setEnabled(false);
            tvWaLatestVersionValue.setText(strWAFirmwareVersionValue);
            // The accessory update button appears only when both versions are known and differ
            // ignoring case; for example "1.2" against "1.2" hides it, while "1.2" against "1.3"
            // shows it and enables the latest-version value.
            if (sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).waVersionCurrent != null && sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).waVersionLatest != null) {
                if (sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).waVersionCurrent.equalsIgnoreCase(sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).waVersionLatest))
                    tvWaUpdate.setVisibility(View.INVISIBLE);
                else {
                    tvWaUpdate.setVisibility(View.VISIBLE);
                    tvWaLatestVersionValue.setEnabled(true);
                }
            } else
                tvWaUpdate.setVisibility(View.INVISIBLE);

            // set name of HS
            boolean hasHeadset = true;
            // A null product name means no headset. The name and the current headset version must
            // both be present, or the warning card replaces the headset card.
            String hsproduct_name = sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).getHSProductName();
            if (hsproduct_name == null)
                hasHeadset = false;
            else
                tvDevice.setText(hsproduct_name);

            // set firmware version of HS
            if (hasHeadset == true) {
                if (sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsVersionCurrent == null)
                    hasHeadset = false;
                else
                    tvDeviceVersion.setText(getContext().getResources().getString(R.string.firmware_version) + ": " + sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsVersionCurrent);
            }
            // Only reached with a known headset; an unknown latest version shows the empty_name
            // placeholder instead of leaving stale text.
            if (hasHeadset == true) {
                if (sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsVersionLatest == null) {
                    tvDeviceLatestVersion.setText(getContext().getResources().getString(R.string.latest_firmware_version) + ": ");
                    tvDeviceLatestVersionValue.setText(getContext().getResources().getString(R.string.empty_name));
                } else {
                    tvDeviceLatestVersion.setText(getContext().getResources().getString(R.string.latest_firmware_version) + ": ");
                    tvDeviceLatestVersionValue.setText(sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsVersionLatest);
                }
            }

            // set visibility of layouts
            if (hasHeadset == true) {
                llWarning.setVisibility(View.GONE);
                llDevice.setVisibility(View.VISIBLE);

                // The "Latest firmware version" label stays disabled; only the value next to it is
                // toggled below.
                tvDeviceLatestVersion.setEnabled(false);

                // check update
                if (sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsVersionLatest != null
                        && (Sena50xUtilSenaDeviceVersion.compare(sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsVersionCurrent, sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsVersionLatest) < 0 || sena50xUtilData.waLanguage != sena50xUtilData.waWifiModes.get(sena50xUtilData.waWifiModeSelectedIndex).hsLanguage)) {
                    tvDeviceLatestVersionValue.setEnabled(true);
                    if (sena50xUtilData.waAutoUpdate)
                        tvDeviceUpdate.setVisibility(View.INVISIBLE);
                    else
                        tvDeviceUpdate.setVisibility(View.VISIBLE);
                } else {
                    tvDeviceLatestVersionValue.setEnabled(false);
                    tvDeviceUpdate.setVisibility(View.INVISIBLE);
                }

                // set headset language label
                tvDeviceHeadsetLanguage.setText(getContext().getResources().getString(R.string.headset_language) + ": ");
            }
            else {
                // With no headset the device card is removed from layout (GONE) and the warning
                // card takes its place; the update button is also hidden.
                llWarning.setVisibility(View.VISIBLE);
                llDevice.setVisibility(View.GONE);

                tvDeviceUpdate.setVisibility(View.INVISIBLE);
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Inflates the layout and caches every view that updateFragment touches. Text and theme are
     * not set here but in updateFragment, which onResume calls afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_wifimode_dashboard_dashboard, container, false);
        llWa = linearLayout.findViewById(R.id.ll_wa_wifimode_dashboard_dashboard_wa);
        ivWa = linearLayout.findViewById(R.id.iv_wa_wifimode_dashboard_dashboard_wa);
        tvWa = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_wa);
        tvWaVersion = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_wa_version);
        tvWaLatestVersion = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_wa_latest_version);
        tvWaLatestVersionValue = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_wa_latest_version_value);
        ivWaEdit = linearLayout.findViewById(R.id.iv_wa_wifimode_dashboard_dashboard_wa_edit);
        // Each of the three click handlers does nothing while Sena50xUtilData reports actions
        // disabled, or when the FragmentMainWifiAccessory singleton is null, and otherwise hands
        // the request to that fragment.
        ivWaEdit.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if (sena50xUtilData.getActionEnabled() == false)
                    return;

                FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();
                if (fragment != null)
                    fragment.moveToWifiModeNameDevice(0);
            }
        });
        tvWaUpdate = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_wa_update);
        tvWaUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if (sena50xUtilData.getActionEnabled() == false)
                    return;

                FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();
                if (fragment != null)
                    fragment.openWAUpdateWAWarningDialog();
            }
        });
        llDevice = linearLayout.findViewById(R.id.ll_wa_wifimode_dashboard_dashboard_device);
        ivDevice = linearLayout.findViewById(R.id.iv_wa_wifimode_dashboard_dashboard_device);
        tvDevice = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_device);
        tvDeviceVersion = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_device_version);
        tvDeviceLatestVersion = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_device_latest_version);
        tvDeviceLatestVersionValue = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_device_latest_version_value);
        tvDeviceHeadsetLanguage = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_device_headset_language);
        tvDeviceHeadsetLanguageValue = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_device_headset_language_value);
        tvDeviceUpdate = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_device_update);
        tvDeviceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                if (sena50xUtilData.getActionEnabled() == false)
                    return;

                FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();
                if (fragment != null)
                    fragment.openWAUpdateBtWarningDialog();
            }
        });
        llWarning = linearLayout.findViewById(R.id.ll_wa_wifimode_dashboard_dashboard_warning);
        tvWarning = linearLayout.findViewById(R.id.tv_wa_wifimode_dashboard_dashboard_warning);

        return linearLayout;
    }

    /**
     * The refresh runs before super.onResume; the views already exist because onCreateView comes
     * earlier in the lifecycle.
     */
    @Override
    public void onResume() {
        updateFragment();
        super.onResume();
    }

    /**
     * The static instance outlives its view, so the view references are cleared here to release
     * the destroyed hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        linearLayout = null;
        llWa = null;
        ivWa = null;
        tvWa = null;
        tvWaVersion = null;
        tvWaLatestVersion = null;
        tvWaLatestVersionValue = null;
        ivWaEdit = null;
        tvWaUpdate = null;
        llDevice = null;
        ivDevice = null;
        tvDevice = null;
        tvDeviceVersion = null;
        tvDeviceLatestVersion = null;
        tvDeviceLatestVersionValue = null;
        tvDeviceHeadsetLanguage = null;
        tvDeviceHeadsetLanguageValue = null;
        tvDeviceUpdate = null;
        llWarning = null;
        tvWarning = null;
    }
}
