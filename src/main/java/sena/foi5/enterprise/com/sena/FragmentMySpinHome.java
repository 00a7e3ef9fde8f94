/*
 * Shows a home screen of six menu tiles in two rows of three, moved by directional callbacks
 * through InterfaceForMySpinFragment instead of touch. The only navigation state is idxFocused,
 * from 0 to 5. Each move changes it and calls updateFragment, which themes every tile and marks
 * exactly one as selected. doOk maps the focused index to a mode code and asks the host activity
 * to switch to it. newInstance maps the previous mode back to an index, so coming back to home
 * restores focus on the tile that was left. One instance is kept in a static field and reused.
 */
package sena.foi5.enterprise.com.sena;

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

public class FragmentMySpinHome extends Fragment implements InterfaceForMySpinFragment {

    private static FragmentMySpinHome fragment = null;
    public static FragmentMySpinHome getFragment() { return fragment; }

    /**
     * Each call reapplies focus from the mode history, even when the instance already exists. For
     * example, previous mode 1004 gives idxFocused 3 (menu 4). 1006 maps to menu 5 and 1007 to
     * menu 6. Any other code, including 1001 and 1005, gives menu 1. This mapping is the inverse
     * of doOk.
     */
    public static FragmentMySpinHome newInstance() {
        if (fragment == null) fragment = new FragmentMySpinHome();
        // Update index focused by the mode history
        switch (Sena50xUtilData.getData().getModePrev()) {
            case 1002:
                fragment.idxFocused = INDEX_FOCUS_MENU2;
                break;
            case 1003:
                fragment.idxFocused = INDEX_FOCUS_MENU3;
                break;
            case 1004:
                fragment.idxFocused = INDEX_FOCUS_MENU4;
                break;
            case 1006:
                fragment.idxFocused = INDEX_FOCUS_MENU5;
                break;
            case 1007:
                fragment.idxFocused = INDEX_FOCUS_MENU6;
                break;
            default:
                fragment.idxFocused = INDEX_FOCUS_MENU1;
                break;
        }
        return fragment;
    }

    /**
     * Row is index / 3 and column is index % 3: indices 0 to 2 form the top row and 3 to 5 the
     * bottom row.
     */
    public static final int INDEX_FOCUS_MENU1 = 0;
    public static final int INDEX_FOCUS_MENU2 = 1;
    public static final int INDEX_FOCUS_MENU3 = 2;
    public static final int INDEX_FOCUS_MENU4 = 3;
    public static final int INDEX_FOCUS_MENU5 = 4;
    public static final int INDEX_FOCUS_MENU6 = 5;
    /**
     * Public so newInstance can set it on the shared instance before the view exists.
     */
    public int idxFocused = 0;

    // Components
    LinearLayout linearLayout;
    LinearLayout llTitle;
    FrameLayout flMenu1;
    ImageView ivMenu1;
    TextView tvMenu1;
    FrameLayout flMenu2;
    ImageView ivMenu2;
    TextView tvMenu2;
    FrameLayout flMenu3;
    ImageView ivMenu3;
    TextView tvMenu3;
    FrameLayout flMenu4;
    ImageView ivMenu4;
    TextView tvMenu4;
    FrameLayout flMenu5;
    ImageView ivMenu5;
    TextView tvMenu5;
    FrameLayout flMenu6;
    ImageView ivMenu6;
    TextView tvMenu6;

    //Callbacks
    @Override
    public void moveUp() {
        // Moves up only from the bottom row: index 4 becomes 1. On the top row nothing changes and
        // no refresh happens.
        if (idxFocused / 3 > 0) {
            idxFocused -= 3;
            updateFragment();
        }
    }

    @Override
    public void moveDown() {
        // Moves down only from the top row: index 2 becomes 5. On the bottom row the call does
        // nothing.
        if (idxFocused / 3 == 0) {
            idxFocused += 3;
            updateFragment();
        }
    }

    @Override
    public void moveNext() {
        // Moves in reading order across rows and wraps: 2 goes to 3 and 5 goes back to 0.
        idxFocused++;
        if (idxFocused > INDEX_FOCUS_MENU6) idxFocused = INDEX_FOCUS_MENU1;
        updateFragment();
    }

    @Override
    public void movePrevious() {
        // Wraps backwards: 0 goes to 5 and 3 goes to 2.
        idxFocused--;
        if (idxFocused < INDEX_FOCUS_MENU1) idxFocused = INDEX_FOCUS_MENU6;
        updateFragment();
    }

