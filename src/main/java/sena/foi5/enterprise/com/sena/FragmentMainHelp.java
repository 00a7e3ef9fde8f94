/*
 * Shows a help menu whose four rows (support, forum, quick start guide, user guide) each ask the
 * host activity to switch to a matching mode, and restyles the whole menu for the current theme.
 * onCreateView inflates the layout, stores every row, label, arrow icon and divider in fields, and
 * attaches the click handlers. onResume calls updateFragment, which picks one set of drawable and
 * color ids from the theme flag in Sena50xUtilData and applies them to those stored views.
 * onDestroyView clears the fields again. One shared instance lives in a static field, handed out
 * by newInstance and getFragment.
 */
package sena.foi5.enterprise.com.sena;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentMainHelp extends Fragment
        implements InterfaceForFragment {
    /**
     * Shared instance: newInstance creates it on first use, and getFragment returns whatever is
     * stored, so it is null until newInstance has run.
     */
    private static FragmentMainHelp fragment = null;
    LinearLayout linearLayout;
    LinearLayout llHelp;
    TextView tvHelp;
    LinearLayout llSupport;
    TextView tvSupport;
    ImageView ivSupportNext;
    TextView tvSupportDivider;
    LinearLayout llForum;
    TextView tvForum;
    ImageView ivForumNext;
    TextView tvForumDivider;
    LinearLayout llQuickStartGuide;
    TextView tvQuickStartGuide;
    ImageView ivQuickStartGuideNext;
    TextView tvQuickStartGuideDivider;
    LinearLayout llUserGuide;
    TextView tvUserGuide;
    ImageView ivUserGuideNext;
    TextView tvUserGuideDivider;


    public static FragmentMainHelp getFragment() {
        return fragment;
    }


    public static FragmentMainHelp newInstance() {
        // Only the first call constructs; every later call returns the same object, so the view
        // fields are reused across view lifecycles.
        if (fragment == null) {
            fragment = new FragmentMainHelp();
        }
        return fragment;
    }


    // permission
    public boolean checkReadWriteExternalStoratePermission() {
        // Only READ_EXTERNAL_STORAGE is checked. The method returns true when it is already
        // granted; otherwise it starts a request with code 1005 and returns false at once, because
        // the user's answer arrives later through the activity's permission result callback.
        List<String> requestPermissionList = new ArrayList<>();
        boolean allowed = true;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            allowed = false;
            requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Returning here when granted avoids showing a permission dialog.
        if (allowed) {
            return allowed;
        }

        // request
        while (requestPermissionList.size() > 0) {
            // Permissions are requested one per call, taking the list head each time; with the
            // single entry added above, the loop runs exactly once.
            String[] requestPermission = new String[] {(String) requestPermissionList.get(0)};
            requestPermissionList.remove(0);
            // 1005 is the request code the result callback receives to match this request. The
            // false returned below means "not granted yet", not "denied".
            ActivityCompat.requestPermissions(getActivity(), requestPermission, 1005);
        }

        return allowed;
    }


    @Override
    public void updateFragment() {
        // Any exception skips the rest of the styling silently. This includes a null view when the
        // method runs outside the onCreateView to onDestroyView window, or a host that is not
        // MainActivity.
        try {
            ((MainActivity) getActivity()).updateTitle();

            // These seven ids are always chosen together, so every view gets resources from the
            // same theme set.
            int backgroundContainerRoundedId;
            int backgroundListHeaderRoundedId;
            int listHeaderTextColorId;
            int listItemBackgroundId;
            int listItemTextColorId;
            int nextButtonId;
            int dividerBackgroundColorId;

            // When isDarkModeDay() returns true the plain resources are used; when it returns
            // false the dm_ variants are used.
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                backgroundContainerRoundedId = R.drawable.background_container_rounded;
                backgroundListHeaderRoundedId = R.drawable.background_list_header_rounded;
                listHeaderTextColorId = R.color.text_list_header;
                listItemBackgroundId = R.drawable.selector_background_dashboard_device_menu;
                listItemTextColorId = R.color.selector_text_list_item;
                nextButtonId = R.drawable.selector_next_button;
                dividerBackgroundColorId = R.color.divider_settings;
            } else {
                backgroundContainerRoundedId = R.drawable.dm_background_container_rounded;
                backgroundListHeaderRoundedId = R.drawable.dm_background_list_header_rounded;
                listHeaderTextColorId = R.color.dm_text_list_header;
                listItemBackgroundId = R.drawable.dm_selector_background_dashboard_device_menu;
                listItemTextColorId = R.color.dm_selector_text_list_item;
                nextButtonId = R.drawable.dm_selector_next_button;
                dividerBackgroundColorId = R.color.dm_divider_settings;
            }

            // The container and the header get rounded backgrounds. The header text uses a single
            // color, not a state list.
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundContainerRoundedId, null));
            llHelp.setBackground(ResourcesCompat.getDrawable(getResources(), backgroundListHeaderRoundedId, null));
            tvHelp.setTextColor(ResourcesCompat.getColor(getResources(), listHeaderTextColorId, null));

            // Row labels use a color state list rather than one color, so the text color can
            // follow the row's pressed or selected state alongside the selector background.
            llSupport.setBackground(ResourcesCompat.getDrawable(getResources(), listItemBackgroundId, null));
            tvSupport.setTextColor(getResources().getColorStateList(listItemTextColorId, null));
            ivSupportNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), nextButtonId, null));
            tvSupportDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerBackgroundColorId, null));

            // Each row repeats the same four settings. Adding a row means adding its fields, the
            // lookups and listener in onCreateView, a block like this, and nulling it in
            // onDestroyView.
            llForum.setBackground(ResourcesCompat.getDrawable(getResources(), listItemBackgroundId, null));
            tvForum.setTextColor(getResources().getColorStateList(listItemTextColorId, null));
            ivForumNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), nextButtonId, null));
            tvForumDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerBackgroundColorId, null));

            llQuickStartGuide.setBackground(ResourcesCompat.getDrawable(getResources(), listItemBackgroundId, null));
            tvQuickStartGuide.setTextColor(getResources().getColorStateList(listItemTextColorId, null));
            ivQuickStartGuideNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), nextButtonId, null));
            tvQuickStartGuideDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerBackgroundColorId, null));

            llUserGuide.setBackground(ResourcesCompat.getDrawable(getResources(), listItemBackgroundId, null));
            tvUserGuide.setTextColor(getResources().getColorStateList(listItemTextColorId, null));
            ivUserGuideNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), nextButtonId, null));
            tvUserGuideDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), dividerBackgroundColorId, null));
        } catch (Exception e) {
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_help, container, false);
        llHelp = (LinearLayout) linearLayout.findViewById(R.id.ll_help_help);
        tvHelp = (TextView) linearLayout.findViewById(R.id.tv_help_help);

        llSupport = (LinearLayout) linearLayout.findViewById(R.id.ll_help_support);
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the shared data reports actions disabled, a tap does nothing. The same
                // guard appears on every row.
                if (!Sena50xUtilData.getData().getActionEnabled())  return;

                // support page
                InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                // The host activity must implement InterfaceForActivity, or this cast throws when
                // the row is tapped.
                activity.switchMode(Sena50xUtilData.MODE_SUPPORT);
            }
        });
        tvSupport = (TextView) linearLayout.findViewById(R.id.tv_help_support);
        ivSupportNext = (ImageView) linearLayout.findViewById(R.id.iv_help_support_next);
        tvSupportDivider = (TextView) linearLayout.findViewById(R.id.tv_help_support_divider);

        llForum = (LinearLayout) linearLayout.findViewById(R.id.ll_help_forum);
        llForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled())  return;

                // forum page
                InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                // Same pattern as the support row; only the mode constant differs.
                activity.switchMode(Sena50xUtilData.MODE_FORUM);
            }
        });
        tvForum = (TextView) linearLayout.findViewById(R.id.tv_help_forum);
        ivForumNext = (ImageView) linearLayout.findViewById(R.id.iv_help_forum_next);
        tvForumDivider = (TextView) linearLayout.findViewById(R.id.tv_help_forum_divider);

        llQuickStartGuide = (LinearLayout) linearLayout.findViewById(R.id.ll_help_quick_start_guide);
        llQuickStartGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled())  return;

                // quick start guide page
                InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                // Quick start guide row: passes MODE_QUICK_START_GUIDE to the host.
                activity.switchMode(Sena50xUtilData.MODE_QUICK_START_GUIDE);
            }
        });
        tvQuickStartGuide = (TextView) linearLayout.findViewById(R.id.tv_help_quick_start_guide);
        ivQuickStartGuideNext = (ImageView) linearLayout.findViewById(R.id.iv_help_quick_start_guide_next);
        tvQuickStartGuideDivider = (TextView) linearLayout.findViewById(R.id.tv_help_quick_start_guide_divider);

        llUserGuide = (LinearLayout) linearLayout.findViewById(R.id.ll_help_user_guide);
        llUserGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled())  return;

                // user guide page
                InterfaceForActivity activity = (InterfaceForActivity) getActivity();
                // User guide row: passes MODE_USER_GUIDE; like the others, it reads the host
                // activity at click time, not when the listener is created.
                activity.switchMode(Sena50xUtilData.MODE_USER_GUIDE);
            }
        });
        tvUserGuide = (TextView) linearLayout.findViewById(R.id.tv_help_user_guide);
        ivUserGuideNext = (ImageView) linearLayout.findViewById(R.id.iv_help_user_guide_next);
        tvUserGuideDivider = (TextView) linearLayout.findViewById(R.id.tv_help_user_guide_divider);

        // This layout is the fragment's root view and is also the container styled by
        // updateFragment.
        return linearLayout;
    }


    @Override
    public void onResume() {
        // Styling is reapplied on every resume, so a theme change made while this screen was
        // hidden shows when it returns. It runs before super.onResume.
        updateFragment();

        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static instance outlives its views, so clearing these references stops it from
        // holding the destroyed view hierarchy. Any later updateFragment call hits a null and is
        // absorbed by its catch.
        linearLayout = null;
        llHelp = null;
        tvHelp = null;
        llSupport = null;
        tvSupport = null;
        ivSupportNext = null;
        tvSupportDivider = null;
        llForum = null;
        tvForum = null;
        ivForumNext = null;
        tvForumDivider = null;
        llQuickStartGuide = null;
        tvQuickStartGuide = null;
        ivQuickStartGuideNext = null;
        tvQuickStartGuideDivider = null;
        llUserGuide = null;
        tvUserGuide = null;
        ivUserGuideNext = null;
        tvUserGuideDivider = null;
    }
}
