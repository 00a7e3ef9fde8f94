/*
 * Drives a focus-driven settings screen that chooses among dark, light and automatic display
 * modes, with a back control. newInstance returns one shared instance whose focus starts on the
 * active mode. moveNext and movePrevious cycle idxFocused through all four indices with
 * wraparound. doOk either goes back or stores the chosen mode in Sena50xUtilData, asks
 * MySpinMainActivity to apply it and saves preferences. updateFragment then redraws theme colors,
 * marks the active mode with a selected image and text color, and shows focus with a selected
 * frame and bold text.
 */
package sena.foi5.enterprise.com.sena;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinFragment;

public class FragmentMySpinSetting extends Fragment implements InterfaceForMySpinFragment {

    // 선언 : fragment
    private static FragmentMySpinSetting fragment;

    // 선언 : layout
    LinearLayout linearLayout;

    /**
     * View references are set in onCreateView and cleared in onDestroyView, so they are only
     * usable while the fragment has a view.
     */
    LinearLayout llTitle;
    ImageView ivTitle;
    TextView tvTitle;

    ImageView ivBack;

    FrameLayout flDark;
    ImageView ivDark;
    TextView tvDark;
    FrameLayout flLight;
    ImageView ivLight;
    TextView tvLight;
    FrameLayout flAuto;
    ImageView ivAuto;
    TextView tvAuto;

    // focus
    public static final int INDEX_FOCUS_BACK = 0;
    /**
     * All four indices are always focusable; their numeric order is the cycle order used by
     * moveNext and movePrevious.
     */
    public static final int INDEX_FOCUS_DARK = 1;
    public static final int INDEX_FOCUS_LIGHT = 2;
    public static final int INDEX_FOCUS_AUTO = 3;
    /**
     * Public and held on the shared instance; newInstance overwrites it on every call.
     */
    public int idxFocused = INDEX_FOCUS_BACK;

    /**
     * 객체 반환
     * @return fragment
     */
    static public FragmentMySpinSetting getFragment(){
        // Null until newInstance has run once.
        return fragment;
    }

    public static FragmentMySpinSetting newInstance(){
        if(fragment == null)
            fragment = new FragmentMySpinSetting();

        // focus
        Sena50xUtilData myData = Sena50xUtilData.getData();
        // Automatic is checked first, so focus lands on automatic whenever it is on, whatever
        // getDarkModeDay returns.
        if(myData.getDarkModeAutomatic())
            fragment.idxFocused = INDEX_FOCUS_AUTO;
        else if(myData.getDarkModeDay())
            fragment.idxFocused = INDEX_FOCUS_LIGHT;
        else
            fragment.idxFocused = INDEX_FOCUS_DARK;
        return fragment;
    }

    /**
     * 포커스 이동 (위)
     */
    @Override
    public void moveUp(){ movePrevious(); }

    /**
     * 포커스 이동 (아래)
     */
    @Override
    public void moveDown(){ moveNext(); }

    /**
     * 포커스 이동 (다음, 오른쪽)
     */
    @Override
    public void moveNext(){
        // Pre-increment then wrap: from INDEX_FOCUS_AUTO (3) the value becomes 4 and resets to
        // back (0).
        if(++idxFocused>INDEX_FOCUS_AUTO)
            idxFocused = INDEX_FOCUS_BACK;
        updateFragment();
    }

    /**
     * 포커스 이동 (이전, 왼쪽)
     */
    @Override
    public void movePrevious(){
        // From back (0) the decrement gives -1, which wraps to INDEX_FOCUS_AUTO (3).
        if(--idxFocused<INDEX_FOCUS_BACK)
            idxFocused = INDEX_FOCUS_AUTO;
        updateFragment();
    }

