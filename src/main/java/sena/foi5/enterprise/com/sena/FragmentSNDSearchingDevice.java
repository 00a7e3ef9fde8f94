/*
 * Setup step shown while the app searches for the selected device. It colors the title and content
 * for the day or dark theme and picks a 50R or standard image. It also writes a message naming the
 * device at the current index and tints the indeterminate progress bar. newInstance reuses one
 * static instance and only rebinds the parent, and updateFragment swallows any exception, so calls
 * made while the views are null do nothing.
 */
package sena.foi5.enterprise.com.sena;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentSNDSearchingDevice extends Fragment implements InterfaceForFragment {
    LinearLayout linearLayout;
    TextView tvTitle, tvContent;
    ImageView ivContent;
    ProgressBar progressBarContent;

    /**
     * Shared instance created once; later newInstance calls only replace parent.
     */
    private static FragmentSNDSearchingDevice fragment;
    public static FragmentSNDSearchingDevice getFragment() { return fragment; }

    public FragmentMainSetupNewDevice parent;
    public static FragmentSNDSearchingDevice newInstance(FragmentMainSetupNewDevice parent) {
        if (fragment == null)
            fragment = new FragmentSNDSearchingDevice();
        fragment.parent = parent;
        return fragment;
    }

    @Override
    public void updateFragment() {
        try {
            // The parent is refreshed first; if it or any view is null, the rest of this method is
            // skipped through the empty catch.
            parent.updateFragment();

            // Day-theme defaults; the dark branch swaps all five for dm_ resources.
            int colorResSena = R.color.text_sena;
            int colorResContent = R.color.text_setup_new_device_content;
            int colorResImageStandard = R.drawable.snd_searching_device_50s;
            int colorResImageR = R.drawable.snd_searching_device_50r;
            int colorProgressBar = R.drawable.progress_bar_main;
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                colorResSena = R.color.text_sena;
                colorResContent = R.color.text_setup_new_device_content;
                colorResImageStandard = R.drawable.snd_searching_device_50s;
                colorResImageR = R.drawable.snd_searching_device_50r;
                colorProgressBar = R.drawable.progress_bar_main;
            }
            else {
                colorResSena = R.color.dm_text_sena;
                colorResContent = R.color.dm_text_setup_new_device_content;
                colorResImageStandard = R.drawable.dm_snd_searching_device_50s;
                colorResImageR = R.drawable.dm_snd_searching_device_50r;
                colorProgressBar = R.drawable.dm_progress_bar_main;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), colorResSena, null));
            tvContent.setTextColor(ResourcesCompat.getColor(getResources(), colorResContent, null));

            Sena50xUtilData d = Sena50xUtilData.getData();
            // The image depends on both the 50R check and the theme: the theme fills the two
            // variables, and this check picks one of them.
            if(d.isThis50R()) {
                ivContent.setImageDrawable(ResourcesCompat.getDrawable(getResources(), colorResImageR, null));
            }
            else {
                ivContent.setImageDrawable(ResourcesCompat.getDrawable(getResources(), colorResImageStandard, null));
            }
            // The device at getDeviceIndex names the searched device; an index outside senaDevices
            // throws here, so the progress bar tint below is also skipped.
            tvContent.setText(String.format(getContext().getResources().getString(R.string.snd_searching_device_content), d.senaDevices.get(d.getDeviceIndex()).deviceName));

            // SRC_IN replaces the spinner's pixels with the theme color while keeping its shape.
            progressBarContent.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), colorProgressBar), PorterDuff.Mode.SRC_IN);
        } catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_snd_searching_device, container, false);
        tvTitle = linearLayout.findViewById(R.id.tv_snd_searching_device_title);
        tvContent = linearLayout.findViewById(R.id.tv_snd_searching_device_content);
        ivContent = linearLayout.findViewById(R.id.iv_snd_searching_device_content);
        progressBarContent = linearLayout.findViewById(R.id.pb_snd_searching_device);
        return linearLayout;
    }

    @Override
    public void onResume() {
        // Reapplies theme, image and message before super.onResume, after onCreateView has bound
        // the views.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops view references so the static instance does not keep the destroyed layout;
        // updateFragment then fails quietly until the next onCreateView.
        super.onDestroyView();
        linearLayout = null;
        tvTitle = null;
        tvContent = null;
        ivContent = null;
        progressBarContent = null;
    }
}
