/*
 * Shows the Bluetooth intercom screen of the currently connected Sena50x device, with panels for
 * remote control and settings, volume, adding users, and the not-connected state. All state comes
 * from the shared Sena50xUtilData object. updateFragment is the central refresh: it applies the
 * day or dark theme to every view, then uses submode and the connection state to choose the
 * visible panel, and finally forwards the refresh to the child page on screen. onCreateView binds
 * the views and listeners and resets submode to main, and onResume applies any pending page index
 * before refreshing. onDestroyView removes the child pages and drops every view reference, because
 * one instance is kept in a static field and is reused.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.adapter.ArrayAdapterPairedDevicesEdit;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothIntercomPairedDeviceEdit;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;
import sena.foi5.enterprise.com.sena.ui.VolumeSlider;

/**
 * Implements InterfaceForFragment, which supplies updateFragment, so outside code can ask this
 * screen to redraw itself from the current Sena50xUtilData state.
 */
public class FragmentMainBluetoothIntercom extends Fragment implements InterfaceForFragment {
    /**
     * The one shared instance. Both newInstance overloads create it only while it is null, so
     * every caller gets the same object, and it outlives the views it creates.
     */
    private static FragmentMainBluetoothIntercom fragment;
    /**
     * A page index that onResume selects once and then resets to -1. It starts at 0 as a static
     * int, so the first resume selects page 0 even if newInstance(int) was never called.
     */
    private static int pageIndexToGo;

    /**
     * Read only by updateFragment when no device is connected. True shows the connection-lost
     * panel; false shows the normal not-connected panel, which names the selected device.
     */
    public static boolean bluetoothIntercomConnected = false;
    /**
     * Values for submode. While a device is connected, updateFragment shows the content pager for
     * MAIN, the volume overlay on top of the content for VOLUME, and the add-user panel for
     * ADD_USER.
     */
    public static final int BLUETOOTH_INTERCOM_SUBMODE_MAIN = 0;
    public static final int BLUETOOTH_INTERCOM_SUBMODE_VOLUME = 1;
    public static final int BLUETOOTH_INTERCOM_SUBMODE_ADD_USER = 2;

    /**
     * Returns the root layout's height. It returns -1 when the call throws, for example when
     * linearLayout is null before onCreateView or after onDestroyView. Before the first layout
     * pass, getHeight itself returns 0.
     */
    public int getViewHeight() {
        try {
            return this.linearLayout.getHeight();
        }
        catch (Exception exception) {
            return -1;
        }
    }

