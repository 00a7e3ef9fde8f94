package sena.foi5.enterprise.com.sena.data;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import java.util.ArrayList;
import sena.foi5.enterprise.com.sena.R;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;

public class Sena50xUtilData {
    public static Sena50xUtilData data;
    public static boolean showProgressOnConnecting = true;
    public int bluetoothAutoConnectStatus;
    public int bluetoothAutoConnectStatusOld;
    public Sena50xUtilBluetoothIntercomPairedDevice[] bluetoothIntercomPairedDevices;
    public int bluetoothStatus;
    public int bluetoothStatusOld;
    Context context;
    int cookieBasicConfiguration;
    int cookieBluetoothIntercomPairedDevices;
    int cookieDeviceName;
    int cookieFMRadio;
    int cookieSpeedDial;
    int cookieUserName;
    boolean darkModeAutomatic;
    boolean darkModeDay;
    String deviceID;
    int deviceIndex;
    public ArrayList<Sena50xUtilBluetoothIntercomPairedDeviceEdit> pairedDeviceEdits;
    public ArrayList<Sena50xUtilSenaDevice> senaDevices;
    public ThreadConnect threadConnect;
    ThreadInputStreamCheck threadInputStreamCheck;
    ThreadMaster threadMaster;
    ThreadReadPhoneContacts threadReadPhoneContacts;
    ThreadTryToConnectToBluetoothDeviceForMySpin threadTryToConnectToBluetoothDeviceForMySpin;
    ThreadUpdateSpeedDialsWithPhoneContact threadUpdateSpeedDialsWithPhoneContact;

    private class ThreadInputStreamCheck extends Thread {
        private boolean cancelled;
        private int timeout;

        public ThreadInputStreamCheck(int timeout) {
            this.timeout = timeout;
            cancelled = false;
        }

        public ThreadInputStreamCheck() {
            this(10000);
        }

        public void run() {
            cancelled = false;
            try {
                sleep((long) timeout);
                // Only the most recently started check reports the timeout
                if (equals(threadInputStreamCheck) && !cancelled) {
                    triggerHandler(7, null);
                }
            } catch (Exception unused) {
            }
            if (equals(threadInputStreamCheck)) {
                threadInputStreamCheck = null;
            }
        }

        public void cancel() {
            cancelled = true;
            interrupt();
        }
    }

    public class ThreadTryToConnectToBluetoothDeviceForMySpin extends Thread {
        private static final int INTERVAL_TRIAL = 5000;
        private boolean cancelled = false;

        public ThreadTryToConnectToBluetoothDeviceForMySpin() {
        }

        public void run() {
            cancelled = false;
            while (true) {
                try {
                    sleep(5000);
                    if (cancelled) {
                        return;
                    }
                    Sena50xUtilData.getData().tryToConnectToBluetoothDevice(false);
                } catch (Exception unused) {
                    return;
                }
            }
        }

        public void cancel() {
            cancelled = true;
            interrupt();
        }
    }

    private class ThreadUpdateSpeedDialsWithPhoneContact extends Thread {
        private boolean cancelled = false;

        public ThreadUpdateSpeedDialsWithPhoneContact() {
        }

        public void run() {
            unregisterPhoneContactsObserver();
            try {
                updateSpeedDialsWithPhoneContact();
            } catch (Exception unused) {
            }
            if (equals(threadUpdateSpeedDialsWithPhoneContact)) {
                threadUpdateSpeedDialsWithPhoneContact = null;
            }
            registerPhoneContactsObserver();
            triggerHandler(1004, null);
        }

        public void cancel() {
            cancelled = true;
            interrupt();
        }
    }

    public String getNameBluetoothDevicesSavedWithBDAddress(String address, String defaultName) {
        String nameBluetoothDevicesSaved = getNameBluetoothDevicesSaved(getIndexBluetoothDevicesSaved(address), defaultName);
        if (nameBluetoothDevicesSaved == null || nameBluetoothDevicesSaved.length() < 1) {
            return defaultName;
        }
        return nameBluetoothDevicesSaved;
    }

    public void setCookieUserName(int value) {
        cookieUserName = value;
    }

    public int getCookieUserName() {
        return cookieUserName;
    }

