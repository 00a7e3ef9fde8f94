package sena.foi5.enterprise.com.sena.data;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import sena.foi5.enterprise.com.sena.R;

public class Sena50xUtilData {

    //App Info
    @SuppressLint("StaticFieldLeak")
    static public Sena50xUtilData data;

    Context context;

    String language;
    String deviceID;
    public String appVersionSaved;

    public ArrayList<Sena50xUtilSenaDevice> senaDevices;
    int versionXML;
    String supportURL;
    String forumURL;
    String waURL;
    public int waTypeUpdateBT;
    public String hsProductIDUpdateBT;
    public int waTypeUpdateWA;
    public boolean waMultiSupport;

    public boolean syncSPMRecordAndPairingListWithConfirm;
    // SPM
    public ArrayList<Sena50xUtilSPMRecord> spmRecords;
    public boolean spmQuickGuideOpened;
    // Bluetooth Devices Saved
    public ArrayList<Sena50xUtilBluetoothDevice> bluetoothDevicesSaved;
    // Bluetooth Intercom Paired Devices
    public Sena50xUtilBluetoothIntercomPairedDevice bluetoothIntercomPairedDevices[];

    public String atInfoDeviceBDAddress;

    // Property
    boolean everConnected;
    boolean darkModeAutomatic;
    boolean darkModeDay;

