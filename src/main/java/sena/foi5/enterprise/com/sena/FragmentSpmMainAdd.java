/*
 * Lets the user add a pairing partner by scanning a barcode. A camera scanner reads a text framed
 * by "SPM\n" and "\nMPS", stores its fields in the shared scanned-device record, and then switches
 * to a result panel where the user confirms or cancels. The shared state lives in the
 * Sena50xUtilData singleton and in the static submode; updateFragment reads both to choose the
 * visible panel and to leave for the dashboard when an intercom is connected. Each hit pauses the
 * camera through setSPMAddScanBarcodeView, and each rejected result resumes it and re-arms the
 * one-shot decode. onCreateView must run before updateFragment, because it binds the views and
 * creates the capture manager that the other methods use.
 */
package sena.foi5.enterprise.com.sena;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.Arrays;
import java.util.List;
import java.util.zip.Inflater;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentSpmMainAdd extends Fragment implements InterfaceForFragment {

    /**
     * Values for submode: scanner mode shows the camera panel, and result mode shows the scanned
     * device's name and ID.
     */
    public static final int SPM_ADD_SCANNER_MODE = 1;
    public static final int SPM_ADD_RESULT_MODE = 2;

    /**
     * Static, so every instance sees the same value. onCreateView resets it to scanner mode, and
     * barcodeResult sets result mode after an accepted scan.
     */
    public static int submode;

    private LinearLayout llSPMAddScanner, llSPMAddResult;
    private TextView tvSPMAddScannerContent;
    private TextView tvSPMAddResultName, tvSPMAddResultID;
    private RelativeLayout rlSPMAddResultAdd, rlSPMAddResultCancel;
    private TextView tvSPMAddResultCancelButton;
    private TextView tvSPMAddResultOkButton;

    private TextView tvSPMAddScannerHeader;
    private TextView tvSPMAddResultHeader;

    private TextView tvSPMAddResultNameHeader;
    private TextView tvSPMAddResultIdHeader;

    private TextView tvSPMAddResultButtonTopDivider;
    private TextView tvSPMAddResultButtonTop;
    private TextView tvSPMAddResultButtonBottom;

    private LinearLayout llSPMAddResultButton;

    private LinearLayout llSPMAddScannerHeader;
    private LinearLayout llSPMAddResultHeader;

    /**
     * Camera view with a viewfinder. onCreateView gives it a decoder limited to QR Code and Code
     * 39.
     */
    DecoratedBarcodeView bvSPMAddScan; // view

    /**
     * Its onResume and onPause run both from the fragment lifecycle and from
     * setSPMAddScanBarcodeView.
     */
    private CaptureManager captureManager; // Barcode manager

    private BeepManager beepManager;  // beep and vibrate

    Inflater inflater;

    LinearLayout linearLayout;

    // Singleton pattern
    private static FragmentSpmMainAdd fragment;

    /**
     * Returns the cached instance, which stays null until newInstance has run once.
     */
    public static FragmentSpmMainAdd getFragment() {
        return fragment;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share its fields.
     */
    public static FragmentSpmMainAdd newInstance() {
        if (fragment == null) {
            fragment = new FragmentSpmMainAdd();
        }
        return fragment;
    }

    public FragmentSpmMainAdd() {
    }

    @Override
    public void updateFragment() {
        // Re-applies the theme and panel visibility from the shared data. It runs at the end of
        // onCreateView and after each accepted scan, so the views and captureManager must already
        // be bound.
        MainActivity activity = ((MainActivity) getActivity());

        activity.updateTitle();

        Sena50xUtilData dataVar = Sena50xUtilData.getData();

        // Clears the status text drawn over the scanner.
        bvSPMAddScan.setStatusText("");

        // Brings the camera in line with the requested pause flag before the panels are restyled.
        setSPMAddScanBarcodeView();

        // A true day flag selects the light palette. Both branches style the same views, but the
        // dark branch gives the result buttons drawables where the light branch sets text and
        // background colours.
        if (dataVar.isDarkModeDay()) {
            // light mode
            tvSPMAddScannerContent.setTextColor(getResources().getColor(R.color.text_list_item));
            tvSPMAddScannerHeader.setTextColor(getResources().getColor(R.color.text_list_header));
            llSPMAddScanner.setBackground(getResources().getDrawable(R.drawable.background_spm_container_rounded_add));
            llSPMAddScannerHeader.setBackground(getResources().getDrawable(R.drawable.background_spm_container_rounded));

            llSPMAddResult.setBackground(getResources().getDrawable(R.drawable.background_spm_container_rounded_add));
            tvSPMAddResultName.setTextColor(getResources().getColor(R.color.spm_add_friend_text_black));
            tvSPMAddResultHeader.setTextColor(getResources().getColor(R.color.text_list_header));

            tvSPMAddResultID.setTextColor(getResources().getColor(R.color.text_sena));

            tvSPMAddResultNameHeader.setTextColor(getResources().getColor(R.color.text_outline_info_version));
            tvSPMAddResultIdHeader.setTextColor(getResources().getColor(R.color.text_outline_info_version));
            tvSPMAddResultButtonTopDivider.setTextColor(getResources().getColor(R.color.text_spm_result_info));
            tvSPMAddResultButtonTop.setTextColor(getResources().getColor(R.color.background_spm));
            tvSPMAddResultButtonBottom.setTextColor(getResources().getColor(R.color.background_spm));
            llSPMAddResultButton.setBackgroundColor(getResources().getColor(R.color.background_spm));
            tvSPMAddResultCancelButton.setTextColor(getResources().getColor(R.color.text_color_spm_tiny_button_rounded));
            tvSPMAddResultOkButton.setTextColor(getResources().getColor(R.color.selector_text_tiny_button));

            rlSPMAddResultAdd.setBackground(getResources().getDrawable(R.drawable.background_spm_tiny_button_rounded));
            rlSPMAddResultCancel.setBackground(getResources().getDrawable(R.drawable.background_spm_tiny_button_rounded));

            llSPMAddResultHeader.setBackground(getResources().getDrawable(R.drawable.background_spm_container_rounded));
        } else {
            // dark mode
            tvSPMAddScannerContent.setTextColor(getResources().getColor(R.color.dm_text_spm));
            tvSPMAddScannerHeader.setTextColor(getResources().getColor(R.color.dm_text_spm));
            llSPMAddScanner.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_container_rounded_add));
            llSPMAddScannerHeader.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_container_rounded));

            llSPMAddResult.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_container_rounded_add));
            tvSPMAddResultName.setTextColor(getResources().getColor(R.color.dm_text_spm));
            tvSPMAddResultHeader.setTextColor(getResources().getColor(R.color.dm_text_spm));

            // The ID text uses the same colour in both themes.
            tvSPMAddResultID.setTextColor(getResources().getColor(R.color.text_sena));

            tvSPMAddResultNameHeader.setTextColor(getResources().getColor(R.color.dm_text_spm));
            tvSPMAddResultIdHeader.setTextColor(getResources().getColor(R.color.dm_text_spm));
            tvSPMAddResultButtonTopDivider.setTextColor(getResources().getColor(R.color.text_spm_result_info));
            tvSPMAddResultButtonTop.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_bottom_button));
            tvSPMAddResultButtonBottom.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_bottom_button));
            llSPMAddResultButton.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_bottom_button));
            tvSPMAddResultCancelButton.setTextColor(getResources().getColor(R.color.dm_text_color_spm_tiny_button_rounded));
            tvSPMAddResultOkButton.setTextColor(getResources().getColor(R.color.text_sena));

            rlSPMAddResultAdd.setBackground(getResources().getDrawable(R.drawable.dm_background_tiny_button_rounded));
            rlSPMAddResultCancel.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_tiny_button_rounded));

            llSPMAddResultHeader.setBackground(getResources().getDrawable(R.drawable.dm_background_spm_container_rounded));
        }

        // Any of the five status fields equal to 1 counts as connected; any other value, including
        // 0, does not.
        boolean connected = (dataVar.bluetoothIntercomConnected0 == 1) ||
                (dataVar.bluetoothIntercomConnected1 == 1) ||
                (dataVar.bluetoothIntercomConnected2 == 1) ||
                (dataVar.bluetoothIntercomConnectedUnknown0 == 1) ||
                (dataVar.bluetoothIntercomConnectedUnknown1 == 1);

        // With an intercom connected, the page is left for the dashboard. In scanner mode the
        // camera is paused first. The panel code below still runs afterwards.
        if (connected) {
            // an intercom is connected, go back to the SPM main page
            if (FragmentSpmMainAdd.submode == FragmentSpmMainAdd.SPM_ADD_SCANNER_MODE) {
                dataVar.spmAddScanBarcodeViewPause = true;
                setSPMAddScanBarcodeView();
                activity.switchMode(Sena50xUtilData.MODE_SPM_DASHBOARD);
            }
            else {
                activity.switchMode(Sena50xUtilData.MODE_SPM_DASHBOARD);
            }
        }

        // Only scanner mode shows the camera panel. Any other submode value is treated as result
        // mode and reads spmDeviceScanned, so a scan must have filled it first.
        if (FragmentSpmMainAdd.submode == FragmentSpmMainAdd.SPM_ADD_SCANNER_MODE) {
            llSPMAddScanner.setVisibility(View.VISIBLE);
            llSPMAddResult.setVisibility(View.GONE);
        }
        else {
            tvSPMAddResultName.setText(dataVar.getBluetoothDeviceName(dataVar.spmDeviceScanned));
            // The ID shown is the last four digits taken from the scanned BD address.
            tvSPMAddResultID.setText(dataVar.spmDeviceScanned.getLast4DigitsFromBDAddress());

            llSPMAddScanner.setVisibility(View.GONE);
            llSPMAddResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the shared state first, so each new view starts in scanner mode with the camera
        // requested to run.
        Sena50xUtilData dataVar = Sena50xUtilData.getData();

        dataVar.setFromIntro(false);
        // False asks for the camera to run. The separate paused flag records the actual state and
        // is compared in setSPMAddScanBarcodeView.
        dataVar.spmAddScanBarcodeViewPause = false;

        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_spm_add, container, false);

        // Every newly created view starts on the scanner panel, whatever an earlier scan left
        // behind.
        FragmentSpmMainAdd.submode = FragmentSpmMainAdd.SPM_ADD_SCANNER_MODE;

        llSPMAddScanner = (LinearLayout) linearLayout.findViewById(R.id.ll_spm_add_scanner);
        llSPMAddResult = (LinearLayout) linearLayout.findViewById(R.id.ll_spm_add_result);

        tvSPMAddScannerContent = (TextView) linearLayout.findViewById(R.id.tv_spm_add_guide);

        tvSPMAddResultName = (TextView) linearLayout.findViewById(R.id.tv_spm_add_result_name);
        tvSPMAddResultID = (TextView) linearLayout.findViewById(R.id.tv_spm_add_result_id);
        rlSPMAddResultAdd = (RelativeLayout) linearLayout.findViewById(R.id.rl_spm_add_result_add);
        rlSPMAddResultCancel = (RelativeLayout) linearLayout.findViewById(R.id.rl_spm_cancel_result_add);

        tvSPMAddScannerHeader = (TextView) linearLayout.findViewById(R.id.tv_spm_add_scanner_header);
        tvSPMAddResultHeader = (TextView) linearLayout.findViewById(R.id.tv_spm_add_result_header);

        tvSPMAddResultNameHeader = (TextView) linearLayout.findViewById(R.id.tv_spm_add_result_name_header);
        tvSPMAddResultIdHeader = (TextView) linearLayout.findViewById(R.id.tv_spm_add_result_id_header);

        tvSPMAddResultButtonTopDivider = (TextView) linearLayout.findViewById(R.id.tv_spm_result_button_top_divider);
        tvSPMAddResultButtonTop = (TextView) linearLayout.findViewById(R.id.tv_spm_result_button_top);
        llSPMAddResultButton = (LinearLayout) linearLayout.findViewById(R.id.ll_spm_result_button);
        tvSPMAddResultCancelButton = (TextView) linearLayout.findViewById(R.id.tv_spm_cancel_result_add);
        tvSPMAddResultOkButton = (TextView) linearLayout.findViewById(R.id.tv_spm_add_result_add);

        llSPMAddScannerHeader = (LinearLayout) linearLayout.findViewById(R.id.ll_spm_add_scanner_header);
        llSPMAddResultHeader = (LinearLayout) linearLayout.findViewById(R.id.ll_spm_add_result_header);

        tvSPMAddResultButtonBottom = (TextView) linearLayout.findViewById(R.id.tv_spm_result_button_bottom);

        // Confirm button: adds the scanned device to the current record's pairing list and saves
        // it. It then warns about Bluetooth and returns to the dashboard, either at once or after
        // a delay.
        rlSPMAddResultAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Sena50xUtilData dataVar = Sena50xUtilData.getData();
                MainActivity activity = ((MainActivity) getActivity());

                // Taps are ignored while actions are disabled, and no state changes.
                if (!dataVar.getActionEnabled()) {
                    return;
                }

                // spmRecordIndex must point inside spmRecords. The device is added before any
                // Bluetooth check, so it is kept even when a warning follows.
                dataVar.spmRecords.get(dataVar.spmRecordIndex).addPairingList(dataVar.spmDeviceScanned);

                boolean getPairedList = true;

                // With auto-connect status 16, records and the pairing list are synced instead of
                // only saved, and getPairedList becomes false, which suppresses the progress bar.
                if (dataVar.bluetoothAutoConnectStatus == 16) {
                    getPairedList = false;
                    dataVar.syncSPMRecordsAndPairingList(true);
                }
                else {
                    dataVar.saveSPMRecords();
                }

                // Both flags false gives the combined warning, a false local flag gives the
                // own-device warning, and a false scanned flag gives the partner warning. The
                // first two cases also clear getPairedList.
                if (!dataVar.spmDeviceScanned.ble && !dataVar.ble) {
                    activity.openDialog(getResources().getString(R.string.spm_message_both_bluetooth_off_message));

                    getPairedList = false;
                } else if (!dataVar.ble) {
                    activity.openDialog(getResources().getString(R.string.spm_message_bluetooth_off_message));

                    getPairedList = false;
                } else if (!dataVar.spmDeviceScanned.ble) {
                    activity.openDialog(getResources().getString(R.string.spm_message_friend_bluetooth_off_message));
                }

                // The LE scan starts only when both BLE flags are true; otherwise the dashboard
                // opens at once. Inside this branch getPairedList is false only after status 16,
                // so that path waits 4000 ms with no progress bar, while the other waits 2000 ms.
                if (dataVar.spmDeviceScanned.ble && dataVar.ble) {
                    if (getPairedList) {
                        activity.showProgressBar(
                                2,
                                getResources().getString(R.string.progress_bar_description_spm_updating_pairing_list));
                    }

                    activity.startBluetoothLeScanner();

                    if (getPairedList) {
                        // register messages to update pairing list
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                if (mainActivity != null) {
                                    mainActivity.triggerHandler(Sena50xUtilData.HANDLER_SWITCH_MODE_SPM_DASHBOARD, null);
                                }
                                Sena50xUtilData.getData().triggerHandler(Sena50xUtilData.HANDLER_HIDE_PROGRESS_BAR, null);
                            }
                        }, 2000);
                    }
                    else {
                        // register messages to update pairing list
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity mainActivity = (MainActivity) getActivity();
                                if (mainActivity != null) {
                                    mainActivity.triggerHandler(Sena50xUtilData.HANDLER_SWITCH_MODE_SPM_DASHBOARD, null);
                                }
                            }
                        }, 4000);
                    }
                }
                else {
                    activity.switchMode(Sena50xUtilData.MODE_SPM_DASHBOARD);
                }
            }
        });

        // Cancel clears the pause request and then navigates back. The paused flag is left as it
        // is, so the camera resumes only when setSPMAddScanBarcodeView next runs.
        rlSPMAddResultCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Sena50xUtilData.getData().spmAddScanBarcodeViewPause = false;
                getActivity().onBackPressed();  // go back
            }
        });

        bvSPMAddScan = (DecoratedBarcodeView) linearLayout.findViewById(R.id.barcode_scanner);
        // Only these two symbologies are decoded; other barcodes produce no result.
        List formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        beepManager = new BeepManager(getActivity());

        // No decode hints and no character set are passed to the decoder factory.
        bvSPMAddScan.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats, null, null, 0));
        captureManager = new CaptureManager(getActivity(), bvSPMAddScan);
        // The capture manager reads the activity's intent and saved state, then decode starts the
        // camera decode. decodeSingle arms the callback for a single result, so each resume must
        // arm it again.
        captureManager.initializeFromIntent(getActivity().getIntent(), savedInstanceState);
        captureManager.decode();
        bvSPMAddScan.decodeSingle(barcodeCallback);

        // Applies the theme and visibility now that every view is bound.
        updateFragment();

        return linearLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forwards the lifecycle so the camera opens and closes along with the fragment.
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        captureManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        captureManager.onDestroy();
    }

    /**
     * One-shot scan handler. It pauses at once so no further frames decode while a result is
     * handled, and every reject path clears the pause so scanning restarts.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            Sena50xUtilData dataVar = Sena50xUtilData.getData();

            dataVar.spmAddScanBarcodeViewPause = true;
            setSPMAddScanBarcodeView();

            String resultRaw = result.getText();

            // A null text resumes the camera and waits for the next code.
            if (resultRaw == null) {
                dataVar.spmAddScanBarcodeViewPause = false;
                setSPMAddScanBarcodeView();

                return;
            }

            // The beep and vibration fire for any non-null text, before it is validated.
            beepManager.playBeepSoundAndVibrate();

            try {
                // Expected payload is seven newline-separated fields. For example,
                // "SPM\nPC\nPID\nName\nAA:BB\n1\nMPS" splits into index 0 "SPM", then product
                // code, product ID, name, BD address and BLE flag, and index 6 "MPS".
                if (resultRaw.startsWith("SPM\n") && resultRaw.endsWith("\nMPS")) {
                    String[] resultList = resultRaw.split("\n");

                    // error check
                    if (resultList.length != 7) {
                        // A payload with the right frame but the wrong field count is dropped, and
                        // the camera resumes.
                        dataVar.spmAddScanBarcodeViewPause = false;
                        setSPMAddScanBarcodeView();

                        return;
                    }

                    // A code carrying the current record's own device address is refused, and
                    // scanning resumes.
                    if (resultList[4].equals(dataVar.spmRecords.get(dataVar.spmRecordIndex).spmDevice.deviceBDAddress)) {
                        // not allowed to pair with yourself
                        dataVar.spmAddScanBarcodeViewPause = false;
                        setSPMAddScanBarcodeView();

                        return;
                    }

                    // The record is reset before it is filled so fields from an earlier scan
                    // cannot survive. Only the exact text "1" sets ble to true.
                    dataVar.spmDeviceScanned.initialize();
                    dataVar.spmDeviceScanned.productCode = resultList[1];
                    dataVar.spmDeviceScanned.productID = resultList[2];
                    dataVar.spmDeviceScanned.deviceName = resultList[3];
                    dataVar.spmDeviceScanned.deviceBDAddress = resultList[4];
                    dataVar.spmDeviceScanned.ble = resultList[5].equals("1");

                    // temporary bluetooth device
                    Sena50xUtilBluetoothDevice device = new Sena50xUtilBluetoothDevice();
                    // A separate device object with just the address and name is placed in the
                    // saved-devices list.
                    device.setDeviceBDAddress(dataVar.spmDeviceScanned.deviceBDAddress);
                    device.deviceName = dataVar.spmDeviceScanned.deviceName;

                    // An existing entry with the same address is removed before the append. This
                    // leaves one entry per address, with the newest at the end.
                    int index = dataVar.getIndexBluetoothDevicesSaved(device.deviceBDAddress);

                    if (index > -1) {
                        dataVar.bluetoothDevicesSaved.remove(index);
                    }

                    dataVar.bluetoothDevicesSaved.add(device);

                    // Switches to the result panel and redraws. The camera stays paused until the
                    // user confirms or cancels.
                    FragmentSpmMainAdd.submode = FragmentSpmMainAdd.SPM_ADD_RESULT_MODE;

                    updateFragment();
                }
                else {
                    // Any text without the SPM frame is ignored, and scanning resumes.
                    dataVar.spmAddScanBarcodeViewPause = false;
                    setSPMAddScanBarcodeView();
                }
            }
            catch(Exception e) {
                // Any exception during parsing resumes the camera and prints the stack trace, so
                // the scan is simply dropped.
                dataVar.spmAddScanBarcodeViewPause = false;
                setSPMAddScanBarcodeView();

                e.printStackTrace();
            }
        }

        // Intermediate result points are not used.
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    /**
     * Acts only when the requested pause differs from the recorded state, so repeated calls with
     * the same request do nothing. Pausing calls onPause. Resuming calls onResume and decode and
     * re-arms decodeSingle, because the one-shot callback has already fired. The recorded flag is
     * then updated to match.
     */
    public void setSPMAddScanBarcodeView() {
        Sena50xUtilData dataVar = Sena50xUtilData.getData();

        if (dataVar.spmAddScanBarcodeViewPause != dataVar.smpAddScanBarcodeViewPaused) {
            if (dataVar.spmAddScanBarcodeViewPause) {
                captureManager.onPause();

                dataVar.smpAddScanBarcodeViewPaused = true;
            }
            else {
                captureManager.onResume();
                captureManager.decode();
                bvSPMAddScan.decodeSingle(barcodeCallback);

                dataVar.smpAddScanBarcodeViewPaused = false;
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                Sena50xUtilData dataVar = Sena50xUtilData.getData();

                int what = msg.what;
            } catch (Exception ex) {
            }
        }
    };
}
