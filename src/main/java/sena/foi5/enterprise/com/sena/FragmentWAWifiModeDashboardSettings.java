/*
 * Shows a settings screen for the selected wifi mode with a header and four rows: auto firmware
 * update (switch), headset language (picker dialog), multiple WA support (switch) and device name
 * (navigation), the first three each with a help panel that expands on tap. onCreateView inflates
 * the layout, binds every view, wires the click handlers and collapses all help panels. onResume
 * then sizes rows through rearrangeFragment, both at once and from a global layout listener, and
 * repaints through updateFragment. All state is read from and written to the shared data object
 * returned by getData(). Device writes go through AsyncTaskWARequest after a progress bar is
 * shown.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.comm.AsyncTaskWARequest;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAWifiModeDashboardSettings extends Fragment implements InterfaceForFragment {

    /**
     * The one instance handed out by newInstance(); it stays null until newInstance() first runs,
     * because no other code in this class assigns it. Fields such as the help flags therefore live
     * as long as this instance, across view recreation.
     */
    private static FragmentWAWifiModeDashboardSettings fragment;

    public static FragmentWAWifiModeDashboardSettings getFragment() {
        return fragment;
    }

    /**
     * Empty public constructor, which the fragment framework needs to recreate a fragment by
     * reflection; an instance made that way is not stored in the static field.
     */
    public FragmentWAWifiModeDashboardSettings() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call.
     */
    public static FragmentWAWifiModeDashboardSettings newInstance() {
        if (fragment == null) {
            fragment = new FragmentWAWifiModeDashboardSettings();
        }

        return fragment;
    }

    /**
     * Last size given to rearrangeFragment. onCreateView resets both to 0 so that the first layout
     * of a new view is never skipped by the equal-height check.
     */
    int viewWidth;
    int viewHeight;

    /**
     * Root of the inflated layout and the view returned by onCreateView; its tree observer carries
     * the layout listener and its background is themed by updateFragment.
     */
    ScrollView scrollView;
    /**
     * Listener now registered on scrollView's tree observer, kept so that onResume can unregister
     * it before adding a fresh one; without this, each resume would stack another listener calling
     * rearrangeFragment.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Header row, themed by updateFragment; its icon also depends on the selected wifi mode's
     * type.
     */
    LinearLayout llWifiAdapter;
    ImageView ivWifiAdapter;
    TextView tvWifiAdapter;

    /**
     * Auto firmware update row. The outer container gets its height from rearrangeFragment, the
     * item toggles the help panel, and the switch container flips the setting and sends it to the
     * device.
     */
    LinearLayout llAutoFirmwareUpdate;
    LinearLayout llAutoFirmwareUpdateItem;
    RelativeLayout rlAutoFirmwareUpdateItem;
    TextView tvAutoFirmwareUpdateTitle;
    ImageView ivAutoFirmwareUpdateInfo;
    LinearLayout llAutoFirmwareUpdateSwitch;
    ImageView ivAutoFirmwareUpdateSwitch;
    LinearLayout llAutoFirmwareUpdateDivider;
    TextView tvAutoFirmwareUpdateDivider;
    LinearLayout llAutoFirmwareUpdateHelp;
    TextView tvAutoFirmwareUpdateHelp;
    LinearLayout llAutoFirmwareUpdateHelpDivider;
    TextView tvAutoFirmwareUpdateHelpDivider;
    /**
     * Help panel visibility for this row: toggled by an item tap, reset to false in onCreateView,
     * and applied as VISIBLE or GONE in updateFragment.
     */
    boolean autoFirmwareUpdateHelpExpanded;

    /**
     * Headset language row. Its outer container toggles help and its value area opens
     * openWALanguageDialog; tvHeadsetLanguage shows getWALanguageName().
     */
    LinearLayout llHeadsetLanguage;
    LinearLayout llHeadsetLanguageItem;
    RelativeLayout rlHeadsetLanguageItem;
    TextView tvHeadsetLanguageTitle;
    ImageView ivHeadsetLanguageInfo;
    LinearLayout llHeadsetLanguageValue;
    TextView tvHeadsetLanguage;
    ImageView ivHeadsetLanguageNext;
    LinearLayout llHeadsetLanguageDivider;
    TextView tvHeadsetLanguageDivider;
    LinearLayout llHeadsetLanguageHelp;
    TextView tvHeadsetLanguageHelp;
    LinearLayout llHeadsetLanguageHelpDivider;
    TextView tvHeadsetLanguageHelpDivider;
    boolean headsetLanguageHelpExpanded;

    /**
     * Multiple WA support row. Its switch flips waMultiSupport and saves preferences locally; that
     * handler issues no device request.
     */
    LinearLayout llSupportMultipleWA;
    LinearLayout llSupportMultipleWAItem;
    RelativeLayout rlSupportMultipleWAItem;
    TextView tvSupportMultipleWATitle;
    ImageView ivSupportMultipleWAInfo;
    LinearLayout llSupportMultipleWASwitch;
    ImageView ivSupportMultipleWASwitch;
    LinearLayout llSupportMultipleWADivider;
    TextView tvSupportMultipleWADivider;
    LinearLayout llSupportMultipleWAHelp;
    TextView tvSupportMultipleWAHelp;
    LinearLayout llSupportMultipleWAHelpDivider;
    TextView tvSupportMultipleWAHelpDivider;
    boolean supportMultipleWAHelpExpanded;

    /**
     * Device name row, with no help panel or help flag. Its value area asks the parent fragment to
     * move to the name screen, and tvNameDevice shows waSSID.
     */
    LinearLayout llNameDevice;
    LinearLayout llNameDeviceItem;
    RelativeLayout rlNameDeviceItem;
    TextView tvNameDeviceTitle;
    ImageView ivNameDeviceInfo;
    LinearLayout llNameDeviceValue;
    TextView tvNameDevice;
    ImageView ivNameDeviceNext;
    LinearLayout llNameDeviceDivider;
    TextView tvNameDeviceDivider;
    
    /**
     * Opens a modal single-choice list of language names. Each tap in the list writes waLanguage
     * straight into shared data, so OK sends whatever is current and Cancel restores the value
     * captured at open. When a valid wifi mode is selected, both buttons finish by calling doPing
     * on the parent fragment.
     */
    public void openWALanguageDialog () {

        final Sena50xUtilData utilData = Sena50xUtilData.getData();
        // Cleared while the dialog is showing; neither button sets it back here, and both call
        // doPing on the parent fragment instead.
        utilData.waDoPing = false;
        // Captured before any list tap, since the list handler overwrites waLanguage at once; this
        // is what Cancel restores.
        final int waLanguageOriginal = utilData.waLanguage;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.headset_language));

        // With cancel disabled, back or an outside touch cannot close the dialog, so it only ends
        // through OK or Cancel and one of the two paths below always decides the language value.
        builder.setCancelable(false);

        builder.setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // If the parent fragment is gone, OK sends nothing and pings nothing; the language
                // chosen in the list stays in shared data.
                final FragmentMainWifiAccessory fragmentMainWifiAccessory = FragmentMainWifiAccessory.getFragment();
                if (fragmentMainWifiAccessory == null) {
                    return;
                }

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                utilData.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                        getResources().getString(R.string.progress_bar_description_writing_data));

                // The argument is getWALanguageCode(), taken from the waLanguage that the list
                // taps left in shared data; the progress bar is triggered before the task starts.
                final AsyncTaskWARequest request = new AsyncTaskWARequest();
                request.setType(111);
                request.strArg1 = utilData.getWALanguageCode();
                request.execute();

                // The bounds check skips pinging when no mode is selected (index -1) or the index
                // is beyond the list. Otherwise doPing gets 5 if the selected mode's
                // supportUnitLanguage() is true, and 15 if not.
                if (utilData.waWifiModeSelectedIndex > -1 && utilData.waWifiModeSelectedIndex < utilData.waWifiModes.size()) {
                    if (utilData.waWifiModes.get(utilData.waWifiModeSelectedIndex).supportUnitLanguage()) {
                        fragmentMainWifiAccessory.doPing(5);
                    } else {
                        fragmentMainWifiAccessory.doPing(15);
                    }
                }

            }

        });

        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // With no parent fragment the dialog is only dismissed, and the early return skips
                // the restore of waLanguage below.
                final FragmentMainWifiAccessory fragmentMainWifiAccessory = FragmentMainWifiAccessory.getFragment();
                if (fragmentMainWifiAccessory == null) {
                    dialog.cancel();
                    return;
                }

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                // Undoes any selection made by list taps, so a cancelled dialog leaves the
                // language exactly as it was at open.
                utilData.waLanguage = waLanguageOriginal;

                dialog.cancel();

                if (utilData.waWifiModeSelectedIndex > -1 && utilData.waWifiModeSelectedIndex < utilData.waWifiModes.size()) {
                    // Here doPing is called with no argument, unlike the 5 or 15 passed on OK, and
                    // only when the selected mode index is in range.
                    fragmentMainWifiAccessory.doPing();
                }

            }
        });

        // Copies the names into the CharSequence array that setSingleChoiceItems takes; the
        // indexes match waLanguageName one for one.
        final CharSequence[] languages = new CharSequence[utilData.waLanguageName.length];
        for (int i = 0; i < utilData.waLanguageName.length; i++) {
            languages[i] = utilData.waLanguageName[i];
        }

        // Clamps an out-of-range language to the first entry so the checked item is valid; for
        // example, -1 or a value equal to the array length becomes 0. This runs after the
        // snapshot, so Cancel restores the unclamped value.
        if (utilData.waLanguage <= -1 || utilData.waLanguage >= utilData.waLanguageName.length) {
            utilData.waLanguage = 0;
        }

        // The checked index starts at the clamped waLanguage. Because which indexes the same array
        // as waLanguageName, every value written here is in range.
        builder.setSingleChoiceItems(languages, utilData.waLanguage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Sena50xUtilData.getData().waLanguage = which;

            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Sizes row containers and dividers in proportion to the parent fragment's view height, not to
     * the size passed in. It runs from onResume and from the global layout listener; each
     * setLayoutParams call requests another layout pass that fires the listener again, and the
     * equal-height check ends that cycle.
     */
    public void rearrangeFragment(int width, int height) {

        // Before the first measure the scroll view reports height 0, so the direct call from
        // onResume may do nothing; the layout listener calls again once a real height exists.
        if (height <= 0) {
            return;
        }

        // Any exception, such as one from a view field that is null, is swallowed. Sizes stay as
        // they were, but viewWidth and viewHeight may already hold the new values, so a later call
        // with the same height returns early.
        try {

            if (height == viewHeight) {
                return;
            }

            viewWidth = width;
            viewHeight = height;

            if (viewHeight <= 0) {
                return;
            }

            Sena50xUtilData.getData();

            final FragmentMainWifiAccessory fragmentMainWifiAccessory = FragmentMainWifiAccessory.getFragment();
            if (fragmentMainWifiAccessory == null) {
                return;
            }

            // The row sizes follow the parent fragment's height, so they stay the same whatever
            // height this scroll view itself gets.
            viewHeight = fragmentMainWifiAccessory.getViewHeight();

            int maximumHeight = viewHeight;
            viewHeight = height; // the laid-out height: the next layout of the same height returns early

            // All sizes scale against a 1022 base with truncating integer division. For
            // maximumHeight 1022 this gives item 60, divider 2 and description 88; for 2044 it
            // gives 120, 4 and 176; for 1000 it gives 58, 1 and 86. Below 511 the divider height
            // becomes 0.
            int itemHeight = maximumHeight * 60 / 1022;
            int dividerHeight = maximumHeight * 2 / 1022;
            int descriptionHeight = maximumHeight * 88 / 1022;

            int switchSpace = itemHeight * 14 / 10;
            int itemSpace = descriptionHeight * 11 / 10;

            // Auto firmware update
            ViewGroup.LayoutParams layoutParams = llAutoFirmwareUpdate.getLayoutParams();
            // All four outer row containers get the same descriptionHeight.
            layoutParams.height = descriptionHeight;
            llAutoFirmwareUpdate.setLayoutParams(layoutParams);

            // Headset Language
            layoutParams = llHeadsetLanguage.getLayoutParams();
            layoutParams.height = descriptionHeight;
            llHeadsetLanguage.setLayoutParams(layoutParams);

            // Support Multiple WA
            layoutParams = llSupportMultipleWA.getLayoutParams();
            layoutParams.height = descriptionHeight;
            llSupportMultipleWA.setLayoutParams(layoutParams);

            // Name Device
            layoutParams = llNameDevice.getLayoutParams();
            layoutParams.height = descriptionHeight;
            llNameDevice.setLayoutParams(layoutParams);

            // Auto firmware update - divider
            layoutParams = llAutoFirmwareUpdateDivider.getLayoutParams();
            // Each divider container, including the help dividers while they are GONE, gets
            // dividerHeight, so an expanded help panel already has its size.
            layoutParams.height = dividerHeight;
            llAutoFirmwareUpdateDivider.setLayoutParams(layoutParams);

            // Auto firmware update - help divider
            layoutParams = llAutoFirmwareUpdateHelpDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llAutoFirmwareUpdateHelpDivider.setLayoutParams(layoutParams);

            // Headset Language - divider
            layoutParams = llHeadsetLanguageDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llHeadsetLanguageDivider.setLayoutParams(layoutParams);

            // Headset Language - help divider
            layoutParams = llHeadsetLanguageHelpDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llHeadsetLanguageHelpDivider.setLayoutParams(layoutParams);

            // Support Multiple WA - divider
            layoutParams = llSupportMultipleWADivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llSupportMultipleWADivider.setLayoutParams(layoutParams);

            // Support Multiple WA - help divider
            layoutParams = llSupportMultipleWAHelpDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llSupportMultipleWAHelpDivider.setLayoutParams(layoutParams);

            // Name Device - divider
            layoutParams = llNameDeviceDivider.getLayoutParams();
            layoutParams.height = dividerHeight;
            llNameDeviceDivider.setLayoutParams(layoutParams);
            
        } catch (Exception ex) {
            // Do nothing.
        }
    }

    @Override
    public void updateFragment() {

        final Sena50xUtilData utilData = Sena50xUtilData.getData();

        // An exception, for example from a null view after onDestroyView, is swallowed, and
        // whatever was repainted before it stays applied.
        try {
            // Stays -1 when no valid mode is selected. Any type other than 2, including -1, picks
            // the second header icon in either theme.
            int wifiModeType = -1;
            if (utilData.waWifiModeSelectedIndex > -1 && utilData.waWifiModeSelectedIndex < utilData.waWifiModes.size()) {
                wifiModeType = utilData.waWifiModes.get(utilData.waWifiModeSelectedIndex).type;
            }

            // These are placeholders only; both branches below assign every one of them.
            int idResBackgroundContainer = 0;
            int idResBgListHeader = 0;
            int idResWifiModeType = 0;
            int idResColorTextListHeader = 0;
            int idResBgListItem = 0;
            int idResColorSelectorTextListItem = 0;
            int idResColorSelectorTextSettingsValue = 0;
            int idResSelectorInfoButton = 0;
            int idResSelectorNextButton = 0;
            int idResSelectorSwitch = 0;
            int idResColorDivider = 0;
            int idResColorHelpText = 0;

            // The two branches pair their resources one for one, the dark set using the dm_ names,
            // so any new themed view needs an entry in both.
            if (utilData.isDarkModeDay()) {
                idResBackgroundContainer = R.drawable.background_container_rounded;
                idResBgListHeader = R.drawable.background_list_header_rounded;
                idResWifiModeType = wifiModeType == 2 ? R.drawable.wa_firmware_update_wa : R.drawable.wa_firmware_update_wan;
                idResColorTextListHeader = R.color.text_list_header;
                idResBgListItem = R.drawable.selector_background_dashboard_device_menu;
                idResColorSelectorTextListItem = R.color.selector_text_list_item;
                idResColorSelectorTextSettingsValue = R.color.selector_text_settings_value;
                idResSelectorInfoButton = R.drawable.selector_info_button;
                idResSelectorNextButton = R.drawable.selector_next_button;
                idResSelectorSwitch = R.drawable.selector_on_off_switch;
                idResColorDivider = R.color.divider_settings;
                idResColorHelpText = R.color.text_settings_help;
            } else {
                idResBackgroundContainer = R.drawable.dm_background_container_rounded;
                idResBgListHeader = R.drawable.dm_background_list_header_rounded;
                idResWifiModeType = wifiModeType == 2 ? R.drawable.dm_wa_firmware_update_wa : R.drawable.dm_wa_firmware_update_wan;
                idResColorTextListHeader = R.color.dm_text_list_header;
                idResBgListItem = R.drawable.dm_selector_background_dashboard_device_menu;
                idResColorSelectorTextListItem = R.color.dm_selector_text_list_item;
                idResColorSelectorTextSettingsValue = R.color.dm_selector_text_settings_value;
                idResSelectorInfoButton = R.drawable.dm_selector_info_button;
                idResSelectorNextButton = R.drawable.dm_selector_next_button;
                idResSelectorSwitch = R.drawable.dm_selector_on_off_switch;
                idResColorDivider = R.color.dm_divider_settings;
                idResColorHelpText = R.color.dm_text_settings_help;
            }

            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), idResBackgroundContainer, null));

            llWifiAdapter.setBackground(ResourcesCompat.getDrawable(getResources(), idResBgListHeader, null));
            ivWifiAdapter.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResWifiModeType, null));
            tvWifiAdapter.setTextColor(ResourcesCompat.getColor(getResources(), idResColorTextListHeader, null));

            llAutoFirmwareUpdateItem.setBackground(ResourcesCompat.getDrawable(getResources(), idResBgListItem, null));
            // Title and value texts use color state lists, so their color follows the view's
            // pressed or selected state rather than a single color.
            tvAutoFirmwareUpdateTitle.setTextColor(getResources().getColorStateList(idResColorSelectorTextListItem, null));
            ivAutoFirmwareUpdateInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorInfoButton, null));
            ivAutoFirmwareUpdateSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorSwitch, null));

            llHeadsetLanguageItem.setBackground(ResourcesCompat.getDrawable(getResources(), idResBgListItem, null));
            tvHeadsetLanguageTitle.setTextColor(getResources().getColorStateList(idResColorSelectorTextListItem, null));
            ivHeadsetLanguageInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorInfoButton, null));
            tvHeadsetLanguage.setTextColor(getResources().getColorStateList(idResColorSelectorTextSettingsValue, null));
            ivHeadsetLanguageNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorNextButton, null));

            llSupportMultipleWAItem.setBackground(ResourcesCompat.getDrawable(getResources(), idResBgListItem, null));
            tvSupportMultipleWATitle.setTextColor(getResources().getColorStateList(idResColorSelectorTextListItem, null));
            ivSupportMultipleWAInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorInfoButton, null));
            ivSupportMultipleWASwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorSwitch, null));

            llNameDeviceItem.setBackground(ResourcesCompat.getDrawable(getResources(), idResBgListItem, null));
            tvNameDeviceTitle.setTextColor(getResources().getColorStateList(idResColorSelectorTextListItem, null));
            ivNameDeviceInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorInfoButton, null));
            tvNameDevice.setTextColor(getResources().getColorStateList(idResColorSelectorTextSettingsValue, null));
            ivNameDeviceNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idResSelectorNextButton, null));

            tvAutoFirmwareUpdateDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idResColorDivider, null));
            tvAutoFirmwareUpdateHelp.setTextColor(ResourcesCompat.getColor(getResources(), idResColorHelpText, null));
            tvAutoFirmwareUpdateHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idResColorDivider, null));
            tvHeadsetLanguageDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idResColorDivider, null));
            tvHeadsetLanguageHelp.setTextColor(ResourcesCompat.getColor(getResources(), idResColorHelpText, null));
            tvHeadsetLanguageHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idResColorDivider, null));
            tvSupportMultipleWADivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idResColorDivider, null));
            tvSupportMultipleWAHelp.setTextColor(ResourcesCompat.getColor(getResources(), idResColorHelpText, null));
            tvSupportMultipleWAHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idResColorDivider, null));
            tvNameDeviceDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idResColorDivider, null));

            // GONE removes the help panel and its divider from the layout, so a collapsed panel
            // takes no space in the scroll content.
            if (autoFirmwareUpdateHelpExpanded) {
                llAutoFirmwareUpdateHelp.setVisibility(View.VISIBLE);
                llAutoFirmwareUpdateHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llAutoFirmwareUpdateHelp.setVisibility(View.GONE);
                llAutoFirmwareUpdateHelpDivider.setVisibility(View.GONE);
            }

            if (headsetLanguageHelpExpanded) {
                llHeadsetLanguageHelp.setVisibility(View.VISIBLE);
                llHeadsetLanguageHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llHeadsetLanguageHelp.setVisibility(View.GONE);
                llHeadsetLanguageHelpDivider.setVisibility(View.GONE);
            }

            if (supportMultipleWAHelpExpanded) {
                llSupportMultipleWAHelp.setVisibility(View.VISIBLE);
                llSupportMultipleWAHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llSupportMultipleWAHelp.setVisibility(View.GONE);
                llSupportMultipleWAHelpDivider.setVisibility(View.GONE);
            }

            // The switch images are on-off selectors; their selected state mirrors the boolean in
            // shared data.
            ivAutoFirmwareUpdateSwitch.setSelected(utilData.waAutoUpdate);
            tvHeadsetLanguage.setText(utilData.getWALanguageName());
            ivSupportMultipleWASwitch.setSelected(utilData.waMultiSupport);
            tvNameDevice.setText(utilData.waSSID);

            utilData.isThis50R();
        } catch (Exception ex) {
            // Do nothing.
        }
    }

    @Override
    public void onResume() {

        // Unregisters the listener from an earlier resume so that listeners do not pile up on the
        // observer.
        if (globalLayoutListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int width = 0;
                int height = 0;

                try {
                    // If reading the size throws, width and height stay 0 and rearrangeFragment
                    // returns at once.
                    width = scrollView.getWidth();
                    height = scrollView.getHeight();
                } catch(Exception ex) {
                    // Do nothing.
                }

                rearrangeFragment(width, height);

            }
        };
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Covers the case where layout has already finished and no further layout pass would fire
        // the listener.
        rearrangeFragment(scrollView.getWidth(), scrollView.getHeight());

        updateFragment();

        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Cleared so that the equal-height check in rearrangeFragment cannot skip the first pass
        // on this new view.
        viewWidth = 0;
        viewHeight = 0;

        final Sena50xUtilData utilData = Sena50xUtilData.getData();

        utilData.setFromIntro(false);

        // Passing false for attach leaves adding the view to the container to the fragment
        // framework.
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_wa_wifimode_dashboard_settings, container, false);

        llWifiAdapter = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_wa);
        ivWifiAdapter = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_wa);
        tvWifiAdapter = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_wa);

        llAutoFirmwareUpdate = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_auto_firmware_update);
        llAutoFirmwareUpdateItem = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_auto_firmware_update_item);
        rlAutoFirmwareUpdateItem = (RelativeLayout) scrollView.findViewById(R.id.rl_wa_wifimode_dashboard_settings_auto_firmware_update_item);
        tvAutoFirmwareUpdateTitle = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_auto_firmware_update_title);
        ivAutoFirmwareUpdateInfo = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_auto_firmware_update_info);
        llAutoFirmwareUpdateSwitch = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_auto_firmware_update_switch);
        ivAutoFirmwareUpdateSwitch = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_auto_firmware_update_switch);
        llAutoFirmwareUpdateDivider = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_auto_firmware_update_divider);
        tvAutoFirmwareUpdateDivider = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_auto_firmware_update_divider);
        llAutoFirmwareUpdateHelp = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_auto_firmware_update_help);
        tvAutoFirmwareUpdateHelp = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_auto_firmware_update_help);
        llAutoFirmwareUpdateHelpDivider = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_auto_firmware_update_help_divider);
        tvAutoFirmwareUpdateHelpDivider = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_auto_firmware_update_help_divider);

        // Tapping the row body only toggles this row's help panel and repaints.
        llAutoFirmwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                if (!utilData.getActionEnabled()) {
                    return;
                }

                autoFirmwareUpdateHelpExpanded = !autoFirmwareUpdateHelpExpanded;

                updateFragment();
            }
        });

        // Flips the flag in shared data before the request is sent, so the stored value shows the
        // new state whatever the request returns. The switch image updates only on a later
        // updateFragment.
        llAutoFirmwareUpdateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                if (!utilData.getActionEnabled()) {
                    return;
                }

                utilData.waAutoUpdate = !utilData.waAutoUpdate;

                utilData.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                        utilData.getContext().getResources().getString(R.string.progress_bar_description_writing_data));

                final AsyncTaskWARequest request = new AsyncTaskWARequest();
                request.setType(110);
                // The new state is sent as the string "1" for on and "0" for off.
                request.strArg1 = utilData.waAutoUpdate ? "1" : "0";
                request.execute();
            }
        });

        llHeadsetLanguage = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_headset_language);
        llHeadsetLanguageItem = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_headset_language_item);
        rlHeadsetLanguageItem = (RelativeLayout) scrollView.findViewById(R.id.rl_wa_wifimode_dashboard_settings_headset_language_item);
        tvHeadsetLanguageTitle = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_headset_language_title);
        ivHeadsetLanguageInfo = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_headset_language_info);
        llHeadsetLanguageValue = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_headset_language_value);
        tvHeadsetLanguage = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_headset_language);
        ivHeadsetLanguageNext = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_headset_language_next);
        llHeadsetLanguageDivider = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_headset_language_divider);
        tvHeadsetLanguageDivider = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_headset_language_divider);
        llHeadsetLanguageHelp = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_headset_language_help);
        tvHeadsetLanguageHelp = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_headset_language_help);
        llHeadsetLanguageHelpDivider = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_headset_language_help_divider);
        tvHeadsetLanguageHelpDivider = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_headset_language_help_divider);

        // This row's help toggle sits on the outer container, not the item. The value area has its
        // own click listener, so taps there open the dialog instead of toggling help.
        llHeadsetLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                if (!utilData.getActionEnabled()) {
                    return;
                }

                headsetLanguageHelpExpanded = !headsetLanguageHelpExpanded;

                updateFragment();

            }
        });

        // Opens the language dialog, which handles its own write, restore and ping.
        llHeadsetLanguageValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                if (!utilData.getActionEnabled()) {
                    return;
                }

                openWALanguageDialog();
            }
        });

        llSupportMultipleWA = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_support_multiple_wa);
        llSupportMultipleWAItem = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_support_multiple_wa_item);
        rlSupportMultipleWAItem = (RelativeLayout) scrollView.findViewById(R.id.rl_wa_wifimode_dashboard_settings_support_multiple_wa_item);
        tvSupportMultipleWATitle = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_support_multiple_wa_title);
        ivSupportMultipleWAInfo = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_support_multiple_wa_info);
        llSupportMultipleWASwitch = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_support_multiple_wa_switch);
        ivSupportMultipleWASwitch = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_support_multiple_wa_switch);
        llSupportMultipleWADivider = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_support_multiple_wa_divider);
        tvSupportMultipleWADivider = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_support_multiple_wa_divider);
        llSupportMultipleWAHelp = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_support_multiple_wa_help);
        tvSupportMultipleWAHelp = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_support_multiple_wa_help);
        llSupportMultipleWAHelpDivider = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_support_multiple_wa_help_divider);
        tvSupportMultipleWAHelpDivider = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_support_multiple_wa_help_divider);

        // Tapping the row body only toggles this row's help panel and repaints.
        llSupportMultipleWAItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                if (!utilData.getActionEnabled()) {
                    return;
                }

                supportMultipleWAHelpExpanded = !supportMultipleWAHelpExpanded;

                updateFragment();
            }
        });

        // Flips the flag, saves it through savePreferences, and repaints the switch at once; no
        // request goes to the device.
        llSupportMultipleWASwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                if (!utilData.getActionEnabled()) {
                    return;
                }

                utilData.waMultiSupport = !utilData.waMultiSupport;

                utilData.savePreferences();

                updateFragment();
            }
        });

        llNameDevice = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_name_device);
        llNameDeviceItem = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_name_device_item);
        rlNameDeviceItem = (RelativeLayout) scrollView.findViewById(R.id.rl_wa_wifimode_dashboard_settings_name_device_item);
        tvNameDeviceTitle = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_name_device_title);
        ivNameDeviceInfo = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_name_device_info);
        llNameDeviceValue = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_name_device_value);
        tvNameDevice = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_name_device);
        ivNameDeviceNext = (ImageView) scrollView.findViewById(R.id.iv_wa_wifimode_dashboard_settings_name_device_next);
        llNameDeviceDivider = (LinearLayout) scrollView.findViewById(R.id.ll_wa_wifimode_dashboard_settings_name_device_divider);
        tvNameDeviceDivider = (TextView) scrollView.findViewById(R.id.tv_wa_wifimode_dashboard_settings_name_device_divider);

        // Asks the parent fragment to move to the name screen with argument 1; nothing happens if
        // the parent fragment is null.
        llNameDeviceValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Sena50xUtilData utilData = Sena50xUtilData.getData();

                if (!utilData.getActionEnabled()) {
                    return;
                }

                FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();
                if (fragment != null) {
                    fragment.moveToWifiModeNameDevice(1);
                }

            }
        });

        // The flags live on the shared instance, so they are reset here to make every newly
        // created view start with all help panels collapsed.
        autoFirmwareUpdateHelpExpanded = false;
        headsetLanguageHelpExpanded = false;
        supportMultipleWAHelpExpanded = false;

        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        scrollView = null;

        llWifiAdapter = null;
        ivWifiAdapter = null;
        tvWifiAdapter = null;

        llAutoFirmwareUpdate = null;
        llAutoFirmwareUpdateItem = null;
        rlAutoFirmwareUpdateItem = null;
        tvAutoFirmwareUpdateTitle = null;
        ivAutoFirmwareUpdateInfo = null;
        llAutoFirmwareUpdateSwitch = null;
        ivAutoFirmwareUpdateSwitch = null;
        llAutoFirmwareUpdateDivider = null;
        tvAutoFirmwareUpdateDivider = null;
        llAutoFirmwareUpdateHelp = null;
        tvAutoFirmwareUpdateHelp = null;
        llAutoFirmwareUpdateHelpDivider = null;
        tvAutoFirmwareUpdateHelpDivider = null;

        llHeadsetLanguage = null;
        llHeadsetLanguageItem = null;
        rlHeadsetLanguageItem = null;
        tvHeadsetLanguageTitle = null;
        ivHeadsetLanguageInfo = null;
        llHeadsetLanguageValue = null;
        tvHeadsetLanguage = null;
        ivHeadsetLanguageNext = null;
        llHeadsetLanguageDivider = null;
        tvHeadsetLanguageDivider = null;
        llHeadsetLanguageDivider = null;
        tvHeadsetLanguageDivider = null;
        llHeadsetLanguageHelp = null;
        tvHeadsetLanguageHelp = null;
        llHeadsetLanguageHelpDivider = null;
        tvHeadsetLanguageHelpDivider = null;

        llSupportMultipleWA = null;
        llSupportMultipleWAItem = null;
        rlSupportMultipleWAItem = null;
        tvSupportMultipleWATitle = null;
        ivSupportMultipleWAInfo = null;
        llSupportMultipleWASwitch = null;
        ivSupportMultipleWASwitch = null;
        llSupportMultipleWADivider = null;
        tvSupportMultipleWADivider = null;
        llSupportMultipleWAHelp = null;
        tvSupportMultipleWAHelp = null;
        llSupportMultipleWAHelpDivider = null;
        tvSupportMultipleWAHelpDivider = null;

        llNameDevice = null;
        llNameDeviceItem = null;
        rlNameDeviceItem = null;
        tvNameDeviceTitle = null;
        ivNameDeviceInfo = null;
        llNameDeviceValue = null;
        tvNameDevice = null;
        ivNameDeviceNext = null;
        llNameDeviceDivider = null;
        tvNameDeviceDivider = null;
    }

}
