/*
 * Holds the app's shared state as one instance that the constructor publishes in the static data
 * field, along with protocol constants, hex, version and address helpers, and setting labels that
 * are cached on first use. A connection runs as a chain. tryToConnectToBluetoothDevice asks a
 * Bluetooth profile proxy for connected devices, and doMaster opens an RFCOMM socket on a
 * ThreadMaster. ThreadConnect then reads the socket and passes each buffer through parseData to
 * readData, which decodes the reply, stores it and sends the next request until the speed-dial
 * reply sets the auto-connect status to 16. Each request sets dataReceiveType and usually restarts
 * the ThreadInputStreamCheck watchdog, which posts HANDLER_DATA_RECEIVE_TIMEOUT if it expires.
 * Results reach the screen only as what codes posted through handler, and settings, the device
 * catalogue parsed by readXML and the SPM pairing records are kept in SharedPreferences, each file
 * cleared before it is rewritten.
 */
package sena.foi5.enterprise.com.sena.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import sena.foi5.enterprise.com.sena.FragmentBluetoothIntercomSettings;
import sena.foi5.enterprise.com.sena.FragmentFMRadioSettings;
import sena.foi5.enterprise.com.sena.FragmentMainSetupNewDevice;
import sena.foi5.enterprise.com.sena.FragmentMeshIntercomRemoteControl;
import sena.foi5.enterprise.com.sena.FragmentMeshIntercomSettings;
import sena.foi5.enterprise.com.sena.FragmentMusicSettings;
import sena.foi5.enterprise.com.sena.FragmentPhoneSettings;
import sena.foi5.enterprise.com.sena.MainActivity;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;

/**
 * Shared data for the app: constants for modes, handler codes, timeouts and
 * status values, along with shared static settings and instance fields for
 * device and audio state.
 */
// 이 클래스의 목적: 데이터 구조체 및 유틸함수 정의
// 뿐만 아니라 App 상태도 여기에 있다
public class Sena50xUtilData {
    //App Info
    @SuppressLint("StaticFieldLeak")
    public static Sena50xUtilData data;
    //region handler
    public static final int HANDLER_DO_MASTER_AGAIN = 1;
    /**
     * Values of Message.what posted through handler. setBluetoothStatus and
     * setBluetoothAutoConnectStatus post 2 and 3 as literals, and ThreadMaster.closeMaster posts 1
     * with the remaining retry count as a decimal string in obj.
     */
    public static final int HANDLER_BLUETOOTH_STATUS_CHANGE = 2;
    public static final int HANDLER_BLUETOOTH_AUTO_CONNECT_STATUS_CHANGE = 3;
    public static final int HANDLER_DATA_RECEIVE_SUCCESS = 5;
    public static final int HANDLER_DATA_RECEIVE_INFORMATION = 6;
    public static final int HANDLER_DATA_RECEIVE_TIMEOUT = 7;
    /**
     * Codes from 1001 upward are screen requests sent with triggerHandler. The same numbers also
     * appear in other constant groups of this class, so these values only have meaning as the what
     * of a handler message.
     */
    public static final int HANDLER_SHOW_PROGRESS_BAR = 1001;
    public static final int HANDLER_SHOW_PROGRESS_BAR_ENABLED = 1002;
    public static final int HANDLER_HIDE_PROGRESS_BAR = 1003;
    public static final int HANDLER_UPDATE_FRAGMENT = 1004;
    public static final int HANDLER_MESH_INTERCOM_MUSIC_SHARING_INVITATION = 1005;
    public static final int HANDLER_MESH_INTERCOM_MUSIC_SHARING_INVITATION_TIME_OUT = 1006;
    public static final int HANDLER_BLUETOOTH_INTERCOM_TEXT_SWITCHER = 1007;
    private static final int HANDLER_AUTHENTICATION_CODE_ERROR = 1008;
    public static final int HANDLER_REFRESH_SPM = 1008;
    public static final int HANDLER_STOP_SEARCH_CONNECTABLES = 1009;
    private static final int HANDLER_DOWNLOAD_SUCCEEDED = 1010;
    private static final int HANDLER_DOWNLOAD_FAILED = 1011;
    private static final int HANDLER_DOWNLOAD_CANCELLED = 1012;
    public static final int HANDLER_FACTORY_RESET = 1013;
    public static final int HANDLER_FIRMWARE_UPDATE = 1014;
    public static final int HANDLER_FIRMWARE_UPDATE_FAILURE = 1015;
    public static final int HANDLER_FIRMWARE_UPDATE_FAILURE_CANCEL = 1016;
    public static final int HANDLER_FIRMWARE_UPDATE_SUCCESS = 1017;
    public static final int HANDLER_FIRMWARE_UPDATE_SUCCESS_RESUMED = 1018;
    public static final int HANDLER_FIRMWARE_UPDATE_SUCCESS_FINISH = 1019;
    public static final int HANDLER_DOWNLOAD_PROGRESS = 1020;
    public static final int HANDLER_TRANSFER_PROGRESS = 1021;
    public static final int HANDLER_SIGN_OUT = 1022;
    public static final int HANDLER_SWITCH_MODE_SPM_DASHBOARD = 1023;
    /**
     * ThreadReadXMLWeb posts this at the end of every run, whether or not the catalogue changed.
     */
    public static final int HANDLER_READ_XML_WEB = 0x8;
    //endregion
    // bluetooth status
    public static final int BLUETOOTH_CONNECTED = 0x0;
    /**
     * Bluetooth status values are tested as bits. doMaster refuses while 8 (socket open) or 4 is
     * set, ThreadMaster sets 2 while its connect runs, ThreadConnect sets 8 once it has the
     * socket, and a dropped or failed connection sets 0.
     */
    public static final int BLUETOOTH_STATUS_NONE = 0x0;
    public static final int BLUETOOTH_STATUS_STANDBY = 0x1;
    public static final int BLUETOOTH_STATUS_CONNECTING = 0x2;
    public static final int BLUETOOTH_STATUS_MASTER_CONNECTED = 0x8;
    public static final int BLUETOOTH_STATUS_PENDING = 0x6;
    public static final int BLUETOOTH_STATUS_INQUIRING = 0x4;
    public static final int BLUETOOTH_INTERCOM_STATUS_IDLE = 0x0;
    public static final int BLUETOOTH_INTERCOM_STATUS_BUSY = 0x1;
    public static final int BLUETOOTH_COUNT_MASTER_REPEAT = 0x1;
    /**
     * Same size as the read buffer in ThreadConnect.run, so parseData sees at most 1024 bytes from
     * each socket read.
     */
    public static final int BLUETOOTH_BUFFER_SIZE = 1024;
    // bluetooth auto connect status
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_NOT_CONNECTED = 0x0;
    /**
     * Auto-connect values. 1 and 2 record which profile proxy connectToBluetoothDevice is
     * searching, and doMaster requires one of them through & 3. 16 marks a finished handshake, and
     * 8 is set when any step fails, including every reply with a wrong length in readData.
     */
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_HEADSET = 0x1;
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_A2DP = 0x2;
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING = BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_HEADSET | BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_A2DP; // 0x3
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTED = 0x10;
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_NOT_CONNECTED_FAILURE = 0x8; // for abnormal case
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_NOT_CONNECTED_DEVICE_VERSION_READ = 0x4; // for abnormal case
    //global value to show/hide progress bar
    public static boolean  showProgressOnConnecting = true;
    public static int autoConnectNotConnected = 0;
    // myspin mode
    public static final int MYSPIN_MODE_HOME = 1000;
    public static final int MYSPIN_MODE_MESH_INTERCOM = 1001;
    public static final int MYSPIN_MODE_BLUETOOTH_INTERCOM = 1002;
    public static final int MYSPIN_MODE_PHONE = 1003;
    public static final int MYSPIN_MODE_MUSIC = 1004;
    public static final int MYSPIN_MODE_MUSIC_SHARE = 1005;
    public static final int MYSPIN_MODE_FMRADIO = 1006;
    public static final int MYSPIN_MODE_SETTING = 1007;
    // main container weight
    public static final int MAIN_CONTAINER_HEIGHT_WEIGHT = 1022;
    // phone dialer and contact weight
    public static final int PHONE_CONTACT_HEIGHT_WEIGHT = 110;
    //settings item weight
    public static final int SETTINGS_TITLE_HEIGHT_WEIGHT = 60;
    public static final int SETTINGS_ITEM_HEIGHT_WEIGHT = 88;
    public static final int SETTINGS_DIVIDER_HEIGHT_WEIGHT = 2;
    //progressbar status
    public static final int PROGRESS_STATUS_NONE = 0;
    public static final int PROGRESS_STATUS_ACTION_ENABLED = 1;
    public static final int PROGRESS_STATUS_ACTION_DISABLED = 2;
    // etc.
    public static final int INDEX_NOT_AVAILABLE = -1;
    /**
     * readXML accepts 1 to read from the app assets and 2 to fetch over the network, matching the
     * ASSETS and WEB values here.
     */
    public static final int INDEX_XML_FROM_SETTINGS = 0x0;
    public static final int INDEX_XML_FROM_ASSETS = 0x1;
    public static final int INDEX_XML_FROM_WEB = 0x2;
    public static final int BLE_SCANNER_TIME_OUT = 5000;
    // mode
    public static final int MODE_NONE = -1;
    /**
     * Screen modes stored by setMode. readData compares mode with 14 and 39 as literals when
     * user-name reply 1004 arrives, and isModePDF selects 23, 24, 25, 27, 28, 40 and 41.
     */
    public static final int MODE_DASHBOARD_DEVICE = 1;
    public static final int MODE_MESH_INTERCOM = 2;
    public static final int MODE_BLUETOOTH_INTERCOM = 3;
    public static final int MODE_PHONE = 4;
    public static final int MODE_MUSIC = 5;
    public static final int MODE_FMRADIO = 6;
    public static final int MODE_SETTINGS_OPTIONS = 11;
    public static final int MODE_NAME_DEVICE = 12;
    public static final int MODE_DEVICE_SETTINGS = 13;
    public static final int MODE_SETUP_NEW_DEVICE = 14;
    public static final int MODE_WIFI_ACCESSORY = 15;
    public static final int MODE_APP_SETTINGS = 16;
    public static final int MODE_HELP = 17;
    public static final int MODE_ABOUT = 18;
    public static final int MODE_HELP_CENTER = 19;
    public static final int MODE_SUPPORT = 20;
    public static final int MODE_FORUM = 21;
    public static final int MODE_QUICK_START_GUIDE = 22;
    public static final int MODE_QUICK_START_GUIDE_DEVICE = 23;
    public static final int MODE_QUICK_START_GUIDE_DEVICE_2 = 24;
    public static final int MODE_QUICK_START_GUIDE_WA = 25;
    public static final int MODE_USER_GUIDE = 26;
    public static final int MODE_USER_GUIDE_DEVICE = 27;
    public static final int MODE_USER_GUIDE_DEVICE_2 = 28;
    public static final int MODE_TU = 29;
    public static final int MODE_PP = 30;
    public static final int MODE_DEVICE_SETTINGS_MESH_INTERCOM = 31;
    public static final int MODE_DEVICE_SETTINGS_BLUETOOTH_INTERCOM = 32;
    public static final int MODE_DEVICE_SETTINGS_PHONE = 33;
    public static final int MODE_DEVICE_SETTINGS_MUSIC = 34;
    public static final int MODE_DEVICE_SETTINGS_FMRADIO = 35;
    public static final int MODE_DEVICE_SETTINGS_HEADSET_LANGUAGE = 36;
    public static final int MODE_SPM_DASHBOARD = 37;
    public static final int MODE_SPM_ADD = 38;
    public static final int MODE_SPM_NAME_DEVICE = 39;
    public static final int MODE_QUICK_START_GUIDE_DEVICE_3 = 40;
    public static final int MODE_USER_GUIDE_DEVICE_3 = 41;
    public static final int MODE_MYSPIN_INTRO = 999;
    // request modes
    public static final int ACTIVITY_REQUEST_BLUETOOTH_SETTING = 1001;
    public static final int ACTIVITY_REQUEST_BLUETOOTH_ENABLE = 1002;
    public static final int ACTIVITY_REQUEST_LOCATION_ENABLE = 1003;
    public static final int ACTIVITY_REQUEST_ASK_PERMISSIONS = 1004;
    public static final int ACTIVITY_REQUEST_ASK_READ_WRITE_EXTERNAL_STORAGE_PERMISSIONS = 1005;
    public static final int ACTIVITY_REQUEST_ASK_CALL_PHONE_PERMISSIONS = 1006;
    // preference key
    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    public static final String KEY_DARK_MDOE_AUTOMATIC = "KEY_DARK_MDOE_AUTOMATIC";
    public static final String KEY_DARK_MDOE_DAY = "KEY_DARK_MDOE_DAY";
    public static final String KEY_QUICK_GUIDE_OPENED = "KeyQuickGuideOpened";
    // size
    public static final int SIZE_STATUS_GENERAL_STATUS = 0x2;
    public static final int SIZE_STATUS_BATTERY_LEVEL = 0x3;
    public static final int SIZE_STATUS_AUDIO_SOURCES = 0x4;
    public static final int SIZE_STATUS_FIRMWARE_VERSION = 0x5;
    public static final int SIZE_STATUS_BD_ADDRESS = 0x6;
    public static final int SIZE_STATUS_MESH_INTERCOM = 0x3;
    public static final int SIZE_STATUS_BLUETOOTH_INTERCOM = 0x3;
    public static final int SIZE_STATUS_VOLUMES = 0x10;
    public static final int SIZE_STATUS_FMRADIO = 0x3;
    public static final int SIZE_STATUS_CONTROL_COMMANDS = 0x10;
    public static final int SIZE_STATUS_MAX_VOLUMES = 0x20;
    // musicsharing info size
    public static final int SIZE_STATUS_PRODUCT_ID = 0x2;
    // message
    public static final int SIZE_NOTIFY_MESH_INTERCOM_MUSIC_SHARING_INVITATION = 0x21;
    public static final int SIZE_NOTIFY_USER_NAME_WITH_BD_ADDRESS = 0x26;
    public static final int SIZE_CONFIGURATION_BASIC_CONFIGURATION = 0x16;
    public static final int SIZE_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES = 0x16;
    public static final int SIZE_CONFIGURATION_BLUETOOTH_INTERCOM_PAIRED_DEVICES = 0x17;
    public static final int SIZE_CONFIGURATION_FMRADIO = 0x16;
    public static final int SIZE_CONFIGURATION_FMRAIO_PRESET = 0x2;
    public static final int SIZE_CONFIGURATION_SPEED_DIAL_NUMBER = 0x14;
    public static final int SIZE_CONFIGURATION_USER_NAME = 0x18;
    public static final int SIZE_CONFIGURATION_SPEED_DIAL = 62;
    public static final int SIZE_CONFIGURAION_COOKIE = 2;
    // cradle update info
    public static final int WA_UPDATE_BT_STEPS[] = {0x2, 0x3, 0x4, 0x15, 0x14, 0x16, 0x1e};
    public static final int WA_UPDATE_CRADLE_STEPS[] = {0x1, 0xa};
    public static final int WA_UPDATE_STATUS_UNKNOWN = -1;
    public static final int WA_UPDATE_STATUS_IDLE = 0;
    public static final int WA_UPDATE_STATUS_UPDATE_APP = 1;
    public static final int WA_UPDATE_STATUS_UPDATE_BT = 2;
    public static final int WA_UPDATE_STATUS_UPDATE_CRADLE = 3;
    public static final int WA_UPDATE_STATUS_IDLE_UPDATE_BT_ERROR = 4;
    public static final int WA_TYPE_NONE = -1;
    public static final int WA_TYPE_WDS = 0;
    public static final int WA_TYPE_WC = 1;
    public static final int WA_TYPE_WA = 2;
    public static final int WA_TYPE_WAN = 3;
    public static final int WA_TYPE_WAN2 = 4;
    public static final int WA_LANGUAGE_ENGLISH = 0;
    public static final int WA_LANGUAGE_FRENCH = 1;
    public static final int WA_LANGUAGE_SPANISH = 2;
    public static final int WA_LANGUAGE_ITALIAN = 3;
    public static final int WA_LANGUAGE_GERMAN = 4;
    public static final int WA_LANGUAGE_KOREAN = 5;
    public static final int WA_LANGUAGE_JAPANESE = 6;
    public static final int WA_LANGUAGE_DUTCH = 7;
    public static final int WA_LANGUAGE_RUSSIAN = 8;
    public static final int WA_LANGUAGE_CHINESE = 9;
    public static final int WA_LANGUAGE_FINNISH = 10;
    public static final int WA_WIFIMODE_DASHBOARD_FROM_SETTING = 0x1;
    public static final int WA_WIFIMODE_DASHBOARD_FROM_LIST = 0x2;
    /**
     * Length bounds for a name: 0x4 = 4 and 0x14 = 20 characters.
     */
    public static final int WA_NAME_MIN_LENGTH = 0x4;
    public static final int WA_NAME_MAX_LENGTH = 0x14;
    // device info update file checker
    public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    public static final String KEY_EVER_CONNECTED = "KEY_EVER_CONNECTED";
    public static final String KEY_VERSION_XML = "KEY_VERSION_XML";
    public static final String KEY_WA_MULTI_SUPPORT = "KEY_WA_MULTI_SUPPORT";
    public static final String KEY_WA_TYPE_UPDATE_WA = "KEY_WA_TYPE_UPDATE_WA";
    public static final String KEY_WA_TYPE_UPDATE_BT = "KEY_WA_TYPE_UPDATE_BT";
    public static final String KEY_HS_PRODUCT_ID_UPDATE_BT = "KEY_HS_PRODUCT_ID_UPDATE_BT";
    public static final String KEY_APP_VERSION_SAVED = "KEY_APP_VERSION_SAVED";
    public static final String KEY_WA_URL = "KEY_WA_URL";
    public static final String KEY_SUPPORT_URL = "KEY_SUPPORT_URL";
    public static final String KEY_FORUM_URL = "KEY_FORUM_URL";
    public static final int S50U_DISABLED = 0x0;
    public static final int S50U_ENABLED = 0x1;
    public static final int SBDA_DISABLED = 0x0;
    public static final int SBDA_ENABLED = 0x1;
    public static final int SBDA_INDEX_NOT_AVAILABLE = -1;
    public static final int S50U_INDEX_NOT_AVAILABLE = -1;
    public static final int S50U_INDEX_PRODUCT_KEY = -2;
    // time out
    public static final int TIMEOUT_SCANNING_GATEWAYS = 2000;
    public static final int TIMEOUT_STOPPING_SCANNING_GATEWAYS_INTERVAL = 1000;
    public static final int TIMEOUT_CONNECTING_GATEWAYS = 15000;
    public static final int TIMEOUT_STOP_SEARCH_CONNECTALBES = 120000;  // 2 minutes
    public static final int TIMEOUT_FACTORY_RESET_DURATION = 10000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_DURATION = 50000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_SCAN_DURATION = 30000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_RESUMED_EXPECTED = 1000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_RESUMED_DURATION = 1000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_RESUMED_SCAN_DURATION = 10000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_EXPECTED = 60000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_SUCCESS_DIALOG_DELAY = 8000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_SUCCESS_SIGN_IN_DELAY = 4000;
    public static final int TIMEOUT_FIRMWARE_UPDATE_RESUMED = 100;
    // download | remote version
    public static final int S50U_READ_XML_NOT_FOUND = 0;
    public static final int S50U_READ_XML_NOT_UPDATED = -1;
    public static final int S50U_READ_XML_UPDATED = 0x1;
    public static final int S50U_READ_XML_STOP = -2;
    // mesh intercom open mode
    public static final int MESH_INTERCOM_MODE_OPEN_MODE = 0x0;
    public static final int MESH_INTERCOM_MODE_GROUP_MODE = 0x1;
    public static final int MESH_INTERCOM_NEXT_MODE_NOT_AVAILABLE = 0x2;
    // mesh intercom music sharing invitation type
    public static final int MESH_INTERCOM_MUSIC_SHARING_INVITATION_TYPE_INVITED = 0x1;
    public static final int MESH_INTERCOM_MUSIC_SHARING_INVITATION_TYPE_TIME_OUT = 0x2;
    // bluetooth intercom
    public static final int COUNT_BLUETOOTH_INTERCOM_PAIRED_DEVICES = 0x3;
    // audio equalizer
    public static final int COUNT_AUDIO_EQUALIZER_STRING = 0x5;
    public static final int COUNT_SMART_VOLUME_CONTROL_STRING = 0x4;
    // vox sensitivity
    public static final int COUNT_VOX_SENSITIITY_TYPE_2_STRING = 0x5;
    // intercom audio overlay sensitivity
    public static final int COUNT_INTERCOM_AUDIO_OVERLAY_SENSITIITY_TYPE_2_STRING = 0x5;
    // mesh intercom open mesh channel
    public static final int COUNT_MESH_INTERCOM_OPEN_MESH_CHANNEL_STRING = 0x9;
    // fmradio
    public static final int COUNT_FMRADIO_REGION_STRING = 0x6;
    public static final int COUNT_SPEED_DIALS = 0x3;
    /**
     * savePreferences stores at most 30 saved devices and readPreferences reads back at most 30.
     * The FM configuration block holds 10 presets.
     */
    public static final int COUNT_BLUETOOTH_DEVICES_SAVED = 30;
    public static final int COUNT_FMRADIO_PRESETS = 10;
    // headset language
    public static final int HEADSET_LANGUAGE_ENGLISH = 0x0;
    public static final int HEADSET_LANGUAGE_FRENCH = 0x1;
    public static final int HEADSET_LANGUAGE_SPANISH = 0x2;
    public static final int HEADSET_LANGUAGE_ITALIAN = 0x3;
    public static final int HEADSET_LANGUAGE_GERMAN = 0x4;
    public static final int HEADSET_LANGUAGE_DUTCH = 0x5;
    public static final int HEADSET_LANGUAGE_RUSSIAN = 0x6;
    public static final int HEADSET_LANGUAGE_CHINESE = 0x7;
    public static final int HEADSET_LANGUAGE_KOREAN = 0x8;
    public static final int HEADSET_LANGUAGE_JAPANESE = 0x9;
    public static final int HEADSET_LANGUAGE_FINNISH = 0xa;
    public static final int COUNT_HEADSET_LANGUAGE_EN_STRING = 0xb;
    // animation
    public static final int ANIM_NONE = 0x0;
    public static final int ANIM_FLOAT = 0x1;
    public static final int ANIM_DROP = 0x2;
    public static final int ANIM_LEFT_RIGHT = 0x3;
    public static final int ANIM_RIGHT_LEFT = 0x4;
    public static final int ANIM_NONE_FLOAT = 0x5;
    public static final int ANIM_NONE_DROP = 0x6;
    public static final int ANIM_NONE_RIGHT = 0x7;
    public static final int ANIM_NONE_LEFT = 0x8;
    public static final int ANIM_FLOAT_NONE = 0x9;
    public static final int ANIM_DROP_NONE = 0xa;
    public static final int ANIM_LEFT_NONE = 0xb;
    public static final int ANIM_RIGHT_NONE = 0xc;
    // fmradio region ranges
    public static final int[] FMRADIO_REGION_MIN = new int[]{7600, 8750, 8750, 8750, 8750, 7600};
    public static final int[] FMRADIO_REGION_MAX =
            {10800, 10790, 10800, 10790, 10800, 9500};
    public static final int[] FMRADIO_REGION_STEP =
            {10, 20, 10, 20, 10, 10};
    // fmradio status
    public static final int FMRADIO_STATUS_OFF = 0x0;
    /**
     * readData stores byte 6 of the FM status reply as fmRadioStatus; these are its values.
     */
    public static final int FMRADIO_STATUS_IDLE = 0x1;
    public static final int FMRADIO_STATUS_SEEKING_UP = 0x2;
    public static final int FMRADIO_STATUS_SEEKING_DOWN = 0x3;
    public static final int FMRADIO_STATUS_SCANNING = 0x4;
    public static final int FMRADIO_STATUS_SCANNING_IDLE = 0x5;
    public static final String CHARSET_ENCODING_NAME = "UTF-8";
    public static final String QRCODE_START = "SPM\n";
    public static final String QRCODE_END = "\nMPS";
    /**
     * Written by setScreenSize and read by the static getters; both stay 0 until it is called.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Label caches. Each stays null until its getter first runs and is reused after that, so the
     * labels keep the locale of that first call. The matching count methods read these arrays
     * without a null check.
     */
    static String[] audioEqualizerString;
    static String[] smartVolumeControlString;
    static String[][] voxSensitivityString;
    static String[][] intercomAudioOverlaySensitivityString;
    static String[] meshIntercomOpenMeshChannelString;
    static String[] fmRadioRegionString;
    static String[][] headsetLanguageString;
    public int audioSourceAux;
    public int audioSourceAmbient;
    public int audioSourceBluetoothIntercom;
    /**
     * Service UUID that ThreadMaster passes to createRfcommSocketToServiceRecord.
     */
    private static UUID m_uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * setAliasOfBluetoothDeviceToAliasDevices keeps this list in ascending order of BD address
     * string.
     */
    public ArrayList<Sena50xUtilAliasBluetoothDevice> aliasDevices;
    public String appVersion;
    public String appVersionSaved;
    public String apPassword;
    /**
     * BD address read from the connected device during the handshake. SPM record lookup and
     * creation match on this value.
     */
    public String atInfoDeviceBDAddress;
    public int apIndexSelected;
    int modePrev;
    Fragment fragmentPrev;
    // Property
    boolean everConnected; // 한번이라도 연결된적 있는가를 표시
    boolean fromIntro;
    // product
    String deviceID;
    int deviceIndex;
    /**
     * readXML fills these from the catalogue and savePreferences persists them.
     */
    String supportURL;
    String forumURL;
    String waURL;
    // Bluetooth Devices Saved
    public ArrayList<Sena50xUtilBluetoothDevice> bluetoothDevicesSaved;

