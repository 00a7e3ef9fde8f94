/*
 * Adds a user-set alias string to the Bluetooth device record; the KEY_ constants are string keys
 * for its address, name, alias and group information.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilAliasBluetoothDevice extends Sena50xUtilBluetoothDevice {

	public static final String	KEY_ALIAS_BLUETOOTH_DEVICE_DEVICE_BDADDRESS	= "KeyAliasBluetoothDeviceDeviceBDAddress";
	public static final String	KEY_ALIAS_BLUETOOTH_DEVICE_DEVICE_NAME		= "KeyAliasBluetoothDeviceDeviceName";
	public static final String	KEY_ALIAS_BLUETOOTH_DEVICE_DEVICE_ALIAS		= "KeyAliasBluetoothDeviceDeviceAlias";
	public static final String	KEY_ALIAS_BLUETOOTH_DEVICE_GROUP_INFORMATION= "KeyAliasBluetoothDeviceGroupInformation";

	public String	deviceAlias;

	public Sena50xUtilAliasBluetoothDevice() {
		initialize();
	}

	public Sena50xUtilAliasBluetoothDevice(String aDeviceBDAddress, String aDeviceName) {

		// The two-argument base constructor skips initialize, so groupInformation keeps Java's
		// default 0.
		super(aDeviceBDAddress, aDeviceName);

		deviceAlias = null;
	}

	public void initialize() {
		super.initialize();
		deviceAlias = null;
	}

	public void copyWithAliasDevice(Sena50xUtilAliasBluetoothDevice aBluetoothDevice) {

		// The base copyWith resets groupInformation to 0, so the source's group bits are not
		// carried over.
		copyWith(aBluetoothDevice);

		deviceAlias = aBluetoothDevice.deviceAlias;
	}
}