    public void setCookieUserName(byte[] bytes, int index) {
        cookieUserName = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayUserName() {
        return getCookieByteArray(cookieUserName);
    }

    public void setCookieDeviceName(int value) {
        cookieDeviceName = value;
    }

    public int getCookieDeviceName() {
        return cookieDeviceName;
    }

    public void setCookieDeviceName(byte[] bytes, int index) {
        cookieDeviceName = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayDeviceName() {
        return getCookieByteArray(cookieDeviceName);
    }

    public void setCookieBasicConfiguration(int value) {
        cookieBasicConfiguration = value;
    }

    public int getCookieBasicConfiguration() {
        return cookieBasicConfiguration;
    }

    public void setCookieBasicConfiguration(byte[] bytes, int index) {
        cookieBasicConfiguration = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayBasicConfiguration() {
        return getCookieByteArray(cookieBasicConfiguration);
    }

    public void setCookieBluetoothIntercomPairedDevices(int value) {
        cookieBluetoothIntercomPairedDevices = value;
    }

    public int getCookieBluetoothIntercomPairedDevices() {
        return cookieBluetoothIntercomPairedDevices;
    }

    public void setCookieBluetoothIntercomPairedDevices(byte[] bytes, int index) {
        cookieBluetoothIntercomPairedDevices = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayBluetoothIntercomPairedDevices() {
        return getCookieByteArray(cookieBluetoothIntercomPairedDevices);
    }

    public void setCookieSpeedDial(int value) {
        cookieSpeedDial = value;
    }

    public int getCookieSpeedDial() {
        return cookieSpeedDial;
    }

    public void setCookieSpeedDial(byte[] bytes, int index) {
        cookieSpeedDial = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArraySpeedDial() {
        return getCookieByteArray(cookieSpeedDial);
    }

    public void setCookieFMRadio(int value) {
        cookieFMRadio = value;
    }

    public int getCookieFMRadio() {
        return cookieFMRadio;
    }

    public void setCookieFMRadio(byte[] bytes, int index) {
        cookieFMRadio = getCookieFromByteArray(bytes, index);
    }

    public byte[] getCookieByteArrayFMRadio() {
        return getCookieByteArray(cookieFMRadio);
    }

    public void setDarkModeAutomatic(boolean automatic) {
        darkModeAutomatic = automatic;
    }

    public boolean getDarkModeAutomatic() {
        return darkModeAutomatic;
    }

    public void setDarkModeDay(boolean day) {
        darkModeDay = day;
    }

    public boolean getDarkModeDay() {
        return darkModeDay;
    }

    public void startThreadUpdateSpeedDialsWithPhoneContact() {
        if (threadUpdateSpeedDialsWithPhoneContact == null) {
            threadUpdateSpeedDialsWithPhoneContact = new ThreadUpdateSpeedDialsWithPhoneContact();
            threadUpdateSpeedDialsWithPhoneContact.start();
        }
    }

    public void stopThreadUpdateSpeedDialsWithPhoneContact() {
        ThreadUpdateSpeedDialsWithPhoneContact threadUpdateSpeedDialsWithPhoneContact = this.threadUpdateSpeedDialsWithPhoneContact;
        if (threadUpdateSpeedDialsWithPhoneContact != null) {
            threadUpdateSpeedDialsWithPhoneContact.cancel();
            this.threadUpdateSpeedDialsWithPhoneContact = null;
        }
    }

    public void startThreadReadPhoneContacts() {
        if (threadReadPhoneContacts == null) {
            threadReadPhoneContacts = new ThreadReadPhoneContacts();
            threadReadPhoneContacts.start();
        }
    }

    public void stopThreadReadPhoneContacts() {
        ThreadReadPhoneContacts threadReadPhoneContacts = this.threadReadPhoneContacts;
        if (threadReadPhoneContacts != null) {
            threadReadPhoneContacts.cancel();
            this.threadReadPhoneContacts = null;
        }
    }

    public void startThreadTryToConnectToBluetoothDeviceForMySpin() {
        if (threadTryToConnectToBluetoothDeviceForMySpin == null) {
            threadTryToConnectToBluetoothDeviceForMySpin = new ThreadTryToConnectToBluetoothDeviceForMySpin();
            threadTryToConnectToBluetoothDeviceForMySpin.start();
        }
    }

    public void stopThreadTryToConnectToBluetoothDeviceForMySpin() {
        ThreadTryToConnectToBluetoothDeviceForMySpin threadTryToConnectToBluetoothDeviceForMySpin = this.threadTryToConnectToBluetoothDeviceForMySpin;
        if (threadTryToConnectToBluetoothDeviceForMySpin != null) {
            threadTryToConnectToBluetoothDeviceForMySpin.cancel();
            this.threadTryToConnectToBluetoothDeviceForMySpin = null;
        }
    }

    public boolean isReadingPhoneContacts() {
        return threadReadPhoneContacts != null;
    }

    public void startThreadInputStreamCheck() {
        threadInputStreamCheck = new ThreadInputStreamCheck();
        threadInputStreamCheck.start();
    }

    public void startThreadInputStreamCheck(int timeout) {
        threadInputStreamCheck = new ThreadInputStreamCheck(timeout);
        threadInputStreamCheck.start();
    }

    public void stopThreadInputStreamCheck() {
        ThreadInputStreamCheck threadInputStreamCheck = this.threadInputStreamCheck;
        if (threadInputStreamCheck != null) {
            threadInputStreamCheck.cancel();
            this.threadInputStreamCheck = null;
        }
    }

    public boolean networkConnected() {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ((Activity) context).getApplication().getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            if (activeNetworkInfo.getType() != 1) {
                if (activeNetworkInfo.getType() != 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public void setBluetoothAutoConnectStatus(int status, boolean notify) {
        if (status != bluetoothAutoConnectStatus) {
            bluetoothAutoConnectStatusOld = bluetoothAutoConnectStatus;
            bluetoothAutoConnectStatus = status;
        }
        if (notify) {
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 3;
            handler.sendMessage(obtainMessage);
        }
    }

    public void setBluetoothStatus(int status, boolean notify) {
        if (status != bluetoothStatus) {
            bluetoothStatusOld = bluetoothStatus;
            data.bluetoothStatus = status;
        }
        if (notify) {
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 2;
            handler.sendMessage(obtainMessage);
        }
    }

    public void tryToConnectToBluetoothDevice(boolean showProgress) {
        showProgressOnConnecting = showProgress;
        if (showProgress) {
            ((InterfaceForActivity) context).showProgressBar(2, null);
        }
        initializeAsDeviceNotSelected();
        if (!connectToBluetoothDevice(1)) {
            setBluetoothAutoConnectStatus(8, true);
        }
    }

    public int getBluetoothAutoConnectStatus() {
        return data.bluetoothAutoConnectStatus;
    }

    public int getBluetoothStatus() {
        return data.bluetoothStatus;
    }

    private void startThreadConnect(BluetoothSocket socket) {
        threadConnect = new ThreadConnect(socket);
        threadConnect.start();
    }

    public boolean doMaster(int callAgain) {
        // Requires an auto-connect state and no master/connection already in progress
        if ((getBluetoothAutoConnectStatus() & 3) == 0) {
            return false;
        }
        if ((getBluetoothStatus() & 8) > 0) {
            return false;
        }
        if ((data.bluetoothStatus & 4) > 0) {
            return false;
        }
        setBluetoothStatus(2, false);
        String addressFromPureAddress = getAddressFromPureAddress(data.bluetoothDevice.deviceBDAddress);
        threadMaster = new ThreadMaster(addressFromPureAddress, callAgain);
        threadMaster.start();
        return true;
    }

    public boolean stopBluetooth() {
        ThreadConnect threadConnect = this.threadConnect;
        boolean stopped = true;
        boolean anyStopped;
        if (threadConnect != null) {
            threadConnect.cancel();
            this.threadConnect = null;
            anyStopped = true;
        } else {
            anyStopped = false;
        }
        ThreadInputStreamCheck threadInputStreamCheck = this.threadInputStreamCheck;
        if (threadInputStreamCheck != null) {
            threadInputStreamCheck.cancel();
            this.threadInputStreamCheck = null;
            anyStopped = true;
        }
        ThreadMaster threadMaster = this.threadMaster;
        if (threadMaster != null) {
            threadMaster.m_call_again = 0;
            this.threadMaster.cancel();
            this.threadMaster = null;
        } else {
            stopped = anyStopped;
        }
        return stopped;
    }

    public boolean addPairedDevicesToPairedDevicesEdit() {
        int size = pairedDeviceEdits.size();
        boolean z2 = false;
        if (size > 0) {
            boolean z3 = false;
            for (int length = bluetoothIntercomPairedDevices.length - 1; length >= 0; length--) {
                Sena50xUtilBluetoothIntercomPairedDevice sena50xUtilBluetoothIntercomPairedDevice = bluetoothIntercomPairedDevices[length];
                if (!sena50xUtilBluetoothIntercomPairedDevice.isEmpty()) {
                    Sena50xUtilBluetoothIntercomPairedDeviceEdit sena50xUtilBluetoothIntercomPairedDeviceEdit = new Sena50xUtilBluetoothIntercomPairedDeviceEdit();
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceBDAddress = sena50xUtilBluetoothIntercomPairedDevice.deviceBDAddress;
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName = getNameBluetoothDevicesSavedWithBDAddress(sena50xUtilBluetoothIntercomPairedDevice.deviceBDAddress, null);
                    if (sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName == null || sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName.length() < 1) {
                        sena50xUtilBluetoothIntercomPairedDeviceEdit.deviceName = String.format(context.getResources().getString(R.string.bluetooth_intercom_device_name_default), new Object[]{Integer.valueOf(length + 1)});
                    }
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.universalIntercom = sena50xUtilBluetoothIntercomPairedDevice.universalIntercom;
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.indexPairedDevices = length;
                    sena50xUtilBluetoothIntercomPairedDeviceEdit.indexPairedDevicesNew = length;
                    int i = 0;
                    while (true) {
                        if (i >= pairedDeviceEdits.size()) {
                            break;
                        } else if (pairedDeviceEdits.get(i).equals(sena50xUtilBluetoothIntercomPairedDeviceEdit)) {
                            pairedDeviceEdits.remove(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                    pairedDeviceEdits.add(0, sena50xUtilBluetoothIntercomPairedDeviceEdit);
                    z3 = true;
                }
            }
            z2 = z3;
        }
        return z2;
    }

    public int setDeviceIndexFromDeviceID() {
        deviceIndex = -1;
        for (int i = 0; i < senaDevices.size(); i++) {
            if (deviceID.equals(senaDevices.get(i).deviceID)) {
                deviceIndex = i;
                return deviceIndex;
            }
        }
        if (deviceIndex < 0 && senaDevices.size() > 0) {
            deviceIndex = 0;
            deviceID = senaDevices.get(0).deviceID;
        }
        return deviceIndex;
    }
}