    /**
     * 포커스된 항목 실행
     */
    @Override
    public void doOk(){
        Sena50xUtilData myData = Sena50xUtilData.getData();
        // Back, and any unexpected index through default, asks the host activity to go back; each
        // mode branch changes settings, and every branch ends in the redraw below.
        switch (idxFocused){
            default:
            case INDEX_FOCUS_BACK: ((InterfaceForMySpinActivity)getActivity()).doBack(); break;
            case INDEX_FOCUS_DARK:
                // Dark clears both flags before the activity applies the mode and preferences are
                // saved; if a step throws, changes made before it remain and the exception is
                // ignored.
                try {
                    myData.setDarkModeAutomatic(false);
                    myData.setDarkModeDay(false);
                    ((MySpinMainActivity)getActivity()).setDarkModeAutomatic();
                    myData.savePreferences();
                } catch (Exception ignore){}
                break;

            case INDEX_FOCUS_LIGHT:
                // Light differs from dark only in setting the day flag to true.
                try {
                    myData.setDarkModeAutomatic(false);
                    myData.setDarkModeDay(true);
                    ((MySpinMainActivity)getActivity()).setDarkModeAutomatic();
                    myData.savePreferences();
                } catch (Exception ignore){}
                break;

            case INDEX_FOCUS_AUTO:
                // Automatic leaves the day flag as it was; if a step throws, automatic is turned
                // back off, so the screen then marks light or dark according to the day flag.
                try {
                    myData.setDarkModeAutomatic(true);
                    ((MySpinMainActivity)getActivity()).setDarkModeAutomatic();
                    myData.savePreferences();
                } catch (Exception ignore){
                    myData.setDarkModeAutomatic(false);
                }
                break;
        }
        // Runs after every branch, including back.
        updateFragment();
    }

