/*
 * Drives one settings screen with three rows: an automatic firmware update switch, a multiple-WA
 * support switch and a device name entry that opens another screen. onCreateView inflates the
 * layout, caches every child view in fields and wires click handlers, each of which does nothing
 * unless the shared Sena50xUtilData reports actions enabled. onResume registers a global layout
 * listener that feeds the root view's size into rearrangeFragment, which sizes rows and dividers
 * from the parent's height, then calls updateFragment to apply the day or dark colour set, help
 * visibility and current values. onPause removes the listener and onDestroyView nulls the cached
 * views, while a single static instance is reused by newInstance.
 */
package sena.foi5.enterprise.com.sena;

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
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.comm.AsyncTaskWARequest;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAApModeSettings extends Fragment implements InterfaceForFragment {
    /**
     * Root of the inflated layout; set in onCreateView, read by the layout listener and
     * rearrangeFragment, and nulled in onDestroyView.
     */
    LinearLayout linearLayout;
    /**
     * Last width passed to rearrangeFragment; stored but not used in any size calculation here.
     */
    int viewWidth;
    /**
     * Last height handled by rearrangeFragment, used to skip repeated layout passes of the same
     * height; reset to 0 in onCreateView so a new view is always sized once.
     */
    int viewHeight;
    /**
     * One shared instance: newInstance creates it on the first call only, so every later caller
     * gets the same object, and getFragment returns null until newInstance has run.
     */
    private static FragmentWAApModeSettings fragment;
    LinearLayout llTitleDivider;
    TextView tvSupportMultipleWATitle;
    TextView tvNameDevice;
    TextView tvTitle;
    TextView tvAutoFirmwareUpdateDivider;
    TextView tvAutoFirmwareUpdateHelp;
    LinearLayout llAutoFirmwareUpdateHelpDivider;
    TextView tvAutoFirmwareUpdateTitle;
    TextView tvNameDeviceDivider;
    ImageView ivSupportMultipleWAInfo;
    TextView tvNameDeviceTitle;
    LinearLayout llAutoFirmwareUpdateHelp;
    TextView tvClose;
    LinearLayout llSupportMultipleWA;
    LinearLayout llSupportMultipleWAItem;
    LinearLayout llNameDeviceItem;
    LinearLayout llSupportMultipleWASwitch;
    LinearLayout llSupportMultipleWADivider;
    LinearLayout llSupportMultipleWAHelp;
    LinearLayout llSupportMultipleWAHelpDivider;
    ImageView ivNameDeviceInfo;
    TextView tvTitleDivider;
    RelativeLayout rlAutoFirmwareUpdateItem;
    TextView tvSupportMultipleWAHelpDivider;
    LinearLayout llAutoFirmwareUpdateSwitch;
    LinearLayout llNameDeviceValue;
    TextView tvAutoFirmwareUpdateHelpDivider;
    /**
     * Whether the multiple-WA help panel is shown; toggled by tapping its row and reset to false
     * whenever the view is created.
     */
    boolean supportMultipleWAHelpExpanded;
    RelativeLayout rlNameDeviceItem;
    /**
     * Owning screen; read by updateFragment, by rearrangeFragment for the total height and by the
     * device name row for navigation, so it must be set through newInstance before the view is
     * shown.
     */
    public FragmentMainWifiAccessory parent;
    LinearLayout llAutoFirmwareUpdateItem;
    LinearLayout llNameDeviceDivider;
    TextView tvSupportMultipleWAHelp;
    ImageView ivNameDeviceNext;
    LinearLayout llAutoFirmwareUpdateDivider;
    /**
     * Whether the automatic firmware update help panel is shown; toggled by tapping its row and
     * reset to false whenever the view is created.
     */
    boolean autoFirmwareUpdateHelpExpanded;
    ImageView ivAutoFirmwareUpdateSwitch;
    TextView tvSupportMultipleWADivider;
    LinearLayout llNameDevice;
    ImageView ivSupportMultipleWASwitch;
    RelativeLayout rlSupportMultipleWAItem;
    ImageView ivAutoFirmwareUpdateInfo;
    LinearLayout llAutoFirmwareUpdate;
    /**
     * Listener added in onResume and removed in onPause; it is kept in a field so the same object
     * can be unregistered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Returns the shared instance, or null if newInstance has never been called.
     */
    public static FragmentWAApModeSettings getFragment() {
        return fragment;
    }

    /**
     * Reuses the existing instance when there is one and always overwrites its parent, so the most
     * recent caller's parent wins for every holder of the instance.
     */
    public static FragmentWAApModeSettings newInstance(FragmentMainWifiAccessory new_parent) {
        if(fragment==null)
            fragment = new FragmentWAApModeSettings();

        fragment.parent = new_parent;

        return fragment;
    }

    /**
     * Sizes the three row containers and the six dividers from the parent's total height on a
     * 1022-unit scale; a height of zero or less means the view is not laid out yet and is ignored.
     */
    public void rearrangeFragment(int width, int height) {
        if(height <= 0)
            return;

        // Any exception, such as a null view field after the view is destroyed, is caught and
        // ignored, which leaves the sizes from the previous pass in place.
        try {
            // Only a change in height triggers resizing; a change in width alone leaves the layout
            // untouched.
            if (height == viewHeight)
                return;

            viewWidth = width;
            viewHeight = height;

            // 전체 너비, 높이
            if(viewHeight <= 0)
                return;
            Sena50xUtilData.getData();
            // Sizes come from the parent's height, not from this fragment's own height, so all
            // rows scale with the whole screen area the parent reports.
            viewHeight = parent.getViewHeight();
            int totalHeight = viewHeight;
            viewHeight = height; // the laid-out height: the next layout of the same height returns early

            // 1022를 기준으로 높이 값 결정
            int lineHeight = totalHeight * 2 / 1022;
            // With the same total of 1533 this is 91980/1022 = 90, so the date height below
            // becomes 90*14/10 = 126 and the timer font height 132*11/10 = 145.
            int recordHeight = totalHeight * 60 / 1022;
            int timerHeight = totalHeight * 88 / 1022;
            int dateHeight = recordHeight * 14 / 10;
            int timerFontHeight = timerHeight * 11 / 10;

            // 항목
            ViewGroup.LayoutParams params = llAutoFirmwareUpdate.getLayoutParams();
            // The same row height goes to all three settings rows so they stay equal in size.
            params.height = timerHeight;
            llAutoFirmwareUpdate.setLayoutParams(params);
            params = llSupportMultipleWA.getLayoutParams();
            params.height = timerHeight;
            llSupportMultipleWA.setLayoutParams(params);
            params = llNameDevice.getLayoutParams();
            params.height = timerHeight;
            llNameDevice.setLayoutParams(params);

            // 선
            params = llTitleDivider.getLayoutParams();
            // Every divider container gets the same height, including the help dividers that
            // updateFragment may hide with GONE.
            params.height = lineHeight;
            llTitleDivider.setLayoutParams(params);

            params = llAutoFirmwareUpdateDivider.getLayoutParams();
            params.height = lineHeight;
            llAutoFirmwareUpdateDivider.setLayoutParams(params);
            params = llAutoFirmwareUpdateHelpDivider.getLayoutParams();
            params.height = lineHeight;
            llAutoFirmwareUpdateHelpDivider.setLayoutParams(params);
            params = llSupportMultipleWADivider.getLayoutParams();
            params.height = lineHeight;
            llSupportMultipleWADivider.setLayoutParams(params);
            params = llSupportMultipleWAHelpDivider.getLayoutParams();
            params.height = lineHeight;
            llSupportMultipleWAHelpDivider.setLayoutParams(params);
            params = llNameDeviceDivider.getLayoutParams();
            params.height = lineHeight;
            llNameDeviceDivider.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void updateFragment() {
        try {
            parent.updateFragment();

            // 현재 데이터 정보 받아옴
            Sena50xUtilData data = Sena50xUtilData.getData();

            // 모드별 색상 변경
            int id_text_sena = R.color.dm_text_sena;
            int id_selector_text_transparent_button = R.color.dm_selector_text_transparent_button;
            int id_selector_background_dashboard_device_menu = R.drawable.dm_selector_background_dashboard_device_menu;
            int id_selector_text_list_item = R.color.dm_selector_text_list_item;
            int id_selector_text_settings_value = R.color.dm_selector_text_settings_value;
            int id_selector_info_button = R.drawable.dm_selector_info_button;
            int id_selector_next_button = R.drawable.dm_selector_next_button;
            int id_selector_on_off_switch = R.drawable.dm_selector_on_off_switch;
            int id_divider_settings = R.color.dm_divider_settings;
            int id_text_settings_help = R.color.dm_text_settings_help;

            // 주간 모드인 경우
            if(data.isDarkModeDay()) {
                id_text_sena = R.color.text_sena;
                id_selector_text_transparent_button = R.color.selector_text_transparent_button;
                id_selector_background_dashboard_device_menu = R.drawable.selector_background_dashboard_device_menu;
                id_selector_text_list_item = R.color.selector_text_list_item;
                id_selector_text_settings_value = R.color.selector_text_settings_value;
                id_selector_info_button = R.drawable.selector_info_button;
                id_selector_next_button = R.drawable.selector_next_button;
                id_selector_on_off_switch = R.drawable.selector_on_off_switch;
                id_divider_settings = R.color.divider_settings;
                id_text_settings_help = R.color.text_settings_help;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), id_text_sena, null));
            // Colour state lists, rather than single colours, are used for the close button,
            // titles and values so their colour can follow the pressed or selected state.
            tvClose.setTextColor(getResources().getColorStateList(id_selector_text_transparent_button, null));

            // The three rows share the same background, info icon and text selectors; only the
            // device name row also has a value text and a next arrow.
            llAutoFirmwareUpdateItem.setBackground(ResourcesCompat.getDrawable(getResources(), id_selector_background_dashboard_device_menu, null));
            tvAutoFirmwareUpdateTitle.setTextColor(getResources().getColorStateList(id_selector_text_list_item, null));
            ivAutoFirmwareUpdateInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id_selector_info_button, null));
            ivAutoFirmwareUpdateSwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id_selector_on_off_switch, null));

            llSupportMultipleWAItem.setBackground(ResourcesCompat.getDrawable(getResources(), id_selector_background_dashboard_device_menu, null));
            tvSupportMultipleWATitle.setTextColor(getResources().getColorStateList(id_selector_text_list_item, null));
            ivSupportMultipleWAInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id_selector_info_button, null));
            ivSupportMultipleWASwitch.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id_selector_on_off_switch, null));

            llNameDeviceItem.setBackground(ResourcesCompat.getDrawable(getResources(), id_selector_background_dashboard_device_menu, null));
            tvNameDeviceTitle.setTextColor(getResources().getColorStateList(id_selector_text_list_item, null));
            ivNameDeviceInfo.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id_selector_info_button, null));
            tvNameDevice.setTextColor(getResources().getColorStateList(id_selector_text_settings_value, null));
            ivNameDeviceNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id_selector_next_button, null));

            tvTitleDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), id_divider_settings, null));
            tvAutoFirmwareUpdateDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), id_divider_settings, null));
            tvAutoFirmwareUpdateHelp.setTextColor(ResourcesCompat.getColor(getResources(), id_text_settings_help, null));
            tvAutoFirmwareUpdateHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), id_divider_settings, null));
            tvSupportMultipleWADivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), id_divider_settings, null));
            tvSupportMultipleWAHelp.setTextColor(ResourcesCompat.getColor(getResources(), id_text_settings_help, null));
            tvSupportMultipleWAHelpDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), id_divider_settings, null));
            tvNameDeviceDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), id_divider_settings, null));

            // 도움말 펼쳐진 경우
            if(autoFirmwareUpdateHelpExpanded) {
                llAutoFirmwareUpdateHelp.setVisibility(View.VISIBLE);
                llAutoFirmwareUpdateHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llAutoFirmwareUpdateHelp.setVisibility(View.GONE);
                llAutoFirmwareUpdateHelpDivider.setVisibility(View.GONE);
            }

            // 도움말 펼쳐진 경우
            if(supportMultipleWAHelpExpanded) {
                llSupportMultipleWAHelp.setVisibility(View.VISIBLE);
                llSupportMultipleWAHelpDivider.setVisibility(View.VISIBLE);
            } else {
                llSupportMultipleWAHelp.setVisibility(View.GONE);
                llSupportMultipleWAHelpDivider.setVisibility(View.GONE);
            }

            // 설정값 표시
            ivAutoFirmwareUpdateSwitch.setSelected(data.waAutoUpdate);
            ivSupportMultipleWASwitch.setSelected(data.waMultiSupport);
            tvNameDevice.setText(data.waSSID);

        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the remembered size makes the first layout pass of the new view go through
        // rearrangeFragment even if it has the same height as the last view.
        viewWidth = 0;
        viewHeight = 0;

        linearLayout = (LinearLayout)inflater.inflate(R.layout.fragment_wa_apmode_settings, container, false);

        tvTitle = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_title);

        tvClose = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_close_wa);
        // The close button asks the hosting activity to switch to the settings options mode, so
        // the activity must implement InterfaceForActivity or the cast fails.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 가능한 경우 액션 실행
                if(!Sena50xUtilData.getData().getActionEnabled())
                    return;

                ((InterfaceForActivity)(getActivity())).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        });

        llTitleDivider = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_title_divider);
        tvTitleDivider = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_title_divider);

        llAutoFirmwareUpdate = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_auto_firmware_update);
        llAutoFirmwareUpdateItem = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_auto_firmware_update_item);
        rlAutoFirmwareUpdateItem = (RelativeLayout) linearLayout.findViewById(R.id.rl_wa_apmode_settings_auto_firmware_update_item);
        tvAutoFirmwareUpdateTitle = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_auto_firmware_update_title);
        ivAutoFirmwareUpdateInfo = (ImageView)linearLayout.findViewById(R.id.iv_wa_apmode_settings_auto_firmware_update_info);
        llAutoFirmwareUpdateSwitch = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_auto_firmware_update_switch);
        ivAutoFirmwareUpdateSwitch = (ImageView)linearLayout.findViewById(R.id.iv_wa_apmode_settings_auto_firmware_update_switch);
        llAutoFirmwareUpdateDivider = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_auto_firmware_update_divider);
        tvAutoFirmwareUpdateDivider = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_auto_firmware_update_divider);
        llAutoFirmwareUpdateHelp = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_auto_firmware_update_help);
        tvAutoFirmwareUpdateHelp = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_auto_firmware_update_help);
        llAutoFirmwareUpdateHelpDivider = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_auto_firmware_update_help_divider);
        tvAutoFirmwareUpdateHelpDivider = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_auto_firmware_update_help_divider);

        // Tapping the automatic update row only expands or collapses its help text and redraws;
        // the setting itself changes only through the switch.
        llAutoFirmwareUpdateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 가능한 경우 액션 실행
                if(!Sena50xUtilData.getData().getActionEnabled())
                    return;

                autoFirmwareUpdateHelpExpanded = !autoFirmwareUpdateHelpExpanded;
                updateFragment();
            }
        });

        llAutoFirmwareUpdateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 가능한 경우 액션 실행
                Sena50xUtilData data = Sena50xUtilData.getData();
                if(!data.getActionEnabled())
                    return;

                // The stored flag is flipped before the request is sent so the request carries the
                // new value; the switch image is not redrawn in this handler and shows the new
                // value the next time updateFragment runs.
                data.waAutoUpdate = !data.waAutoUpdate;

                // A progress bar is raised through the shared data's handler before the
                // asynchronous request starts.
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                // 비동기 요청 실행
                AsyncTaskWARequest asyncTaskWARequest = new AsyncTaskWARequest();
                asyncTaskWARequest.setType(110);
                // The request argument is the string "1" when the flag is now on and "0" when it
                // is off.
                asyncTaskWARequest.strArg1 = data.waAutoUpdate?"1":"0";
                asyncTaskWARequest.execute();
            }
        });

        llSupportMultipleWA = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_support_multiple_wa);
        llSupportMultipleWAItem = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_support_multiple_wa_item);
        rlSupportMultipleWAItem = (RelativeLayout) linearLayout.findViewById(R.id.rl_wa_apmode_settings_support_multiple_wa_item);
        tvSupportMultipleWATitle = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_support_multiple_wa_title);
        ivSupportMultipleWAInfo = (ImageView)linearLayout.findViewById(R.id.iv_wa_apmode_settings_support_multiple_wa_info);
        llSupportMultipleWASwitch = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_support_multiple_wa_switch);
        ivSupportMultipleWASwitch = (ImageView)linearLayout.findViewById(R.id.iv_wa_apmode_settings_support_multiple_wa_switch);
        llSupportMultipleWADivider = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_support_multiple_wa_divider);
        tvSupportMultipleWADivider = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_support_multiple_wa_divider);
        llSupportMultipleWAHelp = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_support_multiple_wa_help);
        tvSupportMultipleWAHelp = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_support_multiple_wa_help);
        llSupportMultipleWAHelpDivider = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_support_multiple_wa_help_divider);
        tvSupportMultipleWAHelpDivider = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_support_multiple_wa_help_divider);

        // Like the firmware row, tapping the multiple-WA row toggles only its help panel.
        llSupportMultipleWAItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 가능한 경우 액션 실행
                if(!Sena50xUtilData.getData().getActionEnabled())
                    return;

                supportMultipleWAHelpExpanded = !supportMultipleWAHelpExpanded;
                updateFragment();
            }
        });

        llSupportMultipleWASwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 가능한 경우 액션 실행
                Sena50xUtilData data = Sena50xUtilData.getData();
                if(!data.getActionEnabled())
                    return;

                // This setting changes only in the stored data and the saved preferences, with no
                // request sent, and the screen is redrawn right away.
                data.waMultiSupport = !data.waMultiSupport;
                data.savePreferences();
                updateFragment();
            }
        });

        llNameDevice = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_name_device);
        llNameDeviceItem = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_name_device_item);
        rlNameDeviceItem = (RelativeLayout) linearLayout.findViewById(R.id.rl_wa_apmode_settings_name_device_item);
        tvNameDeviceTitle = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_name_device_title);
        ivNameDeviceInfo = (ImageView)linearLayout.findViewById(R.id.iv_wa_apmode_settings_name_device_info);
        llNameDeviceValue = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_name_device_value);
        tvNameDevice = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_name_device);
        ivNameDeviceNext = (ImageView)linearLayout.findViewById(R.id.iv_wa_apmode_settings_name_device_next);
        llNameDeviceDivider = (LinearLayout)linearLayout.findViewById(R.id.ll_wa_apmode_settings_name_device_divider);
        tvNameDeviceDivider = (TextView)linearLayout.findViewById(R.id.tv_wa_apmode_settings_name_device_divider);

        // Only the value part of the device name row navigates; the parent opens the screen for
        // naming the device.
        llNameDeviceValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 가능한 경우 액션 실행
                if(!Sena50xUtilData.getData().getActionEnabled())
                    return;

                parent.moveToApModeNameDevice();
            }
        });

        // Both help panels start collapsed each time the view is created, even though the shared
        // instance keeps its other fields.
        autoFirmwareUpdateHelpExpanded = false;
        supportMultipleWAHelpExpanded = false;

        return linearLayout;
    }

    /**
     * Registers a fresh layout listener on every resume, then sizes and draws once immediately;
     * super.onResume is called last, after this setup.
     */
    @Override public void onResume() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sizes default to 0 so that, if reading the view fails, rearrangeFragment
                // receives a zero height and returns without changes.
                int currentWidth = 0;
                int currentHeight = 0;
                try {
                    currentWidth = linearLayout.getWidth();
                    currentHeight = linearLayout.getHeight();
                } catch (Exception e) {

                }
                // Called on every global layout pass; the height check inside rearrangeFragment
                // keeps repeated passes of an unchanged height from resizing again.
                rearrangeFragment(currentWidth, currentHeight);
            }
        };
        // Before the first layout the root reports a height of 0, so the direct call below returns
        // at once and sizing waits for this listener.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // 화면 정렬
        rearrangeFragment(linearLayout.getWidth(), linearLayout.getHeight());

        // 화면 표시
        updateFragment();

        super.onResume();
    }

    @Override
    public void onPause() {
        // Removing the listener on pause keeps a second one from being added on the next onResume,
        // which always creates a new listener.
        if (linearLayout != null && layoutListener != null)
            linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The fragment object lives on in the static field after its view is destroyed, so every
        // view reference is dropped here to release the old view hierarchy.
        super.onDestroyView();

        linearLayout = null;

        tvTitle = null;
        tvClose = null;

        llTitleDivider = null;
        tvTitleDivider = null;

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
