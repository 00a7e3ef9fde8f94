/*
 * Shows up to three speed-dial slots read from the shared Sena50xUtilData object and keeps a focus
 * index over a back button plus those slots. The activity forwards navigation through
 * InterfaceForMySpinFragment: moveUp/moveDown/moveNext/movePrevious step the focus with
 * getNextIdxFocused, and doOk either sends a speed-dial request or asks the activity to go back.
 * newInstance picks the starting focus, and updateFragment re-reads the data, applies day or dark
 * resources, moves focus off unusable slots and marks the selection. The view fields are bound in
 * onCreateView and set to null in onDestroyView, and updateFragment depends on them being bound.
 */
package sena.foi5.enterprise.com.sena;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinFragment;

/**
 * Implements InterfaceForMySpinFragment so the hosting activity can drive focus and confirmation
 * without touch input.
 */
public class FragmentMySpinPhone extends Fragment implements InterfaceForMySpinFragment {
    /**
     * Single shared instance: newInstance creates it once and then reuses it, and getFragment
     * returns null until newInstance has run.
     */
    private static FragmentMySpinPhone fragment = null;

    /**
     * Focus indices: 0 is the back button, and 1 to 3 map to speedDials[index - 1].
     */
    public static final int INDEX_FOCUS_BACK = 0;
    public static final int INDEX_FOCUS_1 = 1;
    public static final int INDEX_FOCUS_2 = 2;
    public static final int INDEX_FOCUS_3 = 3;

    /**
     * Current focus, read by doOk and updateFragment and rewritten by the move methods and by
     * updateFragment's corrections.
     */
    public int idxFocused = INDEX_FOCUS_BACK;

    public static FragmentMySpinPhone getFragment() {
        return fragment;
    }

    /**
     * Reuses the single instance but recomputes its starting focus on every call: the lowest
     * filled slot when the speed-dial command is enabled, otherwise back. Example: slot 0 empty,
     * slot 1 filled, controlCommandSpeedDial non-zero gives focus 2; with controlCommandSpeedDial
     * 0 the focus is back even when slots are filled.
     */
    public static FragmentMySpinPhone newInstance() {
        if (fragment == null) {
            fragment = new FragmentMySpinPhone();
        }

        boolean isSpeedDialEmpty;
        boolean isPhoneCommandEnabled;

        Sena50xUtilData data = Sena50xUtilData.getData();
        // Any non-zero controlCommandSpeedDial counts as enabled.
        isPhoneCommandEnabled = (data.controlCommandSpeedDial != 0);
        isSpeedDialEmpty = data.speedDials[0].isEmpty() &&
                data.speedDials[1].isEmpty() &&
                data.speedDials[2].isEmpty() ?
                true : false;

        if (isSpeedDialEmpty) {
            fragment.idxFocused = INDEX_FOCUS_BACK;
        } else { // speedDial is exist
            // Subtracting 1 turns a focus index into a speedDials array index.
            if (!data.speedDials[INDEX_FOCUS_1 - 1].isEmpty() && isPhoneCommandEnabled) {
                fragment.idxFocused = INDEX_FOCUS_1;
            } else if (!data.speedDials[INDEX_FOCUS_2 - 1].isEmpty() && isPhoneCommandEnabled) {
                fragment.idxFocused = INDEX_FOCUS_2;
            } else if (!data.speedDials[INDEX_FOCUS_3 - 1].isEmpty() && isPhoneCommandEnabled) {
                fragment.idxFocused = INDEX_FOCUS_3;
            } else {
                fragment.idxFocused = INDEX_FOCUS_BACK;
            }
        }

        return fragment;
    }

    /**
     * Forward scans the indices above the current one up to 3 and returns the first available one,
     * falling back to back when none is found, so forward from 3 wraps to back. Backward scans
     * down to 0, and because getIdxAvailable treats 0 as available, it ends at back at the latest.
     * Example: focus 1, forward, slot 2 empty, slot 3 filled and enabled gives 3.
     */
    public int getNextIdxFocused(boolean isForward) {
        int next = idxFocused;
        int last = INDEX_FOCUS_3;

        if (isForward) {
            for (next = next + 1; next <= last; next++) {
                if (getIdxAvailable(next)) {
                    return next;
                }
            }
        } else {
            // Starting backward from back wraps around by beginning the scan at 3.
            if (next == INDEX_FOCUS_BACK) {
                next = last + 1;
            }

            for (next = next - 1; next >= INDEX_FOCUS_BACK; next--) {
                if (getIdxAvailable(next)) {
                    return next;
                }
            }
        }

        // Reached only by a forward scan that found no available slot.
        return INDEX_FOCUS_BACK;
    }

