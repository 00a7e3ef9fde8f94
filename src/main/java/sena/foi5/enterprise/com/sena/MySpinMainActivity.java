/*
 * Hosts the screens shown over the MySpin server SDK connection. One activity swaps a single
 * fragment in a container according to a numeric mode, shows a progress overlay, and routes SDK
 * focus-control key events to the fragment on screen. Shared state lives in the object returned by
 * Sena50xUtilData.getData(): the current and previous mode, the fragment last shown, the progress
 * status and the Bluetooth device list. Other code calls triggerHandler, which posts a keyed
 * message to the UI-thread handler; that handler refreshes or switches fragments after connection
 * results and music-share messages. onCreate builds the data object and starts location-driven
 * dark mode, onResume shows the home mode and hooks listeners that onPause removes, and an SDK
 * disconnect saves preferences, clears the shared data and finishes the activity.
 */
package sena.foi5.enterprise.com.sena;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlListener;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.data.SunRiseSet;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForMySpinFragment;

/**
 * The two MySpin SDK listener interfaces are registered in onResume and removed in onPause, so
 * their callbacks only arrive while the activity is resumed.
 */
@SuppressWarnings("ConstantConditions")
public class MySpinMainActivity extends AppCompatActivity implements InterfaceForMySpinActivity, MySpinServerSDK.ConnectionStateListener, MySpinFocusControlListener {

    /*==============================================================================================
        Logging
      ============================================================================================*/
    public static final boolean support_log = false;
    @Override
    public void log(String text) {
    }

    /*==============================================================================================
        Variables
      ============================================================================================*/
    BroadcastReceiver broadcastReceiver = null;

    /*==============================================================================================
    Components
    ============================================================================================*/
    FrameLayout flMain;
    /**
     * The single host the mode fragments replace one another in; switchMode targets this
     * container's id.
     */
    FrameLayout flContainer;

    /**
     * Overlay made VISIBLE by every showProgressBar variant and GONE by hideProgressBar.
     */
    RelativeLayout rlProgress;
    ProgressBar progressBar;
    TextView tvProgressDescription;

    /**
     * Shown instead of the spinner when a progress value of zero or more is passed to
     * showProgressBar.
     */
    LinearLayout llProgressBarHorizontal;
    ProgressBar progressBarHorizontal;

    /**
     * Panel coloured and shown by updateActivity only while no Bluetooth device is held.
     */
    LinearLayout llDialog;
    LinearLayout llDialogTitle;
    LinearLayout llDialogBody;
    TextView tvDialogTitle;
    TextView tvDialogContent;

    TextView tvLog;