    @Override
    public void doOk() {
        // The host activity must implement InterfaceForMySpinActivity for this cast to succeed.
        InterfaceForMySpinActivity interfaceForMySpinActivity = (InterfaceForMySpinActivity)getActivity();
        switch (idxFocused) {
            case INDEX_FOCUS_MENU2:
                interfaceForMySpinActivity.switchMode(Sena50xUtilData.MYSPIN_MODE_BLUETOOTH_INTERCOM);
                break;
            case INDEX_FOCUS_MENU3:
                interfaceForMySpinActivity.switchMode(Sena50xUtilData.MYSPIN_MODE_PHONE);
                break;
            case INDEX_FOCUS_MENU4:
                interfaceForMySpinActivity.switchMode(Sena50xUtilData.MYSPIN_MODE_MUSIC);
                break;
            case INDEX_FOCUS_MENU5:
                interfaceForMySpinActivity.switchMode(Sena50xUtilData.MYSPIN_MODE_FMRADIO);
                break;
            case INDEX_FOCUS_MENU6:
                interfaceForMySpinActivity.switchMode(Sena50xUtilData.MYSPIN_MODE_SETTING);
                break;
            case INDEX_FOCUS_MENU1:
            default:
                // Index 0, or any value outside 0 to 5, sends mode 1001.
                interfaceForMySpinActivity.switchMode(Sena50xUtilData.MYSPIN_MODE_MESH_INTERCOM);
                break;
        }
    }

