/*
 * Draws a device dashboard: a header that shows either a picker among stored devices or the
 * connected device's name, remaining time, firmware version and battery, above a list of menu
 * entries that pass navigation to the host activity. Every value shown is read from the shared
 * object returned by Sena50xUtilData.getData(). onCreateView inflates the layout, caches each view
 * in a field and wires the click listeners, and updateFragment (the InterfaceForFragment method)
 * repaints all of those views from the shared data. updateFragment runs on each onResume and after
 * each picker tap, and onDestroyView clears the cached views, so a repaint only takes effect
 * between onCreateView and onDestroyView.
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
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * Kept as one process-wide instance in a static field, so the same object is reused each time the
 * dashboard is shown and only its view hierarchy is rebuilt.
 */
public class FragmentMainDashboardDevice extends Fragment implements InterfaceForFragment {

    /**
     * Stays null until newInstance is first called and is never reset here, so once created the
     * instance lives as long as the class is loaded.
     */
    private static FragmentMainDashboardDevice fragment = null;

    /**
     * Returns the shared instance without creating it, so callers get null if newInstance has not
     * run yet.
     */
    public static FragmentMainDashboardDevice getFragment(){
        return fragment;
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object on every
     * later call.
     */
    public static FragmentMainDashboardDevice newInstance() {

        if( fragment == null )
            fragment = new FragmentMainDashboardDevice();

        return fragment;
    }

    /**
     * Root of the inflated layout, set in onCreateView and nulled in onDestroyView; updateFragment
     * uses it first, so it must be non-null for a repaint to do anything.
     */
    LinearLayout linearLayout;

    /**
     * Repaints every cached view from the shared data in three stages: picks a full set of theme
     * resource ids, applies them to backgrounds, icons and text colours, then fills content
     * depending on whether a device is connected. The product image is chosen last, after both
     * content branches. Each picker tap ends with a call back into this method so the picker
     * reflects the new selection.
     */
    @Override
    public void updateFragment() {

        // Any exception ends the repaint where it happened and is dropped by the empty catch
        // below, so earlier views keep their new state and later ones keep the old. For example,
        // after onDestroyView has nulled the fields, the first setBackground call throws and
        // nothing else on screen changes.
        try {

        ((MainActivity)this.getActivity()).updateTitle();

        // One id per themed element; both branches below assign all of them, so they are
        // definitely assigned before use.
        int backgroundID;
        int productBackgroundID;
        int productContentBackgroundID;
        int productContentTextID;
        int titleTextColorID;
        int infoRemainingTimeBackgroundID;
        int infoFirmwareVersionBackgroundID;
        int infoBatteryBackgroundID;
        int infoTextColorID;
        int menuItemBackgroundID;
        int dividerColorID;
        int menuItemTextColorID;
        int buttonMeshIntercomResID;
        int buttonBluetoothIntercomResID;
        int buttonPhoneResID;
        int buttonMusicResID;
        int buttonFMRadioResID;
        int buttonHelpCenterResID;
        int product50sResID;
        int product50rResID;

            // Same shared object the click listeners read, so state changed by a listener is
            // visible here on the next repaint.
            Sena50xUtilData data = Sena50xUtilData.getData();

        // When isDarkModeDay() is true the plain resources are used; otherwise the matching dm_
        // prefixed variants are used. Both sets must define every id, or resource lookup throws
        // and the catch aborts the rest of the repaint.
        if( data.isDarkModeDay() ){

            backgroundID                    = R.drawable.background_container_rounded;
            productBackgroundID             = R.drawable.toggle_product_rounded;
            productContentBackgroundID      = R.drawable.toggle_product_content_rounded;
            productContentTextID            = R.color.selector_text_toggle_product_content;
            titleTextColorID                = R.color.text_sena;
            infoRemainingTimeBackgroundID   = R.drawable.background_control_left_rounded;
            infoFirmwareVersionBackgroundID = R.drawable.background_control_center;
            infoBatteryBackgroundID         = R.drawable.background_control_right_rounded;
            infoTextColorID                 = R.color.text_dashboard_device_info;
            menuItemBackgroundID            = R.drawable.selector_background_dashboard_device_menu;
            dividerColorID                  = R.color.divider_settings;
            menuItemTextColorID             = R.color.selector_text_dashboard_device_menu;
            buttonMeshIntercomResID         = R.drawable.selector_mesh_intercom_button;
            buttonBluetoothIntercomResID    = R.drawable.selector_bluetooth_intercom_button;
            buttonPhoneResID                = R.drawable.selector_phone_button;
            buttonMusicResID                = R.drawable.selector_music_button;
            buttonFMRadioResID              = R.drawable.selector_fmradio_button;
            buttonHelpCenterResID           = R.drawable.selector_help_center_button;
            product50sResID                 = R.drawable.product_50s;
            product50rResID                 = R.drawable.product_50r;
        }
        else{
            backgroundID                    = R.drawable.dm_background_container_rounded;
            productBackgroundID             = R.drawable.dm_toggle_product_rounded;
            productContentBackgroundID      = R.drawable.dm_toggle_product_content_rounded;
            productContentTextID            = R.color.dm_selector_text_toggle_product_content;
            titleTextColorID                = R.color.dm_text_sena;
            infoRemainingTimeBackgroundID   = R.drawable.dm_background_control_left_rounded;
            infoFirmwareVersionBackgroundID = R.drawable.dm_background_control_center;
            infoBatteryBackgroundID         = R.drawable.dm_background_control_right_rounded;
            infoTextColorID                 = R.color.dm_text_dashboard_device_info;
            menuItemBackgroundID            = R.drawable.dm_selector_background_dashboard_device_menu;
            dividerColorID                  = R.color.dm_divider_settings;
            menuItemTextColorID             = R.color.dm_selector_text_dashboard_device_menu;
            buttonMeshIntercomResID         = R.drawable.dm_selector_mesh_intercom_button;
            buttonBluetoothIntercomResID    = R.drawable.dm_selector_bluetooth_intercom_button;
            buttonPhoneResID                = R.drawable.dm_selector_phone_button;
            buttonMusicResID                = R.drawable.dm_selector_music_button;
            buttonFMRadioResID              = R.drawable.dm_selector_fmradio_button;
            buttonHelpCenterResID           = R.drawable.dm_selector_help_center_button;
            product50sResID                 = R.drawable.dm_product_50s;
            product50rResID                 = R.drawable.dm_product_50r;
        }

        // Theme is applied before content so that the content branches below only change text,
        // visibility, enabled state and the battery and product images. The stateful text colours
        // are loaded as colour state lists, so their look follows each view's enabled state set
        // later.
        linearLayout.setBackground( ResourcesCompat.getDrawable( getResources(), backgroundID, null ) );
        llProductContent.setBackground( ResourcesCompat.getDrawable( getResources(), productBackgroundID, null ) );
        tvProductContentOne.setBackground( ResourcesCompat.getDrawable( getResources(), productContentBackgroundID, null ) );
        tvProductContentOne.setTextColor( getResources().getColorStateList( productContentTextID, null ) );
        tvProductContentTwo.setBackground( ResourcesCompat.getDrawable( getResources(), productContentBackgroundID, null ) );
        tvProductContentTwo.setTextColor( getResources().getColorStateList( productContentTextID, null ) );
        tvProductContentThree.setBackground( ResourcesCompat.getDrawable( getResources(), productContentBackgroundID, null ) );
        tvProductContentThree.setTextColor( getResources().getColorStateList( productContentTextID, null ) );
        tvName.setTextColor( ResourcesCompat.getColor( getResources(), titleTextColorID, null ) );
        llInfoRemainingTime.setBackground( ResourcesCompat.getDrawable( getResources(), infoRemainingTimeBackgroundID, null ) );
        tvInfoRemainingTimeTitle.setTextColor( ResourcesCompat.getColor( getResources(), titleTextColorID, null ) );
        tvInfoRemainingTime.setTextColor( ResourcesCompat.getColor( getResources(), infoTextColorID, null ) );
        llInfoFirmwareVersion.setBackground( ResourcesCompat.getDrawable( getResources(), infoFirmwareVersionBackgroundID, null ) );
        tvInfoFirmwareVersionTitle.setTextColor( ResourcesCompat.getColor(getResources(), titleTextColorID, null) );
        tvInfoFirmwareVersion.setTextColor( ResourcesCompat.getColor(getResources(), infoTextColorID, null) );
        llInfoBattery.setBackground( ResourcesCompat.getDrawable( getResources(), infoBatteryBackgroundID, null ) );

        // The menu rows all share one background and one text colour list and differ only in icon;
        // each row but Help Center is followed by a divider tinted with the divider colour.
        llMeshIntercom.setBackground( ResourcesCompat.getDrawable( getResources(), menuItemBackgroundID, null ) );
        ivMeshIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), buttonMeshIntercomResID, null));
        tvMeshIntercom.setTextColor( getResources().getColorStateList( menuItemTextColorID, null ) );
        tvDivider11.setBackgroundColor( ResourcesCompat.getColor(getResources(), dividerColorID, null ) );

