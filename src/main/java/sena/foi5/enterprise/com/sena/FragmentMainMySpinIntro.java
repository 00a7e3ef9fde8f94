/*
 * Shows the MySpin intro screen: a single inflated layout with no dynamic content, kept as one
 * shared instance. updateFragment is empty, so the resume refresh leaves the inflated layout
 * unchanged.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * MySpin Mode's INTRO Screen.
 */

public class FragmentMainMySpinIntro extends Fragment implements InterfaceForFragment {
    /**
     * Created on the first newInstance call and never cleared in this class, so every caller gets
     * the same fragment.
     */
    private static FragmentMainMySpinIntro fragment = null;

    public static FragmentMainMySpinIntro getFragment() {
        return fragment;
    }

    public static FragmentMainMySpinIntro newInstance() {
        if (fragment == null)
            fragment = new FragmentMainMySpinIntro();
        return fragment;
    }

    /*******
     * UI
     *******/

    FrameLayout frameLayout;

    /********
     * METHODS
     ********/

    @Override
    public void updateFragment() {
    }

    /***************
     * METHODS
     ***************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_main_myspin_intro, container, false);

        return frameLayout;
    }

    @Override
    public void onResume() {
        // Kept for the common fragment contract, although the refresh currently changes nothing.
        updateFragment();

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view so the shared instance does not hold the destroyed layout.
        frameLayout = null;
    }
}
