/*
 * Holds one intercom pairing entry that is edited in place: a Bluetooth address, a name, a
 * universal-intercom flag and two list positions. A fresh entry has the all-zero address and both
 * positions at -1, and it counts as empty while its address stays at that value. An entry can be
 * filled from a byte record or copied from another entry. Addresses passed as text are
 * upper-cased, so the case-insensitive checks in isEmpty and equals see one consistent form.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilBluetoothIntercomPairedDeviceEdit {

    public String deviceBDAddress;
    public String deviceName;
    public int universalIntercom;
    public int indexPairedDevices;
    public int indexPairedDevicesNew;

    public Sena50xUtilBluetoothIntercomPairedDeviceEdit() {
        initialize();
    }

    public void initialize() {
        setDeviceBDAddress("000000000000");
        setDeviceName(null);
        universalIntercom = 0;
        indexPairedDevices = -1;
        indexPairedDevicesNew = -1;
    }

    public void initialize(byte[] data, int base) {
        // The record is one unsigned flag byte at base, with the address bytes from base + 1; the
        // name and both list positions are left as they were.
        universalIntercom = data[base] & 0xFF;
        deviceBDAddress = Sena50xUtilBluetoothDevice.getBDAddressFromByteArray(data, base + 1);
    }

    public boolean isEmpty() {
        return deviceBDAddress.equalsIgnoreCase("000000000000");
    }

    public void copyWith(Sena50xUtilBluetoothIntercomPairedDeviceEdit src) {
        setDeviceBDAddress(src.deviceBDAddress);
        setDeviceName(src.deviceName);
        universalIntercom = src.universalIntercom;
        indexPairedDevices = src.indexPairedDevices;
        indexPairedDevicesNew = src.indexPairedDevicesNew;
    }

    public void setDeviceBDAddress(String deviceBDAddress) {
        if (deviceBDAddress == null) {
            this.deviceBDAddress = null;
            return;
        }
        // Upper-casing here means a lower-case address given by copyWith or a caller is stored in
        // the same form as any other.
        this.deviceBDAddress = deviceBDAddress.toUpperCase();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceBDAddress(byte[] bytes, int base) {
        deviceBDAddress = Sena50xUtilBluetoothDevice.getBDAddressFromByteArray(bytes, base);
    }

    @Override
    public boolean equals(Object otherObject) {
        Sena50xUtilBluetoothIntercomPairedDeviceEdit other = (Sena50xUtilBluetoothIntercomPairedDeviceEdit)otherObject;
        return deviceBDAddress.equalsIgnoreCase(other.deviceBDAddress);
    }
}
