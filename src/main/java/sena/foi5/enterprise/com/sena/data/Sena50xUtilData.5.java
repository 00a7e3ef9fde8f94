package sena.foi5.enterprise.com.sena.data;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.PowerManager;
import android.provider.ContactsContract;
import java.util.ArrayList;

import sena.foi5.enterprise.com.sena.FragmentBluetoothIntercomSettings;
import sena.foi5.enterprise.com.sena.FragmentFMRadioSettings;
import sena.foi5.enterprise.com.sena.FragmentMeshIntercomSettings;
import sena.foi5.enterprise.com.sena.FragmentMusicSettings;
import sena.foi5.enterprise.com.sena.FragmentPhoneSettings;
import sena.foi5.enterprise.com.sena.R;

public class Sena50xUtilData {
    public static Sena50xUtilData data;
    Context context;
    public int volumePhone;
    public int volumeMusic;
    public int volumeFMRadio;
    public int volumeIntercom;
    public int volumeMix;
    public int volumeAux;
    public int volumeAmbient;
    public byte[] volumes;
    public int maxVolumePhone;
    public int maxVolumeMusic;
    public int maxVolumeMusicAudoiBoostEarbud;
    public int maxVolumeFMRadio;
    public int maxVolumeIntercom;
    public int maxVolumeMix;
    public int maxVolumeAux;
    public int maxVolumeAmbient;
    public int maxVolumePhoneEarbud;
    public int maxVolumeMusicEarbud;
    public int maxVolumeeMusicAudioBoost;
    public int maxVolumeFMRadioEarbud;
    public int maxVolumeIntercomEarbud;
    public int maxVolumeMixEarbud;
    public int maxVolumeAuxEarbud;
    public int maxVolumeAmbientEarbud;
    public byte[] maxVolumes;
    public int modeLastIntercom;
    public int modeLastMusic;
    public int indexSpeedDial;
    public int waWifiModeSelectedIndex;
    public String waSSID;
    String waURL;
    String supportURL;
    String forumURL;
    public ArrayList<Sena50xUtilWAWifiMode> waWifiModes;
    public boolean waAutoUpdate;
    public int waLanguage;
    public String[] waLanguageName;
    public String[] waLanguageCode;
    public ArrayList<Sena50xUtilAP> scannedAPs;
    //Thread
    public ThreadConnect threadConnect;
    ThreadReadXMLWeb threadReadXMLWeb;
    public String hsProductIDUpdateBT;
    public int waTypeUpdateBT;
    public int waTypeUpdateWA;
    public Sena50xUtilSPMDevice spmDeviceScanned;
    public ArrayList<Sena50xUtilSPMRecord> spmRecords;
    public ArrayList<Sena50xUtilBluetoothDevice> pairingListIntercomDevicesEditing;
    public String appVersion;

    int progressStatus;
    boolean everConnected;
    boolean fromIntro;
    String deviceID;
    int deviceIndex;
    int mode;
    int versionXML;
    String language;
    BluetoothAdapter bluetoothAdapter = null;
    public ArrayList<Sena50xUtilSenaDevice> senaDevices;
    public Sena50xUtilBluetoothDevice bluetoothDevice;
    public Sena50xUtilSenaDeviceVersion bluetoothDeviceVersion;
    public Sena50xUtilBluetoothIntercomPairedDevice[] bluetoothIntercomPairedDevices;
    public ArrayList<Sena50xUtilBluetoothDevice> connectedDevices;
    public ArrayList<Sena50xUtilBluetoothDevice> bluetoothDevicesSaved;
    public Sena50xUtilSpeedDial[] speedDials;
    public ArrayList<Sena50xUtilPhoneContact> phoneContacts;
    public ArrayList<Sena50xUtilCallHistory> outgoingCalls;
    public ArrayList<Sena50xUtilBluetoothIntercomPairedDeviceEdit> pairedDeviceEdits;
    public int biggestContactID;
    PowerManager.WakeLock wakeLock;

