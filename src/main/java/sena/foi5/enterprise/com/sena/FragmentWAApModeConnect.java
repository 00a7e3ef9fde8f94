/*
 * Runs a three-page swipe guide made of the Begin, ChangeAp and Connect fragments. Each page is a
 * static single instance that is reused when views are rebuilt. The pager's page-change listener
 * and onResume both lead into updateFragment, which refreshes the parent, applies day or dark
 * colours, enables the current page's indicator and refreshes only that page. The current page is
 * saved in the static resumeIndex so a later onResume can restore it. firstCallIndex, when it
 * holds 0 to 2, overrides resumeIndex once. onDestroyView removes the child pages and drops every
 * view reference.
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

public class FragmentWAApModeConnect extends Fragment implements InterfaceForFragment {
    /**
     * One shared instance for the whole process; newInstance and getFragment both return it, so
     * its fields outlive any single view.
     */
    private static FragmentWAApModeConnect fragment = null;

    WAApModeConnectViewPagerAdapter adapter;
    /**
     * These three are filled by the adapter's getItem for pages 0, 1 and 2, and onResume reads
     * them. A page the pager has not yet requested leaves its field null.
     */
    FragmentWAApModeConnectBegin begin;
    FragmentWAApModeConnectChangeAp changeAp;
    FragmentWAApModeConnectConnect connect;

    LinearLayout linearLayout;
    TextView tvTitle;
    ViewPager vpContent;
    TextView tvClose;
    ImageView ivPage1;
    ImageView ivPage2;
    ImageView ivPage3;

    /**
     * Reassigned on every newInstance call, so the most recent caller's parent is the one
     * updateFragment refreshes first.
     */
    public FragmentMainWifiAccessory parent;

    public static FragmentWAApModeConnect getFragment() {
        return fragment;
    }

    /**
     * Builds the instance only on the first call; later calls return the same object with parent
     * replaced.
     */
    public static FragmentWAApModeConnect newInstance(FragmentMainWifiAccessory parent) {
        if (fragment == null) {
            fragment = new FragmentWAApModeConnect();
        }

        fragment.parent = parent;

        return fragment;
    }

    /**
     * Page shown at the last updateFragment; onResume restores it when it lies between 0 and 2.
     */
    public static int resumeIndex;
    /**
     * One-shot start page. onResume honours it when it is between 0 and 2, then sets it to -1 so
     * later resumes fall back to resumeIndex. As a static int it starts at 0, so the first resume
     * opens page 0.
     */
    public static int firstCallIndex;

    /**
     * Takes each existing page singleton out of the child manager. commitAllowingStateLoss lets
     * this run from onDestroyView after state may already have been saved. The static instances
     * are kept, so the adapter can hand them out again.
     */
    public void removeSubFragment() {
        vpContent.getCurrentItem();

        FragmentWAApModeConnectBegin beginFragment = FragmentWAApModeConnectBegin.getFragment();
        if (beginFragment != null) {
            getChildFragmentManager().beginTransaction().remove(beginFragment).commitAllowingStateLoss();
        }

        FragmentWAApModeConnectChangeAp changeFragment = FragmentWAApModeConnectChangeAp.getFragment();
        if (changeFragment != null) {
            getChildFragmentManager().beginTransaction().remove(changeFragment).commitAllowingStateLoss();
        }

        FragmentWAApModeConnectConnect connectFragment = FragmentWAApModeConnectConnect.getFragment();
        if (connectFragment != null) {
            getChildFragmentManager().beginTransaction().remove(connectFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void updateFragment() {
        final int drawable_page_indicator;
        final int text_sena;
        final int selector_text_transparent_button;

        // A null parent, or views already cleared by onDestroyView, throws here; the empty catch
        // ends the refresh silently and skips every later step.
        try {
            parent.updateFragment();

            // isDarkModeDay true picks the normal resources and false the dm_ variants. The three
            // ids are chosen together, so the title, close text and indicators always come from
            // the same set.
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                drawable_page_indicator = R.drawable.selector_page_indicator;
                text_sena = R.color.text_sena;
                selector_text_transparent_button = R.color.selector_text_transparent_button;
            } else {
                drawable_page_indicator = R.drawable.dm_selector_page_indicator;
                text_sena = R.color.dm_text_sena;
                selector_text_transparent_button = R.color.dm_selector_text_transparent_button;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), text_sena, null));
            tvClose.setTextColor(getResources().getColorStateList(selector_text_transparent_button, null));

            // All three indicators get the same selector drawable; only the enabled flags set
            // below tell them apart.
            ivPage1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawable_page_indicator, null));
            ivPage2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawable_page_indicator, null));
            ivPage3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawable_page_indicator, null));

            // Saving the index here keeps resumeIndex current on every swipe, because
            // onPageSelected calls this method. Indices 0 and 1 have their own branches; any other
            // value, which with three pages is 2, goes to the third.
            resumeIndex = vpContent.getCurrentItem();
            if (resumeIndex == 0) {
                ivPage1.setEnabled(true);
                ivPage2.setEnabled(false);
                ivPage3.setEnabled(false);

                // Only the page now on screen is refreshed, and the null check covers a page whose
                // instance was never created.
                if (FragmentWAApModeConnectBegin.getFragment() != null) {
                    FragmentWAApModeConnectBegin.getFragment().updateFragment();
                }
            } else if (resumeIndex == 1) {
                ivPage1.setEnabled(false);
                ivPage2.setEnabled(true);
                ivPage3.setEnabled(false);

                if (FragmentWAApModeConnectChangeAp.getFragment() != null) {
                    FragmentWAApModeConnectChangeAp.getFragment().updateFragment();
                }
            } else {
                ivPage1.setEnabled(false);
                ivPage2.setEnabled(false);
                ivPage3.setEnabled(true);

                if (FragmentWAApModeConnectConnect.getFragment() != null) {
                    FragmentWAApModeConnectConnect.getFragment().updateFragment();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_apmode_connect, container, false);

        tvTitle = linearLayout.findViewById(R.id.tv_wa_apmode_connect_title);
        vpContent = linearLayout.findViewById(R.id.vp_wa_apmode_connect_content);
        tvClose = linearLayout.findViewById(R.id.tv_wa_apmode_connect_close_wa);
        ivPage1 = linearLayout.findViewById(R.id.iv_wa_apmode_connect_page_1);
        ivPage2 = linearLayout.findViewById(R.id.iv_wa_apmode_connect_page_2);
        ivPage3 = linearLayout.findViewById(R.id.iv_wa_apmode_connect_page_3);

        // Close switches the activity to MODE_SETTINGS_OPTIONS, but only while Sena50xUtilData
        // reports actions enabled; otherwise the tap does nothing.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        });

        // The child fragment manager makes the pages belong to this fragment, the same manager
        // removeSubFragment takes them out of.
        adapter = new WAApModeConnectViewPagerAdapter(getChildFragmentManager());

        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Re-theming on each selection keeps the indicators, the shown page's colours and
                // resumeIndex in step with the swipe.
                updateFragment();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Zoom-out effect while paging
        vpContent.setPageTransformer(true, new ViewPager.PageTransformer() {
            // Scale is max(MIN_SCALE, 1 - |position|). Position 0.1 gives 0.9, and any |position|
            // from 0.15 to 1 stays at 0.85. Alpha maps scale 0.85 to 1 onto 0.5 to 1, so scale 0.9
            // gives 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67.
            private static final float MIN_SCALE = 0.85f;
            private static final float MIN_ALPHA = 0.5f;

            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                // Pages more than one width to either side are off screen and made fully
                // transparent.
                if (position < -1) {
                    page.setAlpha(0);
                } else if (position <= 1) {
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Example: a 1000 × 1600 page at scale 0.85 gives horzMargin 75 and vertMargin
                    // 120. A page left of centre then shifts 75 - 60 = 15 px right, and one right
                    // of centre 15 px left.
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else {
                    page.setAlpha(0);
                }
            }
        });

        return linearLayout;
    }

    @Override
    public void onResume() {
        try {
            int index;

            // The range checks keep setCurrentItem within the three pages. Resetting
            // firstCallIndex means only one resume uses it.
            if ((firstCallIndex > -1) && (firstCallIndex < 3)) {
                vpContent.setCurrentItem(firstCallIndex);
                firstCallIndex = -1;
            } else if ((resumeIndex > -1) && (resumeIndex < 3)) {
                vpContent.setCurrentItem(resumeIndex);
            }

            // updateFragment already refreshes the shown page; the branch below repeats that
            // through the adapter fields. A field still null throws, and the catch swallows it.
            updateFragment();

            index = vpContent.getCurrentItem();
            if (index == 0) {
                begin.updateFragment();
            } else if (index == 1) {
                changeAp.updateFragment();
            } else {
                connect.updateFragment();
            }
        } catch (Exception e) {
        }

        // super.onResume sits outside the try, so it runs even when the refresh fails.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Child pages are removed before the view fields are cleared. Nulling the fields stops the
        // long-lived static instance from holding the old views.
        super.onDestroyView();

        removeSubFragment();

        linearLayout = null;
        tvTitle = null;
        vpContent = null;
        tvClose = null;
        ivPage1 = null;
        ivPage2 = null;
        ivPage3 = null;
    }

    /**
     * Fixed three-page adapter. getItem reuses each page's static instance and records it in the
     * outer fields.
     */
    private class WAApModeConnectViewPagerAdapter extends FragmentPagerAdapter {
        public WAApModeConnectViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                begin = FragmentWAApModeConnectBegin.newInstance();
                return begin;
            }

            if (index == 1) {
                changeAp = FragmentWAApModeConnectChangeAp.newInstance();
                return changeAp;
            }

            connect = FragmentWAApModeConnectConnect.newInstance();
            return connect;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            super.destroyItem(container, index, object);

            // Page indices run from 0 to 2, so this test passes for every page. Each destroyed
            // page is therefore removed from its manager, not only detached, and the pager calls
            // getItem again when it comes back.
            if (index <= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commitAllowingStateLoss();
            }
        }
    }
}
