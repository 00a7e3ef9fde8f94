/*
 * Drives the phone screen through one shared fragment instance. The screen has a status bar of
 * four mode tiles, a two-page pager holding remote-control and settings child fragments, and
 * call-history, keypad and contacts panels that are shown according to the submode field.
 * updateFragment is the central redraw: it reads the shared Sena50xUtilData state, applies one of
 * two resource sets depending on isDarkModeDay, and shows either the not-connected panel or the
 * panel for the current submode. The static newInstance variants set flags that onCreateView and
 * onResume consume, deciding whether the keypad number is restored from preferences and which
 * pager page opens. The keypad number is kept in a single SharedPreferences entry, read when the
 * view is built and written back in onDestroyView.
 */
package sena.foi5.enterprise.com.sena;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.adapter.ArrayAdapterCallHistory;
import sena.foi5.enterprise.com.sena.adapter.ArrayAdapterPhoneContacts;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * Implements InterfaceForFragment through updateFragment, which is also called from moveToSubmode,
 * onResume and the pager's page listener to redraw the screen.
 */
public class FragmentMainPhone extends Fragment implements InterfaceForFragment {

    /**
     * Preference key for the keypad number; savePreferences clears the file first, so afterwards
     * this is the only key the file holds.
     */
    static final String KEY_KEYPAD_NUMBER = "KEY_KEYPAD_NUMBER";

    /**
     * Values held in submode. MAIN shows the pager with remote control and settings, and each of
     * the other three shows one panel in updateFragment; any value other than 1 to 3 falls through
     * to the MAIN branch.
     */
    static final int PHONE_SUBMODE_MAIN = 0;
    static final int PHONE_SUBMODE_CALL_HISTORY = 1;
    static final int PHONE_SUBMODE_KEYPAD = 2;
    static final int PHONE_SUBMODE_CONTACTS = 3;

    /**
     * Longest keypad entry. When keypadNumber reaches 19 characters, updateKeypad disables the
     * twelve character keys so tapping cannot append more, while call and both delete keys stay
     * usable.
     */
    static final int MAX_SIZE_PHONE_NUMBER = 19;

    /**
     * Single instance handed out by both newInstance overloads and by getFragment. It is created
     * once and then reused, so field values such as keypadNumber and submode outlive each view
     * built for it.
     */
    static private FragmentMainPhone fragment = null;
    /**
     * Set to true by newInstance() and to false by newInstance(int); onCreateView checks it to
     * either restore the saved keypad number or start with an empty one.
     */
    static private boolean readKeypadNumber;
    /**
     * Being a static int it starts at 0, so the first onResume moves the pager to page 0 and then
     * resets this value to -1.
     */
    static private int pageIndexToGo; // page to show on the next resume, -1 for none.

    /**
     * Current submode, one of the PHONE_SUBMODE constants; onCreateView resets it to MAIN each
     * time the view is built, and moveToSubmode changes it.
     */
    public int submode;

    /**
     * Pager adapter and the two child pages. The adapter's getItem stores each page it creates
     * into remoteControl or settings, and onResume and onDestroyView work through those
     * references.
     */
    PhoneViewPagerAdapter adapter;
    FragmentPhoneRemoteControl remoteControl;
    FragmentPhoneSettings settings;

    /**
     * Characters entered on the keypad (digits, '*' and '#'), kept under MAX_SIZE_PHONE_NUMBER by
     * disabling input, and carried between views through preferences.
     */
    String keypadNumber;

    LinearLayout linearLayout, llContent, llCallHistory, llKeypad, llContacts, llNotConnected,
            llStatusDashboard, llStatusIntercom, llStatusPhone, llStatusMusic;
    ViewPager vpContent;
    ImageView ivPageOne, ivPageSettings, ivStatusDashboard, ivStatusIntercom, ivStatusPhone,
            ivStatusMusic;
    TextView tvCallHistoryTitle, tvKeypadTitle, tvContactsTitle, tvNotConnectedTitle,
            tvNotConnectedContent, tvStatusDivider, tvStatusDashboard, tvStatusIntercom,
            tvStatusPhone, tvStatusMusic;

    ListView lvCallHistory, lvContacts;

    ImageView ivKeypad1, ivKeypad2, ivKeypad3, ivKeypad4, ivKeypad5, ivKeypad6, ivKeypad7,
            ivKeypad8, ivKeypad9, ivKeypad0, ivKeypadAsterisk, ivKeypadPound, ivKeypadCall,
            ivKeypadDelete, ivKeypadDeleteAll;