    /**
     * A slot index is available when its speed dial is filled and the command is enabled; 0 and
     * any index outside 1 to 3 report true.
     */
    public boolean getIdxAvailable(int index) {
        Sena50xUtilData data = Sena50xUtilData.getData();
        boolean isPhoneCommandEnabled = (data.controlCommandSpeedDial != 0);

        switch (index) {
            case INDEX_FOCUS_1:
                return (!data.speedDials[0].isEmpty())? isPhoneCommandEnabled : false;
            case INDEX_FOCUS_2:
                return (!data.speedDials[1].isEmpty())? isPhoneCommandEnabled : false;
            case INDEX_FOCUS_3:
                return (!data.speedDials[2].isEmpty())? isPhoneCommandEnabled : false;
        }
        return true;
    }

    /**
     * Stores the chosen array index in the shared data and shows a progress bar. It then starts
     * the input stream check and sets the receive type, all before writeData sends the speed-dial
     * request. doOk passes focus index minus 1, so values are 0 to 2.
     */
    public void doSpeedDial(int indexSpeedDial) { // indexSpeedDial = 0, 1, 2
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Set before the request is written, so the chosen slot is already in the shared data when
        // the command goes out.
        data.indexSpeedDial = indexSpeedDial;

        Context context = data.getContext();
        data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                context.getResources().getString(R.string.progress_bar_description_writing_data));

        data.startThreadInputStreamCheck();

