package sena.foi5.enterprise.com.sena.data;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Shared data for the app: constants for modes, handler codes, timeouts and
 * status values, along with shared static settings and instance fields for
 * device and audio state.
 */
public class Sena50xUtilData {
    public static Sena50xUtilData data;
    //region handler
    public static final int HANDLER_DO_MASTER_AGAIN = 1;
    public static final int HANDLER_BLUETOOTH_STATUS_CHANGE = 2;
    public static final int HANDLER_BLUETOOTH_AUTO_CONNECT_STATUS_CHANGE = 3;
    public static final int HANDLER_DATA_RECEIVE_SUCCESS = 5;
    public static final int HANDLER_DATA_RECEIVE_INFORMATION = 6;
    public static final int HANDLER_DATA_RECEIVE_TIMEOUT = 7;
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
    public static final int HANDLER_READ_XML_WEB = 0x8;
    //endregion

    // bluetooth status
    public static final int BLUETOOTH_CONNECTED = 0x0;
    public static final int BLUETOOTH_STATUS_NONE = 0x0;
    public static final int BLUETOOTH_STATUS_STANDBY = 0x1;
    public static final int BLUETOOTH_STATUS_CONNECTING = 0x2;
    public static final int BLUETOOTH_STATUS_MASTER_CONNECTED = 0x8;
    public static final int BLUETOOTH_STATUS_PENDING = 0x6;
    public static final int BLUETOOTH_STATUS_INQUIRING = 0x4;
    public static final int BLUETOOTH_INTERCOM_STATUS_IDLE = 0x0;
    public static final int BLUETOOTH_INTERCOM_STATUS_BUSY = 0x1;
    public static final int BLUETOOTH_COUNT_MASTER_REPEAT = 0x1;
    public static final int BLUETOOTH_BUFFER_SIZE = 1024;
    // bluetooth auto connect status
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_NOT_CONNECTED = 0x0;
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_HEADSET = 0x1;
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_A2DP = 0x2;
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING = BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_HEADSET | BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTING_A2DP; // 0x3
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_CONNECTED = 0x10;
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_NOT_CONNECTED_FAILURE = 0x8; // for abnormal case
    public static final int BLUETOOTH_AUTO_CONNECT_STATUS_NOT_CONNECTED_DEVICE_VERSION_READ = 0x4; // for abnormal case
    public static boolean showProgressOnConnecting = true;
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
    public static final int INDEX_XML_FROM_SETTINGS = 0x0;
    public static final int INDEX_XML_FROM_ASSETS = 0x1;
    public static final int INDEX_XML_FROM_WEB = 0x2;
    public static final int BLE_SCANNER_TIME_OUT = 5000;
    // mode
    public static final int MODE_NONE = -1;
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
    public static final int[] FMRADIO_REGION_MAX = new int[]{10800, 10790, 10800, 10790, 10800, 9500};
    public static final int[] FMRADIO_REGION_STEP = new int[]{10, 20, 10, 20, 10, 10};
    // fmradio status
    public static final int FMRADIO_STATUS_OFF = 0x0;
    public static final int FMRADIO_STATUS_IDLE = 0x1;
    public static final int FMRADIO_STATUS_SEEKING_UP = 0x2;
    public static final int FMRADIO_STATUS_SEEKING_DOWN = 0x3;
    public static final int FMRADIO_STATUS_SCANNING = 0x4;
    public static final int FMRADIO_STATUS_SCANNING_IDLE = 0x5;
    public static final String CHARSET_ENCODING_NAME = "UTF-8";
    public static final String QRCODE_START = "SPM\n";
    public static final String QRCODE_END = "\nMPS";
    public static int screenHeight;
    public static int screenWidth;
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
    private static UUID m_uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public ArrayList<Sena50xUtilAliasBluetoothDevice> aliasDevices;
    public String appVersion;
    public String appVersionSaved;
    public String apPassword;
    public String atInfoDeviceBDAddress;
    public int apIndexSelected;
}
