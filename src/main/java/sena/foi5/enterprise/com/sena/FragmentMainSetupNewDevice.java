/*
 * Runs a four-step setup wizard and swaps one step fragment into the fl_setup_new_device frame
 * according to currentStep: 0 FragmentSNDGetStarted, 1 FragmentSNDSearchingDevice, 2
 * FragmentSNDNameDevice, 3 FragmentSNDFinish. The Next and Skip buttons and the moveTo methods
 * change the step and call replaceSubFragment. updateFragment restyles the container, page
 * indicators and buttons for day or dark mode, and enables them to match the step. newInstance
 * hands out one shared static instance, and that instance is passed to every step fragment. Each
 * new view restarts at step 0, and onDestroyView removes any step fragments that their static
 * getters still return.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentMainSetupNewDevice extends Fragment implements InterfaceForFragment {

    // Variables
    int currentStep;
    LinearLayout linearLayout;
    FrameLayout flPage;
    ImageView ivPage1;
    ImageView ivPage2;
    ImageView ivPage3;
    ImageView ivPage4;
    TextView tvNext;
    TextView tvSkip;

    // Setter
    public void setCurrentStep(int iCurrentStep) { currentStep = iCurrentStep; }

    // Getter
    public int getCurrentStep() { return currentStep; }

    // Singleton
    private static FragmentMainSetupNewDevice fragment;
    /**
     * Returns null until newInstance has been called once.
     */
    public static FragmentMainSetupNewDevice getFragment() { return fragment; }
    /**
     * Creates the shared instance lazily, so every caller gets the same object and the same field
     * values.
     */
    public static FragmentMainSetupNewDevice newInstance() {
        if ( fragment == null ) fragment = new FragmentMainSetupNewDevice();
        return fragment;
    }

    // Functions
    public void removeSubFragment() {
        // Builds a separate transaction for each step fragment whose static getter is non-null.
        // commitAllowingStateLoss lets these run from onDestroyView even if the host has already
        // saved its state.
        FragmentSNDGetStarted fgSNDGetStarted = FragmentSNDGetStarted.getFragment();
        if ( fgSNDGetStarted != null ) getFragmentManager().beginTransaction().remove(fgSNDGetStarted).commitAllowingStateLoss();
        FragmentSNDSearchingDevice fgSNDSearchingDevice = FragmentSNDSearchingDevice.getFragment();
        if ( fgSNDSearchingDevice != null ) getFragmentManager().beginTransaction().remove(fgSNDSearchingDevice).commitAllowingStateLoss();
        FragmentSNDNameDevice fgSNDNameDevice = FragmentSNDNameDevice.getFragment();
        if ( fgSNDNameDevice != null ) getFragmentManager().beginTransaction().remove(fgSNDNameDevice).commitAllowingStateLoss();
        FragmentSNDFinish fgSNDFinish = FragmentSNDFinish.getFragment();
        if ( fgSNDFinish != null ) getFragmentManager().beginTransaction().remove(fgSNDFinish).commitAllowingStateLoss();
    }

    /**
     * Each step fragment receives the shared static instance rather than this. For a step outside
     * 0 to 3 the frame keeps whatever fragment it already holds.
     */
    public void replaceSubFragment() {
        if ( currentStep == 0 ) {
            FragmentManager fm = getFragmentManager();
            FragmentSNDGetStarted fgSNDGetStarted = FragmentSNDGetStarted.newInstance(fragment);
            fm.beginTransaction().replace(R.id.fl_setup_new_device, fgSNDGetStarted).commitAllowingStateLoss();
        } else if ( currentStep == 1 ) {
            FragmentManager fm = getFragmentManager();
            FragmentSNDSearchingDevice fgSNDSearchingDevice = FragmentSNDSearchingDevice.newInstance(fragment);
            fm.beginTransaction().replace(R.id.fl_setup_new_device, fgSNDSearchingDevice).commitAllowingStateLoss();
        } else if ( currentStep == 2 ) {
            FragmentManager fm = getFragmentManager();
            FragmentSNDNameDevice fgSNDNameDevice = FragmentSNDNameDevice.newInstance(fragment);
            fm.beginTransaction().replace(R.id.fl_setup_new_device, fgSNDNameDevice).commitAllowingStateLoss();
        } else if ( currentStep == 3 ) {
            FragmentManager fm = getFragmentManager();
            FragmentSNDFinish fgSNDFinish = FragmentSNDFinish.newInstance(fragment);
            fm.beginTransaction().replace(R.id.fl_setup_new_device, fgSNDFinish).commitAllowingStateLoss();
        }
    }

    /**
     * None of the moveTo methods call updateFragment, so the indicators and buttons keep their old
     * state until updateFragment runs again.
     */
    public void moveToFinish() {
        currentStep = 3;
        replaceSubFragment();
    }

    public void moveToNameDevice() {
        currentStep = 2;
        replaceSubFragment();
    }

    public void moveToSearchingDevice() {
        currentStep = 1;
        replaceSubFragment();
    }

    public void moveToGetStarted() {
        currentStep = 0;
        replaceSubFragment();
    }

    // Interface Implementation
    @Override
    public void updateFragment() {
        // Any exception is swallowed, so a failed update leaves the earlier styling in place.
        // Examples are a host that is not MainActivity, or view fields that are null after
        // onDestroyView.
        try {
            ((MainActivity)getActivity()).updateTitle();

            // These are the day-mode resource IDs. All five are replaced by their dm_ variants
            // when isDarkModeDay() returns false.
            int idBackgroundContainerAllRounded = R.drawable.background_container_all_rounded;
            int idSelectorPageIndicator = R.drawable.selector_page_indicator;
            int idSelectorRedButtonRoundedDirect = R.drawable.selector_red_button_rounded;
            int idSelectorRedButtonTextColor = R.color.selector_text_red_button;
            int idSelectorTextTransparentButtonColor = R.color.selector_text_transparent_button;

            if ( !Sena50xUtilData.getData().isDarkModeDay() ) {
                idBackgroundContainerAllRounded = R.drawable.dm_background_container_all_rounded;
                idSelectorPageIndicator = R.drawable.dm_selector_page_indicator;
                idSelectorRedButtonRoundedDirect = R.drawable.dm_selector_red_button_rounded;
                idSelectorRedButtonTextColor = R.color.dm_selector_text_red_button;
                idSelectorTextTransparentButtonColor = R.color.dm_selector_text_transparent_button;
            }

            linearLayout.setBackground( ResourcesCompat.getDrawable(getResources(), idBackgroundContainerAllRounded, null) );
            ivPage1.setImageDrawable( ResourcesCompat.getDrawable(getResources(), idSelectorPageIndicator, null) );
            ivPage2.setImageDrawable( ResourcesCompat.getDrawable(getResources(), idSelectorPageIndicator, null) );
            ivPage3.setImageDrawable( ResourcesCompat.getDrawable(getResources(), idSelectorPageIndicator, null) );
            ivPage4.setImageDrawable( ResourcesCompat.getDrawable(getResources(), idSelectorPageIndicator, null) );
            tvNext.setBackground( ResourcesCompat.getDrawable(getResources(), idSelectorRedButtonRoundedDirect, null) );
            // This getColorStateList(int, Theme) overload exists only from API 23.
            tvNext.setTextColor( getResources().getColorStateList(idSelectorRedButtonTextColor, null) );
            tvSkip.setTextColor( getResources().getColorStateList(idSelectorTextTransparentButtonColor, null) );

            // All indicators are cleared first, so exactly one ends up enabled. For example, step
            // 2 enables ivPage3, and step 3 or any larger value enables ivPage4.
            ivPage1.setEnabled(false);
            ivPage2.setEnabled(false);
            ivPage3.setEnabled(false);
            ivPage4.setEnabled(false);

            if ( currentStep == 0 ) ivPage1.setEnabled(true);
            else if ( currentStep == 1 ) ivPage2.setEnabled(true);
            else if ( currentStep == 2 ) ivPage3.setEnabled(true);
            else ivPage4.setEnabled(true);

            // Step 0 enables both buttons. Step 1 disables both, which matches the Next handler
            // having no branch for step 1. Steps 2 and 3 switch the label to str_continue and
            // leave only Next enabled.
            if ( currentStep == 0 ) {
                tvNext.setEnabled(true);
                tvNext.setText( getContext().getResources().getString(R.string.next) );
                tvSkip.setEnabled(true);
            } else if ( currentStep == 1 ) {
                tvNext.setEnabled(false);
                tvNext.setText( getContext().getResources().getString(R.string.next) );
                tvSkip.setEnabled(false);
            } else if ( currentStep == 2 ) {
                tvNext.setEnabled(true);
                tvNext.setText( getContext().getResources().getString(R.string.str_continue) );
                tvSkip.setEnabled(false);
            } else {
                tvNext.setEnabled(true);
                tvNext.setText( getContext().getResources().getString(R.string.str_continue) );
                tvSkip.setEnabled(false);
            }
        } catch (Exception e) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs every time the view is created, before the first step fragment is shown.
        Sena50xUtilData.getData().initializeAsDeviceNotSelected();

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        linearLayout = (LinearLayout)inflater.inflate(R.layout.fragment_main_setup_new_device, container, false);
        flPage = linearLayout.findViewById(R.id.fl_setup_new_device);
        ivPage1 = linearLayout.findViewById(R.id.iv_setup_new_device_page_1);
        ivPage2 = linearLayout.findViewById(R.id.iv_setup_new_device_page_2);
        ivPage3 = linearLayout.findViewById(R.id.iv_setup_new_device_page_3);
        ivPage4 = linearLayout.findViewById(R.id.iv_setup_new_device_page_4);
        tvNext = linearLayout.findViewById(R.id.tv_setup_new_device_next);
        tvSkip = linearLayout.findViewById(R.id.tv_setup_new_device_skip);
        tvNext.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while getActionEnabled() is false. Step 0 moves to step 1 and
                // then calls startBluetoothSetting. Step 2 moves to step 3. Step 3 switches the
                // activity to dashboard mode. Step 1 does nothing here, and updateFragment is not
                // called from this handler.
                if ( !Sena50xUtilData.getData().getActionEnabled() ) return;
                if ( currentStep == 0 ) {
                    ++currentStep;
                    replaceSubFragment();
                    ((MainActivity) getActivity()).startBluetoothSetting();
                } else if ( currentStep == 2 ) {
                    ++currentStep;
                    replaceSubFragment();
                } else if ( currentStep == 3 ) {
                    ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
                }
            }
        });
        tvSkip.setOnClickListener( new View.OnClickListener() {
            private int what = 0;
            @Override
            public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if ( !data.getActionEnabled() ) return;
                // Skip acts only at step 0. If getFromIntro() is true it goes to the dashboard and
                // clears the flag, so a later skip takes the settings branch instead. That branch
                // calls tryToConnectToBluetoothDevice(true) after switching modes.
                if ( currentStep == 0 ) {
                    if ( data.getFromIntro() ) {
                        ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
                        data.setFromIntro(false);
                    } else {
                        ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
                        data.tryToConnectToBluetoothDevice(true);
                    }

                }
            }
        });

        // The shared instance may still hold a later step, so it is reset to 0 here and the first
        // step fragment is shown.
        currentStep = 0;
        replaceSubFragment();
        return linearLayout;
    }

    @Override
    public void onResume() {
        // The title, theme and button states are refreshed on every resume, before super.onResume
        // runs.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Step fragments are removed only after the view is torn down.
        removeSubFragment();
        // The static instance outlives its view, so every view reference is cleared to avoid
        // holding the destroyed hierarchy.
        linearLayout = null;
        flPage = null;
        ivPage1 = null;
        ivPage2 = null;
        ivPage3 = null;
        ivPage4 = null;
        tvNext = null;
        tvSkip = null;
    }
}
