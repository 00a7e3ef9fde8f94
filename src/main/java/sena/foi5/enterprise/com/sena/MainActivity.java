/*
 * The main screen of the app, started by Sena50xUtilActivity after consent. It holds a title bar
 * with back, one fragment per Sena50xUtilData.MODE_* in its container, a progress bar and a
 * dialog, and takes the HANDLER_* codes that Sena50xUtilData sends to the screen on top.
 */
package sena.foi5.enterprise.com.sena;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilBluetoothDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSPMDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSPMRecord;
import sena.foi5.enterprise.com.sena.data.SunRiseSet;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

/**
 * Holds a single activity whose container swaps one fragment per mode. The current mode, the
 * previous mode and the last fragment live in the shared data object. Work from other threads
 * reaches the views as messages on this handler through triggerHandler. The dialog and the
 * progress overlay lie over the container and are shared by every screen.
 */
@SuppressWarnings("ConstantConditions")
public class MainActivity extends AppCompatActivity implements InterfaceForActivity {

    /*==============================================================================================
        Variables
      ============================================================================================*/
    public static boolean paused = false;
    /**
     * Holds the answer last given to a dialog opened with data code 220, the music sharing
     * invitation; it is static, so it can be read without the activity.
     */
    public static boolean meshIntercomMusicSharingInvitationAccept = false;

    // what the dialog's yes button answers: a data code written to the headset, or -1
    int dialogDataCode = -1;
    /**
     * True while the open dialog shows the edit text; answerDialog uses it to decide whether a yes
     * renames an SPM pairing entry.
     */
    boolean dialogWithEditText = false;

    /*==============================================================================================
    Components
    ============================================================================================*/
    LinearLayout llTitle;
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivSettings;

    FrameLayout flContainer;

    LinearLayout llProgress;
    ProgressBar progressBar;
    TextView tvProgressDescription;

    LinearLayout llDialog;
    TextView tvDialogTitle;
    TextView tvDialogContent;
    EditText etDialog;
    Button btDialogYes;
    Button btDialogNo;

