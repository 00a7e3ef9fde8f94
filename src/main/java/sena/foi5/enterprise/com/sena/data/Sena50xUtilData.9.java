package sena.foi5.enterprise.com.sena.data;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import sena.foi5.enterprise.com.sena.R;

public class Sena50xUtilData {

    public static Sena50xUtilData data;

	public boolean ble;

    public ArrayList<Sena50xUtilSPMRecord> spmRecords;
    public int spmRecordIndex;

    public ArrayList<Sena50xUtilAliasBluetoothDevice> aliasDevices;
    public ArrayList<Sena50xUtilSenaDevice> senaDevices;
    public int connectedDeviceIndexSelected;

    Context context;
    String deviceID;

    BluetoothAdapter bluetoothAdapter = null;
    private static UUID m_uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    //global value to show/hide progress bar
    public static boolean  showProgressOnConnecting = true;

    //SPM Record Pairing List
	public boolean spmList1Selected;
	public boolean spmList2Selected;
	public boolean spmList3Selected;

    public Sena50xUtilBluetoothIntercomPairedDevice[] bluetoothIntercomPairedDevices;
    public String atInfoDeviceBDAddress;

    public ThreadConnect threadConnect;

    ThreadMaster threadMaster;
    ThreadUpdateSpeedDialsWithPhoneContact threadUpdateSpeedDialsWithPhoneContact;
    ThreadReadPhoneContacts threadReadPhoneContacts;
    ThreadReadXMLWeb threadReadXMLWeb;

    public class ThreadConnect extends Thread {

        public final static int BLUETOOTH_COMMAND_RESULT_NONE = -1;
        public final static int BLUETOOTH_COMMAND_RESULT_OK = 0;
        public final static int BLUETOOTH_COMMAND_RESULT_ERROR = 1;

        public final static int BLUETOOTH_COMMAND_TIMEOUT_PRODUCT_KEY = 1000;
        public final static int BLUETOOTH_COMMAND_TIMEOUT = 10000;
        public final static int BLUETOOTH_COMMAND_TIMEOUT_SCAN = 35000;

        private BluetoothSocket m_socket = null;
        private InputStream m_input_stream = null;
        private OutputStream m_output_stream = null;
        public int m_status;
        public int m_result;

        public ThreadConnect(BluetoothSocket socket) {

            m_socket = socket;

            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = m_socket.getInputStream();
                tmpOut = m_socket.getOutputStream();
            } catch (IOException e) { }

            m_input_stream = tmpIn;
            m_output_stream = tmpOut;

            m_status = BLUETOOTH_COMMAND_RESULT_OK;
        }

        public void run() {
            setBluetoothStatus(8, false);

            byte[] buffer = new byte[1024];
            int length_data;

            try { sleep(1000); } catch (Exception e) {}

            if(showProgressOnConnecting) {
                triggerHandler(1001, context.getResources().getString(R.string.progress_bar_description_connecting_device));
            }
            startThreadInputStreamCheck();

            setDataReceiveType(1);
            writeData(1);

            while (true) {
                try {

                    length_data = m_input_stream.read(buffer);

                    if(length_data < 1)
                        continue;

                    parseData(buffer, length_data);

                } catch (Exception e) {

                    try {

                        if(m_input_stream != null) {
                            m_input_stream.close();
                            m_input_stream = null;
                        }

                        if(m_output_stream != null) {
                            m_output_stream.close();
                            m_output_stream = null;
                        }

                        if(m_socket != null) {
                            m_socket.close();
                            m_socket = null;
                        }

                        threadConnect = null;
                        setBluetoothStatus(0, true);
                    } catch (Exception ee) {}

                    break;
                }
            }

        }

        public void write(byte[] buffer) throws Exception {
            int length_write = buffer.length;
            m_output_stream.write(buffer, 0, length_write);
        }
        
