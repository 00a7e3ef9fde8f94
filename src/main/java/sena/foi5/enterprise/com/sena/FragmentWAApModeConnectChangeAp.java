/*
 * Shows the second page of the guide, one text and one image, both switched between day and dark
 * resources. One static instance is made lazily and shared with getFragment callers such as the
 * parent pager. Views exist only between onCreateView and onDestroyView, while the instance and
 * its class-level reference persist.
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
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAApModeConnectChangeAp extends Fragment implements InterfaceForFragment {
    private static FragmentWAApModeConnectChangeAp fragment = null;

    LinearLayout linearLayout;
    TextView tvContent;
    ImageView ivContent;

    public static FragmentWAApModeConnectChangeAp getFragment() {
        return fragment;
    }

    /**
     * Returns the existing instance when there is one, so repeated adapter requests yield the same
     * page object.
     */
    public static FragmentWAApModeConnectChangeAp newInstance() {
        if (fragment == null) {
            fragment = new FragmentWAApModeConnectChangeAp();
        }

        return fragment;
    }

    @Override
    public void updateFragment() {
        final int text_setup_new_device_content;
        final int drawable_wa_apmode_change_connected_ap;

        // Any exception, such as from null views when no view is attached, is discarded and leaves
        // the old colours in place.
        try {
            // The text colour and the illustration are chosen together, normal ids for day and dm_
            // ids otherwise, so they never mix themes.
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                text_setup_new_device_content = R.color.text_setup_new_device_content;
                drawable_wa_apmode_change_connected_ap = R.drawable.wa_apmode_change_connected_ap;
            } else {
                text_setup_new_device_content = R.color.dm_text_setup_new_device_content;
                drawable_wa_apmode_change_connected_ap = R.drawable.dm_wa_apmode_change_connected_ap;
            }

            tvContent.setTextColor(ResourcesCompat.getColor(getResources(), text_setup_new_device_content, null));

            ivContent.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawable_wa_apmode_change_connected_ap, null));
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_apmode_connect_change_ap, container, false);

        tvContent = linearLayout.findViewById(R.id.tv_wa_apmode_connect_change_ap_content);
        ivContent = linearLayout.findViewById(R.id.iv_wa_apmode_connect_change_ap_content);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // Refreshing before super.onResume applies the current theme whenever this page resumes.
        updateFragment();

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the persistent instance keeps no stale views; updateFragment calls made after
        // this do nothing until onCreateView runs again.
        linearLayout = null;
        tvContent = null;
        ivContent = null;
    }
}