    /**
     * Starts a fresh scan for intercom devices. Found devices are collected in
     * data.pairedDeviceEdits. It uses the same steps as the pair-devices write further down:
     * progress bar, input-stream check, receive type, and then the request command.
     */
    public void scanBluetoothDevices() {
        Sena50xUtilData data = Sena50xUtilData.getData();
        // Clearing the old results first means the add-user panel shows its empty "no found
        // devices" state until new entries arrive in the list.
        data.pairedDeviceEdits.clear();
        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_scanning));
        data.startThreadInputStreamCheck();
        data.setDataReceiveType(227);
        data.writeData(SenaCommand.REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES);
    }

    /**
     * Chooses which panel updateFragment shows while a device is connected. It is changed only
     * through moveToSubmode and is reset to MAIN in onCreateView.
     */
    public int submode;
    /**
     * Switches the panel and redraws. Entering ADD_USER triggers a scan first. Because the scan
     * empties pairedDeviceEdits, the refresh that follows shows the refresh button and the
     * no-devices text, not results from an earlier scan.
     */
    public void moveToSubmode(int newMode) {
        submode = newMode;
        if (newMode == BLUETOOTH_INTERCOM_SUBMODE_ADD_USER)
            scanBluetoothDevices();
        updateFragment();
    }

    /**
     * Returns null until newInstance has been called at least once.
     */
    public static FragmentMainBluetoothIntercom getFragment() {
        return fragment;
    }

    public static FragmentMainBluetoothIntercom newInstance() {
        if (fragment == null)
            fragment = new FragmentMainBluetoothIntercom();
        return fragment;
    }

    /**
     * Like newInstance(), but it also stores the page to select at the next onResume. The instance
     * is reused, so this overwrites any page index that has not been applied yet.
     */
    public static FragmentMainBluetoothIntercom newInstance(int pageIndex) {
        pageIndexToGo = pageIndex;
        if (fragment == null)
            fragment = new FragmentMainBluetoothIntercom();
        return fragment;
    }

    /**
     * Redraws the whole screen. The entire body is inside a try block whose catch does nothing, so
     * any exception stops the redraw silently partway through. Examples are null views before
     * onCreateView or after onDestroyView, an activity that is not a MainActivity, and a bad
     * device index.
     */
    @Override
    public void updateFragment() {
        try {
            ((MainActivity) getActivity()).updateTitle();
            FragmentBluetoothIntercomRemoteControl.getFragment();
            Sena50xUtilData data = Sena50xUtilData.getData();

            // Resource ids chosen once per refresh by theme and then applied to the views below.
            // Each variable holds either a drawable id or a color id, as its use shows.
            int backgroundContainer;
            int sena;
            int divider;
            int backgroundListHeader;
            int iconAddUser;
            int textHeader;
            int textItem;
            int selectorMemberButton;
            int selectorAddUserButton;
            int backgroundTinyGreenButton;
            int selectorTextTinyGreenButton;
            int selectorPairDevicesButton;
            int backgroundTinyButton;
            int selectorTextTinyButton;
            int selectorEndIntercomButton;
            int selectorPageIndicator;
            int selectorPageSettingsIndicator;
            int selectorBackground;
            int selectorStatusDashboardButton;
            int selectorStatusIntercomButton;
            int selectorStatusPhoneButton;
            int selectorStatusMusicButton;
            int selectorText;
            // When isDarkModeDay() returns true the unprefixed resources are used; otherwise the
            // dm_ variants are used. The two branches must assign every variable, or the code that
            // applies them will not compile.
            if (data.isDarkModeDay()) {
                backgroundContainer = R.drawable.background_container_rounded;
                sena = R.color.text_sena;
                divider = R.color.divider;
                backgroundListHeader = R.drawable.background_list_header_rounded;
                iconAddUser = R.drawable.ic_header_add_user;
                textHeader = R.color.text_list_header;
                textItem = R.color.text_list_item;
                selectorMemberButton = R.drawable.selector_remote_control_member_button;
                selectorAddUserButton = R.drawable.selector_remote_control_add_user_button;
                backgroundTinyGreenButton = R.drawable.background_tiny_green_button_rounded;
                selectorTextTinyGreenButton = R.color.selector_text_tiny_green_button;
                selectorPairDevicesButton = R.drawable.selector_pair_devices_button;
                backgroundTinyButton = R.drawable.background_tiny_button_rounded;
                selectorTextTinyButton = R.color.selector_text_tiny_button;
                selectorEndIntercomButton = R.drawable.selector_end_intercom_button;
                selectorPageIndicator = R.drawable.selector_page_indicator;
                selectorPageSettingsIndicator = R.drawable.selector_page_settigs_indicator;
                selectorBackground = R.drawable.selector_background_dashboard_device_menu;
                selectorStatusDashboardButton = R.drawable.selector_status_dashboard_button;
                selectorStatusIntercomButton = R.drawable.selector_status_intercom_button;
                selectorStatusPhoneButton = R.drawable.selector_status_phone_button;
                selectorStatusMusicButton = R.drawable.selector_status_music_button;
                selectorText = R.color.selector_text_status;
            } else {
                backgroundContainer = R.drawable.dm_background_container_rounded;
                sena = R.color.dm_text_sena;
                divider = R.color.dm_divider;
                backgroundListHeader = R.drawable.dm_background_list_header_rounded;
                iconAddUser = R.drawable.dm_ic_header_add_user;
                textHeader = R.color.dm_text_list_header;
                textItem = R.color.dm_text_list_item;
                selectorMemberButton = R.drawable.dm_selector_remote_control_member_button;
                selectorAddUserButton = R.drawable.dm_selector_remote_control_add_user_button;
                backgroundTinyGreenButton = R.drawable.dm_background_tiny_green_button_rounded;
                selectorTextTinyGreenButton = R.color.dm_selector_text_tiny_green_button;
                selectorPairDevicesButton = R.drawable.dm_selector_pair_devices_button;
                backgroundTinyButton = R.drawable.dm_background_tiny_button_rounded;
                selectorTextTinyButton = R.color.dm_selector_text_tiny_button;
                selectorEndIntercomButton = R.drawable.dm_selector_end_intercom_button;
                selectorPageIndicator = R.drawable.dm_selector_page_indicator;
                selectorPageSettingsIndicator = R.drawable.dm_selector_page_settigs_indicator;
                selectorBackground = R.drawable.dm_selector_background_remote_control_status;
                selectorStatusDashboardButton = R.drawable.dm_selector_status_dashboard_button;
                selectorStatusIntercomButton = R.drawable.dm_selector_status_intercom_button;
                selectorStatusPhoneButton = R.drawable.dm_selector_status_phone_button;
                selectorStatusMusicButton = R.drawable.dm_selector_status_music_button;
                selectorText = R.color.dm_selector_text_status;
            }

            // The theme is applied to every panel on each refresh, before the connection check, so
            // hidden panels already match the current theme when they are shown later.
            this.linearLayout.setBackground(ResourcesCompat.getDrawable(this.getResources(), backgroundContainer, null));
            this.llAddUserHeader.setBackground(ResourcesCompat.getDrawable(this.getResources(), backgroundListHeader, null));
            this.ivAddUser.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), iconAddUser, null));
            this.tvAddUser.setTextColor(ResourcesCompat.getColor(this.getResources(), textHeader, null));
            this.tvAddUserTitle.setTextColor(ResourcesCompat.getColor(this.getResources(), sena, null));
            this.tvAddUserDescription.setTextColor(ResourcesCompat.getColor(this.getResources(), textItem, null));
            this.tvAddUserDescriptionDivider.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), divider, null));

            this.rlAddUserPairDevices.setBackground(ResourcesCompat.getDrawable(this.getResources(), backgroundTinyGreenButton, null));
            // Text colors here are color state lists, not plain colors, so the pair and cancel
            // labels change color with the button's enabled or pressed state. This
            // getColorStateList overload takes a theme argument, which is null here.
            this.tvAddUserPairDevices.setTextColor(this.getResources().getColorStateList(selectorTextTinyGreenButton, null));
            this.ivAddUserPairDevices.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), selectorPairDevicesButton, null));
            this.rlAddUserCancel.setBackground(ResourcesCompat.getDrawable(this.getResources(), backgroundTinyButton, null));
            this.tvAddUserCancel.setTextColor(this.getResources().getColorStateList(selectorTextTinyButton, null));
            this.ivAddUserCancel.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), selectorEndIntercomButton, null));

            // The refresh button draws two layered images, a background and the add-user icon,
            // each with its own themed selector.
            this.ivAddUserRefreshBackground.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), selectorMemberButton, null));
            this.ivAddUserRefresh.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), selectorAddUserButton, null));

            this.ivPageOne.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), selectorPageIndicator, null));
            this.ivPageSettings.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), selectorPageSettingsIndicator, null));

            // The four status tabs share one background selector. The selected and enabled flags
            // set further down decide which state each tab draws.
            this.tvStatusDivider.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), divider, null));
            this.llStatusDashboard.setBackground(ResourcesCompat.getDrawable(this.getResources(), selectorBackground, null));
            this.ivStatusDashboard.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorStatusDashboardButton, null));
            this.tvStatusDashboard.setTextColor(this.getResources().getColorStateList(selectorText, null));
            this.llStatusIntercom.setBackground(ResourcesCompat.getDrawable(this.getResources(), selectorBackground, null));
            this.ivStatusIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorStatusIntercomButton, null));
            this.tvStatusIntercom.setTextColor(this.getResources().getColorStateList(selectorText, null));
            this.llStatusPhone.setBackground(ResourcesCompat.getDrawable(this.getResources(), selectorBackground, null));
            this.ivStatusPhone.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorStatusPhoneButton, null));
            this.tvStatusPhone.setTextColor(this.getResources().getColorStateList(selectorText, null));
            this.llStatusMusic.setBackground(ResourcesCompat.getDrawable(this.getResources(), selectorBackground, null));
            this.ivStatusMusic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorStatusMusicButton, null));
            this.tvStatusMusic.setTextColor(this.getResources().getColorStateList(selectorText, null));

            // A non-empty bluetoothDevice means a device is connected, so the submode decides the
            // panel. Otherwise only the not-connected panel is shown.
            if (!data.bluetoothDevice.isEmpty()) {
                // All four panels are hidden first, so each submode branch below only has to make
                // its own panels visible.
                this.llContent.setVisibility(View.INVISIBLE);
                this.llNotConnected.setVisibility(View.INVISIBLE);
                this.llAddUser.setVisibility(View.INVISIBLE);
                this.llVolume.setVisibility(View.INVISIBLE);

                this.llStatusDashboard.setSelected(false);
                // The intercom tab is marked as the current one. The phone tab is disabled while
                // isReadingPhoneContacts() is true.
                this.llStatusIntercom.setSelected(true);
                this.llStatusPhone.setSelected(false);
                this.llStatusPhone.setEnabled(!data.isReadingPhoneContacts());
                this.llStatusMusic.setSelected(false);

                // The volume slider is resynced on every refresh from the static maximum and
                // current value held by FragmentBluetoothIntercomSettings, so it reflects changes
                // made on other screens.
                this.vsVolume.setMax(FragmentBluetoothIntercomSettings.getVolumeMax());
                this.vsVolume.setValue(FragmentBluetoothIntercomSettings.volumeCurrent);

                data.isThis50R();

                // The pair button is enabled only when at least one scanned entry has a new slot
                // index that differs from its current one. For example, an entry with
                // indexPairedDevices -1 and indexPairedDevicesNew 0 enables it, while a list where
                // every pair is equal, or an empty list, disables it.
                boolean pairedDeviceEditChanged = false;

                for (int i = 0; i < data.pairedDeviceEdits.size(); i++) {
                    Sena50xUtilBluetoothIntercomPairedDeviceEdit pd = data.pairedDeviceEdits.get(i);
                    if (pd.indexPairedDevices != pd.indexPairedDevicesNew) {
                        pairedDeviceEditChanged = true;
                        // One difference is enough, so the loop stops at the first mismatch.
                        break;
                    }
                }

                this.rlAddUserPairDevices.setEnabled(pairedDeviceEditChanged);

                // In volume mode the content stays visible behind the volume overlay. The return
                // skips the page indicators and the refresh of the child page.
                if (this.submode == BLUETOOTH_INTERCOM_SUBMODE_VOLUME) {
                    this.llContent.setVisibility(View.VISIBLE);
                    this.llVolume.setVisibility(View.VISIBLE);
                    return;
                }

                // The add-user panel is shown whether or not the scan found anything; only its
                // inner content changes. llContent is left hidden in this mode.
                if (this.submode == BLUETOOTH_INTERCOM_SUBMODE_ADD_USER) {
                    // At least one device was found: the swipe list replaces the refresh button,
                    // and the header texts switch to the found-devices wording.
                    if (data.pairedDeviceEdits.size() > 0) {
                        this.llAddUserRefresh.setVisibility(View.INVISIBLE);
                        this.slAddUser.setVisibility(View.VISIBLE);
                        this.tvAddUserTitle.setText(this.getContext().getResources().getString(R.string.found_devices));
                        this.tvAddUserDescription.setText(this.getContext().getResources().getString(R.string.found_devices_description));

                        // The list adapter is created only the first time results are shown and is
                        // bound to the shared pairedDeviceEdits list. Later refreshes reuse it and
                        // just call notifyDataSetChanged. The cast requires any adapter already
                        // set on lvAddUser to be an ArrayAdapterPairedDevicesEdit.
                        ArrayAdapterPairedDevicesEdit arrayAdapterPairedDevicesEdit = (ArrayAdapterPairedDevicesEdit) this.lvAddUser.getAdapter();

                        if (arrayAdapterPairedDevicesEdit == null) {
                            arrayAdapterPairedDevicesEdit = new ArrayAdapterPairedDevicesEdit(this.getActivity(), R.layout.row_paired_devices_edit, Sena50xUtilData.getData().pairedDeviceEdits);

                            this.lvAddUser.setAdapter(arrayAdapterPairedDevicesEdit);
                        }

                        arrayAdapterPairedDevicesEdit.notifyDataSetChanged();
                    }
                    else {
                        // No devices found: the list is hidden and the refresh button is shown,
                        // which starts a new scan through flAddUserRefresh.
                        this.llAddUserRefresh.setVisibility(View.VISIBLE);
                        this.slAddUser.setVisibility(View.INVISIBLE);
                        this.tvAddUserTitle.setText(this.getContext().getResources().getString(R.string.no_found_devices));
                        this.tvAddUserDescription.setText(this.getContext().getResources().getString(R.string.no_found_devices_description));
                    }

                    this.llAddUser.setVisibility(View.VISIBLE);
                    return;
                }

                // Main submode: the paged content is shown with its page indicators.
                this.llContent.setVisibility(View.VISIBLE);

                // Exactly one page indicator is enabled: the first for page 0 and the second for
                // any other page.
                if (this.vpContent.getCurrentItem() == 0) {
                    this.ivPageOne.setEnabled(true);
                    this.ivPageSettings.setEnabled(false);
                }
                else {
                    this.ivPageOne.setEnabled(false);
                    this.ivPageSettings.setEnabled(true);
                }

                // Only the child fragment of the visible page is refreshed. Each getter is checked
                // for null, because the child fragment may not have been created yet.
                if (this.vpContent.getCurrentItem() == 0) {
                    if (FragmentBluetoothIntercomRemoteControl.getFragment() != null)
                        FragmentBluetoothIntercomRemoteControl.getFragment().updateFragment();
                    return;
                }

                if (FragmentBluetoothIntercomSettings.getFragment() != null)
                    FragmentBluetoothIntercomSettings.getFragment().updateFragment();
            }
            else {
                // Disconnected. The flag picks between the connection-lost panel and the normal
                // not-connected panel, and GONE on the other panel removes it from the layout.
                if (FragmentMainBluetoothIntercom.bluetoothIntercomConnected) {
                    this.llNotConnectedNormal.setVisibility(View.GONE);
                    this.llConnectionLost.setVisibility(View.VISIBLE);
                }
                else {
                    // Both texts fill a format string with the deviceName of the entry in
                    // senaDevices at getDeviceIndex(). An index out of range throws, and the catch
                    // at the end then silently ends the refresh.
                    this.tvNotConnectedTitle.setText(String.format(this.getContext().getResources().getString(R.string.not_connected_title), data.senaDevices.get(data.getDeviceIndex()).deviceName));
                    this.tvNotConnectedContent.setText(String.format(this.getContext().getResources().getString(R.string.not_connected_content), data.senaDevices.get(data.getDeviceIndex()).deviceName));

                    this.llNotConnectedNormal.setVisibility(View.VISIBLE);
                    this.llConnectionLost.setVisibility(View.GONE);
                }

                // Overlays for the connected submodes are hidden so only the not-connected panel
                // is shown on top.
                this.llAddUser.setVisibility(View.INVISIBLE);
                this.llVolume.setVisibility(View.INVISIBLE);
                this.llNotConnected.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception exception) {}
    }

    /**
     * The root view. It is returned by onCreateView, measured by getViewHeight, and set to null in
     * onDestroyView.
     */
    LinearLayout linearLayout;

    FrameLayout flAddUserRefresh;
    ImageView ivAddUserPairDevices;
    ImageView ivAddUserRefreshBackground;
    ImageView ivAddUserRefresh;

    ImageView ivStatusDashboard;
    ImageView ivStatusIntercom;
    ImageView ivStatusPhone;
    ImageView ivStatusMusic;

    /**
     * Inflates the layout, binds every view field, installs the click, slider, swipe and pager
     * listeners, and resets submode to MAIN. It passes false for attachToRoot because the fragment
     * framework attaches the returned view itself. It does not call updateFragment; onResume does
     * that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the from-intro flag in the shared data each time this view is created.
        Sena50xUtilData.getData().setFromIntro(false);

        this.linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_bluetooth_intercom, container, false);

        // The generic findViewById needs no casts, but each id must match the field's view type or
        // a ClassCastException is thrown here.
        this.llContent = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_content);
        this.vpContent = this.linearLayout.findViewById(R.id.vp_bluetooth_intercom_content);
        this.ivPageOne = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_content_page_one);
        this.ivPageSettings = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_content_page_settings);

        this.llVolume = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_volume);
        this.vsVolume = this.linearLayout.findViewById(R.id.vs_bluetooth_intercom_volume);

        this.llAddUser = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_add_user);
        this.llAddUserHeader = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_add_user_header);
        this.ivAddUser = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_add_user);
        this.tvAddUser = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_add_user);
        this.tvAddUserTitle = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_add_user_title);
        this.tvAddUserDescription = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_add_user_description);
        this.tvAddUserDescriptionDivider = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_add_user_description_divider);
        this.rlAddUserPairDevices = this.linearLayout.findViewById(R.id.rl_bluetooth_intercom_add_user_pair_devices);
        this.tvAddUserPairDevices = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_add_user_pair_devices);
        this.ivAddUserPairDevices = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_add_user_pair_devices);
        this.rlAddUserCancel = this.linearLayout.findViewById(R.id.rl_bluetooth_intercom_add_user_cancel);
        this.tvAddUserCancel = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_add_user_cancel);
        this.ivAddUserCancel = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_add_user_cancel);
        this.llAddUserRefresh = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_add_user_refresh);
        this.flAddUserRefresh = this.linearLayout.findViewById(R.id.fl_bluetooth_intercom_add_user_refresh);
        this.ivAddUserRefreshBackground = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_add_user_refresh_background);
        this.ivAddUserRefresh = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_add_user_refresh);
        this.slAddUser = this.linearLayout.findViewById(R.id.sl_bluetooth_intercom_add_user);
        this.lvAddUser = this.linearLayout.findViewById(R.id.lv_bluetooth_intercom_add_user);

        this.llNotConnected = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_not_connected);
        this.llNotConnectedNormal = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_not_connected_normal);
        this.tvNotConnectedTitle = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_not_connected_title);
        this.tvNotConnectedContent = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_not_connected_content);
        this.llConnectionLost = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_connection_lost);
        this.tvConnectionLostTitle = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_connection_lost_title);
        this.tvConnectionLostContent = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_connection_lost_content);

        this.tvStatusDivider = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_status_divider);
        this.llStatusDashboard = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_status_dashboard);
        this.ivStatusDashboard = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_status_dashboard);
        this.tvStatusDashboard = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_status_dashboard);
        this.llStatusIntercom = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_status_intercom);
        this.ivStatusIntercom = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_status_intercom);
        this.tvStatusIntercom = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_status_intercom);
        this.llStatusPhone = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_status_phone);
        this.ivStatusPhone = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_status_phone);
        this.tvStatusPhone = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_status_phone);
        this.llStatusMusic = this.linearLayout.findViewById(R.id.ll_bluetooth_intercom_status_music);
        this.ivStatusMusic = this.linearLayout.findViewById(R.id.iv_bluetooth_intercom_status_music);
        this.tvStatusMusic = this.linearLayout.findViewById(R.id.tv_bluetooth_intercom_status_music);

        // The empty listener makes the not-connected panel clickable, so taps on it are handled by
        // this panel and do not reach the views underneath.
        this.llNotConnected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });

        // Tapping the volume panel closes the volume overlay by returning to the main submode.
        this.llVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSubmode(BLUETOOTH_INTERCOM_SUBMODE_MAIN);
            }
        });

        // Slider changes are passed to FragmentBluetoothIntercomSettings. At touch start its count
        // and set flag are reset, each change increments the count and sends the current value,
        // and at touch end progressVolume gets -1 before this screen redraws.
        this.vsVolume.setOnBoxedPointsChangeListener(new VolumeSlider.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(VolumeSlider volumeSlider, int value) {
                FragmentBluetoothIntercomSettings.volumeSeekBarCount++;
                FragmentBluetoothIntercomSettings.progressVolume(vsVolume.getValue());
            }

            @Override
            public void onStartTrackingTouch(VolumeSlider volumeSlider) {
                FragmentBluetoothIntercomSettings.volumeSeekBarSet = false;
                FragmentBluetoothIntercomSettings.volumeSeekBarCount = 0;
            }

            @Override
            public void onStopTrackingTouch(VolumeSlider volumeSlider) {
                FragmentBluetoothIntercomSettings.progressVolume(-1);
                FragmentMainBluetoothIntercom.this.updateFragment();
            }
        });

        // The refresh button starts a new scan. Like every button below, it does nothing while
        // getActionEnabled() returns false.
        this.flAddUserRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled())
                    return;

                scanBluetoothDevices();
            }
        });

        // The swipe spinner is stopped on both paths right away. A scan shows its own progress bar
        // instead.
        this.slAddUser.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled()) {
                    slAddUser.setRefreshing(false);
                    return;
                }

                scanBluetoothDevices();
                slAddUser.setRefreshing(false);
            }
        });

        // Writes the slot assignments chosen in the add-user list to the device and returns to the
        // main submode.
        this.rlAddUserPairDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled())
                    return;

                // All three slots are cleared first, so a slot that no entry targets stays empty
                // after the write. The array must hold at least three entries.
                data.bluetoothIntercomPairedDevices[0].initialize();
                data.bluetoothIntercomPairedDevices[1].initialize();
                data.bluetoothIntercomPairedDevices[2].initialize();

                for (int i = 0; i < data.pairedDeviceEdits.size(); i++) {
                    Sena50xUtilBluetoothIntercomPairedDeviceEdit pd = data.pairedDeviceEdits.get(i);

                    // Only entries whose new index is a valid slot are written. An entry left at
                    // -1 is skipped. If two entries target the same slot, the later one in the
                    // list overwrites the earlier one.
                    if (pd.indexPairedDevicesNew > -1 && pd.indexPairedDevicesNew < data.bluetoothIntercomPairedDevices.length) {
                        // An entry with no valid old slot is a newly added device. It is moved to
                        // the front of bluetoothDevicesSaved, and any earlier entry with the same
                        // BD address is removed first, so it appears only once. For example, saved
                        // [A, B] with B newly added becomes [B, A].
                        if (pd.indexPairedDevices <= -1 || pd.indexPairedDevices >= data.bluetoothIntercomPairedDevices.length) {
                            Sena50xUtilBluetoothDevice bluetoothDevice = new Sena50xUtilBluetoothDevice();
                            bluetoothDevice.deviceBDAddress = pd.deviceBDAddress;
                            bluetoothDevice.deviceName = pd.deviceName;

                            for (int j = 0; j < data.bluetoothDevicesSaved.size(); j++) {
                                if (data.bluetoothDevicesSaved.get(j).equalsWithBDAddress(bluetoothDevice.deviceBDAddress)) {
                                    data.bluetoothDevicesSaved.remove(j);
                                    break;
                                }
                            }

                            data.bluetoothDevicesSaved.add(0, bluetoothDevice);
                        }

                        data.bluetoothIntercomPairedDevices[pd.indexPairedDevicesNew].deviceBDAddress = pd.deviceBDAddress;
                        data.bluetoothIntercomPairedDevices[pd.indexPairedDevicesNew].universalIntercom = pd.universalIntercom;
                    }
                }

                // The configuration is then sent with the same progress-bar, input-check,
                // receive-type and write steps that the scan uses.
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(12);
                data.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES);

                moveToSubmode(BLUETOOTH_INTERCOM_SUBMODE_MAIN);
            }
        });

        // Cancel only returns to the main submode. pairedDeviceEdits keeps its entries until the
        // next scan clears it.
        this.rlAddUserCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled())
                    return;

                moveToSubmode(BLUETOOTH_INTERCOM_SUBMODE_MAIN);
            }
        });

        // Switches the activity to the dashboard mode. The activity must implement
        // InterfaceForActivity.
        this.llStatusDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled())
                    return;

                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
            }
        });

        // Selecting the intercom tab has no further effect; it is the tab this screen already
        // marks as selected.
        this.llStatusIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled())
                    return;

                return;
            }
        });

        // Switches the activity to phone mode. updateFragment disables this tab while phone
        // contacts are being read.
        this.llStatusPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled())
                    return;

                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_PHONE);
            }
        });

        this.llStatusMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if (!data.getActionEnabled())
                    return;

                // A running FM radio takes precedence over the music audio source
                boolean fmRadioOn = (data.fmRadioStatus != 0);
                // a2dpSourceA2dp is false whenever the radio is on. So any nonzero fmRadioStatus
                // opens FM radio, a status of 0 with audioSourceMusic 1 opens music, and any other
                // case falls back to modeLastMusic.
                boolean a2dpSourceA2dp = !fmRadioOn && (data.audioSourceMusic == 1);

                if (!a2dpSourceA2dp && fmRadioOn) {
                    ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_FMRADIO);
                } else if (a2dpSourceA2dp && !fmRadioOn) {
                    ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_MUSIC);
                } else {
                    ((InterfaceForActivity) getActivity()).switchMode(data.modeLastMusic);
                }
            }
        });

        // The pager uses the child fragment manager, so the two pages are owned by this fragment,
        // not by the activity.
        this.adapter = new BluetoothIntercomViewPagerAdapter(this.getChildFragmentManager());
        this.vpContent.setAdapter(this.adapter);
        this.vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateFragment();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pages shrink and fade as they move away from the center, with a scale of at least 0.85
        // and an alpha of at least 0.5. At position 0.1 the scale is max(0.85, 0.9) = 0.9 and the
        // alpha is 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67. From position 0.15 outward, both stay at
        // their minimums.
        this.vpContent.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.85f;
            private static final float MIN_ALPHA = 0.5f;

            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // For a 1000 by 600 page at scale 0.9, vertMargin is 30 and horzMargin is 50.
                    // At a positive position the translation is -50 + 15 = -35, and at a negative
                    // position it is +35, which pulls the shrunken page back toward the center.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        view.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) /
                                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        });

        // A recreated view always starts in the main submode, so the volume or add-user panel left
        // open last time is not reopened.
        this.submode = FragmentMainBluetoothIntercom.BLUETOOTH_INTERCOM_SUBMODE_MAIN;

        return this.linearLayout;
    }

    ViewPager vpContent;

    LinearLayout llContent;
    ImageView ivPageOne;
    ImageView ivPageSettings;

    LinearLayout llVolume;
    VolumeSlider vsVolume;

    LinearLayout llAddUser;
    LinearLayout llAddUserHeader;
    ImageView ivAddUser;
    TextView tvAddUser;
    TextView tvAddUserTitle;
    TextView tvAddUserDescription;
    TextView tvAddUserDescriptionDivider;
    RelativeLayout rlAddUserPairDevices;
    TextView tvAddUserPairDevices;
    RelativeLayout rlAddUserCancel;
    TextView tvAddUserCancel;
    ImageView ivAddUserCancel;
    LinearLayout llAddUserRefresh;
    SwipeRefreshLayout slAddUser;
    ListView lvAddUser;

    LinearLayout llNotConnected;
    LinearLayout llNotConnectedNormal;
    TextView tvNotConnectedTitle;
    TextView tvNotConnectedContent;
    LinearLayout llConnectionLost;
    TextView tvConnectionLostTitle;
    TextView tvConnectionLostContent;

    TextView tvStatusDivider;
    LinearLayout llStatusDashboard;
    TextView tvStatusDashboard;
    LinearLayout llStatusIntercom;
    TextView tvStatusIntercom;
    LinearLayout llStatusPhone;
    TextView tvStatusPhone;
    LinearLayout llStatusMusic;
    TextView tvStatusMusic;

    /**
     * Set by the adapter's getItem when the pager creates each page. onResume refreshes the
     * visible page through them, and onDestroyView removes them.
     */
    FragmentBluetoothIntercomRemoteControl remoteControl;
    FragmentBluetoothIntercomSettings settings;

    /**
     * Serves exactly two pages: page 0 is the remote control and page 1 is the settings.
     */
    private class BluetoothIntercomViewPagerAdapter extends FragmentPagerAdapter {
        public BluetoothIntercomViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Any position other than 0 returns the settings page. Each call also stores the returned
         * fragment in the matching field.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                remoteControl = FragmentBluetoothIntercomRemoteControl.newInstance();
                return remoteControl;
            }

            settings = FragmentBluetoothIntercomSettings.newInstance();
            return settings;
        }

        /**
         * After the base class has handled the item, the fragment is also removed from its own
         * manager. commitAllowingStateLoss lets the removal go ahead even after state has been
         * saved. With getCount() at 2, the check passes for both pages.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            if (position <= getCount()) {
                FragmentManager fm = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                trans.remove((Fragment) object);
                trans.commitAllowingStateLoss();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    BluetoothIntercomViewPagerAdapter adapter;

    /**
     * A pending page index is applied once and reset to -1, and then this screen and the child of
     * the visible page are redrawn. An exception, such as a child field that is still null, ends
     * the block silently, and super.onResume() runs after it either way.
     */
    @Override
    public void onResume() {
        try {
            if (pageIndexToGo > -1) {
                this.vpContent.setCurrentItem(pageIndexToGo);
                pageIndexToGo = -1;
            }

            this.updateFragment();

            if (this.vpContent.getCurrentItem() == 0)
                this.remoteControl.updateFragment();
            else
                this.settings.updateFragment();
        }
        catch (Exception exception) {}

        super.onResume();
    }

    /**
     * Removes the settings page and then the remote control page, each only if getItem created it.
     * It then sets every view field to null so the static instance does not hold the old view
     * tree. Until onCreateView runs again, updateFragment and getViewHeight fall through to their
     * catch blocks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.settings != null)
            this.adapter.destroyItem(null, 1, this.settings);
        if (this.remoteControl != null)
            this.adapter.destroyItem(null, 0, this.remoteControl);

        this.linearLayout = null;

        this.llContent = null;
        this.vpContent = null;
        this.ivPageOne = null;
        this.ivPageSettings = null;

        this.llVolume = null;
        this.vsVolume = null;

        this.llAddUser = null;
        this.llAddUserHeader = null;
        this.ivAddUser = null;
        this.tvAddUser = null;
        this.tvAddUserTitle = null;
        this.tvAddUserDescription = null;
        this.tvAddUserDescriptionDivider = null;
        this.rlAddUserPairDevices = null;
        this.tvAddUserPairDevices = null;
        this.ivAddUserPairDevices = null;
        this.rlAddUserCancel = null;
        this.tvAddUserCancel = null;
        this.ivAddUserCancel = null;
        this.llAddUserRefresh = null;
        this.flAddUserRefresh = null;
        this.ivAddUserRefreshBackground = null;
        this.ivAddUserRefresh = null;
        this.slAddUser = null;
        this.lvAddUser = null;

        this.llNotConnected = null;
        this.llNotConnectedNormal = null;
        this.tvNotConnectedTitle = null;
        this.tvNotConnectedContent = null;
        this.llConnectionLost = null;
        this.tvConnectionLostTitle = null;
        this.tvConnectionLostContent = null;

        this.tvStatusDivider = null;
        this.llStatusDashboard = null;
        this.ivStatusDashboard = null;
        this.tvStatusDashboard = null;
        this.llStatusIntercom = null;
        this.ivStatusIntercom = null;
        this.tvStatusIntercom = null;
        this.llStatusPhone = null;
        this.ivStatusPhone = null;
        this.tvStatusPhone = null;
        this.llStatusMusic = null;
        this.ivStatusMusic = null;
        this.tvStatusMusic = null;
    }
}
