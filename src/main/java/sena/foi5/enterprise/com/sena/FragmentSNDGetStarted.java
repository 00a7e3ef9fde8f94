/*
 * First step of the setup flow. It lets the user pick among up to three devices from
 * Sena50xUtilData.senaDevices, and shows an image and instructions that differ for a 50R. Each
 * selector's click stores the chosen deviceID in the shared data, recomputes the device index from
 * it and calls updateFragment. updateFragment reapplies the theme drawables and colors, disables
 * the selector of the current device and swaps the image and text. As in the other setup steps,
 * one static instance is reused and updateFragment swallows any exception, so it does nothing
 * while the views are null.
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

public class FragmentSNDGetStarted extends Fragment implements InterfaceForFragment {
    LinearLayout linearLayout, llProduct, llProductContent;
    TextView tvProductContentOne, tvProductContentTwo, tvProductContentThree, tvContent, tvTitle;
    ImageView ivContent;

    /**
     * One shared instance for the whole app; newInstance only replaces parent after the first
     * creation.
     */
    private static FragmentSNDGetStarted fragment;
    public static FragmentSNDGetStarted getFragment() { return fragment; }

    public FragmentMainSetupNewDevice parent;
    public static FragmentSNDGetStarted newInstance(FragmentMainSetupNewDevice parent) {
        if (fragment == null)
            fragment = new FragmentSNDGetStarted();
        fragment.parent = parent;
        return fragment;
    }

    @Override
    public void updateFragment() {
        try {
            // The parent is refreshed before this page; a null parent or null views throw into the
            // empty catch and leave the page unchanged.
            parent.updateFragment();

            // Day-theme defaults; the dark branch swaps every drawable and color for its dm_
            // counterpart, including the two product images.
            int productBackground = R.drawable.toggle_product_rounded;
            int productContentBackground = R.drawable.toggle_product_content_rounded;
            int productTextColor = R.color.selector_text_toggle_product_content;
            int colorResSena = R.color.text_sena;
            int colorResContent = R.color.text_setup_new_device_content;
            int colorResImageStandard = R.drawable.snd_get_started_50s;
            int colorResImageR = R.drawable.snd_get_started_50r;
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                productBackground = R.drawable.toggle_product_rounded;
                productContentBackground = R.drawable.toggle_product_content_rounded;
                productTextColor = R.color.selector_text_toggle_product_content;
                colorResSena = R.color.text_sena;
                colorResContent = R.color.text_setup_new_device_content;
                colorResImageStandard = R.drawable.snd_get_started_50s;
                colorResImageR = R.drawable.snd_get_started_50r;
            }
            else {
                productBackground = R.drawable.dm_toggle_product_rounded;
                productContentBackground = R.drawable.dm_toggle_product_content_rounded;
                productTextColor = R.color.dm_selector_text_toggle_product_content;
                colorResSena = R.color.dm_text_sena;
                colorResContent = R.color.dm_text_setup_new_device_content;
                colorResImageStandard = R.drawable.dm_snd_get_started_50s;
                colorResImageR = R.drawable.dm_snd_get_started_50r;
            }

            llProductContent.setBackground(ResourcesCompat.getDrawable(getResources(), productBackground, null));
            tvProductContentOne.setBackground(ResourcesCompat.getDrawable(getResources(), productContentBackground, null));
            // A color state list rather than a single color, so the text color can follow the
            // enabled state set further down.
            tvProductContentOne.setTextColor(getResources().getColorStateList(productTextColor, null));
            tvProductContentTwo.setBackground(ResourcesCompat.getDrawable(getResources(), productContentBackground, null));
            tvProductContentTwo.setTextColor(getResources().getColorStateList(productTextColor, null));
            tvProductContentThree.setBackground(ResourcesCompat.getDrawable(getResources(), productContentBackground, null));
            tvProductContentThree.setTextColor(getResources().getColorStateList(productTextColor, null));

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), colorResSena, null));
            tvContent.setTextColor(ResourcesCompat.getColor(getResources(), colorResContent, null));

            Sena50xUtilData d = Sena50xUtilData.getData();
            // The selector row appears only when there is a real choice: with zero or one device
            // it is hidden; with two, buttons one and two are filled and button three is gone.
            if (d.senaDevices.size() > 1) {
                tvProductContentOne.setText(d.senaDevices.get(0).deviceName);
                tvProductContentTwo.setText(d.senaDevices.get(1).deviceName);
                tvProductContentThree.setVisibility(d.senaDevices.size() > 2 ? View.VISIBLE : View.GONE);
                // Index 2 is read only when a third device exists, so a two-device list never
                // throws here.
                if (d.senaDevices.size() > 2)
                    tvProductContentThree.setText(d.senaDevices.get(2).deviceName);

                // The button of the currently selected device is disabled and the others enabled;
                // e.g. index 1 disables the second button. A disabled view delivers no clicks, so
                // reselecting the current device does nothing.
                if (d.getDeviceIndex() == 1) {
                    tvProductContentOne.setEnabled(true);
                    tvProductContentTwo.setEnabled(false);
                    tvProductContentThree.setEnabled(true);
                }
                else if (d.getDeviceIndex() == 2) {
                    tvProductContentOne.setEnabled(true);
                    tvProductContentTwo.setEnabled(true);
                    tvProductContentThree.setEnabled(false);
                }
                else { // default 0 index
                    tvProductContentOne.setEnabled(false);
                    tvProductContentTwo.setEnabled(true);
                    tvProductContentThree.setEnabled(true);
                }

                llProduct.setVisibility(View.VISIBLE);
            }
            else {
                llProduct.setVisibility(View.GONE);
            }

            // The 50R check picks both image and text; the theme has already decided which image
            // variant each variable holds.
            if(d.isThis50R()) {
                ivContent.setImageDrawable(ResourcesCompat.getDrawable(getResources(), colorResImageR, null));
                tvContent.setText(getContext().getResources().getString(R.string.snd_get_started_content_50r));
            }
            else {
                ivContent.setImageDrawable(ResourcesCompat.getDrawable(getResources(), colorResImageStandard, null));
                tvContent.setText(getContext().getResources().getString(R.string.snd_get_started_content_50s));
            }
        } catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_snd_get_started, container, false);
        llProduct = linearLayout.findViewById(R.id.ll_snd_get_started_product);
        llProductContent = linearLayout.findViewById(R.id.ll_snd_get_started_product_content);
        tvProductContentOne = linearLayout.findViewById(R.id.tv_snd_get_started_product_content_one);
        tvProductContentTwo = linearLayout.findViewById(R.id.tv_snd_get_started_product_content_two);
        tvProductContentThree = linearLayout.findViewById(R.id.tv_snd_get_started_product_content_three);
        tvTitle = linearLayout.findViewById(R.id.tv_snd_get_started_title);
        tvContent = linearLayout.findViewById(R.id.tv_snd_get_started_content);
        ivContent = linearLayout.findViewById(R.id.iv_snd_get_started_content);

        // Ignored while getActionEnabled is false. Otherwise the device ID is stored before
        // setDeviceIndexFromDeviceID, which derives the index from that ID, and updateFragment
        // then redraws selectors and image for the new device.
        tvProductContentOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData d = Sena50xUtilData.getData();
                if (!d.getActionEnabled())
                    return;

                String deviceID = d.senaDevices.get(0).deviceID;
                d.setDeviceID(deviceID);
                d.setDeviceIndexFromDeviceID();

                updateFragment();
            }
        });
        tvProductContentTwo.setOnClickListener(new View.OnClickListener() {
            private int what = 0;
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData d = Sena50xUtilData.getData();
                if (!d.getActionEnabled())
                    return;

                // Reads index 1, which exists whenever this button is shown, since the row needs
                // more than one device.
                String deviceID = d.senaDevices.get(1).deviceID;
                d.setDeviceID(deviceID);
                d.setDeviceIndexFromDeviceID();

                updateFragment();
            }
        });
        tvProductContentThree.setOnClickListener(new View.OnClickListener() {
            private int what = 0;
            @Override
            public void onClick(View v)
            {
                Sena50xUtilData d = Sena50xUtilData.getData();
                if (!d.getActionEnabled())
                    return;

                // The third button is visible only when senaDevices has more than two entries, so
                // index 2 is present when this click can happen.
                String deviceID = d.senaDevices.get(2).deviceID;
                d.setDeviceID(deviceID);
                d.setDeviceIndexFromDeviceID();

                updateFragment();
            }
        });
        return linearLayout;
    }

    @Override
    public void onResume() {
        // Redraws before super.onResume so the selectors match any device change made while the
        // page was away.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Releases the view references so the static instance does not retain the destroyed
        // layout; listeners set in onCreateView are rebuilt with the next view.
        super.onDestroyView();
        linearLayout = null;
        llProduct = null;
        llProductContent = null;
        tvProductContentOne = null;
        tvProductContentTwo = null;
        tvProductContentThree = null;
        tvTitle = null;
        tvContent = null;
        ivContent = null;
    }
}
