/*
 * Shows a notification screen in the Wi-Fi accessory flow whose title text follows the mode
 * reported by the parent and whose title colour follows the day/dark setting. One static instance
 * is reused: newInstance creates it once and rebinds the parent on every call, and getFragment
 * returns that same instance. onCreateView inflates and caches the views, and onResume then calls
 * updateFragment, which refreshes the parent first and then restyles the title. onDestroyView
 * drops the cached view references.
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

public class FragmentWAApWifiModeNotification extends Fragment implements InterfaceForFragment {
    /**
     * Shared instance; it stays null until newInstance first runs.
     */
    private static FragmentWAApWifiModeNotification fragment = null;

    public FragmentMainWifiAccessory parent;

    LinearLayout linearLayout;
    ImageView ivContent;
    TextView tvTitle;

    public FragmentWAApWifiModeNotification() {

    }

    public static FragmentWAApWifiModeNotification getFragment() {
        return fragment;
    }

    public static FragmentWAApWifiModeNotification newInstance(FragmentMainWifiAccessory parent) {
        if (fragment == null) {
            fragment = new FragmentWAApWifiModeNotification();
        }
        // The parent is overwritten on each call, so updateFragment uses whichever parent was
        // passed last.
        fragment.parent = parent;
        return fragment;
    }

    @Override
    public void updateFragment() {
        // If parent is null or the views are not built yet, the exception is caught and nothing on
        // screen changes.
        try {
            parent.updateFragment();

            int content_text = R.color.text_sena;
            if (!Sena50xUtilData.getData().isDarkModeDay())
                content_text = R.color.dm_text_sena;
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), content_text, null));

            // Title depends on the accessory mode reported by the parent
            int wa_mode = parent.getWAMode();
            // Any mode other than 2, 6 or 11 leaves the title text as it was, and only its colour
            // is updated.
            if (wa_mode == 2) {
                tvTitle.setText(getResources().getString(R.string.wa_apmode_notification_title_connected_to_wa));
            } else if (wa_mode == 6) {
                tvTitle.setText(getResources().getString(R.string.wa_apmode_notification_title_connected_to_ap));
            } else if (wa_mode == 11) {
                tvTitle.setText(getResources().getString(R.string.wa_wifimode_notification_title_updateed_firmware));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_apwifimode_notification, container, false);
        ivContent = (ImageView) linearLayout.findViewById(R.id.iv_wa_apwifimode_notification_content);
        tvTitle = (TextView) linearLayout.findViewById(R.id.tv_wa_apwifimode_notification_title);

        if (parent != null) {
            // Resets the parent's btWAClicked flag each time this view is built.
            parent.btWAClicked = false;
        }

        return linearLayout;
    }

    @Override
    public void onResume() {
        // The title is refreshed before super.onResume runs.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        linearLayout = null;
        ivContent = null;
        tvTitle = null;
    }
}
