/*
 * Hosts a two-page ViewPager for the accessory's Wi-Fi mode, with page 0 as the dashboard and page
 * 1 as the settings. Two indicator images mark the selected page, and the backgrounds switch with
 * the day/dark setting. Like the sibling screens, it is a reused static instance whose parent is
 * rebound by newInstance. The adapter creates the page fragments and stores them in dashboard and
 * settings. Selecting a page or resuming calls updateFragment, which refreshes the parent,
 * restyles the screen, records the current page in resumeIndex and forwards the update to the
 * visible page's static instance.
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

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * 
 * Wi-Fi mode dashboard of the accessory, paging between the dashboard and the settings.
 *
 */
public class FragmentWAWifiModeDashboard extends Fragment implements InterfaceForFragment {

    private static FragmentWAWifiModeDashboard fragment = null;

    /**
     * Page to open once on the next resume. Only 0 or 1 is applied, and onResume then sets it to
     * -1. As a static int it starts at 0.
     */
    public static int firstCallIndex;
    /**
     * The last page seen by updateFragment. onResume uses it when firstCallIndex is outside 0..1.
     */
    public static int resumeIndex;
	
    public FragmentMainWifiAccessory parent;
	/**
	 * Assigned by the adapter's getItem and called directly by onResume.
	 */
	FragmentWAWifiModeDashboardDashboard dashboard;
	FragmentWAWifiModeDashboardSettings settings;
	
	LinearLayout linearLayout;
	ViewPager vpDashboard;
	WAWifiModeDashboardViewPagerAdapter adapter;	
	
	ImageView ivPageOne;
	ImageView ivPageSettings;
		
	public FragmentWAWifiModeDashboard() {
	}

    public static FragmentWAWifiModeDashboard getFragment() {
        return fragment;
    }

    public static FragmentWAWifiModeDashboard newInstance(FragmentMainWifiAccessory parent) {
        if (fragment == null) {
            fragment = new FragmentWAWifiModeDashboard();
        }
        fragment.parent = parent;
        return fragment;
    }
	
	/**
	 * Removes both page fragments, found through their static getFragment accessors, from the
	 * child fragment manager so a rebuilt pager creates fresh pages. commitAllowingStateLoss lets
	 * the removal go through even after state has been saved.
	 */
	public void removeSubFragment() {
        vpDashboard.getCurrentItem();

        FragmentWAWifiModeDashboardDashboard dashboardFragment = FragmentWAWifiModeDashboardDashboard.getFragment();
        if (dashboardFragment != null) {
            getChildFragmentManager().beginTransaction().remove(dashboardFragment).commitAllowingStateLoss();
        }

        FragmentWAWifiModeDashboardSettings settingsFragment = FragmentWAWifiModeDashboardSettings.getFragment();
        if (settingsFragment != null) {
            getChildFragmentManager().beginTransaction().remove(settingsFragment).commitAllowingStateLoss();
        }
	}

	@Override
	public void updateFragment() {

        try {
            parent.updateFragment();

            int mode_toggle = R.drawable.toggle_product_rounded;
            int page_indicator = R.drawable.selector_page_indicator;
            int page_settings_indicator = R.drawable.selector_page_settigs_indicator;
            // Dark mode swaps all three drawables for their dm_ variants together.
            if (!Sena50xUtilData.getData().isDarkModeDay()) {
                mode_toggle = R.drawable.dm_toggle_product_rounded;
                page_indicator = R.drawable.dm_selector_page_indicator;
                page_settings_indicator = R.drawable.dm_selector_page_settigs_indicator;
            }

            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), mode_toggle, null));
            ivPageOne.setImageDrawable(ResourcesCompat.getDrawable(getResources(), page_indicator, null));
            ivPageSettings.setImageDrawable(ResourcesCompat.getDrawable(getResources(), page_settings_indicator, null));

            // Example: swiping to settings fires onPageSelected with item 1. resumeIndex becomes
            // 1, only the settings indicator is enabled, and only the settings page is updated.
            resumeIndex = vpDashboard.getCurrentItem();
            if (resumeIndex == 0) {
                ivPageOne.setEnabled(true);
                ivPageSettings.setEnabled(false);

                if (FragmentWAWifiModeDashboardDashboard.getFragment() != null) {
                    FragmentWAWifiModeDashboardDashboard.getFragment().updateFragment();
                }
            } else {
                ivPageOne.setEnabled(false);
                ivPageSettings.setEnabled(true);

                if (FragmentWAWifiModeDashboardSettings.getFragment() != null) {
                    FragmentWAWifiModeDashboardSettings.getFragment().updateFragment();
                }

            }
        } catch (Exception e ) {

        }

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_wifimode_dashboard, container, false);
		
		vpDashboard = (ViewPager) linearLayout.findViewById(R.id.vp_wa_wifimode_dashboard);

		ivPageOne = (ImageView) linearLayout.findViewById(R.id.iv_wa_wifimode_dashboard_page_one);
		ivPageSettings = (ImageView) linearLayout.findViewById(R.id.iv_wa_wifimode_dashboard_page_settings);

		adapter = new WAWifiModeDashboardViewPagerAdapter(getChildFragmentManager());
		vpDashboard.setAdapter(adapter);
		vpDashboard.addOnPageChangeListener(
				new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

					@Override
					public void onPageSelected(int position) {
						updateFragment();
					}

					@Override
					public void onPageScrollStateChanged(int state) { }
				}
		);		
		return linearLayout;
	}

	@Override
	public void onResume() {
        try {
            // Example: with firstCallIndex = 1, settings opens once and the index resets to -1, so
            // later resumes fall through to resumeIndex.
            if (firstCallIndex > -1 && firstCallIndex < 2) {
                vpDashboard.setCurrentItem(firstCallIndex);
                firstCallIndex = -1;
            } else if (resumeIndex > -1 && resumeIndex < 2) {
                vpDashboard.setCurrentItem(resumeIndex);
            }
            updateFragment();

            // This second update goes to the page object held by the adapter. If that field is
            // still null, the exception is caught, and super.onResume still runs because it sits
            // outside the try.
            if (vpDashboard.getCurrentItem() == 0) {
                dashboard.updateFragment();
            } else {
                settings.updateFragment();
            }

        } catch (Exception e) {}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs after super.onDestroyView and before the view fields are cleared, while vpDashboard
		// is still set.
		removeSubFragment();
		
		linearLayout = null;
		vpDashboard = null;
		ivPageOne = null;
		ivPageSettings = null;		
	}	
	
	/**
	 * The {@link FragmentPagerAdapter} that supplies the dashboard and settings pages.
	 * 
	 */
	private class WAWifiModeDashboardViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * FragmentPagerAdapter asks getItem for a page only when the fragment manager holds no
		 * fragment for that position.
		 */
		public WAWifiModeDashboardViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 yields the settings page.
			Fragment fragment = null;
			if (position == 0) {
				dashboard = FragmentWAWifiModeDashboardDashboard.newInstance();
				fragment = dashboard;
			} else {
				settings = FragmentWAWifiModeDashboardSettings.newInstance();
				fragment = settings;
			}
			return fragment;
		}

		@Override 
		public void destroyItem(ViewGroup container, int position, Object object) { 
			super.destroyItem(container, position, object); 
			int count = getCount();
			if(position <= count) {
				FragmentTransaction trans = ((Fragment) object).getFragmentManager().beginTransaction(); 
				trans.remove((Fragment) object); 
				trans.commitAllowingStateLoss(); 
			} 
		} 

		@Override
		public int getCount() {
			// Fixed at two pages, which matches the 0..1 bounds that onResume checks.
			return 2;
		}
	}
}
