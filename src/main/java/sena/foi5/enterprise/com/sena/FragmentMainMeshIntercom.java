/*
 * Shows the mesh intercom screen as one reused fragment: a two-page pager (remote control at page
 * 0, settings at page 1), a volume overlay, a "not connected" panel and a bottom row of mode
 * buttons. updateFragment is the central refresh: it reapplies day or dark resources, picks which
 * panel is visible from the shared Sena50xUtilData state and the current submode, then refreshes
 * the child page in view. onCreateView binds every view and listener; onResume jumps to a
 * requested page before refreshing; onDestroyView removes the child pages and drops all view
 * references while the static instance lives on.
 */
package sena.foi5.enterprise.com.sena;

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
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;
import sena.foi5.enterprise.com.sena.ui.VolumeSlider;

public class FragmentMainMeshIntercom extends Fragment implements InterfaceForFragment {

    /**
     * Single shared instance kept across view rebuilds; getFragment returns null until one of the
     * newInstance overloads has run.
     */
    private static FragmentMainMeshIntercom fragment;

    public static FragmentMainMeshIntercom getFragment() {
        return fragment;
    }

    /**
     * Both overloads hand back the same cached instance, so no arguments Bundle is used and state
     * carries over between uses.
     */
    public static FragmentMainMeshIntercom newInstance() {
        if (fragment == null)
            fragment = new FragmentMainMeshIntercom();
        return fragment;
    }

    /**
     * Page the pager should jump to on the next onResume; -1 means no jump. It starts at 0, so the
     * first onResume moves to page 0 and then clears it.
     */
    private static int pageIndexToGo;

    /**
     * Records the target page even when the instance already exists, so a later resume of the
     * existing fragment still honours it.
     */
    public static FragmentMainMeshIntercom newInstance(int pageIndex) {
        pageIndexToGo = pageIndex;

        if (fragment == null)
            fragment = new FragmentMainMeshIntercom();
        return fragment;
    }

    LinearLayout linearLayout;
    LinearLayout llContent;
    ViewPager vpContent;
    MeshIntercomViewPagerAdapter adapter;

    ImageView ivPageOne;
    ImageView ivPageSettings;

    LinearLayout llVolume;
    VolumeSlider vsVolume;

    LinearLayout llNotConnected;
    TextView tvNotConnectedTitle, tvNotConnectedContent;

    TextView tvStatusDivider;
    LinearLayout llStatusDashboard;
    ImageView ivStatusDashboard;
    TextView tvStatusDashboard;
    LinearLayout llStatusIntercom;
    ImageView ivStatusIntercom;
    TextView tvStatusIntercom;
    LinearLayout llStatusPhone;
    ImageView ivStatusPhone;
    TextView tvStatusPhone;
    LinearLayout llStatusMusic;
    ImageView ivStatusMusic;
    TextView tvStatusMusic;

    FragmentMeshIntercomSettings settings;

    /**
     * Any failure, such as linearLayout being null after onDestroyView, is reported as -1 instead
     * of throwing.
     */
    public int getViewHeight() {
    	try {
    		return linearLayout.getHeight();
    	} catch (Exception e) {
    		return -1;
    	}
    }
    
    /**
     * Submode values: MAIN shows the pager, VOLUME raises the volume overlay on top of it.
     */
    static final int MESH_INTERCOM_SUBMODE_MAIN = 0x00;
    static final int MESH_INTERCOM_SUBMODE_VOLUME = 0x01;

    public int submode;

    /**
     * Changing the submode alone does nothing visible; the refresh that follows applies the
     * matching panel visibility.
     */
    public void moveToSubmode(int submode)
    {
        this.submode = submode;

        updateFragment();
    }

