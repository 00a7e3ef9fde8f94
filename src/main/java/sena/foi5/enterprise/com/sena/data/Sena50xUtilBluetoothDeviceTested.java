/*
 * Adds a test status to the device record, one of four constants, starting as not tested;
 * copyWithTestedDevice copies the status, while copyWith resets the group bits.
 */
package sena.foi5.enterprise.com.sena.data;

public class Sena50xUtilBluetoothDeviceTested extends Sena50xUtilBluetoothDevice {

	public static final int	TEST_STATUS_NOT_TESTED	= (0); 
	public static final int TEST_STATUS_TESTING		= (1);	
	public static final int	TEST_STATUS_TESTED		= (2);
	public static final int	TEST_STATUS_INVALID		= (-1);

	int	testStatus;

	public Sena50xUtilBluetoothDeviceTested() {
		initialize();
	}


	public void initialize() {

		super.initialize();
		testStatus = TEST_STATUS_NOT_TESTED;

	}

	public void copyWithTestedDevice(Sena50xUtilBluetoothDeviceTested aBluetoothDevice) {

		copyWith(aBluetoothDevice);

		testStatus = aBluetoothDevice.testStatus;
	}

}