        public void cancel() {
            try {

                BluetoothSocket socket = m_socket;
                InputStream input_stream = m_input_stream;
                OutputStream output_stream = m_output_stream;

                m_socket = null;
                m_input_stream = null;
                m_output_stream = null;

                if(input_stream != null) {
                    input_stream.close();
                }

                if(output_stream != null) {
                    output_stream.close();
                }

                if(socket != null) {
                    socket.close();
                }

            } catch (IOException e) { }
        }        
        
    }

    private class ThreadMaster extends Thread {
    	
        String m_slave_address = null;
        BluetoothDevice m_device = null;
        BluetoothSocket m_socket = null;
        int m_call_again = 0;
        
        public ThreadMaster(String slave_address, int call_again) {
            m_slave_address = slave_address;
            m_call_again = call_again;
        }
        
        public void run() {
            setBluetoothStatus(2, false);
            
            BluetoothSocket socket = null;
            
            try {
            	m_device = bluetoothAdapter.getRemoteDevice(m_slave_address);
                m_socket = m_device.createRfcommSocketToServiceRecord(m_uuid);
                m_socket.connect();                
            } catch (Exception e) {                
                
                try {
                    if(m_socket != null) {
                        m_socket.close();
                        m_socket = null;
                    }                    
                } catch (Exception ee) { }
                
                closeMaster();
                
                return;
            }
            
            socket = m_socket;
            
            if(socket == null)
                closeMaster();
            else
                startThreadConnect(socket);
            
        }
        
        public void closeMaster()
        {
        	threadMaster = null;
            if(m_call_again > 0)
            {             
                m_call_again--;
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = "" + m_call_again;
                handler.sendMessage(message);
            }
            else
                setBluetoothStatus(0, true);
        }
        
        public void cancel() {
            try {
                BluetoothSocket socket = m_socket;
                m_socket = null;
                if(socket != null)
                    socket.close();
            } catch (IOException e) { }
        }
    }

    public class ThreadTryToConnectToBluetoothDeviceForMySpin extends Thread {
        
    	private static final int INTERVAL_TRIAL = 5000;
    	private boolean cancelled;
    	
    	public ThreadTryToConnectToBluetoothDeviceForMySpin() {
    		cancelled = false;
    	}
        
        public void run() {
        	cancelled = false;
            try {
            	while(true) {
            		sleep(INTERVAL_TRIAL);
            		if(cancelled)
            			break;
            		
            		getData().tryToConnectToBluetoothDevice(false);
            	}
                
            } catch (Exception e) { }
        }
        
        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }

    }

    private class ThreadReadPhoneContacts extends Thread {

    	private boolean cancelled;
    	
    	public ThreadReadPhoneContacts() {
    		cancelled = false;
    	}
        
        public void run() {
        	boolean sleep;
            
            triggerHandler(1004, null);

            unregisterPhoneContactsObserver();
            cancelled = false;
            sleep = true;
            while(sleep) {
            	try {
            		if(equals(threadReadPhoneContacts)) {
            			if(cancelled)
            				break;
                		sleep = readPhoneContacts();
            		}
            	} catch(Exception e) {
            		sleep = true;
            	}
                
                if(sleep) {
                	try {
                		sleep(1000);
                	} catch(Exception e) { }
                }
            }

            if(!cancelled) {
                registerPhoneContactsObserver();
            }
            
            if(equals(threadReadPhoneContacts)) {
                threadReadPhoneContacts = null;
            }
            
            startThreadUpdateSpeedDialsWithPhoneContact();
            
            triggerHandler(1004, null);
        }
        
        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }
        
    }
    
    private class ThreadUpdateSpeedDialsWithPhoneContact extends Thread {

    	private boolean cancelled;
    	
    	public ThreadUpdateSpeedDialsWithPhoneContact() {
    		cancelled = false;
    	}
        
        public void run() {            
            unregisterPhoneContactsObserver();
            try {
                updateSpeedDialsWithPhoneContact();
            } catch (Exception e) { }
            
            if(equals(threadUpdateSpeedDialsWithPhoneContact)) {
                threadUpdateSpeedDialsWithPhoneContact = null;
            }
            registerPhoneContactsObserver();
            
            triggerHandler(1004, null);
        }

        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }
    }

    private class ThreadInputStreamCheck extends Thread {

    	private int timeout;
    	private boolean cancelled;
    	
    	public ThreadInputStreamCheck() {
    		timeout = 10000;
    		cancelled = false;
    	}
    	
        public ThreadInputStreamCheck(int timeout) {
            this.timeout = timeout;
            cancelled = false;
        }

        public void run() {
            
        	cancelled = false;
            try {
                sleep(timeout);
                
                if(equals(threadInputStreamCheck) && !cancelled)
                    triggerHandler(7, null);
                
            } catch (Exception e) { }
            
            if(equals(threadInputStreamCheck)) {
                threadInputStreamCheck = null;
            }
        }
        
        public void cancel() {
        	cancelled = true;
        	this.interrupt();
        }        
        
    }

    ThreadInputStreamCheck threadInputStreamCheck;

    public Sena50xUtilBluetoothDevice      bluetoothDevice;

	public int getSPMRecordIndexSenaDeviceSelected() {
		try {
			String productId = senaDevices.get(connectedDeviceIndexSelected).deviceID;
			for(int index=0;index<spmRecords.size();index++) {
				String productIdSPM = spmRecords.get(index).spmDevice.productID;
				if(productIdSPM.equalsIgnoreCase(productId)) {
					return index;
				}
			}
		} catch(Exception e) { }
		return -1;
	}

	public void setSPMDeviceFromPairingListIntercomDeviceAt(Sena50xUtilSPMDevice device, int index) {
		Sena50xUtilBluetoothIntercomPairedDevice intercomDevice = bluetoothIntercomPairedDevices[index];
		String deviceName = Sena50xUtilData.data.getNameBluetoothDevicesSavedWithBDAddress(Sena50xUtilData.data.bluetoothIntercomPairedDevices[index].deviceBDAddress, null);
		device.setDeviceBDAddress(intercomDevice.deviceBDAddress);
		device.deviceName = deviceName;
	}

	public void setSPMDeviceFromBluetoothDevice(Sena50xUtilSPMRecord spmRecord) {

		Sena50xUtilSPMDevice device = new Sena50xUtilSPMDevice();
		spmRecord.spmDevice = device;
		device.setDeviceBDAddress(atInfoDeviceBDAddress);
		device.productCode = senaDevices.get(getDeviceIndex()).deviceProductIDs.get(0);
		device.productID = senaDevices.get(getDeviceIndex()).deviceID;
		device.productName = senaDevices.get(getDeviceIndex()).deviceName;
		device.deviceName = bluetoothDevice.deviceName;
		device.ble = ble;
		device.changed = false;

	}

	public void updateSPMRecordsWithPairingListIntercomDevices() {

		int deviceIndex = getSPMRecordIndexForBluetoothDevice();
		if(deviceIndex > -1 && deviceIndex < spmRecords.size())
			spmRecords.remove(deviceIndex);

		Sena50xUtilSPMRecord spmRecord = new Sena50xUtilSPMRecord();
		setSPMDeviceFromBluetoothDevice(spmRecord);

		for(int i=0;i<bluetoothIntercomPairedDevices.length;i++) {
			Sena50xUtilSPMDevice device = new Sena50xUtilSPMDevice();
			if(!bluetoothIntercomPairedDevices[i].isEmpty()) {
				setSPMDeviceFromPairingListIntercomDeviceAt(device, i);
			}
			spmRecord.pairingList.add(device);
		}

		spmRecords.add(0, spmRecord);
		spmRecordIndex = 0;
		
		saveSPMRecords();

		triggerHandler(1004, null);

	}

	public boolean spmRecordPairingListSelected() {
		boolean one = spmList1Selected;
		boolean two = spmList2Selected;
		boolean three = spmList3Selected;
		return one || two || three;
	}

	public int getSPMRecordPairingListSelectedIndex() {
		if(spmList1Selected)
			return 0;
		else if(spmList2Selected)
			return 1;
		else if(spmList3Selected)
			return 2;
		return -1;
	}

	public void setSPMRecordPairingListSeledted(int index) {
		spmList1Selected = false;
		spmList2Selected = false;
		spmList3Selected = false;

		if(index == 0)
			spmList1Selected = true;
		else if(index == 1)
			spmList2Selected = true;
		else if(index == 2)
			spmList3Selected = true;
	}

	public String getBluetoothDeviceName(Sena50xUtilSPMDevice device) {
		return getBluetoothDeviceName(new Sena50xUtilBluetoothDevice(device.deviceBDAddress, device.deviceName));
	}

	public String getBluetoothDeviceName(Sena50xUtilBluetoothDevice btDevice) {
		return btDevice.deviceName;
	}

	public int setAliasOfSPMDeviceToAliasDevices(Sena50xUtilSPMDevice device, String alias) {
		Sena50xUtilBluetoothDevice btDevice = new Sena50xUtilBluetoothDevice(device.deviceBDAddress, device.deviceName);
		return setAliasOfBluetoothDeviceToAliasDevices(btDevice, alias);
	}

	public int setAliasOfBluetoothDeviceToAliasDevices(Sena50xUtilBluetoothDevice btDevice, String deviceAlias) {
		int size = aliasDevices.size();
		int compare;
		Sena50xUtilAliasBluetoothDevice tmpBtDevice;

		int index;

		for(index=0;index<size;index++) {
			tmpBtDevice = aliasDevices.get(index);

			compare = btDevice.deviceBDAddress.compareTo(tmpBtDevice.deviceBDAddress);

			if(compare == 0) {
				tmpBtDevice.copyWith(btDevice);
				tmpBtDevice.deviceAlias = deviceAlias;
				return index;
			}

			if(compare < 0) {
				tmpBtDevice = new Sena50xUtilAliasBluetoothDevice();
				tmpBtDevice.copyWith(btDevice);
				tmpBtDevice.deviceAlias = deviceAlias;
				aliasDevices.add(index, tmpBtDevice);
				return index;
			}
		}


		tmpBtDevice = new Sena50xUtilAliasBluetoothDevice();
		tmpBtDevice.copyWith(btDevice);
		tmpBtDevice.deviceAlias = deviceAlias;
		aliasDevices.add(index, tmpBtDevice);

		return index;

	}


	public static int getIntValueFromNumericWheelAdapterIndex(int total, int offset, int digit, int wheelIndex) {
		return offset + wheelIndex * total;
	}

	public void readOutgoingCalls() {

	}

	public void registerPhoneContactsObserver() {

	}

	public void unregisterPhoneContactsObserver() {

	}

	public static byte[] getCookieByteArray(int cookie) {
		byte[] cookieBytes = new byte[2];
		cookieBytes[0] = (byte) ((cookie & 0xFF00) >> 8);
		cookieBytes[1] = (byte) (cookie & 0x00FF);
		return cookieBytes;
	}

	public static boolean isModePDF(int modeType) {

		if(modeType == 23)
			return true;

		if(modeType == 24)
			return true;

		if(modeType == 25)
			return true;

		if(modeType == 27)
			return true;

		if(modeType == 28)
			return true;

		return false;

	}


	private class ThreadReadXMLWeb extends Thread {

		public void run() {

			String languageTwoCode = Sena50xUtilData.getLanguageString(context);

			String attachmentFile = context.getResources().getString(R.string.xml_file_name);
			if(!"en".equals(languageTwoCode)) {
				attachmentFile = String.format(context.getResources().getString(R.string.xml_file_name_language), languageTwoCode);
			}

			String reURL = context.getResources().getString(R.string.xml_file_uri) + attachmentFile;

			int result = readXML(2, reURL, languageTwoCode);
			if(result == 1) {
				savePreferences();
				triggerHandler(1004, null);

			}

			// fall back to the English file when the localized one could not be read
			if(!"en".equals(languageTwoCode) && result == 0) {
				attachmentFile = context.getResources().getString(R.string.xml_file_name);
				reURL = context.getResources().getString(R.string.xml_file_uri) + attachmentFile;
				result = data.readXML(2, reURL, "en");
				if(result == 1) {
					data.savePreferences();
					triggerHandler(1004, null);
				}
			}

			threadReadXMLWeb = null;
    		triggerHandler(8, null);

		}

	}


}
