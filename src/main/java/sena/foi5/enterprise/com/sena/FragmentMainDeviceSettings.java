/*
 * Shows the device settings menu: a header and six rows (mesh intercom, Bluetooth intercom, phone,
 * music, FM radio, headset language), each of which asks the hosting activity to switch to its own
 * mode when tapped. onCreateView inflates the layout, caches the views in fields and attaches the
 * listeners. updateFragment runs from onResume and is also reachable through InterfaceForFragment;
 * it restyles the cached views for the day or dark theme from the shared Sena50xUtilData object.
 * onDestroyView drops the view references. One instance is kept in a static field, so the same
 * fragment object is reused across view creations.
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

public class FragmentMainDeviceSettings extends Fragment implements InterfaceForFragment {

    /**
     * Holds the one shared instance; it stays null until newInstance is first called and is never
     * cleared in this class, so the object outlives each of its view hierarchies.
     */
    private static FragmentMainDeviceSettings fragment;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * values left in its fields carry over between uses.
     */
    public static FragmentMainDeviceSettings newInstance() {
        if(fragment == null) {
            fragment = new FragmentMainDeviceSettings();
        }
        return fragment;
    }

    /**
     * Returns the cached instance without creating one, so it yields null if newInstance has not
     * run yet.
     */
    public static FragmentMainDeviceSettings getFragment() {
        return fragment;
    }

    /**
     * Root of the inflated layout; set in onCreateView, cleared in onDestroyView, and given the
     * container background in updateFragment.
     */
    LinearLayout linearLayout;

    /**
     * Header block: its background and text colour follow the theme, and its image follows the
     * device model.
     */
    LinearLayout llDeviceSettings;
    ImageView ivDeviceSettings;
    TextView tvDeviceSettings;

    /**
     * Each row below has the same four views: the clickable row, its label, the next arrow and a
     * divider TextView whose background colour is set from the theme.
     */
    LinearLayout llMeshIntercom;
    TextView tvMeshIntercom;
    ImageView ivMeshIntercomNext;
    TextView tvMeshIntercomDivider;

    LinearLayout llBluetoothIntercom;
    TextView tvBluetoothIntercom;
    ImageView ivBluetoothIntercomNext;
    TextView tvBluetoothIntercomDivider;

    LinearLayout llPhone;
    TextView tvPhone;
    ImageView ivPhoneNext;
    TextView tvPhoneDivider;

    LinearLayout llMusic;
    TextView tvMusic;
    ImageView ivMusicNext;
    TextView tvMusicDivider;

    LinearLayout llFMRadio;
    TextView tvFMRadio;
    ImageView ivFMRadioNext;
    TextView tvFMRadioDivider;

    LinearLayout llHeadsetLanguage;
    TextView tvHeadsetLanguage;
    ImageView ivHeadsetLanguageNext;
    TextView tvHeadsetLanguageDivider;

    @Override
    public void updateFragment() {
        // Read once here, so every value used below comes from this shared object as it stands at
        // the moment of the call.
        Sena50xUtilData data = Sena50xUtilData.getData();

        // With no Bluetooth device recorded and the activity not paused, the host is sent back to
        // the settings options mode; the method does not return here, so the styling below still
        // runs on this fragment's views.
        if(data.bluetoothDevice.isEmpty() && !MainActivity.paused) {
            ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
        }

        int headerRes;
        // The header image depends only on this model check: true picks the 50R image, false the
        // 50S image.
        if (data.isThis50R()) {
            headerRes = R.drawable.ic_header_device_settings_50r;
        } else {
            headerRes = R.drawable.ic_header_device_settings_50s;
        }

        // An exception thrown anywhere in this block, for example because a view field is null
        // before onCreateView or after onDestroyView, or because the activity is not a
        // MainActivity, is caught and ignored; the remaining steps are skipped and those views
        // keep whatever styling they already had.
        try {
            ((MainActivity)getActivity()).updateTitle();

            int container, header, headerText, item, itemText, arrow, divider;
            // True selects the plain resource set and false the set prefixed dm_; for example, a
            // false result gives each row the arrow dm_selector_next_button and the divider colour
            // dm_divider_settings. All seven ids are assigned in both branches, so none is read
            // unset below.
            if(data.isDarkModeDay()) {
                container = R.drawable.background_container_rounded;
                header = R.drawable.background_list_header_rounded;
                arrow = R.drawable.selector_next_button;
                item = R.drawable.selector_background_dashboard_device_menu;

                headerText = R.color.text_list_header;
                itemText = R.color.selector_text_list_item;
                divider = R.color.divider_settings;
            } else {
                container = R.drawable.dm_background_container_rounded;
                header = R.drawable.dm_background_list_header_rounded;
                arrow = R.drawable.dm_selector_next_button;
                item = R.drawable.dm_selector_background_dashboard_device_menu;

                headerText = R.color.dm_text_list_header;
                itemText = R.color.dm_selector_text_list_item;
                divider = R.color.dm_divider_settings;
            }

            // The container and header are styled first; then each of the six rows gets the same
            // item background, label colours, arrow and divider colour.
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), container, null));

            ivDeviceSettings.setImageDrawable(ResourcesCompat.getDrawable(getResources(), headerRes, null));
            llDeviceSettings.setBackground(ResourcesCompat.getDrawable(getResources(), header, null));
            // The header text takes a single colour, while the row labels below take a colour
            // state list, so a label's colour can change with the view's state.
            tvDeviceSettings.setTextColor(ResourcesCompat.getColor(getResources(), headerText, null));

            llMeshIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), item, null));
            tvMeshIntercom.setTextColor(getResources().getColorStateList(itemText, null));
            ivMeshIntercomNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), arrow, null));
            tvMeshIntercomDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));
            // Only the mesh intercom row has its enabled state set here, from
            // supportMeshIntercom(). A disabled view does not deliver clicks, so that row's
            // listener is not reached while the feature is unsupported.
            llMeshIntercom.setEnabled(data.supportMeshIntercom());

            llBluetoothIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), item, null));
            tvBluetoothIntercom.setTextColor(getResources().getColorStateList(itemText, null));
            ivBluetoothIntercomNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), arrow, null));
            tvBluetoothIntercomDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            llPhone.setBackground(ResourcesCompat.getDrawable(getResources(), item, null));
            tvPhone.setTextColor(getResources().getColorStateList(itemText, null));
            ivPhoneNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), arrow, null));
            tvPhoneDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            llMusic.setBackground(ResourcesCompat.getDrawable(getResources(), item, null));
            tvMusic.setTextColor(getResources().getColorStateList(itemText, null));
            ivMusicNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), arrow, null));
            tvMusicDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            llFMRadio.setBackground(ResourcesCompat.getDrawable(getResources(), item, null));
            tvFMRadio.setTextColor(getResources().getColorStateList(itemText, null));
            ivFMRadioNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), arrow, null));
            tvFMRadioDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));

            llHeadsetLanguage.setBackground(ResourcesCompat.getDrawable(getResources(), item, null));
            tvHeadsetLanguage.setTextColor(getResources().getColorStateList(itemText, null));
            ivHeadsetLanguageNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), arrow, null));
            tvHeadsetLanguageDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), divider, null));
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_device_settings, container, false);

        llDeviceSettings = (LinearLayout) linearLayout.findViewById(R.id.ll_device_settings_device_settings);
        ivDeviceSettings = (ImageView) linearLayout.findViewById(R.id.iv_device_settings_device_settings);
        tvDeviceSettings = (TextView) linearLayout.findViewById(R.id.tv_device_settings_device_settings);

        llMeshIntercom = (LinearLayout) linearLayout.findViewById(R.id.ll_device_settings_mesh_intercom);
        // Every row listener follows this pattern: at click time it reads getActionEnabled() on
        // the shared data and ignores the tap when it is false, otherwise it asks the host
        // activity to switch to that row's mode constant.
        llMeshIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData util = Sena50xUtilData.getData();
                // The gate is checked on each tap, not when the listener is attached, so a later
                // change to the flag takes effect without rebuilding the view.
                if (util.getActionEnabled() == false) {
                    return;
                }
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DEVICE_SETTINGS_MESH_INTERCOM);
            }
        });
        // findViewById returns null for an id absent from the layout; a null field here would make
        // updateFragment stop at this row through its catch.
        tvMeshIntercom = (TextView) linearLayout.findViewById(R.id.tv_device_settings_mesh_intercom);
        ivMeshIntercomNext = (ImageView) linearLayout.findViewById(R.id.iv_device_settings_mesh_intercom_next);
        tvMeshIntercomDivider = (TextView) linearLayout.findViewById(R.id.tv_device_settings_mesh_intercom_divider);

        llBluetoothIntercom = (LinearLayout) linearLayout.findViewById(R.id.ll_device_settings_bluetooth_intercom);
        llBluetoothIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData util = Sena50xUtilData.getData();
                if (util.getActionEnabled() == false) {
                    return;
                }
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DEVICE_SETTINGS_BLUETOOTH_INTERCOM);
            }
        });
        tvBluetoothIntercom = (TextView) linearLayout.findViewById(R.id.tv_device_settings_bluetooth_intercom);
        ivBluetoothIntercomNext = (ImageView) linearLayout.findViewById(R.id.iv_device_settings_bluetooth_intercom_next);
        tvBluetoothIntercomDivider = (TextView) linearLayout.findViewById(R.id.tv_device_settings_bluetooth_intercom_divider);

        llPhone = (LinearLayout) linearLayout.findViewById(R.id.ll_device_settings_phone);
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData util = Sena50xUtilData.getData();
                if (util.getActionEnabled() == false) {
                    return;
                }
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DEVICE_SETTINGS_PHONE);
            }
        });
        tvPhone = (TextView) linearLayout.findViewById(R.id.tv_device_settings_phone);
        ivPhoneNext = (ImageView) linearLayout.findViewById(R.id.iv_device_settings_phone_next);
        tvPhoneDivider = (TextView) linearLayout.findViewById(R.id.tv_device_settings_phone_divider);

        llMusic = (LinearLayout) linearLayout.findViewById(R.id.ll_device_settings_music);
        llMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData util = Sena50xUtilData.getData();
                if (util.getActionEnabled() == false) {
                    return;
                }
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DEVICE_SETTINGS_MUSIC);
            }
        });
        tvMusic = (TextView) linearLayout.findViewById(R.id.tv_device_settings_music);
        ivMusicNext = (ImageView) linearLayout.findViewById(R.id.iv_device_settings_music_next);
        tvMusicDivider = (TextView) linearLayout.findViewById(R.id.tv_device_settings_music_divider);

        llFMRadio = (LinearLayout) linearLayout.findViewById(R.id.ll_device_settings_fmradio);
        llFMRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData util = Sena50xUtilData.getData();
                if (util.getActionEnabled() == false) {
                    return;
                }
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DEVICE_SETTINGS_FMRADIO);
            }
        });
        tvFMRadio = (TextView) linearLayout.findViewById(R.id.tv_device_settings_fmradio);
        ivFMRadioNext = (ImageView) linearLayout.findViewById(R.id.iv_device_settings_fmradio_next);
        tvFMRadioDivider = (TextView) linearLayout.findViewById(R.id.tv_device_settings_fmradio_divider);

        llHeadsetLanguage = (LinearLayout) linearLayout.findViewById(R.id.ll_device_settings_headset_language);
        llHeadsetLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData util = Sena50xUtilData.getData();
                if (util.getActionEnabled() == false) {
                    return;
                }
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_DEVICE_SETTINGS_HEADSET_LANGUAGE);
            }
        });
        tvHeadsetLanguage = (TextView) linearLayout.findViewById(R.id.tv_device_settings_headset_language);
        ivHeadsetLanguageNext = (ImageView) linearLayout.findViewById(R.id.iv_device_settings_headset_language_next);
        tvHeadsetLanguageDivider = (TextView) linearLayout.findViewById(R.id.tv_device_settings_headset_language_divider);

        // The returned root is the same object stored in linearLayout, which updateFragment later
        // restyles.
        return linearLayout;
    }

    @Override
    public void onResume() {
        // Styling runs on every resume, before super.onResume, so theme or device changes made
        // while the fragment was in the background are applied each time it returns; the views
        // already exist because onCreateView precedes onResume.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Because the static field keeps this instance alive after its view is destroyed, every
        // view reference is cleared so the old hierarchy is not held. The next onCreateView fills
        // them again from a fresh inflation.
        linearLayout = null;

        llDeviceSettings = null;
        ivDeviceSettings = null;
        tvDeviceSettings = null;

        llMeshIntercom = null;
        tvMeshIntercom = null;
        ivMeshIntercomNext = null;
        tvMeshIntercomDivider = null;

        llBluetoothIntercom = null;
        tvBluetoothIntercom = null;
        ivBluetoothIntercomNext = null;
        tvBluetoothIntercomDivider = null;

        llPhone = null;
        tvPhone = null;
        ivPhoneNext = null;
        tvPhoneDivider = null;

        llMusic = null;
        tvMusic = null;
        ivMusicNext = null;
        tvMusicDivider = null;

        llFMRadio = null;
        tvFMRadio = null;
        ivFMRadioNext = null;
        tvFMRadioDivider = null;

        llHeadsetLanguage = null;
        tvHeadsetLanguage = null;
        ivHeadsetLanguageNext = null;
        tvHeadsetLanguageDivider = null;
    }
}
