/*
 * Lists the wifi accessories found by a scan so the user can choose one, with rescan and close
 * buttons. updateFragment repaints the title, buttons and divider for the current theme and binds
 * the list to Sena50xUtilData.waWifiModes. rearrangeFragment sizes the title divider from the
 * parent's height whenever the layout height changes. Both buttons are ignored while actions are
 * disabled; rescan goes through the parent's moveToApModeFirst and close calls switchMode on the
 * activity.
 */
package sena.foi5.enterprise.com.sena;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.adapter.ArrayAdapterWAScannedWAs;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAApModeSelectWa extends Fragment implements InterfaceForFragment {
    /**
     * Single shared instance reused by newInstance, which only rebinds parent after the first
     * call.
     */
    private static FragmentWAApModeSelectWa fragment = null;
    public FragmentMainWifiAccessory parent;
    LinearLayout linearLayout;
    TextView tvTitle;
    TextView tvClose;
    TextView tvRescan;
    LinearLayout llTitleDivider;
    TextView tvTitleDivider;
    ListView lvScannedWAs;
    int viewWidth;
    int viewHeight;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static FragmentWAApModeSelectWa getFragment() {
        return fragment;
    }

    public static FragmentWAApModeSelectWa newInstance(FragmentMainWifiAccessory parent) {

        if (fragment == null) {
            fragment = new FragmentWAApModeSelectWa();
        }

        fragment.parent = parent;

        return fragment;
    }

    /**
     * Returns early for a zero height or one equal to viewHeight. Otherwise it records the
     * size and scales from the parent's height against a 1022 reference: a parent
     * height of 1533 gives a 3-pixel divider, since 1533 * 2 / 1022 is 3. Only the divider height
     * is applied.
     */
    public void rearrangeFragment(int width, int height) {
        if (height <= 0) {
            return;
        }

        try {
            if (height == viewHeight) {
                return;
            }

            viewWidth = width;
            viewHeight = height;

            if (height <= 0) {
                return;
            }

            Sena50xUtilData data = Sena50xUtilData.getData();

            int defaultHeight = 1022;

            int parentHeight = parent.getViewHeight();

            int titleHeight = ((parentHeight * 60) / defaultHeight);
            int dividerHeight = ((parentHeight * 2) / defaultHeight);
            int rowHeight = ((parentHeight * 88) / defaultHeight);
            int titleTextSize = ((titleHeight * 14) / 10);
            int rowTextSize = ((rowHeight * 11) / 10);

            ViewGroup.LayoutParams params = llTitleDivider.getLayoutParams();
            params.height = dividerHeight;

            llTitleDivider.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void updateFragment() {
        try {
            // A missing view throws after the parent is repainted, and the exception is swallowed,
            // leaving the rest of the repaint undone.
            parent.updateFragment();

            int ctTitle;
            int ctTextButton;
            int bgButton;
            int ctButton;
            int bgTitleDivider;

            // The rescan button swaps both its rounded background drawable and its text colour
            // state list between the plain and dm_ resources.
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                ctTitle = R.color.text_sena;
                ctTextButton = R.color.selector_text_transparent_button;
                bgButton = R.drawable.selector_red_button_rounded;
                ctButton = R.color.selector_text_red_button;
                bgTitleDivider = R.color.divider_settings;
            } else {
                ctTitle = R.color.dm_text_sena;
                ctTextButton = R.color.dm_selector_text_transparent_button;
                bgButton = R.drawable.dm_selector_red_button_rounded;
                ctButton = R.color.dm_selector_text_red_button;
                bgTitleDivider = R.color.dm_divider_settings;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), ctTitle, null));
            tvClose.setTextColor(getResources().getColorStateList(ctTextButton, null));
            tvRescan.setBackground(ResourcesCompat.getDrawable(getResources(), bgButton, null));
            tvRescan.setTextColor(getResources().getColorStateList(ctButton, null));
            tvTitleDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), bgTitleDivider, null));

            ArrayAdapterWAScannedWAs adapterScannedWAs = (ArrayAdapterWAScannedWAs) lvScannedWAs.getAdapter();
            Context context = getActivity();

            // Built once over the shared waWifiModes list. Later calls reuse the adapter and only
            // notify it, so the rows reflect that list.
            if (adapterScannedWAs == null) {
                adapterScannedWAs = new ArrayAdapterWAScannedWAs(context, R.layout.row_wa_scanned_was, Sena50xUtilData.getData().waWifiModes);
                lvScannedWAs.setAdapter(adapterScannedWAs);
            }

            adapterScannedWAs.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared so the first layout of a fresh view is not mistaken for an unchanged height.
        viewWidth = 0;
        viewHeight = 0;

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_apmode_select_wa, container, false);

        tvTitle = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_select_wa_title);
        tvClose = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_select_wa_close_wa);
        tvRescan = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_select_wa_rescan);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        });

        tvRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                // The rescan is delegated to the parent through moveToApModeFirst(true); this
                // fragment does not clear or refill waWifiModes itself.
                parent.moveToApModeFirst(true);
            }
        });

        llTitleDivider = (LinearLayout) linearLayout.findViewById(R.id.ll_wa_apmode_select_wa_title_divider);
        tvTitleDivider = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_select_wa_title_divider);
        lvScannedWAs = (ListView) linearLayout.findViewById(R.id.lv_wa_apmode_select_wa);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // Each layout pass forwards the current size, and rearrangeFragment ignores it unless the
        // height changed.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = 0;
                int width = 0;

                try {
                    width = linearLayout.getWidth();
                    height = linearLayout.getHeight();
                } catch (Exception e) {
                }

                rearrangeFragment(width, height);
            }
        });

        // The direct call sees a height of 0 before the first layout and returns, so sizing waits
        // for the listener; updateFragment then binds the list.
        rearrangeFragment(linearLayout.getWidth(), linearLayout.getHeight());
        updateFragment();

        super.onResume();
    }

    @Override
    public void onPause() {
        linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // View references are dropped because the static instance outlives the view.
        super.onDestroyView();

        linearLayout = null;
        tvTitle = null;
        tvClose = null;
        tvRescan = null;
        llTitleDivider = null;
        tvTitleDivider = null;
        lvScannedWAs = null;
    }
}
