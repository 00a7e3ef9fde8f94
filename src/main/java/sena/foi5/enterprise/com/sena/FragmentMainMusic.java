/*
 * Shows the music screen: a two-page pager (remote control at index 0, settings at index 1), a
 * volume overlay, a "not connected" overlay and a bar of four mode buttons. One shared instance is
 * kept in a static field. onCreateView must run first, because it binds every view that
 * updateFragment and the listeners use. updateFragment applies the day or dark theme, picks the
 * visible overlay from the connection state and submode, and forwards the refresh to the visible
 * child page. onDestroyView removes the child pages and drops all view references, so the same
 * instance can build its views again later.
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

/**
 * Music Mode's MAIN Screen.
 */

public class FragmentMainMusic extends Fragment implements InterfaceForFragment {
    /**
     * Shared single instance. Both newInstance overloads create it only when it is null, and
     * nothing in this class sets it back to null, so every caller gets the same object.
     */
    private static FragmentMainMusic fragment = null;

    public static FragmentMainMusic getFragment() {
        return fragment;
    }

    public static FragmentMainMusic newInstance() {
        if (fragment == null)
            fragment = new FragmentMainMusic();
        return fragment;
    }

    /**
     * Records the page to open even when the instance already exists. onResume consumes the value:
     * newInstance(1) makes the next resume show the settings page and then resets the value to -1.
     */
    public static FragmentMainMusic newInstance(int pageIndexToGo) {
        FragmentMainMusic.pageIndexToGo = pageIndexToGo;

        if (fragment == null)
            fragment = new FragmentMainMusic();
        return fragment;
    }

    /*****
     * UI
     *****/

    LinearLayout linearLayout;

    public int getViewHeight() {
        // Returns -1 when there is no view, for example before onCreateView or after
        // onDestroyView, or when reading the height throws. It can also return 0 if the view
        // exists but has not been laid out yet.
        try { return linearLayout.getHeight(); } catch(Exception e) { return -1; }
    }

    LinearLayout llContent;
    ViewPager vpContent;
    ImageView ivPageOne;
    ImageView ivPageSettings;

    LinearLayout llVolume;
    VolumeSlider vsVolume;

    /**
     * Selects what the connected state shows: MUSIC_SUBMODE_MAIN shows the pager and
     * MUSIC_SUBMODE_VOLUME adds the volume overlay. onCreateView resets it to MAIN each time the
     * view is built.
     */
    public int submode;
    static final int MUSIC_SUBMODE_MAIN = 0;
    static final int MUSIC_SUBMODE_VOLUME = 1;

    LinearLayout llNotConnected;
    TextView tvNotConnectedTitle;
    TextView tvNotConnectedContent;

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

    /**
     * A value above -1 is a page index still waiting to be applied. It starts at 0 as a static
     * int, so the first resume selects page 0 even if newInstance(int) was never called.
     */
    private static int pageIndexToGo;

    /********
     * METHODS
     ********/

    public void moveToSubmode(int submode) {
        // Sets the mode and then redraws, so the overlay visibility changes right away.
        this.submode = submode;

        updateFragment();
    }

