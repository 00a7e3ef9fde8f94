package sena.foi5.enterprise.com.sena.data;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import java.util.ArrayList;
import java.util.Arrays;
import sena.foi5.enterprise.com.sena.R;

// 이 클래스의 목적: 데이터 구조체 및 유틸함수 정의
// 뿐만 아니라 App 상태도 여기에 있다
public class Sena50xUtilData {
    public static Sena50xUtilData data;

    Context context;

    public int bluetoothStatus;
    public int bluetoothStatusOld;

    public int bluetoothAutoConnectStatus;
    public int bluetoothAutoConnectStatusOld;

    public Sena50xUtilBluetoothDevice bluetoothDevice;
    public Sena50xUtilSenaDeviceVersion bluetoothDeviceVersion;

    public int batteryLevel;
    public int remainingTalkTime;

    public int fmRadioStatus;
    public int fmRadioCurrentFrequency;
    public int[] fmRadioPresets;

    // intercom 현재 연결상태
    public int bluetoothIntercomStatus;
    public int bluetoothIntercomConnected0;
    public int bluetoothIntercomConnected1;
    public int bluetoothIntercomConnected2;
    public int bluetoothIntercomConnectedUnknown0;
    public int bluetoothIntercomConnectedUnknown1;
    public int bluetoothIntercomConnectedGroupIntercomMaster;
    public int bluetoothIntercomConnectedGroupIntercomSlave;
    public int bluetoothIntercomConnectedMusicSharingSource;
    public int bluetoothIntercomConnectedMusicSharingSink;
    public int bluetoothIntercomConnectedFMRadioSharing;

    public int generalStatusCharging;
    public int generalStatusChargingComplete;
    public int generalStatusEarbud;

    public byte[] basicConfigurations;
    public Sena50xUtilBluetoothIntercomPairedDevice[] bluetoothIntercomPairedDevices;
    public Sena50xUtilSpeedDial[] speedDials;

    int cookieUserName;
    int cookieDeviceName;
    int cookieBasicConfiguration;
    int cookieBluetoothIntercomPairedDevices;
    int cookieSpeedDial;
    int cookieFMRadio;

    // 다른 기기와의 연결상태
    public ArrayList<Sena50xUtilBluetoothDevice> connectedDevices;
    public int connectedDeviceIndexSelected;

    int dataReceiveType;

    boolean darkModeDay; // 자동모드가 아닐때만 사용한다
    boolean darkModeAutomatic;

    boolean everConnected; // 한번이라도 연결된적 있는가를 표시
    String deviceID;

    public String appVersion;
    int versionXML;
    String language;
    String supportURL;
    String forumURL;
    String waURL;

    public ArrayList<Sena50xUtilSenaDevice> senaDevices;
    int deviceIndex;

    int mode;
    int progressStatus;

    BluetoothAdapter bluetoothAdapter = null;

    public void initializeBasicConfigurations() {
        if (basicConfigurations == null) {
            basicConfigurations = new byte[20];
        }
        Arrays.fill(basicConfigurations, (byte) 0);
        setBasicConfigurationIndividualWithBasicConfigurations();
    }

    public void initializeBluetoothIntercomPairedDevices() {
        if (bluetoothIntercomPairedDevices == null) {
            bluetoothIntercomPairedDevices = new Sena50xUtilBluetoothIntercomPairedDevice[3];
            for (int i = 0; i < 3; i++) {
                bluetoothIntercomPairedDevices[i] = new Sena50xUtilBluetoothIntercomPairedDevice();
            }
        }
        for (int i = 0; i < 3; i++) {
            bluetoothIntercomPairedDevices[i].initialize();
        }
    }

    public void initializeFMRadioPresets() {
        if (fmRadioPresets == null) {
            fmRadioPresets = new int[10];
        }
        Arrays.fill(fmRadioPresets, 0);
    }

    public void initializeSpeedDials() {
        if (speedDials == null) {
            speedDials = new Sena50xUtilSpeedDial[3];
            for (int i = 0; i < 3; i++) {
                speedDials[i] = new Sena50xUtilSpeedDial();
            }
            return;
        }
        for (int i = 0; i < 3; i++) {
            speedDials[i].initializePhoneNumber();
        }
    }

