/*
 * Models a Bluetooth device by address, name and group-information bits. It also converts
 * addresses between colon-separated or plain 12-hex-digit strings, 6-byte arrays and uppercase hex
 * strings. setDeviceBDAddress stores addresses uppercase, and "000000000000" marks an empty
 * device. equals and hashCode look only at the address and ignore case, so the two stay
 * consistent. Subclasses extend initialize and add their own copy methods on top of copyWith.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilBluetoothDevice {

    public static final int BLUETOOTH_DEVICE_NAME_MIN_LENGTH = 1;
    public static final int BLUETOOTH_DEVICE_NAME_MAX_LENGTH = 31;
    public static final int BLUETOOTH_DEVICE_BD_ADDRESS_LENGTH = 6;

    // bit masks for the group information value
    static final int GROUP_INFORMATION_GROUP_MASK = (0x80);
    static final int GROUP_INFORMATION_GROUPABLE_MASK = (0x02);
    public static final String S50U_DEVICE_BD_ADDRESS_NONE = "000000000000";

    public static final String KEY_SENA_BLUETOOTH_DEVICE_BD = "KEY_SENA_BLUETOOTH_DEVICE_BD";
    public static final String KEY_SENA_BLUETOOTH_DEVICE_NAME = "KEY_SENA_BLUETOOTH_DEVICE_NAME";
    public String deviceBDAddress;
    public String deviceName;
    public int groupInformation;

    public static byte[] getBDAddressByteArrayFromString(String aBDAddress) {

        byte bdAddress[] = new byte[BLUETOOTH_DEVICE_BD_ADDRESS_LENGTH];

        // Null or empty input leaves the all-zero array.
        if (aBDAddress == null || aBDAddress.length() < 1) {

        } else {

            String[] strValues = aBDAddress.split(":");

            // "00:1A:2B:3C:4D:5E" splits into six parts, each parsed as base 16.
            if (strValues.length == 6) {
                for (int i = 0; i < strValues.length; ++i)
                    bdAddress[i] = (byte) (Integer.parseInt(strValues[i], 16) & 0xFF);
            } else {
                for (int i = 0; i < BLUETOOTH_DEVICE_BD_ADDRESS_LENGTH; ++i) {
                    // The plain form reads hex pairs, so "001A2B3C4D5E" gives 0x00, 0x1A and so
                    // on; fewer than 12 characters throws StringIndexOutOfBoundsException, and
                    // non-hex text throws NumberFormatException.
                    String strBDAddress = aBDAddress.substring(2 * i, 2 * i + 2);
                    bdAddress[i] = (byte) (Integer.parseInt(strBDAddress, 16) & 0xFF);
                }

            }
        }
        return bdAddress;
    }

    public static String getBDAddressFromByteArray(byte[] aByteArray, int aStartIndex) {
        // Six bytes are needed from aStartIndex; for example, a 7-byte array with start 2 returns
        // the empty address.
        if (aByteArray == null || aByteArray.length < aStartIndex + BLUETOOTH_DEVICE_BD_ADDRESS_LENGTH) {
            return S50U_DEVICE_BD_ADDRESS_NONE;
        } else {
            // Masking with 0xFF stops sign extension, so (byte) 0xAB prints as "AB".
            return String.format("%02X%02X%02X%02X%02X%02X", aByteArray[aStartIndex] & 0xFF, aByteArray[aStartIndex + 1] & 0xFF, aByteArray[aStartIndex + 2] & 0xFF,
                                                             aByteArray[aStartIndex + 3] & 0xFF, aByteArray[aStartIndex + 4] & 0xFF, aByteArray[aStartIndex + 5] & 0xFF);
        }
    }

    /**
     * Takes a string despite the name; "001A2B3C4D5E" gives "00:1A:2B:3C:4D:5E", and null gives
     * all zeros.
     */
    public static String getUserFriendlyBDAddressFromByteArray(String aBDAddress) {

        byte[] aByteArray = getBDAddressByteArrayFromString(aBDAddress);
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", aByteArray[0] & 0xFF, aByteArray[1] & 0xFF, aByteArray[2] & 0xFF, aByteArray[3] & 0xFF, aByteArray[4] & 0xFF, aByteArray[5] & 0xFF);
    }

    public String getUserFriendlyBDAddressFromByteArray() {
        return getUserFriendlyBDAddressFromByteArray(deviceBDAddress);
    }

    public Sena50xUtilBluetoothDevice() {
        initialize();
    }

    public Sena50xUtilBluetoothDevice(String aDeviceBDAddress, String aDeviceName) {
        setDeviceBDAddress(aDeviceBDAddress);
        deviceName = aDeviceName;
    }

    public void initialize() {
        setDeviceBDAddress(S50U_DEVICE_BD_ADDRESS_NONE);
        deviceName = null;
        groupInformation = 0;
    }

    public boolean isEmpty() {
        // Requires a non-null address.
        return deviceBDAddress.equalsIgnoreCase(S50U_DEVICE_BD_ADDRESS_NONE);
    }

    public void copyWith(Sena50xUtilBluetoothDevice aBluetoothDevice) {
        setDeviceBDAddress(aBluetoothDevice.deviceBDAddress);
        deviceName = aBluetoothDevice.deviceName;
        // Copies clear the group bits instead of copying them.
        groupInformation = 0; // not group
    }

    public void copyWith(Sena50xUtilSPMDevice aSPMDevice) {
        setDeviceBDAddress(aSPMDevice.deviceBDAddress);
        deviceName = aSPMDevice.deviceName;
        groupInformation = 0; // not group
    }

    public void setDeviceBDAddress(String aBDAddress) {
        if (aBDAddress == null) {
            deviceBDAddress = null;
        } else {
            deviceBDAddress = aBDAddress.toUpperCase();
        }
    }

    public void setDeviceBDAddress(byte[] aByteArray, int aStartIndex) {
        // A short or null array stores the all-zero address.
        deviceBDAddress = getBDAddressFromByteArray(aByteArray, aStartIndex);
    }

    public String getGroupInformationHexString(int aNumberOfLeaderGroup) {
        return getGroupInformationHexStringWithGroup(groupInformation, aNumberOfLeaderGroup);
    }

    /**
     * Sets bit 0x80 when the leader group count is exactly 1 and clears it otherwise, leaving
     * other bits alone. For example, 0x02 with 1 gives "0082", and 0x82 with 2 gives "0002". The
     * output is padded to at least four hex digits.
     */
    public static String getGroupInformationHexStringWithGroup(int aGroupInformation, int aNumberOfLeaderGroup) {

        String strReturn = "0000";

        int iGroupInformation = aGroupInformation;

        if (aNumberOfLeaderGroup == 1) {

            iGroupInformation |= GROUP_INFORMATION_GROUP_MASK;

        } else {

            iGroupInformation &= ~GROUP_INFORMATION_GROUP_MASK;
        }

        try {
            strReturn = String.format("%04X", iGroupInformation);
        } catch (Exception e) {

        }

        return strReturn;
    }

    public static String getLast4DigitsFromBDAddress(String aBDAddress) {
        // "001A2B3C4D5E" gives "4D5E"; input shorter than four characters throws.
        return aBDAddress.substring(aBDAddress.length() - 4);
    }

    public boolean equalsWithBDAddress(String aBDAddress) {
        return deviceBDAddress.equalsIgnoreCase(aBDAddress);
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof Sena50xUtilBluetoothDevice)) {
            return false;
        }
        Sena50xUtilBluetoothDevice object = (Sena50xUtilBluetoothDevice) obj;

        // Compared ignoring case, which matches hashCode uppercasing the address.
        if (!deviceBDAddress.equalsIgnoreCase(object.deviceBDAddress)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return deviceBDAddress == null ? 0 : deviceBDAddress.toUpperCase().hashCode();
    }

}
