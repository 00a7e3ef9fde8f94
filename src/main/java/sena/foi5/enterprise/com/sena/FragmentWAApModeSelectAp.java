/*
 * Lists the access points found by a scan for a wifi accessory and collects the password for the
 * one the user picks. updateFragment binds the list to Sena50xUtilData.scannedAPs and repaints the
 * theme. rearrangeFragment sizes the title divider from the parent's height on each layout change.
 * openApPasswordDialog stores a non-empty password in Sena50xUtilData.apPassword, then asks the
 * main wifi accessory fragment to connect, and the close button hands control back to the activity
 * through switchMode.
 */
package sena.foi5.enterprise.com.sena;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.adapter.ArrayAdapterWAScannedAPs;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentWAApModeSelectAp extends Fragment implements InterfaceForFragment {
    /**
     * Single shared instance that newInstance creates once and afterwards only rebinds to a new
     * parent.
     */
    private static FragmentWAApModeSelectAp fragment = null;
    public FragmentMainWifiAccessory parent;
    LinearLayout linearLayout;
    TextView tvTitle;
    TextView tvClose;
    LinearLayout llTitleDivider;
    TextView tvTitleDivider;
    ListView lvScannedAPs;
    int viewWidth;
    int viewHeight;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static FragmentWAApModeSelectAp getFragment() {
        return fragment;
    }

    public static FragmentWAApModeSelectAp newInstance(FragmentMainWifiAccessory parent) {

        if (fragment == null) {
            fragment = new FragmentWAApModeSelectAp();
        }

        fragment.parent = parent;

        return fragment;
    }

    /**
     * Requires data.apIndexSelected to point into data.scannedAPs, since the SSID at that index
     * becomes the dialog title.
     */
    public void openApPasswordDialog() {
        Context context = getContext();
        Sena50xUtilData data = Sena50xUtilData.getData();
        String title = data.scannedAPs.get(data.apIndexSelected).ssid;

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);

        builder.setMessage(getResources().getString(R.string.wa_apmode_select_ap_password_message));
        // Not cancelable, so the dialog closes only through Cancel or a successful Connect.
        builder.setCancelable(false);

        // Reuses the phone contact layout: its name field takes the password and its number field
        // is hidden below.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_phone_contact, null);

        final EditText input = (EditText) dialogView.findViewById(R.id.et_name);

        input.setInputType(InputType.TYPE_CLASS_TEXT);

        final EditText numberInput = (EditText) dialogView.findViewById(R.id.et_number);

        input.setHint("");
        // Passwords are capped at 100 characters and typed as plain text.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        input.setSelection(0, input.getText().toString().length());
        input.requestFocus();

        numberInput.setVisibility(View.GONE);

        builder.setView(dialogView);

        builder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // No listener is given here; the real handler is attached once the dialog is shown.
        builder.setPositiveButton(getResources().getString(R.string.dialog_connect), null);

        final AlertDialog alert = builder.create();
        // The positive button is bound here so the dialog stays open when the password is empty
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Surrounding whitespace is trimmed before the empty check and before the
                        // password is stored.
                        String str = input.getText().toString().trim();

                        Sena50xUtilData data = Sena50xUtilData.getData();

                        if (str.length() > 0) {
                            data.apPassword = str;

                            // The connect step goes through the shared main fragment and is
                            // skipped if none exists, but the dialog is dismissed either way.
                            FragmentMainWifiAccessory fragment = FragmentMainWifiAccessory.getFragment();

                            if (fragment != null) {
                                fragment.connectAp();
                            }

                            alert.dismiss();
                        } else {
                            // Writing back the trimmed text clears a whitespace-only entry, so the
                            // now empty field shows the error as its hint: "   " becomes "" and
                            // the hint appears.
                            input.setText(str);
                            input.setSelection(0, input.getText().toString().length());

                            String hint = getResources().getString(R.string.wa_apmode_select_ap_password_error);
                            input.setHint(hint);
                        }
                    }
                });
            }
        });

        Window window = alert.getWindow();
        // Asks for the soft keyboard to be visible when the dialog window opens, so typing can
        // start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        alert.show();
    }

    /**
     * Skips zero heights and heights equal to the stored viewHeight, so repeated layout passes
     * with no change do nothing.
     */
    public void rearrangeFragment(int width, int height) {
        if (height <= 0) {
            return;
        }

        try {
            if (height == viewHeight) {
                return;
            }

            viewWidth = width;
            viewHeight = height;

            if (height <= 0) {
                return;
            }

            Sena50xUtilData data = Sena50xUtilData.getData();

            int defaultHeight = 1022;

            // viewHeight is then replaced by the parent's height, and every size below scales from
            // that value rather than from this layout's own height.
            viewHeight = parent.getViewHeight();

            int titleHeight = ((viewHeight * 60) / defaultHeight);
            // Sizes scale against a 1022-pixel reference with integer division. A height of 2044
            // gives a 4-pixel divider, 1022 gives 2, and anything below 511 gives 0. Only the
            // divider height is applied to the layout.
            int dividerHeight = ((viewHeight * 2) / defaultHeight);
            int rowHeight = ((viewHeight * 88) / defaultHeight);
            viewHeight = height; // the laid-out height: the next layout of the same height returns early
            int titleTextSize = ((titleHeight * 14) / 10);
            int rowTextSize = ((rowHeight * 11) / 10);

            ViewGroup.LayoutParams params = llTitleDivider.getLayoutParams();
            params.height = dividerHeight;

            llTitleDivider.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    @Override
    public void updateFragment() {
        try {
            // The parent is repainted first. A missing view later throws, and the exception is
            // swallowed, ending the rest of this method silently.
            parent.updateFragment();

            int ctTitle;
            int ctTextButton;
            int bgTitleDivider;

            if (Sena50xUtilData.getData().isDarkModeDay()) {
                ctTitle = R.color.text_sena;
                ctTextButton = R.color.selector_text_transparent_button;
                bgTitleDivider = R.color.divider_settings;
            } else {
                ctTitle = R.color.dm_text_sena;
                ctTextButton = R.color.dm_selector_text_transparent_button;
                bgTitleDivider = R.color.dm_divider_settings;
            }

            tvTitle.setTextColor(ResourcesCompat.getColor(getResources(), ctTitle, null));
            // The close button takes a colour state list, so its text colour can change with its
            // pressed state.
            tvClose.setTextColor(getResources().getColorStateList(ctTextButton, null));
            tvTitleDivider.setBackgroundColor(ResourcesCompat.getColor(getResources(), bgTitleDivider, null));

            ArrayAdapterWAScannedAPs adapterScannedAPs = (ArrayAdapterWAScannedAPs) lvScannedAPs.getAdapter();
            Context context = getActivity();

            // The adapter is created only once, over the shared scannedAPs list. Later calls reuse
            // it and only notify it, so the rows are redrawn from that list.
            if (adapterScannedAPs == null) {
                adapterScannedAPs = new ArrayAdapterWAScannedAPs(context, R.layout.row_wa_scanned_aps, Sena50xUtilData.getData().scannedAPs);
                lvScannedAPs.setAdapter(adapterScannedAPs);
            }

            adapterScannedAPs.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting the stored size lets the first rearrangeFragment call on a new view run
        // instead of matching an old height.
        viewWidth = 0;
        viewHeight = 0;

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_wa_apmode_select_ap, container, false);

        tvTitle = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_select_ap_title);
        tvClose = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_select_ap_close_wa);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Clicks are ignored while Sena50xUtilData reports actions as disabled.
                if (!data.getActionEnabled()) {
                    return;
                }

                ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        });

        llTitleDivider = (LinearLayout) linearLayout.findViewById(R.id.ll_wa_apmode_select_ap_title_divider);
        tvTitleDivider = (TextView) linearLayout.findViewById(R.id.tv_wa_apmode_select_ap_title_divider);
        lvScannedAPs = (ListView) linearLayout.findViewById(R.id.lv_wa_apmode_select_ap);

        return linearLayout;
    }

    @Override
    public void onResume() {
        // Each layout pass reports the current size to rearrangeFragment, which returns early
        // unless the height changed.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = 0;
                int width = 0;

                try {
                    width = linearLayout.getWidth();
                    height = linearLayout.getHeight();
                } catch (Exception e) {
                }

                rearrangeFragment(width, height);
            }
        };
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Also called directly. Before the first layout the height is 0, so it returns at once and
        // leaves the sizing to the listener.
        rearrangeFragment(linearLayout.getWidth(), linearLayout.getHeight());
        updateFragment();

        super.onResume();
    }

    @Override
    public void onPause() {
        if (layoutListener != null) {
            linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The shared instance outlives its view, so all view references are released here.
        super.onDestroyView();

        linearLayout = null;
        tvTitle = null;
        tvClose = null;
        llTitleDivider = null;
        tvTitleDivider = null;
        lvScannedAPs = null;
    }
}
