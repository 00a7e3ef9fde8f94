/*
 * Drives a focus-driven FM radio screen in which a remote-style controller moves a highlight among
 * four controls: back, seek down, on/off and seek up. newInstance hands out one shared instance
 * and sets its starting focus. The move methods change idxFocused through getNextIdxFocused, which
 * skips any control getIdxAvailable rejects, and doOk acts on the focused control. Availability
 * checks and the redraw both read radio status, frequency and supported-command flags from the
 * Sena50xUtilData singleton. updateFragment runs after every move or action, redraws theme, radio
 * state and focus, and pulls focus off controls that have become unusable.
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

public class FragmentMySpinRadio extends Fragment implements InterfaceForMySpinFragment {

    // 선언 : fragment
    private static FragmentMySpinRadio fragment;

    // 선언 : layout
    LinearLayout linearLayout;

    /**
     * View references are set in onCreateView and cleared in onDestroyView, so they are only
     * usable while the fragment has a view.
     */
    LinearLayout llTitle;
    ImageView ivTitle;
    TextView tvTitle;
    TextView tvTitleOn;

    ImageView ivBack;

    LinearLayout llFMRadio;
    TextView tvFMRadio;
    LinearLayout llFrequency;
    TextView tvFM;
    TextView tvFrequency;
    ImageView ivOn;

    ImageView ivSeekDown;
    ImageView ivSeekUp;

    // focus
    public static final int INDEX_FOCUS_BACK = 0;
    /**
     * The numeric order of these indices is the traversal order, because getNextIdxFocused walks
     * the range from INDEX_FOCUS_BACK (0) to INDEX_FOCUS_SEEK_UP (3); a new control needs a slot
     * in that range and a case in getIdxAvailable.
     */
    public static final int INDEX_FOCUS_SEEK_DOWN = 1;
    public static final int INDEX_FOCUS_ON = 2;
    public static final int INDEX_FOCUS_SEEK_UP = 3;
    /**
     * Public and held on the shared instance, so a focus position carries over between uses of the
     * screen unless newInstance or updateFragment overwrites it.
     */
    public int idxFocused = INDEX_FOCUS_BACK;

    /**
     * 객체 반환
     * @return fragment
     */
    static public FragmentMySpinRadio getFragment(){
        // Null until newInstance has run once.
        return fragment;
    }

    public static FragmentMySpinRadio newInstance(){
        // Creates the single instance lazily; later calls return the same object with whatever
        // focus it was left with.
        if(fragment == null)
            fragment = new FragmentMySpinRadio();

        // focus
        boolean controlCommandSwitchFMRadio
                = Sena50xUtilData.getData().controlCommandSwitchFMRadio == 1;
        // Focus is moved to on/off only when the switch command flag is 1; otherwise idxFocused
        // keeps its earlier value, which is INDEX_FOCUS_BACK for a new instance.
        if(controlCommandSwitchFMRadio)
            fragment.idxFocused = INDEX_FOCUS_ON;
        return fragment;
    }


    /**
     * 다음/이전 방향으로 포커스 가능한 인덱스 검색 (없으면 back)
     * @param isNextIdx 다음 방향 여부
     * @return index
     */
    public int getNextIdxFocused(final boolean isNextIdx){
        int searchIndex = this.idxFocused;
        // Searching forward checks only indices above the current one, so from INDEX_FOCUS_SEEK_UP
        // nothing is checked and the method falls through to 0, wrapping focus to back.
        if(isNextIdx)
            for(int nextIdx=searchIndex+1; nextIdx<=INDEX_FOCUS_SEEK_UP; nextIdx++){
                if(getIdxAvailable(nextIdx))
                    return nextIdx;
            }
        else
            for(int previousIdx=(searchIndex==INDEX_FOCUS_BACK?
                    INDEX_FOCUS_SEEK_UP+1:searchIndex)-1; previousIdx>=INDEX_FOCUS_BACK; previousIdx--){
                // Searching backward from back restarts at 4 - 1 = 3 to wrap around; from any
                // other index it starts one below. Index 0 is always available, so the backward
                // search always returns inside this loop.
                if(getIdxAvailable(previousIdx))
                    return previousIdx;
            }
        // Reached only by a forward search with no focusable higher index; for example, with focus
        // on on/off (2) and the radio off, index 3 is rejected and focus goes to back (0).
        return 0;
    }

    /**
     * 포커스 가능 여부
     * @param index index
     * @return available?
     */
    public boolean getIdxAvailable(int index){
        // Flags are read fresh on every call, so availability follows the latest data in
        // Sena50xUtilData.
        Sena50xUtilData myData = Sena50xUtilData.getData();
        boolean fmRadioStatus = myData.fmRadioStatus != 0;
        boolean controlCommandSwitchFMRadio
                = myData.controlCommandSwitchFMRadio == 1;
        boolean controlCommandSeekFMRadio
                = myData.controlCommandSeekFMRadio == 1;

        // Back, and any value outside the four constants, is always available. On/off needs only
        // its switch flag equal to 1. Both seek controls also need the radio on (fmRadioStatus
        // non-zero).
        switch (index){
            case INDEX_FOCUS_ON: return controlCommandSwitchFMRadio;
            case INDEX_FOCUS_SEEK_DOWN:
            case INDEX_FOCUS_SEEK_UP:
                if(!fmRadioStatus) return false;
                else return controlCommandSeekFMRadio;
            default: return true;
        }
    }

    /**
     * 포커스 이동 (위)
     */
    @Override
    public void moveUp(){ movePrevious(); }

    /**
     * 포커스 이동 (아래)
     */
    @Override
    public void moveDown(){ moveNext(); }

    /**
     * 포커스 이동 (다음, 오른쪽)
     */
    @Override
    public void moveNext(){
        // The focus found here can still be moved by updateFragment if its corrections apply.
        idxFocused = getNextIdxFocused(true);
        updateFragment();
    }

    /**
     * 포커스 이동 (이전, 왼쪽)
     */
    @Override
    public void movePrevious(){
        idxFocused = getNextIdxFocused(false);
        updateFragment();
    }

    /**
     * 포커스된 항목 실행
     */
    @Override
    public void doOk(){
        // Flags are read once here; a branch sends its request only when the matching flag is 1,
        // and otherwise just falls through to the redraw.
        Sena50xUtilData myData = Sena50xUtilData.getData();
        final boolean controlCommandSwitchFMRadio
                = myData.controlCommandSwitchFMRadio == 1;
        final boolean controlCommandSeekFMRadio
                = myData.controlCommandSeekFMRadio == 1;

        // Unknown index values fall into the back case through default, which asks the host
        // activity to go back; the activity must implement InterfaceForMySpinActivity or the cast
        // throws.
        switch (idxFocused){
            default:
            case INDEX_FOCUS_BACK: ((InterfaceForMySpinActivity)getActivity()).doBack(); break;

            case INDEX_FOCUS_SEEK_DOWN:
                // When getActionEnabled is false the method returns before updateFragment, so no
                // redraw follows.
                if(!myData.getActionEnabled())
                    return;

                // Seek down and seek up send the same SEEK request; they differ only in the static
                // FragmentFMRadioRemoteControl.fmRadioCommand, set to 1 here and to 0 for seek up
                // before the write.
                if(controlCommandSeekFMRadio){
                    // seek down
                    FragmentFMRadioRemoteControl.fmRadioCommand = 1;

                    // Each request runs the same sequence: trigger the handler with the progress
                    // text, start the input stream check, set the receive type, then write the
                    // command.
                    myData.triggerHandler(
                            1001,
                            myData.getContext().getResources().getString(
                                    R.string.progress_bar_description_writing_data));
                    myData.startThreadInputStreamCheck();
                    myData.setDataReceiveType(210);
                    myData.writeData(SenaCommand.REQUEST_CONTROL_SEEK_FMRADIO);
                }
                break;

            case INDEX_FOCUS_ON:
                if(!myData.getActionEnabled())
                    return;

                // The switch request uses receive type 208, where both seek requests use 210.
                if(controlCommandSwitchFMRadio){
                    myData.triggerHandler(
                            1001,
                            myData.getContext().getResources().getString(
                                    R.string.progress_bar_description_writing_data));
                    myData.startThreadInputStreamCheck();
                    myData.setDataReceiveType(208);
                    myData.writeData(SenaCommand.REQUEST_CONTROL_SWITCH_FMRADIO);
                }
                break;

            case INDEX_FOCUS_SEEK_UP:
                if(!myData.getActionEnabled())
                    return;

                if(controlCommandSeekFMRadio){
                    // seek up
                    FragmentFMRadioRemoteControl.fmRadioCommand = 0;

                    myData.triggerHandler(
                            1001,
                            myData.getContext().getResources().getString(
                                    R.string.progress_bar_description_writing_data));
                    myData.startThreadInputStreamCheck();
                    myData.setDataReceiveType(210);
                    myData.writeData(SenaCommand.REQUEST_CONTROL_SEEK_FMRADIO);
                }
                break;
        }
        // Runs after every branch that did not return early, including the back branch.
        updateFragment();
    }

    /**
     * 화면 업데이트
     */
    @Override
    public void updateFragment(){
        // All steps share one try block, so any exception stops the refresh at that point with
        // nothing reported. Examples are a null or different host activity, or views cleared by
        // onDestroyView.
        try{
            // activity update
            ((MySpinMainActivity) getActivity()).updateActivity();

            // variables
            Sena50xUtilData myData = Sena50xUtilData.getData();

            // Radio state and command flags are read again on every refresh, so the drawing and
            // focus corrections below follow current data.
            boolean fmRadioOn = myData.fmRadioStatus != 0;
            boolean controlCommandSwitchFMRadio = myData.controlCommandSwitchFMRadio == 1;
            boolean controlCommandSeekFMRadio = myData.controlCommandSeekFMRadio == 1;

            // 라이트/다크 모드에 따른 색상 설정
            int background_activity;
            int background_activity_title;
            int icon_activity_title;
            int text_activity_title;
            int selector_back;
            int text_radio_fmradio;
            int text_radio_frequency;
            int text_radio_fm;
            int selector_radio_on;
            int selector_radio_off;
            int selector_radio_seek_down;
            int selector_radio_seek_up;
            // isDarkModeDay true selects the plain myspin_ colors and the my_li_ icon; false
            // selects the myspin_dm_ set and the my_dk_ icon, applied to the views just below.
            if(myData.isDarkModeDay()){
                background_activity = R.color.myspin_background_activity;
                background_activity_title = R.color.myspin_background_activity_title;
                icon_activity_title = R.drawable.my_li_ic_indi_radio;
                text_activity_title = R.color.myspin_text_activity_title;
                selector_back = R.drawable.myspin_selector_back;
                text_radio_fmradio = R.color.myspin_text_radio_fmradio;
                text_radio_frequency = R.color.myspin_text_radio_frequency;
                text_radio_fm = R.color.myspin_text_radio_fm;
                selector_radio_on = R.drawable.myspin_selector_radio_on;
                selector_radio_off = R.drawable.myspin_selector_radio_off;
                selector_radio_seek_down = R.drawable.myspin_selector_music_backward;
                selector_radio_seek_up = R.drawable.myspin_selector_music_forward;
            } else {
                background_activity = R.color.myspin_dm_background_activity;
                background_activity_title = R.color.myspin_dm_background_activity_title;
                icon_activity_title = R.drawable.my_dk_ic_indi_radio;
                text_activity_title = R.color.myspin_dm_text_activity_title;
                selector_back = R.drawable.myspin_dm_selector_back;
                text_radio_fmradio = R.color.myspin_dm_text_radio_fmradio;
                text_radio_frequency = R.color.myspin_dm_text_radio_frequency;
                text_radio_fm = R.color.myspin_dm_text_radio_fm;
                selector_radio_on = R.drawable.myspin_dm_selector_radio_on;
                selector_radio_off = R.drawable.myspin_dm_selector_radio_off;
                selector_radio_seek_down = R.drawable.myspin_dm_selector_music_backward;
                selector_radio_seek_up = R.drawable.myspin_dm_selector_music_forward;
            }
            linearLayout.setBackgroundColor(ResourcesCompat.getColor(getResources(), background_activity, null));
            llTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), background_activity_title, null));
            ivTitle.setImageDrawable(ResourcesCompat.getDrawable(getResources(), icon_activity_title, null));
            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), text_activity_title, null));
            ivBack.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_back, null));
            tvFMRadio.setTextColor(ResourcesCompat.getColor(getResources(), text_radio_fmradio, null));
            tvFrequency.setTextColor(ResourcesCompat.getColor(getResources(), text_radio_frequency, null));
            tvFM.setTextColor(ResourcesCompat.getColor(getResources(), text_radio_fm, null));
            ivSeekDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_radio_seek_down, null));
            ivSeekUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_radio_seek_up, null));

            // 리스트에 보여지는 아이템 설정
            if(fmRadioOn){
                // With the radio on, the frequency block takes the place of the FM radio label and
                // the seek arrows are shown; INVISIBLE rather than GONE keeps their layout space
                // when hidden.
                tvTitleOn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.myspin_background_on, null));
                tvTitleOn.setText(getContext().getResources().getString(R.string.myspin_on));
                llFMRadio.setVisibility(View.INVISIBLE);
                llFrequency.setVisibility(View.VISIBLE);
                // fmRadioCurrentFrequency is scaled by 0.01, so a stored 10150 is passed as 101.5
                // to the station format; zero or a negative value shows the fmradio_doing text
                // instead.
                if (myData.fmRadioCurrentFrequency > 0)
                    tvFrequency.setText(String.format(getResources().getString(R.string.format_fmradio_station),
                            myData.fmRadioCurrentFrequency*0.01f));
                else
                    tvFrequency.setText(getResources().getString(R.string.fmradio_doing));

                ivOn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_radio_on, null));

                // seek frequency down
                ivSeekDown.setVisibility(View.VISIBLE);

                // seek frequency up
                ivSeekUp.setVisibility(View.VISIBLE);

            } else {
                // With the radio off, the label returns and the seek arrows become invisible,
                // matching getIdxAvailable, which refuses seek focus while the radio is off.
                tvTitleOn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.myspin_background_off, null));
                tvTitleOn.setText(getContext().getResources().getString(R.string.myspin_off));
                llFMRadio.setVisibility(View.VISIBLE);
                llFrequency.setVisibility(View.INVISIBLE);

                ivOn.setImageDrawable(ResourcesCompat.getDrawable(getResources(), selector_radio_off, null));

                // seek frequency down
                ivSeekDown.setVisibility(View.INVISIBLE);

                // seek frequency up
                ivSeekUp.setVisibility(View.INVISIBLE);
            }

            // 아이템 활성화 설정
            if(controlCommandSwitchFMRadio) {
                // on/off
                ivOn.setEnabled(true);
            } else {
                // back
                if(idxFocused == INDEX_FOCUS_ON)
                    idxFocused = INDEX_FOCUS_BACK;

                // on/off
                ivOn.setEnabled(false);
            }
            // Enabled state follows the command flags only, while visibility above follows radio
            // state, so a seek arrow can be visible yet disabled.
            if(controlCommandSeekFMRadio) {
                // frequency down
                ivSeekDown.setEnabled(true);

                // frequency up
                ivSeekUp.setEnabled(true);
            } else {
                // frequency down
                ivSeekDown.setEnabled(false);

                // frequency up
                ivSeekUp.setEnabled(false);
            }
            // Focus left on a seek arrow that cannot act moves to on/off if switching is
            // supported, else to back. Together with the on/off check above, focus never stays on
            // a control getIdxAvailable would reject.
            if((!controlCommandSeekFMRadio || !fmRadioOn)
                    && (idxFocused == INDEX_FOCUS_SEEK_DOWN || idxFocused == INDEX_FOCUS_SEEK_UP)) {
                if(controlCommandSwitchFMRadio)
                    idxFocused = INDEX_FOCUS_ON;
                else
                    idxFocused = INDEX_FOCUS_BACK;
            }

            // 포커스 업데이트
            ivBack.setSelected(false);
            // All four are cleared, then exactly one is marked selected; any unknown index
            // highlights back.
            ivOn.setSelected(false);
            ivSeekDown.setSelected(false);
            ivSeekUp.setSelected(false);
            switch (idxFocused){
                default:
                case INDEX_FOCUS_BACK: ivBack.setSelected(true); break;
                case INDEX_FOCUS_ON: ivOn.setSelected(true); break;
                case INDEX_FOCUS_SEEK_DOWN: ivSeekDown.setSelected(true); break;
                case INDEX_FOCUS_SEEK_UP: ivSeekUp.setSelected(true); break;
            }

        } catch (Exception e){
        }
    }

    /**
     * 초기화 (onCreateView)
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_myspin_radio, container, false);

        // updateFragment assumes every one of these lookups found its view.
        llTitle = (LinearLayout) linearLayout.findViewById(R.id.myspin_ll_radio_title);
        ivTitle = (ImageView) linearLayout.findViewById(R.id.myspin_iv_radio_title);
        tvTitle = (TextView) linearLayout.findViewById(R.id.myspin_tv_radio_title);
        tvTitleOn = (TextView) linearLayout.findViewById(R.id.myspin_tv_radio_title_on);

        ivBack = (ImageView) linearLayout.findViewById(R.id.myspin_iv_radio_back);

        llFMRadio = (LinearLayout) linearLayout.findViewById(R.id.myspin_ll_radio_fmradio);
        tvFMRadio = (TextView) linearLayout.findViewById(R.id.myspin_tv_radio_fmradio);
        llFrequency  = (LinearLayout) linearLayout.findViewById(R.id.myspin_ll_radio_frequency);
        tvFM = (TextView) linearLayout.findViewById(R.id.myspin_tv_radio_fm);
        tvFrequency = (TextView) linearLayout.findViewById(R.id.myspin_tv_radio_frequency);
        ivOn = (ImageView) linearLayout.findViewById(R.id.myspin_iv_radio_on);

        ivSeekDown = (ImageView) linearLayout.findViewById(R.id.myspin_iv_radio_seek_down);
        ivSeekUp = (ImageView) linearLayout.findViewById(R.id.myspin_iv_radio_seek_up);

        return linearLayout;
    }

    @Override
    public void onResume(){
        // Redraws before super.onResume, so the screen shows current data and the focus
        // corrections run on every return to this screen.
        updateFragment();
        super.onResume();
    }

    /**
     * 리소스 해제
     */
    @Override
    public void onDestroyView(){
        // References are dropped because the static instance outlives its views; a later
        // updateFragment then throws at the first view access and stops inside its catch.
        super.onDestroyView();

        linearLayout = null;
        llTitle = null;
        ivTitle = null;
        tvTitle = null;
        tvTitleOn = null;
        ivBack = null;
        llFMRadio = null;
        tvFMRadio = null;
        llFrequency = null;
        tvFM = null;
        tvFrequency = null;
        ivOn = null;
        ivSeekDown = null;
        ivSeekUp = null;
    }
}
