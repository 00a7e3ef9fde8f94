/*
 * Shows an invitation screen with Decline and Accept buttons, worked by focus moves and an OK
 * action. One static instance is reused. newInstance puts focus on Accept each time, the move
 * methods flip focus between the two buttons, and doOk acts on whichever is focused. Accept sends
 * a respond request and switches the activity to the mode returned by data.getModePrev(), while
 * Decline only goes back. The body text is built from the static INVITER_NAME at draw time, so
 * that field needs its value before updateFragment runs.
 */
package sena.foi5.enterprise.com.sena;

import android.graphics.Typeface;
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
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinFragment;

public class FragmentMySpinMusicShare extends Fragment implements InterfaceForMySpinFragment {
    /**
     * instance
     */
    private static FragmentMySpinMusicShare fragment;

    public static FragmentMySpinMusicShare getFragment() {
        return fragment;
    }

    /**
     * Focus is reset to ACCEPT on every call, so each showing starts on Accept whatever was
     * focused last time.
     */
    public static FragmentMySpinMusicShare newInstance() {
        if (fragment == null) {
            fragment = new FragmentMySpinMusicShare();
        }

        /**
         * default focus is at ACCEPT
         */
        fragment.idxFocused = INDEX_FOCUS_ACCEPT;

        return fragment;
    }

    /**
     * idx focus
     */
    public static final int INDEX_FOCUS_DECLINE = 0;
    public static final int INDEX_FOCUS_ACCEPT = 1;
    public int idxFocused = INDEX_FOCUS_ACCEPT;

    /**
     * mode prev
     */
    public static int MODE_PREV = 1000;

    /**
     * INVITER_NAME
     */
    public static String INVITER_NAME;

    /**
     * With only two buttons the direction is ignored: ACCEPT goes to DECLINE and any other value
     * goes to ACCEPT, so next and previous both flip focus.
     */
    public int getNextIdxFocused(boolean direction) {
        /* only two buttons, so focus toggles regardless of direction */
        if (idxFocused == INDEX_FOCUS_ACCEPT) {
            return INDEX_FOCUS_DECLINE;
        } else {
            return INDEX_FOCUS_ACCEPT;
        }
    }

    /**
     * need to override
     */
    public void moveUp() {
        // Up and down reach the same toggle as previous and next.
        movePrevious();
    }

    /**
     * need to override
     */
    public void moveDown() {
        moveNext();
    }

    /**
     * need to override
     */
    @Override
    public void moveNext() {
        idxFocused = getNextIdxFocused(true);
        updateFragment();
    }

    /**
     * need to override
     */
    @Override
    public void movePrevious() {
        idxFocused = getNextIdxFocused(false);
        updateFragment();
    }

    /**
     * need to override
     */
    @Override
    public void doOk() {
        // Both branches do nothing while data.getActionEnabled() is false, and the final refresh
        // is then skipped as well. The default branch is listed first, but Java still matches
        // DECLINE by its label, so default handles ACCEPT and any unexpected value.
        Sena50xUtilData data = Sena50xUtilData.getData();
        switch (idxFocused) {
            default:
                if (!data.getActionEnabled()) {
                    return;
                }

                // Accepting sets the MainActivity flag, shows the progress bar, starts the
                // input-stream check and sets receive type 220, all before the respond request is
                // written. After that it switches the activity to data.getModePrev().
                MainActivity.meshIntercomMusicSharingInvitationAccept = true;
                data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                        data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));
                data.startThreadInputStreamCheck();
                data.setDataReceiveType(220);
                data.writeData(SenaCommand.REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING);

                ((InterfaceForMySpinActivity) getActivity()).switchMode(data.getModePrev());
                break;
            case INDEX_FOCUS_DECLINE:
                // Declining sends no request to the device; it only asks the activity to go back.
                if (!data.getActionEnabled()) {
                    return;
                }

