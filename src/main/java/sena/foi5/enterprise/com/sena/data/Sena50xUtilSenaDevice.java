/*
 * Describes one supported device model as a catalog entry: an ID, a display name, help-center and
 * guide links, the latest firmware version, a show flag, and the product IDs and product key that
 * map to the model. The KEY_ constants name these fields. The isThis checks compare deviceID
 * against the four ID constants with an exact, case-sensitive match.
 */
package sena.foi5.enterprise.com.sena.data;

import java.util.ArrayList;

public class Sena50xUtilSenaDevice {

    public static final String S50U_SENA_DEVICE_ID_50S = "50S";
    public static final String S50U_SENA_DEVICE_ID_50R = "50R";
    public static final String S50U_SENA_DEVICE_ID_YOUCOM4 = "YOUCOM4";
    public static final String S50U_SENA_DEVICE_ID_YOUCOM16 = "YOUCOM16";

    public static final String KEY_SENA_DEVICE_ID = "KEY_SENA_DEVICE_ID";
    public static final String KEY_SENA_DEVICE_NAME = "KEY_SENA_DEVICE_NAME";
    public static final String KEY_SENA_DEVICE_HELP_CENTER = "KEY_SENA_DEVICE_HELP_CENTER";
    public static final String KEY_SENA_DEVICE_QUICK_START_GUIDE = "KEY_SENA_DEVICE_QUICK_START_GUIDE";
    public static final String KEY_SENA_DEVICE_USER_GUIDE = "KEY_SENA_DEVICE_USER_GUIDE";
    public static final String KEY_SENA_DEVICE_LATEST_VERSION_MAJOR = "KEY_SENA_DEVICE_LATEST_VERSION_MAJOR";
    public static final String KEY_SENA_DEVICE_LATEST_VERSION_MINOR = "KEY_SENA_DEVICE_LATEST_VERSION_MINOR";
    public static final String KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY_TYPE = "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY_TYPE";
    public static final String KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY = "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY";
    public static final String KEY_SENA_DEVICE_DEVICE_SHOW = "KEY_SENA_DEVICE_DEVICE_SHOW";
    public static final String KEY_SENA_DEVICE_DEVICE_PRODUCT_ID = "KEY_SENA_DEVICE_DEVICE_PRODUCT_ID";
    public static final String KEY_SENA_DEVICE_DEVICE_PRODUCT_KEY = "KEY_SENA_DEVICE_DEVICE_PRODUCT_KEY";

    public String deviceID = null;
    public String deviceName = null;
    public String helpCenterURL = null;
    public String quickStartGuideURL = null;
    public String userGuideURL = null;
    /**
     * Starts as an all-zero version rather than null, so callers can read or compare it before a
     * latest version is loaded.
     */
    public Sena50xUtilSenaDeviceVersion latestVersion = new Sena50xUtilSenaDeviceVersion();
    /**
     * Defaults to 1 until a catalog value replaces it.
     */
    public int deviceShow = 1;
    public ArrayList<String> deviceProductIDs = new ArrayList<>();
    public int deviceProductKey = 0;

    /**
     * deviceID must be set first; at its null default these checks throw NullPointerException.
     */
    public boolean isThis50S() {
        return (deviceID.equals(S50U_SENA_DEVICE_ID_50S));
    }

    public boolean isThis50R() {
        return (deviceID.equals(S50U_SENA_DEVICE_ID_50R));
    }

    public boolean isThisYOUCOM4() {
        return (deviceID.equals(S50U_SENA_DEVICE_ID_YOUCOM4));
    }

    public boolean isThisYOUCOM16() {
        return (deviceID.equals(S50U_SENA_DEVICE_ID_YOUCOM16));
    }

    public boolean hasProductID(String productID) {

        // Matching ignores case, so "ab12" finds "AB12". An empty list returns false, and a null
        // productID throws once the list holds an entry.
        for (int index = 0 ; index < deviceProductIDs.size() ; index++) {
            if (productID.equalsIgnoreCase(deviceProductIDs.get(index)) == true)
                return true;
        }

        return false;
    }
}