    public int getIndexPhoneContactWithName(String name) {
        int result = -1;
        for (int i = 0; i < phoneContacts.size(); i++)
        {
            if (name.equals(phoneContacts.get(i).name)) {
                result = i;
                break;
            }
        }
        return result;
    }
    public int movePhoneContacSpeedDialInPhoneContacts() {
        int result;
        int index = speedDials[indexSpeedDial].indexPhoneContact;
        Sena50xUtilPhoneContact phoneContact = new Sena50xUtilPhoneContact(phoneContacts.get(index));
        phoneContacts.remove(index);
        result = phoneContacts.size();
        int i;
        for (i = 0; i < phoneContacts.size(); i++) {
            Sena50xUtilPhoneContact pc = phoneContacts.get(i);
            int compare = phoneContact.name.compareTo(pc.name);
            if (compare <= 0) {
                result = i;
                break;
            }
        }
        if (result < phoneContacts.size()) {
            phoneContacts.add(result, phoneContact);
        } else {
            phoneContacts.add(phoneContact);
        }
        return result;
    }
    public int insertPhoneContactToPhoneContacts(Sena50xUtilPhoneContact phoneContact) {
        int result = phoneContacts.size();
        int i;
        for (i = 0; i < phoneContacts.size(); i++) {
            Sena50xUtilPhoneContact pc = phoneContacts.get(i);
            int compare = phoneContact.name.compareTo(pc.name);
            if (compare <= 0) {
                result = i;
                break;
            }
        }
        if (result < phoneContacts.size()) {
            phoneContacts.add(result, phoneContact);
        } else {
            phoneContacts.add(phoneContact);
        }
        return result;
    }
    public boolean readPhoneContacts() {
        boolean result = false;
        try {
            phoneContacts.clear();
            ContentResolver cr = context.getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                                    null,null,null, ContactsContract.Contacts.DISPLAY_NAME);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    int hasPhone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                    if (hasPhone > 0) {
                        Sena50xUtilPhoneContact phoneContact = new Sena50xUtilPhoneContact();
                        phoneContact.contactID = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)));
                        if (phoneContact.contactID > biggestContactID) {
                            biggestContactID = phoneContact.contactID;
                        }
                        phoneContact.name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                               ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { "" + phoneContact.contactID }, null);
                        while (pCur.moveToNext()) {
                            int rawContactID = Integer.parseInt(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID)));
                            String phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            boolean same = false;
                            for (int i = 0; i < phoneContact.phoneNumbers.size(); i++) {
                                if (Sena50xUtilSpeedDial.getSenaPhoneNumber(phoneNumber).equals(phoneContact.phoneNumbers.get(i).getSenaPhoneNumber())) {
                                    same = true;
                                    break;
                                }
                            }
                            if (same == false) {
                                Sena50xUtilPhoneContactNumber phoneContactPhoneNumber = new Sena50xUtilPhoneContactNumber();
                                phoneContactPhoneNumber.rawContactID = rawContactID;
                                phoneContactPhoneNumber.phoneNumber = phoneNumber;
                                phoneContact.phoneNumbers.add(phoneContactPhoneNumber);
                                for (int j = 0; j < 3; j++) {
                                    if (speedDials[j].isEmpty() == false) {
                                        if (speedDials[j].getSenaPhoneNumber().equals(Sena50xUtilSpeedDial.getSenaPhoneNumber(phoneNumber))) {
                                            speedDials[j].phoneNumber = phoneNumber;
                                            speedDials[j].name = phoneContact.name;
                                            speedDials[j].indexPhoneContact = phoneContacts.size();
                                            speedDials[j].indexPhoneContactNumber = phoneContact.phoneNumbers.size()-1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        pCur.close();
                        data.phoneContacts.add(phoneContact);
                    }
                }
                cur.close();
            }
        } catch (Exception e) {
            result = true;
        }
        return result;
    }
    private void parseData(byte[] data, int length) {
        int command = 0;
        int fromOffset = 0;
        int offset = 0;
        int lengthCommand = 0;
        byte[] commandData;
        try {
            while (offset < length - 2) {
                if (command == 0) {
                    if (data[offset + 0] != (byte)0xFF || data[offset + 1] != (byte)0x01) {
                        break;
                    }
                    command = data[offset+2];
                    if (command == 0) {
                        fromOffset = offset;
                    }
                    offset+=3;
                }
                lengthCommand = (data[offset] & 0xFF)+3;
                commandData = new byte[lengthCommand+3];
                System.arraycopy(data, fromOffset, commandData, 0, 3);
                System.arraycopy(data, offset, commandData, 3, lengthCommand);
                readData(commandData);
                offset += lengthCommand;
            }
        }catch (Exception e) {
        }
    }
    private void parseDataNotUsed(byte[] data, int length) {
        if ((data[2] & 0x01) == 0) {
            readData(data);
        } else {
            byte[] commandData;
            int dataLength = 0;
            int seek = 3;
            while (seek < length-2) {
                dataLength = (data[seek] & 0xff) + 3;
                commandData = new byte[dataLength+3];
                System.arraycopy(data, 0, commandData, 0, 3);
                System.arraycopy(data, seek, commandData, 3, dataLength);
                readData(commandData);
                seek+=dataLength;
            }
        }
    }
    public boolean writeData(int command) {
        boolean result = false;
        byte[] data =  SenaCommand.getCommand(command);
        if (data != null) {
            String dataHexa = "";
            for (int i = 0; i < data.length; i++) {
                dataHexa += String.format("%02X ", data[i]);
                if (i%16 == 15) {
                    dataHexa += "\n";
                }
            }
            result = writeData(data);
        }
        return result;
    }
    private boolean writeData(byte[] data) {
        boolean result = false;
        try {
            threadConnect.write(data);
            result = true;
        } catch (Exception e) {}
        return result;
    }
    public void startThreadReadXMLWeb() {
        if (threadReadXMLWeb == null) {
            threadReadXMLWeb = new ThreadReadXMLWeb();
            threadReadXMLWeb.start();
        }
    }
    public void turnOffWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
    public void turnOnWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Sena50xUtilData:");
            wakeLock.acquire();
        }
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public Context getContext() {
        return this.context;
    }
    public void readBluetoothIntercomPairedDevicesName() {
        readBluetoothIntercomPairedDevicesName(true);
    }
    public void readBluetoothIntercomPairedDevicesName(boolean changeDeviceInService) {
        boolean found = false;
        for (int i = 0; i < bluetoothIntercomPairedDevices.length; i++) {
            Sena50xUtilBluetoothDevice bluetoothDevice = new Sena50xUtilBluetoothDevice();
            if (bluetoothIntercomPairedDevices[i].isEmpty() == false) {
                found = true;
                bluetoothDevice.deviceBDAddress = bluetoothIntercomPairedDevices[i].deviceBDAddress;
                int index = getIndexBluetoothDevicesSaved(bluetoothDevice.deviceBDAddress);
                if (index > -1) {
                    String deviceName = bluetoothDevicesSaved.get(index).deviceName;
                    if (deviceName != null && deviceName.length() > 0) {
                        bluetoothDevice.deviceName = deviceName;
                    }
                    bluetoothDevicesSaved.remove(index);
                }
                bluetoothDevicesSaved.add(bluetoothDevice);
            }
        }
        if (found == true && changeDeviceInService) {
            data.indexBluetoothIntercomPairedDevice = 0;
            if (writeData(225) == false) {
                updateSPMRecordsWithPairingListIntercomDevices();
            }
        } else if (found == false) {
            updateSPMRecordsWithPairingListIntercomDevices();
        }
    }
    public void readConfigurationMore() {
        if (phoneContacts.size() < 1) {
            startThreadReadPhoneContacts();
        } else {
            startThreadUpdateSpeedDialsWithPhoneContact();
        }
    }
    public void initialize(Context context) {
        this.context = context;
        progressStatus = 0;

        everConnected = false; //Reset ever connected
        fromIntro = false; //Reset from intro
        deviceID = "50S";
        deviceIndex = 0;
        mode = -1;
        modeLastIntercom = 2;
        modeLastMusic = 5;
        versionXML = 0;
        language = getLanguageString(context);

        waURL = null;
        supportURL = null;
        forumURL = null;

        if (senaDevices == null) {
            senaDevices = new ArrayList<>();
        }
        if (spmRecords == null) {
            spmRecords = new ArrayList<>();
        }
        if (pairingListIntercomDevicesEditing == null) {
            pairingListIntercomDevicesEditing = new ArrayList<>();
        }
        senaDevices.clear();
        bluetoothAdapter = null;
        bluetoothDevice = new Sena50xUtilBluetoothDevice();
        bluetoothDeviceVersion = new Sena50xUtilSenaDeviceVersion();
        connectedDevices = new ArrayList<>();
        bluetoothDevicesSaved = new ArrayList<>();
        spmDeviceScanned = new Sena50xUtilSPMDevice();
        phoneContacts = new ArrayList<>();
        outgoingCalls = new ArrayList<>();
        pairedDeviceEdits = new ArrayList<>();
        biggestContactID = -1;
        initializeAsDeviceNotSelected();
        waSSID = "";
        waAutoUpdate = true;
        waLanguage = 0;
        waLanguageName = new String[] {  this.context.getResources().getString(R.string.headset_language_en_value_0), this.context.getResources().getString(R.string.headset_language_en_value_1), this.context.getResources().getString(R.string.headset_language_en_value_2), this.context.getResources().getString(R.string.headset_language_en_value_3), this.context.getResources().getString(R.string.headset_language_en_value_4), this.context.getResources().getString(R.string.headset_language_en_value_5), this.context.getResources().getString(R.string.headset_language_en_value_6), this.context.getResources().getString(R.string.headset_language_en_value_7), this.context.getResources().getString(R.string.headset_language_en_value_8), this.context.getResources().getString(R.string.headset_language_en_value_9), this.context.getResources().getString(R.string.headset_language_en_value_10) };
        waLanguageCode = new String[] { "en", "fr", "es", "it", "de", "nl", "ru", "zh", "ko", "ja", "fi" };
        scannedAPs = new ArrayList<>();
        waWifiModes = new ArrayList<>();
        waTypeUpdateBT = -1;
        hsProductIDUpdateBT = null;
        waTypeUpdateWA = -1;
        appVersion = this.context.getResources().getString(R.string.app_version_only);

        turnOffWakeLock();
    }
    public int getWALanguageFromCode(String code) {
        waLanguage = -1;
        for (int i = 0; i < waLanguageCode.length; i++) {
            if (code.equals(waLanguageCode[i])) {
                waLanguage = i;
                break;
            }
        }
        return waLanguage;
    }
    public int getHSLanguageFromCode(String code, int index) {
        Sena50xUtilWAWifiMode wifiMode = waWifiModes.get(index);
        wifiMode.hsLanguage = 0;
        for (int i = 0; i < waLanguageCode.length; i++) {
            if (code.equals(waLanguageCode[i])) {
                waWifiModes.get(index).hsLanguage = i;
                break;
            }
        }
        return waWifiModes.get(index).hsLanguage;
    }
    public String getWALanguageName() {
        if (waLanguage >  -1 && waLanguage <  waLanguageName.length) {
            return waLanguageName[waLanguage];
        } else {
            return null;
        }
    }
    public String getCurrentHSLanguageName() {
        return getHSLanguageName(waWifiModeSelectedIndex);
    }
    public String getHSLanguageName(int index) {
        if (waWifiModes.get(index).hsLanguage >  -1 && waWifiModes.get(index).hsLanguage <  waLanguageName.length) {
            return waLanguageName[waWifiModes.get(index).hsLanguage];
        } else {
            return null;
        }
    }
    public String getWALanguageCode() {
        if (waLanguage > -1 && waLanguage < waLanguageCode.length) {
            return waLanguageCode[waLanguage];
        } else {
            return null;
        }
    }
    public void setVolumeIndividualWithVolumes() {
        volumePhone = volumes[0] & 0xFF;
        FragmentPhoneSettings.volumeCurrent = volumePhone;
        volumeMusic = volumes[1] & 0xFF;
        FragmentMusicSettings.volumeCurrent = volumeMusic;
        volumeFMRadio = volumes[2] & 0xFF;
        FragmentFMRadioSettings.volumeCurrent = volumeFMRadio;
        volumeIntercom = volumes[3] & 0xFF;
        FragmentMeshIntercomSettings.volumeCurrent = volumeIntercom;
        FragmentBluetoothIntercomSettings.volumeCurrent = volumeIntercom;
        volumeMix = volumes[4] & 0xFF;
        FragmentBluetoothIntercomSettings.volumeMixCurrent = volumeMix;
        volumeAux = volumes[5] & 0xFF;
        volumeAmbient = volumes[6] & 0xFF;
    }
    public void setVolumesWithVolumeIndividual() {
        volumes[0] = (byte)(volumePhone & 0xFF);
        volumes[1] = (byte)(volumeMusic & 0xFF);
        volumes[2] = (byte)(volumeFMRadio & 0xFF);
        volumes[3] = (byte)(volumeIntercom & 0xFF);
        volumes[4] = (byte)(volumeMix & 0xFF);
        volumes[5] = (byte)(volumeAux & 0xFF);
        volumes[6] = (byte)(volumeAmbient & 0xFF);
    }
    public void setMaxVolumeIndividualWithMaxVolumes() {
        maxVolumePhone = maxVolumes[0] & 0xFF;
        maxVolumeMusic = maxVolumes[1] & 0xFF;
        maxVolumeeMusicAudioBoost = maxVolumes[2] & 0xFF;
        maxVolumeFMRadio = maxVolumes[3] & 0xFF;
        maxVolumeIntercom = maxVolumes[4] & 0xFF;
        maxVolumeMix = maxVolumes[5] & 0xFF;
        maxVolumeAux = maxVolumes[6] & 0xFF;
        maxVolumeAmbient = maxVolumes[7] & 0xFF;

        //EarBud Max Volume
        maxVolumePhoneEarbud = maxVolumes[8] & 0xFF;
        maxVolumeMusicEarbud = maxVolumes[9] & 0xFF;
        maxVolumeMusicAudoiBoostEarbud = maxVolumes[10] & 0xFF;
        maxVolumeFMRadioEarbud = maxVolumes[11] & 0xFF;
        maxVolumeIntercomEarbud = maxVolumes[12] & 0xFF;
        maxVolumeMixEarbud = maxVolumes[13] & 0xFF;
        maxVolumeAuxEarbud = maxVolumes[14] & 0xFF;
        maxVolumeAmbientEarbud = maxVolumes[15] & 0xFF;
    }
    public void setMaxVolumesWithMaxVolumeIndividual() {
        maxVolumes[0] = (byte)(maxVolumePhone & 0xFF);
        maxVolumes[1] = (byte)(maxVolumeMusic & 0xFF);
        maxVolumes[2] = (byte)(maxVolumeeMusicAudioBoost & 0xFF);
        maxVolumes[3] = (byte)(maxVolumeFMRadio & 0xFF);
        maxVolumes[4] = (byte)(maxVolumeIntercom & 0xFF);
        maxVolumes[5] = (byte)(maxVolumeMix & 0xFF);
        maxVolumes[6] = (byte)(maxVolumeAux & 0xFF);
        maxVolumes[7] = (byte)(maxVolumeAmbient & 0xFF);

        //EarBud Max Volume
        maxVolumes[8] = (byte)(maxVolumePhoneEarbud & 0xFF);
        maxVolumes[9] = (byte)(maxVolumeMusicEarbud & 0xFF);
        maxVolumes[10] = (byte)(maxVolumeMusicAudoiBoostEarbud & 0xFF);
        maxVolumes[11] = (byte)(maxVolumeFMRadioEarbud & 0xFF);
        maxVolumes[12] = (byte)(maxVolumeIntercomEarbud & 0xFF);
        maxVolumes[13] = (byte)(maxVolumeMixEarbud & 0xFF);
        maxVolumes[14] = (byte)(maxVolumeAuxEarbud & 0xFF);
        maxVolumes[15] = (byte)(maxVolumeAmbientEarbud & 0xFF);
    }

}