    /*==============================================================================================
    Handler
    ============================================================================================*/
    Handler handler = new Handler() {
        // The handler is built with the no-argument constructor while the activity is constructed,
        // so it is bound to the main looper and this method runs on the UI thread, where it may
        // touch views and fragments.
        @Override
        public void handleMessage(Message msg) {
            try {
                Sena50xUtilData data = Sena50xUtilData.getData();

                // Keys arrive through triggerHandler, which first drops queued messages with the
                // same key, so several quick triggers of one key usually collapse into a single
                // run here.
                switch (msg.what) {
                    // Refreshes the visible fragment before removing the overlay.
                    case 5: {
                        updateFragment();
                        hideProgressBar();
                    }
                    break;

                    // Outcome of an automatic connect attempt; the overlay is hidden first
                    // whatever the status turns out to be.
                    case 3: {
                        hideProgressBar();

                        int status = data.getBluetoothAutoConnectStatus();
                        switch (status){
                            // Statuses 8 and 0 get the same handling: reset to the not-selected
                            // state, refresh, and start the retry thread so connecting keeps being
                            // attempted.
                            case 8: {
                                data.initializeAsDeviceNotSelected();
                                updateFragment();

                                data.startThreadTryToConnectToBluetoothDeviceForMySpin();
                            }
                            break;

                            case 0: {
                                data.initializeAsDeviceNotSelected();
                                updateFragment();

                                data.startThreadTryToConnectToBluetoothDeviceForMySpin();
                            }
                            break;

                            // On these statuses the home screen is shown and refreshed, further
                            // configuration is read and records synced, and the retry thread is
                            // stopped last.
                            case 4:
                            case 16: {
                                /* switch to the mode */
                                switchMode(Sena50xUtilData.MYSPIN_MODE_HOME);
                                updateFragment();

                                data.readConfigurationMore();
                                data.syncSPMRecordsAndPairingList();

                                data.stopThreadTryToConnectToBluetoothDeviceForMySpin();
                            }
                            break;

                            // Any other status only refreshes the screen.
                            default: {
                                updateFragment();
                            }
                            break;
                        }
                    }
                    break;

                    /* music share invitation received */
                    case 1005: {
                        // The inviter name is stored in the music-share fragment's static field
                        // before either branch, so the share screen can read it once it is
                        // created.
                        FragmentMySpinMusicShare.INVITER_NAME = (String) msg.obj;

                        boolean isAcceptable = false;
                        // The invitation is answered at once when either sharing flag equals 1.
                        // Sink 1 and source 0 sends the reply and leaves the screen unchanged;
                        // both 0 opens the share screen instead.
                        if ((data.bluetoothIntercomConnectedMusicSharingSink == 1) || (data.bluetoothIntercomConnectedMusicSharingSource == 1)) {
                            isAcceptable = true;
                        }
                        if (isAcceptable == true) {
                            // Same reply sequence doBack sends when leaving the share screen:
                            // clear the accept flag, show the writing-data progress, start the
                            // input stream check, set receive type 220, then write the respond
                            // command.
                            MainActivity.meshIntercomMusicSharingInvitationAccept = false;

                            String content = data.getContext().getResources().getString(R.string.progress_bar_description_writing_data);
                            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, content);

                            data.startThreadInputStreamCheck();

                            data.setDataReceiveType(220);
                            data.writeData(SenaCommand.REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING);
                        } else {
                            switchMode(Sena50xUtilData.MYSPIN_MODE_MUSIC_SHARE);
                        }
                    }
                    break;
                    // Closes the share screen only when it is the current mode; doBack then sends
                    // the reply and returns to the earlier mode.
                    case 1006: {
                        if (data.getMode() == Sena50xUtilData.MYSPIN_MODE_MUSIC_SHARE) {
                            doBack();
                        }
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
        // The same listener is registered for the GPS and network providers, so a fix from either
        // one updates SunRiseSet; it is registered from the main thread, so callbacks arrive on
        // the main looper.
        public void onLocationChanged(Location location) {
            String provider = location.getProvider();
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            double altitude = location.getAltitude();

            log("------------------- MY SPIN gpsLocationListener onLocationChanged]" + System.currentTimeMillis());

            SunRiseSet.latitude = latitude;
            // Longitude is stored with its sign flipped, so 127.0 is stored as -127.0, while
            // latitude is stored as received.
            SunRiseSet.longitude = - longitude;

            // Recomputes the day or dark setting and then refreshes the visible fragment so it can
            // pick up the palette.
            SunRiseSet.setDarkModeDayCurrent();

            updateFragment();
        }
        public void onStatusChanged(String provider, int status, Bundle extras){}
        public void onProviderEnabled(String provider){}
        public void onProviderDisabled(String provider){}
    };

    /******************************************** Location *************************************************/
    public void removeGPSLocationListener() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        try {
            // removeUpdates runs only when a registration was made; clearing the flag lets
            // setDarkModeAutomatic register again later.
            if (SunRiseSet.locationUpdatesEnabled == true) {
                log("++++++ MY SPIN remove gpsLocationListener STOPPED");
                SunRiseSet.locationManager.removeUpdates(gpsLocationListener);
                SunRiseSet.locationUpdatesEnabled = false;
            }
        } catch (Exception e) {
            //
        }
    }
    public void setDarkModeAutomatic() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        try {
            // Starts from the saved day setting; if reading it throws, the current setting falls
            // back to false.
            SunRiseSet.darkModeDayCurrent = data.getDarkModeDay();
        } catch (Exception e) {
            SunRiseSet.darkModeDayCurrent = false;
        }

        try {
            // In automatic mode both providers are registered once, guarded by the flag, with a 60
            // 000 ms minimum interval and 0 m minimum distance; setDarkModeDayCurrent is then
            // called at once, before any fix from this registration arrives.
            if (data.getDarkModeAutomatic() == true) {
                if (SunRiseSet.locationUpdatesEnabled == false) {
                    log("++++++ MY SPIN gpsLocationListener STARTED");
                    SunRiseSet.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 0, gpsLocationListener);
                    SunRiseSet.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 0, gpsLocationListener);
                    SunRiseSet.locationUpdatesEnabled = true;
                }
                SunRiseSet.setDarkModeDayCurrent();
            } else {
                // In manual mode any running location updates are stopped.
                if (SunRiseSet.locationUpdatesEnabled == true) {
                    log("++++++ MY SPIN gpsLocationListener STOPPED");
                    SunRiseSet.locationManager.removeUpdates(gpsLocationListener);
                    SunRiseSet.locationUpdatesEnabled = false;
                }
            }
        } catch (Exception e) {
            // Any exception in this block, such as the SecurityException requestLocationUpdates
            // throws without location permission, switches automatic dark mode off in the stored
            // data.
            data.setDarkModeAutomatic(false);
        }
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
        setContentView(R.layout.activity_myspin_main);

