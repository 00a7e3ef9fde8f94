package sena.foi5.enterprise.com.sena.data;
import android.content.Context;
import java.util.ArrayList;
import sena.foi5.enterprise.com.sena.FragmentMainSetupNewDevice;
import sena.foi5.enterprise.com.sena.FragmentMeshIntercomRemoteControl;
import sena.foi5.enterprise.com.sena.MainActivity;
import sena.foi5.enterprise.com.sena.R;

public class Sena50xUtilData {
    public static Sena50xUtilData data;
    Context context;
    int mode;
    int dataReceiveType;
    // product
    String deviceID;
    int deviceIndex;
    public Sena50xUtilSenaDeviceVersion bluetoothDeviceVersion;
    public String atInfoDeviceBDAddress;
    public Sena50xUtilBluetoothDevice bluetoothDevice;
    public ArrayList<Sena50xUtilBluetoothDevice> bluetoothDevicesSaved;
    public byte[] audioSources; // 4 audio channels
    public byte[] basicConfigurations;
    public byte[] volumes;
    public byte[] maxVolumes;
    public byte[] controlCommands;
    public int controlCommandCancelMeshIntercomGrouping;
    public int basicConfigurationMeshIntercomChannel;
    public Sena50xUtilBluetoothIntercomPairedDevice[] bluetoothIntercomPairedDevices;
    public Sena50xUtilSpeedDial[] speedDials;
    public int meshIntercomMode;
    public int meshIntercomNextMode;
    public int remainingTalkTime;
    public int generalStatusCharging; // 0: Not Charging 1: Charging
    public int generalStatusChargingComplete; // 0: Charging Not Completed 1: Charging Completed
    public int generalStatusEarbud;
    public int batteryLevel;
    public int meshIntercomStatus; // 0: Off 1: On
    public int meshIntercomMicStatus;
    public int bluetoothIntercomStatus;
    public int bluetoothIntercomConnected0;
    public int bluetoothIntercomConnected1;
    public int bluetoothIntercomConnected2;
    public int bluetoothIntercomConnectedUnknown0;
    public int bluetoothIntercomConnectedUnknown1;
    public int bluetoothIntercomConnectedGroupIntercomMaster;
    public int bluetoothIntercomConnectedGroupIntercomSlave;
    public int bluetoothIntercomConnectedMusicSharingSource;
    public int bluetoothIntercomConnectedFMRadioSharing;
    public int bluetoothIntercomConnectedMusicSharingSink;
    public int fmRadioStatus;
    public int fmRadioCurrentFrequency;
    public int fmRadioPresets[];
    public int bluetoothAutoConnectStatus;
    int cookieUserName;
    int cookieFMRadio;
    int cookieBasicConfiguration;
    int cookieBluetoothIntercomPairedDevices;
    int cookieSpeedDial;
    public boolean syncSPMRecordAndPairingListWithConfirm;
    // settings
    public ArrayList<Sena50xUtilBluetoothIntercomPairedDeviceEdit> pairedDeviceEdits;
    public ArrayList<Sena50xUtilSenaDevice> senaDevices;
    boolean everConnected;