    // fromType: 1 = assets, 2 = link.
    // Returns -2 without network, -1 if already up to date, 0 on error, 1 on success.
    public int readXML(int fromType, String urlName, String checkLanguage) {
        try {
            InputStream istream = null;
            switch (fromType) {
                case 1:
                    istream = context.getResources().getAssets().open(urlName);
                    break;
                case 2:
                    if (!networkConnected())
                        return -2;
                    URL url = new URL(urlName);
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.setConnectTimeout(2000);
                    urlConnection.setReadTimeout(2000);
                    istream = urlConnection.getInputStream();
                    break;
            }
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlFactoryObject.newPullParser();

            parser.setInput(istream, null);

            int parseEvent = parser.getEventType();
            Sena50xUtilSenaDevice senaDevice = null;

            while (parseEvent != XmlPullParser.END_DOCUMENT){
                switch (parseEvent){
                    case XmlPullParser.START_TAG:
                        String stag = parser.getName();
                        if (stag.equals(context.getResources().getString(R.string.xml_tag_s50x))) {
                            int version = 0;
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_date))) {
                                    version = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                            if (checkLanguage.equals(data.language) && versionXML >= version) {
                                if (istream != null)
                                    istream.close();
                                return -1;
                            }
                            versionXML = version;
                            language = checkLanguage;
                            senaDevices.clear();
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_support))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_url))) {
                                    supportURL = parser.getAttributeValue(i);
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_forum))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_url))) {
                                    forumURL = parser.getAttributeValue(i);
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_wa))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_url))) {
                                    waURL = parser.getAttributeValue(i);
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_device))) {
                            senaDevice = new Sena50xUtilSenaDevice();
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_device_id))) {
                                    senaDevice.deviceID = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_name))) {
                                    senaDevice.deviceName = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_help_center))) {
                                    senaDevice.helpCenterURL = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_quick_start_guide))) {
                                    senaDevice.quickStartGuideURL = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_user_guide))) {
                                    senaDevice.userGuideURL = parser.getAttributeValue(i);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_latest_version))) {
                                    Sena50xUtilSenaDeviceVersion version = new Sena50xUtilSenaDeviceVersion();
                                    if (getVersionFromString(version, parser.getAttributeValue(i)))
                                        senaDevice.latestVersion.copyWith(version);
                                } else if (att.equals(context.getResources().getString(R.string.xml_tag_device_show))) {
                                    senaDevice.deviceShow = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_device_product_id))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_device_product_id_id))) {
                                    senaDevice.deviceProductIDs.add(parser.getAttributeValue(i));
                                }
                            }
                        } else if (stag.equals(context.getResources().getString(R.string.xml_tag_device_product_key))) {
                            for (int i=0 ; i < parser.getAttributeCount() ; i++) {
                                String att = parser.getAttributeName(i);
                                if (att.equals(context.getResources().getString(R.string.xml_tag_device_product_key_key))) {
                                    senaDevice.deviceProductKey = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String ftag = parser.getName();
                        if (ftag.equals(context.getResources().getString(R.string.xml_tag_device))) {
                            if (senaDevice != null) {
                                senaDevices.add(senaDevice);
                                senaDevice = null;
                            }
                        }
                        break;
                }
                parseEvent = parser.next();
            }
            if (istream != null)
                istream.close();
        } catch (Exception e) {
            return 0;
        }
        setDeviceIndexFromDeviceID();
        return 1;
    }

    public void readSPMRecords() {

        SharedPreferences settings = context.getSharedPreferences(context.getText(R.string.app_name).toString() + "PreferencesNameSPM", Context.MODE_PRIVATE);
        spmQuickGuideOpened = settings.getBoolean("KeyQuickGuideOpened", true);

        for (int idx0=0 ; ; idx0++) {
            String devBDAddress = settings.getString(String.format("%s%02d", "MyDeviceDeviceBDAddress", idx0), null);
            if (devBDAddress == null)
                break;
            Sena50xUtilSPMRecord spmRecord = new Sena50xUtilSPMRecord();
            Sena50xUtilSPMDevice spmDevice = new Sena50xUtilSPMDevice();
            spmDevice.deviceBDAddress = devBDAddress;
            spmDevice.productCode = settings.getString(String.format("%s%02d", "MyDeviceProductCode", idx0), null);
            spmDevice.productID = settings.getString(String.format("%s%02d", "MyDeviceProductID", idx0), null);
            spmDevice.productName = settings.getString(String.format("%s%02d", "MyDeviceProductName", idx0), null);
            spmDevice.deviceName = settings.getString(String.format("%s%02d", "MyDeviceDeviceName", idx0), null);
            spmDevice.ble = settings.getBoolean(String.format("%s%02d", "MyDeviceBLE", idx0), false);
            spmDevice.changed = settings.getBoolean(String.format("%s%02d", "MyDeviceChanged", idx0), false);
            spmRecord.spmDevice = spmDevice;
            for (int idx1=0 ; ; idx1++) {
                String devicesBDAddress = settings.getString(String.format("%s%02d%02d", "DeviceBDAddress", idx0, idx1), null);
                if (devicesBDAddress == null)
                    break;
                Sena50xUtilSPMDevice spmDevices = new Sena50xUtilSPMDevice();
                spmDevices.deviceBDAddress = devicesBDAddress;
                spmDevices.productCode = settings.getString(String.format("%s%02d%02d", "ProductCode", idx0, idx1), null);
                spmDevices.productID = settings.getString(String.format("%s%02d%02d", "ProductID", idx0, idx1), null);
                spmDevices.productName = settings.getString(String.format("%s%02d%02d", "ProductName", idx0, idx1), null);
                spmDevices.deviceName = settings.getString(String.format("%s%02d%02d", "DeviceName", idx0, idx1), null);
                spmDevices.ble = settings.getBoolean(String.format("%s%02d%02d", "BLE", idx0, idx1), false);
                spmDevices.changed = settings.getBoolean(String.format("%s%02d%02d", "Changed", idx0, idx1), false);
                spmRecord.pairingList.add(spmDevices);
            }
            spmRecords.add(spmRecord);
        }
    }

    public void saveSPMRecords() {
        try {
            SharedPreferences settings = getContext().getSharedPreferences(getContext().getText(R.string.app_name).toString() + "PreferencesNameSPM", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            int recordsSize = spmRecords.size();

            editor.putBoolean("KeyQuickGuideOpened", spmQuickGuideOpened);
            for (int idx0 = 0; idx0 < recordsSize; idx0++) {
                Sena50xUtilSPMRecord spmRecord = spmRecords.get(idx0);
                Sena50xUtilSPMDevice spmDevice = spmRecord.spmDevice;
                editor.putString(String.format("%s%02d", "MyDeviceDeviceBDAddress", idx0), spmDevice.deviceBDAddress);
                if (spmDevice.productCode != null)
                    editor.putString(String.format("%s%02d", "MyDeviceProductCode", idx0), spmDevice.productCode);
                if (spmDevice.productID != null)
                    editor.putString(String.format("%s%02d", "MyDeviceProductID", idx0), spmDevice.productID);
                if (spmDevice.productName != null)
                    editor.putString(String.format("%s%02d", "MyDeviceProductName", idx0), spmDevice.productName);
                if (spmDevice.deviceName != null)
                    editor.putString(String.format("%s%02d", "MyDeviceDeviceName", idx0), spmDevice.deviceName);
                editor.putBoolean(String.format("%s%02d", "MyDeviceBLE", idx0), spmDevice.ble);
                editor.putBoolean(String.format("%s%02d", "MyDeviceChanged", idx0), spmDevice.changed);

                int pairingDevicesSize = spmRecord.pairingList.size();
                for (int idx1 = 0; idx1 < pairingDevicesSize; idx1++) {
                    Sena50xUtilSPMDevice spmDevices = spmRecord.pairingList.get(idx1);
                    editor.putString(String.format("%s%02d%02d", "DeviceBDAddress", idx0, idx1), spmDevices.deviceBDAddress);
                    editor.putString(String.format("%s%02d%02d", "ProductCode", idx0, idx1), spmDevices.productCode);
                    editor.putString(String.format("%s%02d%02d", "ProductID", idx0, idx1), spmDevices.productID);
                    editor.putString(String.format("%s%02d%02d", "ProductName", idx0, idx1), spmDevices.productName);
                    editor.putString(String.format("%s%02d%02d", "DeviceName", idx0, idx1), spmDevices.deviceName);
                    editor.putBoolean(String.format("%s%02d%02d", "BLE", idx0, idx1), spmDevices.ble);
                    editor.putBoolean(String.format("%s%02d%02d", "Changed", idx0, idx1), spmDevices.changed);
                }
            }
            editor.commit();
        }
        catch (Exception e) {
        }
    }

    public int getSPMRecordIndexForBluetoothDevice() {
        for (int idx0=0 ; idx0 < spmRecords.size() ; idx0++) {
            if (spmRecords.get(idx0).spmDevice.equalsWith(atInfoDeviceBDAddress)) {
                return idx0;
            }
        }
        return -1;
    }

    public void readPreferences() {
        SharedPreferences settings = context.getSharedPreferences(context.getText(R.string.app_name).toString(), Context.MODE_PRIVATE);
        darkModeAutomatic = settings.getBoolean("KEY_DARK_MDOE_AUTOMATIC", false);
        darkModeDay = settings.getBoolean("KEY_DARK_MDOE_DAY", true);
        everConnected = settings.getBoolean("KEY_EVER_CONNECTED", false);
        deviceID = settings.getString("KEY_DEVICE_ID", "50S");
        appVersionSaved = settings.getString("KEY_APP_VERSION_SAVED", "v1.0");
        versionXML = settings.getInt("KEY_VERSION_XML", 0);
        language = settings.getString("KEY_LANGUAGE", getLanguageString(context));
        supportURL = settings.getString("KEY_SUPPORT_URL", null);
        forumURL = settings.getString("KEY_FORUM_URL", null);
        waURL = settings.getString("KEY_WA_URL", null);
        waTypeUpdateBT = settings.getInt("KEY_WA_TYPE_UPDATE_BT", -1);
        hsProductIDUpdateBT = settings.getString("KEY_HS_PRODUCT_ID_UPDATE_BT", null);
        waTypeUpdateWA = settings.getInt("KEY_WA_TYPE_UPDATE_WA", -1);
        waMultiSupport = settings.getBoolean("KEY_WA_MULTI_SUPPORT", false);

        for (int idx1=0 ; ; idx1++) {
            String senaDeviceID = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_ID", idx1), null);
            if (senaDeviceID == null)
                break;
            Sena50xUtilSenaDevice senaDevice = new Sena50xUtilSenaDevice();
            senaDevice.deviceID = senaDeviceID;
            senaDevice.deviceName = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_NAME", idx1), "");
            senaDevice.helpCenterURL = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_HELP_CENTER", idx1), "");
            senaDevice.quickStartGuideURL = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_QUICK_START_GUIDE", idx1), "");
            senaDevice.userGuideURL = settings.getString(String.format("%s%02d", "KEY_SENA_DEVICE_USER_GUIDE", idx1), "");
            senaDevice.latestVersion.versionMajor = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MAJOR", idx1), 0);
            senaDevice.latestVersion.versionMinor = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_MINOR", idx1), 0);
            senaDevice.latestVersion.versionSecondaryType = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY_TYPE", idx1), 0);
            senaDevice.latestVersion.versionSecondary = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_LATEST_VERSION_SECONDARY", idx1), 0);
            senaDevice.deviceShow = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_SHOW", idx1), 1);
            for (int idx2=0 ; ; idx2++) {
                String senaDeviceProductID = settings.getString(String.format("%s%02d%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_ID", idx1, idx2), null);
                if (senaDeviceProductID == null)
                    break;
                senaDevice.deviceProductIDs.add(senaDeviceProductID);
            }
            senaDevice.deviceProductKey = settings.getInt(String.format("%s%02d", "KEY_SENA_DEVICE_DEVICE_PRODUCT_KEY", idx1), 0);
            senaDevices.add(senaDevice);
        }
        if (bluetoothDevicesSaved.size() == 0) {
            for (int idx1=0 ; idx1 < 30 ; idx1++) {
                String devBDAddress = settings.getString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_BD", idx1), null);
                if (devBDAddress == null)
                    break;
                Sena50xUtilBluetoothDevice bluetoothDevice = new Sena50xUtilBluetoothDevice();
                bluetoothDevice.deviceBDAddress = devBDAddress;
                bluetoothDevice.deviceName = settings.getString(String.format("%s%02d", "KEY_SENA_BLUETOOTH_DEVICE_NAME", idx1), null);
                bluetoothDevicesSaved.add(bluetoothDevice);
            }
        }
        setDeviceIndexFromDeviceID();
    }

    public void syncSPMRecordsAndPairingList() {
        syncSPMRecordsAndPairingList(false);
    }
    public void syncSPMRecordsAndPairingList(boolean withConfirm) {
        syncSPMRecordAndPairingListWithConfirm = withConfirm;
        if (spmRecords.size() == 0) {
            readSPMRecords();
        }
        int recordIdx = getSPMRecordIndexForBluetoothDevice();
        if (recordIdx == -1) {
            bluetoothIntercomPairedDevices[0].initialize();
            bluetoothIntercomPairedDevices[1].initialize();
            bluetoothIntercomPairedDevices[2].initialize();
            setDataReceiveType(11);
            writeData(11);
        } else {
            if (spmRecords.get(recordIdx).spmDevice.changed) {
                if (updatePairingListIntercomDevicesWithSPMRecords()) {
                    Sena50xUtilData.data.triggerHandler(1001,
                            Sena50xUtilData.data.getContext().getResources().getString(R.string.progress_bar_description_spm_updating_pairing_list));
                    startThreadInputStreamCheck();
                    setDataReceiveType(12);
                    writeData(12);
                }
            } else {
                bluetoothIntercomPairedDevices[0].initialize();
                bluetoothIntercomPairedDevices[1].initialize();
                bluetoothIntercomPairedDevices[2].initialize();
                setDataReceiveType(11);
                writeData(11);
            }
        }
    }


    public boolean updatePairingListIntercomDevicesWithSPMRecords() {
        int recordIdx = getSPMRecordIndexForBluetoothDevice();
        Sena50xUtilSPMRecord spmRecord = null;
        if (recordIdx > -1 && recordIdx < spmRecords.size()) {
            spmRecord = spmRecords.get(recordIdx);
        }
        if (spmRecord == null)
            return false;
        bluetoothIntercomPairedDevices[0].initialize();
        bluetoothIntercomPairedDevices[1].initialize();
        bluetoothIntercomPairedDevices[2].initialize();
        for (int idx0=0 ; idx0 < spmRecord.pairingList.size() ; idx0++) {
            if (idx0 < bluetoothIntercomPairedDevices.length) {
                Sena50xUtilSPMDevice device = spmRecord.pairingList.get(idx0);
                bluetoothIntercomPairedDevices[idx0].setDeviceBDAddress(device.deviceBDAddress);
                // update bluetoothDevicesSaved
                for (int idx1=0 ; idx1 < bluetoothDevicesSaved.size() ; idx1++) {
                    if (bluetoothDevicesSaved.get(idx1).equalsWithBDAddress(device.deviceBDAddress)) {
                        bluetoothDevicesSaved.get(idx1).deviceName = device.deviceName;
                    }
                }
            }
        }
        return true;
    }

}