    // 블루투스 연결이 없는 상태로 데이터를 되돌린다
    public void initializeAsBluetoothNotConnected() {
        cookieUserName = 0;
        cookieDeviceName = 0;
        cookieBasicConfiguration = 0;
        cookieBluetoothIntercomPairedDevices = 0;
        cookieSpeedDial = 0;
        cookieFMRadio = 0;
        bluetoothDevice.initialize();
        bluetoothDeviceVersion.initialize();
        batteryLevel = 0;
        remainingTalkTime = 0;
        initializeVolumes();
        initializeAudioSources();
        initializeControlCommands();
        fmRadioStatus = 0;
        fmRadioCurrentFrequency = -1;
        bluetoothIntercomStatus = 0;
        bluetoothIntercomConnected0 = 0;
        bluetoothIntercomConnected1 = 0;
        bluetoothIntercomConnected2 = 0;
        bluetoothIntercomConnectedUnknown0 = 0;
        bluetoothIntercomConnectedUnknown1 = 0;
        bluetoothIntercomConnectedGroupIntercomMaster = 0;
        bluetoothIntercomConnectedGroupIntercomSlave = 0;
        bluetoothIntercomConnectedMusicSharingSource = 0;
        bluetoothIntercomConnectedMusicSharingSink = 0;
        bluetoothIntercomConnectedFMRadioSharing = 0;
        generalStatusCharging = 0;
        generalStatusChargingComplete = 0;
        generalStatusEarbud = 0;
        initializeBasicConfigurations();
        initializeBluetoothIntercomPairedDevices();
        initializeFMRadioPresets();
        initializeSpeedDials();
        connectedDevices.clear();
        dataReceiveType = 0;
        unregisterPhoneContactsObserver();
        stopThreadReadPhoneContacts();
        stopThreadUpdateSpeedDialsWithPhoneContact();
    }

    public void setProgressStatus(int progressStatus) {
        this.progressStatus = progressStatus;
    }

    public int getProgressStatus() {
        return progressStatus;
    }