    @Override
    public void updateFragment() {
        // An exception, for example no MySpinMainActivity attached or views already cleared, ends
        // the refresh early with no visible change.
        try {
            // The activity refresh runs first, so it happens on every focus move as well as on
            // resume.
            MySpinMainActivity mySpinMainActivity = (MySpinMainActivity)getActivity();
            // Update activity
            mySpinMainActivity.updateActivity();

            int imageResBackgroundColor = 0;
            int imageResTitleBackgroundColor = 0;
            int imageResMenu1 = 0;
            int imageResMenu2 = 0;
            int imageResMenu3 = 0;
            int imageResMenu4 = 0;
            int imageResMenu5 = 0;
            int imageResMenu6 = 0;
            int resMenuTextColor = 0;

            Sena50xUtilData data = Sena50xUtilData.getData();
            if (data.isDarkModeDay()) {
                imageResBackgroundColor = R.color.myspin_background_home;
                imageResTitleBackgroundColor = R.color.myspin_background_home_title;
                imageResMenu1 = R.drawable.myspin_selector_home_mesh;
                imageResMenu2 = R.drawable.myspin_selector_home_bluetooth;
                imageResMenu3 = R.drawable.myspin_selector_home_phone;
                imageResMenu4 = R.drawable.myspin_selector_home_music;
                imageResMenu5 = R.drawable.myspin_selector_home_radio;
                imageResMenu6 = R.drawable.myspin_selector_home_setting;
                resMenuTextColor = R.color.myspin_selector_text_home;
            } else {
                imageResBackgroundColor = R.color.myspin_dm_background_home;
                imageResTitleBackgroundColor = R.color.myspin_dm_background_home_title;
                imageResMenu1 = R.drawable.myspin_dm_selector_home_mesh;
                imageResMenu2 = R.drawable.myspin_dm_selector_home_bluetooth;
                imageResMenu3 = R.drawable.myspin_dm_selector_home_phone;
                imageResMenu4 = R.drawable.myspin_dm_selector_home_music;
                imageResMenu5 = R.drawable.myspin_dm_selector_home_radio;
                imageResMenu6 = R.drawable.myspin_dm_selector_home_setting;
                resMenuTextColor = R.color.myspin_dm_selector_text_home;
            }

            // Set color
            linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), imageResBackgroundColor, null));
            llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), imageResTitleBackgroundColor, null));

            // Set Drawable and Text color for Image and Text
            ivMenu1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMenu1, null));
            ivMenu2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMenu2, null));
            ivMenu3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMenu3, null));
            ivMenu4.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMenu4, null));
            ivMenu5.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMenu5, null));
            ivMenu6.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResMenu6, null));
            // The text colors are state lists, so each label follows the selected state of its
            // tile.
            tvMenu1.setTextColor(getResources().getColorStateList(resMenuTextColor, null));
            tvMenu2.setTextColor(getResources().getColorStateList(resMenuTextColor, null));
            tvMenu3.setTextColor(getResources().getColorStateList(resMenuTextColor, null));
            tvMenu4.setTextColor(getResources().getColorStateList(resMenuTextColor, null));
            tvMenu5.setTextColor(getResources().getColorStateList(resMenuTextColor, null));
            tvMenu6.setTextColor(getResources().getColorStateList(resMenuTextColor, null));

            // Set focus
            flMenu1.setSelected(false);
            flMenu2.setSelected(false);
            flMenu3.setSelected(false);
            flMenu4.setSelected(false);
            flMenu5.setSelected(false);
            flMenu6.setSelected(false);
            // The default branch also covers any value outside 0 to 5, so menu 1 is highlighted in
            // that case.
            switch (idxFocused) {
                case INDEX_FOCUS_MENU2:
                    flMenu2.setSelected(true);
                    break;
                case INDEX_FOCUS_MENU3:
                    flMenu3.setSelected(true);
                    break;
                case INDEX_FOCUS_MENU4:
                    flMenu4.setSelected(true);
                    break;
                case INDEX_FOCUS_MENU5:
                    flMenu5.setSelected(true);
                    break;
                case INDEX_FOCUS_MENU6:
                    flMenu6.setSelected(true);
                    break;
                case INDEX_FOCUS_MENU1:
                default:
                    flMenu1.setSelected(true);
                    break;
            }
        } catch (Exception e) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // No listeners are attached, so focus changes only through the move and doOk callbacks.
        linearLayout = (LinearLayout)inflater.inflate(R.layout.fragment_myspin_home, container, false);
        llTitle = linearLayout.findViewById(R.id.myspin_ll_home_title);
        flMenu1 = linearLayout.findViewById(R.id.myspin_fl_home_menu1);
        ivMenu1 = linearLayout.findViewById(R.id.myspin_iv_home_menu1);
        tvMenu1 = linearLayout.findViewById(R.id.myspin_tv_home_menu1);
        flMenu2 = linearLayout.findViewById(R.id.myspin_fl_home_menu2);
        ivMenu2 = linearLayout.findViewById(R.id.myspin_iv_home_menu2);
        tvMenu2 = linearLayout.findViewById(R.id.myspin_tv_home_menu2);
        flMenu3 = linearLayout.findViewById(R.id.myspin_fl_home_menu3);
        ivMenu3 = linearLayout.findViewById(R.id.myspin_iv_home_menu3);
        tvMenu3 = linearLayout.findViewById(R.id.myspin_tv_home_menu3);
        flMenu4 = linearLayout.findViewById(R.id.myspin_fl_home_menu4);
        ivMenu4 = linearLayout.findViewById(R.id.myspin_iv_home_menu4);
        tvMenu4 = linearLayout.findViewById(R.id.myspin_tv_home_menu4);
        flMenu5 = linearLayout.findViewById(R.id.myspin_fl_home_menu5);
        ivMenu5 = linearLayout.findViewById(R.id.myspin_iv_home_menu5);
        tvMenu5 = linearLayout.findViewById(R.id.myspin_tv_home_menu5);
        flMenu6 = linearLayout.findViewById(R.id.myspin_fl_home_menu6);
        ivMenu6 = linearLayout.findViewById(R.id.myspin_iv_home_menu6);
        tvMenu6 = linearLayout.findViewById(R.id.myspin_tv_home_menu6);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // The refresh runs before super.onResume, so the focus chosen in newInstance is shown as
        // soon as the screen appears.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only the view references are cleared; idxFocused stays on the shared instance, so focus
        // survives the view being recreated.
        super.onDestroyView();
        linearLayout = null;
        llTitle = null;
        flMenu1 = null;
        ivMenu1 = null;
        tvMenu1 = null;
        flMenu2 = null;
        ivMenu2 = null;
        tvMenu2 = null;
        flMenu3 = null;
        ivMenu3 = null;
        tvMenu3 = null;
        flMenu4 = null;
        ivMenu4 = null;
        tvMenu4 = null;
        flMenu5 = null;
        ivMenu5 = null;
        tvMenu5 = null;
        flMenu6 = null;
        ivMenu6 = null;
        tvMenu6 = null;
    }

}