    /**
     * Returns null until one of the newInstance overloads has run.
     */
    static public FragmentMainPhone getFragment() { return fragment; }

    /**
     * Returns the shared instance and flags the next onCreateView to reload the saved keypad
     * number; pageIndexToGo is left as it was.
     */
    static public FragmentMainPhone newInstance() {
        readKeypadNumber = true;

        if (fragment == null) {
            fragment = new FragmentMainPhone();
        }

        return fragment;
    }

    /**
     * Returns the shared instance, asks the next onResume to open the pager at pageIndex, and
     * makes the next onCreateView start with an empty keypad instead of the saved number.
     */
    static public FragmentMainPhone newInstance(int pageIndex) {
        pageIndexToGo = pageIndex;
        readKeypadNumber = false;

        if (fragment == null) {
            fragment = new FragmentMainPhone();
        }

        return fragment;
    }

    /**
     * Gives the root layout's height, or -1 when there is no view (before onCreateView or after
     * onDestroyView nulls linearLayout), because the resulting exception is caught.
     */
    public int getViewHeight() {
        try {
            return linearLayout.getHeight();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The new submode is stored first, call history is scrolled to its top when entered, and then
     * updateFragment redraws. Exceptions are discarded, so submode may already be changed even if
     * the redraw did not complete.
     */
    public void moveToSubmode(int submode) {
        try {
            this.submode = submode;

            if (submode == PHONE_SUBMODE_CALL_HISTORY) {
                lvCallHistory.smoothScrollToPosition(0);
            }

            updateFragment();
        } catch (Exception e) {
        }
    }

    /**
     * The preferences file name joins the app_name and phone strings. A missing entry yields an
     * empty string, so a first run starts with an empty keypad.
     */
    public void readPreferences() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                getContext().getText(R.string.app_name).toString() + getContext().getText(
                        R.string.phone).toString(), Context.MODE_PRIVATE);
        keypadNumber = sharedPreferences.getString(KEY_KEYPAD_NUMBER, "");
    }