    // progressStatus가 2가 아닐 때만 동작을 허용한다
    public boolean getActionEnabled() {
        return progressStatus != 2;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setVersionXML(int versionXML) {
        this.versionXML = versionXML;
    }

    public int getVersionXML() {
        return versionXML;
    }

    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    // 같은 what의 대기중인 메시지를 지우고 새로 보낸다
    public void triggerHandler(int what, String obj) {
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        Message message = handler.obtainMessage();
        message.what = what;
        if (obj != null) {
            message.obj = obj;
        }
        handler.sendMessage(message);
    }

    // delayMillis가 0보다 크면 그만큼 늦춰서 보낸다
    public void triggerHandler(int what, String obj, int delayMillis) {
        if (delayMillis > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Sena50xUtilData.this.triggerHandler(what, obj);
                }
            }, delayMillis);
        } else {
            triggerHandler(what, obj);
        }
    }

    public void setDataReceiveType(int dataReceiveType) {
        this.dataReceiveType = dataReceiveType;
    }

    // 선택된 기기가 없는 상태로 데이터를 되돌린다
    public void initializeAsDeviceNotSelected() {
        stopBluetooth();
        initializeAsBluetoothNotConnected();
        bluetoothAutoConnectStatus = 0;
        bluetoothAutoConnectStatusOld = 0;
        connectedDeviceIndexSelected = -1;
        bluetoothStatus = 0;
        bluetoothStatusOld = 0;
        bluetoothDevice.initialize();
        bluetoothDeviceVersion.initialize();
        connectedDevices.clear();
    }

    // 연결된 기기 목록에서 다음 기기를 골라 정보를 읽는다
    // 목록이 끝나면 상태 1에서는 다른 profile로 다시 시도하고, 상태 2에서는 실패로 끝낸다
    public void autoConnectReadDeviceInformationFromDeviceName() {
        int autoConnectStatus = getBluetoothAutoConnectStatus();
        if (autoConnectStatus == 1) {
            if (data.connectedDeviceIndexSelected < data.connectedDevices.size() - 1) {
                data.connectedDeviceIndexSelected++;
                data.bluetoothDevice.deviceName = data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceName;
                data.bluetoothDevice.setDeviceBDAddress(data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceBDAddress);
                if (!doMaster(1)) {
                    autoConnectReadDeviceInformationFromDeviceName();
                }
            } else {
                initializeAsDeviceNotSelected();
                if (connectToBluetoothDevice(2)) {
                    return;
                }
                setBluetoothAutoConnectStatus(8, true);
            }
        } else if (autoConnectStatus == 2) {
            if (data.connectedDeviceIndexSelected < data.connectedDevices.size() - 1) {
                data.connectedDeviceIndexSelected++;
                data.bluetoothDevice.deviceName = data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceName;
                data.bluetoothDevice.setDeviceBDAddress(data.connectedDevices.get(data.connectedDeviceIndexSelected).deviceBDAddress);
                if (!doMaster(1)) {
                    autoConnectReadDeviceInformationFromDeviceName();
                }
            } else {
                setBluetoothAutoConnectStatus(8, true);
            }
        }
    }

    // profile 1 또는 2의 proxy를 요청해 연결된 기기를 찾는다
    public boolean connectToBluetoothDevice(int profile) {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return false;
            }
        }
        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }
        setBluetoothAutoConnectStatus(0, false);
        if (profile == 1) {
            setBluetoothAutoConnectStatus(1, false);
        } else if (profile == 2) {
            setBluetoothAutoConnectStatus(2, false);
        } else {
            return false;
        }
        return bluetoothAdapter.getProfileProxy(context, profileListener, profile);
    }

    public Sena50xUtilSenaDevice getCurrentSenaDevice() {
        if (senaDevices == null) {
            return null;
        }
        if (deviceIndex > -1 && deviceIndex < senaDevices.size()) {
            return senaDevices.get(deviceIndex);
        }
        return null;
    }

    public boolean isThis50S() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThis50S();
    }

    public boolean isThis50R() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThis50R();
    }

    public boolean isThisYOUCOM4() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThisYOUCOM4();
    }

    public boolean isThisYOUCOM16() {
        Sena50xUtilSenaDevice currentSenaDevice = getCurrentSenaDevice();
        if (currentSenaDevice == null) {
            return true;
        }
        return currentSenaDevice.isThisYOUCOM16();
    }

    public boolean supportMeshIntercom() {
        return !isThisYOUCOM4();
    }

    public boolean isDarkModeDay() {
        if (darkModeAutomatic) {
            return SunRiseSet.darkModeDayCurrent;
        }
        return darkModeDay;
    }

    public void savePreferences() {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getText(R.string.app_name)
                    .toString(), 0).edit();
            editor.clear();

            editor.putBoolean("KEY_DARK_MDOE_AUTOMATIC", darkModeAutomatic);
            editor.putBoolean("KEY_DARK_MDOE_DAY", darkModeDay);
            editor.putBoolean("KEY_EVER_CONNECTED", everConnected);
            editor.putString("KEY_DEVICE_ID", deviceID);

            editor.putString("KEY_APP_VERSION_SAVED", appVersion);
            editor.putInt("KEY_VERSION_XML", versionXML);
            editor.putString("KEY_LANGUAGE", language);
            editor.putString("KEY_SUPPORT_URL", supportURL);
            editor.putString("KEY_FORUM_URL", forumURL);
            editor.putString("KEY_WA_URL", waURL);

            editor.putInt("KEY_WA_TYPE_UPDATE_BT", data.waTypeUpdateBT);
            editor.putString("KEY_HS_PRODUCT_ID_UPDATE_BT", data.hsProductIDUpdateBT);
            editor.putInt("KEY_WA_TYPE_UPDATE_WA", data.waTypeUpdateWA);
            editor.putBoolean("KEY_WA_MULTI_SUPPORT", data.waMultiSupport);

            for (int i = 0; i < data.senaDevices.size(); i++) {
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_ID", i),
                        data.senaDevices.get(i).deviceID);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_NAME", i),
                        data.senaDevices.get(i).deviceName);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_HELP_CENTER", i),
                        data.senaDevices.get(i).helpCenterURL);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_QUICK_START_GUIDE", i),
                        data.senaDevices.get(i).quickStartGuideURL);
                editor.putString(String.format("%s%02d", "KEY_SENA_DEVICE_USER_GUIDE", i),
                        data.senaDevices.get(i).userGuideURL);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MAJOR", i),
                        data.senaDevices.get(i).latestVersion.versionMajor);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MINOR", i),
                        data.senaDevices.get(i).latestVersion.versionMinor);
                editor.putInt(
                        String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY_TYPE", i),
                        data.senaDevices.get(i).latestVersion.versionSecondaryType);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY", i),
                        data.senaDevices.get(i).latestVersion.versionSecondary);
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_SHOW", i),
                        data.senaDevices.get(i).deviceShow);
                for (int j = 0; j < data.senaDevices.get(i).deviceProductIDs.size(); j++) {
                    editor.putString(String.format("%s%02d%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_ID",
                            i, j), data.senaDevices.get(i).deviceProductIDs.get(j));
                }
                editor.putInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_KEY", i),
                        data.senaDevices.get(i).deviceProductKey);
            }
            int size = data.bluetoothDevicesSaved.size();
            // 최대 30개까지만 저장한다
            if (size > 30) {
                size = 30;
            }
            for (int i = 0; i < size; i++) {
                editor.putString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_BD", i),
                        data.bluetoothDevicesSaved.get(i).deviceBDAddress);
                editor.putString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_NAME", i),
                        data.bluetoothDevicesSaved.get(i).deviceName);
            }
            editor.commit();
        } catch (Exception e) {
            // 저장 실패는 무시한다
        }
    }
}