    // Decodes a received frame, updates the stored device state and sends the follow-up request or notifies the handlers.
    private void readData(byte[] dataBuffer) {
        int dataBufferIndex = dataBuffer[3] & 0xFF;
        stopThreadInputStreamCheck();
        int startIndexOfDataForType = 0;
        boolean isDataForDataReceiveType = SenaCommand.isDataForType(dataBuffer, dataReceiveType);
        if (isDataForDataReceiveType) {
            startIndexOfDataForType = dataReceiveType;
            if (startIndexOfDataForType < 301) {
                startIndexOfDataForType += 1000;
            }
        }
        // not the expected reply: take the command id from the frame itself
        if (startIndexOfDataForType == 0) {
            byte commandIdBytes[] = new byte[2];
            System.arraycopy(dataBuffer, 4, commandIdBytes, 0, 2);
            if ((dataBuffer[4] & 0x80) > 0) {
                commandIdBytes[0] &= 0x7F;
            }
            startIndexOfDataForType = SenaCommand.getCommandId(commandIdBytes);
            if (startIndexOfDataForType < 301) {
                startIndexOfDataForType += 1000;
            }
        }
        if (SenaCommand.isDataTypeForControl(startIndexOfDataForType)) {
            byte controlValue = (byte)(dataBuffer[6] & 0xFF);
            if (controlValue == 1) {
                if (startIndexOfDataForType == 1221) {
                    triggerHandler(1003, null);
                } else if (startIndexOfDataForType == 1214) {
                    startThreadInputStreamCheck(60000);
                    startIndexOfDataForType -= 1000;
                    dataReceiveType = startIndexOfDataForType;
                } else if (startIndexOfDataForType == 1227) {
                    startThreadInputStreamCheck();
                    startIndexOfDataForType -= 1000;
                    dataReceiveType = startIndexOfDataForType;
                } else {
                    startThreadInputStreamCheck();
                    startIndexOfDataForType -= 1000;
                    dataReceiveType = startIndexOfDataForType;
                }
            } else if (controlValue == 0) {
                if (startIndexOfDataForType == 1227) {
                    addPairedDevicesToPairedDevicesEdit();
                    triggerHandler(5, null);
                } else {
                    if (!data.syncSPMRecordAndPairingListWithConfirm) {
                        triggerHandler(5, null);
                    }
                }
            } else {
                triggerHandler(1003, null);
                if (startIndexOfDataForType == 1221) {
                    if (controlValue == 3) {
                        FragmentMeshIntercomRemoteControl fragmentMeshIntercomRemoteControl = FragmentMeshIntercomRemoteControl.getFragment();
                        if (fragmentMeshIntercomRemoteControl != null) {
                            fragmentMeshIntercomRemoteControl.triggerHandler(2, null);
                            fragmentMeshIntercomRemoteControl.triggerHandler(3, null);
                        }
                    }
                } else if (startIndexOfDataForType == 1227) {
                    addPairedDevicesToPairedDevicesEdit();
                    triggerHandler(1004, null);
                }
            }
        } else {
            if (startIndexOfDataForType == 1001 || startIndexOfDataForType == 307) {
                if (dataBufferIndex == 12) {
                    setCookieUserName(dataBuffer, 6);
                    setCookieDeviceName(dataBuffer, 8);
                    int previousCookieBasicConfiguration = getCookieBasicConfiguration();
                    setCookieBasicConfiguration(dataBuffer, 10);
                    setCookieBluetoothIntercomPairedDevices(dataBuffer, 12);
                    setCookieSpeedDial(dataBuffer, 14);
                    int previousCookieFMRadio = getCookieFMRadio();
                    setCookieFMRadio(dataBuffer, 16);
                    if (startIndexOfDataForType == 1001) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(101);
                        writeData(101);
                    } else {
                        if (previousCookieBasicConfiguration != getCookieBasicConfiguration() && bluetoothAutoConnectStatus == 16) {
                            data.triggerHandler(1001, null);
                            setDataReceiveType(7);
                            writeData(7);
                        }
                        if (previousCookieFMRadio != getCookieFMRadio() && bluetoothAutoConnectStatus == 16) {
                            setDataReceiveType(16);
                            writeData(16);
                        }
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1101) {
                if (dataBufferIndex == 2) {
                    String productId = String.format("%02X%02X", dataBuffer[6] & 0xff, dataBuffer[7] & 0xff);
                    int i;
                    boolean isFound = false;
                    for (i = 0; i < senaDevices.size(); i++) {
                        if (senaDevices.get(i).hasProductID(productId)) {
                            deviceID = senaDevices.get(i).deviceID;
                            deviceIndex = i;
                            isFound = true;
                            break;
                        }
                    }
                    if (isFound) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(102);
                        writeData(102);
                    } else {
                        setBluetoothAutoConnectStatus(8, true);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1102) {
                if (dataBufferIndex == 5) {
                    bluetoothDeviceVersion.initialize(dataBuffer, 6);
                    startThreadInputStreamCheck();
                    setDataReceiveType(103);
                    writeData(103);
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1103) {
                if (dataBufferIndex == 6) {
                    bluetoothDevice.setDeviceBDAddress(dataBuffer, 6);
                    atInfoDeviceBDAddress = bluetoothDevice.deviceBDAddress;
                    startThreadInputStreamCheck();
                    setDataReceiveType(104);
                    writeData(104);
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1104 || startIndexOfDataForType == 312) {
                if (dataBufferIndex == 3) {
                    batteryLevel = dataBuffer[6] & 0xFF;
                    remainingTalkTime = (dataBuffer[7] & 0xFF) << 8;
                    remainingTalkTime = remainingTalkTime | (dataBuffer[8] & 0xFF);
                    if (startIndexOfDataForType == 1104) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(105);
                        writeData(105);
                    } else {
                        triggerHandler(1004, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1105 || startIndexOfDataForType == 301) {
                if (dataBufferIndex == 16) {
                    System.arraycopy(dataBuffer, 6, volumes, 0, 16);
                    setVolumeIndividualWithVolumes();
                    if (startIndexOfDataForType == 1105) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(114);
                        writeData(114);
                    } else {
                        triggerHandler(1004, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1114) {
                if (dataBufferIndex == 32) {
                    System.arraycopy(dataBuffer, 6, maxVolumes, 0, 32);
                    setMaxVolumeIndividualWithMaxVolumes();
                    startThreadInputStreamCheck();
                    setDataReceiveType(108);
                    writeData(108);
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1108 || startIndexOfDataForType == 302) {
                if (dataBufferIndex == 4) {
                    System.arraycopy(dataBuffer, 6, audioSources, 0, 4);
                    setAudioSourceIndividualWithAudioSources();
                    if (startIndexOfDataForType == 1108) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(110);
                        writeData(110);
                    } else {
                        triggerHandler(1004, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1110 || startIndexOfDataForType == 303) {
                if (dataBufferIndex == 16) {
                    System.arraycopy(dataBuffer, 6, controlCommands, 0, 16);
                    setControlCommandIndividualWithControlCommands();
                    if (startIndexOfDataForType == 1110) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(111);
                        writeData(111);
                    } else {
                        triggerHandler(1004, null);
                        FragmentMeshIntercomRemoteControl fragmentMeshIntercomRemoteControl = FragmentMeshIntercomRemoteControl.getFragment();
                        if (fragmentMeshIntercomRemoteControl != null) {
                            if (controlCommandCancelMeshIntercomGrouping == 1) {
                                fragmentMeshIntercomRemoteControl.triggerHandler(1, null);
                            } else {
                                fragmentMeshIntercomRemoteControl.triggerHandler(2, null);
                            }
                        }
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1111 || startIndexOfDataForType == 304) {
                if (dataBufferIndex == 3) {
                    fmRadioStatus = dataBuffer[6] & 0xFF;
                    int c = (dataBuffer[7] & 0xFF) << 8;
                    fmRadioCurrentFrequency = c | (dataBuffer[8] & 0xFF);
                    if (startIndexOfDataForType == 1111) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(112);
                        writeData(112);
                    } else {
                        triggerHandler(1004, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1112 || startIndexOfDataForType == 305) {
                if (dataBufferIndex == 3) {
                    bluetoothIntercomStatus = dataBuffer[6] & 0xFF;
                    bluetoothIntercomConnected0 = dataBuffer[7] & 0x01;
                    bluetoothIntercomConnected1 = (dataBuffer[7] & 0x02) >> 1;
                    bluetoothIntercomConnected2 = (dataBuffer[7] & 0x04) >> 2;
                    bluetoothIntercomConnectedUnknown0 = (dataBuffer[7] & 0x08) >> 3;
                    bluetoothIntercomConnectedUnknown1 = (dataBuffer[7] & 0x10) >> 4;
                    bluetoothIntercomConnectedGroupIntercomMaster = (dataBuffer[7] & 0x20) >> 5;
                    bluetoothIntercomConnectedGroupIntercomSlave = (dataBuffer[7] & 0x40) >> 6;
                    bluetoothIntercomConnectedMusicSharingSource = (dataBuffer[7] & 0x80) >> 7;
                    bluetoothIntercomConnectedFMRadioSharing = dataBuffer[8] & 0x01;
                    bluetoothIntercomConnectedMusicSharingSink = (dataBuffer[8] & 0x02) >> 1;
                    if (startIndexOfDataForType == 1112) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(113);
                        writeData(113);
                    } else {
                        triggerHandler(1004, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1113 || startIndexOfDataForType == 306) {
                if (dataBufferIndex == 3) {
                    meshIntercomStatus = dataBuffer[6] & 0x01;
                    meshIntercomMicStatus = (dataBuffer[6] & 0x02) >> 1;
                    meshIntercomMode = dataBuffer[7] & 0x0F;
                    meshIntercomNextMode = (dataBuffer[7] & 0xF0) >> 4;
                    basicConfigurationMeshIntercomChannel = dataBuffer[8] & 0x0F;
                    if (startIndexOfDataForType == 1113) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(115);
                        writeData(115);
                    } else {
                        triggerHandler(1004, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1115 || startIndexOfDataForType == 310) {
                if (dataBufferIndex == 2) {
                    generalStatusCharging = dataBuffer[6] & 0x01;
                    generalStatusChargingComplete = (dataBuffer[6] & 0x02) >> 1;
                    generalStatusEarbud = (dataBuffer[6] & 0x04) >> 2;
                    if (startIndexOfDataForType == 1115) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(3);
                        writeData(3);
                    } else {
                        triggerHandler(1004, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1002 || startIndexOfDataForType == 1003 || startIndexOfDataForType == 1004) {
                if (dataBufferIndex == 24) {
                    cookieUserName = (dataBuffer[6] & 0xFF) << 8;
                    cookieUserName = cookieUserName | (dataBuffer[7] & 0xFF);
                    int deviceNameBytesMaxCount = 22;
                    int deviceNameBytesIndex;
                    for (deviceNameBytesIndex = 8; deviceNameBytesIndex < (8 +deviceNameBytesMaxCount); deviceNameBytesIndex++) {
                        if (dataBuffer[deviceNameBytesIndex] == 0) {
                            break;
                        }
                    }
                    if (deviceNameBytesIndex == (8 + deviceNameBytesMaxCount)) {
                        deviceNameBytesIndex = 8; // no terminator within the field
                    }
                    if (deviceNameBytesIndex == 32) {
                        deviceNameBytesIndex--;
                    }
                    deviceNameBytesIndex -= 8; // substract from 8
                    try {
                        bluetoothDevice.deviceName = new String(dataBuffer, 8, deviceNameBytesIndex, "UTF-8");
                    } catch (Exception e) {
                        bluetoothDevice.deviceName = new String(dataBuffer, 8, deviceNameBytesIndex);
                    }
                    if (startIndexOfDataForType == 1002) {
                        return;
                    } else {
                        if (startIndexOfDataForType == 1003) {
                            startThreadInputStreamCheck();
                            setDataReceiveType(8);
                            writeData(8);
                        } else {
                            if (mode == 14) {
                                triggerHandler(1003, null);
                                FragmentMainSetupNewDevice fragmentMainSetupNewDevice = FragmentMainSetupNewDevice.getFragment();
                                if (fragmentMainSetupNewDevice != null) {
                                    fragmentMainSetupNewDevice.moveToFinish();
                                }
                            } else if (mode == 39) {
                                triggerHandler(1003, null);
                                if (context != null) {
                                    ((MainActivity)context).switchMode(37);
                                }
                            } else {
                                triggerHandler(1003, null);
                                if (context != null) {
                                    ((MainActivity)context).switchMode(11);
                                }
                            }
                        }
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1007 || startIndexOfDataForType == 1008 || startIndexOfDataForType == 1009) {
                if (dataBufferIndex == 22) {
                    cookieBasicConfiguration = (dataBuffer[6] & 0xFF) << 8;
                    cookieBasicConfiguration = cookieBasicConfiguration | (dataBuffer[7] & 0xFF);
                    System.arraycopy(dataBuffer, 8, basicConfigurations, 0, 20);
                    setBasicConfigurationIndividualWithBasicConfigurations();
                    if (startIndexOfDataForType == 1007) {
                        triggerHandler(1004, null);
                        triggerHandler(1003, null);
                    } else if (startIndexOfDataForType == 1008) {
                        startThreadInputStreamCheck();
                        setDataReceiveType(17);
                        writeData(17);
                    } else {
                        triggerHandler(1004, null);
                        triggerHandler(1003, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1016 || startIndexOfDataForType == 1017 || startIndexOfDataForType == 1018) {
                if (dataBufferIndex == 22) {
                    cookieFMRadio = (dataBuffer[6] & 0xFF) << 8;
                    cookieFMRadio = cookieFMRadio | (dataBuffer[7] & 0xFF);
                    int dataBufferIndexVariableNext = 8;
                    for (int i = 0; i < 10; i++) {
                        fmRadioPresets[i] = (dataBuffer[dataBufferIndexVariableNext] & 0xFF) << 8;
                        fmRadioPresets[i] = fmRadioPresets[i] | (dataBuffer[dataBufferIndexVariableNext + 1] & 0xFF);
                        dataBufferIndexVariableNext += 2;
                    }
                    if (startIndexOfDataForType == 1016) {
                        triggerHandler(1004, null);
                    } else if (startIndexOfDataForType == 1017) {
                        for (int i = 0; i < fmRadioPresets.length; i++) {
                        }
                        startThreadInputStreamCheck();
                        setDataReceiveType(14);
                        writeData(14);
                    } else {
                        triggerHandler(1004, null);
                        triggerHandler(1003, null);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1013 || startIndexOfDataForType == 1014 || startIndexOfDataForType == 1015) {
                if (dataBufferIndex == 62) {
                    cookieSpeedDial = (dataBuffer[6] & 0xFF) << 8;
                    cookieSpeedDial = cookieSpeedDial | (dataBuffer[7] & 0xFF);
                    int dataBufferIndexVariableNext = 8;
                    int counter = 0;
                    while (counter <= 2) { // read 3 times (0..2) total
                        speedDials[counter].defaultName = String.format(context.getString(R.string.phone_contact_default_name), senaDevices.get(deviceIndex).deviceName, counter + 1);
                        int phoneNumberBytesMaxCount = 20;
                        int phoneNumberBytesIndex;
                        for (phoneNumberBytesIndex = dataBufferIndexVariableNext; phoneNumberBytesIndex < (dataBufferIndexVariableNext + phoneNumberBytesMaxCount); phoneNumberBytesIndex++) {
                            if (dataBuffer[phoneNumberBytesIndex] == 0) {
                                break;
                            }
                        }
                        if (phoneNumberBytesIndex == (dataBufferIndexVariableNext + phoneNumberBytesMaxCount)) {
                            phoneNumberBytesIndex = dataBufferIndexVariableNext; // no terminator within the field
                        }
                        if (phoneNumberBytesIndex == (dataBufferIndexVariableNext + phoneNumberBytesMaxCount)) {
                            phoneNumberBytesIndex--;
                        }
                        phoneNumberBytesIndex -= dataBufferIndexVariableNext; // substract from dataBufferIndexVariableNext
                        String phoneNumber;
                        try {
                            phoneNumber = new String(dataBuffer, dataBufferIndexVariableNext, phoneNumberBytesIndex, "UTF-8");
                        } catch (Exception e) {
                            phoneNumber = new String(dataBuffer, dataBufferIndexVariableNext, phoneNumberBytesIndex);
                        }
                        speedDials[counter].phoneNumber = phoneNumber;
                        counter++;
                        dataBufferIndexVariableNext += phoneNumberBytesMaxCount;
                    }
                    if (startIndexOfDataForType == 1013) {
                    } else if (startIndexOfDataForType == 1014) {
                        setBluetoothAutoConnectStatus(16, true);
                        everConnected = true;
                        savePreferences();
                    } else {
                        triggerHandler(1004, null);
                        triggerHandler(1003, null);
                        startThreadUpdateSpeedDialsWithPhoneContact();
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 1010 || startIndexOfDataForType == 1011 || startIndexOfDataForType == 1012) {
                if (dataBufferIndex == 23) {
                    // 3 paired devices
                    cookieBluetoothIntercomPairedDevices = (dataBuffer[6] & 0xFF) << 8;
                    cookieBluetoothIntercomPairedDevices = cookieBluetoothIntercomPairedDevices | (dataBuffer[7] & 0xFF);
                    int dataBufferIndexVariableNext = 8;
                    for (int i = 0; i < 3; i++) {
                        bluetoothIntercomPairedDevices[i].initialize(dataBuffer, dataBufferIndexVariableNext);
                        dataBufferIndexVariableNext += 7;
                    }
                    if (startIndexOfDataForType == 1010) {
                        readBluetoothIntercomPairedDevicesName();
                    } else if (startIndexOfDataForType == 1011) {
                        readBluetoothIntercomPairedDevicesName();
                    } else {
                        readBluetoothIntercomPairedDevicesName();
                        triggerHandler(1004, null);
                        if (data.syncSPMRecordAndPairingListWithConfirm) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    triggerHandler(1003, null);
                                    data.syncSPMRecordAndPairingListWithConfirm = false;
                                }
                            }, 4000);
                        } else {
                            triggerHandler(1003, null);
                        }
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 311) {
                if (dataBufferIndex == 33) {
                    int accountType = dataBuffer[6] & 0xFF;
                    int accountNumberBytesMaxCount = 32;
                    int accountNumberBytesIndex;
                    for (accountNumberBytesIndex = 7; accountNumberBytesIndex < (7 +accountNumberBytesMaxCount); accountNumberBytesIndex++) {
                        if (dataBuffer[accountNumberBytesIndex] == 0) {
                            break;
                        }
                    }
                    if (accountNumberBytesIndex == (7 + accountNumberBytesMaxCount)) {
                        accountNumberBytesIndex = 7; // no terminator within the field
                    }
                    if (accountNumberBytesIndex == (7 + accountNumberBytesMaxCount)) {
                        accountNumberBytesIndex--;
                    }
                    accountNumberBytesIndex -= 7; // substract from 7
                    String accountNumber;
                    try {
                        accountNumber = new String(dataBuffer, 7, accountNumberBytesIndex, "UTF-8");
                    } catch (Exception e) {
                        accountNumber = new String(dataBuffer, 7, accountNumberBytesIndex);
                    }
                    if (accountType == 1) {
                        triggerHandler(1005, accountNumber);
                    } else {
                        triggerHandler(1006, accountNumber);
                    }
                } else {
                    setBluetoothAutoConnectStatus(8, true);
                }
            } else if (startIndexOfDataForType == 308 || startIndexOfDataForType == 309) {
                boolean isFound = false;
                Sena50xUtilBluetoothDevice bluetoothDeviceSaved = new Sena50xUtilBluetoothDevice();
                bluetoothDeviceSaved.setDeviceBDAddress(dataBuffer, 6);
                int deviceNameBytesMaxCount = 32;
                int deviceNameBytesIndex;
                for (deviceNameBytesIndex = 12; deviceNameBytesIndex < (12 +deviceNameBytesMaxCount); deviceNameBytesIndex++) {
                    if (dataBuffer[deviceNameBytesIndex] == 0) {
                        break;
                    }
                }
                if (deviceNameBytesIndex == (12 + deviceNameBytesMaxCount)) {
                    deviceNameBytesIndex = 12; // no terminator within the field
                }
                if (deviceNameBytesIndex == (12 + deviceNameBytesMaxCount)) {
                    deviceNameBytesIndex--;
                }
                deviceNameBytesIndex -= 12; // substract from 12
                String bluetoothDeviceSavedDeviceName;
                try {
                    bluetoothDeviceSavedDeviceName = new String(dataBuffer, 12, deviceNameBytesIndex, "UTF-8");
                } catch (Exception e) {
                    bluetoothDeviceSavedDeviceName = new String(dataBuffer, 12, deviceNameBytesIndex);
                }
                if (bluetoothDeviceSavedDeviceName.length() > 0) {
                    bluetoothDeviceSaved.deviceName = bluetoothDeviceSavedDeviceName;
                    if (startIndexOfDataForType != 309) {
                        for (int i = 0; i < bluetoothDevicesSaved.size(); i++) {
                            if (bluetoothDevicesSaved.get(i).equalsWithBDAddress(bluetoothDeviceSaved.deviceBDAddress)) {
                                bluetoothDevicesSaved.get(i).deviceName = bluetoothDeviceSaved.deviceName;
                                break;
                            }
                        }
                        Sena50xUtilBluetoothIntercomPairedDeviceEdit pairedDeviceEdit = new Sena50xUtilBluetoothIntercomPairedDeviceEdit();
                        pairedDeviceEdit.deviceBDAddress = bluetoothDeviceSaved.deviceBDAddress;
                        pairedDeviceEdit.deviceName = bluetoothDeviceSaved.deviceName;
                        for (int i = 0; i < pairedDeviceEdits.size(); i++) {
                            if (pairedDeviceEdits.get(i).equals(pairedDeviceEdit)) {
                                pairedDeviceEdits.get(i).copyWith(pairedDeviceEdit);
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            pairedDeviceEdits.add(pairedDeviceEdit);
                        }
                        startThreadInputStreamCheck();
                        dataReceiveType = 227;
                    } else {
                        int index = getIndexBluetoothDevicesSaved(bluetoothDeviceSaved.deviceBDAddress);
                        if (index > -1) {
                            bluetoothDevicesSaved.remove(index);
                        }
                        bluetoothDevicesSaved.add(bluetoothDeviceSaved);
                    }
                }
                if (startIndexOfDataForType == 309) {
                    triggerHandler(1004, null);
                    if (!writeData(225)) {
                        updateSPMRecordsWithPairingListIntercomDevices();
                    }
                }
            }
        }
    }
}