        llBluetoothIntercom.setBackground( ResourcesCompat.getDrawable( getResources(), menuItemBackgroundID, null ) );
        ivBluetoothIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), buttonBluetoothIntercomResID, null));
        tvBluetoothIntercom.setTextColor( getResources().getColorStateList( menuItemTextColorID, null ) );
        tvDivider12.setBackgroundColor( ResourcesCompat.getColor(getResources(), dividerColorID, null ) );

        llPhone.setBackground( ResourcesCompat.getDrawable( getResources(), menuItemBackgroundID, null ) );
        ivPhone.setImageDrawable(ResourcesCompat.getDrawable(getResources(), buttonPhoneResID, null));
        tvPhone.setTextColor( getResources().getColorStateList( menuItemTextColorID, null ) );
        tvDivider21.setBackgroundColor( ResourcesCompat.getColor(getResources(), dividerColorID, null ) );

        llMusic.setBackground( ResourcesCompat.getDrawable( getResources(), menuItemBackgroundID, null ) );
        ivMusic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), buttonMusicResID, null));
        tvMusic.setTextColor( getResources().getColorStateList( menuItemTextColorID, null ) );
        tvDivider31.setBackgroundColor( ResourcesCompat.getColor(getResources(), dividerColorID, null ) );

        llFMRadio.setBackground( ResourcesCompat.getDrawable( getResources(), menuItemBackgroundID, null ) );
        ivFMRadio.setImageDrawable(ResourcesCompat.getDrawable(getResources(), buttonFMRadioResID, null));
        tvFMRadio.setTextColor( getResources().getColorStateList( menuItemTextColorID, null ) );
        tvDivider32.setBackgroundColor( ResourcesCompat.getColor(getResources(), dividerColorID, null ) );

        llHelpCenter.setBackground( ResourcesCompat.getDrawable( getResources(), menuItemBackgroundID, null ) );
        ivHelpCenter.setImageDrawable(ResourcesCompat.getDrawable(getResources(), buttonHelpCenterResID, null));
        tvHelpCenter.setTextColor( getResources().getColorStateList( menuItemTextColorID, null ) );

        // The empty check on bluetoothDevice selects the disconnected layout: device picker,
        // placeholder texts, gray battery and disabled feature rows. The other branch fills real
        // device values.
        if( data.bluetoothDevice.isEmpty() ){

            // The picker is shown only when two or more devices are stored; with zero or one,
            // llProduct is hidden and no tab text is touched, so senaDevices.get(0) is never
            // reached on an empty list.
            if( data.senaDevices.size() > 1 ){

                tvProductContentOne.setText( data.senaDevices.get(0).deviceName );
                tvProductContentTwo.setText( data.senaDevices.get(1).deviceName );
                // With exactly two devices the third tab is blanked and set to GONE, so it takes
                // no space; with three or more only the first three are ever shown.
                tvProductContentThree.setText( data.senaDevices.size() > 2 ? data.senaDevices.get(2).deviceName : "" );
                tvProductContentThree.setVisibility( data.senaDevices.size() > 2 ? View.VISIBLE : View.GONE );

                // The tab matching the current device index is disabled and the others enabled.
                // Example: index 2 with three devices leaves tabs one and two enabled and tab
                // three disabled. Any index other than 1 or 2 disables tab one. With only two
                // devices and index 2, the disabled tab is the hidden third one, so both visible
                // tabs stay enabled.
                if( data.getDeviceIndex() == 1 ){
                    tvProductContentOne.setEnabled(true);
                    tvProductContentTwo.setEnabled(false);
                    tvProductContentThree.setEnabled(true);
                }
                else if( data.getDeviceIndex() == 2 ){
                    tvProductContentOne.setEnabled(true);
                    tvProductContentTwo.setEnabled(true);
                    tvProductContentThree.setEnabled(false);
                }
                else{
                    tvProductContentOne.setEnabled(false);
                    tvProductContentTwo.setEnabled(true);
                    tvProductContentThree.setEnabled(true);
                }

                llProduct.setVisibility(View.VISIBLE);
            }
            else {
                llProduct.setVisibility(View.GONE);
            }

            // Name, remaining time and firmware version all show the same empty_name string while
            // nothing is connected.
            tvName.setText( getContext().getResources().getString( R.string.empty_name ) );

            tvInfoRemainingTime.setText( getContext().getResources().getString( R.string.empty_name ) );

            tvInfoFirmwareVersion.setText( getContext().getResources().getString( R.string.empty_name ) );

            // Battery uses a fixed gray icon and disabled colour with empty_value followed by a
            // percent sign, whatever batteryLevel currently holds.
            ivInfoBattery.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.battery_gray, null));
            tvInfoBattery.setTextColor( ResourcesCompat.getColor( getResources(), R.color.text_battery_level_disabled, null ) );
            tvInfoBattery.setText( getContext().getResources().getString( R.string.empty_value ) + "%" );

            // Help Center is not in this list, so it keeps whatever enabled state it already had;
            // no code shown here disables it.
            llMeshIntercom.setEnabled(false);
            llBluetoothIntercom.setEnabled(false);
            llPhone.setEnabled(false);
            llMusic.setEnabled(false);
            llFMRadio.setEnabled(false);
        }
        else{

            // With a device connected the picker is always hidden, even when several devices are
            // stored.
            llProduct.setVisibility(View.GONE);

            tvName.setText( data.bluetoothDevice.deviceName );

            // remainingTalkTime is split into whole hours (division by 60) and leftover minutes
            // (remainder), each followed by its unit string. Example: 135 becomes 2 with the hour
            // label and 15 with the minute label, laid out by remaining_time_format.
            tvInfoRemainingTime.setText(
                    String.format(
                            getContext().getResources().getString( R.string.remaining_time_format ),
                            data.remainingTalkTime / 60,
                            getContext().getResources().getString( R.string.remaining_time_hour ),
                            data.remainingTalkTime % 60,
                            getContext().getResources().getString( R.string.remaining_time_min )
                    )
            );

            // The raw bluetoothDeviceVersion is turned into text by the static
            // getVersionStringFrom and prefixed with a literal v.
            tvInfoFirmwareVersion.setText( "v"+Sena50xUtilData.getVersionStringFrom( data.bluetoothDeviceVersion ) );

            // Three bands with strict lower bounds: above 70 is green, 21 to 70 yellow, 20 or less
            // (including zero or negative) red. Example: 70 falls to yellow and 20 to red. In each
            // band a generalStatusCharging of exactly 0 picks the plain icon; any other value
            // picks the charging variant.
            if( data.batteryLevel > 70 ){
                if( data.generalStatusCharging == 0 ){
                    ivInfoBattery.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.battery_green, null));
                }
                else{
                    ivInfoBattery.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.battery_green_charging, null));
                }
                tvInfoBattery.setTextColor( ResourcesCompat.getColor( getResources(), R.color.text_battery_level_100, null ) );
            }
            else if( data.batteryLevel > 20 ){
                // Text colour in each band is set apart from the charging state, so charging
                // changes only the icon.
                if( data.generalStatusCharging == 0 ){
                    ivInfoBattery.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.battery_yellow, null));
                }
                else{
                    ivInfoBattery.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.battery_yellow_charging, null));
                }
                tvInfoBattery.setTextColor( ResourcesCompat.getColor( getResources(), R.color.text_battery_level_70, null ) );
            }
            else{
                // Lowest band, also reached by any value that is not above 20.
                if( data.generalStatusCharging == 0 ){
                    ivInfoBattery.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.battery_red, null));
                }
                else{
                    ivInfoBattery.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.battery_red_charging, null));
                }
                tvInfoBattery.setTextColor( ResourcesCompat.getColor( getResources(), R.color.text_battery_level_20, null ) );
            }
            // Shows the raw integer with a percent sign, with no clamping, so out-of-range values
            // appear as they are.
            tvInfoBattery.setText( data.batteryLevel + "%" );

            // Mesh intercom is available only when the device reports support for it; Bluetooth
            // intercom, music and FM radio are always enabled while connected.
            llMeshIntercom.setEnabled( data.supportMeshIntercom() );
            llBluetoothIntercom.setEnabled(true);
            // Phone stays disabled while contacts are being read, and is enabled again only on a
            // later repaint after isReadingPhoneContacts turns false.
            llPhone.setEnabled( !data.isReadingPhoneContacts() );
            llMusic.setEnabled(true);
            llFMRadio.setEnabled(true);
        }

        // Runs in both connection states, choosing between the two themed product images picked
        // above.
        if( data.isThis50R() ){
            ivProduct.setImageDrawable(ResourcesCompat.getDrawable(getResources(), product50rResID, null));
        }
        else{
            ivProduct.setImageDrawable(ResourcesCompat.getDrawable(getResources(), product50sResID, null));
        }

        }
        catch( Exception e ){
        }
    }

    /**
     * View references cached by onCreateView and nulled by onDestroyView; updateFragment and the
     * listeners reach the layout only through these fields.
     */
    LinearLayout llProduct;
    LinearLayout llProductContent;
    ImageView ivProduct;
    TextView tvProductContentOne;
    TextView tvProductContentTwo;
    TextView tvProductContentThree;
    TextView tvName;

    /**
     * Cached and cleared like the others, but updateFragment never reads or changes it.
     */
    LinearLayout llInfo;

    LinearLayout llInfoRemainingTime;
    TextView tvInfoRemainingTimeTitle;
    TextView tvInfoRemainingTime;

    LinearLayout llInfoFirmwareVersion;
    TextView tvInfoFirmwareVersionTitle;
    TextView tvInfoFirmwareVersion;

    LinearLayout llInfoBattery;
    ImageView ivInfoBattery;
    TextView tvInfoBattery;

    /**
     * Each menu row is a container, an icon, a label and, except for Help Center, a divider view
     * below it.
     */
    LinearLayout llMeshIntercom;
    ImageView ivMeshIntercom;
    TextView tvMeshIntercom;
    TextView tvDivider11;

    LinearLayout llBluetoothIntercom;
    ImageView ivBluetoothIntercom;
    TextView tvBluetoothIntercom;
    TextView tvDivider12;

    LinearLayout llPhone;
    ImageView ivPhone;
    TextView tvPhone;
    TextView tvDivider21;

    LinearLayout llMusic;
    ImageView ivMusic;
    TextView tvMusic;
    TextView tvDivider31;

    LinearLayout llFMRadio;
    ImageView ivFMRadio;
    TextView tvFMRadio;
    TextView tvDivider32;

    LinearLayout llHelpCenter;
    ImageView ivHelpCenter;
    TextView tvHelpCenter;

    /**
     * Builds the view tree once per view lifetime. It marks the shared data as not coming from the
     * intro, inflates the layout, caches the views and attaches listeners. It does not fill any
     * content itself; the first repaint comes from onResume.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Sena50xUtilData data = Sena50xUtilData.getData();

        // Written each time the view is created, so any later reader of the flag sees false after
        // this screen has been shown.
        data.setFromIntro(false);

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        linearLayout = (LinearLayout) inflater.inflate( R.layout.fragment_main_dashboard_device, container, false);

        // The ids must exist in fragment_main_dashboard_device, otherwise the fields stay null and
        // the repaint fails at the first use.
        llProduct = linearLayout.findViewById( R.id.ll_dashboard_device_product );
        llProductContent = linearLayout.findViewById( R.id.ll_dashboard_device_product_content );
        tvProductContentOne = linearLayout.findViewById( R.id.tv_dashboard_device_product_content_one );
        tvProductContentTwo = linearLayout.findViewById( R.id.tv_dashboard_device_product_content_two );
        tvProductContentThree = linearLayout.findViewById( R.id.tv_dashboard_device_product_content_three );
        ivProduct = linearLayout.findViewById( R.id.iv_dashboard_device_product );
        tvName = linearLayout.findViewById( R.id.tv_dashboard_device_name );

        llInfo = linearLayout.findViewById( R.id.ll_dashboard_device_info );

        llInfoRemainingTime = linearLayout.findViewById( R.id.ll_dashboard_device_info_remaining_time );
        tvInfoRemainingTimeTitle = linearLayout.findViewById( R.id.tv_dashboard_device_info_remaining_time_title );
        tvInfoRemainingTime = linearLayout.findViewById( R.id.tv_dashboard_device_info_remaining_time );

        llInfoFirmwareVersion = linearLayout.findViewById( R.id.ll_dashboard_device_info_firmware_version );
        tvInfoFirmwareVersionTitle = linearLayout.findViewById( R.id.tv_dashboard_device_info_firmware_version_title );
        tvInfoFirmwareVersion = linearLayout.findViewById( R.id.tv_dashboard_device_info_firmware_version );

        llInfoBattery = linearLayout.findViewById( R.id.ll_dashboard_device_info_battery );
        ivInfoBattery = linearLayout.findViewById( R.id.iv_dashboard_device_info_battery );
        tvInfoBattery = linearLayout.findViewById( R.id.tv_dashboard_device_info_battery );

        llMeshIntercom = linearLayout.findViewById( R.id.ll_dashboard_device_mesh_intercom );
        ivMeshIntercom = linearLayout.findViewById( R.id.iv_dashboard_device_mesh_intercom );
        tvMeshIntercom = linearLayout.findViewById( R.id.tv_dashboard_device_mesh_intercom );
        tvDivider11 = linearLayout.findViewById( R.id.tv_dashboard_device_menu_divider_11 );

        llBluetoothIntercom = linearLayout.findViewById( R.id.ll_dashboard_device_bluetooth_intercom );
        ivBluetoothIntercom = linearLayout.findViewById( R.id.iv_dashboard_device_bluetooth_intercom );
        tvBluetoothIntercom = linearLayout.findViewById( R.id.tv_dashboard_device_bluetooth_intercom );
        tvDivider12 = linearLayout.findViewById( R.id.tv_dashboard_device_menu_divider_12 );

        llPhone = linearLayout.findViewById( R.id.ll_dashboard_device_phone );
        ivPhone = linearLayout.findViewById( R.id.iv_dashboard_device_phone );
        tvPhone = linearLayout.findViewById( R.id.tv_dashboard_device_phone );
        tvDivider21 = linearLayout.findViewById( R.id.tv_dashboard_device_menu_divider_21 );

        llMusic = linearLayout.findViewById( R.id.ll_dashboard_device_music );
        ivMusic = linearLayout.findViewById( R.id.iv_dashboard_device_music );
        tvMusic = linearLayout.findViewById( R.id.tv_dashboard_device_music );
        tvDivider31 = linearLayout.findViewById( R.id.tv_dashboard_device_menu_divider_31 );

        llFMRadio = linearLayout.findViewById( R.id.ll_dashboard_device_fmradio );
        ivFMRadio = linearLayout.findViewById( R.id.iv_dashboard_device_fmradio );
        tvFMRadio = linearLayout.findViewById( R.id.tv_dashboard_device_fmradio );
        tvDivider32 = linearLayout.findViewById( R.id.tv_dashboard_device_menu_divider_32 );

        llHelpCenter = linearLayout.findViewById( R.id.ll_dashboard_device_help_center );
        ivHelpCenter = linearLayout.findViewById( R.id.iv_dashboard_device_help_center );
        tvHelpCenter = linearLayout.findViewById( R.id.tv_dashboard_device_help_center );

        // The three picker tabs share one pattern: each holds a fixed list position in what,
        // selects that device in the shared data and repaints.
        tvProductContentOne.setOnClickListener(new View.OnClickListener() {

            // List position in senaDevices for this tab; tabs two and three use 1 and 2.
            final int what = 0;

            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                // Every listener here ignores taps while getActionEnabled() is false, leaving the
                // shared data and screen unchanged.
                if( !data.getActionEnabled() )
                    return;

                // The device ID is set first and the device index is then derived from it, because
                // updateFragment decides which tab to disable from getDeviceIndex().
                data.setDeviceID( data.senaDevices.get(what).deviceID );
                data.setDeviceIndexFromDeviceID();

                // Repaints at once so the newly selected tab becomes disabled and the others
                // enabled.
                FragmentMainDashboardDevice.this.updateFragment();
            }
        });

        // Same as the first tab, for list position 1.
        tvProductContentTwo.setOnClickListener(new View.OnClickListener() {

            final int what = 1;

            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                data.setDeviceID( data.senaDevices.get(what).deviceID );
                data.setDeviceIndexFromDeviceID();

                FragmentMainDashboardDevice.this.updateFragment();
            }
        });

        // Same as the first tab, for list position 2; the tab is only visible when at least three
        // devices are stored, which keeps get(2) in range.
        tvProductContentThree.setOnClickListener(new View.OnClickListener() {

            final int what = 2;

            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                data.setDeviceID( data.senaDevices.get(what).deviceID );
                data.setDeviceIndexFromDeviceID();

                FragmentMainDashboardDevice.this.updateFragment();
            }
        });

        // The menu rows pass a fixed integer to the activity's switchMode and do nothing else; the
        // host activity must implement InterfaceForActivity, or the cast throws inside the click
        // handler, outside any catch.
        llMeshIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                ((InterfaceForActivity)FragmentMainDashboardDevice.this.getActivity()).switchMode( 2 );
            }
        });

        // Same pattern as the mesh row, passing 3.
        llBluetoothIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                ((InterfaceForActivity)FragmentMainDashboardDevice.this.getActivity()).switchMode( 3 );
            }
        });

        // Same pattern, passing 4; the row can still be disabled by the repaint while contacts are
        // being read.
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                ((InterfaceForActivity)FragmentMainDashboardDevice.this.getActivity()).switchMode( 4 );
            }
        });

        // Same pattern, passing 5.
        llMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                ((InterfaceForActivity)FragmentMainDashboardDevice.this.getActivity()).switchMode( 5 );
            }
        });

        // Same pattern, passing 6.
        llFMRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                ((InterfaceForActivity)FragmentMainDashboardDevice.this.getActivity()).switchMode( 6 );
            }
        });

        // Same pattern, passing 19; this row is never disabled by the repaint.
        llHelpCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData data = Sena50xUtilData.getData();

                if( !data.getActionEnabled() )
                    return;

                ((InterfaceForActivity)FragmentMainDashboardDevice.this.getActivity()).switchMode( 19 );
            }
        });

        // Returns the root that updateFragment themes as linearLayout.
        return linearLayout;
    }

    /**
     * Repaints on every resume, so theme or device changes made while the screen was away are
     * shown when it comes back.
     */
    @Override
    public void onResume() {
        // Runs before super.onResume(), while the views from onCreateView still exist; if the host
        // activity is not a MainActivity, the cast in updateFragment throws and the catch skips
        // the whole repaint.
        updateFragment();
        super.onResume();
    }

    /**
     * Drops every view reference once the view is destroyed. Because the instance is held in a
     * static field and outlives its views, this keeps it from holding on to a dead layout, and it
     * means updateFragment does nothing until onCreateView runs again.
     */
    @Override
    public void onDestroyView () {

        // Superclass teardown runs first; the fields are cleared only afterwards.
        super.onDestroyView();

        linearLayout = null;

        llProduct = null;
        llProductContent = null;
        tvProductContentOne = null;
        tvProductContentTwo = null;
        tvProductContentThree = null;
        ivProduct = null;
        tvName = null;

        llInfo = null;

        llInfoRemainingTime = null;
        tvInfoRemainingTimeTitle = null;
        tvInfoRemainingTime = null;

        llInfoFirmwareVersion = null;
        tvInfoFirmwareVersionTitle = null;
        tvInfoFirmwareVersion = null;

        llInfoBattery = null;
        ivInfoBattery = null;
        tvInfoBattery = null;

        llMeshIntercom = null;
        ivMeshIntercom = null;
        tvMeshIntercom = null;
        tvDivider11 = null;

        llBluetoothIntercom = null;
        ivBluetoothIntercom = null;
        tvBluetoothIntercom = null;
        tvDivider12 = null;

        llPhone = null;
        ivPhone = null;
        tvPhone = null;
        tvDivider21 = null;

        llMusic = null;
        ivMusic = null;
        tvMusic = null;
        tvDivider31 = null;

        llFMRadio = null;
        ivFMRadio = null;
        tvFMRadio = null;
        tvDivider32 = null;

        llHelpCenter = null;
        ivHelpCenter = null;
        tvHelpCenter = null;
    }
}
