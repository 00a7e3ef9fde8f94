/*
 * Lets the user rename the accessory's Wi-Fi device name through a single text field. While
 * typing, the field is held to 20 UTF-8 bytes and a byte counter is refreshed. When the keyboard
 * Done action is pressed, the name is checked against a pattern and sent through
 * AsyncTaskWARequest. The doPingNeeded flag, set when the view is created and cleared after a
 * successful submit, decides whether onDestroyView asks FragmentMainWifiAccessory to ping.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sena.foi5.enterprise.com.sena.comm.AsyncTaskWARequest;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAWifiModeNameDevice extends Fragment implements InterfaceForFragment {
    /**
     * Single shared instance; each newInstance call reuses it but replaces parent with the given
     * fragment.
     */
    private static FragmentWAWifiModeNameDevice fragment = null;
    public static FragmentWAWifiModeNameDevice getFragment() {
        return fragment;
    }
    public static FragmentWAWifiModeNameDevice newInstance(FragmentMainWifiAccessory p) {
        if (fragment == null) {
            fragment = new FragmentWAWifiModeNameDevice();
        }
        fragment.parent = p;
        return fragment;
    }

    public static int backIndex;

    public FragmentMainWifiAccessory parent = null;
    LinearLayout linearLayout = null;
    LinearLayout llNameDevice = null;
    TextView tvNameDevice = null;
    TextView tvNameDeviceLength = null;
    LinearLayout llNameDeviceEditText = null;
    EditText etNameDevice = null;

    /**
     * True from view creation until a rename request is sent; read in onDestroyView to decide
     * whether to call doPing.
     */
    boolean doPingNeeded;

    /**
     * Applies the day or dark theme and rewrites the "used/20" byte counter from the current field
     * text; the watcher calls it after every edit and onResume calls it as well. Exceptions, such
     * as views being null after onDestroyView, are swallowed.
     */
    @Override
    public void updateFragment() {
        Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
        try {
            ((MainActivity)getActivity()).updateTitle();

            int   resourceBackgroundContainer = 0;
            int   resourceListHeader = 0;
            int   colorListHeader = 0;
            int   colorInput = 0;
            int   colorInputHint = 0;

            boolean daytimeMode = sena50xUtilData.isDarkModeDay();
            if (daytimeMode) {
                resourceBackgroundContainer = R.drawable.background_container_rounded;

                resourceListHeader = R.drawable.background_list_header_rounded;
                colorListHeader = R.color.text_list_header;
                colorInput = R.color.text_input;
                colorInputHint = R.color.text_input_hint;
            } else {
                resourceBackgroundContainer = R.drawable.dm_background_container_rounded;

                resourceListHeader = R.drawable.dm_background_list_header_rounded;
                colorListHeader = R.color.dm_text_list_header;
                colorInput = R.color.dm_text_input;
                colorInputHint = R.color.dm_text_input_hint;
            }

            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), resourceBackgroundContainer, null));

            llNameDevice.setBackground(ResourcesCompat.getDrawable(getResources(), resourceListHeader, null));
            tvNameDevice.setTextColor(ResourcesCompat.getColor(getResources(), colorListHeader, null));
            tvNameDeviceLength.setTextColor(ResourcesCompat.getColor(getResources(), colorListHeader, null));
            etNameDevice.setTextColor(ResourcesCompat.getColor(getResources(), colorInput, null));
            etNameDevice.setHintTextColor(ResourcesCompat.getColor(getResources(), colorInputHint, null));

            // length is counted in UTF-8 bytes
            int length = 0;
            String str = etNameDevice.getText().toString();
            if (str != null && str.length() > 0) {
                try {
                    byte[] utf8 = str.getBytes("UTF-8");
                    length = utf8.length;
                }
                catch (Exception e) {
                    // If UTF-8 encoding throws, the platform default charset is used for the count
                    // instead.
                    length = str.getBytes().length;
                }
            }
            str = String.format("%d/%d", length, 20);
            tvNameDeviceLength.setText(str);
        }
        catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
        // waDoPing in the shared data is cleared for as long as this screen is open; leaving
        // without a submit calls doPing from onDestroyView.
        sena50xUtilData.waDoPing = false;
        doPingNeeded = true;

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_wifimode_name_device, container, false);
        llNameDevice = linearLayout.findViewById(R.id.ll_wa_wifimode_name_device_name_device);
        tvNameDevice = linearLayout.findViewById(R.id.tv_wa_wifimode_name_device_name_device);
        tvNameDeviceLength = linearLayout.findViewById(R.id.tv_wa_wifimode_name_device_length);
        llNameDeviceEditText = linearLayout.findViewById(R.id.ll_wa_wifimode_name_device_edit_text);
        etNameDevice = linearLayout.findViewById(R.id.et_wa_wifimode_name_device);
        // keep the name within 20 UTF-8 bytes by restoring the previous text
        etNameDevice.addTextChangedListener(new TextWatcher() {
            // Last accepted text and cursor position, restored when an edit pushes the name past
            // 20 bytes.
            private String str = "";
            private int selection = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int length = 0;
                try {
                    byte[] utf8 = s.toString().getBytes("UTF-8");
                    length = utf8.length;
                } catch (Exception e) {
                }
                // A snapshot is taken only while the text is within the limit, so a restore never
                // brings back an over-long value.
                if (length <= 20) {
                    str = s.toString();
                    // start + count is the end of the span about to be replaced, which is a valid
                    // cursor position in the old text.
                    selection = start + count;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = 0;
                try {
                    byte[] utf8 = s.toString().getBytes("UTF-8");
                    length = utf8.length;
                } catch (Exception e) {
                }
                // For example, with 19 bytes typed, adding "é" (2 bytes) gives 21, so the 19-byte
                // text and its cursor come back. The setText call triggers this watcher again, but
                // that pass is within the limit and makes no change.
                if (length > 20) {
                    etNameDevice.setText(str);
                    etNameDevice.setSelection(selection);
                }
                updateFragment();
            }
        });
        // Only the Done action is handled. The do/while(false) lets each failed check break out to
        // the shared error path, which runs whenever result is still false.
        etNameDevice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    do {
                        String name = etNameDevice.getText().toString();
                        // The pattern needs 4 to 20 characters, with letters, digits or hyphens at
                        // both ends and spaces allowed only inside. "My-WA 1" passes, while " abc"
                        // (leading space) and "abc" (too short) fail. Every character the pattern
                        // accepts is ASCII, so byte length equals character length.
                        Pattern pattern = Pattern.compile("^[A-Za-z0-9\\-][A-Za-z0-9 \\-]{2,18}[A-Za-z0-9\\-]$");
                        try {
                            byte[] utf8 = name.getBytes("UTF-8");
                            Matcher matcher = pattern.matcher(name);
                            if (matcher.matches() == false || utf8.length < 4 || utf8.length > 20)
                                break;
                            Sena50xUtilData sena50xUtilData = Sena50xUtilData.getData();
                            sena50xUtilData.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, sena50xUtilData.getContext().getResources().getString(R.string.progress_bar_description_wa_naming_device));

                            AsyncTaskWARequest aTask = new AsyncTaskWARequest();
                            // The request is sent with type 125 and the name in strArg1; the
                            // progress bar is shown before the task starts.
                            aTask.setType(125);
                            aTask.strArg1 = name;
                            aTask.execute();

                            // Returning true consumes the Done action. Clearing doPingNeeded means
                            // leaving the screen after a submit does not call doPing.
                            result = true;
                        } catch (Exception e) {
                            break;
                        }

                        doPingNeeded = false;
                    } while (false);
                }

                // On an invalid name the counter is refreshed, an error dialog is shown, and the
                // whole text is selected and focused. The keyboard is shown 100 ms later, and only
                // if the field and activity still exist at that time.
                if (result == false) {
                    updateFragment();

                    InterfaceForActivity interface_activity = (InterfaceForActivity)getActivity();
                    interface_activity.openDialog(getResources().getString(R.string.wa_apmode_name_device_content_error));

                    etNameDevice.setSelection(0, etNameDevice.getText().toString().length());
                    etNameDevice.requestFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (etNameDevice == null || getActivity() == null)
                                return;
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(etNameDevice, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 100);
                }

                return result;
            }
        });
        // After 100 ms the field is prefilled with the current SSID (if not null), selected and
        // focused, and the keyboard is shown. The null checks cover a view destroyed or a fragment
        // detached before the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (etNameDevice == null || getActivity() == null)
                    return;
                if (sena50xUtilData.waSSID != null)
                    etNameDevice.setText(sena50xUtilData.waSSID);
                etNameDevice.setSelection(0, etNameDevice.getText().toString().length());
                etNameDevice.requestFocus();
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etNameDevice, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        return linearLayout;
    }

    @Override
    public void onResume() {
        updateFragment();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // When the screen is left without a submitted rename, the main accessory fragment is asked
        // to ping, if it exists.
        if (doPingNeeded) {
            FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();
            if (fragment != null)
                fragment.doPing();
        }

        linearLayout = null;
        llNameDevice = null;
        tvNameDevice = null;
        tvNameDeviceLength = null;
        llNameDeviceEditText = null;
        etNameDevice = null;
    }
}
