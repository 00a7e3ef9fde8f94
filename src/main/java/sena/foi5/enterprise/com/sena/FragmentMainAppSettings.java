/*
 * Shows the app's dark-mode settings: an automatic on/off switch, a pair of day and night choices,
 * and a help panel. onCreateView inflates the layout, caches its views and wires the click
 * handlers. onResume then hooks a global-layout listener that passes the scroll view's size to
 * rearrangeFragment, which scales the row heights, and calls updateFragment. updateFragment
 * restyles and shows or hides rows from the shared Sena50xUtilData state. Each click handler
 * changes that state, calls updateFragment and then saves preferences. The view fields exist only
 * between onCreateView and onDestroyView, and most methods swallow any exception that occurs
 * outside that window.
 */
package sena.foi5.enterprise.com.sena;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentMainAppSettings extends Fragment implements InterfaceForFragment {

    /**
     * A single cached instance; getFragment returns null until newInstance has been called once.
     */
    private static FragmentMainAppSettings fragment = null;
    public static FragmentMainAppSettings getFragment() { return fragment; }

    /**
     * Every call after the first returns the same object, so the view fields, the sizes and
     * helpExpanded carry over between the views this one instance creates.
     */
    public static FragmentMainAppSettings newInstance() {
        if (fragment == null) { fragment = new FragmentMainAppSettings(); }
        return fragment;
    }
    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay even though newInstance is the normal entry point.
     */
    public FragmentMainAppSettings() { }

    /**
     * View references looked up in onCreateView and set to null again in onDestroyView; every
     * method that touches them depends on a live view.
     */
    ScrollView scrollView;
    LinearLayout llDisplay;
    TextView tvDisplay;
    LinearLayout llAutomatic;
    LinearLayout llAutomaticItem;
    RelativeLayout rlAutomaticItem;
    TextView tvAutomaticItem;
    ImageView ivAutomaticItemInfo;
    LinearLayout llAutomaticItemSwitch;
    ImageView ivAutomaticItemSwitch;
    LinearLayout llAutomaticDivider;
    TextView tvAutomaticDivider;
    LinearLayout llDay;
    LinearLayout llDayItem;
    RelativeLayout rlDayItem;
    TextView tvDayItem;
    ImageView ivDayItemInfo;
    ImageView ivDayItemCheck;
    LinearLayout llDayDivider;
    TextView tvDayDivider;
    LinearLayout llNight;
    LinearLayout llNightItem;
    RelativeLayout rlNightItem;
    TextView tvNightItem;
    ImageView ivNightItemInfo;
    ImageView ivNightItemCheck;
    LinearLayout llNightDivider;
    TextView tvNightDivider;
    LinearLayout llHelp;
    TextView tvHelp;
    LinearLayout llHelpDivider;
    TextView tvHelpDivider;

    /**
     * Last size applied by rearrangeFragment; the height is compared to skip repeated work on each
     * layout pass.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * Toggled by tapping the automatic row and read by updateFragment to show or hide the help
     * text; reset on each new view.
     */
    boolean helpExpanded = false;

    /**
     * Kept so onResume can unregister the previous listener before adding a new one, instead of
     * stacking a listener on every resume.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;

    /**
     * Sets the header, item and divider heights from the available height; it returns early for a
     * zero height, which is what the scroll view reports before its first layout.
     */
    public void rearrangeFragment(int width, int height) {

        if (height <= 0) return;
        try {

            // Only the height is compared, and the width is stored only when the height changes.
            // This check also ends the loop in which setLayoutParams triggers another global
            // layout that calls back in here.
            if (height == viewHeight) return;

            viewWidth = width;
            viewHeight = height;

            if (height <= 0) return;

            // Row heights are scaled from a 1022-pixel reference layout height
            int displayHeight = height * 60 / 1022;
            // Integer division truncates: height 1022 gives 60, 2 and 88; height 2044 gives 120, 4
            // and 176; height 500 gives 29, 0 and 43, so dividers collapse to zero below 511
            // pixels.
            int dividerHeight = height * 2 / 1022;
            int itemHeight = height * 88 / 1022;

            // The existing LayoutParams object of each view is modified and reassigned, which
            // makes the view request a new layout with the new height.
            ViewGroup.LayoutParams params = llDisplay.getLayoutParams();
            params.height = displayHeight;
            llDisplay.setLayoutParams(params);
            params = llAutomatic.getLayoutParams();
            params.height = itemHeight;
            llAutomatic.setLayoutParams(params);
            params = llDay.getLayoutParams();
            params.height = itemHeight;
            llDay.setLayoutParams(params);
            params = llNight.getLayoutParams();
            params.height = itemHeight;
            llNight.setLayoutParams(params);
            params = llAutomaticDivider.getLayoutParams();
            params.height = dividerHeight;
            llAutomaticDivider.setLayoutParams(params);
            params = llDayDivider.getLayoutParams();
            params.height = dividerHeight;
            llDayDivider.setLayoutParams(params);
            params = llNightDivider.getLayoutParams();
            params.height = dividerHeight;
            llNightDivider.setLayoutParams(params);
            // The help divider is sized here, but the help row itself keeps its layout height.
            params = llHelpDivider.getLayoutParams();
            params.height = dividerHeight;
            llHelpDivider.setLayoutParams(params);

        } catch (Exception e) { }
    }

    /**
     * Rebuilds the look and state of every view; a null activity or a null view makes the whole
     * update stop in the catch, possibly partway through.
     */
    @Override
    public void updateFragment() {

        try {

            ((MainActivity) getActivity()).updateTitle();

            // The process-wide settings object that the click handlers also change, so the view
            // reflects whatever they last wrote.
            Sena50xUtilData utilData = Sena50xUtilData.getData();

            int idBackgroundContainer;
            int idBackgroundListHeader;
            int idTextListHeader;
            int idBackgroundListItem;
            int idSelectorTextListItem;
            int idSelectorInfoButton;
            int idSelectorOnOffSwitch;
            int idSelectorCheckButton;
            int idDividerSettings;
            int idTextSettingsHelp;
            // isDarkModeDay() returning true selects the plain resources and false selects the
            // dm_-prefixed set; each of the ten ids gets a value in both branches.
            if (utilData.isDarkModeDay()) {
                idBackgroundContainer = R.drawable.background_container_rounded;
                idBackgroundListHeader = R.drawable.background_list_header_rounded;
                idTextListHeader = R.color.text_list_header;
                idBackgroundListItem = R.drawable.selector_background_dashboard_device_menu;
                idSelectorTextListItem = R.color.selector_text_list_item;
                idSelectorInfoButton = R.drawable.selector_info_button;
                idSelectorOnOffSwitch = R.drawable.selector_on_off_switch;
                idSelectorCheckButton = R.drawable.selector_check_button;
                idDividerSettings = R.color.divider_settings;
                idTextSettingsHelp = R.color.text_settings_help;
            } else {
                idBackgroundContainer = R.drawable.dm_background_container_rounded;
                idBackgroundListHeader = R.drawable.dm_background_list_header_rounded;
                idTextListHeader = R.color.dm_text_list_header;
                idBackgroundListItem = R.drawable.dm_selector_background_dashboard_device_menu;
                idSelectorTextListItem = R.color.dm_selector_text_list_item;
                idSelectorInfoButton = R.drawable.dm_selector_info_button;
                idSelectorOnOffSwitch = R.drawable.dm_selector_on_off_switch;
                idSelectorCheckButton = R.drawable.dm_selector_check_button;
                idDividerSettings = R.color.dm_divider_settings;
                idTextSettingsHelp = R.color.dm_text_settings_help;
            }
            // Fresh drawables are fetched for each view rather than one instance being shared, so
            // each view can keep its own drawable state.
            scrollView.setBackground(ResourcesCompat.getDrawable(getResources(), idBackgroundContainer, null));
            llDisplay.setBackground(ResourcesCompat.getDrawable(getResources(), idBackgroundListHeader, null));
            tvDisplay.setTextColor(ResourcesCompat.getColor(getResources(), idTextListHeader, null));
            llAutomaticItem.setBackground(ResourcesCompat.getDrawable(getResources(), idBackgroundListItem, null));
            // The color state list lets the text color follow the view's pressed or enabled state.
            // This two-argument getColorStateList exists only from API 23.
            tvAutomaticItem.setTextColor(getResources().getColorStateList(idSelectorTextListItem, null));
            ivAutomaticItemInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idSelectorInfoButton, null));
            ivAutomaticItemSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idSelectorOnOffSwitch, null));
            tvAutomaticDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idDividerSettings, null));
            llDayItem.setBackground(ResourcesCompat.getDrawable(getResources(), idBackgroundListItem, null));
            tvDayItem.setTextColor(getResources().getColorStateList(idSelectorTextListItem, null));
            ivDayItemCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idSelectorCheckButton, null));
            tvDayDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idDividerSettings, null));
            llNightItem.setBackground(ResourcesCompat.getDrawable(getResources(), idBackgroundListItem, null));
            tvNightItem.setTextColor(getResources().getColorStateList(idSelectorTextListItem, null));
            ivNightItemCheck.setImageDrawable(ResourcesCompat.getDrawable(getResources(), idSelectorCheckButton, null));
            tvNightDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idDividerSettings, null));
            tvHelp.setTextColor(ResourcesCompat.getColor(getResources(), idTextSettingsHelp, null));
            tvHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), idDividerSettings, null));

            // With automatic mode on, the switch shows as selected and the day and night rows and
            // their dividers are removed from the layout with GONE, not just hidden.
            if (utilData.getDarkModeAutomatic()) {
                ivAutomaticItemSwitch.setSelected(true);
                llDay.setVisibility(View.GONE);
                llDayDivider.setVisibility(View.GONE);
                llNight.setVisibility(View.GONE);
                llNightDivider.setVisibility(View.GONE);
            } else {
                ivAutomaticItemSwitch.setSelected(false);
                llDay.setVisibility(View.VISIBLE);
                llDayDivider.setVisibility(View.VISIBLE);
                llNight.setVisibility(View.VISIBLE);
                llNightDivider.setVisibility(View.VISIBLE);
            }

            // The row matching the current choice is disabled and the other enabled, so only the
            // unselected option responds to taps; a disabled view does not deliver clicks.
            if (utilData.getDarkModeDay()) {
                llDayItem.setEnabled(false);
                llNightItem.setEnabled(true);
            } else {
                llDayItem.setEnabled(true);
                llNightItem.setEnabled(false);
            }

            // The help row and its divider follow helpExpanded; GONE also frees their space in the
            // scroll view.
            if (helpExpanded) {
                llHelp.setVisibility(View.VISIBLE);
                llHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llHelp.setVisibility(View.GONE);
                llHelpDivider.setVisibility(View.GONE);
            }

        } catch (Exception e) { }

    }

    /**
     * Resetting the sizes lets the first layout of the new view pass the height check in
     * rearrangeFragment, since this reused instance still holds the previous view's sizes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewWidth = 0;
        viewHeight = 0;
        helpExpanded = false;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        scrollView = (ScrollView) inflater.inflate(R.layout.fragment_main_app_settings, container, false);
        llDisplay = scrollView.findViewById(R.id.ll_app_settings_display);
        tvDisplay = scrollView.findViewById(R.id.tv_app_settings_display);
        llAutomatic = scrollView.findViewById(R.id.ll_app_settings_dark_mode_automatic);
        llAutomaticItem = scrollView.findViewById(R.id.ll_app_settings_dark_mode_automatic_item);
        rlAutomaticItem = scrollView.findViewById(R.id.rl_app_settings_dark_mode_automatic_item);
        tvAutomaticItem = scrollView.findViewById(R.id.tv_app_settings_dark_mode_automatic_item);
        ivAutomaticItemInfo = scrollView.findViewById(R.id.iv_app_settings_dark_mode_automatic_item_info);
        llAutomaticItemSwitch = scrollView.findViewById(R.id.ll_app_settings_dark_mode_automatic_item_switch);
        ivAutomaticItemSwitch = scrollView.findViewById(R.id.iv_app_settings_dark_mode_automatic_item_switch);
        llAutomaticDivider = scrollView.findViewById(R.id.ll_app_settings_dark_mode_automatic_divider);
        tvAutomaticDivider = scrollView.findViewById(R.id.tv_app_settings_dark_mode_automatic_divider);
        llDay = scrollView.findViewById(R.id.ll_app_settings_dark_mode_day);
        llDayItem = scrollView.findViewById(R.id.ll_app_settings_dark_mode_day_item);
        rlDayItem = scrollView.findViewById(R.id.rl_app_settings_dark_mode_day_item);
        tvDayItem = scrollView.findViewById(R.id.tv_app_settings_dark_mode_day_item);
        ivDayItemInfo = scrollView.findViewById(R.id.iv_app_settings_dark_mode_day_item_info);
        ivDayItemCheck = scrollView.findViewById(R.id.iv_app_settings_dark_mode_day_item_check);
        llDayDivider = scrollView.findViewById(R.id.ll_app_settings_dark_mode_day_divider);
        tvDayDivider = scrollView.findViewById(R.id.tv_app_settings_dark_mode_day_divider);
        llNight = scrollView.findViewById(R.id.ll_app_settings_dark_mode_night);
        llNightItem = scrollView.findViewById(R.id.ll_app_settings_dark_mode_night_item);
        rlNightItem = scrollView.findViewById(R.id.rl_app_settings_dark_mode_night_item);
        tvNightItem = scrollView.findViewById(R.id.tv_app_settings_dark_mode_night_item);
        ivNightItemInfo = scrollView.findViewById(R.id.iv_app_settings_dark_mode_night_item_info);
        ivNightItemCheck = scrollView.findViewById(R.id.iv_app_settings_dark_mode_night_item_check);
        llNightDivider = scrollView.findViewById(R.id.ll_app_settings_dark_mode_night_divider);
        tvNightDivider = scrollView.findViewById(R.id.tv_app_settings_dark_mode_night_divider);
        llHelp = scrollView.findViewById(R.id.ll_app_settings_dark_mode_help);
        tvHelp = scrollView.findViewById(R.id.tv_app_settings_dark_mode_help);
        llHelpDivider = scrollView.findViewById(R.id.ll_app_settings_dark_mode_help_divider);
        tvHelpDivider = scrollView.findViewById(R.id.tv_app_settings_dark_mode_help_divider);

        // Tapping the automatic row, as opposed to its switch, only opens or closes the help
        // panel; nothing is saved.
        llAutomaticItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getActionEnabled gates every handler here, so taps are ignored while it is
                // false.
                if (!Sena50xUtilData.getData().getActionEnabled()) return;

                try {
                    helpExpanded = !helpExpanded;
                    updateFragment();
                } catch (Exception e) { }

            }
        });

        // Flips automatic mode, tells the activity, refreshes the view and saves, in that order.
        // Preferences are saved only if every earlier step succeeds.
        llAutomaticItemSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData utilData = Sena50xUtilData.getData();
                boolean enabled = utilData.getActionEnabled();
                if (!enabled) return;

                try {
                    utilData.setDarkModeAutomatic(!utilData.getDarkModeAutomatic());
                    ((MainActivity) getActivity()).setDarkModeAutomatic();
                    updateFragment();
                    utilData.savePreferences();
                } catch (Exception e) {
                    // On any failure, automatic mode is forced off and the activity is told again.
                    // Fine location permission is then requested if it is missing. This off state
                    // is not saved by this handler.
                    utilData.setDarkModeAutomatic(false);
                    ((MainActivity) getActivity()).setDarkModeAutomatic();
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = new String[1];
                        permissions[0] = android.Manifest.permission.ACCESS_FINE_LOCATION;
                        // The request code 1004 identifies this request when the result comes back
                        // to the activity's permission callback.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 1004);
                    }
                }

            }
        });

        // Switches to the day choice only when automatic mode is off and night is currently
        // chosen; otherwise it returns without saving. For example, with automatic off and day
        // false, it sets day true, redraws, then saves.
        llDayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData utilData = Sena50xUtilData.getData();
                boolean enabled = utilData.getActionEnabled();
                if (!enabled) return;

                try {

                    boolean automatic = utilData.getDarkModeAutomatic();
                    if (automatic) return;

                    boolean day = utilData.getDarkModeDay();
                    if (day) return;

                    day = true;
                    utilData.setDarkModeDay(day);
                    updateFragment();
                    utilData.savePreferences();

                } catch (Exception e) { }

            }
        });

        // Mirror of the day handler: acts only when automatic mode is off and day is currently
        // chosen, then sets night, redraws and saves.
        llNightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Sena50xUtilData utilData = Sena50xUtilData.getData();
                boolean enabled = utilData.getActionEnabled();
                if (!enabled) return;

                try {

                    boolean automatic = utilData.getDarkModeAutomatic();
                    if (automatic) return;

                    boolean day = utilData.getDarkModeDay();
                    if (!day) return;

                    day = false;
                    utilData.setDarkModeDay(day);
                    updateFragment();
                    utilData.savePreferences();

                } catch (Exception e) { }

            }
        });

        return scrollView;
    }

    /**
     * Replaces the layout listener, applies the current size, which is 0 before the first layout
     * so rearrangeFragment returns at once, and then restyles the views. The listener applies the
     * real size once layout happens.
     */
    @Override
    public void onResume() {

        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        if (layoutListener != null) viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int width = 0;
                int height = 0;
                // If scrollView has been cleared by onDestroyView, the listener still fires; the
                // exception leaves both sizes at 0, which rearrangeFragment ignores.
                try {
                    width = scrollView.getWidth();
                    height = scrollView.getHeight();
                } catch (Exception e) { }
                rearrangeFragment(width, height);
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
        // This applies the size right away when the view is already laid out, for instance when
        // resuming without a new layout pass.
        rearrangeFragment(scrollView.getWidth(), scrollView.getHeight());
        updateFragment();

        // The base onResume is called after this fragment's own setup.
        super.onResume();
    }

    /**
     * Clearing the references stops the long-lived cached instance from holding on to the
     * destroyed view tree until the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        scrollView = null;
        llDisplay = null;
        tvDisplay = null;
        llAutomatic = null;
        llAutomaticItem = null;
        rlAutomaticItem = null;
        tvAutomaticItem = null;
        ivAutomaticItemInfo = null;
        llAutomaticItemSwitch = null;
        ivAutomaticItemSwitch = null;
        llAutomaticDivider = null;
        tvAutomaticDivider = null;
        llDay = null;
        llDayItem = null;
        rlDayItem = null;
        tvDayItem = null;
        ivDayItemInfo = null;
        ivDayItemCheck = null;
        llDayDivider = null;
        tvDayDivider = null;
        llNight = null;
        llNightItem = null;
        rlNightItem = null;
        tvNightItem = null;
        ivNightItemInfo = null;
        ivNightItemCheck = null;
        llNightDivider = null;
        tvNightDivider = null;
        llHelp = null;
        tvHelp = null;
        llHelpDivider = null;
        tvHelpDivider = null;
    }

}
