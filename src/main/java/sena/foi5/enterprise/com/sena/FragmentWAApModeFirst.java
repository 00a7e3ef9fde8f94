/*
 * Builds the opening screen of this flow: a title, body text, a helpful-tips link, a close text
 * and a red rescan button, all re-themed together for day or dark mode. updateFragment first
 * refreshes the parent, then recolours every view, and onResume runs it each time the screen
 * returns. Each tap handler checks Sena50xUtilData.getActionEnabled first and ignores the tap when
 * it is false. The screen is a static singleton whose parent is replaced on every newInstance
 * call. Its view fields live only between onCreateView and onDestroyView.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAApModeFirst extends Fragment implements InterfaceForFragment {
    private static FragmentWAApModeFirst fragment = null;

    LinearLayout linearLayout;
    TextView tvTitle;
    TextView tvContent;
    TextView tvHelpfulTips;
    TextView tvClose;
    TextView tvRescan;

    /**
     * Null until newInstance assigns it. updateFragment calls it before anything else, and the
     * rescan handler passes its work to it.
     */
    public FragmentMainWifiAccessory parent;

    public static FragmentWAApModeFirst getFragment() {
        return fragment;
    }

    /**
     * Same rule as the other screens: created once, with parent overwritten on each call.
     */
    public static FragmentWAApModeFirst newInstance(FragmentMainWifiAccessory parent) {
        if (fragment == null) {
            fragment = new FragmentWAApModeFirst();
        }

        fragment.parent = parent;

        return fragment;
    }

    @Override
    public void updateFragment() {
        final int text_sena;
        final int selector_text_sena;
        final int text_setup_new_device_content;
        final int selector_text_transparent_button;
        final int drawable_selector_red_button_rounded;
        final int selector_text_red_button;

        // A failure at any step, for example views not created yet, silently leaves the remaining
        // colours unapplied.
        try {
            parent.updateFragment();

            // All six ids are picked as one set, normal when isDarkModeDay is true and dm_
            // otherwise, so no view mixes themes.
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                text_sena = R.color.text_sena;
                selector_text_sena = R.color.selector_text_sena;
                text_setup_new_device_content = R.color.text_setup_new_device_content;
                selector_text_transparent_button = R.color.selector_text_transparent_button;
                drawable_selector_red_button_rounded = R.drawable.selector_red_button_rounded;
                selector_text_red_button = R.color.selector_text_red_button;
            } else {
                text_sena = R.color.dm_text_sena;
                selector_text_sena = R.color.dm_selector_text_sena;
                text_setup_new_device_content = R.color.dm_text_setup_new_device_content;
                selector_text_transparent_button = R.color.dm_selector_text_transparent_button;
                drawable_selector_red_button_rounded = R.drawable.dm_selector_red_button_rounded;
                selector_text_red_button = R.color.dm_selector_text_red_button;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), text_sena, null));
            tvContent.setTextColor(ResourcesCompat.getColor(getResources(), text_setup_new_device_content, null));
            // The clickable texts get colour state lists instead of a single colour, so their look
            // follows each selector's states.
            tvHelpfulTips.setTextColor(getResources().getColorStateList(selector_text_sena, null));
            tvClose.setTextColor(getResources().getColorStateList(selector_text_transparent_button, null));

            // Rescan's background drawable and its text colours both follow the theme, keeping the
            // red button consistent in either mode.
            tvRescan.setBackground(ResourcesCompat.getDrawable(getResources(), drawable_selector_red_button_rounded, null));
            tvRescan.setTextColor(getResources().getColorStateList(selector_text_red_button, null));
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_apmode_first, container, false);

        tvTitle = linearLayout.findViewById(R.id.tv_wa_apmode_first_title);
        tvContent = linearLayout.findViewById(R.id.tv_wa_apmode_first_content);
        tvHelpfulTips = linearLayout.findViewById(R.id.tv_wa_apmode_first_helpful_tips);
        tvClose = linearLayout.findViewById(R.id.tv_wa_apmode_first_close_wa);
        tvRescan = linearLayout.findViewById(R.id.tv_wa_apmode_first_rescan);

        tvHelpfulTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog title and message come from the context held by Sena50xUtilData
                // rather than from this fragment's own resources.
                Sena50xUtilData data = Sena50xUtilData.getData();

                if (!data.getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) getActivity()).openDialog(
                        data.getContext().getResources().getString(R.string.helpful_tips),
                        data.getContext().getResources().getString(R.string.wa_apmode_first_helpful_tips_message),
                        null);
            }
        });
        // Close switches the activity to MODE_SETTINGS_OPTIONS through InterfaceForActivity, and
        // only while actions are enabled.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        });
        tvRescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Sena50xUtilData.getData().getActionEnabled()) {
                    return;
                }

                // Rescan passes true to the parent's moveToApModeFirst; what that flag selects is
                // decided in the parent.
                parent.moveToApModeFirst(true);
            }
        });

        return linearLayout;
    }

    @Override
    public void onResume() {
        // The theme is applied before super.onResume on every resume.
        updateFragment();

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Views are dropped while the static instance survives, so updateFragment changes nothing
        // until the next onCreateView.
        linearLayout = null;
        tvTitle = null;
        tvContent = null;
        tvHelpfulTips = null;
        tvClose = null;
        tvRescan = null;
    }
}