        flMain = (FrameLayout) findViewById(R.id.myspin_main_fl);
        flContainer = (FrameLayout) findViewById(R.id.myspin_main_fl_container);

        rlProgress = (RelativeLayout) findViewById(R.id.myspin_main_rl_progress);
        progressBar = (ProgressBar) findViewById(R.id.myspin_main_progress_bar);
        tvProgressDescription = (TextView) findViewById(R.id.myspin_main_tv_progress_description);

        llProgressBarHorizontal = (LinearLayout) findViewById(R.id.myspin_main_ll_progress_bar_horizontal);
        progressBarHorizontal = (ProgressBar) findViewById(R.id.myspin_main_progress_bar_horizontal);

        llDialog = (LinearLayout) findViewById(R.id.myspin_main_ll_dialog);
        llDialogTitle = (LinearLayout) findViewById(R.id.myspin_main_ll_dialog_title);
        llDialogBody = (LinearLayout) findViewById(R.id.myspin_main_ll_dialog_body);
        tvDialogTitle = (TextView) findViewById(R.id.myspin_main_tv_dialog_title);
        tvDialogContent = (TextView) findViewById(R.id.myspin_main_tv_dialog_content);

        tvLog = (TextView) findViewById(R.id.myspin_main_tv_log);

        /* the fragment */
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The application is registered with the SDK before the shared data object is built.
        MySpinServerSDK.sharedInstance().registerApplication(getApplication());

        // The object built here is not kept in a field; the rest of the class reaches shared state
        // through Sena50xUtilData.getData(). Preferences and stored records are read before the
        // context is set.
        Sena50xUtilData data = new Sena50xUtilData(this);

        data.readPreferences();
        data.readSPMRecords();

        data.setContext(this);

        // Mode and previous mode start at -1. The first switchMode in onResume is then not skipped
        // by its equality check, doBack does nothing until a real previous mode exists, and
        // updateFragment ignores -1.
        data.setMode(-1);
        data.setModePrev(-1);
        data.setFragmentPrev(null);

