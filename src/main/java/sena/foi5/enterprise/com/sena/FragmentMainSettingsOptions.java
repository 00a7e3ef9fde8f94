/*
 * Shows the settings menu: a current-device card followed by rows that hand navigation to the host
 * activity. onCreateView inflates the layout, caches its views in fields and attaches click
 * listeners. onResume then calls updateFragment, which applies one of two resource sets chosen
 * from the shared Sena50xUtilData state and fills or blanks the device card. Each listener does
 * nothing unless getActionEnabled on that shared data is true; otherwise it calls switchMode on
 * the activity or opens the firmware dialog. onDestroyView clears the cached views, so they are
 * usable only between onCreateView and onDestroyView.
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
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * Fragment for the settings options screen. It implements InterfaceForFragment so the activity can
 * ask it to refresh through updateFragment. It relies on its host implementing
 * InterfaceForActivity and, inside updateFragment, on the host being a MainActivity.
 */
public class FragmentMainSettingsOptions extends Fragment implements InterfaceForFragment {

    /**
     * Single shared instance held statically; it stays null until newInstance is first called, and
     * the same object is reused afterwards.
     */
    private static FragmentMainSettingsOptions fragment = null;

    /**
     * Returns the shared instance without creating it, so it yields null if newInstance has never
     * run.
     */
    public static FragmentMainSettingsOptions getFragment() {
        return fragment;
    }

    /**
     * Creates the fragment only on the first call; later calls return that same object, so its
     * view fields always belong to whichever view it created most recently.
     */
    public static FragmentMainSettingsOptions newInstance() {
        if (fragment == null) {
            fragment = new FragmentMainSettingsOptions();
        }

        return fragment;
    }


    /**
     * Opens a dialog saying whether the device's firmware is behind the latest known version. It
     * reads the shared data, takes the senaDevices entry at getDeviceIndex, and compares
     * bluetoothDeviceVersion against that entry's latestVersion.
     */
    public void openCheckForUPdatesDialog(){
        Sena50xUtilData senaData = Sena50xUtilData.getData();
        // The device index picks which entry's latestVersion is the reference; the index must lie
        // within senaDevices, or List.get throws to the click handler.
        Sena50xUtilSenaDeviceVersion latestVersion = senaData.senaDevices.get(senaData.getDeviceIndex()).latestVersion;
        String title;
        // Stays null when no update is needed, so the dialog then shows only a title.
        String message = null;

        // A negative compare result selects the update title and message; any other result selects
        // the firmware_latest title and leaves message null.
        if (senaData.bluetoothDeviceVersion.compare(latestVersion, true) < 0) {
            title = getContext().getResources().getString(R.string.title_firmware_update);
            message = getContext().getResources().getString(R.string.message_firmware_update);
        } else {
            title = getContext().getResources().getString(R.string.title_firmware_latest);
        }
        ((InterfaceForActivity)(getActivity())).openDialog(title, message, null);
    }