    /**
     * Builds the five-entry cache from resources on first use and returns entry index; type is not
     * read. With isMax, index 0 gets the low-limit suffix and index 4 the high-limit suffix, so
     * index 4 gives value_4 followed by settings_limit_high. An index outside 0–4 throws inside
     * the try, and the label loaded before the try is returned instead.
     */
    public static String getIntercomAudioOverlaySensitivityString(Context context, int type, int index, boolean isMax) {
        String string = context.getResources().getString(R.string.vox_sensitivity_type_2_value_2);
        try {
            if (intercomAudioOverlaySensitivityString == null) {
                intercomAudioOverlaySensitivityString = new String[1][];

                intercomAudioOverlaySensitivityString[0] = new String[5];
                intercomAudioOverlaySensitivityString[0][0] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_0);
                intercomAudioOverlaySensitivityString[0][1] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_1);
                intercomAudioOverlaySensitivityString[0][2] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_2);
                intercomAudioOverlaySensitivityString[0][3] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_3);
                intercomAudioOverlaySensitivityString[0][4] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_4);
            }
            string = intercomAudioOverlaySensitivityString[0
                    ][index];

            // Only the two ends get a suffix. Middle indexes, and every index when isMax is false,
            // return the plain label.
            if(isMax == true){
                if (index == 0) {
                    string = string + context.getResources().getString(R.string.settings_limit_low);
                    return string;
                } else if (index == (intercomAudioOverlaySensitivityString[0].length - 1)) {
                    string = string + context.getResources().getString(R.string.settings_limit_high);
                    return string;
                }
            }else{
                return string;
            }

            return string;
        } catch (Exception e) { }

        return string;
    }

    /**
     * Reads the cache without a null check, so getIntercomAudioOverlaySensitivityString must have
     * run first. The type argument is not read.
     */
    public static int getIntercomAudioOverlaySensitivityStringCount(int type) {
        return intercomAudioOverlaySensitivityString[0].length;
    }

    /**
     * Caches the eleven headset language labels in HEADSET_LANGUAGE_* order and returns entry
     * index. An index outside 0–10 throws inside the try and the label for index 0 is returned.
     * type is not read.
     */
    public static String getHeadsetLanguageString(Context context, int type, int index) {
        String string = context.getResources().getString(R.string.headset_language_en_value_0);
        try {
            if (headsetLanguageString == null) {
                headsetLanguageString = new String[1][];
                headsetLanguageString[0] = new String[11];
                headsetLanguageString[0][0] = context.getResources().getString(R.string.headset_language_en_value_0);
                headsetLanguageString[0][1] = context.getResources().getString(R.string.headset_language_en_value_1);
                headsetLanguageString[0][2] = context.getResources().getString(R.string.headset_language_en_value_2);
                headsetLanguageString[0][3] = context.getResources().getString(R.string.headset_language_en_value_3);
                headsetLanguageString[0][4] = context.getResources().getString(R.string.headset_language_en_value_4);
                headsetLanguageString[0][5] = context.getResources().getString(R.string.headset_language_en_value_5);
                headsetLanguageString[0][6] = context.getResources().getString(R.string.headset_language_en_value_6);
                headsetLanguageString[0][7] = context.getResources().getString(R.string.headset_language_en_value_7);
                headsetLanguageString[0][8] = context.getResources().getString(R.string.headset_language_en_value_8);
                headsetLanguageString[0][9] = context.getResources().getString(R.string.headset_language_en_value_9);
                headsetLanguageString[0][10] = context.getResources().getString(R.string.headset_language_en_value_10);
            }
            return headsetLanguageString[0][index];
        } catch (Exception e) {
        }

        return string;
    }

    /**
     * Valid only after getHeadsetLanguageString has built the cache; returns 11.
     */
    public static int getHeadsetLanguageStringCount(int type) {
        return headsetLanguageString[0].length;
    }

    /**
     * Works the same way as the intercom audio overlay getter. Five cached labels, a low or high
     * suffix on index 0 or 4 when isMax is true, type unused, and an out-of-range index returns
     * the label loaded before the try.
     */
    public static String getVOXSensitivityString(Context context, int type, int index, boolean isMax) {
        String string = context.getResources().getString(R.string.vox_sensitivity_type_2_value_2);
        try {
            if (voxSensitivityString == null) {
                voxSensitivityString = new String[1][];

                voxSensitivityString[0] = new String[5];
                voxSensitivityString[0][0] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_0);
                voxSensitivityString[0][1] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_1);
                voxSensitivityString[0][2] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_2);
                voxSensitivityString[0][3] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_3);
                voxSensitivityString[0][4] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_4);
            }
            string = voxSensitivityString[0][index];

            if(isMax == true){
                if (index == 0) {
                    string = string + context.getResources().getString(R.string.settings_limit_low);
                    return string;
                } else if (index == (voxSensitivityString[0].length - 1)) {
                    string = string + context.getResources().getString(R.string.settings_limit_high);
                    return string;
                }
            }else{
                return string;
            }

            return string;
        } catch (Exception e) { }

        return string;
    }

    /**
     * Valid only after getVOXSensitivityString has built the cache.
     */
    public static int getVOXSensitivityStringCount(int type) {
        return voxSensitivityString[0].length;
    }

    /**
     * Caches five equalizer labels. For an index outside 0–4 it returns an empty string instead of
     * throwing.
     */
    public static String getAudioEqualizerString(Context context, int index) {
        try {
            if (audioEqualizerString == null) {
                audioEqualizerString = new String[5];
                audioEqualizerString[0] = context.getResources().getString(R.string.audio_equalizer_value_0);
                audioEqualizerString[1] = context.getResources().getString(R.string.audio_equalizer_value_1);
                audioEqualizerString[2] = context.getResources().getString(R.string.audio_equalizer_value_2);
                audioEqualizerString[3] = context.getResources().getString(R.string.audio_equalizer_value_3);
                audioEqualizerString[4] = context.getResources().getString(R.string.audio_equalizer_value_4);
            }
            return audioEqualizerString[index];
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Valid only after getAudioEqualizerString has built the cache.
     */
    public static int getAudioEqualizerStringCount() {
        return audioEqualizerString.length;
    }

    /**
     * Caches six region labels in the same order as the FMRADIO_REGION_* arrays. An out-of-range
     * index gives an empty string.
     */
    public static String getFMRadioRegionString(Context context, int index) {
        try {
            if (fmRadioRegionString == null) {
                fmRadioRegionString = new String[6];
                fmRadioRegionString[0] = context.getResources().getString(R.string.fmradio_region_value_0);
                fmRadioRegionString[1] = context.getResources().getString(R.string.fmradio_region_value_1);
                fmRadioRegionString[2] = context.getResources().getString(R.string.fmradio_region_value_2);
                fmRadioRegionString[3] = context.getResources().getString(R.string.fmradio_region_value_3);
                fmRadioRegionString[4] = context.getResources().getString(R.string.fmradio_region_value_4);
                fmRadioRegionString[5] = context.getResources().getString(R.string.fmradio_region_value_5);
            }
            return fmRadioRegionString[index];
        } catch (Exception e) {
        }

        return "";
    }

    public static int getFMRadioRegionStringCount() {
        return fmRadioRegionString.length;
    }

    /**
     * region must be 0–5. These three accessors do not check the index and throw
     * ArrayIndexOutOfBoundsException outside that range.
     */
    public static int getFMRadioFrequencyMin(int region) {
        return FMRADIO_REGION_MIN[region];
    }

    public static int getFMRadioFrequencyMax(int region) {
        return FMRADIO_REGION_MAX[region];
    }

    public static int getFMRadioFrequencyStep(int region) {
        return FMRADIO_REGION_STEP[region];
    }

    /**
     * Maps a value to its position on a wheel that runs from min to max in steps. With min 8750,
     * step 20 and max 10790: 8790 gives diff 40 and index 2, the last valid index is (10790 −
     * 8750) / 20 = 102, and 8760 returns -1.
     */
    public static int getNumericWheelAdapterIndexWithIntValue(int intValue, int min, int max, int step) {
        int diff = intValue - min;

        // A value off the step grid has no wheel position.
        if (diff % step != 0) {
            return -1;
        }

        int index = (diff / step);
        // A value below min gives a negative index and one above max gives an index past the last
        // position; both return -1.
        if (index <= -1 || index > (max - min) / step) {
            return -1;
        }

        return index;
    }

    /**
     * Checks the range first, then the step grid. For region 1 (8750–10790, step 20), 9010 is
     * valid because 9010 − 8750 = 260 divides by 20, while 9000 leaves 250 % 20 = 10 and is
     * rejected.
     */
    public static boolean isFMRadioFrequencyValid(int frequency, int min, int max, int step) {
        if ((frequency < min) || (frequency > max)) {
            return false;
        }

        // A step of 0 or 1 accepts every value in range, which also keeps the modulo below from
        // dividing by zero. A min of Integer.MIN_VALUE also skips the grid test, so frequency −
        // min cannot overflow.
        if (step <= 1 || min <= Integer.MIN_VALUE) {
            return true;
        }

        if ((frequency - min) % step == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caches nine open mesh channel labels; an index outside 0–8 gives an empty string.
     */
    public static String getMeshIntercomOpenMeshChaanelString(Context context, int index) {
        try {
            if (meshIntercomOpenMeshChannelString == null) {
                meshIntercomOpenMeshChannelString = new String[9];
                meshIntercomOpenMeshChannelString[0] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_0);
                meshIntercomOpenMeshChannelString[1] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_1);
                meshIntercomOpenMeshChannelString[2] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_2);
                meshIntercomOpenMeshChannelString[3] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_3);
                meshIntercomOpenMeshChannelString[4] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_4);
                meshIntercomOpenMeshChannelString[5] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_5);
                meshIntercomOpenMeshChannelString[6] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_6);
                meshIntercomOpenMeshChannelString[7] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_7);
                meshIntercomOpenMeshChannelString[8] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_8);
            }
            return meshIntercomOpenMeshChannelString[index];
        } catch (Exception e) {
        }

        return "";
    }

    public static int getMeshIntercomOpenMeshChannelStringCount() {
        return meshIntercomOpenMeshChannelString.length;
    }

    /**
     * Caches four smart volume labels; an index outside 0–3 gives an empty string.
     */
    public static String getSmartVolumeControlString(Context context, int index) {
        try {
            if (smartVolumeControlString == null) {
                smartVolumeControlString = new String[4];
                smartVolumeControlString[0] = context.getResources().getString(R.string.smart_volume_control_value_0);
                smartVolumeControlString[1] = context.getResources().getString(R.string.smart_volume_control_value_1);
                smartVolumeControlString[2] = context.getResources().getString(R.string.smart_volume_control_value_2);
                smartVolumeControlString[3] = context.getResources().getString(R.string.smart_volume_control_value_3);
            }
            return smartVolumeControlString[index];
        } catch (Exception e) {
        }

        return "";
    }

    public static int getSmartVolumeControlStringCount() {
        return smartVolumeControlString.length;
    }

    /**
     * True when every byte of target equals data at offset, offset + 1 and so on. For example,
     * target {1, 2} matches data {9, 1, 2} at offset 1.
     */
    public static boolean compareByteArray(byte[] target, byte[] data, int offset) {
        int i;
        int len = target.length;

        // Returns false rather than reading past the end when data is too short to hold target at
        // offset.
        if (data.length < (offset + len)) {
            return false;
        }

        for (i = 0; i < len; i++) {
            if (target[i] != data[offset + i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Decodes pairs of hex digits into bytes, so "0A1B" becomes {0x0A, 0x1B}. An odd last
     * character is ignored, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] getByteArrayFromString(String src) {
        int i;
        byte[] ret = new byte[src.length() / 2];

        for (i = 0; i < ret.length; i++) {
            // Masking with 0x00FF keeps the low 8 bits, so "FF" parses to 255 and is stored as
            // byte -1.
            ret[i] = (byte) (0x00FF & Integer.parseInt(src.substring(i * 2, (i * 2) + 2), 16));
        }

        return ret;
    }

    /**
     * Builds an uppercase hex string with two digits per byte, so {0x0A, (byte) 0xFF} becomes
     * "0AFF"; the inverse of getByteArrayFromString for even-length input.
     */
    public static String getStringFromByteArray(byte[] src) {
        String ret = "";
        int i;

        for (i = 0; i < src.length; i++) {
            // & 0xFF turns a negative byte into 0–255, so -1 prints as "FF" instead of a
            // sign-extended value.
            ret = ret + String.format("%02X", (0x00FF & src[i]));
        }

        return ret;
    }

    /**
     * Uses "UK" as the result for null or empty text.
     */
    public static String getInitial(String text) {
        return getInitial(text, "UK");
    }

    /**
     * Takes the first character of the first and the last space-separated words and uppercases
     * them, so "ab cd ef" gives "AE". A single word gives one letter, and null or empty text
     * returns undetermined unchanged.
     */
    public static String getInitial(String text, String undetermined) {
        String initial = "";
        String[] names;
        int i;
        if (text == null || text.length() < 1) {
            return undetermined;
        }

        names = text.split(" ");

        for (i = 0; i < names.length; i++) {
            // The length check skips empty words, such as the first word when the text starts with
            // a space.
            if (((i == 0) || (i == names.length - 1)) && names[i].length() > 0) {
                initial = initial + names[i].charAt(0);
            }
        }

        return initial.toUpperCase();
    }

    /**
     * Returns the instance most recently constructed, or null after setNull.
     */
    public static Sena50xUtilData getData() {
        return data;
    }

    /**
     * Drops the static reference, so getData and the code that reads data see null until a new
     * instance is constructed.
     */
    public static void setNull() {
        if (data != null) {
            data = null;
        }
    }

    /**
     * Language code of the resources' current locale, such as "en". ThreadReadXMLWeb uses it to
     * choose the localized catalogue file.
     */
    public static String getLanguageString(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Formats a version for display, or returns null when it is empty. Major 1 and minor 2 give
     * "1.2" with secondary type 0, "1.2rc3" with type 1 and secondary 3, and "1.2.3" with type 2.
     */
    public static String getVersionStringFrom(Sena50xUtilSenaDeviceVersion version) {
        String ret;
        if (version.isEmpty()) {
            return null;
        }

        ret = version.versionMajor + "." + version.versionMinor;

        // secondary type: 0 = none, 1 = release candidate, 2 = build
        if (version.versionSecondaryType == 0) {
            return ret;
        } else {
            if (version.versionSecondaryType == 2) {
                ret = ret + ".";
            } else if (version.versionSecondaryType == 1) {
                ret = ret + "rc";
            }
            ret = ret + version.versionSecondary;
        }

        return ret;
    }

    /**
     * Parses exactly eight hex digits. For example, "000C0102" gives 0x000C = 12, so major 1 and
     * minor 2, then type 0x01 and secondary 0x02, which formats as 1.2rc2. It returns false,
     * leaving version untouched, when the length is wrong or a part is not hex.
     */
    public static boolean getVersionFromHexString(Sena50xUtilSenaDeviceVersion version, String searchString) {
        int versionMajor = -1;
        int versionMinor = -1;
        int versionSecondaryType = 0;
        int versionSecondary = -1;
        int tempTemp = -1;

        if (searchString == null || searchString.length() != 8) {
            return false;
        }

        try {
            // The first four hex digits hold major and minor as one decimal number: major is the
            // value / 10 and minor the value % 10.
            tempTemp = Integer.parseInt(searchString.substring(0, 4), 16);

            versionMajor = tempTemp / 10;
            versionMinor = tempTemp % 10;
            versionSecondaryType = Integer.parseInt(searchString.substring(4, 6), 16);
            versionSecondary = Integer.parseInt(searchString.substring(6), 16);
        } catch (Exception e) {
            return false;
        }

        version.versionMajor = versionMajor;
        version.versionMinor = versionMinor;
        version.versionSecondaryType = versionSecondaryType;
        version.versionSecondary = versionSecondary;

        return true;
    }

    /**
     * Parses a dot-separated string with exactly five parts and at least nine characters. The
     * first four parts are read as decimal major, minor, secondary type and secondary, and the
     * fifth is not read; "1.2.0.5.0" gives 1, 2, 0, 5. version is written only if all four parse.
     */
    public static boolean getVersionFromInfoVersionString(Sena50xUtilSenaDeviceVersion version, String searchString) {
        int versionMajor;
        int versionMinor;
        int versionSecondaryType;
        int versionSecondary;
        String[] split;

        if (searchString == null || searchString.length() < 9) {
            return false;
        }

        try {
            split = searchString.split("\\.");
            if (split.length != 5) {
                return false;
            }

            versionMajor = Integer.parseInt(split[0]);
            versionMinor = Integer.parseInt(split[1]);
            versionSecondaryType = Integer.parseInt(split[2]);
            versionSecondary = Integer.parseInt(split[3]);
        } catch (Exception e) {
            return false;
        }

        version.versionMajor = versionMajor;
        version.versionMinor = versionMinor;
        version.versionSecondaryType = versionSecondaryType;
        version.versionSecondary = versionSecondary;

        return true;
    }

    /**
     * Parses display versions with an optional leading v or V: "v1.2rc3" gives 1.2, type 1,
     * secondary 3; "1.2.3" gives type 2, secondary 3; "1.2" gives type 0, secondary 0. Returns
     * false without touching version on any other shape.
     */
    public static boolean getVersionFromString(Sena50xUtilSenaDeviceVersion version, String searchString) {
        int versionMajor;
        int versionMinor;
        int versionSecondaryType;
        int versionSecondary;

        int currentIndex;
        String tempString;
        String firstNumberString;
        String secondNumberString;
        String secondTempString;
        String thirdNumberString;

        if (searchString == null || searchString.length() < 1) {
            return false;
        }

        tempString = new String(searchString);
        if (tempString.length() < 1) {
            return false;
        }

        if (tempString.charAt(0) == 'v' || tempString.charAt(0) == 'V') {
            tempString = tempString.substring(1);
        }

        // After the optional prefix, at least three characters such as "1.2" are required.
        if (tempString.length() < 3) {
            return false;
        }

        currentIndex = tempString.indexOf('.');
        if (currentIndex == -1) {
            return false;
        }

        firstNumberString = tempString.substring(0, currentIndex);
        secondTempString = tempString.substring(currentIndex + 1);

        // "rc" is looked for before a second dot, so a string with both is split at "rc".
        currentIndex = secondTempString.indexOf("rc");
        if (currentIndex == -1) {
            currentIndex = secondTempString.indexOf('.');
            if (currentIndex == -1) {
                thirdNumberString = "0";
                versionSecondaryType = 0;
            } else {
                secondNumberString = secondTempString.substring(0, currentIndex);
                thirdNumberString = secondTempString.substring(currentIndex + 1);
                versionSecondaryType = 2;

                secondTempString = secondNumberString;
            }
        } else {
            secondNumberString = secondTempString.substring(0, currentIndex);
            thirdNumberString = secondTempString.substring(currentIndex + 2);
            versionSecondaryType = 1;

            secondTempString = secondNumberString;
        }

        try {
            versionMajor = Integer.parseInt(firstNumberString);
            versionMinor = Integer.parseInt(secondTempString);
            versionSecondary = Integer.parseInt(thirdNumberString);
        } catch (Exception e) {
            return false;
        }

        version.versionMajor = versionMajor;
        version.versionMinor = versionMinor;
        version.versionSecondaryType = versionSecondaryType;
        version.versionSecondary = versionSecondary;

        return true;
    }

    /**
     * Treats null, empty and the twelve-zero string as no address; any other text counts as set.
     */
    public static boolean isBDAddressSet(String bdAddress) {
        if (bdAddress == null || bdAddress.length() < 1) {
            return false;
        }

        if (bdAddress.equals("000000000000")) {
            return false;
        }

        return true;
    }

    /**
     * Removes every colon, so "00:11:22:33:44:55" becomes "001122334455". null or empty input
     * gives an empty string.
     */
    public static String getPureAddress(String address) {
        String strPureAddress = "";
        int len;
        int i;
        char c;

        if (address == null || address.length() < 1) {
            return strPureAddress;
        }

        len = address.length();
        for (i = 0; i < len; i++) {
            c = address.charAt(i);
            if (c == ':') {
                continue;
            }

            strPureAddress = strPureAddress + c;
        }

        return strPureAddress;
    }

    /**
     * Inverse of getPureAddress. Twelve hex digits become the uppercase colon form, which
     * BluetoothAdapter.getRemoteDevice needs. Any other length, or a non-hex character, gives
     * null.
     */
    public static String getAddressFromPureAddress(String pureAddress) {
        int i;
        String address;

        if (pureAddress == null) {
            return null;
        }

        if (pureAddress.length() != 12) {
            return null;
        }

        try {
            // Parsing as a long only checks that all twelve characters are hex digits; the value
            // is discarded.
            Long.parseLong(pureAddress, 16);
        } catch (Exception e) {
            return null;
        }

        address = "";
        for (i = 0; i < pureAddress.length(); i++) {
            // Puts a colon before every even position after the first, so "001122aabbcc" becomes
            // "00:11:22:AA:BB:CC" once uppercased.
            if (i > 0 && i % 2 == 0) {
                address = address + ":";
            }

            address = address + pureAddress.charAt(i);
        }

        return address.toUpperCase();
    }

    /**
     * Returns the text after the last slash, so "dir/a.xml" gives "a.xml". Returns null for empty
     * input, for input with no slash, or when the slash is the last character.
     */
    public static String getFileNameFromURL(String url) {
        int i;
        String fileName;

        if (url == null || url.length() < 1) {
            return null;
        }

        i = url.lastIndexOf('/');
        if (i == -1) {
            return null;
        } else {
            if (i == url.length() - 1) {
                return null;
            }
        }

        fileName = url.substring(i + 1);

        return fileName;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Reads a big-endian two-byte cookie: bytes 0x01 0x2C at offset give 300. offset + 1 must be
     * inside src.
     */
    public static int getCookieFromByteArray(byte[] src, int offset) {
        int cookie;

        cookie = (0x00ff & src[offset]) << 8;
        cookie |= (0x00ff & src[offset + 1]);

        return cookie;
    }
    public void setModePrev(int modePrev) {
        this.modePrev = modePrev;
    }

    public int getModePrev() {
        return this.modePrev;
    }

    public void setFragmentPrev(Fragment fragment) {
        this.fragmentPrev = fragment;
    }

    public Fragment getFragmentPrev() {
        return this.fragmentPrev;
    }

    /**
     * savePreferences persists everConnected. readData sets it to true once the speed-dial reply
     * completes the handshake.
     */
    public void setEverConnected(boolean everConnected) {
        this.everConnected = everConnected;
    }

    public boolean getEverConnected() {
        return this.everConnected;
    }

    public void setFromIntro(boolean isFromIntro) {
        this.fromIntro = isFromIntro;
    }

    public boolean getFromIntro() {
        return this.fromIntro;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return this.deviceID;
    }

    public void setDeviceIndex(int index) {
        this.deviceIndex = index;
    }

    public int getDeviceIndex() {
        return this.deviceIndex;
    }

    public void setSupportURL(String supportURL) {
        this.supportURL = supportURL;
    }

    public String getSupportURL() {
        return this.supportURL;
    }

    public void setForumURL(String forumURL) {
        this.forumURL = forumURL;
    }

    public String getForumURL() {
        return this.forumURL;
    }

    public void setWaURL(String waURL) {
        this.waURL = waURL;
    }

    public String getWaURL() {
        return this.waURL;
    }

    /**
     * Resets all state through initialize and then publishes itself as data. Static helpers, and
     * inner threads that use getData() or data, always see the newest instance.
     */
    public Sena50xUtilData(Context c) {
        this.initialize(c);

        Sena50xUtilData.data = this;
    }

    /**
     * Linear search by BD address; returns -1 when the address is not saved.
     */
    public int getIndexBluetoothDevicesSaved(String address) {
        int i;
        int len = this.bluetoothDevicesSaved.size();

        for (i = 0; i < len; i++) {
            if (this.bluetoothDevicesSaved.get(i).equalsWithBDAddress(address)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the saved name, or the address in display form when the name is null or empty.
     * Returns null for an index outside the list, including the -1 from a failed lookup.
     */
    public String getNameBluetoothDevicesSaved(int index) {
        String ret;
        if (index <= -1 || index >= this.bluetoothDevicesSaved.size()) {
            return null;
        }

        ret = this.bluetoothDevicesSaved.get(index).deviceName;
        if (ret == null || ret.length() < 1) {
            ret = this.bluetoothDevicesSaved.get(index).getUserFriendlyBDAddressFromByteArray();
        }

        return ret;
    }

    /**
     * Returns tempName instead of the address form when the saved name is null or empty. Returns
     * null for an out-of-range index.
     */
    public String getNameBluetoothDevicesSaved(int index, String tempName) {
        String ret;
        if (index <= -1 || index >= this.bluetoothDevicesSaved.size()) {
            return null;
        }

        ret = this.bluetoothDevicesSaved.get(index).deviceName;
        if (ret == null || ret.length() < 1) {
            ret = tempName;
        }

        return ret;
    }

    /**
     * An unknown address gives index -1 and a null name, so the result falls back to the display
     * form of bdAddress itself.
     */
    public String getNameBluetoothDevicesSavedWithBDAddress(String bdAddress) {
        String ret = getNameBluetoothDevicesSaved(getIndexBluetoothDevicesSaved(bdAddress));
        if (ret == null || ret.length() < 1) {
            ret = Sena50xUtilBluetoothDevice.getUserFriendlyBDAddressFromByteArray(bdAddress);
        }

        return ret;
    }
    /**
     * Current and previous values. The *Old fields change only when a setter sees a different
     * value, so they keep the last distinct state.
     */
    public int bluetoothAutoConnectStatus;
    public int bluetoothAutoConnectStatusOld;
    // Bluetooth Intercom Paired Devices
    public Sena50xUtilBluetoothIntercomPairedDevice[] bluetoothIntercomPairedDevices;
    public int bluetoothStatus;
    public int bluetoothStatusOld;
    /**
     * Must be the activity that implements InterfaceForActivity for the progress and handler
     * calls. networkConnected casts it to Activity and readData casts it to MainActivity for
     * switchMode.
     */
    Context context;
    /**
     * Two-byte cookie per configuration block as the device sends it. The configuration-info
     * notification 307 compares the basic-configuration and FM cookies with these stored values to
     * decide whether to read those blocks again.
     */
    int cookieBasicConfiguration;
    int cookieBluetoothIntercomPairedDevices;
    int cookieDeviceName;
    int cookieFMRadio;
    int cookieSpeedDial;
    int cookieUserName;
    /**
     * When darkModeAutomatic is true, isDarkModeDay uses the computed day state and ignores
     * darkModeDay. Both values are persisted.
     */
    boolean darkModeAutomatic;
    boolean darkModeDay; // 자동모드가 아닐때만 사용한다
    // settings
    public ArrayList<Sena50xUtilBluetoothIntercomPairedDeviceEdit> pairedDeviceEdits;
    /**
     * Device catalogue parsed by readXML or restored by readPreferences; deviceIndex points into
     * it.
     */
    public ArrayList<Sena50xUtilSenaDevice> senaDevices;
    //Thread
    public ThreadConnect threadConnect;
    ThreadInputStreamCheck threadInputStreamCheck;
    ThreadMaster threadMaster;
    ThreadReadPhoneContacts threadReadPhoneContacts;
    ThreadTryToConnectToBluetoothDeviceForMySpin threadTryToConnectToBluetoothDeviceForMySpin;
    ThreadUpdateSpeedDialsWithPhoneContact threadUpdateSpeedDialsWithPhoneContact;

    /**
     * Watchdog for the pending request. It sleeps for timeout milliseconds and then posts
     * HANDLER_DATA_RECEIVE_TIMEOUT, unless a frame arrived (readData stops it first), it was
     * cancelled, or a newer watchdog replaced it.
     */
    private class ThreadInputStreamCheck extends Thread {

    	private int timeout;
    	private boolean cancelled;
    	
    	public ThreadInputStreamCheck() {
    		// The default window is 10000 ms; readData passes 60000 for control request 1214.
    		timeout = 10000;
    		cancelled = false;
    	}
    	
        public ThreadInputStreamCheck(int timeout) {
            this.timeout = timeout;
            cancelled = false;
        }

        public void run() {
            
        	cancelled = false;
            try {
                sleep(timeout);
                
                // Firing only while it is still the registered watchdog lets
                // startThreadInputStreamCheck replace an older one without cancelling it.
                if(equals(threadInputStreamCheck) && !cancelled)
                    triggerHandler(HANDLER_DATA_RECEIVE_TIMEOUT, null);
                
            } catch (Exception e) { }
            
            // Clears the field only if it still points here, so a newer watchdog stays registered.
            if(equals(threadInputStreamCheck)) {
                threadInputStreamCheck = null;
            }
        }
        
        /**
         * The flag is set before the interrupt, so waking from the sleep cannot post the timeout.
         * The interrupt ends the sleep early through the caught exception.
         */
        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }        
        
    }

    /**
     * Calls tryToConnectToBluetoothDevice(false) on this thread every 5000 ms until cancelled; the
     * first attempt comes only after the first interval.
     */
    public class ThreadTryToConnectToBluetoothDeviceForMySpin extends Thread {
        
    	private static final int INTERVAL_TRIAL = 5000;
    	private boolean cancelled;
    	
    	public ThreadTryToConnectToBluetoothDeviceForMySpin() {
    		cancelled = false;
    	}
        
        public void run() {
        	cancelled = false;
            try {
            	// The loop ends only through cancel: the flag stops it after a sleep, and the
            	// interrupt ends a sleep in progress through the caught exception.
            	while(true) {
            		sleep(INTERVAL_TRIAL);
            		if(cancelled)
            			break;
            		
            		// Each attempt resets the device state and starts a new headset-profile
            		// search, with the progress bar kept hidden.
            		getData().tryToConnectToBluetoothDevice(false);
            	}
                
            } catch (Exception e) { }
        }
        
        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }

    }
    
    /**
     * Relinks the three speed dials to the current contacts list off the main thread, then
     * refreshes the screen.
     */
    private class ThreadUpdateSpeedDialsWithPhoneContact extends Thread {

    	private boolean cancelled;
    	
    	public ThreadUpdateSpeedDialsWithPhoneContact() {
    		cancelled = false;
    	}
        
        public void run() {            
            unregisterPhoneContactsObserver();
            try {
                updateSpeedDialsWithPhoneContact();
            } catch (Exception e) { }
            
            // Clears the field only if it still points here, so a replacement started meanwhile
            // stays registered.
            if(equals(threadUpdateSpeedDialsWithPhoneContact)) {
                threadUpdateSpeedDialsWithPhoneContact = null;
            }
            registerPhoneContactsObserver();
            
            // UPDATE_FRAGMENT is posted even when the update threw, so the screen always refreshes
            // afterwards.
            triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
        }

        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }
    }

    /**
     * Returns defaultName when the address is unknown or its saved name is empty. With a null
     * defaultName the result can be null, which addPairedDevicesToPairedDevicesEdit uses to
     * substitute a numbered name.
     */
    public String getNameBluetoothDevicesSavedWithBDAddress(String address, String defaultName) {
        String nameBluetoothDevicesSaved = getNameBluetoothDevicesSaved(getIndexBluetoothDevicesSaved(address), defaultName);
        if (nameBluetoothDevicesSaved == null || nameBluetoothDevicesSaved.length() < 1) {
            return defaultName;
        }
        return nameBluetoothDevicesSaved;
    }

    public void setCookieUserName(int value) {
        cookieUserName = value;
    }

    public int getCookieUserName() {
        return cookieUserName;
    }

    /**
     * Each byte-array overload reads the big-endian pair at index and index + 1 through
     * getCookieFromByteArray. Each getCookieByteArray* method returns the inverse two-byte form.
     */
    public void setCookieUserName(byte[] bytes, int index) {
        cookieUserName = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayUserName() {
        return getCookieByteArray(cookieUserName);
    }

    public void setCookieDeviceName(int value) {
        cookieDeviceName = value;
    }

    public int getCookieDeviceName() {
        return cookieDeviceName;
    }

    public void setCookieDeviceName(byte[] bytes, int index) {
        cookieDeviceName = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayDeviceName() {
        return getCookieByteArray(cookieDeviceName);
    }

    public void setCookieBasicConfiguration(int value) {
        cookieBasicConfiguration = value;
    }

    public int getCookieBasicConfiguration() {
        return cookieBasicConfiguration;
    }

    public void setCookieBasicConfiguration(byte[] bytes, int index) {
        cookieBasicConfiguration = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayBasicConfiguration() {
        return getCookieByteArray(cookieBasicConfiguration);
    }

    public void setCookieBluetoothIntercomPairedDevices(int value) {
        cookieBluetoothIntercomPairedDevices = value;
    }

    public int getCookieBluetoothIntercomPairedDevices() {
        return cookieBluetoothIntercomPairedDevices;
    }

    public void setCookieBluetoothIntercomPairedDevices(byte[] bytes, int index) {
        cookieBluetoothIntercomPairedDevices = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayBluetoothIntercomPairedDevices() {
        return getCookieByteArray(cookieBluetoothIntercomPairedDevices);
    }

    public void setCookieSpeedDial(int value) {
        cookieSpeedDial = value;
    }

    public int getCookieSpeedDial() {
        return cookieSpeedDial;
    }

    public void setCookieSpeedDial(byte[] bytes, int index) {
        cookieSpeedDial = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArraySpeedDial() {
        return getCookieByteArray(cookieSpeedDial);
    }

    public void setCookieFMRadio(int value) {
        cookieFMRadio = value;
    }

    public int getCookieFMRadio() {
        return cookieFMRadio;
    }

    public void setCookieFMRadio(byte[] bytes, int index) {
        cookieFMRadio = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayFMRadio() {
        return getCookieByteArray(cookieFMRadio);
    }

    public void setDarkModeAutomatic(boolean automatic) {
        darkModeAutomatic = automatic;
    }

    public boolean getDarkModeAutomatic() {
        return darkModeAutomatic;
    }

    public void setDarkModeDay(boolean day) {
        darkModeDay = day;
    }

    public boolean getDarkModeDay() {
        return darkModeDay;
    }

    /**
     * Starts a thread only when none is registered. The thread clears the field itself when it
     * finishes, so a later call can start another.
     */
    public void startThreadUpdateSpeedDialsWithPhoneContact() {
        if (threadUpdateSpeedDialsWithPhoneContact == null) {
            threadUpdateSpeedDialsWithPhoneContact = new ThreadUpdateSpeedDialsWithPhoneContact();
            threadUpdateSpeedDialsWithPhoneContact.start();
        }
    }

    /**
     * Works on a local copy of the field so the cancel and the null check use the same instance.
     */
    public void stopThreadUpdateSpeedDialsWithPhoneContact() {
        ThreadUpdateSpeedDialsWithPhoneContact threadUpdateSpeedDialsWithPhoneContact = this.threadUpdateSpeedDialsWithPhoneContact;
        if (threadUpdateSpeedDialsWithPhoneContact != null) {
            threadUpdateSpeedDialsWithPhoneContact.cancel();
            this.threadUpdateSpeedDialsWithPhoneContact = null;
        }
    }

    /**
     * Starts a contact reader only when none is registered. isReadingPhoneContacts reports true
     * from here until the reader clears the field or is stopped.
     */
    public void startThreadReadPhoneContacts() {
        if (threadReadPhoneContacts == null) {
            threadReadPhoneContacts = new ThreadReadPhoneContacts();
            threadReadPhoneContacts.start();
        }
    }

    /**
     * Cancelling sets the reader's flag and interrupts its one-second retry sleep.
     */
    public void stopThreadReadPhoneContacts() {
        ThreadReadPhoneContacts threadReadPhoneContacts = this.threadReadPhoneContacts;
        if (threadReadPhoneContacts != null) {
            threadReadPhoneContacts.cancel();
            this.threadReadPhoneContacts = null;
        }
    }

    /**
     * At most one retry thread runs at a time; stopThreadTryToConnectToBluetoothDeviceForMySpin
     * cancels it and clears the field.
     */
    public void startThreadTryToConnectToBluetoothDeviceForMySpin() {
        if (threadTryToConnectToBluetoothDeviceForMySpin == null) {
            threadTryToConnectToBluetoothDeviceForMySpin = new ThreadTryToConnectToBluetoothDeviceForMySpin();
            threadTryToConnectToBluetoothDeviceForMySpin.start();
        }
    }

    public void stopThreadTryToConnectToBluetoothDeviceForMySpin() {
        ThreadTryToConnectToBluetoothDeviceForMySpin threadTryToConnectToBluetoothDeviceForMySpin = this.threadTryToConnectToBluetoothDeviceForMySpin;
        if (threadTryToConnectToBluetoothDeviceForMySpin != null) {
            threadTryToConnectToBluetoothDeviceForMySpin.cancel();
            this.threadTryToConnectToBluetoothDeviceForMySpin = null;
        }
    }

    /**
     * True while a contact reader thread is registered.
     */
    public boolean isReadingPhoneContacts() {
        return threadReadPhoneContacts != null;
    }

    /**
     * Replaces the watchdog field without cancelling the previous thread. When the old thread
     * wakes, it no longer equals the field, so it neither posts a timeout nor clears the field.
     */
    public void startThreadInputStreamCheck() {
        threadInputStreamCheck = new ThreadInputStreamCheck();
        threadInputStreamCheck.start();
    }

    /**
     * Same as the default start but with a caller-chosen window in milliseconds.
     */
    public void startThreadInputStreamCheck(int timeout) {
        threadInputStreamCheck = new ThreadInputStreamCheck(timeout);
        threadInputStreamCheck.start();
    }

    /**
     * Called at the start of every readData so that a received frame ends the pending wait.
     */
    public void stopThreadInputStreamCheck() {
        ThreadInputStreamCheck threadInputStreamCheck = this.threadInputStreamCheck;
        if (threadInputStreamCheck != null) {
            threadInputStreamCheck.cancel();
            this.threadInputStreamCheck = null;
        }
    }

    /**
     * True for an active network of type 1 or 0, which ConnectivityManager defines as Wi-Fi and
     * mobile. False for no network, any other type, or any exception, such as a context that is
     * not an Activity.
     */
    public boolean networkConnected() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Activity) context).getApplication().getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            if (activeNetworkInfo.getType() != 1) {
                if (activeNetworkInfo.getType() != 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Records the old value only on a real change. With notify true it replaces any pending what-3
     * message with a new one, so the screen gets one update that reflects the latest status.
     */
    public void setBluetoothAutoConnectStatus(int status, boolean notify) {
        if (status != bluetoothAutoConnectStatus) {
            bluetoothAutoConnectStatusOld = bluetoothAutoConnectStatus;
            bluetoothAutoConnectStatus = status;
        }
        if (notify) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 3;
            handler.sendMessage(obtainMessage);
        }
    }

    /**
     * Same pattern as the auto-connect setter, using what 2. The status is written through data,
     * the published instance.
     */
    public void setBluetoothStatus(int status, boolean notify) {
        if (status != bluetoothStatus) {
            bluetoothStatusOld = bluetoothStatus;
            data.bluetoothStatus = status;
        }
        if (notify) {
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 2;
            handler.sendMessage(obtainMessage);
        }
    }

    /**
     * Starts a fresh automatic connection attempt: store the progress flag, optionally show the
     * progress bar, reset all device state, and search the headset profile. If the search cannot
     * start, the status becomes failure 8 and the screen is notified.
     */
    public void tryToConnectToBluetoothDevice(boolean showProgress) {
        showProgressOnConnecting = showProgress;
        if (showProgress) {
            ((InterfaceForActivity) context).showProgressBar(2, null);
        }
        // Stops any socket, watchdog or master thread and clears device state before the new
        // search.
        initializeAsDeviceNotSelected();
        // Begins with profile 1 (headset); autoConnectReadDeviceInformationFromDeviceName moves on
        // to profile 2 when the headset list is used up.
        if (!connectToBluetoothDevice(1)) {
            setBluetoothAutoConnectStatus(8, true);
        }
    }

    /**
     * Both getters read through data, so they report the published instance's status.
     */
    public int getBluetoothAutoConnectStatus() {
        return data.bluetoothAutoConnectStatus;
    }

    public int getBluetoothStatus() {
        return data.bluetoothStatus;
    }

    /**
     * The new thread owns the socket from here on; ThreadConnect.cancel or a failed read closes
     * it.
     */
    private void startThreadConnect(BluetoothSocket socket) {
        threadConnect = new ThreadConnect(socket);
        threadConnect.start();
    }

    /**
     * Starts a ThreadMaster that opens a socket to bluetoothDevice and returns true, or returns
     * false without side effects when the checks refuse. callAgain is how many times a failed
     * connect is retried through HANDLER_DO_MASTER_AGAIN.
     */
    public boolean doMaster(int callAgain) {
        // Requires an auto-connect state and no master/connection already in progress
        if ((getBluetoothAutoConnectStatus() & 3) == 0) {
            return false;
        }
        // Bit 8 set means a socket connection already exists.
        if ((getBluetoothStatus() & 8) > 0) {
            return false;
        }
        if ((data.bluetoothStatus & 4) > 0) {
            return false;
        }
        // Marks status 2 without notifying before the thread starts; ThreadMaster.run sets the
        // same value again.
        setBluetoothStatus(2, false);
        // bluetoothDevice holds the address without colons; the socket lookup needs the colon
        // form.
        String addressFromPureAddress = getAddressFromPureAddress(data.bluetoothDevice.deviceBDAddress);
        threadMaster = new ThreadMaster(addressFromPureAddress, callAgain);
        threadMaster.start();
        return true;
    }

    /**
     * Cancels the connection thread, the watchdog and the master thread, whichever exist, and
     * clears their fields. Returns true when at least one of the three was running.
     */
    public boolean stopBluetooth() {
        ThreadConnect threadConnect = this.threadConnect;
        boolean stopped = true;
        boolean anyStopped;
        if (threadConnect != null) {
            threadConnect.cancel();
            this.threadConnect = null;
            anyStopped = true;
        } else {
            anyStopped = false;
        }
        ThreadInputStreamCheck threadInputStreamCheck = this.threadInputStreamCheck;
        if (threadInputStreamCheck != null) {
            threadInputStreamCheck.cancel();
            this.threadInputStreamCheck = null;
            anyStopped = true;
        }
        ThreadMaster threadMaster = this.threadMaster;
        if (threadMaster != null) {
            // Setting the retry count to 0 first means the failed connect caused by closing the
            // socket ends in closeMaster with status 0, not in another master attempt.
            threadMaster.m_call_again = 0;
            this.threadMaster.cancel();
            this.threadMaster = null;
        } else {
            stopped = anyStopped;
        }
        return stopped;
    }

    /**
     * Refreshes pairedDeviceEdits from the three device slots, but only when the edit list already
     * has entries. Returns true if any non-empty slot was added.
     */
    public boolean addPairedDevicesToPairedDevicesEdit() {
        int size = pairedDeviceEdits.size();
        boolean added = false;
        if (size > 0) {
            // Walks the slots from 2 down to 0 and inserts each at the front, so the list ends up
            // starting with slots 0, 1, 2 in order.
            for (int length = bluetoothIntercomPairedDevices.length - 1; length >= 0; length--) {
                Sena50xUtilBluetoothIntercomPairedDevice sena50xUtilBluetoothIntercomPairedDevice = bluetoothIntercomPairedDevices[length];
                if (!sena50xUtilBluetoothIntercomPairedDevice.isEmpty()) {
                    Sena50xUtilBluetoothIntercomPairedDeviceEdit sena50xUtilBluetoothIntercomPairedDeviceEdit = new Sena50xUtilBluetoothIntercomPairedDeviceEdit();
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceBDAddress = sena50xUtilBluetoothIntercomPairedDevice.deviceBDAddress;
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName = getNameBluetoothDevicesSavedWithBDAddress(sena50xUtilBluetoothIntercomPairedDevice.deviceBDAddress, null);
                    // A slot with no saved name is named from a resource format with its 1-based
                    // number, for example 2 for slot 1.
                    if (sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName == null || sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName.length() < 1) {
                        sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName = String.format(context.getResources().getString(R.string.bluetooth_intercom_device_name_default), length + 1);
                    }
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.universalIntercom = sena50xUtilBluetoothIntercomPairedDevice.universalIntercom;
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.indexPairedDevices = length;
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.indexPairedDevicesNew = length;
                    int i = 0;
                    // Removes the first existing entry that equals the new one, so re-running the
                    // merge does not duplicate a device.
                    while (true) {
                        if (i >= pairedDeviceEdits.size()) {
                            break;
                        } else if (pairedDeviceEdits.get(i).equals(sena50xUtilBluetoothIntercomPairedDeviceEdit)) {
                            pairedDeviceEdits.remove(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                    pairedDeviceEdits.add(0, sena50xUtilBluetoothIntercomPairedDeviceEdit);
                    added = true;
                }
            }
        }
        return added;
    }

    /**
     * Finds the catalogue entry whose ID equals deviceID. If none matches, it falls back to entry
     * 0 and adopts that entry's ID. With an empty catalogue, deviceIndex stays -1. Returns the
     * index.
     */
    public int setDeviceIndexFromDeviceID() {
        deviceIndex = -1;
        for (int i = 0; i < senaDevices.size(); i++) {
            if (deviceID.equals(senaDevices.get(i).deviceID)) {
                deviceIndex = i;
                return deviceIndex;
            }
        }
        if (deviceIndex < 0 && senaDevices.size() > 0) {
            deviceIndex = 0;
            deviceID = senaDevices.get(0).deviceID;
        }
        return deviceIndex;
    }
    /**
     * dataReceiveType holds the request code whose reply readData expects next; 0 means none is
     * expected.
     */
    int mode;
    int dataReceiveType;
    /**
     * Version and identity of the device being connected, filled by the firmware-version and
     * BD-address replies.
     */
    public Sena50xUtilSenaDeviceVersion bluetoothDeviceVersion;
    public Sena50xUtilBluetoothDevice      bluetoothDevice;
    // Bit value => 0 : off , 1 : on
    public byte[] audioSources; // 4 audio channels
    /**
     * Raw blocks as received. The set*Individual* methods decode them into the int fields of this
     * class, and their inverses encode them back.
     */
    public byte[] basicConfigurations;
    public byte[] volumes;
    public byte[] maxVolumes;
    public byte[] controlCommands;
    /**
     * On notification 303, readData uses this bit to choose between handler 1 and handler 2 of the
     * mesh remote-control fragment.
     */
    public int controlCommandCancelMeshIntercomGrouping;
    /**
     * Written from two sources: the low nibble of byte 8 in the mesh status reply and the high
     * nibble of basic configuration byte 15.
     */
    public int basicConfigurationMeshIntercomChannel;
    public Sena50xUtilSpeedDial[] speedDials;
    public int meshIntercomMode;
    public int meshIntercomNextMode;
    /**
     * Big-endian from bytes 7 and 8 of the battery reply.
     */
    public int remainingTalkTime;
    public int generalStatusCharging; // 0: Not Charging 1: Charging
    public int generalStatusChargingComplete; // 0: Charging Not Completed 1: Charging Completed
    public int generalStatusEarbud;
    public int batteryLevel;
    public int meshIntercomStatus; // 0: Off 1: On
    public int meshIntercomMicStatus;
    // intercom 현재 연결상태
    public int bluetoothIntercomStatus;
    /**
     * Single bits from byte 7 (bits 0–7) and byte 8 (bits 0–1) of the Bluetooth intercom status
     * reply, each 0 or 1.
     */
    public int bluetoothIntercomConnected0;
    public int bluetoothIntercomConnected1;
    public int bluetoothIntercomConnected2;
    public int bluetoothIntercomConnectedUnknown0;
    public int bluetoothIntercomConnectedUnknown1;
    public int bluetoothIntercomConnectedGroupIntercomMaster;
    public int bluetoothIntercomConnectedGroupIntercomSlave;
    public int bluetoothIntercomConnectedMusicSharingSource;
    public int bluetoothIntercomConnectedFMRadioSharing;
    public int bluetoothIntercomConnectedMusicSharingSink;
    /**
     * Status from byte 6 and big-endian frequency from bytes 7–8 of the FM status reply; the
     * frequency is -1 after a reset.
     */
    public int fmRadioStatus;
    public int fmRadioCurrentFrequency;
    /**
     * Ten presets from the FM configuration reply, each a two-byte value.
     */
    public int fmRadioPresets[];
    /**
     * Set by syncSPMRecordsAndPairingList. While it is true, control replies with status 0 other
     * than 1227 post nothing, and reply 1012 hides the progress bar after 4000 ms and then clears
     * this flag.
     */
    public boolean syncSPMRecordAndPairingListWithConfirm;

    // Decodes a received frame, updates the stored device state and sends the follow-up request or notifies the handlers.
    private void readData(byte[] dataBuffer) {
        // Byte 3 holds the payload length as framed by parseData: three header bytes, the length,
        // two command-id bytes, then the payload from byte 6. Every branch checks it before
        // reading.
        int dataBufferIndex = dataBuffer[3] & 0xFF;
        // A frame counts as activity, so the watchdog stops here; only branches that send a
        // follow-up request start a new one.
        stopThreadInputStreamCheck();
        int startIndexOfDataForType = 0;
        // When the frame answers the pending request, its code comes from dataReceiveType. Request
        // codes below 301 are raised by 1000, so replies (1001 and up) stay apart from device
        // notifications (301–312). For example, pending 101, the product id, becomes 1101.
        boolean isDataForDataReceiveType = SenaCommand.isDataForType(dataBuffer, dataReceiveType);
        if (isDataForDataReceiveType) {
            startIndexOfDataForType = dataReceiveType;
            if (startIndexOfDataForType < 301) {
                startIndexOfDataForType += 1000;
            }
        }
        // not the expected reply: take the command id from the frame itself
        if (startIndexOfDataForType == 0) {
            // Bit 7 of byte 4 is cleared before decoding, so an id sent with that bit set maps to
            // the same code as without it.
            byte commandIdBytes[] = new byte[2];
            System.arraycopy(dataBuffer, 4, commandIdBytes, 0, 2);
            if ((dataBuffer[4] & 0x80) > 0) {
                commandIdBytes[0] &= 0x7F;
            }
            startIndexOfDataForType = SenaCommand.getCommandId(commandIdBytes);
            if (startIndexOfDataForType < 301) {
                startIndexOfDataForType += 1000;
            }
        }
        // Control replies carry a status in byte 6: 1 keeps waiting, 0 is success, and any other
        // value ends the wait.
        if (SenaCommand.isDataTypeForControl(startIndexOfDataForType)) {
            byte controlValue = (byte)(dataBuffer[6] & 0xFF);
            // Status 1 restarts the watchdog and re-arms dataReceiveType with the unraised code,
            // for example 1227 back to 227, so the next frame of the same command is again matched
            // as expected. 1214 gets 60000 ms instead of 10000, and 1221 only hides the progress
            // bar.
            if (controlValue == 1) {
                if (startIndexOfDataForType == 1221) {
                    triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                } else if (startIndexOfDataForType == 1214) {
                    startThreadInputStreamCheck(60000);
                    startIndexOfDataForType -= 1000;
                    dataReceiveType = startIndexOfDataForType;
                } else if (startIndexOfDataForType == 1227) {
                    startThreadInputStreamCheck();
                    startIndexOfDataForType -= 1000;
                    dataReceiveType = startIndexOfDataForType;
                } else {
                    startThreadInputStreamCheck();
                    startIndexOfDataForType -= 1000;
                    dataReceiveType = startIndexOfDataForType;
                }
            } else if (controlValue == 0) {
                // On success, 1227 first merges the device's paired intercom list into
                // pairedDeviceEdits.
                if (startIndexOfDataForType == 1227) {
                    addPairedDevicesToPairedDevicesEdit();
                    triggerHandler(HANDLER_DATA_RECEIVE_SUCCESS, null);
                } else {
                    // While a confirmed SPM sync runs, success posts nothing here; the
                    // paired-devices reply hides the progress bar later.
                    if (!data.syncSPMRecordAndPairingListWithConfirm) {
                        triggerHandler(HANDLER_DATA_RECEIVE_SUCCESS, null);
                    }
                }
            } else {
                // Any other status hides the progress bar. For 1221, status 3 runs the
                // remote-control fragment's handlers 2 and 3; for 1227 the paired list is still
                // merged and the screen refreshed.
                triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                if (startIndexOfDataForType == 1221) {
                    if (controlValue == 3) {
                        FragmentMeshIntercomRemoteControl fragmentMeshIntercomRemoteControl = FragmentMeshIntercomRemoteControl.getFragment();
                        if (fragmentMeshIntercomRemoteControl != null) {
                            fragmentMeshIntercomRemoteControl.triggerHandler(2, null);
                            fragmentMeshIntercomRemoteControl.triggerHandler(3, null);
                        }
                    }
                } else if (startIndexOfDataForType == 1227) {
                    addPairedDevicesToPairedDevicesEdit();
                    triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                }
            }
        } else {
            // Handshake order as coded: 1, 101 product id, 102 firmware, 103 address, 104 battery,
            // 105 volumes, 114 max volumes, 108 audio sources, 110 control commands, 111 FM
            // status, 112 intercom status, 113 mesh status, 115 general status, 3 user name, 8
            // basic configuration, 17 FM configuration, 14 speed dials. Each reply code is its
            // request plus 1000, and codes 301–312 are notifications that only update state.
            if (startIndexOfDataForType == 1001 || startIndexOfDataForType == 307) {
                // Configuration info, either reply 1001 or notification 307: 12 bytes holding six
                // cookies at bytes 6–17, in the order user name, device name, basic configuration,
                // paired devices, speed dial, FM radio.
                if (dataBufferIndex == 12) {
                    setCookieUserName(dataBuffer, 6);
                    setCookieDeviceName(dataBuffer, 8);
                    // The previous cookies are kept before being overwritten so the 307 path can
                    // compare them.
                    int previousCookieBasicConfiguration = getCookieBasicConfiguration();
                    setCookieBasicConfiguration(dataBuffer, 10);
                    setCookieBluetoothIntercomPairedDevices(dataBuffer, 12);
                    setCookieSpeedDial(dataBuffer, 14);
                    int previousCookieFMRadio = getCookieFMRadio();
                    setCookieFMRadio(dataBuffer, 16);
                    if (startIndexOfDataForType == 1001) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(101);
                        writeData(SenaCommand.REQUEST_STATUS_GET_PRODUCT_ID);
                    } else {
                        // On notification 307, a changed basic-configuration cookie reads that
                        // block again (request 7) with the progress bar, and a changed FM cookie
                        // reads the FM block (request 16). Both happen only in auto-connect state
                        // 16.
                        if (previousCookieBasicConfiguration != getCookieBasicConfiguration() && bluetoothAutoConnectStatus == 16) {
                            data.triggerHandler(HANDLER_SHOW_PROGRESS_BAR, null);
                            setDataReceiveType(7);
                            writeData(SenaCommand.REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION);
                        }
                        if (previousCookieFMRadio != getCookieFMRadio() && bluetoothAutoConnectStatus == 16) {
                            setDataReceiveType(16);
                            writeData(SenaCommand.REQUEST_CONFIGURATION_GET_FMRADIO);
                        }
                    }
                } else {
                    // A wrong length ends the handshake with auto-connect status 8 and a
                    // notification; every branch below uses the same failure path.
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1101) {
                // Product-id reply: two bytes formatted as four uppercase hex digits, so 0x12 0x34
                // gives "1234". The first catalogue entry that lists that id becomes the current
                // device; an unknown product ends the connection as failure 8.
                if (dataBufferIndex == 2) {
                    String productId = String.format("%02X%02X", dataBuffer[6] & 0xff, dataBuffer[7] & 0xff);
                    int i;
                    boolean isFound = false;
                    for (i = 0; i < senaDevices.size(); i++) {
                        if (senaDevices.get(i).hasProductID(productId)) {
                            deviceID = senaDevices.get(i).deviceID;
                            deviceIndex = i;
                            isFound = true;
                            break;
                        }
                    }
                    if (isFound) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(102);
                        writeData(SenaCommand.REQUEST_STATUS_GET_FIRMWARE_VERSION);
                    } else {
                        setBluetoothAutoConnectStatus(8, true);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1102) {
                // Firmware reply: five bytes starting at byte 6 go to
                // bluetoothDeviceVersion.initialize.
                if (dataBufferIndex == 5) {
                    bluetoothDeviceVersion.initialize(dataBuffer, 6);
                    startThreadInputStreamCheck();
                    setDataReceiveType(103);
                    writeData(SenaCommand.REQUEST_STATUS_GET_BD_ADDRESS);
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1103) {
                // Address reply: six bytes starting at byte 6. The address is also kept in
                // atInfoDeviceBDAddress for SPM record matching.
                if (dataBufferIndex == 6) {
                    bluetoothDevice.setDeviceBDAddress(dataBuffer, 6);
                    atInfoDeviceBDAddress = bluetoothDevice.deviceBDAddress;
                    startThreadInputStreamCheck();
                    setDataReceiveType(104);
                    writeData(SenaCommand.REQUEST_STATUS_GET_BATTERY_LEVEL);
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1104 || startIndexOfDataForType == 312) {
                // Battery reply (1104) or notification (312): level in byte 6 and big-endian talk
                // time in bytes 7–8, so 0x01 0x2C gives 300.
                if (dataBufferIndex == 3) {
                    batteryLevel = dataBuffer[6] & 0xFF;
                    remainingTalkTime = (dataBuffer[7] & 0xFF) << 8;
                    remainingTalkTime = remainingTalkTime | (dataBuffer[8] & 0xFF);
                    if (startIndexOfDataForType == 1104) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(105);
                        writeData(SenaCommand.REQUEST_STATUS_GET_VOLUMES);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1105 || startIndexOfDataForType == 301) {
                // Volumes: 16 raw bytes, decoded at once. Notification 301 only refreshes the
                // screen, while the handshake goes on to max volumes.
                if (dataBufferIndex == 16) {
                    System.arraycopy(dataBuffer, 6, volumes, 0, 16);
                    setVolumeIndividualWithVolumes();
                    if (startIndexOfDataForType == 1105) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(114);
                        writeData(SenaCommand.REQUEST_STATUS_GET_MAX_VOLUMES);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1114) {
                // Max volumes: 32 raw bytes, received only during the handshake.
                if (dataBufferIndex == 32) {
                    System.arraycopy(dataBuffer, 6, maxVolumes, 0, 32);
                    setMaxVolumeIndividualWithMaxVolumes();
                    startThreadInputStreamCheck();
                    setDataReceiveType(108);
                    writeData(SenaCommand.REQUEST_STATUS_GET_AUDIO_SOURCES);
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1108 || startIndexOfDataForType == 302) {
                // Audio sources: four bit-field bytes; notification 302 only refreshes the screen.
                if (dataBufferIndex == 4) {
                    System.arraycopy(dataBuffer, 6, audioSources, 0, 4);
                    setAudioSourceIndividualWithAudioSources();
                    if (startIndexOfDataForType == 1108) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(110);
                        writeData(SenaCommand.REQUEST_STATUS_GET_CONTROL_COMMANDS);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1110 || startIndexOfDataForType == 303) {
                // Control commands: 16 bit-field bytes. On notification 303 the mesh
                // remote-control fragment is also told whether mesh grouping can be cancelled.
                if (dataBufferIndex == 16) {
                    System.arraycopy(dataBuffer, 6, controlCommands, 0, 16);
                    setControlCommandIndividualWithControlCommands();
                    if (startIndexOfDataForType == 1110) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(111);
                        writeData(SenaCommand.REQUEST_STATUS_GET_FMRADIO);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                        FragmentMeshIntercomRemoteControl fragmentMeshIntercomRemoteControl = FragmentMeshIntercomRemoteControl.getFragment();
                        if (fragmentMeshIntercomRemoteControl != null) {
                            if (controlCommandCancelMeshIntercomGrouping == 1) {
                                fragmentMeshIntercomRemoteControl.triggerHandler(1, null);
                            } else {
                                fragmentMeshIntercomRemoteControl.triggerHandler(2, null);
                            }
                        }
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1111 || startIndexOfDataForType == 304) {
                // FM status: state in byte 6 and big-endian frequency in bytes 7–8.
                if (dataBufferIndex == 3) {
                    fmRadioStatus = dataBuffer[6] & 0xFF;
                    int c = (dataBuffer[7] & 0xFF) << 8;
                    fmRadioCurrentFrequency = c | (dataBuffer[8] & 0xFF);
                    if (startIndexOfDataForType == 1111) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(112);
                        writeData(SenaCommand.REQUEST_STATUS_GET_BLUETOOTH_INTERCOM);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1112 || startIndexOfDataForType == 305) {
                // Intercom status: state in byte 6 and connection bits in bytes 7 and 8.
                if (dataBufferIndex == 3) {
                    bluetoothIntercomStatus = dataBuffer[6] & 0xFF;
                    bluetoothIntercomConnected0 = dataBuffer[7] & 0x01;
                    bluetoothIntercomConnected1 = (dataBuffer[7] & 0x02) >> 1;
                    bluetoothIntercomConnected2 = (dataBuffer[7] & 0x04) >> 2;
                    bluetoothIntercomConnectedUnknown0 = (dataBuffer[7] & 0x08) >> 3;
                    bluetoothIntercomConnectedUnknown1 = (dataBuffer[7] & 0x10) >> 4;
                    bluetoothIntercomConnectedGroupIntercomMaster = (dataBuffer[7] & 0x20) >> 5;
                    bluetoothIntercomConnectedGroupIntercomSlave = (dataBuffer[7] & 0x40) >> 6;
                    bluetoothIntercomConnectedMusicSharingSource = (dataBuffer[7] & 0x80) >> 7;
                    bluetoothIntercomConnectedFMRadioSharing = dataBuffer[8] & 0x01;
                    bluetoothIntercomConnectedMusicSharingSink = (dataBuffer[8] & 0x02) >> 1;
                    if (startIndexOfDataForType == 1112) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(113);
                        writeData(SenaCommand.REQUEST_STATUS_GET_MESH_INTERCOM);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1113 || startIndexOfDataForType == 306) {
                // Mesh status: on/off and mic bits in byte 6, current and next mode as nibbles of
                // byte 7, channel in the low nibble of byte 8.
                if (dataBufferIndex == 3) {
                    meshIntercomStatus = dataBuffer[6] & 0x01;
                    meshIntercomMicStatus = (dataBuffer[6] & 0x02) >> 1;
                    meshIntercomMode = dataBuffer[7] & 0x0F;
                    meshIntercomNextMode = (dataBuffer[7] & 0xF0) >> 4;
                    basicConfigurationMeshIntercomChannel = dataBuffer[8] & 0x0F;
                    if (startIndexOfDataForType == 1113) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(115);
                        writeData(SenaCommand.REQUEST_STATUS_GET_GENERAL_STATUS);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1115 || startIndexOfDataForType == 310) {
                // General status: charging, charge-complete and earbud bits 0–2 of byte 6. The
                // handshake then reads the user name with request 3.
                if (dataBufferIndex == 2) {
                    generalStatusCharging = dataBuffer[6] & 0x01;
                    generalStatusChargingComplete = (dataBuffer[6] & 0x02) >> 1;
                    generalStatusEarbud = (dataBuffer[6] & 0x04) >> 2;
                    if (startIndexOfDataForType == 1115) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(3);
                        writeData(SenaCommand.REQUEST_CONFIGURATION_GET_USER_NAME_READING_CONFIGURATION);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1002 || startIndexOfDataForType == 1003 || startIndexOfDataForType == 1004) {
                // User-name reply, 24 bytes: cookie at bytes 6–7, then a name of up to 22 bytes
                // from byte 8 that ends at the first zero byte. Code 1002 only stores it, 1003
                // continues the handshake, and 1004 hides the progress bar and navigates by mode.
                if (dataBufferIndex == 24) {
                    cookieUserName = (dataBuffer[6] & 0xFF) << 8;
                    cookieUserName = cookieUserName | (dataBuffer[7] & 0xFF);
                    int deviceNameBytesMaxCount = 22;
                    int deviceNameBytesIndex;
                    for (deviceNameBytesIndex = 8; deviceNameBytesIndex < (8 +deviceNameBytesMaxCount); deviceNameBytesIndex++) {
                        if (dataBuffer[deviceNameBytesIndex] == 0) {
                            break;
                        }
                    }
                    if (deviceNameBytesIndex == 32) {
                        deviceNameBytesIndex--;
                    }
                    deviceNameBytesIndex -= 8; // substract from 8
                    // The charset-name overload declares UnsupportedEncodingException; the catch
                    // decodes with the platform default charset instead.
                    try {
                        bluetoothDevice.deviceName = new String(dataBuffer, 8, deviceNameBytesIndex, "UTF-8");
                    } catch (Exception e) {
                        bluetoothDevice.deviceName = new String(dataBuffer, 8, deviceNameBytesIndex);
                    }
                    if (startIndexOfDataForType == 1002) {
                        return;
                    } else {
                        if (startIndexOfDataForType == 1003) {
                            startThreadInputStreamCheck();
                            setDataReceiveType(8);
                            writeData(SenaCommand.REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION_READING_CONFIGURATION);
                        } else {
                            // Mode 14 finishes the new-device setup screen, mode 39 switches to
                            // the SPM dashboard, and any other mode switches to settings options.
                            if (mode == 14) {
                                triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                                FragmentMainSetupNewDevice fragmentMainSetupNewDevice = FragmentMainSetupNewDevice.getFragment();
                                if (fragmentMainSetupNewDevice != null) {
                                    fragmentMainSetupNewDevice.moveToFinish();
                                }
                            } else if (mode == 39) {
                                triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                                if (context != null) {
                                    ((MainActivity)context).switchMode(MODE_SPM_DASHBOARD);
                                }
                            } else {
                                triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                                if (context != null) {
                                    ((MainActivity)context).switchMode(MODE_SETTINGS_OPTIONS);
                                }
                            }
                        }
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1007 || startIndexOfDataForType == 1008 || startIndexOfDataForType == 1009) {
                // Basic configuration, 22 bytes: cookie at bytes 6–7 and 20 raw bytes from byte 8,
                // decoded at once. 1008 is the handshake step and goes on to FM configuration
                // (17); 1007 and 1009 refresh the screen and hide the progress bar.
                if (dataBufferIndex == 22) {
                    cookieBasicConfiguration = (dataBuffer[6] & 0xFF) << 8;
                    cookieBasicConfiguration = cookieBasicConfiguration | (dataBuffer[7] & 0xFF);
                    System.arraycopy(dataBuffer, 8, basicConfigurations, 0, 20);
                    setBasicConfigurationIndividualWithBasicConfigurations();
                    if (startIndexOfDataForType == 1007) {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                        triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                    } else if (startIndexOfDataForType == 1008) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(17);
                        writeData(SenaCommand.REQUEST_CONFIGURATION_GET_FMRADIO_READING_CONFIGURATION);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                        triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1016 || startIndexOfDataForType == 1017 || startIndexOfDataForType == 1018) {
                if (dataBufferIndex == 22) {
                    // FM configuration, 22 bytes: cookie, then ten big-endian presets from byte 8,
                    // so 0x28 0x6E gives 10350. 1017 goes on to speed dials (14).
                    cookieFMRadio = (dataBuffer[6] & 0xFF) << 8;
                    cookieFMRadio = cookieFMRadio | (dataBuffer[7] & 0xFF);
                    int dataBufferIndexVariableNext = 8;
                    for (int i = 0; i < 10; i++) {
                        fmRadioPresets[i] = (dataBuffer[dataBufferIndexVariableNext] & 0xFF) << 8;
                        fmRadioPresets[i] = fmRadioPresets[i] | (dataBuffer[dataBufferIndexVariableNext + 1] & 0xFF);
                        dataBufferIndexVariableNext += 2;
                    }
                    if (startIndexOfDataForType == 1016) {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    } else if (startIndexOfDataForType == 1017) {
                        for (int i = 0; i < fmRadioPresets.length; i++) {
                        }
                        startThreadInputStreamCheck();
                        setDataReceiveType(14);
                        writeData(SenaCommand.REQUEST_CONFIGURATION_GET_SPEED_DIAL_READING_CONFIGURATION);
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                        triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1013 || startIndexOfDataForType == 1014 || startIndexOfDataForType == 1015) {
                // Speed dials, 62 bytes: cookie, then three 20-byte number slots from byte 8. Each
                // dial's default name is formatted from the current catalogue entry's name, which
                // needs a valid deviceIndex, and the dial number 1–3.
                if (dataBufferIndex == 62) {
                    cookieSpeedDial = (dataBuffer[6] & 0xFF) << 8;
                    cookieSpeedDial = cookieSpeedDial | (dataBuffer[7] & 0xFF);
                    int dataBufferIndexVariableNext = 8;
                    int counter = 0;
                    while (counter <= 2) { // read 3 times (0..2) total
                        speedDials[counter].defaultName = String.format(context.getString(R.string.phone_contact_default_name), senaDevices.get(deviceIndex).deviceName, counter + 1);
                        int phoneNumberBytesMaxCount = 20;
                        int phoneNumberBytesIndex;
                        for (phoneNumberBytesIndex = dataBufferIndexVariableNext; phoneNumberBytesIndex < (dataBufferIndexVariableNext + phoneNumberBytesMaxCount); phoneNumberBytesIndex++) {
                            if (dataBuffer[phoneNumberBytesIndex] == 0) {
                                break;
                            }
                        }
                        // With no zero byte in the 20-byte slot the length becomes 19, dropping
                        // the last byte; getByteArraySpeedDials always leaves byte 19 zero.
                        if (phoneNumberBytesIndex == (dataBufferIndexVariableNext + phoneNumberBytesMaxCount)) {
                            phoneNumberBytesIndex--;
                        }
                        phoneNumberBytesIndex -= dataBufferIndexVariableNext; // substract from dataBufferIndexVariableNext
                        String phoneNumber;
                        try {
                            phoneNumber = new String(dataBuffer, dataBufferIndexVariableNext, phoneNumberBytesIndex, "UTF-8");
                        } catch (Exception e) {
                            phoneNumber = new String(dataBuffer, dataBufferIndexVariableNext, phoneNumberBytesIndex);
                        }
                        speedDials[counter].phoneNumber = phoneNumber;
                        counter++;
                        dataBufferIndexVariableNext += phoneNumberBytesMaxCount;
                    }
                    // 1013 only stores. 1014 is the last handshake step: auto-connect becomes 16
                    // with a notification, everConnected is set and preferences are saved. 1015
                    // refreshes the screen and relinks the dials to contacts.
                    if (startIndexOfDataForType == 1013) {
                    } else if (startIndexOfDataForType == 1014) {
                        setBluetoothAutoConnectStatus(16, true);
                        everConnected = true;
                        savePreferences();
                    } else {
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                        triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                        startThreadUpdateSpeedDialsWithPhoneContact();
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1010 || startIndexOfDataForType == 1011 || startIndexOfDataForType == 1012) {
                // Paired devices, 23 bytes: cookie, then three 7-byte slot records. All three
                // codes refresh the names through readBluetoothIntercomPairedDevicesName, and 1012
                // also refreshes the screen and hides the progress bar, 4000 ms later during a
                // confirmed sync.
                if (dataBufferIndex == 23) {
                    // 3 paired devices
                    cookieBluetoothIntercomPairedDevices = (dataBuffer[6] & 0xFF) << 8;
                    cookieBluetoothIntercomPairedDevices = cookieBluetoothIntercomPairedDevices | (dataBuffer[7] & 0xFF);
                    int dataBufferIndexVariableNext = 8;
                    for (int i = 0; i < 3; i++) {
                        // Each slot reads its own seven bytes starting at 8, 15 and 22.
                        bluetoothIntercomPairedDevices[i].initialize(dataBuffer, dataBufferIndexVariableNext);
                        dataBufferIndexVariableNext += 7;
                    }
                    if (startIndexOfDataForType == 1010) {
                        readBluetoothIntercomPairedDevicesName();
                    } else if (startIndexOfDataForType == 1011) {
                        readBluetoothIntercomPairedDevicesName();
                    } else {
                        readBluetoothIntercomPairedDevicesName();
                        triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                        if (data.syncSPMRecordAndPairingListWithConfirm) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                                    data.syncSPMRecordAndPairingListWithConfirm = false;
                                }
                            }, 4000);
                        } else {
                            triggerHandler(HANDLER_HIDE_PROGRESS_BAR, null);
                        }
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 311) {
                // Music sharing notice, 33 bytes: account type in byte 6 and up to 32 name bytes
                // from byte 7 ending at the first zero. The name is posted as the message text.
                if (dataBufferIndex == 33) {
                    int accountType = dataBuffer[6] & 0xFF;
                    int accountNumberBytesMaxCount = 32;
                    int accountNumberBytesIndex;
                    for (accountNumberBytesIndex = 7; accountNumberBytesIndex < (7 +accountNumberBytesMaxCount); accountNumberBytesIndex++) {
                        if (dataBuffer[accountNumberBytesIndex] == 0) {
                            break;
                        }
                    }
                    if (accountNumberBytesIndex == (7 + accountNumberBytesMaxCount)) {
                        accountNumberBytesIndex--;
                    }
                    accountNumberBytesIndex -= 7; // substract from 7
                    String accountNumber;
                    try {
                        accountNumber = new String(dataBuffer, 7, accountNumberBytesIndex, "UTF-8");
                    } catch (Exception e) {
                        accountNumber = new String(dataBuffer, 7, accountNumberBytesIndex);
                    }
                    if (accountType == 1) {
                        triggerHandler(HANDLER_MESH_INTERCOM_MUSIC_SHARING_INVITATION, accountNumber);
                    } else {
                        triggerHandler(HANDLER_MESH_INTERCOM_MUSIC_SHARING_INVITATION_TIME_OUT, accountNumber);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 308 || startIndexOfDataForType == 309) {
                // User name for an address, as reply 308 or notification 309: six address bytes
                // from byte 6, then up to 32 name bytes from byte 12. An empty name changes
                // nothing but the 309 follow-up below.
                boolean isFound = false;
                Sena50xUtilBluetoothDevice bluetoothDeviceSaved = new Sena50xUtilBluetoothDevice();
                bluetoothDeviceSaved.setDeviceBDAddress(dataBuffer, 6);
                int deviceNameBytesMaxCount = 32;
                int deviceNameBytesIndex;
                for (deviceNameBytesIndex = 12; deviceNameBytesIndex < (12 +deviceNameBytesMaxCount); deviceNameBytesIndex++) {
                    if (dataBuffer[deviceNameBytesIndex] == 0) {
                        break;
                    }
                }
                if (deviceNameBytesIndex == (12 + deviceNameBytesMaxCount)) {
                    deviceNameBytesIndex--;
                }
                deviceNameBytesIndex -= 12; // substract from 12
                String bluetoothDeviceSavedDeviceName;
                try {
                    bluetoothDeviceSavedDeviceName = new String(dataBuffer, 12, deviceNameBytesIndex, "UTF-8");
                } catch (Exception e) {
                    bluetoothDeviceSavedDeviceName = new String(dataBuffer, 12, deviceNameBytesIndex);
                }
                if (bluetoothDeviceSavedDeviceName.length() > 0) {
                    bluetoothDeviceSaved.deviceName = bluetoothDeviceSavedDeviceName;
                    // 308 renames the first saved entry with this address, then updates the
                    // matching edit entry in place or appends a new one.
                    if (startIndexOfDataForType != 309) {
                        for (int i = 0; i < bluetoothDevicesSaved.size(); i++) {
                            if (bluetoothDevicesSaved.get(i).equalsWithBDAddress(bluetoothDeviceSaved.deviceBDAddress)) {
                                bluetoothDevicesSaved.get(i).deviceName = bluetoothDeviceSaved.deviceName;
                                break;
                            }
                        }
                        Sena50xUtilBluetoothIntercomPairedDeviceEdit pairedDeviceEdit = new Sena50xUtilBluetoothIntercomPairedDeviceEdit();
                        pairedDeviceEdit.deviceBDAddress = bluetoothDeviceSaved.deviceBDAddress;
                        pairedDeviceEdit.deviceName = bluetoothDeviceSaved.deviceName;
                        for (int i = 0; i < pairedDeviceEdits.size(); i++) {
                            if (pairedDeviceEdits.get(i).equals(pairedDeviceEdit)) {
                                pairedDeviceEdits.get(i).copyWith(pairedDeviceEdit);
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            pairedDeviceEdits.add(pairedDeviceEdit);
                        }
                        // Restarts the watchdog and expects 227, so the control reply 1227 that
                        // follows is matched.
                        startThreadInputStreamCheck();
                        dataReceiveType = 227;
                    } else {
                        // Removing then re-adding puts the entry at the end of
                        // bluetoothDevicesSaved.
                        int index = getIndexBluetoothDevicesSaved(bluetoothDeviceSaved.deviceBDAddress);
                        if (index > -1) {
                            bluetoothDevicesSaved.remove(index);
                        }
                        bluetoothDevicesSaved.add(bluetoothDeviceSaved);
                    }
                }
                // 309 refreshes the screen and asks for the next name. When the request cannot be
                // written, for example with no connection thread, the SPM record is rebuilt from
                // the current pairing list instead.
                if (startIndexOfDataForType == 309) {
                    triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
                    if (!writeData(SenaCommand.REQUEST_CONTROL_GET_USER_NAME_WITH_BD_ADDRESS)) {
                        updateSPMRecordsWithPairingListIntercomDevices();
                    }
                }
            }
        }
    }
    /**
     * Volume levels decoded from volumes bytes 0–6, and max levels from maxVolumes bytes 0–15,
     * each 0–255.
     */
    public int volumePhone;
    public int volumeMusic;
    public int volumeFMRadio;
    public int volumeIntercom;
    public int volumeMix;
    public int volumeAux;
    public int volumeAmbient;
    public int maxVolumePhone;
    public int maxVolumeMusic;
    public int maxVolumeMusicAudoiBoostEarbud;
    public int maxVolumeFMRadio;
    public int maxVolumeIntercom;
    public int maxVolumeMix;
    public int maxVolumeAux;
    public int maxVolumeAmbient;
    public int maxVolumePhoneEarbud;
    public int maxVolumeMusicEarbud;
    public int maxVolumeeMusicAudioBoost;
    public int maxVolumeFMRadioEarbud;
    public int maxVolumeIntercomEarbud;
    public int maxVolumeMixEarbud;
    public int maxVolumeAuxEarbud;
    public int maxVolumeAmbientEarbud;
    /**
     * initialize sets these to 2 and 5, the MODE_MESH_INTERCOM and MODE_MUSIC values.
     */
    public int modeLastIntercom;
    public int modeLastMusic;
    /**
     * Selects the speed dial that movePhoneContacSpeedDialInPhoneContacts works on.
     */
    public int indexSpeedDial;
    /**
     * -1 means no intercom index is selected.
     */
    public int indexBluetoothIntercom = -1;
    public int indexBluetoothIntercomSource = -1;
    public int indexBluetoothIntercomPairedDevice;
    public int waWifiModeSelectedIndex;
    public String waWifiModeTarget;
    public int waWifiModeDashboardFromWhere = -1;
    public boolean waDoPing;
    public int waUpdateStatus = -1;
    public int waUpdateStatusExpected = -1;
    public boolean waUpdateBtErrorDialogOpened;
    public int waUpdateStepProgress;
    public int waUpdateStepCurrent;
    public int waUpdateStepsCount;
    public String waSSID;
    public ArrayList<Sena50xUtilWAWifiMode> waWifiModes;
    public boolean waAutoUpdate;
    public int waLanguage;
    public String[] waLanguageName;
    public String[] waLanguageCode;
    public ArrayList<Sena50xUtilAP> scannedAPs;
    ThreadReadXMLWeb threadReadXMLWeb;
    public String hsProductIDUpdateBT;
    public int waTypeUpdateBT;
    public int waTypeUpdateWA;
    public Sena50xUtilSPMDevice spmDeviceScanned;
    public boolean spmAddScanBarcodeViewPause;
    public boolean smpAddScanBarcodeViewPaused;
    // SPM
    public ArrayList<Sena50xUtilSPMRecord> spmRecords;
    public ArrayList<Sena50xUtilBluetoothDevice> pairingListIntercomDevicesEditing;
    /**
     * Only the value 2 disables actions, through getActionEnabled.
     */
    int progressStatus;
    /**
     * Date attribute of the catalogue root tag last parsed; readXML skips catalogues that are not
     * newer in the same language.
     */
    int versionXML;
    /**
     * Language of the last parsed catalogue, compared by readXML.
     */
    String language;
    /**
     * connectToBluetoothDevice fetches the default adapter on first use; initialize resets it to
     * null.
     */
    BluetoothAdapter bluetoothAdapter = null;
    // 다른 기기와의 연결상태
    public ArrayList<Sena50xUtilBluetoothDevice> connectedDevices;
    public ArrayList<Sena50xUtilPhoneContact> phoneContacts;
    public ArrayList<Sena50xUtilCallHistory> outgoingCalls;
    /**
     * Largest contact ID seen by readPhoneContacts; -1 after initialize.
     */
    public int biggestContactID;
    /**
     * Held between turnOnWakeLock and turnOffWakeLock; null while not held.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Returns the first contact whose name matches exactly, case included, or -1. A null name
     * throws.
     */
    public int getIndexPhoneContactWithName(String name) {
        int result = -1;
        for (int i = 0; i < phoneContacts.size(); i++)
        {
            if (name.equals(phoneContacts.get(i).name)) {
                result = i;
                break;
            }
        }
        return result;
    }
    /**
     * Takes the contact linked to the speed dial at indexSpeedDial, removes it, and reinserts a
     * copy at its sorted place, returning the new index. With [Ann, Bob, Eve] and the dial on
     * index 0 now named "Cal", it removes Ann, passes Bob, stops before Eve, and returns 1.
     */
    public int movePhoneContacSpeedDialInPhoneContacts() {
        int result;
        int index = speedDials[indexSpeedDial].indexPhoneContact;
        Sena50xUtilPhoneContact phoneContact = new Sena50xUtilPhoneContact(phoneContacts.get(index));
        phoneContacts.remove(index);
        result = phoneContacts.size();
        int i;
        for (i = 0; i < phoneContacts.size(); i++) {
            Sena50xUtilPhoneContact pc = phoneContacts.get(i);
            int compare = phoneContact.name.compareTo(pc.name);
            // compare <= 0 places the contact before the first equal or greater name, so it goes
            // ahead of any contacts with the same name.
            if (compare <= 0) {
                result = i;
                break;
            }
        }
        // An index equal to the size means appending at the end.
        if (result < phoneContacts.size()) {
            phoneContacts.add(result, phoneContact);
        } else {
            phoneContacts.add(phoneContact);
        }
        return result;
    }
    /**
     * Inserts before the first contact whose name is equal or greater by String.compareTo and
     * returns that index. With [Ann, Bob, Dan], "Cat" goes to index 2; a name after all others is
     * appended at the size.
     */
    public int insertPhoneContactToPhoneContacts(Sena50xUtilPhoneContact phoneContact) {
        int result = phoneContacts.size();
        int i;
        for (i = 0; i < phoneContacts.size(); i++) {
            Sena50xUtilPhoneContact pc = phoneContacts.get(i);
            int compare = phoneContact.name.compareTo(pc.name);
            if (compare <= 0) {
                result = i;
                break;
            }
        }
        if (result < phoneContacts.size()) {
            phoneContacts.add(result, phoneContact);
        } else {
            phoneContacts.add(phoneContact);
        }
        return result;
    }
    /**
     * Rebuilds phoneContacts from the contacts provider and links the speed dials to matching
     * numbers. Returns false on success and true on any exception, which ThreadReadPhoneContacts
     * treats as a reason to retry.
     */
    public boolean readPhoneContacts() {
        boolean result = false;
        Cursor cur = null;
        Cursor pCur = null;
        try {
            phoneContacts.clear();
            ContentResolver cr = context.getContentResolver();
            // Sorted by DISPLAY_NAME, so contacts are appended in the provider's name order.
            cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                    null,null,null, ContactsContract.Contacts.DISPLAY_NAME);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    // Contacts whose phone-number flag parses to 0 are skipped.
                    int hasPhone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if (hasPhone > 0) {
                        Sena50xUtilPhoneContact phoneContact = new Sena50xUtilPhoneContact();
                        phoneContact.contactID = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)));
                        if (phoneContact.contactID > biggestContactID) {
                            biggestContactID = phoneContact.contactID;
                        }
                        phoneContact.name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        // One query per contact for its phone rows, filtered by CONTACT_ID.
                        pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                               ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { "" + phoneContact.contactID }, null);
                        while (pCur.moveToNext()) {
                            int rawContactID = Integer.parseInt(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID)));
                            String phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Numbers are compared in normalized form, and only the first raw form
                            // of each number is kept.
                            boolean same = false;
                            for (int i = 0; i < phoneContact.phoneNumbers.size(); i++) {
                                if (Sena50xUtilSpeedDial.getSenaPhoneNumber(phoneNumber).equals(phoneContact.phoneNumbers.get(i).getSenaPhoneNumber())) {
                                    same = true;
                                    break;
                                }
                            }
                            if (same == false) {
                                Sena50xUtilPhoneContactNumber phoneContactPhoneNumber = new Sena50xUtilPhoneContactNumber();
                                phoneContactPhoneNumber.rawContactID = rawContactID;
                                phoneContactPhoneNumber.phoneNumber = phoneNumber;
                                phoneContact.phoneNumbers.add(phoneContactPhoneNumber);
                                // The first non-empty dial whose normalized number matches gets
                                // linked. The contact index is phoneContacts.size() because the
                                // contact is appended after this loop and ends up at that index,
                                // and the number index is the entry just added.
                                for (int j = 0; j < 3; j++) {
                                    if (speedDials[j].isEmpty() == false) {
                                        if (speedDials[j].getSenaPhoneNumber().equals(Sena50xUtilSpeedDial.getSenaPhoneNumber(phoneNumber))) {
                                            speedDials[j].phoneNumber = phoneNumber;
                                            speedDials[j].name = phoneContact.name;
                                            speedDials[j].indexPhoneContact = phoneContacts.size();
                                            speedDials[j].indexPhoneContactNumber = phoneContact.phoneNumbers.size()-1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Closed after each contact; the finally block closes whatever is still
                        // open if an exception ends the loop early.
                        pCur.close();
                        data.phoneContacts.add(phoneContact);
                    }
                }
                cur.close();
            }
        } catch (Exception e) {
            // Any failure, including a provider without the expected columns, reports true so the
            // caller retries.
            result = true;
        } finally {
            if (pCur != null && !pCur.isClosed()) pCur.close();
            if (cur != null && !cur.isClosed()) cur.close();
        }
        return result;
    }
    /**
     * Splits one socket read into frames and passes each to readData. A frame is 0xFF 0x01 and a
     * command byte, then length L, two id bytes and L payload bytes. For example FF 01 00 02 00 65
     * 12 34 gives one 8-byte frame whose payload 12 34 sits at bytes 6–7.
     */
    private void parseData(byte[] data, int length) {
        int command = 0;
        int fromOffset = 0;
        int offset = 0;
        int lengthCommand = 0;
        byte[] commandData;
        try {
            // Frames are read while at least three bytes remain.
            while (offset < length - 2) {
                if (command == 0) {
                    // Bytes that do not start with 0xFF 0x01 end parsing of this buffer.
                    if (data[offset + 0] != (byte)0xFF || data[offset + 1] != (byte)0x01) {
                        break;
                    }
                    // With command byte 0 every frame carries its own header, and fromOffset
                    // follows it. With a nonzero byte the following frames are read back to back
                    // without headers and reuse the three header bytes at fromOffset.
                    command = data[offset+2];
                    if (command == 0) {
                        fromOffset = offset;
                    }
                    offset+=3;
                }
                // The length byte, the two id bytes and the payload make up lengthCommand; three
                // header bytes are added in front of them.
                lengthCommand = (data[offset] & 0xFF)+3;
                commandData = new byte[lengthCommand+3];
                System.arraycopy(data, fromOffset, commandData, 0, 3);
                System.arraycopy(data, offset, commandData, 3, lengthCommand);
                readData(commandData);
                offset += lengthCommand;
            }
        }catch (Exception e) {
        }
    }
    private void parseDataNotUsed(byte[] data, int length) {
        if ((data[2] & 0x01) == 0) {
            readData(data);
        } else {
            byte[] commandData;
            int dataLength = 0;
            int seek = 3;
            while (seek < length-2) {
                dataLength = (data[seek] & 0xff) + 3;
                commandData = new byte[dataLength+3];
                System.arraycopy(data, 0, commandData, 0, 3);
                System.arraycopy(data, seek, commandData, 3, dataLength);
                readData(commandData);
                seek+=dataLength;
            }
        }
    }
    public boolean writeData(int command) {
        boolean result = false;
        byte[] data =  SenaCommand.getCommand(command);
        if (data != null) {
            String dataHexa = "";
            for (int i = 0; i < data.length; i++) {
                dataHexa += String.format("%02X ", data[i]);
                if (i%16 == 15) {
                    dataHexa += "\n";
                }
            }
            // The command table returns null for an unknown code, in which case nothing is written
            // and false is returned.
            result = writeData(data);
        }
        return result;
    }
    /**
     * With no connection thread, or after cancel nulled its stream, the write throws and false is
     * returned. readBluetoothIntercomPairedDevicesName and reply 309 use false to fall back to
     * updating the SPM record locally.
     */
    private boolean writeData(byte[] data) {
        boolean result = false;
        try {
            threadConnect.write(data);
            result = true;
        } catch (Exception e) {}
        return result;
    }
    /**
     * At most one catalogue download runs at a time; the thread clears the field when it ends.
     */
    public void startThreadReadXMLWeb() {
        if (threadReadXMLWeb == null) {
            threadReadXMLWeb = new ThreadReadXMLWeb();
            threadReadXMLWeb.start();
        }
    }
    /**
     * Safe to call repeatedly: it releases only when a lock is held and then forgets it.
     */
    public void turnOffWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
    /**
     * Acquires a partial wake lock once, which keeps the CPU running with the screen off until
     * turnOffWakeLock.
     */
    public void turnOnWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Sena50xUtilData:");
            wakeLock.acquire();
        }
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public Context getContext() {
        return this.context;
    }
    /**
     * Same as passing true: after refreshing the saved names, fetch them from the device.
     */
    public void readBluetoothIntercomPairedDevicesName() {
        readBluetoothIntercomPairedDevicesName(true);
    }
    /**
     * Moves or adds an entry in bluetoothDevicesSaved for each non-empty paired slot, keeping any
     * non-empty saved name, so these entries end up last.
     */
    public void readBluetoothIntercomPairedDevicesName(boolean changeDeviceInService) {
        boolean found = false;
        for (int i = 0; i < bluetoothIntercomPairedDevices.length; i++) {
            Sena50xUtilBluetoothDevice bluetoothDevice = new Sena50xUtilBluetoothDevice();
            if (bluetoothIntercomPairedDevices[i].isEmpty() == false) {
                found = true;
                bluetoothDevice.deviceBDAddress = bluetoothIntercomPairedDevices[i].deviceBDAddress;
                int index = getIndexBluetoothDevicesSaved(bluetoothDevice.deviceBDAddress);
                if (index > -1) {
                    String deviceName = bluetoothDevicesSaved.get(index).deviceName;
                    if (deviceName != null && deviceName.length() > 0) {
                        bluetoothDevice.deviceName = deviceName;
                    }
                    bluetoothDevicesSaved.remove(index);
                }
                bluetoothDevicesSaved.add(bluetoothDevice);
            }
        }
        // With at least one paired slot and changeDeviceInService true, names are fetched starting
        // at slot 0 through the 308 and 309 replies. With no paired slot the SPM record is rebuilt
        // at once; with slots but the flag false, nothing more happens.
        if (found == true && changeDeviceInService) {
            data.indexBluetoothIntercomPairedDevice = 0;
            if (writeData(SenaCommand.REQUEST_CONTROL_GET_USER_NAME_WITH_BD_ADDRESS) == false) {
                updateSPMRecordsWithPairingListIntercomDevices();
            }
        } else if (found == false) {
            updateSPMRecordsWithPairingListIntercomDevices();
        }
    }
    /**
     * Reads contacts when none are loaded, which then relinks the speed dials; otherwise it only
     * relinks.
     */
    public void readConfigurationMore() {
        if (phoneContacts.size() < 1) {
            startThreadReadPhoneContacts();
        } else {
            startThreadUpdateSpeedDialsWithPhoneContact();
        }
    }
    /**
     * Resets the instance to its start state: defaults, empty collections, no selected device, and
     * no wake lock. The constructor calls it, and it needs a context with resources because labels
     * and the app version are loaded here.
     */
    public void initialize(Context context) {
        this.context = context;
        progressStatus = 0;

        everConnected = false; //Reset ever connected
        fromIntro = false; //Reset from intro
        // Defaults match those readPreferences uses for missing keys.
        deviceID = "50S";
        deviceIndex = 0;
        mode = -1;
        modeLastIntercom = 2;
        modeLastMusic = 5;
        versionXML = 0;
        language = getLanguageString(context);

        waURL = null;
        supportURL = null;
        forumURL = null;

        // These three lists are created once and only cleared afterwards, so references held
        // elsewhere stay valid. The lists below are replaced by new ones on every call.
        if (senaDevices == null) {
            senaDevices = new ArrayList<>();
        }
        if (spmRecords == null) {
            spmRecords = new ArrayList<>();
        }
        if (pairingListIntercomDevicesEditing == null) {
            pairingListIntercomDevicesEditing = new ArrayList<>();
        }
        senaDevices.clear();
        bluetoothAdapter = null;
        bluetoothDevice = new Sena50xUtilBluetoothDevice();
        bluetoothDeviceVersion = new Sena50xUtilSenaDeviceVersion();
        connectedDevices = new ArrayList<>();
        bluetoothDevicesSaved = new ArrayList<>();
        spmDeviceScanned = new Sena50xUtilSPMDevice();
        phoneContacts = new ArrayList<>();
        outgoingCalls = new ArrayList<>();
        pairedDeviceEdits = new ArrayList<>();
        biggestContactID = -1;
        // Runs after bluetoothDevice, bluetoothDeviceVersion and connectedDevices exist, because
        // the reset calls methods on them.
        initializeAsDeviceNotSelected();
        waSSID = "";
        waAutoUpdate = true;
        waLanguage = 0;
        waLanguageName = new String[] {  this.context.getResources().getString(R.string.headset_language_en_value_0), this.context.getResources().getString(R.string.headset_language_en_value_1), this.context.getResources().getString(R.string.headset_language_en_value_2), this.context.getResources().getString(R.string.headset_language_en_value_3), this.context.getResources().getString(R.string.headset_language_en_value_4), this.context.getResources().getString(R.string.headset_language_en_value_5), this.context.getResources().getString(R.string.headset_language_en_value_6), this.context.getResources().getString(R.string.headset_language_en_value_7), this.context.getResources().getString(R.string.headset_language_en_value_8), this.context.getResources().getString(R.string.headset_language_en_value_9), this.context.getResources().getString(R.string.headset_language_en_value_10) };
        // Same order as waLanguageName and the HEADSET_LANGUAGE_* constants, so index 5 is "nl"
        // and index 8 is "ko".
        waLanguageCode = new String[] { "en", "fr", "es", "it", "de", "nl", "ru", "zh", "ko", "ja", "fi" };
        scannedAPs = new ArrayList<>();
        waWifiModes = new ArrayList<>();
        waTypeUpdateBT = -1;
        hsProductIDUpdateBT = null;
        waTypeUpdateWA = -1;
        appVersion = this.context.getResources().getString(R.string.app_version_only);

        turnOffWakeLock();
    }
    /**
     * Stores and returns the index of code in waLanguageCode, so "de" gives 4 and an unknown code
     * -1. A null code throws.
     */
    public int getWALanguageFromCode(String code) {
        waLanguage = -1;
        for (int i = 0; i < waLanguageCode.length; i++) {
            if (code.equals(waLanguageCode[i])) {
                waLanguage = i;
                break;
            }
        }
        return waLanguage;
    }
    /**
     * Sets the headset language of the wifi mode at index to the code's position, or to 0 when the
     * code is unknown. index must be valid in waWifiModes.
     */
    public int getHSLanguageFromCode(String code, int index) {
        Sena50xUtilWAWifiMode wifiMode = waWifiModes.get(index);
        wifiMode.hsLanguage = 0;
        for (int i = 0; i < waLanguageCode.length; i++) {
            if (code.equals(waLanguageCode[i])) {
                waWifiModes.get(index).hsLanguage = i;
                break;
            }
        }
        return waWifiModes.get(index).hsLanguage;
    }
    /**
     * Returns null when waLanguage is out of range, for example -1 after an unknown code.
     */
    public String getWALanguageName() {
        if (waLanguage >  -1 && waLanguage <  waLanguageName.length) {
            return waLanguageName[waLanguage];
        } else {
            return null;
        }
    }
    public String getCurrentHSLanguageName() {
        return getHSLanguageName(waWifiModeSelectedIndex);
    }
    /**
     * Returns null for a stored language outside the label range; index must be valid in
     * waWifiModes.
     */
    public String getHSLanguageName(int index) {
        if (waWifiModes.get(index).hsLanguage >  -1 && waWifiModes.get(index).hsLanguage <  waLanguageName.length) {
            return waLanguageName[waWifiModes.get(index).hsLanguage];
        } else {
            return null;
        }
    }
    public String getWALanguageCode() {
        if (waLanguage > -1 && waLanguage < waLanguageCode.length) {
            return waLanguageCode[waLanguage];
        } else {
            return null;
        }
    }
    /**
     * Decodes bytes 0–6 into the seven volume fields, each 0–255, and copies them into the volume
     * fields of the settings screens. The intercom level goes to both the mesh and Bluetooth
     * intercom screens, and bytes 7–15 are not read.
     */
    public void setVolumeIndividualWithVolumes() {
        volumePhone = volumes[0] & 0xFF;
        FragmentPhoneSettings.volumeCurrent = volumePhone;
        volumeMusic = volumes[1] & 0xFF;
        FragmentMusicSettings.volumeCurrent = volumeMusic;
        volumeFMRadio = volumes[2] & 0xFF;
        FragmentFMRadioSettings.volumeCurrent = volumeFMRadio;
        volumeIntercom = volumes[3] & 0xFF;
        FragmentMeshIntercomSettings.volumeCurrent = volumeIntercom;
        FragmentBluetoothIntercomSettings.volumeCurrent = volumeIntercom;
        volumeMix = volumes[4] & 0xFF;
        FragmentBluetoothIntercomSettings.volumeMixCurrent = volumeMix;
        volumeAux = volumes[5] & 0xFF;
        volumeAmbient = volumes[6] & 0xFF;
    }
    /**
     * Inverse of the decode; only bytes 0–6 are written and the rest keep their values.
     */
    public void setVolumesWithVolumeIndividual() {
        volumes[0] = (byte)(volumePhone & 0xFF);
        volumes[1] = (byte)(volumeMusic & 0xFF);
        volumes[2] = (byte)(volumeFMRadio & 0xFF);
        volumes[3] = (byte)(volumeIntercom & 0xFF);
        volumes[4] = (byte)(volumeMix & 0xFF);
        volumes[5] = (byte)(volumeAux & 0xFF);
        volumes[6] = (byte)(volumeAmbient & 0xFF);
    }
    /**
     * Bytes 0–7 hold the speaker limits and bytes 8–15 the earbud limits in the same order; bytes
     * 16–31 are not read.
     */
    public void setMaxVolumeIndividualWithMaxVolumes() {
        maxVolumePhone = maxVolumes[0] & 0xFF;
        maxVolumeMusic = maxVolumes[1] & 0xFF;
        maxVolumeeMusicAudioBoost = maxVolumes[2] & 0xFF;
        maxVolumeFMRadio = maxVolumes[3] & 0xFF;
        maxVolumeIntercom = maxVolumes[4] & 0xFF;
        maxVolumeMix = maxVolumes[5] & 0xFF;
        maxVolumeAux = maxVolumes[6] & 0xFF;
        maxVolumeAmbient = maxVolumes[7] & 0xFF;

        //EarBud Max Volume
        maxVolumePhoneEarbud = maxVolumes[8] & 0xFF;
        maxVolumeMusicEarbud = maxVolumes[9] & 0xFF;
        maxVolumeMusicAudoiBoostEarbud = maxVolumes[10] & 0xFF;
        maxVolumeFMRadioEarbud = maxVolumes[11] & 0xFF;
        maxVolumeIntercomEarbud = maxVolumes[12] & 0xFF;
        maxVolumeMixEarbud = maxVolumes[13] & 0xFF;
        maxVolumeAuxEarbud = maxVolumes[14] & 0xFF;
        maxVolumeAmbientEarbud = maxVolumes[15] & 0xFF;
    }
    /**
     * Inverse of the max volume decode for bytes 0–15.
     */
    public void setMaxVolumesWithMaxVolumeIndividual() {
        maxVolumes[0] = (byte)(maxVolumePhone & 0xFF);
        maxVolumes[1] = (byte)(maxVolumeMusic & 0xFF);
        maxVolumes[2] = (byte)(maxVolumeeMusicAudioBoost & 0xFF);
        maxVolumes[3] = (byte)(maxVolumeFMRadio & 0xFF);
        maxVolumes[4] = (byte)(maxVolumeIntercom & 0xFF);
        maxVolumes[5] = (byte)(maxVolumeMix & 0xFF);
        maxVolumes[6] = (byte)(maxVolumeAux & 0xFF);
        maxVolumes[7] = (byte)(maxVolumeAmbient & 0xFF);

        //EarBud Max Volume
        maxVolumes[8] = (byte)(maxVolumePhoneEarbud & 0xFF);
        maxVolumes[9] = (byte)(maxVolumeMusicEarbud & 0xFF);
        maxVolumes[10] = (byte)(maxVolumeMusicAudoiBoostEarbud & 0xFF);
        maxVolumes[11] = (byte)(maxVolumeFMRadioEarbud & 0xFF);
        maxVolumes[12] = (byte)(maxVolumeIntercomEarbud & 0xFF);
        maxVolumes[13] = (byte)(maxVolumeMixEarbud & 0xFF);
        maxVolumes[14] = (byte)(maxVolumeAuxEarbud & 0xFF);
        maxVolumes[15] = (byte)(maxVolumeAmbientEarbud & 0xFF);
    }
    public int audioSourceMusic;
    public int audioSourcePhone;
    public int audioSourceFMRadio;
    public int audioSourceMeshIntercom;
    public int audioSourceVoiceDial;
    public int audioSourceVoiceCommand;
    public int controlCommandChangeVolumes;
    public int controlCommandChangeVoiceDial;
    public int controlCommandRedial;
    public int controlCommandSpeedDial;
    public int controlCommandEndPhoneCall;
    public int controlCommandChangeMusic;
    public int controlCommandTrackForwardBackward;
    public int controlCommandSwitchFMRadio;
    public int controlCommandTuneFMRadio;
    public int controlCommandSeekFMRadio;
    public int controlCommandScanFMRadio;
    public int controlCommandSwitchBluetoothIntercom;
    public int controlCommandDisconnectAllBluetoothIntercom;
    public int controlCommandSwitchGroupIntercom;
    public int controlCommandSwitchMusicSharing;
    public int controlCommandSwitchMeshIntercom;
    public int controlCommandChangeMeshIntercomMode;
    public int controlCommandSwitchMeshIntercomMic;
    public int controlCommandInviteMeshIntercomMusicSharing;
    public int controlCommandRespondMeshIntercomMusicSharing;
    public int controlCommandStartMeshIntercomGrouping;
    public int controlCommandSetMeshIntercomOpenMeshChannel;
    public int controlCommandResetMeshIntercom;
    public int controlCommandGetUserNameWithBDAddress;
    public int controlCommandScanBluetoothIntercomDevices;
    public int basicConfigurationPhoneVOX;
    public int basicConfigurationIntercomVOX;
    public int basicConfigurationVoicePrompt;
    public int basicConfigurationHighQualityA2DP;
    public int basicConfigurationSidetone;
    public int basicConfigurationNoiseControl;
    public int basicConfigurationAudioBoost;
    public int basicConfigurationHDIntercom;
    public int basicConfigurationFMStationGuide;
    public int basicConfigurationHDVoice;
    public int basicConfigurationAudioOverlayVolumeManagement;
    public int basicConfigurationFMRDS;
    public int basicConfigurationAudioOverlay;
    public int basicConfigurationAudioSourcePriority;
    public int basicConfigurationEightwayIntercom;
    public int basicConfigurationGuestMode;
    public int basicConfigurationVoiceCommand;
    public int basicConfigurationSmartNaviSystem;
    public int basicConfigurationAutoOnOff;
    public int basicConfigurationPhoneMode;
    public int basicConfigurationTimelapseInterval;
    public int basicConfigurationDateCaption;
    public int basicConfigurationSpeakerSoundRecording;
    public int basicConfigurationAutoCameraSleep;
    public int basicConfigurationMusicSoundRecording;
    public int basicConfigurationFMRadioSoundRecording;
    public int basicConfigurationIntercomSoundRecording;
    public int basicConfigurationPhoneSoundRecording;
    public int basicConfigurationUnitLanguageEnable;
    public int basicConfigurationVOXSensitivityType;
    public int basicConfigurationVOXSensitivity;
    public int basicConfigurationIntercomAudioOverlaySensitivityType;
    public int basicConfigurationIntercomAudioOverlaySensitivity;
    public int basicConfigurationVideoResolutionType;
    public int basicConfigurationVideoResolution;
    public int basicConfigurationFMRadioRegion;
    public int basicConfigurationSmartVolumeControl;
    public int basicConfigurationMotionSensorSensitivity;
    public int basicConfigurationESSStatus;
    public int basicConfigurationESSSensitivity;
    public int basicConfigurationVideoTaggingInterval;
    public int basicConfigurationLoopRecordingInterval;
    public int basicConfigurationVideoMicrophoneGain;
    public int basicConfigurationVideoMode;
    public int basicConfigurationAudioEqualizer;
    public int basicConfigurationUnitLanguage;

    /**
     * Allocates each array once, zeroes it and decodes it, so the individual volume fields read 0
     * as well.
     */
    public void initializeVolumes(){
        if(volumes == null){
            volumes = new byte[16];
        }
        Arrays.fill(volumes,(byte)0);
        setVolumeIndividualWithVolumes();
        if(maxVolumes == null){
            maxVolumes = new byte[32];
        }
        Arrays.fill(maxVolumes,(byte)0);
        setMaxVolumeIndividualWithMaxVolumes();
    }

    /**
     * Bits 0–7 of byte 0 and bit 0 of byte 1 become 0 or 1 fields. For example, byte 0 = 0x05 sets
     * music and FM radio to 1 and phone to 0.
     */
    public void setAudioSourceIndividualWithAudioSources(){
        //first byte
        audioSourceMusic                = (audioSources[0] & (1<<0));
        audioSourcePhone                = (audioSources[0] & (1<<1))>>1;
        audioSourceFMRadio              = (audioSources[0] & (1<<2))>>2;
        audioSourceBluetoothIntercom    = (audioSources[0] & (1<<3))>>3;
        audioSourceMeshIntercom         = (audioSources[0] & (1<<4))>>4;
        audioSourceAux                  = (audioSources[0] & (1<<5))>>5;
        audioSourceAmbient              = (audioSources[0] & (1<<6))>>6;
        audioSourceVoiceDial            = (audioSources[0] & (1<<7))>>7;

        //second byte
        audioSourceVoiceCommand = (audioSources[1] & (1<<0));
    }

    /**
     * 32 bits give 4 bytes; zeroing and decoding leaves every source field at 0.
     */
    public void initializeAudioSources(){
        if(audioSources == null){
            audioSources = new byte[32/8];
        }
        Arrays.fill(audioSources,(byte)0);
        setAudioSourceIndividualWithAudioSources();
    }

    /**
     * Decodes single bits from bytes 0–4 of the control block into 0 or 1 fields, with bytes 0 and
     * 1 fully used.
     */
    public void setControlCommandIndividualWithControlCommands(){
        //first byte
        controlCommandChangeVolumes                         = (controlCommands[0] & (1<<0));
        controlCommandChangeVoiceDial                       = (controlCommands[0] & (1<<1))>>1;
        controlCommandRedial                                = (controlCommands[0] & (1<<2))>>2;
        controlCommandSpeedDial                             = (controlCommands[0] & (1<<3))>>3;
        controlCommandEndPhoneCall                          = (controlCommands[0] & (1<<4))>>4;
        controlCommandChangeMusic                           = (controlCommands[0] & (1<<5))>>5;
        controlCommandTrackForwardBackward                  = (controlCommands[0] & (1<<6))>>6;
        controlCommandSwitchFMRadio                         = (controlCommands[0] & (1<<7))>>7;

        //second byte
        controlCommandTuneFMRadio                           = (controlCommands[1] & (1<<0));
        controlCommandSeekFMRadio                           = (controlCommands[1] & (1<<1))>>1;
        controlCommandScanFMRadio                           = (controlCommands[1] & (1<<2))>>2;
        controlCommandSwitchBluetoothIntercom               = (controlCommands[1] & (1<<3))>>3;
        controlCommandDisconnectAllBluetoothIntercom        = (controlCommands[1] & (1<<4))>>4;
        controlCommandSwitchGroupIntercom                   = (controlCommands[1] & (1<<5))>>5;
        controlCommandSwitchMusicSharing                    = (controlCommands[1] & (1<<6))>>6;
        controlCommandSwitchMeshIntercom                    = (controlCommands[1] & (1<<7))>>7;

        //third byte
        controlCommandChangeMeshIntercomMode                = (controlCommands[2] & (1<<0));
        // Only bits 0 and 6 of the third byte are read.
        controlCommandSwitchMeshIntercomMic                 = (controlCommands[2] & (1<<6))>>6;

        //fourth byte
        controlCommandInviteMeshIntercomMusicSharing    = (controlCommands[3] & (1<<3))>>3;
        controlCommandRespondMeshIntercomMusicSharing   = (controlCommands[3] & (1<<4))>>4;
        controlCommandStartMeshIntercomGrouping         = (controlCommands[3] & (1<<5))>>5;
        controlCommandCancelMeshIntercomGrouping        = (controlCommands[3] & (1<<6))>>6;
        controlCommandSetMeshIntercomOpenMeshChannel    = (controlCommands[3] & (1<<7))>>7;

        //fifth byte
        controlCommandResetMeshIntercom                   = (controlCommands[4] & (1<<0));

        // Bits 0 and 1 of the fourth byte are decoded here, alongside bits 3–7 above.
        controlCommandGetUserNameWithBDAddress                 = (controlCommands[3] & (1<<0));
        controlCommandScanBluetoothIntercomDevices             = (controlCommands[3] & (1<<1))>>1;
    }

    /**
     * 128 bits give 16 bytes, matching the control-command payload length.
     */
    public void initializeControlCommands(){
        if(controlCommands == null){
            controlCommands = new byte[128/8];
        }
        Arrays.fill(controlCommands,(byte)0);
        setControlCommandIndividualWithControlCommands();
    }

    /**
     * For each non-empty dial, first trusts its stored contact and number indexes when they still
     * point at the same normalized number, refreshing number, name and contact ID from the
     * contact. Otherwise it searches every contact and links the dial to the first match.
     */
    public void updateSpeedDialsWithPhoneContact(){
        for(int speedDialIndex = 0;speedDialIndex < speedDials.length;speedDialIndex++){
            if(!speedDials[speedDialIndex].isEmpty()){
                boolean findIndexEnable = false;
                // Both indexes are range-checked, because the contacts list may have been rebuilt
                // since they were stored.
                if(this.speedDials[speedDialIndex].indexPhoneContact > -1 &&
                   this.speedDials[speedDialIndex].indexPhoneContact < phoneContacts.size()){
                    Sena50xUtilPhoneContact searchPhoneContact = phoneContacts.get(this.speedDials[speedDialIndex].indexPhoneContact);
                    if(this.speedDials[speedDialIndex].indexPhoneContactNumber > -1 &&
                       this.speedDials[speedDialIndex].indexPhoneContactNumber < searchPhoneContact.phoneNumbers.size()){
                        if(this.speedDials[speedDialIndex].getSenaPhoneNumber().equals(
                                searchPhoneContact.phoneNumbers.get(this.speedDials[speedDialIndex].indexPhoneContactNumber).getSenaPhoneNumber())){
                            this.speedDials[speedDialIndex].phoneNumber = searchPhoneContact.phoneNumbers.get(this.speedDials[speedDialIndex].indexPhoneContactNumber).phoneNumber;
                            this.speedDials[speedDialIndex].name = searchPhoneContact.name;
                            this.speedDials[speedDialIndex].contactID = searchPhoneContact.contactID;
                            findIndexEnable = true;
                        }
                    }
                }
                if(findIndexEnable){
                    continue;
                }
                // Stored indexes are stale: clear and search all contacts for the number
                this.speedDials[speedDialIndex].emptyData();
                // Stops at the first contact and number that match; findSpeedDial carries the
                // inner loop's result out so the outer loop stops too.
                for(int findPhoneContactIndex = 0;findPhoneContactIndex < phoneContacts.size();findPhoneContactIndex++){
                    Sena50xUtilPhoneContact findPhoneContact = phoneContacts.get(findPhoneContactIndex);
                    boolean findSpeedDial = false;
                    for(int findPhoneNumberIndex = 0;findPhoneNumberIndex < findPhoneContact.phoneNumbers.size();findPhoneNumberIndex++){
                        if(this.speedDials[speedDialIndex].getSenaPhoneNumber().equals(findPhoneContact.phoneNumbers.get(findPhoneNumberIndex).getSenaPhoneNumber())){
                            this.speedDials[speedDialIndex].phoneNumber = findPhoneContact.phoneNumbers.get(findPhoneNumberIndex).phoneNumber;
                            this.speedDials[speedDialIndex].name = findPhoneContact.name;
                            this.speedDials[speedDialIndex].contactID = findPhoneContact.contactID;
                            this.speedDials[speedDialIndex].indexPhoneContact = findPhoneContactIndex;
                            this.speedDials[speedDialIndex].indexPhoneContactNumber = findPhoneNumberIndex;
                            findSpeedDial = true;
                            break;
                        }
                    }

                    if(findSpeedDial){
                        break;
                    }
                }
            }else{
                // Empty dials are cleared as well, so none keeps stale contact data.
                this.speedDials[speedDialIndex].emptyData();
            }
        }
    }
    /**
     * Ten presets give 20 bytes, each big-endian; 10350 = 0x286E gives 0x28 0x6E.
     */
    public byte[] getByteArrayFMRadioPresets(){
        byte[] returnValue = new byte[fmRadioPresets.length * 2];
        Arrays.fill(returnValue,(byte)0);
        int byteIndex = 0;
        for(int i = 0;i < fmRadioPresets.length;i++){
            returnValue[byteIndex++] = (byte) ((fmRadioPresets[i] & 0xFF00) >> 8);
            returnValue[byteIndex++] = (byte) (fmRadioPresets[i] & 0xFF);
        }
        return returnValue;
    }
    public byte[] getByteArraySpeedDials(){ // 20 bytes per speed dial, number truncated to 19 bytes
        byte[] returnValue = new byte[speedDials.length * 20];
        Arrays.fill(returnValue,(byte)0);
        for(int i = 0;i < speedDials.length;i++){
            if(!speedDials[i].isEmpty()){
                byte[] tmpData = null;
                try {
                    tmpData = speedDials[i].getSenaPhoneNumber().getBytes("UTF-8");
                } catch (Exception e) {
                    tmpData = speedDials[i].getSenaPhoneNumber().getBytes();
                }
                // At most 19 bytes are copied, so byte 19 of each 20-byte slot stays zero, and an
                // empty dial leaves its whole slot zero.
                int copyLength = tmpData.length > 19 ? 19 : tmpData.length;
                System.arraycopy(tmpData,0,returnValue,i * 20,copyLength);
            }
        }
        return returnValue;
    }

    /**
     * Inverse of setBasicConfigurationIndividualWithBasicConfigurations. Flags are packed as bits
     * into bytes 0–3 and nibble values into bytes 6–8 and 11–16. For example, VOX type 2 and
     * sensitivity 3 give byte 6 = 0x23.
     */
    public void setBasicConfigurationsWithBasicConfigurationIndividual(){
        // Bytes that are not written below (4, 5, 9, 10 and 17–19) end up zero.
        Arrays.fill(basicConfigurations,(byte)0);
        // Flag fields must be 0 or 1; a larger value would spill into the neighbouring bits of the
        // same byte.
        basicConfigurations[ 0] |= (byte)(basicConfigurationPhoneVOX               << 0);
        basicConfigurations[ 0] |= (byte)(basicConfigurationIntercomVOX            << 1);
        basicConfigurations[ 0] |= (byte)(basicConfigurationVoicePrompt            << 2);
        basicConfigurations[ 0] |= (byte)(basicConfigurationHighQualityA2DP        << 3);
        basicConfigurations[ 0] |= (byte)(basicConfigurationSidetone               << 4);
        basicConfigurations[ 0] |= (byte)(basicConfigurationNoiseControl           << 5);
        basicConfigurations[ 0] |= (byte)(basicConfigurationAudioBoost             << 6);
        basicConfigurations[ 0] |= (byte)(basicConfigurationHDIntercom             << 7);

        basicConfigurations[ 1] |= (byte)(basicConfigurationFMStationGuide         << 0);
        basicConfigurations[ 1] |= (byte)(basicConfigurationHDVoice                << 1);
        basicConfigurations[ 1] |= (byte)(basicConfigurationAudioOverlayVolumeManagement << 2);
        basicConfigurations[ 1] |= (byte)(basicConfigurationFMRDS                  << 3);
        basicConfigurations[ 1] |= (byte)(basicConfigurationAudioOverlay           << 4);
        basicConfigurations[ 1] |= (byte)(basicConfigurationAudioSourcePriority    << 5);
        basicConfigurations[ 1] |= (byte)(basicConfigurationEightwayIntercom       << 6);
        basicConfigurations[ 1] |= (byte)(basicConfigurationGuestMode              << 7);

        basicConfigurations[ 2] |= (byte)(basicConfigurationVoiceCommand           << 0);
        basicConfigurations[ 2] |= (byte)(basicConfigurationSmartNaviSystem        << 1);
        basicConfigurations[ 2] |= (byte)(basicConfigurationAutoOnOff              << 2);
        basicConfigurations[ 2] |= (byte)(basicConfigurationPhoneMode              << 3);
        basicConfigurations[ 2] |= (byte)(basicConfigurationTimelapseInterval      << 4);
        basicConfigurations[ 2] |= (byte)(basicConfigurationDateCaption            << 5);
        basicConfigurations[ 2] |= (byte)(basicConfigurationSpeakerSoundRecording  << 6);
        basicConfigurations[ 2] |= (byte)(basicConfigurationAutoCameraSleep        << 7);

        basicConfigurations[ 3] |= (byte)(basicConfigurationMusicSoundRecording    << 0);
        basicConfigurations[ 3] |= (byte)(basicConfigurationFMRadioSoundRecording  << 1);
        basicConfigurations[ 3] |= (byte)(basicConfigurationIntercomSoundRecording << 2);
        basicConfigurations[ 3] |= (byte)(basicConfigurationPhoneSoundRecording    << 3);
        basicConfigurations[ 3] |= (byte)(basicConfigurationUnitLanguageEnable     << 4);

        // Nibble fields are masked with 0x0F, so only values 0–15 survive.
        basicConfigurations[ 6] = (byte) ((byte)(basicConfigurationVOXSensitivityType & 0x0F) << 4 | (byte)(basicConfigurationVOXSensitivity & 0x0F));
        basicConfigurations[ 7] = (byte) ((byte)(basicConfigurationIntercomAudioOverlaySensitivityType & 0x0F) << 4 | (byte)(basicConfigurationIntercomAudioOverlaySensitivity & 0x0F));

        basicConfigurations[8] = (byte) ((byte)(basicConfigurationVideoResolutionType & 0x0F) << 4 | (byte)(basicConfigurationVideoResolution & 0x0F));
        basicConfigurations[11] = (byte)(basicConfigurationFMRadioRegion & 0x0F);

        basicConfigurations[11] |= (byte) ((byte)(basicConfigurationSmartVolumeControl & 0x0F) << 4);

        basicConfigurations[12] = (byte)(basicConfigurationMotionSensorSensitivity & 0x0F);
        basicConfigurations[12] |= (byte) ((byte)(basicConfigurationESSStatus & 0x0F) << 4);

        basicConfigurations[13] = (byte)(basicConfigurationESSSensitivity & 0x0F);
        basicConfigurations[13] |= (byte) ((byte)(basicConfigurationVideoTaggingInterval & 0x0F) << 4);

        basicConfigurations[14] = (byte)(basicConfigurationLoopRecordingInterval & 0x0F);
        basicConfigurations[14] |= (byte) ((byte)(basicConfigurationVideoMicrophoneGain & 0x0F) << 4);

        basicConfigurations[15] = (byte)(basicConfigurationVideoMode & 0x0F);
        basicConfigurations[15] |= (byte) ((byte)(basicConfigurationMeshIntercomChannel & 0x0F) << 4);

        basicConfigurations[16] = (byte)(basicConfigurationUnitLanguage & 0x0F);
        basicConfigurations[16] |= (byte) ((byte)(basicConfigurationAudioEqualizer & 0x0F) << 4);
    }

    /**
     * Decodes the 20-byte block into single-bit flags (bytes 0–3) and nibble fields (bytes 6–8 and
     * 11–16). The result matches what setBasicConfigurationsWithBasicConfigurationIndividual
     * encodes.
     */
    public void setBasicConfigurationIndividualWithBasicConfigurations(){
        basicConfigurationPhoneVOX                      = (basicConfigurations[0] & (1<<0));
        basicConfigurationIntercomVOX                   = (basicConfigurations[0] & (1<<1))>>1;
        basicConfigurationVoicePrompt                   = (basicConfigurations[0] & (1<<2))>>2;
        basicConfigurationHighQualityA2DP               = (basicConfigurations[0] & (1<<3))>>3;
        basicConfigurationSidetone                      = (basicConfigurations[0] & (1<<4))>>4;
        basicConfigurationNoiseControl                  = (basicConfigurations[0] & (1<<5))>>5;
        basicConfigurationAudioBoost                    = (basicConfigurations[0] & (1<<6))>>6;
        basicConfigurationHDIntercom                    = (basicConfigurations[0] & (1<<7))>>7;

        basicConfigurationFMStationGuide                = (basicConfigurations[0+1] & (1<<0));
        basicConfigurationHDVoice                       = (basicConfigurations[0+1] & (1<<1))>>1;
        basicConfigurationAudioOverlayVolumeManagement   = (basicConfigurations[0+1] & (1<<2))>>2;
        basicConfigurationFMRDS                         = (basicConfigurations[0+1] & (1<<3))>>3;
        basicConfigurationAudioOverlay                  = (basicConfigurations[0+1] & (1<<4))>>4;
        basicConfigurationAudioSourcePriority           = (basicConfigurations[0+1] & (1<<5))>>5;
        basicConfigurationEightwayIntercom              = (basicConfigurations[0+1] & (1<<6))>>6;
        basicConfigurationGuestMode                     = (basicConfigurations[0+1] & (1<<7))>>7;

        basicConfigurationVoiceCommand                  = (basicConfigurations[0+2] & (1<<0));
        basicConfigurationSmartNaviSystem               = (basicConfigurations[0+2] & (1<<1))>>1;
        basicConfigurationAutoOnOff                     = (basicConfigurations[0+2] & (1<<2))>>2;
        basicConfigurationPhoneMode                     = (basicConfigurations[0+2] & (1<<3))>>3;
        basicConfigurationTimelapseInterval             = (basicConfigurations[0+2] & (1<<4))>>4;
        basicConfigurationDateCaption                   = (basicConfigurations[0+2] & (1<<5))>>5;
        basicConfigurationSpeakerSoundRecording         = (basicConfigurations[0+2] & (1<<6))>>6;
        basicConfigurationAutoCameraSleep               = (basicConfigurations[0+2] & (1<<7))>>7;

        basicConfigurationMusicSoundRecording           = (basicConfigurations[0+3] & (1<<0));
        basicConfigurationFMRadioSoundRecording         = (basicConfigurations[0+3] & (1<<1))>>1;
        basicConfigurationIntercomSoundRecording        = (basicConfigurations[0+3] & (1<<2))>>2;
        basicConfigurationPhoneSoundRecording           = (basicConfigurations[0+3] & (1<<3))>>3;
        basicConfigurationUnitLanguageEnable            = (basicConfigurations[0+3] & (1<<4))>>4;

        // The high nibble is the type and the low nibble the value, so 0x23 gives type 2 and
        // sensitivity 3.
        basicConfigurationVOXSensitivityType    = (basicConfigurations[6] & 0xF0) >> 4;
        basicConfigurationVOXSensitivity        = (basicConfigurations[6] & 0x0F);

        basicConfigurationIntercomAudioOverlaySensitivityType   =   (basicConfigurations[7] & 0xF0) >> 4;
        basicConfigurationIntercomAudioOverlaySensitivity       =   (basicConfigurations[7] & 0x0F);

        basicConfigurationVideoResolutionType       =   (basicConfigurations[8] & 0xF0) >> 4;
        basicConfigurationVideoResolution           =   (basicConfigurations[8] & 0x0F);

        basicConfigurationFMRadioRegion    = (basicConfigurations[11] & 0x0F);
        basicConfigurationSmartVolumeControl = (basicConfigurations[11] & 0xF0) >> 4;
        basicConfigurationMotionSensorSensitivity    = (basicConfigurations[12] & 0x0F);
        basicConfigurationESSStatus = (basicConfigurations[12] & 0xF0) >> 4;
        basicConfigurationESSSensitivity    = (basicConfigurations[13] & 0x0F);
        basicConfigurationVideoTaggingInterval  =   (basicConfigurations[13] & 0xF0) >> 4;
        basicConfigurationLoopRecordingInterval    = (basicConfigurations[14] & 0x0F);
        basicConfigurationVideoMicrophoneGain   =   (basicConfigurations[14] & 0xF0) >> 4;
        basicConfigurationVideoMode            =   (basicConfigurations[15] & 0x0F);
        basicConfigurationMeshIntercomChannel    =   (basicConfigurations[15] & 0xF0) >> 4;
        basicConfigurationUnitLanguage  = (basicConfigurations[16] & 0x0F);
        basicConfigurationAudioEqualizer    = (basicConfigurations[16] & 0xF0) >> 4;
    }
    /**
     * Position in connectedDevices currently being tried by the automatic connection; -1 before
     * the first device.
     */
    public int connectedDeviceIndexSelected;

    /**
     * 20 bytes, the block size carried by the basic configuration reply after its cookie.
     */
    public void initializeBasicConfigurations() {
        if (basicConfigurations == null) {
            basicConfigurations = new byte[20];
        }
        Arrays.fill(basicConfigurations, (byte) 0);
        setBasicConfigurationIndividualWithBasicConfigurations();
    }

    /**
     * Slot objects are created once and reinitialized in place afterwards, so references to them
     * stay valid.
     */
    public void initializeBluetoothIntercomPairedDevices() {
        if (bluetoothIntercomPairedDevices == null) {
            bluetoothIntercomPairedDevices = new Sena50xUtilBluetoothIntercomPairedDevice[3];
            for (int i = 0; i < 3; i++) {
                bluetoothIntercomPairedDevices[i] = new Sena50xUtilBluetoothIntercomPairedDevice();
            }
        }
        for (int i = 0; i < 3; i++) {
            bluetoothIntercomPairedDevices[i].initialize();
        }
    }

    public void initializeFMRadioPresets() {
        if (fmRadioPresets == null) {
            fmRadioPresets = new int[10];
        }
        Arrays.fill(fmRadioPresets, 0);
    }

    /**
     * Newly created dials are returned without initializePhoneNumber; existing dials are cleared
     * in place.
     */
    public void initializeSpeedDials() {
        if (speedDials == null) {
            speedDials = new Sena50xUtilSpeedDial[3];
            for (int i = 0; i < 3; i++) {
                speedDials[i] = new Sena50xUtilSpeedDial();
            }
            return;
        }
        for (int i = 0; i < 3; i++) {
            speedDials[i].initializePhoneNumber();
        }
    }

    // 블루투스 연결이 없는 상태로 데이터를 되돌린다
    public void initializeAsBluetoothNotConnected() {
        // The cookies go back to 0 until the next configuration-info reply sets them.
        cookieUserName = 0;
        cookieDeviceName = 0;
        cookieBasicConfiguration = 0;
        cookieBluetoothIntercomPairedDevices = 0;
        cookieSpeedDial = 0;
        cookieFMRadio = 0;
        bluetoothDevice.initialize();
        bluetoothDeviceVersion.initialize();
        batteryLevel = 0;
        remainingTalkTime = 0;
        initializeVolumes();
        initializeAudioSources();
        initializeControlCommands();
        fmRadioStatus = 0;
        fmRadioCurrentFrequency = -1;
        bluetoothIntercomStatus = 0;
        bluetoothIntercomConnected0 = 0;
        bluetoothIntercomConnected1 = 0;
        bluetoothIntercomConnected2 = 0;
        bluetoothIntercomConnectedUnknown0 = 0;
        bluetoothIntercomConnectedUnknown1 = 0;
        bluetoothIntercomConnectedGroupIntercomMaster = 0;
        bluetoothIntercomConnectedGroupIntercomSlave = 0;
        bluetoothIntercomConnectedMusicSharingSource = 0;
        bluetoothIntercomConnectedMusicSharingSink = 0;
        bluetoothIntercomConnectedFMRadioSharing = 0;
        generalStatusCharging = 0;
        generalStatusChargingComplete = 0;
        generalStatusEarbud = 0;
        initializeBasicConfigurations();
        initializeBluetoothIntercomPairedDevices();
        initializeFMRadioPresets();
        initializeSpeedDials();
        connectedDevices.clear();
        // 0 means no reply is expected, so the next frame is decoded from its own command id.
        dataReceiveType = 0;
        unregisterPhoneContactsObserver();
        stopThreadReadPhoneContacts();
        stopThreadUpdateSpeedDialsWithPhoneContact();
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    // progressStatus가 2가 아닐 때만 동작을 허용한다
    public boolean getActionEnabled() {
        return progressStatus != 2;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setVersionXML(int versionXML) {
        this.versionXML = versionXML;
    }

    public int getVersionXML() {
        return versionXML;
    }

    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    // HANDLER_* 메시지를 받는 화면의 handler (setHandler 전에는 context 의 triggerHandler 로 넘긴다)
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so messages posted from the worker threads reach the activity's
        // triggerHandler on the main thread. obj is cast to String, so only String payloads or
        // null may be posted.
        @Override
        public void handleMessage(Message msg) {
            if (context instanceof InterfaceForActivity) {
                ((InterfaceForActivity) context).triggerHandler(msg.what, (String) msg.obj);
            }
        }
    };

    /**
     * Replaces the target. Messages already queued on the old handler stay there, and the
     * removeMessages calls in this class only reach the new one.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // 같은 what의 대기중인 메시지를 지우고 새로 보낸다
    public void triggerHandler(int what, String obj) {
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        Message message = handler.obtainMessage();
        message.what = what;
        if (obj != null) {
            message.obj = obj;
        }
        handler.sendMessage(message);
    }

    // delayMillis가 0보다 크면 그만큼 늦춰서 보낸다
    public void triggerHandler(int what, String obj, int delayMillis) {
        if (delayMillis > 0) {
            // When the runnable fires it goes through the replacing triggerHandler, so it removes
            // any message of that code still pending at that moment. A pending runnable is itself
            // not removed by removeMessages(what).
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Sena50xUtilData.this.triggerHandler(what, obj);
                }
            }, delayMillis);
        } else {
            triggerHandler(what, obj);
        }
    }

    public void setDataReceiveType(int dataReceiveType) {
        this.dataReceiveType = dataReceiveType;
    }

    // 선택된 기기가 없는 상태로 데이터를 되돌린다
    public void initializeAsDeviceNotSelected() {
        // Stops the threads first, so none of them writes into the state being reset.
        stopBluetooth();
        initializeAsBluetoothNotConnected();
        bluetoothAutoConnectStatus = 0;
        bluetoothAutoConnectStatusOld = 0;
        connectedDeviceIndexSelected = -1;
        bluetoothStatus = 0;
        bluetoothStatusOld = 0;
        bluetoothDevice.initialize();
        bluetoothDeviceVersion.initialize();
        connectedDevices.clear();
    }

    // 연결된 기기 목록에서 다음 기기를 골라 정보를 읽는다
    // 목록이 끝나면 상태 1에서는 다른 profile로 다시 시도하고, 상태 2에서는 실패로 끝낸다
    public void autoConnectReadDeviceInformationFromDeviceName() {
        int autoConnectStatus = getBluetoothAutoConnectStatus();
        if (autoConnectStatus == 1) {
            // The index starts at -1 from onServiceConnected, so the first call picks device 0. A
            // device that doMaster refuses is skipped by recursing to the next one, so the depth
            // is at most the list size.
            if (data.connectedDeviceIndexSelected < data.connectedDevices.size() - 1) {
                data.connectedDeviceIndexSelected++;
                data.bluetoothDevice.deviceName = data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceName;
                data.bluetoothDevice.setDeviceBDAddress(data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceBDAddress);
                if (!doMaster(1)) {
                    autoConnectReadDeviceInformationFromDeviceName();
                }
            } else {
                // When the headset list is used up, everything is reset and the A2DP proxy
                // (profile 2) is searched; if that cannot start, the status becomes failure 8.
                initializeAsDeviceNotSelected();
                if (connectToBluetoothDevice(2)) {
                    return;
                }
                setBluetoothAutoConnectStatus(8, true);
            }
        } else if (autoConnectStatus == 2) {
            // Under profile 2 there is no further fallback: when the list is used up the status
            // becomes failure 8.
            if (data.connectedDeviceIndexSelected < data.connectedDevices.size() - 1) {
                data.connectedDeviceIndexSelected++;
                data.bluetoothDevice.deviceName = data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceName;
                data.bluetoothDevice.setDeviceBDAddress(data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceBDAddress);
                if (!doMaster(1)) {
                    autoConnectReadDeviceInformationFromDeviceName();
                }
            } else {
                setBluetoothAutoConnectStatus(8, true);
            }
        }
    }

    // proxy에 연결된 기기들을 connectedDevices에 담고 하나씩 정보를 읽어 본다
    BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        // Addresses are stored without colons through getPureAddress. The proxy is closed right
        // after the list is copied, and the index is reset before trying the first device.
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            connectedDevices.clear();
            for (BluetoothDevice device : proxy.getConnectedDevices()) {
                connectedDevices.add(new Sena50xUtilBluetoothDevice(getPureAddress(device.getAddress()), device.getName()));
            }
            bluetoothAdapter.closeProfileProxy(profile, proxy);
            connectedDeviceIndexSelected = -1;
            autoConnectReadDeviceInformationFromDeviceName();
        }

        @Override
        public void onServiceDisconnected(int profile) {
        }
    };

    // profile 1 또는 2의 proxy를 요청해 연결된 기기를 찾는다
    public boolean connectToBluetoothDevice(int profile) {
        // Returns false without touching the status when no adapter exists or Bluetooth is off.
        // Otherwise the status becomes the profile number (1 headset, 2 A2DP, as BluetoothProfile
        // defines), and the devices arrive later at profileListener.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return false;
            }
        }
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        // Passing through 0 first leaves bluetoothAutoConnectStatusOld at 0, whatever profile was
        // searched before.
        setBluetoothAutoConnectStatus(0, false);
        if (profile == 1) {
            setBluetoothAutoConnectStatus(1, false);
        } else if (profile == 2) {
            setBluetoothAutoConnectStatus(2, false);
        } else {
            return false;
        }
        // Returns whether the proxy request was accepted; the connected devices are not known yet.
        return bluetoothAdapter.getProfileProxy(context, profileListener, profile);
    }

    /**
     * Returns null when deviceIndex is outside the catalogue, for example -1 with an empty
     * catalogue.
     */
    public Sena50xUtilSenaDevice getCurrentSenaDevice() {
        if (senaDevices == null) {
            return null;
        }
        if (deviceIndex > -1 && deviceIndex < senaDevices.size()) {
            return senaDevices.get(deviceIndex);
        }
        return null;
    }

    /**
     * Each of these device-type checks returns true when no current catalogue entry is found, and
     * otherwise asks that entry.
     */
    public boolean isThis50S() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThis50S();
    }

    public boolean isThis50R() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThis50R();
    }

    public boolean isThisYOUCOM4() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThisYOUCOM4();
    }

    public boolean isThisYOUCOM16() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThisYOUCOM16();
    }

    /**
     * The negation of the preceding check, so it is false when no catalogue entry is found.
     */
    public boolean supportMeshIntercom() {
        return !isThisYOUCOM4();
    }

    /**
     * The automatic mode uses the day state computed in SunRiseSet, and the manual mode uses the
     * stored choice.
     */
    public boolean isDarkModeDay() {
        if (darkModeAutomatic) {
            return SunRiseSet.darkModeDayCurrent;
        }
        return darkModeDay;
    }

    /**
     * Clears the main preference file and rewrites every key. A key not written here is lost on
     * the next save, and any exception is ignored, so a failure leaves no error.
     */
    public void savePreferences() {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getText(R.string.app_name)
                    .toString(), 0).edit();
            editor.clear();

            editor.putBoolean("KEY_DARK_MDOE_AUTOMATIC", darkModeAutomatic);
            editor.putBoolean("KEY_DARK_MDOE_DAY", darkModeDay);
            editor.putBoolean("KEY_EVER_CONNECTED", everConnected);
            editor.putString("KEY_DEVICE_ID", deviceID);

            editor.putString("KEY_APP_VERSION_SAVED", appVersion);
            editor.putInt("KEY_VERSION_XML", versionXML);
            editor.putString("KEY_LANGUAGE", language);
            editor.putString("KEY_SUPPORT_URL", supportURL);
            editor.putString("KEY_FORUM_URL", forumURL);
            editor.putString("KEY_WA_URL", waURL);

            editor.putInt("KEY_WA_TYPE_UPDATE_BT", data.waTypeUpdateBT);
            editor.putString("KEY_HS_PRODUCT_ID_UPDATE_BT", data.hsProductIDUpdateBT);
            editor.putInt("KEY_WA_TYPE_UPDATE_WA", data.waTypeUpdateWA);
            editor.putBoolean("KEY_WA_MULTI_SUPPORT", data.waMultiSupport);

            // Catalogue entries are stored under the key plus a two-digit index, and product ids
            // under two indexes, so entry 3's second id is stored as
            // KEY_SENA_DEVICE_DEVICE_PRODUCT_ID0301.
            for (int i = 0; i < data.senaDevices.size(); i++) {
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_ID", i),
                        data.senaDevices.get(i).deviceID);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_NAME", i),
                        data.senaDevices.get(i).deviceName);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_HELP_CENTER", i),
                        data.senaDevices.get(i).helpCenterURL);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_QUICK_START_GUIDE", i),
                        data.senaDevices.get(i).quickStartGuideURL);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_USER_GUIDE", i),
                        data.senaDevices.get(i).userGuideURL);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MAJOR", i),
                        data.senaDevices.get(i).latestVersion.versionMajor);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MINOR", i),
                        data.senaDevices.get(i).latestVersion.versionMinor);
                editor.putInt(
                        String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY_TYPE", i),
                        data.senaDevices.get(i).latestVersion.versionSecondaryType);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY", i),
                        data.senaDevices.get(i).latestVersion.versionSecondary);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_SHOW", i),
                        data.senaDevices.get(i).deviceShow);
                for (int j = 0; j < data.senaDevices.get(i).deviceProductIDs.size(); j++) {
                    editor.putString(String.format("%s%02d%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_ID",
                            i, j), data.senaDevices.get(i).deviceProductIDs.get(j));
                }
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_KEY", i),
                        data.senaDevices.get(i).deviceProductKey);
            }
            int size = data.bluetoothDevicesSaved.size();
            // 최대 30개까지만 저장한다
            if (size > 30) {
                size = 30;
            }
            // readPreferences reads these back in order until the first missing index.
            for (int i = 0; i < size; i++) {
                editor.putString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_BD", i),
                        data.bluetoothDevicesSaved.get(i).deviceBDAddress);
                editor.putString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_NAME", i),
                        data.bluetoothDevicesSaved.get(i).deviceName);
            }
            // commit writes synchronously on the calling thread.
            editor.commit();
        } catch (Exception e) {
            // 저장 실패는 무시한다
        }
    }
    /**
     * Persisted by savePreferences and restored by readPreferences.
     */
    public boolean waMultiSupport;
    /**
     * Stored in the SPM preference file; it defaults to true when missing.
     */
    public boolean spmQuickGuideOpened;

    // fromType: 1 = assets, 2 = link.
    // Returns -2 without network, -1 if already up to date, 0 on error, 1 on success.
    public int readXML(int fromType, String urlName, String checkLanguage) {
        InputStream istream = null;
        try {
            // Only types 1 (assets) and 2 (network) open a stream.
            switch (fromType) {
                case 1:
                    istream = context.getResources().getAssets().open(urlName);
                    break;
                case 2:
                    if (!networkConnected())
                        return -2;
                    URL url = new URL(urlName);
                    URLConnection urlConnection = url.openConnection();
                    // Connect and read timeouts of 2000 ms each, so a stalled server ends the
                    // parse quickly with result 0.
                    urlConnection.setConnectTimeout(2000);
                    urlConnection.setReadTimeout(2000);
                    istream = urlConnection.getInputStream();
                    break;
            }
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlFactoryObject.newPullParser();

            // A null encoding lets the parser detect it from the XML declaration.
            parser.setInput(istream, null);

            int parseEvent = parser.getEventType();
            Sena50xUtilSenaDevice senaDevice = null;

            while (parseEvent != XmlPullParser.END_DOCUMENT){
                switch (parseEvent){
                    case XmlPullParser.START_TAG:
                        String stag = parser.getName();
                        // Tag and attribute names are compared with string resources rather than
                        // literals.
                        if (stag.equals(context.getResources().getString(R.string.xml_tag_s50x))) {
                            int version = 0;
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_date))) {
                                    version = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                            // A catalogue in the stored language whose date is not newer than
                            // versionXML leaves everything unchanged and returns -1.
                            if (checkLanguage.equals(data.language) && versionXML >= version) {
                                if (istream != null)
                                    istream.close();
                                return -1;
                            }
                            // From here the catalogue is replaced: the list is cleared and the new
                            // version and language are recorded before any device is read.
                            versionXML = version;
                            language = checkLanguage;
                            senaDevices.clear();
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_support))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_url))) {
                                    supportURL = parser.getAttributeValue(i);
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_forum))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_url))) {
                                    forumURL = parser.getAttributeValue(i);
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_wa))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_url))) {
                                    waURL = parser.getAttributeValue(i);
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_device))) {
                            // Each device tag starts a new entry; unknown attributes are ignored.
                            senaDevice = new Sena50xUtilSenaDevice();
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_device_id))) {
                                    senaDevice.deviceID = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_name))) {
                                    senaDevice.deviceName = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_help_center))) {
                                    senaDevice.helpCenterURL = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_quick_start_guide))) {
                                    senaDevice.quickStartGuideURL = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_user_guide))) {
                                    senaDevice.userGuideURL = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_latest_version))) {
                                    Sena50xUtilSenaDeviceVersion version = new Sena50xUtilSenaDeviceVersion();
                                    // The latest version is copied only when it parses, so a bad
                                    // value leaves the entry's default version.
                                    if (getVersionFromString(version, parser.getAttributeValue(i)))
                                        senaDevice.latestVersion.copyWith(version);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_show))) {
                                    senaDevice.deviceShow = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_device_product_id))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_device_product_id_id))) {
                                    senaDevice.deviceProductIDs.add(parser.getAttributeValue(i));
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_device_product_key))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_device_product_key_key))) {
                                    senaDevice.deviceProductKey = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String ftag = parser.getName();
                        // The device entry joins senaDevices only when its end tag is reached.
                        if (ftag.equals(context.getResources().getString(R.string.xml_tag_device))) {
                            if (senaDevice != null) {
                                senaDevices.add(senaDevice);
                                senaDevice = null;
                            }
                        }
                        break;
                }
                parseEvent = parser.next();
            }
            if (istream != null)
                istream.close();
        } catch (Exception e) {
            try { if (istream != null) istream.close(); } catch (IOException ignored) { }
            return 0;
        }
        // The index is recomputed against the new catalogue, falling back to entry 0 when the
        // stored ID is gone.
        setDeviceIndexFromDeviceID();
        return 1;
    }

    /**
     * Appends records from the SPM preference file, reading record indexes until the first missing
     * device address and, inside each, pairing entries until the first missing address. Records
     * are appended, so callers load into an empty list.
     */
    public void readSPMRecords() {

        // A separate file named after the app name plus a fixed suffix keeps SPM records apart
        // from the main preferences.
        SharedPreferences settings = context.getSharedPreferences(context.getText(R.string.app_name).toString() + "PreferencesNameSPM", Context.MODE_PRIVATE);
        spmQuickGuideOpened = settings.getBoolean("KeyQuickGuideOpened", true);

        for (int idx0=0 ; ; idx0++) {
            String devBDAddress = settings.getString(String.format("%s%02d", "MyDeviceDeviceBDAddress", idx0), null);
            if (devBDAddress == null)
                break;
            Sena50xUtilSPMRecord spmRecord = new Sena50xUtilSPMRecord();
            Sena50xUtilSPMDevice spmDevice = new Sena50xUtilSPMDevice();
            spmDevice.deviceBDAddress = devBDAddress;
            spmDevice.productCode = settings.getString(String.format("%s%02d", "MyDeviceProductCode", idx0), null);
            spmDevice.productID = settings.getString(String.format("%s%02d", "MyDeviceProductID", idx0), null);
            spmDevice.productName = settings.getString(String.format("%s%02d", "MyDeviceProductName", idx0), null);
            spmDevice.deviceName = settings.getString(String.format("%s%02d", "MyDeviceDeviceName", idx0), null);
            spmDevice.ble = settings.getBoolean(String.format("%s%02d", "MyDeviceBLE", idx0), false);
            spmDevice.changed = settings.getBoolean(String.format("%s%02d", "MyDeviceChanged", idx0), false);
            spmRecord.spmDevice = spmDevice;
            for (int idx1=0 ; ; idx1++) {
                String devicesBDAddress = settings.getString(String.format("%s%02d%02d", "DeviceBDAddress", idx0, idx1), null);
                if (devicesBDAddress == null)
                    break;
                Sena50xUtilSPMDevice spmDevices = new Sena50xUtilSPMDevice();
                spmDevices.deviceBDAddress = devicesBDAddress;
                spmDevices.productCode = settings.getString(String.format("%s%02d%02d", "ProductCode", idx0, idx1), null);
                spmDevices.productID = settings.getString(String.format("%s%02d%02d", "ProductID", idx0, idx1), null);
                spmDevices.productName = settings.getString(String.format("%s%02d%02d", "ProductName", idx0, idx1), null);
                spmDevices.deviceName = settings.getString(String.format("%s%02d%02d", "DeviceName", idx0, idx1), null);
                spmDevices.ble = settings.getBoolean(String.format("%s%02d%02d", "BLE", idx0, idx1), false);
                spmDevices.changed = settings.getBoolean(String.format("%s%02d%02d", "Changed", idx0, idx1), false);
                spmRecord.pairingList.add(spmDevices);
            }
            spmRecords.add(spmRecord);
        }
    }

    /**
     * Clears the SPM file and writes every record. Main-device text fields that are null are left
     * out and read back as null; pairing entries are written in full, for example
     * DeviceBDAddress0102 for record 1, entry 2.
     */
    public void saveSPMRecords() {
        try {
            SharedPreferences settings = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + "PreferencesNameSPM", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            int recordsSize = spmRecords.size();

            editor.putBoolean("KeyQuickGuideOpened", spmQuickGuideOpened);
            for (int idx0 = 0; idx0 < recordsSize; idx0++) {
                Sena50xUtilSPMRecord spmRecord = spmRecords.get(idx0);
                Sena50xUtilSPMDevice spmDevice = spmRecord.spmDevice;
                editor.putString(String.format("%s%02d", "MyDeviceDeviceBDAddress", idx0), spmDevice.deviceBDAddress);
                if (spmDevice.productCode != null)
                    editor.putString(String.format("%s%02d", "MyDeviceProductCode", idx0), spmDevice.productCode);
                if (spmDevice.productID != null)
                    editor.putString(String.format("%s%02d", "MyDeviceProductID", idx0), spmDevice.productID);
                if (spmDevice.productName != null)
                    editor.putString(String.format("%s%02d", "MyDeviceProductName", idx0), spmDevice.productName);
                if (spmDevice.deviceName != null)
                    editor.putString(String.format("%s%02d", "MyDeviceDeviceName", idx0), spmDevice.deviceName);
                editor.putBoolean(String.format("%s%02d", "MyDeviceBLE", idx0), spmDevice.ble);
                editor.putBoolean(String.format("%s%02d", "MyDeviceChanged", idx0), spmDevice.changed);

                int pairingDevicesSize = spmRecord.pairingList.size();
                for (int idx1 = 0; idx1 < pairingDevicesSize; idx1++) {
                    Sena50xUtilSPMDevice spmDevices = spmRecord.pairingList.get(idx1);
                    editor.putString(String.format("%s%02d%02d", "DeviceBDAddress", idx0, idx1), spmDevices.deviceBDAddress);
                    editor.putString(String.format("%s%02d%02d", "ProductCode", idx0, idx1), spmDevices.productCode);
                    editor.putString(String.format("%s%02d%02d", "ProductID", idx0, idx1), spmDevices.productID);
                    editor.putString(String.format("%s%02d%02d", "ProductName", idx0, idx1), spmDevices.productName);
                    editor.putString(String.format("%s%02d%02d", "DeviceName", idx0, idx1), spmDevices.deviceName);
                    editor.putBoolean(String.format("%s%02d%02d", "BLE", idx0, idx1), spmDevices.ble);
                    editor.putBoolean(String.format("%s%02d%02d", "Changed", idx0, idx1), spmDevices.changed);
                }
            }
            editor.commit();
        }
        catch (Exception e) {
        }
    }

    /**
     * Finds the record whose main device matches the connected device's address; returns -1 if
     * there is none.
     */
    public int getSPMRecordIndexForBluetoothDevice() {
        for (int idx0=0 ; idx0 < spmRecords.size() ; idx0++) {
            if (spmRecords.get(idx0).spmDevice.equalsWith(atInfoDeviceBDAddress)) {
                return idx0;
            }
        }
        return -1;
    }

    /**
     * Restores the main preferences with defaults for missing keys. Catalogue entries are
     * appended, and saved devices are loaded, up to 30, only when that list is still empty. Ends
     * by recomputing deviceIndex.
     */
    public void readPreferences() {
        SharedPreferences settings = context.getSharedPreferences(context.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
        darkModeAutomatic = settings.getBoolean("KEY_DARK_MDOE_AUTOMATIC", false);
        darkModeDay = settings.getBoolean("KEY_DARK_MDOE_DAY", true);
        everConnected = settings.getBoolean("KEY_EVER_CONNECTED", false);
        deviceID = settings.getString("KEY_DEVICE_ID", "50S");
        appVersionSaved = settings.getString("KEY_APP_VERSION_SAVED", "v1.0");
        versionXML = settings.getInt("KEY_VERSION_XML", 0);
        // The stored language defaults to the current locale's language.
        language = settings.getString("KEY_LANGUAGE", getLanguageString(context));
        supportURL = settings.getString("KEY_SUPPORT_URL", null);
        forumURL = settings.getString("KEY_FORUM_URL", null);
        waURL = settings.getString("KEY_WA_URL", null);
        waTypeUpdateBT = settings.getInt("KEY_WA_TYPE_UPDATE_BT", -1);
        hsProductIDUpdateBT = settings.getString("KEY_HS_PRODUCT_ID_UPDATE_BT", null);
        waTypeUpdateWA = settings.getInt("KEY_WA_TYPE_UPDATE_WA", -1);
        waMultiSupport = settings.getBoolean("KEY_WA_MULTI_SUPPORT", false);

        for (int idx1=0 ; ; idx1++) {
            String senaDeviceID = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_ID", idx1), null);
            if (senaDeviceID == null)
                break;
            Sena50xUtilSenaDevice senaDevice = new Sena50xUtilSenaDevice();
            senaDevice.deviceID = senaDeviceID;
            senaDevice.deviceName = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_NAME", idx1), "");
            senaDevice.helpCenterURL = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_HELP_CENTER", idx1), "");
            senaDevice.quickStartGuideURL = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_QUICK_START_GUIDE", idx1), "");
            senaDevice.userGuideURL = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_USER_GUIDE", idx1), "");
            senaDevice.latestVersion.versionMajor = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MAJOR", idx1), 0);
            senaDevice.latestVersion.versionMinor = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MINOR", idx1), 0);
            senaDevice.latestVersion.versionSecondaryType = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY_TYPE", idx1), 0);
            senaDevice.latestVersion.versionSecondary = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY", idx1), 0);
            senaDevice.deviceShow = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_SHOW", idx1), 1);
            for (int idx2=0 ; ; idx2++) {
                String senaDeviceProductID = settings.getString(String.format("%s%02d%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_ID", idx1, idx2), null);
                if (senaDeviceProductID == null)
                    break;
                senaDevice.deviceProductIDs.add(senaDeviceProductID);
            }
            senaDevice.deviceProductKey = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_KEY", idx1), 0);
            senaDevices.add(senaDevice);
        }
        if (bluetoothDevicesSaved.size() == 0) {
            for (int idx1=0 ; idx1 < 30 ; idx1++) {
                String devBDAddress = settings.getString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_BD", idx1), null);
                if (devBDAddress == null)
                    break;
                Sena50xUtilBluetoothDevice bluetoothDevice = new Sena50xUtilBluetoothDevice();
                bluetoothDevice.deviceBDAddress = devBDAddress;
                bluetoothDevice.deviceName = settings.getString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_NAME", idx1), null);
                bluetoothDevicesSaved.add(bluetoothDevice);
            }
        }
        setDeviceIndexFromDeviceID();
    }

    /**
     * Same as a sync without confirmation.
     */
    public void syncSPMRecordsAndPairingList() {
        syncSPMRecordsAndPairingList(false);
    }
    /**
     * Brings the device's paired intercom list and the stored SPM record for this device into
     * agreement. It reads the list from the device when no record exists or the record is
     * unchanged, and writes the record to the device when it is marked changed.
     */
    public void syncSPMRecordsAndPairingList(boolean withConfirm) {
        syncSPMRecordAndPairingListWithConfirm = withConfirm;
        // Records are loaded only when none are in memory, so they are read once per instance.
        if (spmRecords.size() == 0) {
            readSPMRecords();
        }
        int recordIdx = getSPMRecordIndexForBluetoothDevice();
        // Without a record, the local slots are cleared and the device's list is read (request 11,
        // reply 1011); handling that reply ends by rebuilding the record.
        if (recordIdx == -1) {
            bluetoothIntercomPairedDevices[0].initialize();
            bluetoothIntercomPairedDevices[1].initialize();
            bluetoothIntercomPairedDevices[2].initialize();
            setDataReceiveType(11);
            writeData(SenaCommand.REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES_READING_CONFIGURATION);
        } else {
            // A changed record is copied into the slots and sent with request 12, with the SPM
            // progress text shown and the watchdog running.
            if (spmRecords.get(recordIdx).spmDevice.changed) {
                if (updatePairingListIntercomDevicesWithSPMRecords()) {
                    Sena50xUtilData.data.triggerHandler(HANDLER_SHOW_PROGRESS_BAR,
                            Sena50xUtilData.data.getContext().getResources().getString(R.string.progress_bar_description_spm_updating_pairing_list));
                    startThreadInputStreamCheck();
                    setDataReceiveType(12);
                    writeData(SenaCommand.REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES);
                }
            } else {
                bluetoothIntercomPairedDevices[0].initialize();
                bluetoothIntercomPairedDevices[1].initialize();
                bluetoothIntercomPairedDevices[2].initialize();
                setDataReceiveType(11);
                writeData(SenaCommand.REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES_READING_CONFIGURATION);
            }
        }
    }


    /**
     * Copies up to three addresses from this device's SPM record into the paired slots and renames
     * matching saved devices. Returns false only when no record exists for the connected device.
     */
    public boolean updatePairingListIntercomDevicesWithSPMRecords() {
        int recordIdx = getSPMRecordIndexForBluetoothDevice();
        Sena50xUtilSPMRecord spmRecord = null;
        if (recordIdx > -1 && recordIdx < spmRecords.size()) {
            spmRecord = spmRecords.get(recordIdx);
        }
        if (spmRecord == null)
            return false;
        bluetoothIntercomPairedDevices[0].initialize();
        bluetoothIntercomPairedDevices[1].initialize();
        bluetoothIntercomPairedDevices[2].initialize();
        for (int idx0=0 ; idx0 < spmRecord.pairingList.size() ; idx0++) {
            // Entries beyond the third have no slot and are skipped.
            if (idx0 < bluetoothIntercomPairedDevices.length) {
                Sena50xUtilSPMDevice device = spmRecord.pairingList.get(idx0);
                bluetoothIntercomPairedDevices[idx0].setDeviceBDAddress(device.deviceBDAddress);
                // update bluetoothDevicesSaved
                for (int idx1=0 ; idx1 < bluetoothDevicesSaved.size() ; idx1++) {
                    // Every saved entry with this address takes the record's name, even a null
                    // one.
                    if (bluetoothDevicesSaved.get(idx1).equalsWithBDAddress(device.deviceBDAddress)) {
                        bluetoothDevicesSaved.get(idx1).deviceName = device.deviceName;
                    }
                }
            }
        }
        return true;
    }
	/**
	 * Copied into the main SPM device when the record is rebuilt.
	 */
	public boolean ble;
    public int spmRecordIndex;
    //SPM Record Pairing List
	public boolean spmList1Selected;
	public boolean spmList2Selected;
	public boolean spmList3Selected;

    /**
     * Owns the open socket and its streams. It sends the first handshake request, then blocks
     * reading and hands each buffer to parseData until a read fails, when it closes everything and
     * reports status 0.
     */
    public class ThreadConnect extends Thread {

        public final static int BLUETOOTH_COMMAND_RESULT_NONE = -1;
        public final static int BLUETOOTH_COMMAND_RESULT_OK = 0;
        public final static int BLUETOOTH_COMMAND_RESULT_ERROR = 1;

        public final static int BLUETOOTH_COMMAND_TIMEOUT_PRODUCT_KEY = 1000;
        public final static int BLUETOOTH_COMMAND_TIMEOUT = 10000;
        public final static int BLUETOOTH_COMMAND_TIMEOUT_SCAN = 35000;

        private BluetoothSocket m_socket = null;
        private InputStream m_input_stream = null;
        private OutputStream m_output_stream = null;
        public int m_status;
        public int m_result;

        /**
         * Fetching the streams may fail; they then stay null, the first read fails and the thread
         * ends at once.
         */
        public ThreadConnect(BluetoothSocket socket) {

            m_socket = socket;

            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = m_socket.getInputStream();
                tmpOut = m_socket.getOutputStream();
            } catch (IOException e) { }

            m_input_stream = tmpIn;
            m_output_stream = tmpOut;

            m_status = BLUETOOTH_COMMAND_RESULT_OK;
        }

        public void run() {
            // Status 8 is set without a notification; doMaster refuses new attempts from here on.
            setBluetoothStatus(8, false);

            byte[] buffer = new byte[1024];
            int length_data;

            // Waits one second before sending the first request.
            try { sleep(1000); } catch (Exception e) {}

            if(showProgressOnConnecting) {
                triggerHandler(HANDLER_SHOW_PROGRESS_BAR, context.getResources().getString(R.string.progress_bar_description_connecting_device));
            }
            // The watchdog guards the first request, so a silent device ends in
            // HANDLER_DATA_RECEIVE_TIMEOUT.
            startThreadInputStreamCheck();

            // Request 1 asks for configuration info; its reply 1001 starts the handshake chain in
            // readData.
            setDataReceiveType(1);
            writeData(SenaCommand.REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO);

            while (true) {
                try {

                    length_data = m_input_stream.read(buffer);

                    if(length_data < 1)
                        continue;

                    // Each read is parsed on its own; parseData ignores bytes it cannot frame.
                    parseData(buffer, length_data);

                } catch (Exception e) {

                    // Any read failure, including the one cancel causes by closing the streams,
                    // closes what is left, clears threadConnect and posts status 0.
                    try {

                        if(m_input_stream != null) {
                            m_input_stream.close();
                            m_input_stream = null;
                        }

                        if(m_output_stream != null) {
                            m_output_stream.close();
                            m_output_stream = null;
                        }

                        if(m_socket != null) {
                            m_socket.close();
                            m_socket = null;
                        }

                        threadConnect = null;
                        setBluetoothStatus(0, true);
                    } catch (Exception ee) {}

                    break;
                }
            }

        }

        /**
         * Blocks the caller until written. Throws when the stream is null, which writeData(byte[])
         * turns into false.
         */
        public void write(byte[] buffer) throws Exception {
            int length_write = buffer.length;
            m_output_stream.write(buffer, 0, length_write);
        }
        
        /**
         * Fields are nulled before closing so run's cleanup finds nothing left to close; closing
         * the input stream ends the pending read.
         */
        public void cancel() {
            try {

                BluetoothSocket socket = m_socket;
                InputStream input_stream = m_input_stream;
                OutputStream output_stream = m_output_stream;

                m_socket = null;
                m_input_stream = null;
                m_output_stream = null;

                if(input_stream != null) {
                    input_stream.close();
                }

                if(output_stream != null) {
                    output_stream.close();
                }

                if(socket != null) {
                    socket.close();
                }

            } catch (IOException e) { }
        }        
        
    }

    /**
     * Opens an RFCOMM socket to one device on its own thread. On success it hands the socket to a
     * new ThreadConnect; on failure it closes the socket and retries through the handler while
     * m_call_again is above 0.
     */
    private class ThreadMaster extends Thread {
    	
        String m_slave_address = null;
        BluetoothDevice m_device = null;
        BluetoothSocket m_socket = null;
        /**
         * Remaining retries; stopBluetooth sets it to 0 before cancelling.
         */
        int m_call_again = 0;
        
        public ThreadMaster(String slave_address, int call_again) {
            m_slave_address = slave_address;
            m_call_again = call_again;
        }
        
        public void run() {
            setBluetoothStatus(2, false);
            
            BluetoothSocket socket = null;
            
            try {
            	// The address must be in colon form; doMaster converts it.
            	m_device = bluetoothAdapter.getRemoteDevice(m_slave_address);
                m_socket = m_device.createRfcommSocketToServiceRecord(m_uuid);
                // connect blocks until the link is up or fails; cancel closes the socket to end it
                // early.
                m_socket.connect();                
            } catch (Exception e) {                
                
                try {
                    if(m_socket != null) {
                        m_socket.close();
                        m_socket = null;
                    }                    
                } catch (Exception ee) { }
                
                closeMaster();
                
                return;
            }
            
            socket = m_socket;
            
            if(socket == null)
                closeMaster();
            else
                startThreadConnect(socket);
            
        }
        
        /**
         * Clears the master field. With retries left, it posts what 1 with the remaining count as
         * text; with none left, it reports status 0.
         */
        public void closeMaster()
        {
        	threadMaster = null;
            // callAgain 1 gives exactly one retry message with count "0".
            if(m_call_again > 0)
            {             
                m_call_again--;
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = "" + m_call_again;
                handler.sendMessage(message);
            }
            else
                setBluetoothStatus(0, true);
        }
        
        /**
         * Closes the socket from another thread so a blocking connect fails and run goes through
         * closeMaster.
         */
        public void cancel() {
            try {
                BluetoothSocket socket = m_socket;
                m_socket = null;
                if(socket != null)
                    socket.close();
            } catch (IOException e) { }
        }
    }

    /**
     * Loads contacts in the background, retrying every second while readPhoneContacts reports
     * failure, then relinks the speed dials and refreshes the screen.
     */
    private class ThreadReadPhoneContacts extends Thread {

    	private boolean cancelled;
    	
    	public ThreadReadPhoneContacts() {
    		cancelled = false;
    	}
        
        public void run() {
        	boolean sleep;
            
            // The first refresh lets the screen show that loading has started, since
            // isReadingPhoneContacts is true by now.
            triggerHandler(HANDLER_UPDATE_FRAGMENT, null);

            unregisterPhoneContactsObserver();
            cancelled = false;
            sleep = true;
            while(sleep) {
            	try {
            		// Reads only while still the registered reader, and stops when cancelled.
            		if(equals(threadReadPhoneContacts)) {
            			if(cancelled)
            				break;
                		sleep = readPhoneContacts();
            		}
            	} catch(Exception e) {
            		sleep = true;
            	}
                
                // A failed read is retried after a one-second sleep; cancel interrupts that sleep.
                if(sleep) {
                	try {
                		sleep(1000);
                	} catch(Exception e) { }
                }
            }

            if(!cancelled) {
                registerPhoneContactsObserver();
            }
            
            // Clears the field only if it still points here.
            if(equals(threadReadPhoneContacts)) {
                threadReadPhoneContacts = null;
            }
            
            // Contacts are in place now, so the speed dials are linked to them.
            startThreadUpdateSpeedDialsWithPhoneContact();
            
            triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
        }
        
        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }
        
    }

	/**
	 * Finds the SPM record whose product ID equals the current catalogue entry's ID, ignoring
	 * case. Returns -1 when there is none or when any lookup throws, for example with an invalid
	 * deviceIndex.
	 */
	public int getSPMRecordIndexSenaDeviceSelected() {
		try {
			String productId = senaDevices.get(deviceIndex).deviceID;
			for(int index=0;index<spmRecords.size();index++) {
				String productIdSPM = spmRecords.get(index).spmDevice.productID;
				if(productIdSPM.equalsIgnoreCase(productId)) {
					return index;
				}
			}
		} catch(Exception e) { }
		return -1;
	}

	/**
	 * Fills device with slot index's address and its saved name, which may be null when no name is
	 * known.
	 */
	public void setSPMDeviceFromPairingListIntercomDeviceAt(Sena50xUtilSPMDevice device, int index) {
		Sena50xUtilBluetoothIntercomPairedDevice intercomDevice = bluetoothIntercomPairedDevices[index];
		String deviceName = Sena50xUtilData.data.getNameBluetoothDevicesSavedWithBDAddress(Sena50xUtilData.data.bluetoothIntercomPairedDevices[index].deviceBDAddress, null);
		device.setDeviceBDAddress(intercomDevice.deviceBDAddress);
		device.deviceName = deviceName;
	}

	/**
	 * Creates the main SPM device for the connected unit: its address, the first product id and
	 * the ID and name of the current catalogue entry, its Bluetooth name and the ble flag, marked
	 * unchanged.
	 */
	public void setSPMDeviceFromBluetoothDevice(Sena50xUtilSPMRecord spmRecord) {

		Sena50xUtilSPMDevice device = new Sena50xUtilSPMDevice();
		spmRecord.spmDevice = device;
		device.setDeviceBDAddress(atInfoDeviceBDAddress);
		// Needs a valid deviceIndex and at least one product id for that catalogue entry.
		device.productCode = senaDevices.get(getDeviceIndex()).deviceProductIDs.get(0);
		device.productID = senaDevices.get(getDeviceIndex()).deviceID;
		device.productName = senaDevices.get(getDeviceIndex()).deviceName;
		device.deviceName = bluetoothDevice.deviceName;
		device.ble = ble;
		device.changed = false;

	}

	/**
	 * Replaces this device's SPM record with one built from the current paired slots, puts it
	 * first and selects it, then saves and refreshes the screen.
	 */
	public void updateSPMRecordsWithPairingListIntercomDevices() {

		int deviceIndex = getSPMRecordIndexForBluetoothDevice();
		if(deviceIndex > -1 && deviceIndex < spmRecords.size())
			spmRecords.remove(deviceIndex);

		Sena50xUtilSPMRecord spmRecord = new Sena50xUtilSPMRecord();
		setSPMDeviceFromBluetoothDevice(spmRecord);

		// Empty slots become blank SPM devices, so the pairing list always has three entries in
		// slot order.
		for(int i=0;i<bluetoothIntercomPairedDevices.length;i++) {
			Sena50xUtilSPMDevice device = new Sena50xUtilSPMDevice();
			if(!bluetoothIntercomPairedDevices[i].isEmpty()) {
				setSPMDeviceFromPairingListIntercomDeviceAt(device, i);
			}
			spmRecord.pairingList.add(device);
		}

		// The new record goes to the front, and spmRecordIndex points at it.
		spmRecords.add(0, spmRecord);
		spmRecordIndex = 0;
		
		saveSPMRecords();

		triggerHandler(HANDLER_UPDATE_FRAGMENT, null);

	}

	/**
	 * True when any of the three pairing-list entries is selected.
	 */
	public boolean spmRecordPairingListSelected() {
		boolean one = spmList1Selected;
		boolean two = spmList2Selected;
		boolean three = spmList3Selected;
		return one || two || three;
	}

	/**
	 * Returns the first selected entry, 0–2, or -1 when none is selected.
	 */
	public int getSPMRecordPairingListSelectedIndex() {
		if(spmList1Selected)
			return 0;
		else if(spmList2Selected)
			return 1;
		else if(spmList3Selected)
			return 2;
		return -1;
	}

	/**
	 * Clears all three flags, then sets the one for index; any index outside 0–2 leaves nothing
	 * selected.
	 */
	public void setSPMRecordPairingListSelected(int index) {
		spmList1Selected = false;
		spmList2Selected = false;
		spmList3Selected = false;

		if(index == 0)
			spmList1Selected = true;
		else if(index == 1)
			spmList2Selected = true;
		else if(index == 2)
			spmList3Selected = true;
	}

	/**
	 * Wraps the SPM device as a Bluetooth device and returns its name unchanged, which may be
	 * null.
	 */
	public String getBluetoothDeviceName(Sena50xUtilSPMDevice device) {
		return getBluetoothDeviceName(new Sena50xUtilBluetoothDevice(device.deviceBDAddress, device.deviceName));
	}

	public String getBluetoothDeviceName(Sena50xUtilBluetoothDevice btDevice) {
		return btDevice.deviceName;
	}

	public int setAliasOfSPMDeviceToAliasDevices(Sena50xUtilSPMDevice device, String alias) {
		Sena50xUtilBluetoothDevice btDevice = new Sena50xUtilBluetoothDevice(device.deviceBDAddress, device.deviceName);
		return setAliasOfBluetoothDeviceToAliasDevices(btDevice, alias);
	}

	/**
	 * Keeps aliasDevices sorted by BD address string. An existing address is updated in place, and
	 * a new one is inserted before the first greater address or appended. Returns the entry's
	 * index; adding "22" to ["11", "33"] returns 1.
	 */
	public int setAliasOfBluetoothDeviceToAliasDevices(Sena50xUtilBluetoothDevice btDevice, String deviceAlias) {
		int size = aliasDevices.size();
		int compare;
		Sena50xUtilAliasBluetoothDevice tmpBtDevice;

		int index;

		for(index=0;index<size;index++) {
			tmpBtDevice = aliasDevices.get(index);

			// String comparison, so addresses sort character by character, as they do when they
			// are all uppercase with the same length.
			compare = btDevice.deviceBDAddress.compareTo(tmpBtDevice.deviceBDAddress);

			if(compare == 0) {
				tmpBtDevice.copyWith(btDevice);
				tmpBtDevice.deviceAlias = deviceAlias;
				return index;
			}

			if(compare < 0) {
				tmpBtDevice = new Sena50xUtilAliasBluetoothDevice();
				tmpBtDevice.copyWith(btDevice);
				tmpBtDevice.deviceAlias = deviceAlias;
				aliasDevices.add(index, tmpBtDevice);
				return index;
			}
		}


		// No greater address was found, so index equals the size and the entry is appended.
		tmpBtDevice = new Sena50xUtilAliasBluetoothDevice();
		tmpBtDevice.copyWith(btDevice);
		tmpBtDevice.deviceAlias = deviceAlias;
		aliasDevices.add(index, tmpBtDevice);

		return index;

	}


	public static int getIntValueFromNumericWheelAdapterIndex(int total, int offset, int digit, int wheelIndex) {
		return offset + wheelIndex * total;
	}

	public void readOutgoingCalls() {

	}

	public void registerPhoneContactsObserver() {

	}

	public void unregisterPhoneContactsObserver() {

	}

	/**
	 * Inverse of getCookieFromByteArray: 300 = 0x012C gives {0x01, 0x2C}. Only the low 16 bits of
	 * cookie are kept.
	 */
	public static byte[] getCookieByteArray(int cookie) {
		byte[] cookieBytes = new byte[2];
		cookieBytes[0] = (byte) ((cookie & 0xFF00) >> 8);
		cookieBytes[1] = (byte) (cookie & 0x00FF);
		return cookieBytes;
	}

	/**
	 * Returns true for modes 23, 24, 25, 27, 28, 40 and 41, the guide modes listed in the MODE_*
	 * group.
	 */
	public static boolean isModePDF(int modeType) {

		if(modeType == 23)
			return true;

		if(modeType == 24)
			return true;

		if(modeType == 25)
			return true;

		if(modeType == 27)
			return true;

		if(modeType == 28)
			return true;

		if(modeType == MODE_QUICK_START_GUIDE_DEVICE_3 || modeType == MODE_USER_GUIDE_DEVICE_3)
			return true;

		return false;

	}


	/**
	 * Downloads the catalogue for the current language. On success it saves preferences and
	 * refreshes the screen, falls back to the English file when the localized read fails, and
	 * always ends with HANDLER_READ_XML_WEB.
	 */
	private class ThreadReadXMLWeb extends Thread {

		public void run() {

			String languageTwoCode = Sena50xUtilData.getLanguageString(context);

			String attachmentFile = context.getResources().getString(R.string.xml_file_name);
			// English uses the plain file name; any other language fills its code into the
			// localized name format.
			if(!"en".equals(languageTwoCode)) {
				attachmentFile = String.format(context.getResources().getString(R.string.xml_file_name_language), languageTwoCode);
			}

			String reURL = context.getResources().getString(R.string.xml_file_uri) + attachmentFile;

			// The language code is passed in, so a new language always replaces the catalogue
			// whatever its date.
			int result = readXML(2, reURL, languageTwoCode);
			if(result == 1) {
				savePreferences();
				triggerHandler(HANDLER_UPDATE_FRAGMENT, null);

			}

			// fall back to the English file when the localized one could not be read
			if(!"en".equals(languageTwoCode) && result == 0) {
				attachmentFile = context.getResources().getString(R.string.xml_file_name);
				reURL = context.getResources().getString(R.string.xml_file_uri) + attachmentFile;
				result = data.readXML(2, reURL, "en");
				if(result == 1) {
					data.savePreferences();
					triggerHandler(HANDLER_UPDATE_FRAGMENT, null);
				}
			}

			// The field is cleared before the final message, so a handler reacting to it can start
			// a new download.
			threadReadXMLWeb = null;
    		triggerHandler(HANDLER_READ_XML_WEB, null);

		}

	}
}