    /**
     * Rewrites the whole preferences file: clear() drops any other keys, the current keypad number
     * is stored, and commit() writes it synchronously before onDestroyView continues.
     */
    public void savePreferences() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                getContext().getText(R.string.app_name).toString() + getContext().getText(
                        R.string.phone).toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.clear();
        sharedPreferencesEditor.putString(KEY_KEYPAD_NUMBER, keypadNumber);
        sharedPreferencesEditor.commit();
    }

    /**
     * Toggles only the twelve character keys; call, delete and delete-all are handled separately
     * in updateKeypad.
     */
    public void changeKeypadInputStatus(boolean enabled) {
        ivKeypad1.setEnabled(enabled);
        ivKeypad2.setEnabled(enabled);
        ivKeypad3.setEnabled(enabled);
        ivKeypad4.setEnabled(enabled);
        ivKeypad5.setEnabled(enabled);
        ivKeypad6.setEnabled(enabled);
        ivKeypad7.setEnabled(enabled);
        ivKeypad8.setEnabled(enabled);
        ivKeypad9.setEnabled(enabled);
        ivKeypad0.setEnabled(enabled);
        ivKeypadAsterisk.setEnabled(enabled);
        ivKeypadPound.setEnabled(enabled);
    }

    /**
     * Sets the keypad's button states from keypadNumber. When it is null or empty, call and both
     * delete keys are disabled, the title shows the placeholder string, and input is enabled.
     * Otherwise the number becomes the title, and input stays enabled only below the limit: 18
     * characters keeps the keys on, and appending one more makes 19 and turns them off.
     */
    public void updateKeypad() {
        if (keypadNumber == null || keypadNumber.length() < 1) {
            ivKeypadCall.setEnabled(false);
            ivKeypadDelete.setEnabled(false);
            ivKeypadDeleteAll.setEnabled(false);
            tvKeypadTitle.setText(
                    getContext().getResources().getString(R.string.phone_keypad_title));
            changeKeypadInputStatus(true);
        } else {
            ivKeypadCall.setEnabled(true);
            ivKeypadDelete.setEnabled(true);
            ivKeypadDeleteAll.setEnabled(true);
            tvKeypadTitle.setText(keypadNumber);

            if (keypadNumber.length() < MAX_SIZE_PHONE_NUMBER) {
                changeKeypadInputStatus(true);
            } else {
                changeKeypadInputStatus(false);
            }
        }
    }

    /**
     * Refreshes the activity title, toggles the progress bar and applies the themed resources. It
     * then either shows the not-connected panel when no bluetooth device is recorded, or hides
     * every panel and reveals the one for the current submode, and finally marks the phone tile as
     * selected. An exception at any step silently skips the rest.
     */
    @Override
    public void updateFragment() {
        try {
            ((MainActivity) getActivity()).updateTitle();
            // Looked up through the static accessor rather than the remoteControl field; the
            // submode branches check it for null before touching editMode.
            FragmentPhoneRemoteControl fragmentPhoneRemoteControl = FragmentPhoneRemoteControl
                    .getFragment();

            Sena50xUtilData data = Sena50xUtilData.getData();

            // Show the progress bar while contacts are being read, hide it otherwise.
            if (data.isReadingPhoneContacts()) {
                // The progress text is resolved through the shared data object's own context, not
                // this fragment's.
                String text = data.getContext().getResources().getString(
                        R.string.progress_bar_description_reading_contacts);
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, text);
            } else {
                data.triggerHandler(Sena50xUtilData.HANDLER_HIDE_PROGRESS_BAR, null);
            }

            // Resource ids for one theme are gathered first and applied afterwards, so both themes
            // share the application code below.
            int backgroundId, indicatorPage1Id, indicatorSettingsId, statusDashboardBackgroundId,
                    statusDashboardId, statusIntercomId, statusPhoneId, statusMusicId,
                    statusStatusColorId, statusDividerColorId, phoneActiveTitleColorId,
                    keypadButton0Id, keypadButton1Id, keypadButton2Id, keypadButton3Id,
                    keypadButton4Id, keypadButton5Id, keypadButton6Id, keypadButton7Id,
                    keypadButton8Id, keypadButton9Id, keypadButtonAsteriskId, keypadButtonPoundId,
                    keypadButtonCallId, keypadButtonDeleteId, keypadButtonDeleteAllId;

            // A true isDarkModeDay selects the plain resource set and false selects the dm_
            // prefixed set; in both sets the delete-all key reuses the remote-control delete
            // selector.
            if (data.isDarkModeDay()) {
                backgroundId = R.drawable.background_container_rounded;
                indicatorPage1Id = R.drawable.selector_page_indicator;
                indicatorSettingsId = R.drawable.selector_page_settigs_indicator;
                statusDividerColorId = R.color.divider;
                statusDashboardBackgroundId = R.drawable
                        .selector_background_dashboard_device_menu;
                statusDashboardId = R.drawable.selector_status_dashboard_button;
                statusIntercomId = R.drawable.selector_status_intercom_button;
                statusPhoneId = R.drawable.selector_status_phone_button;
                statusMusicId = R.drawable.selector_status_music_button;
                statusStatusColorId = R.color.selector_text_status;

                phoneActiveTitleColorId = R.color.text_sena;
                keypadButton0Id = R.drawable.selector_phone_keypad_0_button;
                keypadButton1Id = R.drawable.selector_phone_keypad_1_button;
                keypadButton2Id = R.drawable.selector_phone_keypad_2_button;
                keypadButton3Id = R.drawable.selector_phone_keypad_3_button;
                keypadButton4Id = R.drawable.selector_phone_keypad_4_button;
                keypadButton5Id = R.drawable.selector_phone_keypad_5_button;
                keypadButton6Id = R.drawable.selector_phone_keypad_6_button;
                keypadButton7Id = R.drawable.selector_phone_keypad_7_button;
                keypadButton8Id = R.drawable.selector_phone_keypad_8_button;
                keypadButton9Id = R.drawable.selector_phone_keypad_9_button;
                keypadButtonAsteriskId = R.drawable.selector_phone_keypad_asterisk_button;
                keypadButtonPoundId = R.drawable.selector_phone_keypad_pound_button;
                keypadButtonCallId = R.drawable.selector_phone_keypad_call_button;
                keypadButtonDeleteId = R.drawable.selector_phone_keypad_delete_button;
                keypadButtonDeleteAllId = R.drawable.selector_remote_control_delete_button;
            } else {
                backgroundId = R.drawable.dm_background_container_rounded;
                indicatorPage1Id = R.drawable.dm_selector_page_indicator;
                indicatorSettingsId = R.drawable.dm_selector_page_settigs_indicator;
                statusDividerColorId = R.color.dm_divider;
                statusDashboardBackgroundId = R.drawable.dm_selector_background_remote_control_status;
                statusDashboardId = R.drawable.dm_selector_status_dashboard_button;
                statusIntercomId = R.drawable.dm_selector_status_intercom_button;
                statusPhoneId = R.drawable.dm_selector_status_phone_button;
                statusMusicId = R.drawable.dm_selector_status_music_button;
                statusStatusColorId = R.color.dm_selector_text_status;

                phoneActiveTitleColorId = R.color.dm_text_sena;
                keypadButton0Id = R.drawable.dm_selector_phone_keypad_0_button;
                keypadButton1Id = R.drawable.dm_selector_phone_keypad_1_button;
                keypadButton2Id = R.drawable.dm_selector_phone_keypad_2_button;
                keypadButton3Id = R.drawable.dm_selector_phone_keypad_3_button;
                keypadButton4Id = R.drawable.dm_selector_phone_keypad_4_button;
                keypadButton5Id = R.drawable.dm_selector_phone_keypad_5_button;
                keypadButton6Id = R.drawable.dm_selector_phone_keypad_6_button;
                keypadButton7Id = R.drawable.dm_selector_phone_keypad_7_button;
                keypadButton8Id = R.drawable.dm_selector_phone_keypad_8_button;
                keypadButton9Id = R.drawable.dm_selector_phone_keypad_9_button;
                keypadButtonAsteriskId = R.drawable.dm_selector_phone_keypad_asterisk_button;
                keypadButtonPoundId = R.drawable.dm_selector_phone_keypad_pound_button;
                keypadButtonCallId = R.drawable.dm_selector_phone_keypad_call_button;
                keypadButtonDeleteId = R.drawable.dm_selector_phone_keypad_delete_button;
                keypadButtonDeleteAllId = R.drawable.dm_selector_remote_control_delete_button;
            }

            // One background id, statusDashboardBackgroundId, serves all four status tiles; each
            // tile gets its own icon, and all four share one text colour state list.
            linearLayout.setBackground(
                    ResourcesCompat.getDrawable(getResources(), backgroundId, null));
            ivPageOne.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), indicatorPage1Id, null));
            ivPageSettings.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), indicatorSettingsId, null));
            tvStatusDivider.setBackgroundColor(ResourcesCompat
                    .getColor(getResources(), statusDividerColorId, null));
            llStatusDashboard.setBackground(
                    ResourcesCompat.getDrawable(getResources(), statusDashboardBackgroundId,
                            null));
            ivStatusDashboard.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), statusDashboardId, null));
            tvStatusDashboard.setTextColor(
                    getResources().getColorStateList(statusStatusColorId, null));
            llStatusIntercom.setBackground(
                    ResourcesCompat.getDrawable(getResources(), statusDashboardBackgroundId,
                            null));
            ivStatusIntercom.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), statusIntercomId, null));
            tvStatusIntercom.setTextColor(
                    getResources().getColorStateList(statusStatusColorId, null));
            llStatusPhone.setBackground(
                    ResourcesCompat.getDrawable(getResources(), statusDashboardBackgroundId,
                            null));
            ivStatusPhone.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), statusPhoneId, null));
            tvStatusPhone.setTextColor(
                    getResources().getColorStateList(statusStatusColorId, null));
            llStatusMusic.setBackground(
                    ResourcesCompat.getDrawable(getResources(), statusDashboardBackgroundId,
                            null));
            ivStatusMusic.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), statusMusicId, null));
            tvStatusMusic.setTextColor(
                    getResources().getColorStateList(statusStatusColorId, null));

            // An empty bluetoothDevice means no connection. Both messages insert the name of the
            // device at getDeviceIndex in senaDevices, and llContent stays visible next to the
            // not-connected panel while the three submode panels are hidden.
            if (data.bluetoothDevice.isEmpty()) {
                tvNotConnectedTitle.setText(String.format(
                        getContext().getResources().getString(R.string.not_connected_title),
                        data.senaDevices.get(data.getDeviceIndex()).deviceName));
                tvNotConnectedContent.setText(String.format(
                        getContext().getResources().getString(R.string.not_connected_content),
                        data.senaDevices.get(data.getDeviceIndex()).deviceName));
                llNotConnected.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
                llCallHistory.setVisibility(View.INVISIBLE);
                llKeypad.setVisibility(View.INVISIBLE);
                llContacts.setVisibility(View.INVISIBLE);
            } else {
                // Connected: every panel is hidden first, so only the branch below for the current
                // submode makes its own panel visible.
                llNotConnected.setVisibility(View.INVISIBLE);
                llContent.setVisibility(View.INVISIBLE);
                llCallHistory.setVisibility(View.INVISIBLE);
                llKeypad.setVisibility(View.INVISIBLE);
                llContacts.setVisibility(View.INVISIBLE);

                if (submode == PHONE_SUBMODE_CALL_HISTORY) { // History
                    // Entering the call-history, keypad or contacts panel turns off the remote
                    // control's edit mode.
                    if (fragmentPhoneRemoteControl != null) {
                        fragmentPhoneRemoteControl.editMode = false;
                    }
                    tvCallHistoryTitle.setTextColor(ResourcesCompat
                            .getColor(getResources(), phoneActiveTitleColorId, null));
                    llCallHistory.setVisibility(View.VISIBLE);
                    // The adapter is created once per ListView on the shared outgoingCalls list
                    // and then reused; calling notifyDataSetChanged on every redraw makes later
                    // changes to that list appear.
                    ArrayAdapterCallHistory callHistory = (ArrayAdapterCallHistory) lvCallHistory
                            .getAdapter();

                    if (callHistory == null) {
                        callHistory = new ArrayAdapterCallHistory(getActivity(),
                                R.layout.row_call_history, Sena50xUtilData.getData().outgoingCalls);
                        lvCallHistory.setAdapter(callHistory);
                    }

                    callHistory.notifyDataSetChanged();
                } else if (submode == PHONE_SUBMODE_KEYPAD) { // Keypad
                    if (fragmentPhoneRemoteControl != null) {
                        fragmentPhoneRemoteControl.editMode = false;
                    }
                    tvKeypadTitle.setTextColor(
                            ResourcesCompat.getColor(getResources(), phoneActiveTitleColorId,
                                    null));
                    // Keypad images are reapplied only in this branch, so a theme change reaches
                    // the keypad the next time the keypad is shown.
                    ivKeypad1.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton1Id, null));
                    ivKeypad2.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton2Id, null));
                    ivKeypad3.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton3Id, null));
                    ivKeypad4.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton4Id, null));
                    ivKeypad5.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton5Id, null));
                    ivKeypad6.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton6Id, null));
                    ivKeypad7.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton7Id, null));
                    ivKeypad8.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton8Id, null));
                    ivKeypad9.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton9Id, null));
                    ivKeypad0.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButton0Id, null));
                    ivKeypadAsterisk.setImageDrawable(ResourcesCompat
                            .getDrawable(getResources(), keypadButtonAsteriskId, null));
                    ivKeypadPound.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButtonPoundId, null));
                    ivKeypadCall.setImageDrawable(
                            ResourcesCompat.getDrawable(getResources(), keypadButtonCallId, null));
                    ivKeypadDelete.setImageDrawable(
                            ResourcesCompat
                                    .getDrawable(getResources(), keypadButtonDeleteId, null));
                    ivKeypadDeleteAll.setImageDrawable(
                            ResourcesCompat
                                    .getDrawable(getResources(), keypadButtonDeleteAllId, null));
                    // Runs after the images are set, giving the enabled states and title that
                    // match the current keypadNumber.
                    updateKeypad();
                    llKeypad.setVisibility(View.VISIBLE);
                } else if (submode == PHONE_SUBMODE_CONTACTS) { // Contacts
                    if (fragmentPhoneRemoteControl != null) {
                        fragmentPhoneRemoteControl.editMode = false;
                    }
                    tvContactsTitle.setTextColor(
                            ResourcesCompat.getColor(getResources(), phoneActiveTitleColorId,
                                    null));
                    llContacts.setVisibility(View.VISIBLE);
                    // Same lazy adapter pattern as call history, bound to the shared phoneContacts
                    // list.
                    ArrayAdapterPhoneContacts phoneAdapter = (ArrayAdapterPhoneContacts) lvContacts
                            .getAdapter();

                    if (phoneAdapter == null) {
                        phoneAdapter = new ArrayAdapterPhoneContacts(getActivity(),
                                R.layout.row_phone_contacts,
                                Sena50xUtilData.getData().phoneContacts);
                        lvContacts.setAdapter(phoneAdapter);
                    }

                    phoneAdapter.notifyDataSetChanged();
                } else { // Remote Control
                    // Main submode: llContent holds the pager. The current page's indicator is
                    // enabled and the other disabled, so page 1 enables the settings indicator and
                    // disables the first.
                    llContent.setVisibility(View.VISIBLE);

                    if (vpContent.getCurrentItem() == 0) {
                        ivPageOne.setEnabled(true);
                        ivPageSettings.setEnabled(false);
                    } else {
                        ivPageOne.setEnabled(false);
                        ivPageSettings.setEnabled(true);
                    }

                    // Only the visible child page is refreshed, through each child's static
                    // accessor and only when that child exists.
                    if (vpContent.getCurrentItem() == 0) {
                        if (FragmentPhoneRemoteControl.getFragment() != null) {
                            FragmentPhoneRemoteControl.getFragment().updateFragment();
                        }
                    } else {
                        if (FragmentPhoneSettings.getFragment() != null) {
                            FragmentPhoneSettings.getFragment().updateFragment();
                        }
                    }
                }
            }

            // The phone tile is always marked selected here and the other three tiles are cleared.
            llStatusDashboard.setSelected(false);
            llStatusIntercom.setSelected(false);
            llStatusPhone.setSelected(true);
            llStatusMusic.setSelected(false);

            data.isThis50R();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the view and caches every child view in fields. It wires the keypad, status tiles and
     * pager, resets submode to MAIN, and loads or clears keypadNumber according to
     * readKeypadNumber. updateFragment is not called here; the first redraw comes from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Cleared every time the phone view is built, however the screen was reached.
        Sena50xUtilData.getData().setFromIntro(false);

        // Inflated with attachToRoot false; the fragment framework attaches the returned root to
        // the container.
        linearLayout = (LinearLayout) inflater
                .inflate(R.layout.fragment_main_phone, container, false);

        llContent = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_content);

        vpContent = (ViewPager) linearLayout.findViewById(R.id.vp_phone_content);
        ivPageOne = (ImageView) linearLayout.findViewById(R.id.iv_phone_content_page_one);
        ivPageSettings = (ImageView) linearLayout.findViewById(R.id.iv_phone_content_page_settings);

        llCallHistory = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_call_history);

        tvCallHistoryTitle = (TextView) linearLayout.findViewById(R.id.tv_phone_call_history_title);

        lvCallHistory = (ListView) linearLayout.findViewById(R.id.lv_phone_call_history);

        llKeypad = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_keypad);

        tvKeypadTitle = (TextView) linearLayout.findViewById(R.id.tv_phone_keypad_title);

        ivKeypad1 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_1);
        ivKeypad2 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_2);
        ivKeypad3 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_3);
        ivKeypad4 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_4);
        ivKeypad5 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_5);
        ivKeypad6 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_6);
        ivKeypad7 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_7);
        ivKeypad8 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_8);
        ivKeypad9 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_9);
        ivKeypad0 = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_0);
        ivKeypadAsterisk = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_asterisk);
        ivKeypadPound = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_pound);
        ivKeypadCall = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_call);
        ivKeypadDelete = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_delete);
        ivKeypadDeleteAll = (ImageView) linearLayout.findViewById(R.id.iv_phone_keypad_delete_all);

        // Each character key checks the shared action gate, appends its character and calls
        // updateKeypad, which disables input once the limit is reached. The length is therefore
        // enforced by disabled keys, not by the concatenation.
        ivKeypad1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                // keypadNumber is filled in onCreateView, from preferences or as an empty string,
                // before any tap can reach this listener.
                keypadNumber = keypadNumber + "1";
                updateKeypad();
            }
        });
        ivKeypad2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "2";
                updateKeypad();
            }
        });
        ivKeypad3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "3";
                updateKeypad();
            }
        });
        ivKeypad4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "4";
                updateKeypad();
            }
        });
        ivKeypad5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "5";
                updateKeypad();
            }
        });
        ivKeypad6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "6";
                updateKeypad();
            }
        });
        ivKeypad7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "7";
                updateKeypad();
            }
        });
        ivKeypad8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "8";
                updateKeypad();
            }
        });
        ivKeypad9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "9";
                updateKeypad();
            }
        });
        ivKeypad0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "0";
                updateKeypad();
            }
        });
        ivKeypadAsterisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "*";
                updateKeypad();
            }
        });
        ivKeypadPound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = keypadNumber + "#";
                updateKeypad();
            }
        });
        // Removes the last character, so "123" becomes "12"; the length check leaves an empty
        // number unchanged.
        ivKeypadDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                if (keypadNumber.length() > 0) {
                    keypadNumber = keypadNumber.substring(0, keypadNumber.length() - 1);
                }
                updateKeypad();
            }
        });
        // Clearing the entry sends updateKeypad into its empty branch, which disables call and
        // both delete keys again.
        ivKeypadDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                keypadNumber = "";
                updateKeypad();
            }
        });
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. Uri.encode percent-encodes characters such as '#' (as %23) so they stay part of
        // the number in the tel URI.
        ivKeypadCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Uri.encode(keypadNumber)));
                getContext().startActivity(intent);
            }
        });

        llContacts = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_contacts);

        tvContactsTitle = (TextView) linearLayout.findViewById(R.id.tv_phone_contacts_title);

        lvContacts = (ListView) linearLayout.findViewById(R.id.lv_phone_contacts);

        llNotConnected = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_not_connected);

        tvNotConnectedTitle = (TextView) linearLayout.findViewById(R.id.tv_phone_not_connected_title);
        tvNotConnectedContent = (TextView) linearLayout.findViewById(R.id.tv_phone_not_connected_content);

        tvStatusDivider = (TextView) linearLayout.findViewById(R.id.tv_phone_status_divider);

        llStatusDashboard = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_status_dashboard);
        ivStatusDashboard = (ImageView) linearLayout.findViewById(R.id.iv_phone_status_dashboard);
        tvStatusDashboard = (TextView) linearLayout.findViewById(R.id.tv_phone_status_dashboard);

        llStatusIntercom = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_status_intercom);
        ivStatusIntercom = (ImageView) linearLayout.findViewById(R.id.iv_phone_status_intercom);
        tvStatusIntercom = (TextView) linearLayout.findViewById(R.id.tv_phone_status_intercom);

        llStatusPhone = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_status_phone);
        ivStatusPhone = (ImageView) linearLayout.findViewById(R.id.iv_phone_status_phone);
        tvStatusPhone = (TextView) linearLayout.findViewById(R.id.tv_phone_status_phone);

        llStatusMusic = (LinearLayout) linearLayout.findViewById(R.id.ll_phone_status_music);
        ivStatusMusic = (ImageView) linearLayout.findViewById(R.id.iv_phone_status_music);
        tvStatusMusic = (TextView) linearLayout.findViewById(R.id.tv_phone_status_music);

        // Registering a listener, even an empty one, makes the not-connected panel clickable, so
        // taps on it are consumed here instead of reaching the views beneath it.
        llNotConnected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Each status tile asks the hosting activity, cast to InterfaceForActivity, to switch
        // mode; the cast requires the activity to implement that interface.
        llStatusDashboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                activity.switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
            }
        });
        llStatusIntercom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                // Without mesh intercom support, the remembered intercom mode is overwritten with
                // 3 before switching, and later taps reuse that stored value.
                if (!data.supportMeshIntercom()) {
                    data.modeLastIntercom = 3;
                }

                ((InterfaceForActivity) getActivity()).switchMode(data.modeLastIntercom);
            }
        });
        // After the action check this tile does nothing, since the phone screen is already
        // showing.
        llStatusPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

            }
        });
        llStatusMusic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                // Traced: fmRadioStatus 2 with audioSourceMusic 1 picks MODE_FMRADIO;
                // fmRadioStatus 0 with audioSourceMusic 1 picks MODE_MUSIC; fmRadioStatus 0 with
                // any other source falls back to modeLastMusic.
                boolean bluetoothMusic = false;
                boolean fmRadio = false;

                if (data.audioSourceMusic == 1) {
                    bluetoothMusic = true;
                }

                if (data.fmRadioStatus != 0) {
                    fmRadio = true;
                }

                // An active FM radio takes precedence over bluetooth music.
                if (fmRadio) {
                    ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_FMRADIO);
                } else if (bluetoothMusic && !fmRadio) {
                    ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_MUSIC);
                } else {
                    ((InterfaceForActivity) getActivity()).switchMode(data.modeLastMusic);
                }
            }
        });

        // Uses the child fragment manager, so the two pages are owned by this fragment.
        adapter = new PhoneViewPagerAdapter(getChildFragmentManager());

        vpContent.setAdapter(adapter);
        // Selecting a page redraws the whole screen, which updates the indicators and refreshes
        // the newly visible child page.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                updateFragment();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Pages within one page width of centre shrink toward MIN_SCALE and fade toward MIN_ALPHA;
        // pages further away become fully transparent. For position 0.1 on a 1000x1600 page: scale
        // 0.9, vertical margin 80, horizontal margin 50, translation -50 + 40 = -10, and alpha 0.5
        // + (0.05 / 0.15) * 0.5, about 0.67.
        vpContent.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.85f;
            private static final float MIN_ALPHA = 0.5f;

            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                if (position < -1) {
                    view.setAlpha(0);
                } else if (position <= 1) {
                    // Scale never drops below MIN_SCALE, so any |position| of 0.15 or more gives
                    // 0.85 and therefore the minimum alpha of 0.5.
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;

                    // The offset is the horizontal margin minus half the vertical margin, added
                    // for pages left of centre and negated for pages to the right; in the example
                    // above it is 10 on the left and -10 on the right.
                    if (position < 0) {
                        view.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        view.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);
                    view.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else {
                    view.setAlpha(0);
                }
            }
        });

        // Every new view starts in the MAIN submode, whatever submode the shared instance held
        // before.
        submode = PHONE_SUBMODE_MAIN;

        if (readKeypadNumber) {
            readPreferences();
        } else {
            keypadNumber = "";
        }

        return linearLayout;
    }

    /**
     * Applies a pending page request, redraws, and then refreshes the current child page through
     * the remoteControl or settings field. All of this sits in one try block, so an exception
     * skips the remaining steps; super.onResume runs afterwards in every case.
     */
    @Override
    public void onResume() {
        try {
            // -1 means no request. After moving, the value is reset so that later resumes keep
            // whatever page is currently shown.
            if (pageIndexToGo > -1) {
                vpContent.setCurrentItem(pageIndexToGo);
                pageIndexToGo = -1;
            }

            updateFragment();

            // Page 0 is the remote control and page 1 the settings page, matching the adapter's
            // getItem.
            if (vpContent.getCurrentItem() == 0) {
                remoteControl.updateFragment();
            } else {
                settings.updateFragment();
            }

        } catch (Exception e) {
        }

        super.onResume();
    }

    /**
     * Saves the keypad number before the view references are cleared, removes both child pages
     * from their fragment manager, then nulls every cached view so the shared instance no longer
     * holds the discarded hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        savePreferences();

        // Positions passed here, 1 for settings and 0 for remote control, match the ones getItem
        // assigns.
        if (this.settings != null)
            adapter.destroyItem(null, 1, this.settings);
        if (this.remoteControl != null)
            adapter.destroyItem(null, 0, this.remoteControl);

        this.linearLayout = null;
        this.llContent = null;
        this.vpContent = null;
        this.ivPageOne = null;
        this.ivPageSettings = null;
        this.llCallHistory = null;
        this.tvCallHistoryTitle = null;
        this.lvCallHistory = null;
        this.llKeypad = null;
        this.tvKeypadTitle = null;
        this.ivKeypad1 = null;
        this.ivKeypad2 = null;
        this.ivKeypad3 = null;
        this.ivKeypad4 = null;
        this.ivKeypad5 = null;
        this.ivKeypad6 = null;
        this.ivKeypad7 = null;
        this.ivKeypad8 = null;
        this.ivKeypad9 = null;
        this.ivKeypad0 = null;
        this.ivKeypadAsterisk = null;
        this.ivKeypadPound = null;
        this.ivKeypadDelete = null;
        this.ivKeypadDeleteAll = null;
        this.ivKeypadCall = null;
        this.llContacts = null;
        this.tvContactsTitle = null;
        this.lvContacts = null;
        this.llNotConnected = null;
        this.tvNotConnectedTitle = null;
        this.tvNotConnectedContent = null;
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

    /**
     * Supplies the two pager pages: position 0 is the remote control and any other position is the
     * settings page, with getCount fixing the total at 2.
     */
    private class PhoneViewPagerAdapter extends FragmentPagerAdapter {

        public PhoneViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment stored for the position, so
         * the fields are updated whenever a page is newly created.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                remoteControl = FragmentPhoneRemoteControl.newInstance();
                return remoteControl;
            } else {
                settings = FragmentPhoneSettings.newInstance();
                return settings;
            }
        }

        /**
         * After the base class handles the item, the fragment is also removed from its own
         * fragment manager in a transaction allowed to commit after state is saved. For the two
         * positions in use, 0 and 1, the check against getCount (2) always passes.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            if (position <= getCount()) {
                // The manager is taken from the page fragment itself rather than from the
                // container argument, which onDestroyView passes as null.
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove((Fragment) object);
                transaction.commitAllowingStateLoss();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
