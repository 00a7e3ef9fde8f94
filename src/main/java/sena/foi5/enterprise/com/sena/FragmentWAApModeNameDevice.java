/*
 * Lets the user enter a name for a device in AP mode, limited to 20 UTF-8 bytes, and submits it
 * when the keyboard's Done action is pressed. A text watcher rolls back any edit that pushes the
 * text past 20 bytes. updateFragment repaints the colours, the error line and the byte counter
 * from the current text and the shared validName flag. A valid name raises a progress message
 * through Sena50xUtilData and starts an AsyncTaskWARequest of type 125 carrying the name; an
 * invalid one marks the field as invalid and reopens the keyboard on it.
 */
package sena.foi5.enterprise.com.sena;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import sena.foi5.enterprise.com.sena.comm.AsyncTaskWARequest;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAApModeNameDevice extends Fragment implements InterfaceForFragment {
    /**
     * One shared instance is kept for the whole process, and newInstance and getFragment both hand
     * out this object.
     */
    private static FragmentWAApModeNameDevice fragment = null;
    public FragmentMainWifiAccessory parent;
    LinearLayout linearLayout;
    TextView tvTitle;
    TextView tvContent;
    TextView tvLength;
    EditText etContent;
    boolean validName;

    public static FragmentWAApModeNameDevice getFragment() {
        return fragment;
    }

    /**
     * Creates the shared instance on first use and otherwise reuses it, rebinding parent on every
     * call so the latest parent receives updateFragment calls.
     */
    public static FragmentWAApModeNameDevice newInstance(FragmentMainWifiAccessory parent) {

        if (fragment == null) {
            fragment = new FragmentWAApModeNameDevice();
        }

        fragment.parent = parent;

        return fragment;
    }

    @Override
    public void updateFragment() {
        // Any exception ends the repaint silently, such as the views being null before
        // onCreateView or after onDestroyView.
        try {
            // The parent is refreshed first, so it repaints even when this fragment's views are
            // gone.
            parent.updateFragment();

            int ctTitle;
            int ctContent;
            int ctInput;
            int ctInputHint;

            // When isDarkModeDay() is true the plain colour resources are used; otherwise the dm_
            // variants are used.
            if (Sena50xUtilData.getData().isDarkModeDay()) {
                ctTitle = R.color.text_sena;
                ctContent = R.color.text_setup_new_device_content;
                ctInput = R.color.text_input;
                ctInputHint = R.color.text_input_hint;
            } else {
                ctTitle = R.color.dm_text_sena;
                ctContent = R.color.dm_text_setup_new_device_content;
                ctInput = R.color.dm_text_input;
                ctInputHint = R.color.dm_text_input_hint;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), ctTitle, null));
            tvContent.setTextColor(ResourcesCompat.getColor(getResources(), ctContent, null));
            tvLength.setTextColor(ResourcesCompat.getColor(getResources(), ctContent, null));
            etContent.setTextColor(ResourcesCompat.getColor(getResources(), ctInput, null));
            etContent.setHintTextColor(ResourcesCompat.getColor(getResources(), ctInputHint, null));

            // validName is set back to true only in onCreateView, so once an overflow or a
            // rejected submit clears it, the error text stays until the view is rebuilt.
            if (validName) {
                tvContent.setText("");
            } else {
                tvContent.setText(getResources().getString(R.string.wa_apmode_name_device_content_error));
            }

            int len = 0;
            String str = etContent.getText().toString();

            if (str != null && str.length() > 0) {
                try {
                    // The counter shows UTF-8 bytes, not characters: "Café" has four characters
                    // but five bytes because é takes two, so it reads 5/20.
                    len = str.getBytes("UTF-8").length;
                } catch (Exception e) {
                    // Falls back to the platform default charset if UTF-8 encoding throws.
                    len = str.getBytes().length;
                }
            }

            // The 20 here matches the byte limit that the text watcher and the Done check enforce.
            String strLen = String.format("%d/%d", len, 20);
            tvLength.setText(strLen);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts without the error message.
        validName = true;

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_apmode_name_device, container, false);

        tvTitle = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_name_device_title);
        tvContent = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_name_device_content);
        tvLength = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_name_device_length);
        etContent = (EditText) linearLayout.findViewById(R.id.et_wa_apmode_name_device);

        // Keeps the name within 20 UTF-8 bytes, restoring the previous text when exceeded
        etContent.addTextChangedListener(new TextWatcher() {
            // Holds the last text that fit within 20 bytes and where the cursor belongs in it, so
            // an edit that overflows can be undone.
            private String text = "";
            private int cursorIndex = 0;

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
                int len = 0;

                try {
                    len = cs.toString().getBytes("UTF-8").length;
                } catch (Exception e) {
                }

                // Only a text within the limit becomes the rollback point. cursorIndex is start +
                // count, the end of the span about to be replaced: typing at the end of "abcd"
                // gives start 4 and count 0, so the cursor returns to 4.
                if (len <= 20) {
                    text = cs.toString();
                    cursorIndex = start + count;
                } else {
                    // The text before this edit is already over the limit, so the old snapshot is
                    // kept and the error is shown.
                    validName = false;
                    updateFragment();
                }
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len = 0;

                try {
                    len = editable.toString().getBytes("UTF-8").length;
                } catch (Exception e) {
                }

                // Restoring the snapshot fires this watcher again, but the restored text is within
                // 20 bytes, so the second pass only repaints and does not loop.
                if (len > 20) {
                    validName = false;
                    etContent.setText(text);
                    etContent.setSelection(cursorIndex);
                }

                // Runs after every change so the byte counter follows each keystroke.
                updateFragment();
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;

                // Any other editor action skips validation and falls through to the failure branch
                // below.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String str = etContent.getText().toString();
                    // 4 to 20 characters: letters, digits and hyphens, with spaces allowed only inside
                    Pattern p = Pattern.compile("^[A-Za-z0-9\\-][A-Za-z0-9 \\-]{2,18}[A-Za-z0-9\\-]$");
                    byte[] bytes = null;

                    try {
                        bytes = str.getBytes("UTF-8");

                        // The pattern admits only ASCII letters, digits, hyphens and spaces, so
                        // for a matching name the byte count equals the character count. "ab"
                        // fails for length, " abc" fails because it starts with a space, and "a-b
                        // c" passes.
                        if (p.matcher(str).matches() && bytes.length >= 4 && bytes.length <= 20) {
                            String strTmp = "";
                            Sena50xUtilData data = Sena50xUtilData.getData();

                            Resources resources = data.getContext().getResources();
                            strTmp = resources.getString(R.string.progress_bar_description_wa_naming_device);

                            // Hands the localized progress text to Sena50xUtilData.triggerHandler
                            // with code 1001 before the request is created, so the progress
                            // message is raised first.
                            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, strTmp);

                            // Type 125 and the entered name in strArg1 are both set before execute
                            // is called.
                            AsyncTaskWARequest task = new AsyncTaskWARequest();
                            task.setType(125);
                            task.strArg1 = str;
                            task.execute();

                            isDone = true;
                        }
                    } catch (Exception e) {
                    }
                }

                // Reached on a rejected name, an encoding failure or a non-Done action. The whole
                // text is selected so the next keystroke replaces it.
                if (!isDone) {
                    validName = false;
                    updateFragment();

                    etContent.setSelection(0, etContent.getText().toString().length());
                    etContent.requestFocus();

                    // The keyboard is shown 100 ms later from a posted Runnable rather than right
                    // after requestFocus.
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 100);
                }

                // Returning true consumes the Done action; false leaves it to the default editor
                // handling.
                return isDone;
            }
        });

        // Prefill and focus are posted 100 ms later, after onCreateView has returned the layout.
        // waSSID, when set, becomes the starting text and passes through the text watcher like any
        // typed text.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etContent == null || getActivity() == null) {
                    return;
                }

                if (Sena50xUtilData.getData().waSSID != null) {
                    etContent.setText(Sena50xUtilData.getData().waSSID);
                }

                etContent.setSelection(0, etContent.getText().toString().length());
                etContent.requestFocus();

                Activity activity = getActivity();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // Repaints with the current theme and text before the fragment resumes.
        updateFragment();

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The shared instance outlives its view, so the view references are dropped here, and
        // later updateFragment calls fall into its catch.
        super.onDestroyView();

        linearLayout = null;
        tvTitle = null;
        tvContent = null;
        tvLength = null;
        etContent = null;
    }
}
