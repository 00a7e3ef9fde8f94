/*
 * Holds one Wi-Fi mode record for a WA unit and its HS: type, IP address, SSID, current and latest
 * WA and HS versions, HS product ID, language and security level. Static helpers map a product ID
 * string to a device image and a display name, and the instance methods apply them to hsProductID.
 * supportUnitLanguage decides language support from the product ID and version. updateUnitLanguage
 * adds a version check read from the entry selected in the shared Sena50xUtilData list.
 */
package sena.foi5.enterprise.com.sena.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import sena.foi5.enterprise.com.sena.R;

public class Sena50xUtilWAWifiMode
{
    public int      type;

    public String   ipAddress;          // IP address

    public String   ssid;               // SSID of WA Wi-Fi    
    
    public String   waVersionCurrent;   // WA version
    public String   waVersionLatest;    // WA latest version
    
    public String   hsVersionCurrent;   // HS version
    public String   hsVersionLatest;    // HS latest version
    public String   hsProductID;        // HS model/product id:  3132: 50S, 3134: 50R
    public int      hsLanguage;         // Language
    public int      securityLevel;      // Security level

    /**
     * The flag picks the image set: true gives the product_ resources and false the dm_product_
     * ones. A null ID, or any ID other than 3132 or 3134, falls through to the 50S image of the
     * chosen set.
     */
    public static Drawable getHSProductDrawableFromHSProductID(Context context, String productID, boolean isDarkModeDeviceIcon) {
        if (productID != null) {
            if (isDarkModeDeviceIcon) {
                if (productID.equals("3132")) {
                    return context.getResources().getDrawable(
                                R.drawable.product_50s);
                } else if (productID.equals("3134")) {
                    return context.getResources().getDrawable(
                                R.drawable.product_50r);
                } 
            } else {
                if (productID.equals("3132")) {
                    return context.getResources().getDrawable(
                                R.drawable.dm_product_50s);
                } else if (productID.equals("3134")) {
                    return context.getResources().getDrawable(
                                R.drawable.dm_product_50r);
                }
            }
        }

        Drawable result = context.getResources().getDrawable(
            isDarkModeDeviceIcon ? R.drawable.product_50s : R.drawable.dm_product_50s);
        return result; 
    }

    /**
     * Exact string match against a fixed table; a null or unlisted ID returns null, so callers
     * must handle null. IDs 3110, 3116 and 3146, which supportUnitLanguage accepts, have no name
     * here.
     */
    public static String getHSProductNameFromHSProductID(String productID) {
        String result = null;

        if (productID != null) {

            if (productID.equals("3132")) {
                result = "50S";
            } else if (productID.equals("3134")) {
                result = "50R";
            } else if (productID.equals("3212")) {
                result = "50C"; 
            } else if (productID.equals("3150")) {            
                result = "R1X";            
            } else if (productID.equals("3156")) {            
                result = "H-D Audio 50S";
            } else if (productID.equals("3240")) {            
                result = "H-D Audio 50C";
            } else if (productID.equals("3170")) {            
                result = "SC2";
            }
        }

        return result;
    }    

    public Sena50xUtilWAWifiMode()
    {
        initialize();
    }
    
    /**
     * Resets every field to its empty state (type -1, strings null, numbers 0). The constructor
     * calls it, and calling it again lets one object be reused for a new record.
     */
    public void initialize() {
        type                = -1;
        ipAddress           = null;
        ssid                = null;
        waVersionCurrent    = null;
        waVersionLatest     = null;
        hsVersionCurrent    = null;
        hsVersionLatest     = null;
        hsProductID         = null;
        hsLanguage          = 0;
        securityLevel       = 0;
    }

    /**
     * isForDialog is passed straight through as the image-set flag, so true selects the product_
     * resources.
     */
    public Drawable getHSProductDrawable(Context context, boolean isForDialog) {
        return getHSProductDrawableFromHSProductID(context, hsProductID, isForDialog);
    }

    public String getHSProductName() {
        return getHSProductNameFromHSProductID(hsProductID);
    }

    /**
     * Products 3116, 3146, 3132 and 3134 always qualify. 3110 qualifies only with a non-empty
     * current HS version whose comparison against 2.1 returns zero or more. A null hsProductID
     * throws inside the try and, like any exception from version parsing, ends in false.
     */
    public boolean supportUnitLanguage() {
        try {
            if (  hsProductID.equals("3110") ) {
                if ( hsVersionCurrent != null            && 
                     hsVersionCurrent.length() > 0       &&
                     (new Sena50xUtilSenaDeviceVersion(hsVersionCurrent)).compare(new Sena50xUtilSenaDeviceVersion("2.1"), false) >= 0) {
                    return true;
                }
            } else if (
                     hsProductID.equals("3116") ||
                     hsProductID.equals("3146") ||
                     hsProductID.equals("3132") ||
                     hsProductID.equals("3134") ) {
                return true;
            } 
        } catch (Exception e) {
        }

        return false;
    }    
    
    /**
     * The && chain stops at the first false, so the shared list is read only when this record
     * supports languages and has both versions set. The compared versions come from the currently
     * selected entry of the shared list, which need not be this object; the result is true when
     * that comparison returns zero or less.
     */
    public boolean updateUnitLanguage() {
        Sena50xUtilData data = Sena50xUtilData.getData();

        return supportUnitLanguage() && 
               hsVersionCurrent != null && hsVersionLatest != null && 
               Sena50xUtilSenaDeviceVersion.compare(
                  data.waWifiModes.get(data.waWifiModeSelectedIndex).hsVersionCurrent, 
                  data.waWifiModes.get(data.waWifiModeSelectedIndex).hsVersionLatest) <= 0;
    }      

}