                ((InterfaceForMySpinActivity) getActivity()).doBack();
                break;
        }

        // Runs after either branch, and any exception it meets is caught inside updateFragment.
        updateFragment();
    }

    /**
     * fragment
     */
    LinearLayout linearLayout, llTitle, llDecline, llAccept;
    ImageView ivTitle;
    TextView tvTitle, tvBodyTitle, tvBodyContent, tvDecline, tvAccept;

    @Override
    public void updateFragment() {
        // Refreshes the activity first, then themes every view. A null view after onDestroyView,
        // or any other exception, ends the refresh silently.
        try {
            MySpinMainActivity ui = (MySpinMainActivity) getActivity();
            ui.updateActivity();

            Sena50xUtilData data = Sena50xUtilData.getData();

            int layoutBackground, layoutTitleBackground, imageTitle, textTitle, textBodyTitle,
                    textBodyContent, buttonBackground, textButton;

            if (data.isDarkModeDay()) {
                layoutBackground = R.color.myspin_background_activity;
                layoutTitleBackground = R.color.myspin_background_activity_title;
                imageTitle = R.drawable.my_li_ic_indi_music;
                textTitle = R.color.myspin_text_activity_title;
                textBodyTitle = R.color.myspin_text_dialog_title;
                textBodyContent = R.color.myspin_text_dialog_content;
                buttonBackground = R.drawable.myspin_selector_button;
                textButton = R.color.myspin_selector_text_button;
            } else {
                layoutBackground = R.color.myspin_dm_background_activity;
                layoutTitleBackground = R.color.myspin_dm_background_activity_title;
                imageTitle = R.drawable.my_dk_ic_indi_music;
                textTitle = R.color.myspin_dm_text_activity_title;
                textBodyTitle = R.color.myspin_dm_text_dialog_title;
                textBodyContent = R.color.myspin_dm_text_dialog_content;
                buttonBackground = R.drawable.myspin_dm_selector_button;
                textButton = R.color.myspin_dm_selector_text_button;
            }

            linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), layoutBackground, null));
            llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), layoutTitleBackground, null));
            ivTitle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageTitle, null));
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), textTitle, null));
            tvBodyTitle.setTextColor(ResourcesCompat.getColor(getResources(), textBodyTitle, null));
            tvBodyContent.setTextColor(ResourcesCompat.getColor(getResources(), textBodyContent, null));

            // The body text is rebuilt from the format string and INVITER_NAME on every refresh,
            // so a name set after the view exists appears on the next refresh.
            tvBodyContent.setText(String.format(getResources().getString(R.string.myspin_music_music_share_body_content), INVITER_NAME));

            // Both buttons share one selector drawable and one text color list, so their look
            // depends on the selected state set below.
            llDecline.setBackground(ResourcesCompat.getDrawable(getResources(), buttonBackground, null));
            tvDecline.setTextColor(getResources().getColorStateList(textButton, null));
            llAccept.setBackground(ResourcesCompat.getDrawable(getResources(), buttonBackground, null));
            tvAccept.setTextColor(getResources().getColorStateList(textButton, null));

            /**
             * update focus
             */
            llDecline.setSelected(false);
            llAccept.setSelected(false);

            // Exactly one button is selected and has its label in bold. DECLINE gets it only when
            // idxFocused equals INDEX_FOCUS_DECLINE, and every other value falls to ACCEPT.
            switch (idxFocused) {
                default:
                    tvDecline.setTypeface(null, Typeface.NORMAL);
                    tvAccept.setTypeface(null, Typeface.BOLD);
                    llAccept.setSelected(true);
                    break;
                case INDEX_FOCUS_DECLINE:
                    llDecline.setSelected(true);
                    tvDecline.setTypeface(null, Typeface.BOLD);
                    tvAccept.setTypeface(null, Typeface.NORMAL);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_myspin_music_share, container, false);

        llTitle = linearLayout.findViewById(R.id.myspin_ll_music_share_title);
        ivTitle = linearLayout.findViewById(R.id.myspin_iv_music_share_title);
        tvTitle = linearLayout.findViewById(R.id.myspin_tv_music_share_title);
        tvBodyTitle = linearLayout.findViewById(R.id.myspin_tv_music_share_body_title);
        tvBodyContent = linearLayout.findViewById(R.id.myspin_tv_music_share_body_content);
        llDecline = linearLayout.findViewById(R.id.myspin_ll_music_share_decline);
        tvDecline = linearLayout.findViewById(R.id.myspin_tv_music_share_decline);
        llAccept = linearLayout.findViewById(R.id.myspin_ll_music_share_accept);
        tvAccept = linearLayout.findViewById(R.id.myspin_tv_music_share_accept);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // Refreshes on each resume so the theme, inviter name and focus match their current
        // values.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The static instance outlives its views, so the references are dropped here and
        // onCreateView sets them again.
        super.onDestroyView();

        linearLayout = null;
        llTitle = null;
        ivTitle = null;
        tvTitle = null;
        tvBodyTitle = null;
        tvBodyContent = null;
        llDecline = null;
        tvDecline = null;
        llAccept = null;
        tvAccept = null;
    }
}