        data.setDataReceiveType(204);
        data.writeData(SenaCommand.REQUEST_CONTROL_SPEED_DIAL);
    }

    @Override
    public void moveUp() {
        movePrevious();
    }

    @Override
    public void moveDown() {
        moveNext();
    }

    @Override
    public void moveNext() {
        // Focus is changed first and the screen is redrawn afterwards, so the selection highlight
        // follows the new index.
        idxFocused = getNextIdxFocused(true);
        updateFragment();
    }

    @Override
    public void movePrevious() {
        idxFocused = getNextIdxFocused(false);
        updateFragment();
    }

    @Override
    public void doOk() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        switch (idxFocused) {
            case INDEX_FOCUS_1:
                // An early return here also skips the updateFragment call at the end.
                if (!data.getActionEnabled()) {
                    return;
                }
                doSpeedDial(INDEX_FOCUS_1 - 1);
                break;
            case INDEX_FOCUS_2:
                if (!data.getActionEnabled()) {
                    return;
                }
                doSpeedDial(INDEX_FOCUS_2 - 1);
                break;
            case INDEX_FOCUS_3:
                if (!data.getActionEnabled()) {
                    return;
                }
                doSpeedDial(INDEX_FOCUS_3 - 1);
                break;
            default:
                // The cast requires the host activity to implement InterfaceForMySpinActivity;
                // this default branch also handles INDEX_FOCUS_BACK.
                InterfaceForMySpinActivity activity = (InterfaceForMySpinActivity)getActivity();
                activity.doBack();
                break;
        }
        updateFragment();
    }

    @Override
    public void updateFragment() {
        try {
            MySpinMainActivity activity = (MySpinMainActivity)getActivity();
            activity.updateActivity();

            // fragment view id, drawable, background color id
            boolean isSpeedDialEmpty;
            boolean isPhoneCommandEvaled;

            // These defaults equal the day values, and both branches below reassign every one of
            // them.
            int drawableTitle = R.drawable.my_li_ic_indi_phone;
            int drawableBack = R.drawable.myspin_selector_back;
            int drawablePhone = R.drawable.myspin_selector_phone;
            int drawablePhoneAdd = R.drawable.my_li_btn_add_nor;
            int drawableConnect1 = R.drawable.myspin_selector_number_1_off;
            int drawableConnect2 = R.drawable.myspin_selector_number_2_off;
            int drawableConnect3 = R.drawable.myspin_selector_number_3_off;

            int colorBackground = R.color.myspin_background_activity;
            int colorLayoutTitle = R.color.myspin_background_activity_title;
            int colorTextTitle = R.color.myspin_text_activity_title;
            int colorTextDialogTitle = R.color.myspin_text_dialog_title;
            int colorTextDialogContent = R.color.myspin_text_dialog_content;
            int colorTextPhone = R.color.myspin_selector_text_phone;

            Sena50xUtilData data = Sena50xUtilData.getData();
            isPhoneCommandEvaled = (data.controlCommandSpeedDial != 0);
            isSpeedDialEmpty = data.speedDials[0].isEmpty() &&
                    data.speedDials[1].isEmpty() &&
                    data.speedDials[2].isEmpty() ?
                    true : false;

            // set background color and drawable
            if (data.isDarkModeDay()) {
                colorBackground = R.color.myspin_background_activity;
                colorLayoutTitle = R.color.myspin_background_activity_title;
                colorTextTitle = R.color.myspin_text_activity_title;
                colorTextDialogTitle = R.color.myspin_text_dialog_title;
                colorTextDialogContent = R.color.myspin_text_dialog_content;

                drawableTitle = R.drawable.my_li_ic_indi_phone;
                drawableBack = R.drawable.myspin_selector_back;
                drawablePhone = R.drawable.myspin_selector_phone;
                drawablePhoneAdd = R.drawable.my_li_btn_add_nor;
                drawableConnect1 = R.drawable.myspin_selector_number_1_off;
                drawableConnect2 = R.drawable.myspin_selector_number_2_off;
                drawableConnect3 = R.drawable.myspin_selector_number_3_off;

                colorTextPhone = R.color.myspin_selector_text_phone;
            } else {
                // Non-day mode switches every color and drawable to its dm or dk variant.
                colorBackground = R.color.myspin_dm_background_activity;
                colorLayoutTitle = R.color.myspin_dm_background_activity_title;
                colorTextTitle = R.color.myspin_dm_text_activity_title;
                colorTextDialogTitle = R.color.myspin_dm_text_dialog_title;
                colorTextDialogContent = R.color.myspin_dm_text_dialog_content;

                drawableTitle = R.drawable.my_dk_ic_indi_phone;
                drawableBack = R.drawable.myspin_dm_selector_back;
                drawablePhone = R.drawable.myspin_dm_selector_phone;
                drawablePhoneAdd = R.drawable.my_dk_btn_add_nor;
                drawableConnect1 = R.drawable.myspin_dm_selector_number_1_off;
                drawableConnect2 = R.drawable.myspin_dm_selector_number_2_off;
                drawableConnect3 = R.drawable.myspin_dm_selector_number_3_off;

                colorTextPhone = R.color.myspin_dm_selector_text_phone;
            }

            // fragment view
            linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorBackground, null));
            llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), colorLayoutTitle, null));
            ivTitle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableTitle, null));
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), colorTextTitle, null));
            ivBack.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableBack, null));
            // Both containers are hidden first so that exactly one of them is made visible below,
            // whatever the previous call showed.
            llNone.setVisibility(View.GONE);
            llSome.setVisibility(View.GONE);

            if (isSpeedDialEmpty) {
                tvNoneTitle.setTextColor(ResourcesCompat.getColor(getResources(), colorTextDialogTitle, null));
                tvNoneContent.setTextColor(ResourcesCompat.getColor(getResources(), colorTextDialogContent, null));
                // With no speed dials at all, back is the only focus target.
                idxFocused = INDEX_FOCUS_BACK;
                llNone.setVisibility(View.VISIBLE);
            } else {
                if (data.speedDials[0].isEmpty()) {
                    // Slots are checked in order 1, 2, 3, so a focus moved forward here can be
                    // moved again by a later slot's check. Example: focus 1, slot 1 empty, slot 2
                    // filled and enabled; getNextIdxFocused returns 2, and slot 2's check then
                    // keeps it.
                    if (idxFocused == INDEX_FOCUS_1) {
                        idxFocused = getNextIdxFocused(true);
                    }
                    // An empty slot shows the add icon and its number, and the name is INVISIBLE
                    // rather than GONE, so the slot keeps its layout space.
                    ivPhone1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawablePhoneAdd, null));
                    ivPhone1Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableConnect1, null));
                    ivPhone1Number.setVisibility(View.VISIBLE);
                    tvPhone1Name.setVisibility(View.INVISIBLE);
                } else {
                    ivPhone1.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawablePhone, null));
                    ivPhone1Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableConnect1, null));
                    // A color state list lets the name color follow the view's enabled and
                    // selected states; this two-argument getColorStateList needs API 23.
                    tvPhone1Name.setTextColor(getResources().getColorStateList(colorTextPhone, null));
                    // A filled slot is enabled only while the speed-dial command is enabled; when
                    // it is disabled, focus is pushed off the slot so it cannot be confirmed.
                    if (isPhoneCommandEvaled) {
                        ivPhone1.setEnabled(true);
                        ivPhone1Number.setEnabled(true);
                        tvPhone1Name.setEnabled(true);
                    } else {
                        if (idxFocused == INDEX_FOCUS_1) {
                            idxFocused = getNextIdxFocused(true);
                        }
                        ivPhone1.setEnabled(false);
                        ivPhone1Number.setEnabled(false);
                        tvPhone1Name.setEnabled(false);
                    }
                    tvPhone1Name.setText(data.speedDials[0].getName());
                    ivPhone1Number.setVisibility(View.VISIBLE);
                    tvPhone1Name.setVisibility(View.VISIBLE);
                }

                // Same handling as slot 1, for speedDials[1] and focus index 2.
                if (data.speedDials[1].isEmpty()) {
                    if (idxFocused == INDEX_FOCUS_2) {
                        idxFocused = getNextIdxFocused(true);
                    }
                    ivPhone2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawablePhoneAdd, null));
                    ivPhone2Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableConnect2, null));
                    ivPhone2Number.setVisibility(View.VISIBLE);
                    tvPhone2Name.setVisibility(View.INVISIBLE);
                } else {
                    ivPhone2.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawablePhone, null));
                    ivPhone2Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableConnect2, null));
                    tvPhone2Name.setTextColor(getResources().getColorStateList(colorTextPhone, null));
                    if (isPhoneCommandEvaled) {
                        ivPhone2.setEnabled(true);
                        ivPhone2Number.setEnabled(true);
                        tvPhone2Name.setEnabled(true);
                    } else {
                        if (idxFocused == INDEX_FOCUS_2) {
                            idxFocused = getNextIdxFocused(true);
                        }
                        ivPhone2.setEnabled(false);
                        ivPhone2Number.setEnabled(false);
                        tvPhone2Name.setEnabled(false);
                    }
                    tvPhone2Name.setText(data.speedDials[1].getName());
                    ivPhone2Number.setVisibility(View.VISIBLE);
                    tvPhone2Name.setVisibility(View.VISIBLE);
                }

                // Same handling for speedDials[2] and focus index 3; a forward move from here
                // lands on back.
                if (data.speedDials[2].isEmpty()) {
                    if (idxFocused == INDEX_FOCUS_3) {
                        idxFocused = getNextIdxFocused(true);
                    }
                    ivPhone3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawablePhoneAdd, null));
                    ivPhone3Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableConnect3, null));
                    ivPhone3Number.setVisibility(View.VISIBLE);
                    tvPhone3Name.setVisibility(View.INVISIBLE);
                } else {
                    ivPhone3.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawablePhone, null));
                    ivPhone3Number.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableConnect3, null));
                    tvPhone3Name.setTextColor(getResources().getColorStateList(colorTextPhone, null));
                    if (isPhoneCommandEvaled) {
                        ivPhone3.setEnabled(true);
                        ivPhone3Number.setEnabled(true);
                        tvPhone3Name.setEnabled(true);
                    } else {
                        if (idxFocused == INDEX_FOCUS_3) {
                            idxFocused = getNextIdxFocused(true);
                        }
                        ivPhone3.setEnabled(false);
                        ivPhone3Number.setEnabled(false);
                        tvPhone3Name.setEnabled(false);
                    }
                    tvPhone3Name.setText(data.speedDials[2].getName());
                    ivPhone3Number.setVisibility(View.VISIBLE);
                    tvPhone3Name.setVisibility(View.VISIBLE);
                }
                // Shown only when at least one slot is filled, since the all-empty case took the
                // other branch.
                llSome.setVisibility(View.VISIBLE);
            }

            // update focus selected
            ivBack.setSelected(false);
            // Every selection is cleared before one is set, so exactly one target is highlighted.
            flPhone1.setSelected(false);
            flPhone2.setSelected(false);
            flPhone3.setSelected(false);

            // Marks the focused frame as selected and bolds its name. The default branch covers
            // back and any other value, and it leaves every name in normal weight.
            switch (idxFocused) {
                case INDEX_FOCUS_1:
                    flPhone1.setSelected(true);
                    tvPhone1Name.setTypeface(null, Typeface.BOLD);
                    tvPhone2Name.setTypeface(null, Typeface.NORMAL);
                    tvPhone3Name.setTypeface(null, Typeface.NORMAL);
                    break;
                case INDEX_FOCUS_2:
                    flPhone2.setSelected(true);
                    tvPhone1Name.setTypeface(null, Typeface.NORMAL);
                    tvPhone2Name.setTypeface(null, Typeface.BOLD);
                    tvPhone3Name.setTypeface(null, Typeface.NORMAL);
                    break;
                case INDEX_FOCUS_3:
                    flPhone3.setSelected(true);
                    tvPhone1Name.setTypeface(null, Typeface.NORMAL);
                    tvPhone2Name.setTypeface(null, Typeface.NORMAL);
                    tvPhone3Name.setTypeface(null, Typeface.BOLD);
                    break;
                default:
                    ivBack.setSelected(true);
                    tvPhone1Name.setTypeface(null, Typeface.NORMAL);
                    tvPhone2Name.setTypeface(null, Typeface.NORMAL);
                    tvPhone3Name.setTypeface(null, Typeface.NORMAL);
            }
        } catch (Exception e) {
        }
    }

    //----------------------------------------------------------------------------------------------
    // fragment view
    LinearLayout linearLayout;

    // layout
    LinearLayout llTitle;
    /**
     * llNone holds the message for the all-empty case, and llSome holds the three slots.
     */
    LinearLayout llNone;
    LinearLayout llSome;

    // views
    ImageView ivTitle;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvNoneTitle;
    TextView tvNoneContent;
    /**
     * Each slot's frame carries the selected state, while its image and name views carry the
     * enabled state.
     */
    FrameLayout flPhone1;
    ImageView ivPhone1;
    ImageView ivPhone1Number;
    TextView tvPhone1Name;
    FrameLayout flPhone2;
    ImageView ivPhone2;
    ImageView ivPhone2Number;
    TextView tvPhone2Name;
    FrameLayout flPhone3;
    ImageView ivPhone3;
    ImageView ivPhone3Number;
    TextView tvPhone3Name;

    //----------------------------------------------------------------------------------------------
    // fragment
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment manager attaches the
        // returned view.
        linearLayout = (LinearLayout)inflater.inflate(R.layout.fragment_myspin_phone, container, false);

        llTitle = (LinearLayout)linearLayout.findViewById(R.id.myspin_ll_phone_title);
        ivTitle = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_title);
        tvTitle = (TextView)linearLayout.findViewById(R.id.myspin_tv_phone_title);

        ivBack = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_back);

        llNone = (LinearLayout)linearLayout.findViewById(R.id.myspin_ll_phone_none);
        tvNoneTitle = (TextView)linearLayout.findViewById(R.id.myspin_tv_phone_none_title);
        tvNoneContent = (TextView)linearLayout.findViewById(R.id.myspin_tv_phone_none_content);

        llSome = (LinearLayout)linearLayout.findViewById(R.id.myspin_ll_phone_some);
        flPhone1 = (FrameLayout)linearLayout.findViewById(R.id.myspin_fl_phone_1);
        ivPhone1 = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_1);
        ivPhone1Number = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_1_number);
        tvPhone1Name = (TextView)linearLayout.findViewById(R.id.myspin_tv_phone_1_name);
        flPhone2 = (FrameLayout)linearLayout.findViewById(R.id.myspin_fl_phone_2);
        ivPhone2 = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_2);
        ivPhone2Number = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_2_number);
        tvPhone2Name = (TextView)linearLayout.findViewById(R.id.myspin_tv_phone_2_name);
        flPhone3 = (FrameLayout)linearLayout.findViewById(R.id.myspin_fl_phone_3);
        ivPhone3 = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_3);
        ivPhone3Number = (ImageView)linearLayout.findViewById(R.id.myspin_iv_phone_3_number);
        tvPhone3Name = (TextView)linearLayout.findViewById(R.id.myspin_tv_phone_3_name);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // Redraws before the base onResume, using the views bound in onCreateView and the current
        // shared data.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field keeps this instance alive after its view is destroyed, so dropping
        // these references stops it from holding the old view tree. A later updateFragment call
        // then fails on null, and its catch absorbs the failure.
        linearLayout = null ;

        llTitle = null;
        ivTitle = null;
        tvTitle = null;

        ivBack = null;

        llNone = null;
        tvNoneTitle = null;
        tvNoneContent = null;

        llSome = null;
        flPhone1 = null;
        ivPhone1 = null;
        ivPhone1Number = null;
        tvPhone1Name = null;
        flPhone2 = null;
        ivPhone2 = null;
        ivPhone2Number = null;
        tvPhone2Name = null;
        flPhone3 = null;
        ivPhone3 = null;
        ivPhone3Number = null;
        tvPhone3Name = null;
    }
}
