/*
 * Setup step where the user renames the device. An EditText is prefilled with the current
 * Bluetooth device name, and a counter shows its UTF-8 byte length out of 21. A TextWatcher
 * remembers the last text that fit in 21 bytes, restores it when an edit goes over, and refreshes
 * the counter through updateFragment. On Done, a name of 1 to 21 bytes is stored in
 * SenaCommand.bluetoothDevicName and a set-user-name request is written after the progress bar is
 * shown and stream checking is started. Any other outcome reselects the text and reopens the
 * keyboard.
 */
package sena.foi5.enterprise.com.sena;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentSNDNameDevice extends Fragment implements InterfaceForFragment {
    LinearLayout linearLayout;
    TextView tvTitle, tvContent, tvLength;
    ImageView ivContent;
    EditText etContent;

    /**
     * Single shared instance; each newInstance call rebinds parent, and the watcher and listeners
     * are recreated with each new view.
     */
    private static FragmentSNDNameDevice fragment;
    public static FragmentSNDNameDevice getFragment() { return fragment; }

    public FragmentMainSetupNewDevice parent;
    public static FragmentSNDNameDevice newInstance(FragmentMainSetupNewDevice parent) {
        if (fragment == null)
            fragment = new FragmentSNDNameDevice();
        fragment.parent = parent;
        return fragment;
    }

    @Override
    public void updateFragment() {
        try {
            parent.updateFragment();

            int colorResSena = R.color.text_sena;
            int colorResContent = R.color.text_setup_new_device_content;
            int colorResImage = R.drawable.snd_name_device;
            int colorResInput = R.color.text_input;
            int colorResInputHitn = R.color.text_input_hint;
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                colorResSena = R.color.text_sena;
                colorResContent = R.color.text_setup_new_device_content;
                colorResImage = R.drawable.snd_name_device;
                colorResInput = R.color.text_input;
                colorResInputHitn = R.color.text_input_hint;
            }
            else {
                colorResSena = R.color.dm_text_sena;
                colorResContent = R.color.dm_text_setup_new_device_content;
                colorResImage = R.drawable.dm_snd_name_device;
                colorResInput = R.color.dm_text_input;
                colorResInputHitn = R.color.dm_text_input_hint;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), colorResSena, null));
            tvContent.setTextColor(ResourcesCompat.getColor(getResources(), colorResContent, null));
            ivContent.setImageDrawable(ResourcesCompat.getDrawable(getResources(), colorResImage, null));

            // The length counter uses the content color so it matches the explanatory text in both
            // themes.
            tvLength.setTextColor(ResourcesCompat.getColor(getResources(), colorResContent, null));
            etContent.setTextColor(ResourcesCompat.getColor(getResources(), colorResInput, null));
            etContent.setHintTextColor(ResourcesCompat.getColor(getResources(), colorResInputHitn, null));


            // Counts UTF-8 bytes, not characters: "héllo" is 6 bytes because é takes 2, shown as
            // "6/21"; empty text shows "0/21". If UTF-8 encoding throws, the platform default
            // charset is used.
            String text = etContent.getText().toString();
            int length = 0;
            if (text != null && text.length() > 0) {
                try {
                    length = text.getBytes("UTF-8").length;
                } catch (Exception e) {
                    length = text.getBytes().length;
                }
            }
            // The 21 here matches the watcher's limit and the Done check of fewer than 22 bytes.
            text = String.format("%d/%d", length, 21);
            tvLength.setText(text);
        } catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_snd_name_device, container, false);
        tvTitle = linearLayout.findViewById(R.id.tv_snd_name_device_title);
        tvContent = linearLayout.findViewById(R.id.tv_snd_name_device_content);
        ivContent = linearLayout.findViewById(R.id.iv_snd_name_device_content);
        tvLength = linearLayout.findViewById(R.id.tv_snd_name_device_length);
        etContent = linearLayout.findViewById(R.id.et_snd_name_device);
        etContent.addTextChangedListener(new TextWatcher() {
            // Snapshot of the last text within the byte limit and the cursor to restore with it;
            // it starts empty with cursor 0.
            private String text = "";
            private int cursorIndex = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int length = 0;
                try {
                    length = s.toString().getBytes("UTF-8").length;
                }
                catch (Exception e) {
                    // An encoding failure counts as 0 bytes, so the snapshot is still taken.
                    length = 0;
                }
                if (length <= 21) {
                    text = s.toString();
                    cursorIndex = start + count;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = 0;
                try {
                    length = s.toString().getBytes("UTF-8").length;
                }
                catch (Exception e) {
                    length = 0;
                }
                // Over the limit the snapshot is restored: with 20 bytes typed, adding "é" makes
                // 22, so the 20-byte text comes back with its cursor. The setText re-enters this
                // watcher, but the restored text fits, so it does not revert again.
                if (length > 21) {
                    etContent.setText(text);
                    etContent.setSelection(cursorIndex);
                }

                // Runs on every change, including the nested one from a revert, keeping the
                // counter current.
                updateFragment();
            }
        });
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean isEnterOk = false;
                // Only the Done action submits; any other editor action takes the rejection path
                // below and returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The shared command field is assigned before the length check, so it holds
                    // the typed text even when the request is not sent.
                    SenaCommand.bluetoothDevicName = etContent.getText().toString();
                    try {
                        byte[] data = SenaCommand.bluetoothDevicName.getBytes("UTF-8");
                        // Accepts 1 to 21 UTF-8 bytes; an empty name is rejected here as well as
                        // an over-long one.
                        if (data.length > 0 && data.length < 22) {
                            Sena50xUtilData d = Sena50xUtilData.getData();
                            String text = d.getContext().getResources().getString(R.string.progress_bar_description_naming_device);
                            // Preparation happens in this order: progress bar shown, input stream
                            // check started, receive type set, and only then the request written.
                            d.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, text);
                            d.startThreadInputStreamCheck();
                            d.setDataReceiveType(4);
                            d.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_USER_NAME);

                            isEnterOk = true;
                        }
                    } catch (Exception e) {
                        isEnterOk = false;
                    }
                }

                // On rejection the whole text is selected and focused; the keyboard is shown 100
                // ms later, after checking that the view and activity still exist.
                if (!isEnterOk) {
                    etContent.setSelection(0, etContent.getText().toString().length());
                    etContent.requestFocus();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (etContent == null || getActivity() == null)
                                return;
                            // Show keyboard
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 100);
                }

                // Returning true consumes the Done action; false lets the editor apply its default
                // handling.
                return isEnterOk;
            }
        });

        // Delayed 100 ms after view creation to prefill, select all and open the keyboard. The
        // null checks cover a view or activity destroyed during the delay. A prefilled name over
        // 21 bytes is reverted by the watcher to the empty snapshot.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etContent == null || getActivity() == null)
                    return;
                Sena50xUtilData d = Sena50xUtilData.getData();
                // A null device name leaves the field empty, so the counter stays at 0/21.
                if (d.bluetoothDevice.deviceName != null)
                    etContent.setText(d.bluetoothDevice.deviceName);
                etContent.setSelection(0, etContent.getText().toString().length());
                etContent.requestFocus();

                // Show keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
        return linearLayout;
    }

    @Override
    public void onResume() {
        // Refreshes colors and the counter before super.onResume, after onCreateView has bound the
        // views.
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Nulling etContent also makes the pending delayed runnables return early instead of
        // touching a destroyed view.
        super.onDestroyView();
        linearLayout = null;
        tvTitle = null;
        tvContent = null;
        ivContent = null;
        tvLength = null;
        etContent = null;
    }
}
