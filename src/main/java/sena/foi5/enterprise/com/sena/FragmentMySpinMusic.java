/*
 * Drives a four-button music remote screen (back, previous track, play/stop, next track) that is
 * worked by focus moves and an OK action rather than by touch. One static instance is reused, and
 * its idxFocused field is the state everything shares: the move methods advance it, doOk acts on
 * it, and updateFragment both draws it and corrects it. Which buttons can take focus comes from
 * the capability flags in Sena50xUtilData, which are read fresh on every call. doOk sends a
 * control request through Sena50xUtilData, and updateFragment restyles every view for the current
 * theme and marks the focused one as selected.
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
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinFragment;

public class FragmentMySpinMusic extends Fragment implements InterfaceForMySpinFragment {
    /**
     * instance
     */
    private static FragmentMySpinMusic fragment;

    public static FragmentMySpinMusic getFragment() {
        return fragment;
    }

    /**
     * Returns the cached static instance, creating it only once, so focus survives between visits
     * while the view fields are reset by onDestroyView and onCreateView. When the device reports
     * change-music support, focus is moved to PLAY. Otherwise the old focus is kept, and
     * updateFragment later moves it off any button that is no longer available.
     */
    public static FragmentMySpinMusic newInstance() {
        if (fragment == null) {
            fragment = new FragmentMySpinMusic();
        }

        boolean hasPrevious = (Sena50xUtilData.getData().controlCommandChangeMusic == 1);
        if (hasPrevious) {
            fragment.idxFocused = INDEX_FOCUS_PLAY;
        }

        return fragment;
    }

    /**
     * idx focus
     */
    public static final int INDEX_FOCUS_BACK = 0;
    public static final int INDEX_FOCUS_BACKWARD = 1;
    public static final int INDEX_FOCUS_PLAY = 2;
    public static final int INDEX_FOCUS_FORWARD = 3;
    /**
     * Holds one of the four INDEX_FOCUS values, and the order 0 to 3 is the order focus travels
     * in.
     */
    public int idxFocused = INDEX_FOCUS_BACK;

    /**
     * Steps from the current focus in the given direction (true means next) and returns the first
     * index that getIdxAvailable accepts. Going forward does not wrap inside the loop: if nothing
     * after the current index is available, the scan runs past FORWARD and falls through to BACK.
     * Example: with focus on PLAY (2) and track control unsupported, i becomes 3, which is
     * rejected, then 4 ends the loop and BACK (0) is returned.
     */
    public int getNextIdxFocused(boolean direction) {
        /* check direction to move index of focus*/
        int i = idxFocused;

        if (direction) {
            i++;
            while (i <= INDEX_FOCUS_FORWARD) {
                if (getIdxAvailable(i)) {
                    return i;
                } else {
                    i++;
                }
            }
        } else {
            // Going backward from BACK wraps to the top: i is set to 4 so that the decrement
            // starts at FORWARD. Example: with only music control supported, 3 is rejected and
            // PLAY (2) is returned. Because BACK is always available, the backward scan always
            // returns before its loop ends.
            if (i == 0) {
                i = INDEX_FOCUS_FORWARD + 1;
            }
            i--;
            while (i >= INDEX_FOCUS_BACK) {
                if (getIdxAvailable(i)) {
                    return i;
                } else {
                    i--;
                }
            }
        }

        return INDEX_FOCUS_BACK;
    }

    /**
     * BACK is always selectable. PLAY needs controlCommandChangeMusic == 1, and both track buttons
     * need controlCommandTrackForwardBackward == 1. Any index outside 0 to 3 counts as available.
     */
    public boolean getIdxAvailable(int i) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        boolean hasMusic = (data.controlCommandChangeMusic == 1);
        int mMusicStatus = data.audioSourceMusic;
        boolean hasBackwardForward = (data.controlCommandTrackForwardBackward == 1);

        switch (i) {
            case INDEX_FOCUS_BACK:
                return true;
            case INDEX_FOCUS_BACKWARD:
                return hasBackwardForward;
            case INDEX_FOCUS_PLAY:
                return hasMusic;
            case INDEX_FOCUS_FORWARD:
                return hasBackwardForward;
            default:
                return true;
        }
    }

    /**
     * need to override
     */
    public void moveUp() {
        // Vertical input follows the same order as horizontal: up behaves as previous and down
        // behaves as next.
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
        // Acts on the focused button. For the three media buttons nothing happens while
        // data.getActionEnabled() is false, and that early return also skips the refresh at the
        // end.
        Sena50xUtilData data = Sena50xUtilData.getData();
        switch (idxFocused) {
            case INDEX_FOCUS_BACK:
                ((InterfaceForMySpinActivity) getActivity()).doBack();
                break;
            case INDEX_FOCUS_BACKWARD:
                if (!data.getActionEnabled()) {
                    return;
                }

                // Previous and next send the same request with receive type 207. They differ only
                // in the FragmentMusicRemoteControl.musicCommand value written first: 1 for
                // backward, 0 for forward. The progress bar, the input-stream check and the
                // receive type are all set before writeData, so they are in place when the request
                // is written.
                if (data.controlCommandTrackForwardBackward == 1) {
                    FragmentMusicRemoteControl.musicCommand = 1;
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));

                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(207);
                    data.writeData(SenaCommand.REQUEST_CONTROL_TRACK_FORWARD_BACKWARD);
                }
                break;
            case INDEX_FOCUS_PLAY:
                if (!data.getActionEnabled()) {
                    return;
                }

                // Play uses its own request with receive type 206 and sets no musicCommand value.
                // The same request goes out whatever audioSourceMusic currently holds.
                if (data.controlCommandChangeMusic == 1) {
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));

                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(206);
                    data.writeData(SenaCommand.REQUEST_CONTROL_CHANGE_MUSIC);
                }
                break;
            case INDEX_FOCUS_FORWARD:
                if (!data.getActionEnabled()) {
                    return;
                }

                if (data.controlCommandTrackForwardBackward == 1) {
                    FragmentMusicRemoteControl.musicCommand = 0;
                    data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                            data.getContext().getResources().getString(R.string.progress_bar_description_writing_data));

                    data.startThreadInputStreamCheck();
                    data.setDataReceiveType(207);
                    data.writeData(SenaCommand.REQUEST_CONTROL_TRACK_FORWARD_BACKWARD);
                }
                break;
            // Any focus value outside the four known indices acts like BACK.
            default:
                ((InterfaceForMySpinActivity) getActivity()).doBack();
                break;
        }

        // Redraws after the action so the focus marks match idxFocused. The play or stop image
        // reflects Sena50xUtilData as it stands at this moment.
        updateFragment();
    }

    /**
     * fragment
     */
    LinearLayout linearLayout, llTitle;
    /**
     * These references are set in onCreateView and cleared in onDestroyView, and between those
     * points updateFragment has nothing to draw on.
     */
    ImageView ivTitle, ivBack, ivPlay, ivBackward, ivForward;
    TextView tvTitle, tvStatus;

    @Override
    public void updateFragment() {
        // Refreshes the activity first. The whole body sits in a catch-all, so a missing
        // MySpinMainActivity or null views end the refresh at that point with no error raised.
        try {
            MySpinMainActivity ui = (MySpinMainActivity) getActivity();
            ui.updateActivity();

            Sena50xUtilData data = Sena50xUtilData.getData();
            boolean hasCommands = (data.controlCommandChangeMusic == 1);
            boolean hasTrackForwardBackward = (data.controlCommandTrackForwardBackward == 1);
            boolean isPlaying = (data.audioSourceMusic == 1);

            int layoutBackground, layoutTitleBackground, imageTitle, textTitle;
            int imageBack, textStatus, imagePlay, imageStop, imageBackward, imageForward;

            // isDarkModeDay() returning true selects the first resource set, and false selects the
            // dm set. Both sets cover the same views, so only the resource ids differ.
            if (data.isDarkModeDay()) {
                layoutBackground = R.color.myspin_background_activity;
                layoutTitleBackground = R.color.myspin_background_activity_title;
                imageTitle = R.drawable.my_li_ic_indi_music;
                textTitle = R.color.myspin_text_activity_title;
                imageBack = R.drawable.myspin_selector_back;
                textStatus = R.color.myspin_text_music_status;
                imagePlay = R.drawable.myspin_selector_music_play;
                imageStop = R.drawable.myspin_selector_music_stop;
                imageBackward = R.drawable.myspin_selector_music_backward;
                imageForward = R.drawable.myspin_selector_music_forward;
            } else {
                layoutBackground = R.color.myspin_dm_background_activity;
                layoutTitleBackground = R.color.myspin_dm_background_activity_title;
                imageTitle = R.drawable.my_dk_ic_indi_music;
                textTitle = R.color.myspin_dm_text_activity_title;
                imageBack = R.drawable.myspin_dm_selector_back;
                textStatus = R.color.myspin_dm_text_music_status;
                imagePlay = R.drawable.myspin_dm_selector_music_play;
                imageStop = R.drawable.myspin_dm_selector_music_stop;
                imageBackward = R.drawable.myspin_dm_selector_music_backward;
                imageForward = R.drawable.myspin_dm_selector_music_forward;
            }

            linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), layoutBackground, null));
            llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), layoutTitleBackground, null));
            ivTitle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageTitle, null));
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), textTitle, null));
            ivBack.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBack, null));
            tvStatus.setTextColor(ResourcesCompat.getColor(getResources(), textStatus, null));
            ivBackward.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageBackward, null));
            ivForward.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageForward, null));

            // While audioSourceMusic == 1 the button shows the stop image; any other value shows
            // the play image.
            if (isPlaying) {
                tvStatus.setText(getContext().getResources().getString(R.string.myspin_music_playing));
                ivPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageStop, null));
            } else {
                tvStatus.setText(getContext().getResources().getString(R.string.myspin_music_not_playing));
                ivPlay.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imagePlay, null));
            }

            // Focus is corrected here when a capability has gone away, so the drawn selection
            // stays on an enabled button. If track control is lost, focus goes to PLAY when music
            // control still works, and to BACK otherwise.
            if (hasCommands) {
                ivPlay.setEnabled(true);
            } else {
                if (idxFocused == INDEX_FOCUS_PLAY) {
                    idxFocused = INDEX_FOCUS_BACK;
                }
                ivPlay.setEnabled(false);
            }

            if (hasTrackForwardBackward) {
                ivBackward.setEnabled(true);
                ivForward.setEnabled(true);
            } else {
                ivBackward.setEnabled(false);
                ivForward.setEnabled(false);
                if (idxFocused == INDEX_FOCUS_BACKWARD || idxFocused == INDEX_FOCUS_FORWARD) {
                    if (hasCommands) {
                        idxFocused = INDEX_FOCUS_PLAY;
                    } else {
                        idxFocused = INDEX_FOCUS_BACK;
                    }
                }
            }

            /**
             * update focus
             */
            ivBack.setSelected(false);
            // All four selections are cleared, then exactly one is set. Any value other than the
            // three media indices highlights BACK.
            ivPlay.setSelected(false);
            ivBackward.setSelected(false);
            ivForward.setSelected(false);

            switch (idxFocused) {
                case INDEX_FOCUS_BACKWARD:
                    ivBackward.setSelected(true);
                    break;
                case INDEX_FOCUS_PLAY:
                    ivPlay.setSelected(true);
                    break;
                case INDEX_FOCUS_FORWARD:
                    ivForward.setSelected(true);
                    break;
                default:
                    ivBack.setSelected(true);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_myspin_music, container, false);

        llTitle = linearLayout.findViewById(R.id.myspin_ll_music_title);
        ivTitle = linearLayout.findViewById(R.id.myspin_iv_music_title);
        tvTitle = linearLayout.findViewById(R.id.myspin_tv_music_title);
        ivBack = linearLayout.findViewById(R.id.myspin_iv_music_back);
        tvStatus = linearLayout.findViewById(R.id.myspin_tv_music_status);
        ivPlay = linearLayout.findViewById(R.id.myspin_iv_music_play);
        ivBackward = linearLayout.findViewById(R.id.myspin_iv_music_backward);
        ivForward = linearLayout.findViewById(R.id.myspin_iv_music_forward);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // Refreshes on every resume, so device state or theme changes made while the screen was
        // hidden are shown.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The static instance outlives its views, so the references are dropped here and the next
        // onCreateView fills them again.
        super.onDestroyView();

        linearLayout = null;
        llTitle = null;
        ivTitle = null;
        tvTitle = null;
        ivBack = null;
        tvStatus = null;
        ivPlay = null;
        ivBackward = null;
        ivForward = null;
    }
}