    /**
     * 화면 업데이트
     */
    @Override
    public void updateFragment(){
        // All steps share one try block, so any exception, for example from a null host activity
        // or views cleared by onDestroyView, ends the refresh at that point silently.
        try{
            // activity update
            ((MySpinMainActivity) getActivity()).updateActivity();

            // variables
            Sena50xUtilData myData = Sena50xUtilData.getData();

            // 라이트/다크 모드에 따른 색상 설정
            int background_activity;
            int background_activity_title;
            int icon_activity_title;
            int text_activity_title;
            int selector_back;
            int selector_setting;
            int selector_setting_selected;
            int text_setting;
            int text_setting_selected;
            // isDarkModeDay true selects the plain myspin_ resources and the my_li_ icon; false
            // selects the myspin_dm_ set and the my_dk_ icon.
            if(myData.isDarkModeDay()){
                background_activity = R.color.myspin_background_activity;
                background_activity_title = R.color.myspin_background_activity_title;
                icon_activity_title = R.drawable.my_li_ic_indi_setting;
                text_activity_title = R.color.myspin_text_activity_title;
                selector_back = R.drawable.myspin_selector_back;
                selector_setting = R.drawable.myspin_selector_setting;
                selector_setting_selected = R.drawable.myspin_selector_setting_selected;
                text_setting = R.color.myspin_selector_text_setting;
                text_setting_selected = R.color.myspin_selector_text_setting_on;
            } else {
                background_activity = R.color.myspin_dm_background_activity;
                background_activity_title = R.color.myspin_dm_background_activity_title;
                icon_activity_title = R.drawable.my_dk_ic_indi_setting;
                text_activity_title = R.color.myspin_dm_text_activity_title;
                selector_back = R.drawable.myspin_dm_selector_back;
                selector_setting = R.drawable.myspin_dm_selector_setting;
                selector_setting_selected = R.drawable.myspin_dm_selector_setting_selected;
                text_setting = R.color.myspin_dm_selector_text_setting;
                text_setting_selected = R.color.myspin_dm_selector_text_setting_on;
            }
            linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), background_activity, null));
            llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), background_activity_title, null));
            ivTitle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), icon_activity_title, null));
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), text_activity_title, null));
            ivBack.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_back, null));

            // 리스트에 보여지는 아이템 설정
            if(myData.getDarkModeAutomatic()){
                // Dark
                ivDark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting, null));
                // Light
                ivLight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting, null));
                // Automatic
                ivAuto.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting_selected, null));

                // The active mode gets the _selected drawable and the _on color list, and the
                // other two get the plain ones; automatic is checked first, in the same order as
                // newInstance.
                tvDark.setTextColor(getResources().getColorStateList(text_setting, null));
                tvLight.setTextColor(getResources().getColorStateList(text_setting, null));
                tvAuto.setTextColor(getResources().getColorStateList(text_setting_selected, null));

            } else if(myData.getDarkModeDay()){
                // Dark
                ivDark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting, null));
                // Light
                ivLight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting_selected, null));
                // Automatic
                ivAuto.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting, null));

                // Day flag set without automatic: light is marked as active.
                tvDark.setTextColor(getResources().getColorStateList(text_setting, null));
                tvLight.setTextColor(getResources().getColorStateList(text_setting_selected, null));
                tvAuto.setTextColor(getResources().getColorStateList(text_setting, null));

            } else {
                // Dark
                ivDark.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting_selected, null));
                // Light
                ivLight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting, null));
                // Automatic
                ivAuto.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_setting, null));

                // Neither flag set: dark is marked as active.
                tvDark.setTextColor(getResources().getColorStateList(text_setting_selected, null));
                tvLight.setTextColor(getResources().getColorStateList(text_setting, null));
                tvAuto.setTextColor(getResources().getColorStateList(text_setting, null));
            }

            // 포커스 업데이트
            ivBack.setSelected(false);
            // Focus is drawn separately from the active-mode mark, so a mode keeps its selected
            // image while focus sits on another option or on back.
            flDark.setSelected(false);
            flLight.setSelected(false);
            flAuto.setSelected(false);
            switch (idxFocused){
                default:
                case INDEX_FOCUS_BACK:
                    // Each case resets all three typefaces, so at most the focused option's text
                    // is bold and back focus leaves all three normal.
                    ivBack.setSelected(true);

                    tvDark.setTypeface(null, Typeface.NORMAL);
                    tvLight.setTypeface(null, Typeface.NORMAL);
                    tvAuto.setTypeface(null, Typeface.NORMAL);
                    break;
                case INDEX_FOCUS_DARK:
                    flDark.setSelected(true);

                    tvDark.setTypeface(null, Typeface.BOLD);
                    tvLight.setTypeface(null, Typeface.NORMAL);
                    tvAuto.setTypeface(null, Typeface.NORMAL);
                    break;
                case INDEX_FOCUS_LIGHT:
                    flLight.setSelected(true);

                    tvDark.setTypeface(null, Typeface.NORMAL);
                    tvLight.setTypeface(null, Typeface.BOLD);
                    tvAuto.setTypeface(null, Typeface.NORMAL);
                    break;
                case INDEX_FOCUS_AUTO:
                    flAuto.setSelected(true);

                    tvDark.setTypeface(null, Typeface.NORMAL);
                    tvLight.setTypeface(null, Typeface.NORMAL);
                    tvAuto.setTypeface(null, Typeface.BOLD);
                    break;
            }

        } catch (Exception ignore){
        }
    }

    /**
     * 초기화 (onCreateView)
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // 뷰연결
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_myspin_setting, container, false);

        // updateFragment assumes every one of these lookups found its view.
        llTitle = (LinearLayout) linearLayout.findViewById(R.id.myspin_ll_setting_title);
        ivTitle = (ImageView) linearLayout.findViewById(R.id.myspin_iv_setting_title);
        tvTitle = (TextView) linearLayout.findViewById(R.id.myspin_tv_setting_title);

        ivBack = (ImageView) linearLayout.findViewById(R.id.myspin_iv_setting_back);

        flDark = (FrameLayout) linearLayout.findViewById(R.id.myspin_fl_setting_dark);
        ivDark = (ImageView) linearLayout.findViewById(R.id.myspin_iv_setting_dark);
        tvDark = (TextView) linearLayout.findViewById(R.id.myspin_tv_setting_dark);
        flLight = (FrameLayout) linearLayout.findViewById(R.id.myspin_fl_setting_light);
        ivLight = (ImageView) linearLayout.findViewById(R.id.myspin_iv_setting_light);
        tvLight = (TextView) linearLayout.findViewById(R.id.myspin_tv_setting_light);
        flAuto = (FrameLayout) linearLayout.findViewById(R.id.myspin_fl_setting_auto);
        ivAuto = (ImageView) linearLayout.findViewById(R.id.myspin_iv_setting_auto);
        tvAuto = (TextView) linearLayout.findViewById(R.id.myspin_tv_setting_auto);

        return linearLayout;
    }

    @Override
    public void onResume(){
        // Redraws before super.onResume, so the marks reflect the current mode each time the
        // screen returns.
        updateFragment();
        super.onResume();
    }

    /**
     * 리소스 해제
     */
    @Override
    public void onDestroyView(){
        // References are dropped because the static instance outlives its views; a later
        // updateFragment then throws at the first view access and stops inside its catch.
        super.onDestroyView();

        linearLayout = null;
        llTitle = null;
        ivTitle = null;
        tvTitle = null;
        ivBack = null;
        flDark = null;
        ivDark = null;
        tvDark = null;
        flLight = null;
        ivLight = null;
        tvLight = null;
        flAuto = null;
        ivAuto = null;
        tvAuto = null;
    }
}
