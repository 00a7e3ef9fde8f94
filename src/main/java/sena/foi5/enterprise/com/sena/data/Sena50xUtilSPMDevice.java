/*
 * Describes one device in a pairing list: its Bluetooth address, product code, ID and name, a
 * device name, a BLE flag and a changed flag, with KEY_ string constants naming each field. The
 * address is the device's identity. It is upper-cased when set, compared without regard to case in
 * equalsWith and equals, and upper-cased again in hashCode, so devices that compare equal also
 * hash alike. A device whose address is the all-zero value counts as empty, which is the state
 * initialize leaves it in.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilSPMDevice {

    public static final String KEY_DEVICE_BDADDRESS = "DeviceBDAddress";
    public static final String KEY_PRODUCT_CODE = "ProductCode";
    public static final String KEY_PRODUCT_ID = "ProductID";
    public static final String KEY_PRODUCT_NAME = "ProductName";
    public static final String KEY_DEVICE_NAME = "DeviceName";
    public static final String KEY_BLE = "BLE";
    public static final String KEY_CHANGED = "Changed";

    public String deviceBDAddress;
    public String productCode;
    public String productID;
    public String productName;
    public String deviceName;
    public boolean ble;
    public boolean changed;

    public Sena50xUtilSPMDevice() {
        initialize();
    }

    public void initialize() {
        setDeviceBDAddress("000000000000");
        productCode = null;
        productID = null;
        productName = null;
        deviceName = null;
        ble = false;
        changed = false;
    }

    public boolean isEmpty() {
        return (deviceBDAddress.equalsIgnoreCase("000000000000"));
    }

    public void copyWith(Sena50xUtilSPMDevice src) {
        setDeviceBDAddress(src.deviceBDAddress);
        productCode = src.productCode;
        productID = src.productID;
        productName = src.productName;
        deviceName = src.deviceName;
        // changed is not copied, so the target keeps its own flag.
        ble = src.ble;
    }

    public void setDeviceBDAddress(String deviceBDAddress) {
        if (deviceBDAddress == null) {
            this.deviceBDAddress = null;
            return;
        }
        this.deviceBDAddress = deviceBDAddress.toUpperCase();
    }

    public String getLast4DigitsFromBDAddress() {
        // Returns the last four characters, e.g. "001122AABBCC" gives "BBCC"; the address must
        // hold at least four characters.
        return deviceBDAddress.substring(deviceBDAddress.length() - 4);
    }

    public boolean equalsWith(String deviceBDAddress) {
        return this.deviceBDAddress.equalsIgnoreCase(deviceBDAddress);
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof Sena50xUtilSPMDevice)) {
            return false;
        }
        Sena50xUtilSPMDevice device = (Sena50xUtilSPMDevice)other;

        return equalsWith(device.deviceBDAddress);
    }

    @Override
    public int hashCode() {
        return (deviceBDAddress == null) ? 0 : deviceBDAddress.toUpperCase().hashCode();
    }
}