    /**
     * The whole refresh sits in a try block whose catch is empty, so a failure at any step (a null
     * view after onDestroyView, an activity that is not MainActivity) silently skips every later
     * step.
     */
    @Override
    public void updateFragment() {
    	try {
            ((MainActivity) getActivity()).updateTitle();

            FragmentMeshIntercomRemoteControl.getFragment();
            Sena50xUtilData util = Sena50xUtilData.getData();

            // Day-theme resource ids are the defaults; the block below swaps each one for its dm_
            // counterpart when day mode is off, so both lists must stay in the same order and
            // length.
            int cardBackgroundDrawable = R.drawable.background_container_rounded;
            int pageIndicatorDrawable = R.drawable.selector_page_indicator;
            int settingsPageIndicatorDrawable = R.drawable.selector_page_settigs_indicator;
            int statusDividerColor = R.color.divider;
            int dashboardButtonDrawable = R.drawable.selector_background_dashboard_device_menu;
            int statusDashboardIconDrawable = R.drawable.selector_status_dashboard_button;
            int statusIntercomIconDrawable = R.drawable.selector_status_intercom_button;
            int statusPhoneIconDrawable = R.drawable.selector_status_phone_button;
            int statusMusicIconDrawable = R.drawable.selector_status_music_button;
            int statusTextColor = R.color.selector_text_status;

            if(!util.isDarkModeDay())
            {
                cardBackgroundDrawable = R.drawable.dm_background_container_rounded;
                pageIndicatorDrawable = R.drawable.dm_selector_page_indicator;
                settingsPageIndicatorDrawable = R.drawable.dm_selector_page_settigs_indicator;
                statusDividerColor = R.color.dm_divider;
                dashboardButtonDrawable = R.drawable.dm_selector_background_remote_control_status;
                statusDashboardIconDrawable = R.drawable.dm_selector_status_dashboard_button;
                statusIntercomIconDrawable = R.drawable.dm_selector_status_intercom_button;
                statusPhoneIconDrawable = R.drawable.dm_selector_status_phone_button;
                statusMusicIconDrawable = R.drawable.dm_selector_status_music_button;
                statusTextColor = R.color.dm_selector_text_status;
            }

            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), cardBackgroundDrawable, null));
            ivPageOne.setImageDrawable(ResourcesCompat.getDrawable(getResources(), pageIndicatorDrawable, null));
            ivPageSettings.setImageDrawable(ResourcesCompat.getDrawable(getResources(), settingsPageIndicatorDrawable, null));

            tvStatusDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), statusDividerColor, null));
            llStatusDashboard.setBackground(ResourcesCompat.getDrawable(getResources(), dashboardButtonDrawable, null));
            ivStatusDashboard.setImageDrawable(ResourcesCompat.getDrawable(getResources(), statusDashboardIconDrawable, null));
            // A colour state list rather than a single colour is used so the label follows the
            // selected and enabled states set further down.
            tvStatusDashboard.setTextColor(getResources().getColorStateList(statusTextColor, null));

            llStatusIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), dashboardButtonDrawable, null));
            ivStatusIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), statusIntercomIconDrawable, null));
            tvStatusIntercom.setTextColor(getResources().getColorStateList(statusTextColor, null));

            llStatusPhone.setBackground(ResourcesCompat.getDrawable(getResources(), dashboardButtonDrawable, null));
            ivStatusPhone.setImageDrawable(ResourcesCompat.getDrawable(getResources(), statusPhoneIconDrawable, null));
            tvStatusPhone.setTextColor(getResources().getColorStateList(statusTextColor, null));

            llStatusMusic.setBackground(ResourcesCompat.getDrawable(getResources(), dashboardButtonDrawable, null));
            ivStatusMusic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), statusMusicIconDrawable, null));
            tvStatusMusic.setTextColor(getResources().getColorStateList(statusTextColor, null));

            // With no Bluetooth device connected, the not-connected panel is shown and the device
            // name at the current device index is formatted into both its title and body strings.
            if (util.bluetoothDevice.isEmpty()) {
                tvNotConnectedTitle.setText(String.format(getContext().getResources().getString(R.string.not_connected_title), util.senaDevices.get(util.getDeviceIndex()).deviceName));
                tvNotConnectedContent.setText(String.format(getContext().getResources().getString(R.string.not_connected_content), util.senaDevices.get(util.getDeviceIndex()).deviceName));

                llVolume.setVisibility(View.INVISIBLE);
                llNotConnected.setVisibility(View.VISIBLE);
            } else {
                // Both overlays are hidden first, so the volume panel becomes visible only when
                // the submode asks for it.
                llNotConnected.setVisibility(View.INVISIBLE);
                llVolume.setVisibility(View.INVISIBLE);

                if (this.submode == MESH_INTERCOM_SUBMODE_VOLUME)
                    llVolume.setVisibility(View.VISIBLE);
                else {
                    // The page indicators mirror the pager: page 0 enables the first dot, any
                    // other page enables the settings dot.
                    if (vpContent.getCurrentItem() == 0) {
                        ivPageOne.setEnabled(true);
                        ivPageSettings.setEnabled(false);
                    } else {
                        ivPageOne.setEnabled(false);
                        ivPageSettings.setEnabled(true);
                    }

                    // Only the child page in view is refreshed, and only if its static instance
                    // exists yet.
                    if (vpContent.getCurrentItem() == 0) {
                        if (FragmentMeshIntercomRemoteControl.getFragment() != null)
                            FragmentMeshIntercomRemoteControl.getFragment().updateFragment();
                    } else {
                        if (FragmentMeshIntercomSettings.getFragment() != null)
                            FragmentMeshIntercomSettings.getFragment().updateFragment();
                    }
                }
            }

            // The intercom button is always the selected one on this screen; the phone button is
            // disabled while contacts are still being read.
            llStatusDashboard.setSelected(false);
            llStatusIntercom.setSelected(true);
            llStatusPhone.setSelected( false);
            llStatusPhone.setEnabled(!util.isReadingPhoneContacts());
            llStatusMusic.setSelected(false);

            // The slider range and position come from static values held by
            // FragmentMeshIntercomSettings, so this screen and the settings page share one volume
            // state.
            vsVolume.setMax(FragmentMeshIntercomSettings.getVolumeMax());
            vsVolume.setValue(FragmentMeshIntercomSettings.volumeCurrent);

            util.isThis50R();
    	}
    	catch (Exception e) {}
    }

    FragmentMeshIntercomRemoteControl remoteControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reaching this screen clears the shared from-intro flag.
        Sena50xUtilData.getData().setFromIntro(false);

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_mesh_intercom, container, false);

        llContent = linearLayout.findViewById(R.id.ll_mesh_intercom_content);
        vpContent = linearLayout.findViewById(R.id.vp_mesh_intercom_content);
        ivPageOne = linearLayout.findViewById(R.id.iv_mesh_intercom_content_page_one);
        ivPageSettings = linearLayout.findViewById(R.id.iv_mesh_intercom_content_page_settings);

        llVolume = linearLayout.findViewById(R.id.ll_mesh_intercom_volume);
        vsVolume = linearLayout.findViewById(R.id.vs_mesh_intercom_volume);

        llNotConnected = linearLayout.findViewById(R.id.ll_mesh_intercom_not_connected);
        tvNotConnectedTitle = linearLayout.findViewById(R.id.tv_mesh_intercom_not_connected_title);
        tvNotConnectedContent = linearLayout.findViewById(R.id.tv_mesh_intercom_not_connected_content);

        tvStatusDivider = linearLayout.findViewById(R.id.tv_mesh_intercom_status_divider);
        llStatusDashboard = linearLayout.findViewById(R.id.ll_mesh_intercom_status_dashboard);
        ivStatusDashboard = linearLayout.findViewById(R.id.iv_mesh_intercom_status_dashboard);
        tvStatusDashboard = linearLayout.findViewById(R.id.tv_mesh_intercom_status_dashboard);
        llStatusIntercom = linearLayout.findViewById(R.id.ll_mesh_intercom_status_intercom);
        ivStatusIntercom = linearLayout.findViewById(R.id.iv_mesh_intercom_status_intercom);
        tvStatusIntercom = linearLayout.findViewById(R.id.tv_mesh_intercom_status_intercom);
        llStatusPhone = linearLayout.findViewById(R.id.ll_mesh_intercom_status_phone);
        ivStatusPhone = linearLayout.findViewById(R.id.iv_mesh_intercom_status_phone);
        tvStatusPhone = linearLayout.findViewById(R.id.tv_mesh_intercom_status_phone);
        llStatusMusic = linearLayout.findViewById(R.id.ll_mesh_intercom_status_music);
        ivStatusMusic = linearLayout.findViewById(R.id.iv_mesh_intercom_status_music);
        tvStatusMusic = linearLayout.findViewById(R.id.tv_mesh_intercom_status_music);

        // An empty listener still makes the panel clickable, so taps on it are consumed here
        // instead of reaching views beneath it.
        llNotConnected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        // Tapping anywhere on the volume overlay returns to the main submode, which hides the
        // overlay on the refresh that follows.
        llVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToSubmode(MESH_INTERCOM_SUBMODE_MAIN);
            }
        });

        // One drag is tracked as: start resets the counter and the set flag, each point change
        // bumps the counter and sends the slider value, and release sends -1 and redraws the
        // screen.
        vsVolume.setOnBoxedPointsChangeListener(new VolumeSlider.OnValuesChangeListener() {
            @Override
            public void onPointsChanged(VolumeSlider volumeSlider, int i) {
                FragmentMeshIntercomSettings.volumeSeekBarCount++;
                FragmentMeshIntercomSettings.progressVolume(vsVolume.getValue());
            }

            @Override
            public void onStartTrackingTouch(VolumeSlider volumeSlider) {
                FragmentMeshIntercomSettings.volumeSeekBarSet = false;
                FragmentMeshIntercomSettings.volumeSeekBarCount = 0;
            }

            @Override
            public void onStopTrackingTouch(VolumeSlider volumeSlider) {
                FragmentMeshIntercomSettings.progressVolume(-1);

                updateFragment();
            }
        });

        llStatusDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every mode button first checks the shared action-enabled flag and ignores the
                // tap while it is off.
                if (!Sena50xUtilData.getData().getActionEnabled())
                    return;

                ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
            }
        });
        // The intercom button is the one marked selected in updateFragment; after the guard its
        // handler switches nothing.
        llStatusIntercom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled())
                    return;
            }
        });
        llStatusPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled())
                    return;

                ((InterfaceForActivity)getActivity()).switchMode(Sena50xUtilData.MODE_PHONE);
            }
        });
        llStatusMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sena50xUtilData util = Sena50xUtilData.getData();

                if (!util.getActionEnabled())
                    return;

                // Worked cases: fmRadioStatus 2 switches to FM radio whatever audioSourceMusic is;
                // fmRadioStatus 0 with audioSourceMusic 1 switches to music; fmRadioStatus 0 with
                // any other audioSourceMusic falls through to the last music mode used.
                boolean audioSource = util.audioSourceMusic == 1;
                boolean isRadio = util.fmRadioStatus == 0 ? false : true;
                // A connected radio takes precedence over the selected audio source
                if (isRadio)
                    audioSource = false;

                // After the radio override, audioSource and isRadio are never both true, so
                // exactly one of the three switches below runs.
                if (!audioSource && isRadio) {
                    ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_FMRADIO);
                    return;
                }

                if (audioSource && !isRadio) {
                    ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_MUSIC);
                    return;
                }
                ((InterfaceForActivity)getActivity()).switchMode(util.modeLastMusic);
            }
        });

        // The child fragment manager ties the two pages to this fragment rather than to the
        // activity.
        adapter = new MeshIntercomViewPagerAdapter(getChildFragmentManager());

        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change refreshes the whole screen, which moves the indicator dots and
                // updates the newly shown page.
                updateFragment();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Pages more than one width away are hidden; pages within one width shrink to at least 85%
        // and fade to at least 50% alpha as they move off centre.
        vpContent.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.85f;
            private static final float MIN_ALPHA = 0.5f;

            public void transformPage(View view, float position) {
                int pageWidth  = view.getWidth();
                int pageHeight = view.getHeight();

                // Position is the page offset in widths: 0 is centred, -1 fully off to the left, 1
                // fully off to the right.
                if (position < -1)
                    view.setAlpha(0);
                else if (position <= 1) {
                    // Change in size
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Example: a 1000 by 600 page at position 0.1 gets scale 0.9, vMargin 30 and
                    // hMargin 50, so it is shifted by -50 + 15 = -35 pixels.
                    float vMargin = pageHeight * (1 - scaleFactor) / 2;
                    float hMargin = pageWidth  * (1 - scaleFactor) / 2;

                    // Move swipe.
                    if (position < 0) view.setTranslationX(hMargin - vMargin / 2);
                    else              view.setTranslationX(-hMargin + vMargin / 2);

                    // Scale down
                    float scaleFactor2 = scaleFactor;
                    view.setScaleX(scaleFactor2);
                    view.setScaleY(scaleFactor2);

                    // Fade down
                    view.setAlpha(MIN_ALPHA + (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * ((float)1 - MIN_ALPHA)));
                } else
                    view.setAlpha(0);
            }
        });

        // Each fresh view starts in the main submode, even though the instance and its last
        // submode persist.
        submode = MESH_INTERCOM_SUBMODE_MAIN;

        return linearLayout;
    }

    @Override
    public void onResume() {
        // The jump has to happen before updateFragment so the indicators and child refresh reflect
        // the requested page; it is cleared to -1 so later resumes keep the user's page.
        try {
            if (pageIndexToGo > -1) {
                vpContent.setCurrentItem(pageIndexToGo);
                pageIndexToGo = -1;
            }

            updateFragment();

            // The child for the current page is refreshed a second time here; remoteControl and
            // settings are set only once the adapter has built those pages, and any exception is
            // swallowed.
            if (vpContent.getCurrentItem() == 0) {
                remoteControl.updateFragment();
            } else {
                settings.updateFragment();
            }
        } catch (Exception e) {
        }

        // The base onResume is called last, after the refresh has run.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both child pages are removed when the view goes, so a rebuilt pager creates fresh ones
        // through getItem.
        if (settings != null)
            adapter.destroyItem(null, 1, settings);
        if (remoteControl != null)
            adapter.destroyItem(null, 0, remoteControl);

        // View references are cleared because the static instance outlives its view; afterwards
        // getViewHeight returns -1 and updateFragment stops at its first view access.
        linearLayout = null;
        llContent = null;
        vpContent = null;

        ivPageOne = null;
        ivPageSettings = null;

        llVolume = null;
        vsVolume = null;

        llNotConnected = null;
        tvNotConnectedTitle = null;
        tvNotConnectedContent = null;

        tvStatusDivider = null;
        llStatusDashboard = null;
        ivStatusDashboard = null;
        tvStatusDashboard = null;
        llStatusIntercom = null;
        ivStatusIntercom = null;
        tvStatusIntercom = null;
        llStatusPhone = null;
        ivStatusPhone = null;
        tvStatusPhone = null;
        llStatusMusic = null;
        ivStatusMusic = null;
        tvStatusMusic = null;
    }

    /**
     * Builds the two pages and records each in the outer fragment's fields, which onResume and
     * onDestroyView rely on.
     */
    private class MeshIntercomViewPagerAdapter extends FragmentPagerAdapter {

        public MeshIntercomViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Position 0 is the remote control; any other position yields the settings page, both
            // taken from their own static newInstance.
            if (position == 0) {
                remoteControl = FragmentMeshIntercomRemoteControl.newInstance();
                fragment = remoteControl;
            } else {
                settings = FragmentMeshIntercomSettings.newInstance();
                fragment = settings;
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base adapter handles the item, the fragment is also removed outright
            // through its own manager, with state loss allowed so this can run after state has
            // been saved.
            super.destroyItem(container, position, object);

            // Both pager positions, 0 and 1, pass this check.
            if (position <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commitAllowingStateLoss();
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two branches in getItem and the two indicator dots.
            return 2;
        }
    }
}