    /*==============================================================================================
    Handler
    ============================================================================================*/
    Handler handler = new Handler() {
        // Runs on the thread this handler was created on, which is the thread that built the
        // activity, so the views can be touched here.
        @Override
        public void handleMessage(Message msg) {
            // An exception in any case is caught here, so one failed message does not stop later
            // messages from being handled.
            try {
                Sena50xUtilData data = Sena50xUtilData.getData();

                switch (msg.what) {
                    case Sena50xUtilData.HANDLER_DO_MASTER_AGAIN: {
                        // The value arrives as a String in obj; if parsing fails, the catch ends
                        // the message.
                        data.doMaster(Integer.parseInt((String) msg.obj));
                    }
                    break;

                    case Sena50xUtilData.HANDLER_BLUETOOTH_STATUS_CHANGE: {
                        // the link to the connected headset ended: no headset is selected, each screen says so
                        if (data.getBluetoothStatus() == 0 && data.getBluetoothAutoConnectStatus() == 16) {
                            data.initializeAsDeviceNotSelected();
                        }
                        // The screen is refreshed on every status change, whether or not the
                        // headset was cleared.
                        updateFragment();
                    }
                    break;

                    case Sena50xUtilData.HANDLER_UPDATE_FRAGMENT:
                    case Sena50xUtilData.HANDLER_READ_XML_WEB: {
                        updateFragment();
                    }
                    break;

                    case Sena50xUtilData.HANDLER_BLUETOOTH_AUTO_CONNECT_STATUS_CHANGE: {
                        // The search has ended whatever its result, so its progress overlay is
                        // removed first.
                        hideProgressBar();

                        // the setup wizard's search: a headset found is named next, none found is said and the wizard starts over
                        FragmentMainSetupNewDevice setup = FragmentMainSetupNewDevice.getFragment();
                        // setup stays set only while the wizard shows its step 1 search; otherwise
                        // the status is handled for the dashboard.
                        if (data.getMode() != Sena50xUtilData.MODE_SETUP_NEW_DEVICE || setup == null || setup.getCurrentStep() != 1) {
                            setup = null;
                        }

                        switch (data.getBluetoothAutoConnectStatus()) {
                            case 0:
                            case 8: {
                                if (setup != null) {
                                    openDialog(getString(R.string.no_found_devices));
                                    setup.moveToGetStarted();
                                    // This break leaves the inner switch, so the dashboard steps
                                    // after the if are skipped.
                                    break;
                                }
                                // switchMode does nothing when the dashboard already shows, so
                                // updateFragment is needed to redraw it with the cleared headset.
                                data.initializeAsDeviceNotSelected();
                                switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);
                                updateFragment();
                            }
                            break;

                            case 4:
                            case 16: {
                                if (setup != null) {
                                    setup.moveToNameDevice();
                                    break;
                                }
                                // The dashboard is brought up first, and the configuration read
                                // and the pairing sync are started after it.
                                switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);

                                data.readConfigurationMore();
                                data.syncSPMRecordsAndPairingList();
                            }
                            break;

                            default: {
                                // Any other status value only redraws the current screen.
                                updateFragment();
                            }
                            break;
                        }
                    }
                    break;

                    case Sena50xUtilData.HANDLER_DATA_RECEIVE_SUCCESS: {
                        // The screen is redrawn with the received data before the overlay is
                        // removed.
                        updateFragment();
                        hideProgressBar();
                    }
                    break;

                    case Sena50xUtilData.HANDLER_DATA_RECEIVE_INFORMATION: {
                        // Shown as an OK-only dialog; openDialog also clears any pending yes/no
                        // data code.
                        openDialog((String) msg.obj);
                    }
                    break;

                    case Sena50xUtilData.HANDLER_DATA_RECEIVE_TIMEOUT: {
                        hideProgressBar();
                        updateFragment();
                    }
                    break;

                    case Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR:
                    case Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR_ENABLED: {
                        // msg.what is passed on as the status, so showProgressBar can tell the two
                        // codes apart and store 1 or 2.
                        showProgressBar(msg.what, (String) msg.obj);
                    }
                    break;

                    case Sena50xUtilData.HANDLER_HIDE_PROGRESS_BAR: {
                        hideProgressBar();
                    }
                    break;

                    /* music share invitation received */
                    case Sena50xUtilData.HANDLER_MESH_INTERCOM_MUSIC_SHARING_INVITATION: {
                        // 220 becomes the dialog's data code: answerDialog writes it and stores
                        // the answer in meshIntercomMusicSharingInvitationAccept.
                        openYesNoDialog((String) msg.obj, 220);
                    }
                    break;

                    case Sena50xUtilData.HANDLER_MESH_INTERCOM_MUSIC_SHARING_INVITATION_TIME_OUT: {
                        // The dialog is closed only while it is still the invitation; a dialog
                        // opened since then has reset the code and stays open.
                        if (dialogDataCode == 220) {
                            closeDialog();
                        }
                    }
                    break;

                    case Sena50xUtilData.HANDLER_REFRESH_SPM: {
                        // Other screens are not redrawn for this message.
                        if (data.getMode() == Sena50xUtilData.MODE_SPM_DASHBOARD) {
                            updateFragment();
                        }
                    }
                    break;

                    case Sena50xUtilData.HANDLER_SWITCH_MODE_SPM_DASHBOARD: {
                        switchMode(Sena50xUtilData.MODE_SPM_DASHBOARD);
                    }
                    break;
                }
            } catch (Exception e) {
                //
            }
        }
    };

    /******************************************** Location *************************************************/
    final LocationListener gpsLocationListener = new LocationListener() {
        // Each location fix stores the coordinates, recomputes the day or dark state and redraws
        // the screen.
        public void onLocationChanged(Location location) {
            SunRiseSet.latitude = location.getLatitude();
            // Latitude is stored as given and longitude with its sign reversed.
            SunRiseSet.longitude = - location.getLongitude();

            SunRiseSet.setDarkModeDayCurrent();

            updateFragment();
        }
        public void onStatusChanged(String provider, int status, Bundle extras){}
        public void onProviderEnabled(String provider){}
        public void onProviderDisabled(String provider){}
    };

    /**
     * Reads the saved day or dark choice. In automatic mode, location updates from both GPS and
     * network are started once, with locationUpdatesEnabled preventing a second registration;
     * outside automatic mode they are stopped. Any exception while registering, such as a denied
     * location permission, turns automatic mode off in the data. The screen is redrawn at the end
     * either way.
     */
    public void setDarkModeAutomatic() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        try {
            SunRiseSet.darkModeDayCurrent = data.getDarkModeDay();
        } catch (Exception e) {
            // Falls back to day mode off when the saved value cannot be read.
            SunRiseSet.darkModeDayCurrent = false;
        }

        try {
            if (data.getDarkModeAutomatic() == true) {
                if (SunRiseSet.locationUpdatesEnabled == false) {
                    // Updates arrive at most every 60 000 ms with a minimum distance of 0, and
                    // both providers feed the same listener.
                    SunRiseSet.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 0, gpsLocationListener);
                    SunRiseSet.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 0, gpsLocationListener);
                    SunRiseSet.locationUpdatesEnabled = true;
                }
                // Recomputed at once from the coordinates already stored, without waiting for the
                // first fix.
                SunRiseSet.setDarkModeDayCurrent();
            } else {
                if (SunRiseSet.locationUpdatesEnabled == true) {
                    SunRiseSet.locationManager.removeUpdates(gpsLocationListener);
                    SunRiseSet.locationUpdatesEnabled = false;
                }
            }
        } catch (Exception e) {
            data.setDarkModeAutomatic(false);
        }
        updateFragment();
    }

    /*==============================================================================================
          Overriding
        ============================================================================================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* no title bar */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* the view */
        setContentView(R.layout.activity_main);

        llTitle = (LinearLayout) findViewById(R.id.main_ll_title);
        ivBack = (ImageView) findViewById(R.id.main_iv_back);
        tvTitle = (TextView) findViewById(R.id.main_tv_title);
        ivSettings = (ImageView) findViewById(R.id.main_iv_settings);
        flContainer = (FrameLayout) findViewById(R.id.main_fl_container);

        llProgress = (LinearLayout) findViewById(R.id.main_ll_progress);
        progressBar = (ProgressBar) findViewById(R.id.main_progress_bar);
        tvProgressDescription = (TextView) findViewById(R.id.main_tv_progress_description);

        llDialog = (LinearLayout) findViewById(R.id.main_ll_dialog);
        tvDialogTitle = (TextView) findViewById(R.id.main_tv_dialog_title);
        tvDialogContent = (TextView) findViewById(R.id.main_tv_dialog_content);
        etDialog = (EditText) findViewById(R.id.main_et_dialog);
        btDialogYes = (Button) findViewById(R.id.main_bt_dialog_yes);
        btDialogNo = (Button) findViewById(R.id.main_bt_dialog_no);

        // The back arrow takes the same path as the system back key, so an open dialog is answered
        // first there as well.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
            }
        });
        // Both buttons go through answerDialog, which closes the dialog before acting on the
        // answer.
        btDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerDialog(true);
            }
        });
        btDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerDialog(false);
            }
        });

        Sena50xUtilData data = Sena50xUtilData.getData();
        // The data gets this activity as its context before the first mode switch.
        data.setContext(this);

        // Mode -1 means no screen yet, so the switch to the dashboard below is not skipped as a
        // repeat; a back press while in mode -1 leaves the activity.
        data.setMode(-1);
        data.setModePrev(-1);
        data.setFragmentPrev(null);

        // Runs before the first screen is built, so the screen opens in the right colours.
        setDarkModeAutomatic();

        switchMode(Sena50xUtilData.MODE_DASHBOARD_DEVICE);

        // connected while the intro showed (its sync ran without a context): this headset's pairing records are synced now
        if (data.getBluetoothAutoConnectStatus() == 16) {
            data.syncSPMRecordsAndPairingList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Public and static, so other classes can see whether the activity is between onPause and
        // onResume.
        paused = false;

        // back from the Bluetooth settings in the setup wizard's searching step: search for the headset
        FragmentMainSetupNewDevice setup = FragmentMainSetupNewDevice.getFragment();
        if (Sena50xUtilData.getData().getMode() == Sena50xUtilData.MODE_SETUP_NEW_DEVICE && setup != null && setup.getCurrentStep() == 1) {
            Sena50xUtilData.getData().tryToConnectToBluetoothDevice(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        // Preferences are written on every pause, because onDestroy may not run before the process
        // ends.
        Sena50xUtilData.getData().savePreferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Removes only the listener registered in setDarkModeAutomatic and clears the flag, so
            // a new activity registers the listener again.
            if (SunRiseSet.locationUpdatesEnabled == true) {
                SunRiseSet.locationManager.removeUpdates(gpsLocationListener);
                SunRiseSet.locationUpdatesEnabled = false;
            }
        } catch (Exception e) {
            //
        }
    }

    @Override
    public void onBackPressed() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // An open dialog is answered as no and closed, and that back press does nothing more.
        if (llDialog.getVisibility() == View.VISIBLE) {
            answerDialog(false);
            return;
        }

        int mode = data.getMode();
        // Back leaves the activity as usual from the dashboard or before any screen is shown.
        if (mode == Sena50xUtilData.MODE_DASHBOARD_DEVICE || mode == -1) {
            super.onBackPressed();
            return;
        }

        // Every other screen goes back to its parent menu. For example, music settings go to
        // device settings, device settings to the settings options, and the settings options to
        // the dashboard.
        switchMode(menuOf(mode));
    }

    // The menu a screen was opened from, where back returns (the last mode alone would swing between two screens).
    static int menuOf(int mode) {
        switch (mode) {
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_MESH_INTERCOM:
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_BLUETOOTH_INTERCOM:
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_PHONE:
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_MUSIC:
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_FMRADIO:
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_HEADSET_LANGUAGE: return Sena50xUtilData.MODE_DEVICE_SETTINGS;
            case Sena50xUtilData.MODE_NAME_DEVICE:
            case Sena50xUtilData.MODE_DEVICE_SETTINGS:
            case Sena50xUtilData.MODE_SPM_DASHBOARD:
            case Sena50xUtilData.MODE_SETUP_NEW_DEVICE:
            case Sena50xUtilData.MODE_WIFI_ACCESSORY:
            case Sena50xUtilData.MODE_APP_SETTINGS:
            case Sena50xUtilData.MODE_HELP:
            case Sena50xUtilData.MODE_ABOUT: return Sena50xUtilData.MODE_SETTINGS_OPTIONS;
            case Sena50xUtilData.MODE_SUPPORT:
            case Sena50xUtilData.MODE_FORUM:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE:
            case Sena50xUtilData.MODE_USER_GUIDE: return Sena50xUtilData.MODE_HELP;
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE_2:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE_3:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_WA: return Sena50xUtilData.MODE_QUICK_START_GUIDE;
            case Sena50xUtilData.MODE_USER_GUIDE_DEVICE:
            case Sena50xUtilData.MODE_USER_GUIDE_DEVICE_2:
            case Sena50xUtilData.MODE_USER_GUIDE_DEVICE_3: return Sena50xUtilData.MODE_USER_GUIDE;
            case Sena50xUtilData.MODE_TU:
            case Sena50xUtilData.MODE_PP: return Sena50xUtilData.MODE_ABOUT;
            case Sena50xUtilData.MODE_SPM_ADD:
            case Sena50xUtilData.MODE_SPM_NAME_DEVICE: return Sena50xUtilData.MODE_SPM_DASHBOARD;
            // Unlisted modes, such as the settings options, the help center and the intro, go back
            // to the dashboard.
            default: return Sena50xUtilData.MODE_DASHBOARD_DEVICE;
        }
    }

    /*==============================================================================================
          Functions
        ============================================================================================*/
    public void updateTitle() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // With no headset selected the title is the app name; otherwise it is the headset's name.
        if (data.bluetoothDevice.isEmpty()) {
            tvTitle.setText(R.string.app_name);
        } else {
            tvTitle.setText(data.bluetoothDevice.deviceName);
        }

        // When isDarkModeDay is true the plain colour resources are used, and when it is false the
        // dm_ ones are used.
        int background = data.isDarkModeDay() ? R.color.background_list_header : R.color.dm_background_list_header;
        int text = data.isDarkModeDay() ? R.color.text_list_header : R.color.dm_text_list_header;
        llTitle.setBackgroundColor(ContextCompat.getColor(this, background));
        tvTitle.setTextColor(ContextCompat.getColor(this, text));

        // On the dashboard the back arrow is hidden but keeps its space, while the settings icon
        // appears only there and is removed from the layout on every other screen.
        ivBack.setVisibility(data.getMode() == Sena50xUtilData.MODE_DASHBOARD_DEVICE ? View.INVISIBLE : View.VISIBLE);
        ivSettings.setVisibility(data.getMode() == Sena50xUtilData.MODE_DASHBOARD_DEVICE ? View.VISIBLE : View.GONE);
    }

    public void startBluetoothSetting() {
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    // This headset's pairing record is announced over Bluetooth LE while the SPM dashboard shows.
    AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
    };

    /**
     * Starts a non-connectable advertisement that includes the device name. ble is set only when
     * startAdvertising returns without an exception. A missing adapter or a missing LE advertiser
     * ends in the catch.
     */
    public void startBluetoothLeAdvertiser() {
        try {
            BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            AdvertiseSettings settings = new AdvertiseSettings.Builder().setConnectable(false).build();
            AdvertiseData advertiseData = new AdvertiseData.Builder().setIncludeDeviceName(true).build();
            advertiser.startAdvertising(settings, advertiseData, advertiseCallback);
            Sena50xUtilData.getData().ble = true;
        } catch (Exception e) {
            //
        }
    }

    public void closeBluetoothLeAdvertiser() {
        try {
            // Stopped with the same callback object that was passed to startAdvertising, since
            // that object identifies the advertisement.
            BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser().stopAdvertising(advertiseCallback);
        } catch (Exception e) {
            //
        }
    }

    /**
     * Scans for 10 s: the scanner and callback are captured, so the delayed runnable on the
     * handler stops the same scan.
     */
    public void startBluetoothLeScanner() {
        try {
            final BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            final ScanCallback scanCallback = new ScanCallback() {
            };
            scanner.startScan(scanCallback);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanner.stopScan(scanCallback);
                }
            }, 10000);
        } catch (Exception e) {
            //
        }
    }

    /**
     * Clearing the code and the edit-text flag keeps a later answer from acting on this dialog.
     */
    public void closeDialog() {
        llDialog.setVisibility(View.GONE);
        dialogDataCode = -1;
        dialogWithEditText = false;
    }

    // The yes answer of a yes/no dialog is written to the headset by its data code; the text of
    // an edit-text dialog renames the selected device of the SPM pairing list.
    void answerDialog(boolean yes) {
        Sena50xUtilData data = Sena50xUtilData.getData();
        // The dialog state is copied before closeDialog clears it, and the text is read while the
        // field is still filled.
        int dataCode = dialogDataCode;
        boolean withEditText = dialogWithEditText;
        String text = etDialog.getText().toString();

        closeDialog();

        // The invitation stores the answer for both yes and no.
        if (dataCode == 220) {
            meshIntercomMusicSharingInvitationAccept = yes;
        }
        // A data code is written whichever button was pressed. The progress overlay is shown, the
        // input check is started and the receive type is set before the write.
        if (dataCode != -1) {
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                    getResources().getString(R.string.progress_bar_description_writing_data));

            data.startThreadInputStreamCheck();

            data.setDataReceiveType(dataCode);
            data.writeData(dataCode);
        } else if (withEditText && yes && data.spmRecordPairingListSelected()) {
            Sena50xUtilSPMRecord spmRecord = data.spmRecords.get(data.spmRecordIndex);
            Sena50xUtilSPMDevice device = spmRecord.pairingList.get(data.getSPMRecordPairingListSelectedIndex());
            // the list shows the saved Bluetooth devices' names: the new name goes there and into the record
            device.deviceName = text;
            // A saved device with the same address is removed, and an entry with the new name is
            // appended at the end of the saved list.
            int saved = data.getIndexBluetoothDevicesSaved(device.deviceBDAddress);
            if (saved > -1) {
                data.bluetoothDevicesSaved.remove(saved);
            }
            data.bluetoothDevicesSaved.add(new Sena50xUtilBluetoothDevice(device.deviceBDAddress, text));
            data.saveSPMRecords();
            data.savePreferences();
            updateFragment();
        }
    }

    public void openDialogWithEditText(String hint, String text) {
        // Starts from a plain dialog, which resets the code and the flag, and then adds the edit
        // text and the no button; the flag is set last because openDialog clears it.
        openDialog(null, null, null);
        etDialog.setHint(hint);
        etDialog.setText(text);
        etDialog.setVisibility(View.VISIBLE);
        btDialogNo.setVisibility(View.VISIBLE);
        dialogWithEditText = true;
    }

    @Override
    public void openDialog(String content) {
        openDialog(null, content, null);
    }

    @Override
    public void openDialog(String title, String content, String kind) {
        // Every open resets the answer state, so a dialog opened over a yes/no dialog becomes
        // OK-only and a later answer writes nothing.
        dialogDataCode = -1;
        dialogWithEditText = false;

        tvDialogTitle.setText(title);
        // A null title or null content hides its view instead of showing it empty.
        tvDialogTitle.setVisibility(title == null ? View.GONE : View.VISIBLE);
        tvDialogContent.setText(content);
        tvDialogContent.setVisibility(content == null ? View.GONE : View.VISIBLE);
        etDialog.setVisibility(View.GONE);
        btDialogNo.setVisibility(View.GONE);

        llDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void openYesNoDialog(String content, int dataCode) {
        openDialog(null, content, null);
        btDialogNo.setVisibility(View.VISIBLE);
        // The code is set after openDialog, because openDialog resets it to -1.
        dialogDataCode = dataCode;
    }

    @Override
    public int hideProgressBar() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        llProgress.setVisibility(View.GONE);

        /* initialize as no progress bar is active */
        data.setProgressStatus(0);

        return data.getProgressStatus();
    }

    @Override
    public int showProgressBar(int status, String content) {
        return showProgressBar(status, content, -1);
    }

    @Override
    public int showProgressBar(int status, String content, int bgDrawableId) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Stores 1 for HANDLER_SHOW_PROGRESS_BAR_ENABLED and 2 for any other status value,
        // including HANDLER_SHOW_PROGRESS_BAR.
        data.setProgressStatus(status == Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR_ENABLED ? 1 : 2);

        // A drawable id above 0 takes priority. The -1 passed by the two-argument overload selects
        // a colour based on getActionEnabled.
        if (bgDrawableId > 0) {
            llProgress.setBackgroundResource(bgDrawableId);
        } else if (data.getActionEnabled() == true) {
            llProgress.setBackgroundColor(ContextCompat.getColor(this, R.color.background_progress_bar_action_enabled));
        } else {
            llProgress.setBackgroundColor(ContextCompat.getColor(this, R.color.background_progress_bar));
        }

        // A null or empty description hides the text but keeps its space in the layout.
        if (content != null && content.length() >= 1) {
            tvProgressDescription.setText(content);
            tvProgressDescription.setVisibility(View.VISIBLE);
        } else {
            tvProgressDescription.setVisibility(View.INVISIBLE);
        }

        llProgress.setVisibility(View.VISIBLE);

        return data.getProgressStatus();
    }

    @Override
    public int showProgressBar(int status, int bgDrawableId) {
        return showProgressBar(status, null, bgDrawableId);
    }

    @Override
    public int showProgressBar(int status, int bgDrawableId, int style) {
        return showProgressBar(status, null, bgDrawableId);
    }

    @Override
    public void switchMode(int mode) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        int prev = data.getMode();

        // Switching to the mode already shown does nothing, so its fragment is not rebuilt.
        if (prev == mode) {
            return;
        }

        Fragment fragmentNew = null;
        // The two name-device modes share one fragment, and the help center, support, forum,
        // guide, TU and PP modes all use the viewer fragment.
        switch (mode) {
            case Sena50xUtilData.MODE_DASHBOARD_DEVICE: fragmentNew = FragmentMainDashboardDevice.newInstance(); break;
            case Sena50xUtilData.MODE_MESH_INTERCOM: fragmentNew = FragmentMainMeshIntercom.newInstance(); break;
            case Sena50xUtilData.MODE_BLUETOOTH_INTERCOM: fragmentNew = FragmentMainBluetoothIntercom.newInstance(); break;
            case Sena50xUtilData.MODE_PHONE: fragmentNew = FragmentMainPhone.newInstance(); break;
            case Sena50xUtilData.MODE_MUSIC: fragmentNew = FragmentMainMusic.newInstance(); break;
            case Sena50xUtilData.MODE_FMRADIO: fragmentNew = FragmentMainFMRadio.newInstance(); break;
            case Sena50xUtilData.MODE_SETTINGS_OPTIONS: fragmentNew = FragmentMainSettingsOptions.newInstance(); break;
            case Sena50xUtilData.MODE_NAME_DEVICE:
            case Sena50xUtilData.MODE_SPM_NAME_DEVICE: fragmentNew = FragmentMainNameDevice.newInstance(); break;
            case Sena50xUtilData.MODE_DEVICE_SETTINGS: fragmentNew = FragmentMainDeviceSettings.newInstance(); break;
            case Sena50xUtilData.MODE_SETUP_NEW_DEVICE: fragmentNew = FragmentMainSetupNewDevice.newInstance(); break;
            case Sena50xUtilData.MODE_WIFI_ACCESSORY: fragmentNew = FragmentMainWifiAccessory.newInstance(); break;
            case Sena50xUtilData.MODE_APP_SETTINGS: fragmentNew = FragmentMainAppSettings.newInstance(); break;
            case Sena50xUtilData.MODE_HELP: fragmentNew = FragmentMainHelp.newInstance(); break;
            case Sena50xUtilData.MODE_ABOUT: fragmentNew = FragmentMainAbout.newInstance(); break;
            case Sena50xUtilData.MODE_QUICK_START_GUIDE: fragmentNew = FragmentMainQuickStartGuide.newInstance(); break;
            case Sena50xUtilData.MODE_USER_GUIDE: fragmentNew = FragmentMainUserGuide.newInstance(); break;
            case Sena50xUtilData.MODE_HELP_CENTER:
            case Sena50xUtilData.MODE_SUPPORT:
            case Sena50xUtilData.MODE_FORUM:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE_2:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_DEVICE_3:
            case Sena50xUtilData.MODE_QUICK_START_GUIDE_WA:
            case Sena50xUtilData.MODE_USER_GUIDE_DEVICE:
            case Sena50xUtilData.MODE_USER_GUIDE_DEVICE_2:
            case Sena50xUtilData.MODE_USER_GUIDE_DEVICE_3:
            case Sena50xUtilData.MODE_TU:
            case Sena50xUtilData.MODE_PP: fragmentNew = FragmentMainViewer.newInstance(); break;
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_MESH_INTERCOM: fragmentNew = FragmentMeshIntercomSettings.newInstance(); break;
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_BLUETOOTH_INTERCOM: fragmentNew = FragmentBluetoothIntercomSettings.newInstance(); break;
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_PHONE: fragmentNew = FragmentPhoneSettings.newInstance(); break;
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_MUSIC: fragmentNew = FragmentMusicSettings.newInstance(); break;
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_FMRADIO: fragmentNew = FragmentFMRadioSettings.newInstance(); break;
            case Sena50xUtilData.MODE_DEVICE_SETTINGS_HEADSET_LANGUAGE: fragmentNew = FragmentHeadsetLanguageSettings.newInstance(); break;
            case Sena50xUtilData.MODE_SPM_DASHBOARD: fragmentNew = FragmentSpmMainDashboard.newInstance(); break;
            case Sena50xUtilData.MODE_SPM_ADD: fragmentNew = FragmentSpmMainAdd.newInstance(); break;
            case Sena50xUtilData.MODE_MYSPIN_INTRO: fragmentNew = FragmentMainMySpinIntro.newInstance(); break;
            default:
                // An unknown mode returns before anything is stored, so the current screen and
                // mode stay as they are.
                return;
        }

        // The modes are stored before the transaction, so they are set even if the commit throws;
        // only setFragmentPrev depends on the commit succeeding.
        data.setModePrev(prev);
        data.setMode(mode);

        try {
            // commitAllowingStateLoss lets a switch run after the activity state was saved, such
            // as from a handler message while paused, though the change is then missing from the
            // saved state.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fl_container, fragmentNew)
                    .commitAllowingStateLoss();

            data.setFragmentPrev(fragmentNew);
        } catch (Exception e) {
            //
        }
        // The title and the back and settings icons are updated to match the new mode.
        updateTitle();
    }

    @Override
    public void updateFragment() {
        Fragment fragment = Sena50xUtilData.getData().getFragmentPrev();

        // Only a fragment that implements InterfaceForFragment and is attached is told; a fragment
        // whose commit has not run yet is skipped.
        if (fragment instanceof InterfaceForFragment && fragment.isAdded()) {
            ((InterfaceForFragment) fragment).updateFragment();
        }
        // Guards calls made before onCreate has looked up the views.
        if (tvTitle != null) {
            updateTitle();
        }
    }

    @Override
    public void triggerHandler(int key, String content) {
        // Pending messages with the same key are dropped first, so a burst collapses into one:
        // three update requests made before the handler runs end in a single updateFragment.
        if (handler.hasMessages(key)) {
            handler.removeMessages(key);
        }
        Message msg = handler.obtainMessage();
        msg.what = key;
        if (content != null) {
            msg.obj = content;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void triggerHandler(final int key, final String content, int delay) {
        // A delay above 0 posts a runnable, and at run time the key still goes through
        // triggerHandler, replacing any message of that key pending then. A delay of zero or less
        // sends the message at once.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    triggerHandler(key, content);
                }
            }, delay);
        } else {
            triggerHandler(key, content);
        }
    }
}