    /**
     * Restyles every cached view for the current mode and refreshes the device card text and
     * enabled states. It must run after onCreateView because it uses the view fields. Everything
     * sits in a try block with an empty catch, so any exception, such as a NullPointerException
     * from cleared views or a failed cast, stops the remaining steps with no visible effect.
     */
    @Override
    public void updateFragment(){
        try{
            // The host is cast to MainActivity rather than only InterfaceForActivity because
            // updateTitle is called on it; with any other host the cast throws into the catch
            // below.
            MainActivity activity = (MainActivity)(getActivity());
            // Resource ids for the current mode. Both branches below assign every one of these
            // locals, so a new one must be set in both branches or the code will not compile.
            int backgroundContainerDrawable;
            int listHeaderDrawable;
            int listHeaderTextColor;
            int listHeaderBackgroundColor;
            int outlineInfoDrawable;
            int product50SDrawable;
            int product50RDrawable;
            int outlineInfoNameColor;
            int outlineInfoVersionColor;
            int outlineInfoCommandColor;
            int outlineInfoEditButtonDrawable;
            int menuItemBackgroundDrawable;
            int menuItemTextColor;
            int menuItemNextButtonDrawable;
            int menuItemDividerColor;
            int deviceSettingsDrawable;
            int sipDrawable;
            int setupNewDeviceDrawable;
            int wifiAccessoryDrawable;
            int appSettingsDrawable;
            int helpDrawable;
            int aboutDrawable;

            // The title is refreshed first, so it still updates even if a later view step throws.
            activity.updateTitle();

            Sena50xUtilData senaData = Sena50xUtilData.getData();

            // When isDarkModeDay is true, the plain resource set is chosen; when false, the
            // matching resources prefixed dm_ are used. Both sets cover the same views, so the
            // rest of the method is identical for either mode.
            if (senaData.isDarkModeDay()) {
                backgroundContainerDrawable = R.drawable.background_container_rounded;
                listHeaderDrawable = R.drawable.background_list_header_rounded;
                listHeaderTextColor = R.color.text_list_header;
                listHeaderBackgroundColor = R.color.background_list_header;
                outlineInfoDrawable = R.drawable.outline_info_rounded;
                product50SDrawable = R.drawable.product_50s;
                product50RDrawable = R.drawable.product_50r;
                outlineInfoNameColor = R.color.text_outline_info_name;
                outlineInfoVersionColor = R.color.text_outline_info_version;
                outlineInfoCommandColor = R.color.selector_text_sena;
                outlineInfoEditButtonDrawable = R.drawable.selector_edit_button;
                menuItemBackgroundDrawable = R.drawable.selector_background_dashboard_device_menu;
                menuItemTextColor = R.color.selector_text_list_item;
                menuItemNextButtonDrawable = R.drawable.selector_next_button;
                menuItemDividerColor = R.color.divider_settings;
                deviceSettingsDrawable = R.drawable.selector_device_settings_button;
                sipDrawable = R.drawable.selector_sip_button;
                setupNewDeviceDrawable = R.drawable.selector_setup_new_device_button;
                wifiAccessoryDrawable = R.drawable.selector_wifi_accessory_button;
                appSettingsDrawable = R.drawable.selector_settings_button;
                helpDrawable = R.drawable.selector_help_button;
                aboutDrawable = R.drawable.selector_info_button;
            } else {
                backgroundContainerDrawable = R.drawable.dm_background_container_rounded;
                listHeaderDrawable = R.drawable.dm_background_list_header_rounded;
                listHeaderTextColor = R.color.dm_text_list_header;
                listHeaderBackgroundColor = R.color.dm_background_list_header;
                outlineInfoDrawable = R.drawable.dm_outline_info_rounded;
                product50SDrawable = R.drawable.dm_product_50s;
                product50RDrawable = R.drawable.dm_product_50r;
                outlineInfoNameColor = R.color.dm_text_outline_info_name;
                outlineInfoVersionColor = R.color.dm_text_outline_info_version;
                outlineInfoCommandColor = R.color.dm_selector_text_sena;
                outlineInfoEditButtonDrawable = R.drawable.dm_selector_edit_button;
                menuItemBackgroundDrawable = R.drawable.dm_selector_background_dashboard_device_menu;
                menuItemTextColor = R.color.dm_selector_text_list_item;
                menuItemNextButtonDrawable = R.drawable.dm_selector_next_button;
                menuItemDividerColor = R.color.dm_divider_settings;
                deviceSettingsDrawable = R.drawable.dm_selector_device_settings_button;
                sipDrawable = R.drawable.dm_selector_spm_button;
                setupNewDeviceDrawable = R.drawable.dm_selector_setup_new_device_button;
                wifiAccessoryDrawable = R.drawable.dm_selector_wifi_accessory_button;
                appSettingsDrawable = R.drawable.dm_selector_settings_button;
                helpDrawable = R.drawable.dm_selector_help_button;
                aboutDrawable = R.drawable.dm_selector_info_button;
            }

            // The root container and the current-device header take the container and header
            // backgrounds; the header text uses a plain single color.
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundContainerDrawable, null));

