/*
 * Shows a user-guide list with a header and three device rows, and each row opens its own guide
 * mode in the host activity when tapped. updateFragment applies day or dark-mode resources to
 * every row part and fills the row labels from the first three entries of senaDevices. It runs on
 * each resume, so the labels are set then and not when the view is created. newInstance hands out
 * one shared static instance, and onDestroyView clears all view references.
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

public class FragmentMainUserGuide extends Fragment implements InterfaceForFragment {

    // Variables
    LinearLayout linearLayout;
    /**
     * Header views, then three device rows that each have a clickable container, a label, a next
     * arrow and a divider. The rows map in order to senaDevices indexes 0, 1 and 2.
     */
    LinearLayout llUserGuide;
    TextView tvUserGuide;
    LinearLayout llDevice;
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

    // Singleton
    private static FragmentMainUserGuide fragment;
    /**
     * Returns null until newInstance has been called once.
     */
    public static FragmentMainUserGuide getFragment() { return fragment; }
    /**
     * Creates the shared instance lazily, so every caller gets the same object.
     */
    public static FragmentMainUserGuide newInstance() {
        if ( fragment == null ) fragment = new FragmentMainUserGuide();
        return fragment;
    }

    // Interface Implementation
    @Override
    public void updateFragment() {
        // Exceptions are swallowed. With only two devices, get(2) throws after the first two
        // labels are set, so tvDevice3 keeps its previous text while all styling has already been
        // applied.
        try {
            ((MainActivity)getActivity()).updateTitle();

            Sena50xUtilData data = Sena50xUtilData.getData();

            // These are the day-mode resource IDs. All seven switch to dm_ variants when
            // isDarkModeDay() returns false.
            int idBackgroundContainerRounded = R.drawable.background_container_rounded;
            int idBackgroundListHeaderRounded = R.drawable.background_list_header_rounded;
            int idTextListHeader = R.color.text_list_header;
            int idSelectorBackgroundListItem = R.drawable.selector_background_dashboard_device_menu;
            int idSelectorTextListItem = R.color.selector_text_list_item;
            int idSelectorNextButton = R.drawable.selector_next_button;
            int idDividedSettings = R.color.divider_settings;

            if ( !data.isDarkModeDay() ) {
                idBackgroundContainerRounded = R.drawable.dm_background_container_rounded;
                idBackgroundListHeaderRounded = R.drawable.dm_background_list_header_rounded;
                idTextListHeader = R.color.dm_text_list_header;
                idSelectorBackgroundListItem = R.drawable.dm_selector_background_dashboard_device_menu;
                idSelectorTextListItem = R.color.dm_selector_text_list_item;
                idSelectorNextButton = R.drawable.dm_selector_next_button;
                idDividedSettings = R.color.dm_divider_settings;
            }

            linearLayout.setBackground( ResourcesCompat.getDrawable(getResources(), idBackgroundContainerRounded, null) );
            llUserGuide.setBackground( ResourcesCompat.getDrawable(getResources(), idBackgroundListHeaderRounded, null) );
            // The header text and dividers use single colors. The row labels use color state lists
            // through the getColorStateList overload that needs API 23.
            tvUserGuide.setTextColor( ResourcesCompat.getColor(getResources(), idTextListHeader, null) );
            llDevice.setBackground( ResourcesCompat.getDrawable(getResources(), idSelectorBackgroundListItem, null) );
            tvDevice.setTextColor( getResources().getColorStateList(idSelectorTextListItem, null) );
            ivDeviceNext.setImageDrawable( ResourcesCompat.getDrawable(getResources(), idSelectorNextButton, null) );
            tvDeviceDivider.setBackgroundColor( ResourcesCompat.getColor(getResources(), idDividedSettings, null) );
            llDevice2.setBackground( ResourcesCompat.getDrawable(getResources(), idSelectorBackgroundListItem, null) );
            tvDevice2.setTextColor( getResources().getColorStateList(idSelectorTextListItem, null) );
            ivDevice2Next.setImageDrawable( ResourcesCompat.getDrawable(getResources(), idSelectorNextButton, null) );
            tvDevice2Divider.setBackgroundColor( ResourcesCompat.getColor(getResources(), idDividedSettings, null) );
            llDevice3.setBackground( ResourcesCompat.getDrawable(getResources(), idSelectorBackgroundListItem, null) );
            tvDevice3.setTextColor( getResources().getColorStateList(idSelectorTextListItem, null) );
            ivDevice3Next.setImageDrawable( ResourcesCompat.getDrawable(getResources(), idSelectorNextButton, null) );
            tvDevice3Divider.setBackgroundColor( ResourcesCompat.getColor(getResources(), idDividedSettings, null) );

            // Labels are set last, so a missing device cannot block the styling above.
            tvDevice.setText(data.senaDevices.get(0).deviceName);
            tvDevice2.setText(data.senaDevices.get(1).deviceName);
            tvDevice3.setText(data.senaDevices.get(2).deviceName);
        } catch (Exception e) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        linearLayout = (LinearLayout)inflater.inflate(R.layout.fragment_main_user_guide, container, false);

        llUserGuide = linearLayout.findViewById(R.id.ll_user_guide_user_guide);
        tvUserGuide = linearLayout.findViewById(R.id.tv_user_guide_user_guide);

        llDevice = linearLayout.findViewById(R.id.ll_user_guide_device);
        llDevice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row ignores taps while getActionEnabled() is false. The rows open
                // MODE_USER_GUIDE_DEVICE, MODE_USER_GUIDE_DEVICE_2 and MODE_USER_GUIDE_DEVICE_3 in
                // order.
                if ( !Sena50xUtilData.getData().getActionEnabled() ) return;

                ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_USER_GUIDE_DEVICE);
            }
        });
        tvDevice = linearLayout.findViewById(R.id.tv_user_guide_device);
        ivDeviceNext = linearLayout.findViewById(R.id.iv_user_guide_device_next);
        tvDeviceDivider = linearLayout.findViewById(R.id.tv_user_guide_device_divider);

        llDevice2 = linearLayout.findViewById(R.id.ll_user_guide_device_2);
        llDevice2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( !Sena50xUtilData.getData().getActionEnabled() ) return;

                ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_USER_GUIDE_DEVICE_2);
            }
        });
        tvDevice2 = linearLayout.findViewById(R.id.tv_user_guide_device_2);
        ivDevice2Next = linearLayout.findViewById(R.id.iv_user_guide_device_2_next);
        tvDevice2Divider = linearLayout.findViewById(R.id.tv_user_guide_device_2_divider);

        llDevice3 = linearLayout.findViewById(R.id.ll_user_guide_device_3);
        llDevice3.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( !Sena50xUtilData.getData().getActionEnabled() ) return;

                ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_USER_GUIDE_DEVICE_3);
            }
        });
        tvDevice3 = linearLayout.findViewById(R.id.tv_user_guide_device_3);
        ivDevice3Next = linearLayout.findViewById(R.id.iv_user_guide_device_3_next);
        tvDevice3Divider = linearLayout.findViewById(R.id.tv_user_guide_device_3_divider);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // The theme and device names are applied on every resume, before super.onResume runs.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static instance outlives its view, so every reference is cleared. After this,
        // updateFragment throws on the null views and the exception is caught silently.
        linearLayout = null;
        llUserGuide = null;
        tvUserGuide = null;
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
    }
}
