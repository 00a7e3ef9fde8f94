/*
 * Final step of the new-device setup flow. When its view is created, it asks the shared
 * Sena50xUtilData to reread configuration and sync pairing records. On each resume it recolors the
 * title and content for the day or dark theme and fills an HTML message naming the selected device
 * and the Bluetooth device. newInstance reuses one static instance and only rebinds the parent.
 * updateFragment needs the views bound in onCreateView, and any exception it hits, such as null
 * views after onDestroyView, is swallowed, so the call then does nothing.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentSNDFinish extends Fragment implements InterfaceForFragment {
    LinearLayout linearLayout;
    TextView tvTitle, tvContent;
    ImageView ivContent;

    /**
     * Single shared instance: newInstance creates it once and overwrites parent on every call, so
     * the most recent caller's parent is the one refreshed.
     */
    private static FragmentSNDFinish fragment;
    public static FragmentSNDFinish getFragment() { return fragment; }

    public FragmentMainSetupNewDevice parent;
    public static FragmentSNDFinish newInstance(FragmentMainSetupNewDevice parent) {
        if (fragment == null)
            fragment = new FragmentSNDFinish();
        fragment.parent = parent;
        return fragment;
    }

    @Override
    public void updateFragment() {
        try {
            // The parent is refreshed first; if parent is null the exception is caught and none of
            // the recoloring below runs.
            parent.updateFragment();

            // The defaults equal the day branch, and both branches reassign every value, so the
            // defaults only matter for readability.
            int colorResSena = R.color.text_sena;
            int colorResContent = R.color.text_setup_new_device_content;
            // Kept as a string, not a color int, because it is inserted into HTML markup by the
            // format call below.
            String colorAsStringForHTML = getContext().getResources().getString(R.string.snd_finish_content_color);
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                colorResSena = R.color.text_sena;
                colorResContent = R.color.text_setup_new_device_content;
                colorAsStringForHTML = getContext().getResources().getString(R.string.snd_finish_content_color);
            }
            else {
                colorResSena = R.color.dm_text_sena;
                colorResContent = R.color.dm_text_setup_new_device_content;
                colorAsStringForHTML = getContext().getResources().getString(R.string.dm_snd_finish_content_color);
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), colorResSena, null));
            tvContent.setTextColor(ResourcesCompat.getColor(getResources(), colorResContent, null));

            Sena50xUtilData d = Sena50xUtilData.getData();
            String text = getContext().getResources().getString(R.string.snd_finish_content);
            // Arguments fill the resource's placeholders in this order: selected device name at
            // getDeviceIndex, HTML color string, Bluetooth device name. An index outside
            // senaDevices throws, and the content keeps its previous text.
            tvContent.setText(Html.fromHtml(String.format(text, d.senaDevices.get(d.getDeviceIndex()).deviceName, colorAsStringForHTML, d.bluetoothDevice.deviceName)));
        } catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Sena50xUtilData d = Sena50xUtilData.getData();
        // Null-checked here, unlike updateFragment; reading configuration and syncing run each
        // time the view is recreated, before the layout is inflated.
        if (d != null) {
            d.readConfigurationMore();
            d.syncSPMRecordsAndPairingList();
        }
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_snd_finish, container, false);
        ivContent = linearLayout.findViewById(R.id.iv_snd_finish_content);
        tvTitle = linearLayout.findViewById(R.id.tv_snd_finish_title);
        tvContent = linearLayout.findViewById(R.id.tv_snd_finish_content);
        return linearLayout;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume; the views exist by now because onCreateView precedes
        // onResume.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references keeps the static instance from holding a destroyed
        // hierarchy; later updateFragment calls hit null and are silently ignored.
        linearLayout = null;
        tvTitle = null;
        tvContent = null;
        ivContent = null;
    }
}
