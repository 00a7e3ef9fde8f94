/*
 * Adds a save date to the device record, held as one int in year*10000 + month*100 + day form.
 * setSavedDate stamps the current date, and getSavedDateString formats it in one of three orders.
 */
package sena.foi5.enterprise.com.sena.data;

import java.util.Calendar;

public class Sena50xUtilBluetoothDeviceSaved extends Sena50xUtilBluetoothDevice {

	public static final String	KEY_BLUETOOTH_DEVICE_SAVED_NAME			= "KeyBluetoothDeviceSavedName";
	public static final String	KEY_BLUETOOTH_DEVICE_SAVED_BDADDRESS		= "KeyBluetoothDeviceSavedDeviceBDAddress";
	public static final String	KEY_BLUETOOTH_DEVICE_SAVED_DATE				= "KeyBluetoothDeviceSavedDate";
	public static final String	KEY_BLUETOOTH_DEVICE_SAVED_GROUP_INFORMATION= "KeyBluetoothDeviceSavedGroupInformation";

	public int	savedDate;

	public Sena50xUtilBluetoothDeviceSaved() {
		initialize();
	}

	public void initialize() {

		super.initialize();

		savedDate = 0;

	}

	public void setDataWithSPMDevice(Sena50xUtilSPMDevice aSenaSPMDevice) {

		Sena50xUtilBluetoothDevice senaBTDevice = new Sena50xUtilBluetoothDevice(aSenaSPMDevice.deviceBDAddress, aSenaSPMDevice.deviceName);
		// Going through a temporary base device uppercases the address, and its group information
		// is 0.
		setDataWithBluetoothDevice(senaBTDevice);

	}

	public void setDataWithBluetoothDevice(Sena50xUtilBluetoothDevice aSenaBTDevice) {

		setDeviceBDAddress(aSenaBTDevice.deviceBDAddress);

		deviceName = aSenaBTDevice.deviceName;
		// Unlike copyWith, this copies the group bits.
		groupInformation = aSenaBTDevice.groupInformation;

	}

	public void setSavedDate() {

		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; year Y, zero-based month M and day D give
		// Y*10000 + (M+1)*100 + D.
		savedDate = (c.get(Calendar.YEAR)) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);

	}

    public void copyWithSavedDevice(Sena50xUtilBluetoothDeviceSaved aBluetoothDevice) {

        // copyWith resets groupInformation to 0.
        copyWith(aBluetoothDevice);

        savedDate = aBluetoothDevice.savedDate;
    }

    public String getSavedDateString(int aDateType) {

        if (savedDate < 10000000) {
            // A seven-digit value gets a zero after its fourth digit, for example 1234567 / 1000 *
            // 10000 + 567 = 12340567; the field itself is overwritten.
            savedDate = savedDate / 1000 * 10000 + savedDate % 1000;
        }

        int year = savedDate / 10000;
        int monthDay = savedDate % 10000;
        int month = monthDay / 100;
        int day = monthDay % 100;

        // Type 1 is month/day/year, type 2 is day/month/year, and any other value gives
        // year/month/day.
        if (aDateType == 1) {

            return String.format("%02d/%02d/%04d", month, day, year);

        } else if (aDateType == 2) {

            return String.format("%02d/%02d/%04d", day, month, year);

        } else {

            return String.format("%04d/%02d/%02d", year, month, day);
        }
    }
}