            llCurrentDevice.setBackground(ResourcesCompat.getDrawable(getResources(), listHeaderDrawable, null));
            tvCurrentDevice.setTextColor(ResourcesCompat.getColor(getResources(), listHeaderTextColor, null));

            llDeviceInfo.setBackground(ResourcesCompat.getDrawable(getResources(), outlineInfoDrawable, null));

            // The product picture follows isThis50R: true shows the 50R image from the chosen set,
            // otherwise the 50S image is used.
            if (senaData.isThis50R()) {
                ivDeviceInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), product50RDrawable, null));
            } else {
                ivDeviceInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), product50SDrawable, null));
            }

            // The name and version take fixed colors, unlike the command text below, which uses a
            // state list.
            tvDeviceInfoName.setTextColor(ResourcesCompat.getColor(getResources(), outlineInfoNameColor, null));

            tvDeviceInfoVersion.setTextColor(ResourcesCompat.getColor(getResources(), outlineInfoVersionColor, null));

            // getColorStateList is used here instead of a single color, so a selector resource can
            // vary the text color with the view's state. The enabled flag set on this view at the
            // end of the method then changes how it is drawn.
            tvDeviceInfoCommand.setTextColor(getResources().getColorStateList(outlineInfoCommandColor, null));

            ivDeviceInfoEdit.setImageDrawable(ResourcesCompat.getDrawable(getResources(), outlineInfoEditButtonDrawable, null));

            // Each menu row from here on gets the same five calls: the shared row background, the
            // shared text color state list, the shared next-arrow image, the shared divider color
            // and its own icon. Only the icon resource differs between rows, so a new row needs
            // these five calls plus its own icon variable assigned in both branches.
            llDeviceSettings.setBackground(ResourcesCompat.getDrawable(getResources(), menuItemBackgroundDrawable, null));

            tvDeviceSettings.setTextColor(getResources().getColorStateList(menuItemTextColor, null));

            ivDeviceSettingsNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), menuItemNextButtonDrawable, null));

            // The divider is a TextView used only as a colored strip through setBackgroundColor.
            tvDeviceSettingsDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), menuItemDividerColor, null));

            ivDeviceSettings.setImageDrawable(ResourcesCompat.getDrawable(getResources(), deviceSettingsDrawable, null));

            llSpm.setBackground(ResourcesCompat.getDrawable(getResources(), menuItemBackgroundDrawable, null));

            tvSpm.setTextColor(getResources().getColorStateList(menuItemTextColor, null));

            ivSpmNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), menuItemNextButtonDrawable, null));

            tvSpmDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), menuItemDividerColor, null));

            ivSpm.setImageDrawable(ResourcesCompat.getDrawable(getResources(), sipDrawable, null));

            llSetupNewDevice.setBackground(ResourcesCompat.getDrawable(getResources(), menuItemBackgroundDrawable, null));

            tvSetupNewDevice.setTextColor(getResources().getColorStateList(menuItemTextColor, null));

            ivSetupNewDeviceNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), menuItemNextButtonDrawable, null));

            tvSetupNewDeviceDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), menuItemDividerColor, null));

            ivSetupNewDevice.setImageDrawable(ResourcesCompat.getDrawable(getResources(), setupNewDeviceDrawable, null));

            llWifiAccessory.setBackground(ResourcesCompat.getDrawable(getResources(), menuItemBackgroundDrawable, null));

            tvWifiAccessory.setTextColor(getResources().getColorStateList(menuItemTextColor, null));

            ivWifiAccessoryNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), menuItemNextButtonDrawable, null));

            tvWifiAccessoryDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), menuItemDividerColor, null));

            ivWifiAccessory.setImageDrawable(ResourcesCompat.getDrawable(getResources(), wifiAccessoryDrawable, null));

            // The Application section header gets a color resource through getDrawable, which
            // yields a drawable filled with that color, instead of the rounded header drawable
            // used for the current-device header. Its text shares listHeaderTextColor.
            llApplication.setBackground(ResourcesCompat.getDrawable(getResources(), listHeaderBackgroundColor, null));

            tvApplication.setTextColor(ResourcesCompat.getColor(getResources(), listHeaderTextColor, null));

            llAppSettings.setBackground(ResourcesCompat.getDrawable(getResources(), menuItemBackgroundDrawable, null));

            tvAppSettings.setTextColor(getResources().getColorStateList(menuItemTextColor, null));

            ivAppSettingsNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), menuItemNextButtonDrawable, null));

            tvAppSettingsDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), menuItemDividerColor, null));

            ivAppSettings.setImageDrawable(ResourcesCompat.getDrawable(getResources(), appSettingsDrawable, null));

            llHelp.setBackground(ResourcesCompat.getDrawable(getResources(), menuItemBackgroundDrawable, null));

            tvHelp.setTextColor(getResources().getColorStateList(menuItemTextColor, null));

            ivHelpNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), menuItemNextButtonDrawable, null));

            tvHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), menuItemDividerColor, null));

            ivHelp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), helpDrawable, null));

            llAbout.setBackground(ResourcesCompat.getDrawable(getResources(), menuItemBackgroundDrawable, null));

            tvAbout.setTextColor(getResources().getColorStateList(menuItemTextColor, null));

            ivAboutNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), menuItemNextButtonDrawable, null));

            tvAboutDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), menuItemDividerColor, null));

            ivAbout.setImageDrawable(ResourcesCompat.getDrawable(getResources(), aboutDrawable, null));

            // With no Bluetooth device recorded, the card shows the empty_name string for both the
            // name and the version value. The firmware command, edit icon and device settings row
            // are disabled, and disabled views do not deliver clicks, so their listeners stay
            // silent until a device is present and this method runs again.
            if (senaData.bluetoothDevice.isEmpty()) {
                tvDeviceInfoName.setText(getContext().getResources().getString(R.string.empty_name));
                tvDeviceInfoVersion.setText(getContext().getResources().getString(R.string.firmware_version) + ": " + getContext().getResources().getString(R.string.empty_name));
                tvDeviceInfoCommand.setEnabled(false);
                ivDeviceInfoEdit.setEnabled(false);
                llDeviceSettings.setEnabled(false);
            } else {
                tvDeviceInfoName.setText(senaData.bluetoothDevice.deviceName);
                // The version line is the firmware_version label, a colon and a space, then the
                // version text from getVersionStringFrom; a label L and version text V give "L:
                // V".
                tvDeviceInfoVersion.setText(getContext().getResources().getString(R.string.firmware_version) + ": " + Sena50xUtilData.getVersionStringFrom(senaData.bluetoothDeviceVersion));
                // Re-enabled here because an earlier call with no device may have disabled them.
                tvDeviceInfoCommand.setEnabled(true);
                ivDeviceInfoEdit.setEnabled(true);
                llDeviceSettings.setEnabled(true);
            }
        }catch(Exception ex){
        }
    }



    // UI
    LinearLayout linearLayout, llCurrentDevice, llDeviceInfo, llDeviceSettings, llSpm, llSetupNewDevice, llWifiAccessory,
            llApplication, llAppSettings, llHelp, llAbout;
    /**
     * Text views of the screen; the entries ending in Divider serve only as colored strips. All of
     * these fields are null outside the span from onCreateView to onDestroyView.
     */
    TextView tvCurrentDevice, tvDeviceInfoName, tvDeviceInfoVersion, tvDeviceInfoCommand, tvDeviceSettings,
            tvDeviceSettingsDivider, tvSpm, tvSpmDivider, tvSetupNewDevice, tvSetupNewDeviceDivider, tvWifiAccessory,
            tvWifiAccessoryDivider, tvApplication, tvAppSettings, tvAppSettingsDivider, tvHelp, tvHelpDivider, tvAbout,
            tvAboutDivider;
    /**
     * Image views: the row icons, their next arrows, the device picture and the edit icon, all
     * restyled by updateFragment on each resume.
     */
    ImageView ivDeviceInfo, ivDeviceSettings, ivSpm, ivSetupNewDevice, ivWifiAccessory, ivAppSettings, ivHelp, ivAbout,
            ivDeviceInfoEdit, ivDeviceSettingsNext, ivSpmNext, ivSetupNewDeviceNext, ivWifiAccessoryNext, ivAppSettingsNext,
            ivHelpNext, ivAboutNext;




    /**
     * Inflates the layout without attaching it to the container, since the fragment manager
     * attaches the returned root. Every lookup below runs on that root, and each cast requires its
     * id to name a view of that type in the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_settings_options, container, false);
        llCurrentDevice = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_current_device);
        tvCurrentDevice = (TextView)linearLayout.findViewById(R.id.tv_settings_options_current_device);
        llDeviceInfo = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_device_info);
        ivDeviceInfo = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_device_info);
        tvDeviceInfoName = (TextView)linearLayout.findViewById(R.id.tv_settings_options_device_info_name);
        tvDeviceInfoVersion = (TextView)linearLayout.findViewById(R.id.tv_settings_options_device_info_version);
        tvDeviceInfoCommand = (TextView)linearLayout.findViewById(R.id.tv_settings_options_device_info_command);
        // The firmware command opens the update dialog only when the shared data allows actions;
        // otherwise the click is dropped.
        tvDeviceInfoCommand.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                openCheckForUPdatesDialog();
            }
        });

        ivDeviceInfoEdit = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_device_info_edit);
        // The edit icon asks the activity to switch to MODE_NAME_DEVICE, behind the same action
        // gate.
        ivDeviceInfoEdit.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_NAME_DEVICE);
            }
        });

        llDeviceSettings = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_device_settings);
        // Each row listener below follows one pattern: return early when getActionEnabled is
        // false, then pass one mode constant to switchMode on the host activity. The host must
        // implement InterfaceForActivity, or the cast throws when the row is clicked.
        llDeviceSettings.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_DEVICE_SETTINGS);
            }
        });
        ivDeviceSettings = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_device_settings);
        tvDeviceSettings = (TextView)linearLayout.findViewById(R.id.tv_settings_options_device_settings);
        ivDeviceSettingsNext = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_device_settings_next);
        tvDeviceSettingsDivider = (TextView)linearLayout.findViewById(R.id.tv_settings_options_device_settings_divider);

        // The sip ids fill the fields named Spm; this row switches to MODE_SPM_DASHBOARD.
        llSpm = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_sip);
        llSpm.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_SPM_DASHBOARD);
            }
        });
        ivSpm = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_sip);
        tvSpm = (TextView)linearLayout.findViewById(R.id.tv_settings_options_sip);
        ivSpmNext = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_sip_next);
        tvSpmDivider = (TextView)linearLayout.findViewById(R.id.tv_settings_options_sip_divider);

        llSetupNewDevice = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_setup_new_device);
        llSetupNewDevice.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_SETUP_NEW_DEVICE);
            }
        });
        ivSetupNewDevice = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_setup_new_device);
        tvSetupNewDevice = (TextView)linearLayout.findViewById(R.id.tv_settings_options_setup_new_device);
        ivSetupNewDeviceNext = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_setup_new_device_next);
        tvSetupNewDeviceDivider = (TextView)linearLayout.findViewById(R.id.tv_settings_options_setup_new_device_divider);

        llWifiAccessory = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_wifi_accessory);
        llWifiAccessory.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_WIFI_ACCESSORY);
            }
        });
        ivWifiAccessory = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_wifi_accessory);
        tvWifiAccessory = (TextView)linearLayout.findViewById(R.id.tv_settings_options_wifi_accessory);
        ivWifiAccessoryNext = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_wifi_accessory_next);
        tvWifiAccessoryDivider = (TextView)linearLayout.findViewById(R.id.tv_settings_options_wifi_accessory_divider);

        // The Application header has no click listener; it is only restyled in updateFragment.
        llApplication = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_application);
        tvApplication = (TextView)linearLayout.findViewById(R.id.tv_settings_options_application);
        llAppSettings = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_app_settings);
        llAppSettings.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_APP_SETTINGS);
            }
        });
        ivAppSettings = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_app_settings);
        tvAppSettings = (TextView)linearLayout.findViewById(R.id.tv_settings_options_app_settings);
        ivAppSettingsNext = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_app_settings_next);
        tvAppSettingsDivider = (TextView)linearLayout.findViewById(R.id.tv_settings_options_app_settings_divider);

        llHelp = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_help);
        llHelp.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_HELP);
            }
        });
        ivHelp = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_help);
        tvHelp = (TextView)linearLayout.findViewById(R.id.tv_settings_options_help);
        ivHelpNext = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_help_next);
        tvHelpDivider = (TextView)linearLayout.findViewById(R.id.tv_settings_options_help_divider);

        llAbout = (LinearLayout)linearLayout.findViewById(R.id.ll_settings_options_about);
        llAbout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) (getActivity())).switchMode(Sena50xUtilData.MODE_ABOUT);
            }
        });
        ivAbout = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_about);
        tvAbout = (TextView)linearLayout.findViewById(R.id.tv_settings_options_about);
        ivAboutNext = (ImageView)linearLayout.findViewById(R.id.iv_settings_options_about_next);
        tvAboutDivider = (TextView)linearLayout.findViewById(R.id.tv_settings_options_about_divider);

        // The returned root is the same object kept in linearLayout, which updateFragment restyles
        // as the container.
        return linearLayout;
    }

    /**
     * Refreshes styling and device data before super.onResume, so each return to the foreground
     * reflects the current shared state, such as a changed mode or a newly recorded device.
     */
    @Override
    public void onResume() {
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // After super.onDestroyView, every cached view is dropped. The static instance can outlive
        // its view, and clearing these fields stops it from holding the old view tree. Until
        // onCreateView runs again, any view call in updateFragment throws, and its catch absorbs
        // the exception.
        super.onDestroyView();

        linearLayout = null;
        llCurrentDevice = null;
        tvCurrentDevice = null;
        llDeviceInfo = null;
        ivDeviceInfo = null;
        tvDeviceInfoName = null;
        tvDeviceInfoVersion = null;
        tvDeviceInfoCommand = null;
        ivDeviceInfoEdit = null;
        llDeviceSettings = null;
        ivDeviceSettings = null;
        tvDeviceSettings = null;
        ivDeviceSettingsNext = null;
        tvDeviceSettingsDivider = null;
        llSpm = null;
        ivSpm = null;
        tvSpm = null;
        ivSpmNext = null;
        tvSpmDivider = null;
        llSetupNewDevice = null;
        ivSetupNewDevice = null;
        tvSetupNewDevice = null;
        ivSetupNewDeviceNext = null;
        tvSetupNewDeviceDivider = null;
        llWifiAccessory = null;
        ivWifiAccessory = null;
        tvWifiAccessory = null;
        ivWifiAccessoryNext = null;
        tvWifiAccessoryDivider = null;
        llApplication = null;
        tvApplication = null;
        llAppSettings = null;
        ivAppSettings = null;
        tvAppSettings = null;
        ivAppSettingsNext = null;
        tvAppSettingsDivider = null;
        llHelp = null;
        ivHelp = null;
        tvHelp = null;
        ivHelpNext = null;
        tvHelpDivider = null;
        llAbout = null;
        ivAbout = null;
        tvAbout = null;
        ivAboutNext = null;
        tvAboutDivider = null;
    }
}