        // Runs after the data object exists because it reads the dark-mode settings from it.
        setDarkModeAutomatic();
    }

    @Override
    protected void onResume() {
        super.onResume();

        log("MY SPIN onResume");

        // A new receiver is made on each resume; onPause unregisters it and sets the field to
        // null, so at most one is registered at a time.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Sena50xUtilData data = Sena50xUtilData.getData();

                String action = intent.getAction();
                if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                    // The default is STATE_CONNECTED, so an intent without the extra is treated as
                    // a connection.
                    int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED);

                    if (connectionState == BluetoothAdapter.STATE_CONNECTED) {
                        int mode = data.getMode();

                        // A reconnect is tried only when no Bluetooth device is held.
                        if ((data.bluetoothDevice.isEmpty() == true)) {
                            data.tryToConnectToBluetoothDevice(true);
                        }
                    }
                }
            }
        };
        IntentFilter eventFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(broadcastReceiver, eventFilter);

        /* switch to the mode */
        switchMode(Sena50xUtilData.MYSPIN_MODE_HOME);

        // Resume repeats the receiver's check: a reconnect is attempted only when no device is
        // held.
        Sena50xUtilData data = Sena50xUtilData.getData();
        if ((data.bluetoothDevice.isEmpty() == true)) {
            log("MY SPIN onResume - data.bluetoothDevice.isEmpty() - data.tryToConnectToBluetoothDevice");
            data.tryToConnectToBluetoothDevice(true);
        } else {
            log("MY SPIN onResume - Still connected");
        }

        // SDK listeners are attached last, after the home mode is shown, and onPause detaches
        // them.
        MySpinServerSDK.sharedInstance().registerConnectionStateListener(this);
        MySpinServerSDK.sharedInstance().setFocusControlListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the location manager no longer calls the listener of a
        // destroyed activity.
        removeGPSLocationListener();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        log("MY SPIN onPause");

        Sena50xUtilData data = Sena50xUtilData.getData();

        // The null check prevents a second unregister, which would throw IllegalArgumentException
        // for a receiver that is not registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }

        MySpinServerSDK.sharedInstance().unregisterConnectionStateListener(this);
        MySpinServerSDK.sharedInstance().removeFocusControlListener();
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Only a disconnect is acted on. Preferences are saved before the data is reset and
        // cleared, so the saved values are the current ones; location updates stop before the
        // activity finishes.
        if (!connected) {
            /* save data */
            data.savePreferences();

            removeGPSLocationListener();

            data.initializeAsDeviceNotSelected();

            Sena50xUtilData.setNull();

            finish();
        }
    }

    @Override
    public void onFocusControlEvent(MySpinFocusControlEvent event) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Focus events are ignored while no device is held or actions are disabled.
        if ((data.bluetoothDevice.isEmpty() == true)) {
            return;
        }

        if (data.getActionEnabled() == false) {
            return;
        }

        try {
            // Only ACTION_DOWN is handled, so each key press acts once and its key-up is ignored.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                /* Tap actions, your action on MySPin onClick */
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // getFragmentPrev returns the fragment switchMode last committed, which is the
                    // one on screen; it is null before the first switch, which the check below
                    // covers.
                    InterfaceForMySpinFragment fragmentInterface = (InterfaceForMySpinFragment) data.getFragmentPrev();

                    if (fragmentInterface != null) {
                        fragmentInterface.doOk();
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    doBack();
                } else if ((event.getKeyCode() == 1001) ||
                           (event.getKeyCode() == 1003) ||
                           (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    // Key codes 1001 and 1003 are handled the same as DPAD_RIGHT.
                    InterfaceForMySpinFragment fragmentInterface = (InterfaceForMySpinFragment) data.getFragmentPrev();

                    if (fragmentInterface != null) {
                        fragmentInterface.moveNext();
                    }
                } else if ((event.getKeyCode() == 1000) ||
                           (event.getKeyCode() == 1002) ||
                           (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    // Key codes 1000 and 1002 are handled the same as DPAD_LEFT.
                    InterfaceForMySpinFragment fragmentInterface = (InterfaceForMySpinFragment) data.getFragmentPrev();

                    if (fragmentInterface != null) {
                        fragmentInterface.movePrevious();
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up and down go to the current fragment in the same way, each guarded against
                    // null.
                    InterfaceForMySpinFragment fragmentInterface = (InterfaceForMySpinFragment) data.getFragmentPrev();
                    if (fragmentInterface != null) {
                        fragmentInterface.moveUp();
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    InterfaceForMySpinFragment fragmentInterface = (InterfaceForMySpinFragment) data.getFragmentPrev();

                    if (fragmentInterface != null) {
                        fragmentInterface.moveDown();
                    }
                }
            }
        } catch (Exception e) {
            //
        }
    }


    /*==============================================================================================
          Functions
        ============================================================================================*/
    public void closeDialog() {
        //
    }


    /************************************************** MUSIC SHARE ********************************************************/

    @Override
    public void doBack() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Leaving the share screen first sends the respond command, with the writing-data progress
        // shown, before the mode changes.
        if (data.getMode() == Sena50xUtilData.MYSPIN_MODE_MUSIC_SHARE) {
            MainActivity.meshIntercomMusicSharingInvitationAccept = false;

            String content = data.getContext().getResources().getString(R.string.progress_bar_description_writing_data);
            data.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR, content);

            data.startThreadInputStreamCheck();

            data.setDataReceiveType(220);
            data.writeData(SenaCommand.REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING);
        }

        // Returns to the stored previous mode; -1 means there is none, so nothing happens.
        // switchMode keeps the share screen out of this chain.
        int mode = data.getModePrev();
        log("doBack]" + mode);
        if (mode != -1) {
            switchMode(mode);
        }
    }

    @Override
    public int hideProgressBar() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Hides the overlay and resets the status to 0, then returns the status read back from the
        // data.
        rlProgress.setVisibility(View.GONE);

        /* initialize as no progress bar is active */
        data.setProgressStatus(0);

        return data.getProgressStatus();
    }

    @Override
    public int showProgressBar(int status, String content) {
        // A horizontal value of -1 selects the spinning bar.
        return showProgressBar(status, content, -1);
    }

    @Override
    public int showProgressBar(int status, String content, int progressBarHorizontalValue) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // The status is stored before any view changes and is returned read back from the data.
        data.setProgressStatus(status);

        // The overlay background colour depends on whether actions are enabled.
        if (data.getActionEnabled() == true) {
            rlProgress.setBackgroundColor(ContextCompat.getColor(this, R.color.background_progress_bar_action_enabled));
        } else {
            rlProgress.setBackgroundColor(ContextCompat.getColor(this, R.color.background_progress_bar));
        }

        // A value of zero or more, e.g. 40, shows the horizontal bar at 40 and makes the spinner
        // INVISIBLE, so it keeps its space; a negative value shows the spinner instead.
        if (progressBarHorizontalValue >= 0) {
            progressBarHorizontal.setProgress(progressBarHorizontalValue);

            llProgressBarHorizontal.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            llProgressBarHorizontal.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        // An empty string is treated like null, so "" hides the description and only the bar is
        // shown.
        if (content == null) {
        } else if (content.length() < 1) {
            /* to show progress bar itself */
            content = null;
        }

        if (content != null) {
            tvProgressDescription.setText(content);
            tvProgressDescription.setVisibility(View.VISIBLE);
        } else {
            tvProgressDescription.setVisibility(View.INVISIBLE);
        }

        rlProgress.setVisibility(View.VISIBLE);

        return data.getProgressStatus();
    }

    @Override
    public int showProgressBar(int status, int contentResID) {
        // A horizontal value of -1 selects the spinning bar, as in the string variant.
        return showProgressBar(status, contentResID, -1);
    }

    @Override
    public int showProgressBar(int status, int contentResID, int progressBarHorizontalValue) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        data.setProgressStatus(status);

        if (data.getActionEnabled() == true) {
            rlProgress.setBackgroundColor(ContextCompat.getColor(this, R.color.background_progress_bar_action_enabled));
        } else {
            rlProgress.setBackgroundColor(ContextCompat.getColor(this, R.color.background_progress_bar));
        }

        if (progressBarHorizontalValue >= 0) {
            progressBarHorizontal.setProgress(progressBarHorizontalValue);

            llProgressBarHorizontal.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            llProgressBarHorizontal.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        String content = null;
        // A resource id above -1 is loaded as text; -1 leaves no text, and a resolved empty string
        // also hides the description.
        if (contentResID > -1) {
            content = getString(contentResID);
        }

        if (content != null && content.length() >= 1) {
            tvProgressDescription.setText(content);
            tvProgressDescription.setVisibility(View.VISIBLE);
        } else {
            tvProgressDescription.setVisibility(View.INVISIBLE);
        }

        rlProgress.setVisibility(View.VISIBLE);

        return data.getProgressStatus();
    }

    @Override
    public void openDialog(String content) {
        //
    }

    @Override
    public void openDialog(String title, String content, String kind) {
        //
    }

    @Override
    public void openYesNoDialog(String content, int id) {
        //
    }

    @Override
    public void switchMode(int mode) {
        Sena50xUtilData data = Sena50xUtilData.getData();

        // Example trace: from Home 1000 to 1004, previous becomes 1000. Switching to 1005 saves
        // that 1000 into MODE_PREV and sets previous to 1004. Going back to 1004 from 1005
        // restores previous to 1000.
        int prev = data.getMode();

        // Asking for the current mode returns early, so the fragment is not rebuilt.
        if (prev == mode) {
            return;
        } else if (mode == 1005) {
            FragmentMySpinMusicShare.MODE_PREV = data.getModePrev();
        } else if (prev == 1005) {
            prev = FragmentMySpinMusicShare.MODE_PREV;
        }

        // Mode and previous mode are stored before the fragment is built.
        data.setModePrev(prev);
        data.setMode(mode);

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragmentNew = null;
        // Each switch creates a new fragment instance for the mode; modes without a case return
        // here.
        switch (mode) {
            case 1000: {
                fragmentNew = FragmentMySpinHome.newInstance();
            }
            break;

            case 1007: {
                fragmentNew = FragmentMySpinSetting.newInstance();
            }
            break;

            case 1002: {
                fragmentNew = FragmentMySpinBluetooth.newInstance();
            }
            break;

            case 1003: {
                fragmentNew = FragmentMySpinPhone.newInstance();
            }
            break;

            case 1004: {
                fragmentNew = FragmentMySpinMusic.newInstance();
            }
            break;

            case 1006: {
                fragmentNew = FragmentMySpinRadio.newInstance();
            }
            break;

            case 1005: {
                fragmentNew = FragmentMySpinMusicShare.newInstance();
            }
            break;

            case 1001: {
                fragmentNew = FragmentMySpinMesh.newInstance();
            }
            break;

            default:
                return;
        }

        try {
            // commitAllowingStateLoss lets the swap run even after the state was saved, e.g. when
            // a handler message arrives while paused; that state may then be lost.
            fragmentManager.beginTransaction()
                    .replace(R.id.myspin_main_fl_container, fragmentNew)
                    .commitAllowingStateLoss();

            // The fragment is recorded only after the commit call returns; focus events are routed
            // to it.
            data.setFragmentPrev(fragmentNew);
        } catch (Exception e) {
            //
        }
    }

    @Override
    public void updateFragment() {
        // Refreshes only the fragment class that matches the current mode, through its static
        // getFragment; a null fragment or an unmatched mode, including -1, does nothing.
        int mode = Sena50xUtilData.getData().getMode();

        switch (mode) {
            case 1000: {
                if (FragmentMySpinHome.getFragment() != null) {
                    FragmentMySpinHome.getFragment().updateFragment();
                }
            }
            break;

            case 1002: {
                if (FragmentMySpinBluetooth.getFragment() != null) {
                    FragmentMySpinBluetooth.getFragment().updateFragment();
                }
            }
            break;

            case 1003: {
                if (FragmentMySpinPhone.getFragment() != null) {
                    FragmentMySpinPhone.getFragment().updateFragment();
                }
            }
            break;

            case 1004: {
                if (FragmentMySpinMusic.getFragment() != null) {
                    FragmentMySpinMusic.getFragment().updateFragment();
                }
            }
            break;

            case 1006: {
                if (FragmentMySpinRadio.getFragment() != null) {
                    FragmentMySpinRadio.getFragment().updateFragment();
                }
            }
            break;

            case 1005: {
                if (FragmentMySpinMusicShare.getFragment() != null) {
                    FragmentMySpinMusicShare.getFragment().updateFragment();
                }
            }
            break;

            case 1001: {
                if (FragmentMySpinMesh.getFragment() != null) {
                    FragmentMySpinMesh.getFragment().updateFragment();
                }
            }
            break;

            case 1007: {
                if (FragmentMySpinSetting.getFragment() != null) {
                    FragmentMySpinSetting.getFragment().updateFragment();
                }
            }
            break;
        }
    }

    @Override
    public void triggerHandler(int key, String content) {
        // Queued messages with the same key are dropped, so only the latest content for that key
        // is delivered.
        if (handler.hasMessages(key)) {
            handler.removeMessages(key);
        }
        Message msg = handler.obtainMessage();
        msg.what = key;
        // With null content the message object stays null; case 1005 of the handler reads the
        // object as the inviter name.
        if (content != null) {
            msg.obj = content;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void triggerHandler(final int key, final String content, int delay) {
        // With a positive delay a Runnable is posted instead of a keyed message, so
        // removeMessages(key) does not cancel it; when it fires it goes through the same
        // drop-and-send path.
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

    public void updateActivity() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        int mode = data.getMode();

        int background = 0;
        int background_body = 0;
        int text_title = 0;
        int text_content = 0;

        // Chooses the day palette or the dark palette for the panel background, body and text
        // colours.
        if (data.isDarkModeDay() == true) {
            background = R.color.myspin_background_activity;
            background_body = R.color.myspin_background_activity_title;
            text_title = R.color.myspin_text_dialog_title;
            text_content = R.color.myspin_text_dialog_content;
        } else {
            background = R.color.myspin_dm_background_activity;
            background_body = R.color.myspin_dm_background_activity_title;
            text_title = R.color.myspin_dm_text_dialog_title;
            text_content = R.color.myspin_dm_text_dialog_content;
        }

        // With no device held, the panel is painted and its text is filled with the name of the
        // device at getDeviceIndex in senaDevices; otherwise the panel is hidden.
        if ((data.bluetoothDevice.isEmpty() == true)) {
            flMain.setBackgroundColor(ResourcesCompat.getColor(getResources(), background, null));

            llDialog.setBackgroundColor(ResourcesCompat.getColor(getResources(), background, null));
            llDialogTitle.setBackgroundColor(ResourcesCompat.getColor(getResources(), background_body, null));
            llDialogBody.setBackgroundColor(ResourcesCompat.getColor(getResources(), background_body, null));

            tvDialogTitle.setTextColor(getResources().getColor(text_title, null));
            tvDialogContent.setTextColor(getResources().getColor(text_content, null));

            tvDialogContent.setText(String.format(getResources().getString(R.string.not_connected_content), data.senaDevices.get(data.getDeviceIndex()).deviceName));
            llDialog.setVisibility(View.VISIBLE);
        } else {
            llDialog.setVisibility(View.GONE);
        }
    }
}