    @Override
    public void updateFragment() {
        // Any exception stops the rest of the refresh without a trace, for example a null view
        // before onCreateView or an activity that is not a MainActivity. Steps further down, such
        // as the button selection and the slider sync, are then skipped for that call.
        try {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.updateTitle();

            FragmentMusicRemoteControl.getFragment();

            int resourceLLBackground, resourcePageIndicator, resourcePageSettingsIndicator, resourceDivider, resourceSelectorBG, resourceIVStatusDashboard, resourceIVStatusIntercom, resourceIVStatusPhone, resourceIVStatusMusic, resourceSelectorTV;

            Sena50xUtilData data = Sena50xUtilData.getData();

            // Both branches assign all ten resource ids, so each one is set before use. The dark
            // branch uses the dm_ variants and a different button background selector.
            if (data.isDarkModeDay()) {
                resourceLLBackground = R.drawable.background_container_rounded;
                resourcePageIndicator = R.drawable.selector_page_indicator;
                resourcePageSettingsIndicator = R.drawable.selector_page_settigs_indicator;
                resourceDivider = R.color.divider;
                resourceSelectorBG = R.drawable.selector_background_dashboard_device_menu;
                resourceIVStatusDashboard = R.drawable.selector_status_dashboard_button;
                resourceIVStatusIntercom = R.drawable.selector_status_intercom_button;
                resourceIVStatusPhone = R.drawable.selector_status_phone_button;
                resourceIVStatusMusic = R.drawable.selector_status_music_button;
                resourceSelectorTV = R.color.selector_text_status;
            } else {
                resourceLLBackground = R.drawable.dm_background_container_rounded;
                resourcePageIndicator = R.drawable.dm_selector_page_indicator;
                resourcePageSettingsIndicator = R.drawable.dm_selector_page_settigs_indicator;
                resourceDivider = R.color.dm_divider;
                resourceSelectorBG = R.drawable.dm_selector_background_remote_control_status;
                resourceIVStatusDashboard = R.drawable.dm_selector_status_dashboard_button;
                resourceIVStatusIntercom = R.drawable.dm_selector_status_intercom_button;
                resourceIVStatusPhone = R.drawable.dm_selector_status_phone_button;
                resourceIVStatusMusic = R.drawable.dm_selector_status_music_button;
                resourceSelectorTV = R.color.dm_selector_text_status;
            }
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), resourceLLBackground, null));
            ivPageOne.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourcePageIndicator, null));
            ivPageSettings.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourcePageSettingsIndicator, null));
            tvStatusDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), resourceDivider, null));
            // The same background selector is applied to all four status buttons. Only the icon
            // drawables differ between them.
            llStatusDashboard.setBackground(ResourcesCompat.getDrawable(getResources(), resourceSelectorBG, null));
            ivStatusDashboard.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceIVStatusDashboard, null));
            tvStatusDashboard.setTextColor(getResources().getColorStateList(resourceSelectorTV, null));
            llStatusIntercom.setBackground(ResourcesCompat.getDrawable(getResources(), resourceSelectorBG, null));
            ivStatusIntercom.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceIVStatusIntercom, null));
            tvStatusIntercom.setTextColor(getResources().getColorStateList(resourceSelectorTV, null));
            llStatusPhone.setBackground(ResourcesCompat.getDrawable(getResources(), resourceSelectorBG, null));
            ivStatusPhone.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceIVStatusPhone, null));
            tvStatusPhone.setTextColor(getResources().getColorStateList(resourceSelectorTV, null));
            llStatusMusic.setBackground(ResourcesCompat.getDrawable(getResources(), resourceSelectorBG, null));
            ivStatusMusic.setImageDrawable(ResourcesCompat.getDrawable(getResources(), resourceIVStatusMusic, null));
            tvStatusMusic.setTextColor(getResources().getColorStateList(resourceSelectorTV, null));

            // An empty device string counts as not connected. The device name fills both format
            // strings, the volume overlay is hidden and the click-consuming overlay is shown. If
            // getDeviceIndex() is outside senaDevices, get() throws and the outer catch ends the
            // refresh here.
            if (data.bluetoothDevice.isEmpty()) {
                tvNotConnectedTitle.setText(String.format(getContext().getResources().getString(R.string.not_connected_title), data.senaDevices.get(data.getDeviceIndex()).deviceName));
                tvNotConnectedContent.setText(String.format(getContext().getResources().getString(R.string.not_connected_content), data.senaDevices.get(data.getDeviceIndex()).deviceName));

                llVolume.setVisibility(View.INVISIBLE);
                llNotConnected.setVisibility(View.VISIBLE);
            } else {
                // Both overlays are hidden first. The volume overlay is then shown again only in
                // MUSIC_SUBMODE_VOLUME, and in that case the page indicators and the child pages
                // are not refreshed.
                llNotConnected.setVisibility(View.INVISIBLE);
                llVolume.setVisibility(View.INVISIBLE);

                if(this.submode == MUSIC_SUBMODE_VOLUME) {
                    llVolume.setVisibility(View.VISIBLE);
                } else {
                    // Exactly one indicator is enabled at a time, matching the pager's current
                    // page: index 0 enables ivPageOne, any other index enables ivPageSettings.
                    if (vpContent.getCurrentItem() == 0) {
                        ivPageOne.setEnabled(true);
                        ivPageSettings.setEnabled(false);
                    } else {
                        ivPageOne.setEnabled(false);
                        ivPageSettings.setEnabled(true);
                    }

                    // Only the visible page's fragment is refreshed. The null checks skip a page
                    // whose fragment has not been created yet.
                    if(vpContent.getCurrentItem() == 0) {
                        if (FragmentMusicRemoteControl.getFragment() != null)
                            FragmentMusicRemoteControl.getFragment().updateFragment();
                    }
                    else {
                        if (FragmentMusicSettings.getFragment() != null)
                            FragmentMusicSettings.getFragment().updateFragment();
                    }
                }
            }

            // The music button stays selected and the other three are deselected. The phone button
            // is disabled while the phone contacts are being read.
            llStatusDashboard.setSelected(false);
            llStatusIntercom.setSelected(false);
            llStatusPhone.setSelected(false);
            llStatusPhone.setEnabled(!data.isReadingPhoneContacts());
            llStatusMusic.setSelected(true);

            // The slider range and position are copied from FragmentMusicSettings' static state on
            // every refresh, whatever the submode. This call after a drag ends moves the slider
            // back to the volume level the settings page holds.
            vsVolume.setMax(FragmentMusicSettings.getVolumeMax());
            vsVolume.setValue(FragmentMusicSettings.volumeCurrent);

            data.isThis50R();
        } catch (Exception e) { }
    }

    /***************
     * METHODS
     ***************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Sena50xUtilData data = Sena50xUtilData.getData();
        data.setFromIntro(false);

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_music, container, false);
        llContent = (LinearLayout) linearLayout.findViewById(R.id.ll_music_content);
        vpContent = (ViewPager) linearLayout.findViewById(R.id.vp_music_content);
        ivPageOne = (ImageView) linearLayout.findViewById(R.id.iv_music_content_page_one);
        ivPageSettings = (ImageView) linearLayout.findViewById(R.id.iv_music_content_page_settings);

        llVolume = (LinearLayout) linearLayout.findViewById(R.id.ll_music_volume);
        vsVolume = (VolumeSlider) linearLayout.findViewById(R.id.vs_music_volume);
        // During a drag, the start resets the count and clears volumeSeekBarSet. Each change
        // increments the count and passes the slider value to progressVolume. The end passes -1
        // and then redraws.
        vsVolume.setOnBoxedPointsChangeListener(new VolumeSlider.OnValuesChangeListener() {
            @Override public void onPointsChanged(VolumeSlider volumeSlider, int value) {
                FragmentMusicSettings.volumeSeekBarCount++;
                FragmentMusicSettings.progressVolume(vsVolume.getValue());
            }

            @Override public void onStartTrackingTouch(VolumeSlider volumeSlider) {
                FragmentMusicSettings.volumeSeekBarSet = false;
                FragmentMusicSettings.volumeSeekBarCount = 0;
            }

            @Override public void onStopTrackingTouch(VolumeSlider volumeSlider) {
                FragmentMusicSettings.progressVolume(-1);
                updateFragment();
            }
        });

        llNotConnected = (LinearLayout) linearLayout.findViewById(R.id.ll_music_not_connected);

        // Consume clicks so they don't reach the views underneath.
        llNotConnected.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        tvNotConnectedTitle = (TextView) linearLayout.findViewById(R.id.tv_music_not_connected_title);
        tvNotConnectedContent = (TextView) linearLayout.findViewById(R.id.tv_music_not_connected_content);

        tvStatusDivider = (TextView) linearLayout.findViewById(R.id.tv_music_status_divider);
        llStatusDashboard = (LinearLayout) linearLayout.findViewById(R.id.ll_music_status_dashboard);
        llStatusDashboard.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Each status button ignores taps while getActionEnabled() is false. Mode changes
                // go through the hosting activity, which must implement InterfaceForActivity or
                // the cast throws.
                if(!Sena50xUtilData.getData().getActionEnabled())
                    return;

                InterfaceForActivity i = (InterfaceForActivity) getActivity();
                i.switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
            }
        });
        ivStatusDashboard = (ImageView) linearLayout.findViewById(R.id.iv_music_status_dashboard);
        tvStatusDashboard = (TextView) linearLayout.findViewById(R.id.tv_music_status_dashboard);
        llStatusIntercom = (LinearLayout) linearLayout.findViewById(R.id.ll_music_status_intercom);
        llStatusIntercom.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Sena50xUtilData data = Sena50xUtilData.getData();
                if(!data.getActionEnabled())
                    return;

                // Without mesh intercom support, the stored last intercom mode is overwritten with
                // 3 before switching, so the switch uses that value rather than the remembered
                // one.
                if(!data.supportMeshIntercom())
                    data.modeLastIntercom = 3;

                InterfaceForActivity i = (InterfaceForActivity) getActivity();
                i.switchMode(data.modeLastIntercom);
            }
        });
        ivStatusIntercom = (ImageView) linearLayout.findViewById(R.id.iv_music_status_intercom);
        tvStatusIntercom = (TextView) linearLayout.findViewById(R.id.tv_music_status_intercom);
        llStatusPhone = (LinearLayout) linearLayout.findViewById(R.id.ll_music_status_phone);
        llStatusPhone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(!Sena50xUtilData.getData().getActionEnabled())
                    return;

                InterfaceForActivity i = (InterfaceForActivity) getActivity();
                i.switchMode(Sena50xUtilData.MODE_PHONE);
            }
        });
        ivStatusPhone = (ImageView) linearLayout.findViewById(R.id.iv_music_status_phone);
        tvStatusPhone = (TextView) linearLayout.findViewById(R.id.tv_music_status_phone);
        llStatusMusic = (LinearLayout) linearLayout.findViewById(R.id.ll_music_status_music);
        llStatusMusic.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // After the enabled check, a tap on the music button changes nothing.
                if(!Sena50xUtilData.getData().getActionEnabled())
                    return;
            }
        });
        ivStatusMusic = (ImageView) linearLayout.findViewById(R.id.iv_music_status_music);
        tvStatusMusic = (TextView) linearLayout.findViewById(R.id.tv_music_status_music);

        // The adapter creates the child pages, and page selection triggers a full updateFragment,
        // so the indicators and the child refresh follow every swipe.
        adapter = new MusicViewPagerAdapter(getChildFragmentManager());
        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override public void onPageSelected(int position) {
                updateFragment();
            }

            @Override public void onPageScrollStateChanged(int state) { }
        });
        vpContent.setPageTransformer(true, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.85f;
            private static final float MIN_ALPHA = 0.5f;

            @Override
            public void transformPage(View view, float position) {
                // Each page within one width of center is scaled to max(0.85, 1 - |position|) and
                // faded in step with its scale. Example: position 0.1 gives scale 0.9 and alpha
                // 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.667. Any |position| of 0.15 or more gives scale
                // 0.85 and alpha 0.5. Pages further out than one width get alpha 0.
                int pageWidth = view.getWidth(), pageHeight = view.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;

                    // The offset works against part of the shrink gap. For a 1000x600 page at
                    // scale 0.9, horzMargin is 50 and vertMargin is 30, so a page on the left
                    // shifts +35 and a page on the right shifts -35.
                    if (position < 0) view.setTranslationX(horzMargin - vertMargin / 2);
                    else view.setTranslationX(-horzMargin + vertMargin / 2);

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    view.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        });

        submode = MUSIC_SUBMODE_MAIN;

        return linearLayout;
    }

    @Override
    public void onResume() {
        try {
            // The pending page is applied once and then cleared. A later resume therefore keeps
            // whatever page the user last swiped to.
            if(pageIndexToGo > -1) {
                vpContent.setCurrentItem(pageIndexToGo);
                pageIndexToGo = -1;
            }

            updateFragment();

            // The visible child is refreshed a second time through the fields the adapter set. If
            // that field is still null, the exception is swallowed, and super.onResume still runs
            // because it sits outside the try.
            if(vpContent.getCurrentItem() == 0)
                remoteControl.updateFragment();
            else settings.updateFragment();
        }
        catch (Exception e) { }

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Positions match getItem: settings is at 1 and remoteControl is at 0. These fields are
        // not cleared afterwards, so they keep the old child objects until getItem runs again.
        if (settings != null)
            adapter.destroyItem(null, 1, settings);
        if (remoteControl != null)
            adapter.destroyItem(null, 0, remoteControl);

        // View references are dropped because this shared instance outlives its views.
        // updateFragment then fails inside its catch until onCreateView runs again.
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

    /**********
     * MUSIC VIEW PAGER ADAPTER CLASS
     **********/

    MusicViewPagerAdapter adapter;
    /**
     * Set by getItem and read by onResume and onDestroyView to reach the child pages directly.
     */
    FragmentMusicRemoteControl remoteControl;
    FragmentMusicSettings settings;

    /********************
     * PAGER ADAPTER CLASS
     ********************/

    private class MusicViewPagerAdapter extends FragmentPagerAdapter {
        public MusicViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override public int getCount() {
            // Two fixed pages: index 0 is the remote control and index 1 is the settings.
            return 2;
        }

        @Override public Fragment getItem(int position) {
            // The adapter calls this only when it needs a fragment for a position. Each call
            // records the returned fragment in the matching field.
            if (position == 0) {
                remoteControl = FragmentMusicRemoteControl.newInstance();
                return remoteControl;
            } else {
                settings = FragmentMusicSettings.newInstance();
                return settings;
            }
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class handles the item, the fragment is also removed through its own
            // manager. commitAllowingStateLoss lets this commit even after the state has been
            // saved. The check passes for positions 0 to 2, so both pages are always removed. This
            // needs the fragment to still be attached to a manager, otherwise the cast result has
            // no manager to call.
            super.destroyItem(container, position, object);

            if (position <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commitAllowingStateLoss();
            }
        }
    }
}
