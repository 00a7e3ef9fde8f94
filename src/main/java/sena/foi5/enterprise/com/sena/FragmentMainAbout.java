/*
 * Shows an about screen with a logo, a text line, a version line and two tappable rows, recoloured
 * from one of two resource sets. onCreateView inflates the layout and caches every child view in
 * fields, onResume restyles them through updateFragment, and onDestroyView drops those references.
 * A single instance is kept in a static field and reused by newInstance. Taps on either row are
 * forwarded to the hosting activity through InterfaceForActivity.switchMode, but only while the
 * shared Sena50xUtilData reports actions as enabled.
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
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * Class for displaying Sena's logo, version and important links
 * Ovaj fragment izlistava logo sene, trenutnu verziju aplikacije i linkove na bitne informacije (Terms & Conditions, Privacy Policy)
 */

public class FragmentMainAbout extends Fragment implements InterfaceForFragment{

    /**
     * Shared instance; stays null until newInstance first runs, and outlives each view hierarchy,
     * which is why the view fields are cleared in onDestroyView.
     */
    private static FragmentMainAbout fragment;

    //Vraca instancu ovog fragmenta
    public static FragmentMainAbout getFragment() {
        // Returns null if newInstance has not been called yet.
        return fragment;
    }
    //Kreira instancu ovog fragmenta ako jos ne postoji i vraca je
    public static FragmentMainAbout newInstance() {
        // Every call after the first returns the same object, so any state set on it is shared by
        // all callers.
        if(fragment == null)
            fragment = new FragmentMainAbout();
        return fragment;
    }

    /**
     * A method to update the things on this fragment
     * Metoda koja azurira stvari u ovom fragmentu
     */
    @Override
    public void updateFragment(){
        try{
            ((MainActivity)getActivity()).updateTitle();
            int background, font, selectorRow, selectorText, selectorNext, colorDivider;
            // When isDarkModeDay() returns true the plain resources are picked, otherwise the
            // dm_-prefixed ones; both rows share the same row selector, text, arrow and divider
            // choices.
            if(Sena50xUtilData.getData().isDarkModeDay()){
                background = R.drawable.background_container_rounded;
                font = R.color.text_about;
                selectorRow = R.drawable.selector_background_dashboard_device_menu;
                selectorText = R.color.selector_text_list_item;
                selectorNext = R.drawable.selector_next_button;
                colorDivider = R.color.divider_settings;
            } else {
                background = R.drawable.dm_background_container_rounded;
                font = R.color.dm_text_about;
                selectorRow = R.drawable.dm_selector_background_dashboard_device_menu;
                selectorText = R.color.dm_selector_text_list_item;
                selectorNext = R.drawable.dm_selector_next_button;
                colorDivider = R.color.dm_divider_settings;
            }
            // If called while the views are null (before onCreateView or after onDestroyView) this
            // throws NullPointerException, the catch swallows it and none of the later setters
            // run.
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), background, null));
            // The logo drawable is the same in both sets; only its container background changes.
            ivSena.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.sena_logo_about, null));
            tvSena.setTextColor(ResourcesCompat.getColor(getResources(), font, null));
            tvAppVersion.setTextColor(ResourcesCompat.getColor(getResources(), font, null));
            llTU.setBackground(ResourcesCompat.getDrawable(getResources(), selectorRow, null));
            // A ColorStateList rather than a single colour, so the text colour can follow the
            // row's state as the selector defines.
            tvTU.setTextColor(getResources().getColorStateList(selectorText, null));
            ivTUNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorNext, null));
            tvTUDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
            llPP.setBackground(ResourcesCompat.getDrawable(getResources(), selectorRow, null));
            tvPP.setTextColor(getResources().getColorStateList(selectorText, null));
            ivPPNext.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selectorNext, null));
            tvPPDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorDivider, null));
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_about, container, false);

        ivSena = (ImageView) linearLayout.findViewById(R.id.iv_about_sena);
        tvSena = (TextView) linearLayout.findViewById(R.id.tv_about_sena);
        tvAppVersion = (TextView) linearLayout.findViewById(R.id.tv_about_app_version);
        llTU = (LinearLayout) linearLayout.findViewById(R.id.ll_about_tu);
        llTU.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While actions are disabled the tap is ignored entirely and the activity is not
                // asked to switch.
                if (!Sena50xUtilData.getData().getActionEnabled()) return;
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_TU);
            }
        });

        tvTU = (TextView) linearLayout.findViewById(R.id.tv_about_tu);
        ivTUNext = (ImageView) linearLayout.findViewById(R.id.iv_about_tu_next);
        tvTUDivider = (TextView) linearLayout.findViewById(R.id.tv_about_tu_divider);
        llPP = (LinearLayout) linearLayout.findViewById(R.id.ll_about_pp);
        llPP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sena50xUtilData.getData().getActionEnabled()) return;
                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_PP);
            }
        });
        tvPP = (TextView) linearLayout.findViewById(R.id.tv_about_pp);
        ivPPNext = (ImageView) linearLayout.findViewById(R.id.iv_about_pp_next);
        tvPPDivider = (TextView) linearLayout.findViewById(R.id.tv_about_pp_divider);
        return linearLayout;
    }

    @Override
    public void onResume() {
        updateFragment();
        // Styling runs before super.onResume on every resume, so a theme change made while this
        // screen was hidden shows up when it returns.
        super.onResume();
    }

    @Override
    public void onDestroyView(){
        // Clearing these lets the old view tree be collected while the static instance lives on;
        // updateFragment then fails quietly until onCreateView assigns the views again.
        super.onDestroyView();
        linearLayout = null;
        ivSena = null;
        tvSena = null;
        tvAppVersion = null;
        llTU = null;
        tvTU = null;
        ivTUNext = null;
        tvTUDivider = null;
        llPP = null;
        tvPP = null;
        ivPPNext = null;
        tvPPDivider = null;
    }

    //LinearLayout u ovom fragmentu
    LinearLayout linearLayout;
    //ImageView za logo ove aplikacije
    ImageView ivSena;
    //TextView za prikaz teksta ispod loga
    TextView tvSena;
    //TextView za prikaz trenutne verzije aplikacije
    TextView tvAppVersion;
    //Link tipa linija za prikaz linka na Terms & Conditions
    LinearLayout llTU;
    //Tekst za Terms & Conditons
    TextView tvTU;
    //Ikona za Terms & Conditions
    ImageView ivTUNext;
    //Linija ispod Terms & Conditions
    TextView tvTUDivider;
    //Link tipa linija za prikaz linka na Privacy Policy
    LinearLayout llPP;
    //Tekst za Privacy Policy
    TextView tvPP;
    //Ikona za Privacy Policy
    ImageView ivPPNext;
    //Linija ispod privacy policy-ja
    TextView tvPPDivider;
}
