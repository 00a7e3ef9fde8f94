/*
 * Shows a quick start guide menu with three device rows and one WA row. Tapping a row asks the
 * hosting activity to switch to that row's mode, but only while the shared data reports actions as
 * enabled. newInstance creates and then reuses one static instance, so the same object is returned
 * across view re-creations. onCreateView inflates the layout and binds the widgets.
 * updateFragment, run from onResume, refreshes the title, applies the day or dark resource set,
 * and fills the device rows from senaDevices. onDestroyView drops the widget references, so a
 * refresh before the next onCreateView fails inside the catch.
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

public class FragmentMainQuickStartGuide extends Fragment implements InterfaceForFragment {
    // <editor-fold desc="< Static values, fields, list, object >">
    private static FragmentMainQuickStartGuide fragment = null;

    /**
     * 프래그먼트 정보
     * @return 현재 Fragment 객체
     */
    public static FragmentMainQuickStartGuide getFragment() {
        // Stays null until newInstance has run once; after that it returns the shared instance.
        return fragment;
    }

    /**
     * 프래그먼트 생성 메소드
     * @return 사용 중인 Fragment 객체 또는 새로 생성한 객체
     */
    public static FragmentMainQuickStartGuide newInstance() {
        // After the first call, every call returns the same object, so its widget fields are
        // re-bound on each onCreateView instead of belonging to a new fragment.
        if (fragment == null) {
            fragment = new FragmentMainQuickStartGuide();
        }
        return fragment;
    }
    // </editor-fold>

    // <editor-fold desc="< Overriding methods >">
    /**
     * 모드 인터페이스 메소드
     */
    @Override
    public void updateFragment() {
        // Any exception is caught and ignored, and the remaining steps are skipped. Examples are a
        // host activity that is not MainActivity, widget fields already nulled by onDestroyView,
        // or a senaDevices list with fewer than three entries.
        try {
            ((MainActivity) getActivity()).updateTitle();

            // The shared data supplies both the day/dark decision and the device names used below.
            Sena50xUtilData utilData = Sena50xUtilData.getData();

            /*
             * 자원 복사
             */
            int drawableBackgroundContainerRounded = R.drawable.background_container_rounded;
            int drawableBackgroundListHeaderRounded = R.drawable.background_list_header_rounded;
            int colorTextListHeader = R.color.text_list_header;
            // This is a state list resource, so the row background is chosen per view state rather
            // than being a single fixed drawable.
            int drawableSelectorBackgroundDashboardDeviceMenu = R.drawable.selector_background_dashboard_device_menu;
            int colorSelectorTextListItem = R.color.selector_text_list_item;
            int drawableSelectorNextButton = R.drawable.selector_next_button;
            int colorDivider = R.color.divider_settings;
            // When isDarkModeDay() returns false, each of the seven resource ids is swapped for
            // its dm_ counterpart; otherwise the defaults assigned above stay in effect.
            if (!utilData.isDarkModeDay()) {
                drawableBackgroundContainerRounded = R.drawable.dm_background_container_rounded;
                drawableBackgroundListHeaderRounded = R.drawable.dm_background_list_header_rounded;
                colorTextListHeader = R.color.dm_text_list_header;
                drawableSelectorBackgroundDashboardDeviceMenu = R.drawable.dm_selector_background_dashboard_device_menu;
                colorSelectorTextListItem = R.color.dm_selector_text_list_item;
                drawableSelectorNextButton = R.drawable.dm_selector_next_button;
                colorDivider = R.color.dm_divider_settings;
            }

            /*
             * 전체 배경색 변경
             */
            // 컨테이너
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), drawableBackgroundContainerRounded, null));
            // 퀵 스타트 가이드
            llQuickStartGuide.setBackground(ResourcesCompat.getDrawable(getResources(), drawableBackgroundListHeaderRounded, null));
            // 퀵 스타트 가이드 문구
            tvQuickStartGuide.setTextColor(ResourcesCompat.getColor(getResources(), colorTextListHeader, null));
            // 디바이스 배경색
            llDevice.setBackground(ResourcesCompat.getDrawable(getResources(), drawableSelectorBackgroundDashboardDeviceMenu, null));
            // 디바이스 문구 글씨색
            tvDevice.setTextColor(getResources().getColorStateList(colorSelectorTextListItem, null));
            // 디바이스 '넘어가기' 버튼
            ivDeviceNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableSelectorNextButton, null));
            // 디바이스 구분선
            tvDeviceDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            // 디바이스 배경색
            llDevice2.setBackground(ResourcesCompat.getDrawable(getResources(), drawableSelectorBackgroundDashboardDeviceMenu, null));
            // 디바이스 문구 글씨색
            tvDevice2.setTextColor(getResources().getColorStateList(colorSelectorTextListItem, null));
            // 디바이스 '넘어가기' 버튼
            ivDevice2Next.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableSelectorNextButton, null));
            // 디바이스 구분선
            tvDevice2Divider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            // 디바이스 배경색
            llDevice3.setBackground(ResourcesCompat.getDrawable(getResources(), drawableSelectorBackgroundDashboardDeviceMenu, null));
            // 디바이스 문구 글씨색
            tvDevice3.setTextColor(getResources().getColorStateList(colorSelectorTextListItem, null));
            // 디바이스 '넘어가기' 버튼
            ivDevice3Next.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableSelectorNextButton, null));
            // 디바이스 구분선
            tvDevice3Divider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            // 디바이스 배경색
            llWa.setBackground(ResourcesCompat.getDrawable(getResources(), drawableSelectorBackgroundDashboardDeviceMenu, null));
            // 디바이스 문구 글씨색
            tvWa.setTextColor(getResources().getColorStateList(colorSelectorTextListItem, null));
            // 디바이스 '넘어가기' 버튼
            ivWaNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableSelectorNextButton, null));
            // 디바이스 구분선
            tvWaDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));

            /*
             * 디바이스 하위 텍스트 추가
             */
            tvDevice.setText(utilData.senaDevices.get(0).deviceName);
            // Rows are filled in order 0, 1, 2. If the list held only two entries, get(2) would
            // throw after the first two rows were already updated, and tvDevice3 would keep its
            // previous text.
            tvDevice2.setText(utilData.senaDevices.get(1).deviceName);
            // Only the three device rows get names from data; the WA row keeps the text set in the
            // layout.
            tvDevice3.setText(utilData.senaDevices.get(2).deviceName);
        } catch (Exception ignored) {
        }
    }
    // </editor-fold>

    // <editor-fold desc="< Widgets >">
    // 컨테이너
    LinearLayout linearLayout;

    // 퀵 스타트 가이드 설명
    LinearLayout llQuickStartGuide;
    /**
     * The header text's color follows colorTextListHeader, while the four menu rows below use the
     * selector color.
     */
    TextView tvQuickStartGuide;

    // 디바이스
    LinearLayout llDevice;
    /**
     * The first device row consists of a clickable container, a name label, a next arrow and a
     * divider. The second device row, the third device row and the WA row repeat this four-widget
     * pattern.
     */
    TextView tvDevice;
    ImageView ivDeviceNext;
    TextView tvDeviceDivider;

    LinearLayout llDevice2;
    TextView tvDevice2;
    ImageView ivDevice2Next;
    TextView tvDevice2Divider;

    LinearLayout llDevice3;
    TextView tvDevice3;
    ImageView ivDevice3Next;
    TextView tvDevice3Divider;

    // WA
    LinearLayout llWa;
    TextView tvWa;
    ImageView ivWaNext;
    TextView tvWaDivider;
    // </editor-fold>

    // <editor-fold desc="< Overriding methods >">
    /**
     * 프래그먼트 재생성 시 호출되며 레이아웃을 생성한다.
     *
     * @param inflater 화면 생성에 필요
     * @param container 화면 생성에 필요
     * @param savedInstanceState 화면 생성에 필요
     * @return 생성된 레이아웃(linearLayout)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * 레이아웃 생성
         */
        // 컨테이너 설정
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_quick_start_guide, container, false);

        // 퀵 스타트 가이드 설명
        llQuickStartGuide = linearLayout.findViewById(R.id.ll_quick_start_guide_quick_start_guide);
        tvQuickStartGuide = linearLayout.findViewById(R.id.tv_quick_start_guide_quick_start_guide);

        // 디바이스
        llDevice = linearLayout.findViewById(R.id.ll_quick_start_guide_device);
        // The listener is attached to the container, so a tap anywhere in the row, including its
        // label and arrow area, triggers the mode switch.
        llDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While getActionEnabled() is false the tap is ignored, so no mode switch is
                // requested.
                if (!Sena50xUtilData.getData().getActionEnabled()) return;

                // 디바이스 화면으로 전환
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE);
            }
        });

        tvDevice = linearLayout.findViewById(R.id.tv_quick_start_guide_device);
        ivDeviceNext = linearLayout.findViewById(R.id.iv_quick_start_guide_device_next);
        tvDeviceDivider = linearLayout.findViewById(R.id.tv_quick_start_guide_device_divider);

        llDevice2 = linearLayout.findViewById(R.id.ll_quick_start_guide_device_2);
        // This is the same gated pattern as the first row, but it targets
        // MODE_QUICK_START_GUIDE_DEVICE_2.
        llDevice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) return;

                // 디바이스 화면으로 전환
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE_2);
            }
        });
        tvDevice2 = linearLayout.findViewById(R.id.tv_quick_start_guide_device_2);
        ivDevice2Next = linearLayout.findViewById(R.id.iv_quick_start_guide_device_2_next);
        tvDevice2Divider = linearLayout.findViewById(R.id.tv_quick_start_guide_device_2_divider);

        llDevice3 = linearLayout.findViewById(R.id.ll_quick_start_guide_device_3);
        // This is the same gated pattern, but it targets MODE_QUICK_START_GUIDE_DEVICE_3.
        llDevice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) return;

                // 디바이스 화면으로 전환
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE_3);
            }
        });
        tvDevice3 = linearLayout.findViewById(R.id.tv_quick_start_guide_device_3);
        ivDevice3Next = linearLayout.findViewById(R.id.iv_quick_start_guide_device_3_next);
        tvDevice3Divider = linearLayout.findViewById(R.id.tv_quick_start_guide_device_3_divider);

        // WA
        llWa = linearLayout.findViewById(R.id.ll_quick_start_guide_wa);
        // This is the same gated pattern, but it targets MODE_QUICK_START_GUIDE_WA rather than a
        // device mode.
        llWa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) return;

                // WA 화면으로 전환
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_QUICK_START_GUIDE_WA);
            }
        });
        tvWa = linearLayout.findViewById(R.id.tv_quick_start_guide_wa);
        ivWaNext = linearLayout.findViewById(R.id.iv_quick_start_guide_wa_next);
        tvWaDivider = linearLayout.findViewById(R.id.tv_quick_start_guide_wa_divider);

        // No styling or device names are applied here; the view shows layout defaults until
        // onResume calls updateFragment.
        return linearLayout;
    }

    /**
     * onResume 오버라이드
     */
    @Override
    public void onResume() {
        // 현재 모드 업데이트
        updateFragment();

        // updateFragment runs before super.onResume, and by this point onCreateView has already
        // bound every widget it styles.
        super.onResume();
    }

    /**
     * onDestroyView 오버라이드
     */
    @Override
    public void onDestroyView() {
        // The static instance outlives its view, so each reference is cleared here to keep it from
        // holding the destroyed view tree. onCreateView assigns them again.
        super.onDestroyView();

        // 위젯 클리어
        linearLayout = null;

        llQuickStartGuide = null;
        tvQuickStartGuide = null;

        llDevice = null;
        tvDevice = null;
        ivDeviceNext = null;
        tvDeviceDivider = null;

        llDevice2 = null;
        tvDevice2 = null;
        ivDevice2Next = null;
        tvDevice2Divider = null;

        llDevice3 = null;
        tvDevice3 = null;
        ivDevice3Next = null;
        tvDevice3Divider = null;

        llWa = null;
        tvWa = null;
        ivWaNext = null;
        tvWaDivider = null;
    }
    // </editor-fold>
}
