/*
 * Pairs a Bluetooth address with a one-byte universal intercom value, parsed from a 7-byte record:
 * the flag byte, then six address bytes. Addresses set through setDeviceBDAddress are uppercased,
 * and equality compares only the address, ignoring case.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilBluetoothIntercomPairedDevice {

	public String		deviceBDAddress;
	public int			universalIntercom;	// 1 byte

	public Sena50xUtilBluetoothIntercomPairedDevice() {
		initialize();
	}

	public Sena50xUtilBluetoothIntercomPairedDevice(String aDeviceBDAddress, int aUniversalIntercom) {
		setDeviceBDAddress(aDeviceBDAddress);
		universalIntercom = aUniversalIntercom;
	}

	public void initialize() {
		setDeviceBDAddress("000000000000");
		universalIntercom = 0;
	}

	public void initialize(byte[] aByteArray, int aStartIndex) {
		// Bytes 0x01 followed by 00 1A 2B 3C 4D 5E give universalIntercom 1 and address
		// "001A2B3C4D5E"; fewer than six bytes after the flag store the all-zero address.
		universalIntercom = aByteArray[aStartIndex] & 0xFF;
		deviceBDAddress = Sena50xUtilBluetoothDevice.getBDAddressFromByteArray(aByteArray, aStartIndex + 1);
	}

	public boolean isEmpty() {
		// A device is empty when its address is all zeros, ignoring case.
		return deviceBDAddress.equalsIgnoreCase("000000000000");
	}

	public void copyWith(Sena50xUtilBluetoothIntercomPairedDevice aSPMDevice) {

		setDeviceBDAddress(aSPMDevice.deviceBDAddress);
		universalIntercom = aSPMDevice.universalIntercom;
	}

	public void setDeviceBDAddress(String aBDAddress) {
		if (aBDAddress == null) {
			deviceBDAddress = null;
		} else {
			deviceBDAddress = aBDAddress.toUpperCase();
		}
	}

	public void setDeviceBDAddress(byte[] aByteArray, int aStartIndex) {

		deviceBDAddress = Sena50xUtilBluetoothDevice.getBDAddressFromByteArray(aByteArray, aStartIndex);
	}

	@Override
	public boolean equals(Object obj) {

		Sena50xUtilBluetoothIntercomPairedDevice object = (Sena50xUtilBluetoothIntercomPairedDevice) obj;

		if (!deviceBDAddress.equalsIgnoreCase(object.deviceBDAddress)) {
			return false;
		}
		return true;
	}

}
