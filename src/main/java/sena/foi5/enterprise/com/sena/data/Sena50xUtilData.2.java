package sena.foi5.enterprise.com.sena.data;
import android.content.Context;
import android.support.v4.app.Fragment;
import java.util.ArrayList;
import sena.foi5.enterprise.com.sena.R;

public class Sena50xUtilData {
    public static Sena50xUtilData data;
    public static int screenWidth;
    public static int screenHeight;
    public static final int[] FMRADIO_REGION_MIN
            = {7600, 8750, 8750, 8750, 8750, 7600};
    public static final int[] FMRADIO_REGION_MAX =
            {10800, 10790, 10800, 10790, 10800, 9500};
    public static final int[] FMRADIO_REGION_STEP =
            {10, 20, 10, 20, 10, 10};
    static String[] fmRadioRegionString;
    static String[] audioEqualizerString;
    static String[][] headsetLanguageString;
    static String[] meshIntercomOpenMeshChannelString;
    static String[] smartVolumeControlString;
    static String[][] voxSensitivityString;
    static String[][] intercomAudioOverlaySensitivityString;

    int modePrev;

    Fragment fragmentPrev;

    boolean everConnected;

    boolean fromIntro;

    String deviceID;

    int deviceIndex;

    String supportURL;
    String forumURL;
    String waURL;

    public ArrayList<Sena50xUtilBluetoothDevice> bluetoothDevicesSaved;

    public static String getIntercomAudioOverlaySensitivityString(Context context, int type, int index, boolean isMax) {
        String string = context.getResources().getString(R.string.vox_sensitivity_type_2_value_2);
        try {
            if (intercomAudioOverlaySensitivityString == null) {
                intercomAudioOverlaySensitivityString = new String[1][];

                intercomAudioOverlaySensitivityString[0] = new String[5];
                intercomAudioOverlaySensitivityString[0][0] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_0);
                intercomAudioOverlaySensitivityString[0][1] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_1);
                intercomAudioOverlaySensitivityString[0][2] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_2);
                intercomAudioOverlaySensitivityString[0][3] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_3);
                intercomAudioOverlaySensitivityString[0][4] = context.getResources().getString(R.string.intercom_audio_overlay_sensitivity_type_2_value_4);
            }
            string = intercomAudioOverlaySensitivityString[0
                    ][index];

            if(isMax == true){
                if (index == 0) {
                    string = string + context.getResources().getString(R.string.settings_limit_low);
                    return string;
                } else if (index == (intercomAudioOverlaySensitivityString[0].length - 1)) {
                    string = string + context.getResources().getString(R.string.settings_limit_high);
                    return string;
                }
            }else{
                return string;
            }

            return string;
        } catch (Exception e) { }

        return string;
    }

    public static int getIntercomAudioOverlaySensitivityStringCount(int type) {
        return intercomAudioOverlaySensitivityString[0].length;
    }

    public static String getHeadsetLanguageString(Context context, int type, int index) {
        String string = context.getResources().getString(R.string.headset_language_en_value_0);
        try {
            if (headsetLanguageString == null) {
                headsetLanguageString = new String[1][];
                headsetLanguageString[0] = new String[11];
                headsetLanguageString[0][0] = context.getResources().getString(R.string.headset_language_en_value_0);
                headsetLanguageString[0][1] = context.getResources().getString(R.string.headset_language_en_value_1);
                headsetLanguageString[0][2] = context.getResources().getString(R.string.headset_language_en_value_2);
                headsetLanguageString[0][3] = context.getResources().getString(R.string.headset_language_en_value_3);
                headsetLanguageString[0][4] = context.getResources().getString(R.string.headset_language_en_value_4);
                headsetLanguageString[0][5] = context.getResources().getString(R.string.headset_language_en_value_5);
                headsetLanguageString[0][6] = context.getResources().getString(R.string.headset_language_en_value_6);
                headsetLanguageString[0][7] = context.getResources().getString(R.string.headset_language_en_value_7);
                headsetLanguageString[0][8] = context.getResources().getString(R.string.headset_language_en_value_8);
                headsetLanguageString[0][9] = context.getResources().getString(R.string.headset_language_en_value_9);
                headsetLanguageString[0][10] = context.getResources().getString(R.string.headset_language_en_value_10);
            }
            return headsetLanguageString[0][index];
        } catch (Exception e) {
        }

        return string;
    }

    public static int getHeadsetLanguageStringCount(int type) {
        return headsetLanguageString[0].length;
    }

    public static String getVOXSensitivityString(Context context, int type, int index, boolean isMax) {
        String string = context.getResources().getString(R.string.vox_sensitivity_type_2_value_2);
        try {
            if (voxSensitivityString == null) {
                voxSensitivityString = new String[1][];

                voxSensitivityString[0] = new String[5];
                voxSensitivityString[0][0] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_0);
                voxSensitivityString[0][1] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_1);
                voxSensitivityString[0][2] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_2);
                voxSensitivityString[0][3] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_3);
                voxSensitivityString[0][4] = context.getResources().getString(R.string.vox_sensitivity_type_2_value_4);
            }
            string = voxSensitivityString[0][index];

            if(isMax == true){
                if (index == 0) {
                    string = string + context.getResources().getString(R.string.settings_limit_low);
                    return string;
                } else if (index == (voxSensitivityString[0].length - 1)) {
                    string = string + context.getResources().getString(R.string.settings_limit_high);
                    return string;
                }
            }else{
                return string;
            }

            return string;
        } catch (Exception e) { }

        return string;
    }

    public static int getVOXSensitivityStringCount(int type) {
        return voxSensitivityString[0].length;
    }

    public static String getAudioEqualizerString(Context context, int index) {
        try {
            if (audioEqualizerString == null) {
                audioEqualizerString = new String[5];
                audioEqualizerString[0] = context.getResources().getString(R.string.audio_equalizer_value_0);
                audioEqualizerString[1] = context.getResources().getString(R.string.audio_equalizer_value_1);
                audioEqualizerString[2] = context.getResources().getString(R.string.audio_equalizer_value_2);
                audioEqualizerString[3] = context.getResources().getString(R.string.audio_equalizer_value_3);
                audioEqualizerString[4] = context.getResources().getString(R.string.audio_equalizer_value_4);
            }
            return audioEqualizerString[index];
        } catch (Exception e) {
        }

        return "";
    }

    public static int getAudioEqualizerStringCount() {
        return audioEqualizerString.length;
    }

    public static String getFMRadioRegionString(Context context, int index) {
        try {
            if (fmRadioRegionString == null) {
                fmRadioRegionString = new String[6];
                fmRadioRegionString[0] = context.getResources().getString(R.string.fmradio_region_value_0);
                fmRadioRegionString[1] = context.getResources().getString(R.string.fmradio_region_value_1);
                fmRadioRegionString[2] = context.getResources().getString(R.string.fmradio_region_value_2);
                fmRadioRegionString[3] = context.getResources().getString(R.string.fmradio_region_value_3);
                fmRadioRegionString[4] = context.getResources().getString(R.string.fmradio_region_value_4);
                fmRadioRegionString[5] = context.getResources().getString(R.string.fmradio_region_value_5);
            }
            return fmRadioRegionString[index];
        } catch (Exception e) {
        }

        return "";
    }

    public static int getFMRadioRegionStringCount() {
        return fmRadioRegionString.length;
    }

    public static int getFMRadioFrequencyMin(int region) {
        return FMRADIO_REGION_MIN[region];
    }

    public static int getFMRadioFrequencyMax(int region) {
        return FMRADIO_REGION_MAX[region];
    }

    public static int getFMRadioFrequencyStep(int region) {
        return FMRADIO_REGION_STEP[region];
    }

    public static int getNumericWheelAdapterIndexWithIntValue(int intValue, int min, int max, int step) {
        int diff = intValue - min;

        if (diff % step != 0) {
            return -1;
        }

        int index = (diff / step);
        if (index <= -1 || index > (max - min) / step) {
            return -1;
        }

        return index;
    }

    public static boolean isFMRadioFrequencyValid(int frequency, int min, int max, int step) {
        if ((frequency < min) || (frequency > max)) {
            return false;
        }

        if (step <= 1 || min <= Integer.MIN_VALUE) {
            return true;
        }

        if ((frequency - min) % step == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getMeshIntercomOpenMeshChaanelString(Context context, int index) {
        try {
            if (meshIntercomOpenMeshChannelString == null) {
                meshIntercomOpenMeshChannelString = new String[9];
                meshIntercomOpenMeshChannelString[0] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_0);
                meshIntercomOpenMeshChannelString[1] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_1);
                meshIntercomOpenMeshChannelString[2] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_2);
                meshIntercomOpenMeshChannelString[3] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_3);
                meshIntercomOpenMeshChannelString[4] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_4);
                meshIntercomOpenMeshChannelString[5] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_5);
                meshIntercomOpenMeshChannelString[6] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_6);
                meshIntercomOpenMeshChannelString[7] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_7);
                meshIntercomOpenMeshChannelString[8] = context.getResources().getString(R.string.mesh_intercom_open_mesh_channel_value_8);
            }
            return meshIntercomOpenMeshChannelString[index];
        } catch (Exception e) {
        }

        return "";
    }

    public static int getMeshIntercomOpenMeshChannelStringCount() {
        return meshIntercomOpenMeshChannelString.length;
    }

    public static String getSmartVolumeControlString(Context context, int index) {
        try {
            if (smartVolumeControlString == null) {
                smartVolumeControlString = new String[4];
                smartVolumeControlString[0] = context.getResources().getString(R.string.smart_volume_control_value_0);
                smartVolumeControlString[1] = context.getResources().getString(R.string.smart_volume_control_value_1);
                smartVolumeControlString[2] = context.getResources().getString(R.string.smart_volume_control_value_2);
                smartVolumeControlString[3] = context.getResources().getString(R.string.smart_volume_control_value_3);
            }
            return smartVolumeControlString[index];
        } catch (Exception e) {
        }

        return "";
    }

    public static int getSmartVolumeControlStringCount() {
        return smartVolumeControlString.length;
    }

    public static boolean compareByteArray(byte[] target, byte[] data, int offset) {
        int i;
        int len = target.length;

        if (data.length < (offset + len)) {
            return false;
        }

        for (i = 0; i < len; i++) {
            if (target[i] != data[offset + i]) {
                return false;
            }
        }

        return true;
    }

    public static byte[] getByteArrayFromString(String src) {
        int i;
        byte[] ret = new byte[src.length() / 2];

        for (i = 0; i < ret.length; i++) {
            ret[i] = (byte) (0x00FF & Integer.parseInt(src.substring(i * 2, (i * 2) + 2), 16));
        }

        return ret;
    }

    public static String getStringFromByteArray(byte[] src) {
        String ret = "";
        int i;

        for (i = 0; i < src.length; i++) {
            ret = ret + String.format("%02X", (0x00FF & src[i]));
        }

        return ret;
    }

    public static String getInitial(String text) {
        return getInitial(text, "UK");
    }

    public static String getInitial(String text, String undetermined) {
        String initial = "";
        String[] names;
        int i;
        if (text == null || text.length() < 1) {
            return undetermined;
        }

        names = text.split(" ");

        for (i = 0; i < names.length; i++) {
            if ((i == 0) || (i == names.length - 1)) {
                initial = initial + names[i].charAt(0);
            }
        }

        return initial.toUpperCase();
    }

    public static Sena50xUtilData getData() {
        return data;
    }

    public static void setNull() {
        if (data != null) {
            data = null;
        }
    }

    public static String getLanguageString(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getVersionStringFrom(Sena50xUtilSenaDeviceVersion version) {
        String ret;
        if (version.isEmpty()) {
            return null;
        }

        ret = version.versionMajor + "." + version.versionMinor;

        // secondary type: 0 = none, 1 = release candidate, 2 = build
        if (version.versionSecondaryType == 0) {
            return ret;
        } else {
            if (version.versionSecondaryType == 2) {
                ret = ret + ".";
            } else if (version.versionSecondaryType == 1) {
                ret = ret + "rc";
            }
            ret = ret + version.versionSecondary;
        }

        return ret;
    }

    public static boolean getVersionFromHexString(Sena50xUtilSenaDeviceVersion version, String searchString) {
        int versionMajor = -1;
        int versionMinor = -1;
        int versionSecondaryType = 0;
        int versionSecondary = -1;
        int tempTemp = -1;

        if (searchString == null || searchString.length() != 8) {
            return false;
        }

        try {
            tempTemp = Integer.parseInt(searchString.substring(0, 4), 16);

            versionMajor = tempTemp / 10;
            versionMinor = tempTemp % 10;
            versionSecondaryType = Integer.parseInt(searchString.substring(4, 6), 16);
            versionSecondary = Integer.parseInt(searchString.substring(6), 16);
        } catch (Exception e) {
            return false;
        }

        version.versionMajor = versionMajor;
        version.versionMinor = versionMinor;
        version.versionSecondaryType = versionSecondaryType;
        version.versionSecondary = versionSecondary;

        return true;
    }

    public static boolean getVersionFromInfoVersionString(Sena50xUtilSenaDeviceVersion version, String searchString) {
        int versionMajor;
        int versionMinor;
        int versionSecondaryType;
        int versionSecondary;
        String[] split;

        if (searchString == null || searchString.length() < 9) {
            return false;
        }

        try {
            split = searchString.split("\\.");
            if (split.length != 5) {
                return false;
            }

            versionMajor = Integer.parseInt(split[0]);
            versionMinor = Integer.parseInt(split[1]);
            versionSecondaryType = Integer.parseInt(split[2]);
            versionSecondary = Integer.parseInt(split[3]);
        } catch (Exception e) {
            return false;
        }

        version.versionMajor = versionMajor;
        version.versionMinor = versionMinor;
        version.versionSecondaryType = versionSecondaryType;
        version.versionSecondary = versionSecondary;

        return true;
    }

    public static boolean getVersionFromString(Sena50xUtilSenaDeviceVersion version, String searchString) {
        int versionMajor;
        int versionMinor;
        int versionSecondaryType;
        int versionSecondary;

        int currentIndex;
        String tempString;
        String firstNumberString;
        String secondNumberString;
        String secondTempString;
        String thirdNumberString;

        if (searchString == null || searchString.length() < 1) {
            return false;
        }

        tempString = new String(searchString);
        if (tempString.length() < 1) {
            return false;
        }

        if (tempString.charAt(0) == 'v' || tempString.charAt(0) == 'V') {
            tempString = tempString.substring(1);
        }

        if (tempString.length() < 3) {
            return false;
        }

        currentIndex = tempString.indexOf('.');
        if (currentIndex == -1) {
            return false;
        }

        firstNumberString = tempString.substring(0, currentIndex);
        secondTempString = tempString.substring(currentIndex + 1);

        currentIndex = secondTempString.indexOf("rc");
        if (currentIndex == -1) {
            currentIndex = secondTempString.indexOf('.');
            if (currentIndex == -1) {
                thirdNumberString = "0";
                versionSecondaryType = 0;
            } else {
                secondNumberString = secondTempString.substring(0, currentIndex);
                thirdNumberString = secondTempString.substring(currentIndex + 1);
                versionSecondaryType = 2;

                secondTempString = secondNumberString;
            }
        } else {
            secondNumberString = secondTempString.substring(0, currentIndex);
            thirdNumberString = secondTempString.substring(currentIndex + 2);
            versionSecondaryType = 1;

            secondTempString = secondNumberString;
        }

        try {
            versionMajor = Integer.parseInt(firstNumberString);
            versionMinor = Integer.parseInt(secondTempString);
            versionSecondary = Integer.parseInt(thirdNumberString);
        } catch (Exception e) {
            return false;
        }

        version.versionMajor = versionMajor;
        version.versionMinor = versionMinor;
        version.versionSecondaryType = versionSecondaryType;
        version.versionSecondary = versionSecondary;

        return true;
    }

    public static boolean isBDAddressSet(String bdAddress) {
        if (bdAddress == null || bdAddress.length() < 1) {
            return false;
        }

        if (bdAddress.equals("000000000000")) {
            return false;
        }

        return true;
    }

    public static String getPureAddress(String address) {
        String strPureAddress = "";
        int len;
        int i;
        char c;

        if (address == null || address.length() < 1) {
            return strPureAddress;
        }

        len = address.length();
        for (i = 0; i < len; i++) {
            c = address.charAt(i);
            if (c == ':') {
                continue;
            }

            strPureAddress = strPureAddress + c;
        }

        return strPureAddress;
    }

    public static String getAddressFromPureAddress(String pureAddress) {
        int i;
        String address;

        if (pureAddress == null) {
            return null;
        }

        if (pureAddress.length() != 12) {
            return null;
        }

        try {
            Long.parseLong(pureAddress, 16);
        } catch (Exception e) {
            return null;
        }

        address = "";
        for (i = 0; i < pureAddress.length(); i++) {
            if (i > 0 && i % 2 == 0) {
                address = address + ":";
            }

            address = address + pureAddress.charAt(i);
        }

        return address.toUpperCase();
    }

    public static String getFileNameFromURL(String url) {
        int i;
        String fileName;

        if (url == null || url.length() < 1) {
            return null;
        }

        i = url.lastIndexOf('/');
        if (i == -1) {
            return null;
        } else {
            if (i == url.length() - 1) {
                return null;
            }
        }

        fileName = url.substring(i + 1);

        return fileName;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getCookieFromByteArray(byte[] src, int offset) {
        int cookie;

        cookie = (0x00ff & src[offset]) << 8;
        cookie |= (0x00ff & src[offset + 1]);

        return cookie;
    }
    public void setModePrev(int modePrev) {
        this.modePrev = modePrev;
    }

    public int getModePrev() {
        return this.modePrev;
    }

    public void setFragmentPrev(Fragment fragment) {
        this.fragmentPrev = fragment;
    }

    public Fragment getFragmentPrev() {
        return this.fragmentPrev;
    }

    public void setEverConnected(boolean everConnected) {
        this.everConnected = everConnected;
    }

    public boolean getEverConnected() {
        return this.everConnected;
    }

    public void setFromIntro(boolean isFromIntro) {
        this.fromIntro = isFromIntro;
    }

    public boolean getFromIntro() {
        return this.fromIntro;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return this.deviceID;
    }

    public void setDeviceIndex(int index) {
        this.deviceIndex = index;
    }

    public int getDeviceIndex() {
        return this.deviceIndex;
    }

    public void setSupportURL(String supportURL) {
        this.supportURL = supportURL;
    }

    public String getSupportURL() {
        return this.supportURL;
    }

    public void setForumURL(String forumURL) {
        this.forumURL = forumURL;
    }

    public String getForumURL() {
        return this.forumURL;
    }

    public void setWaURL(String waURL) {
        this.waURL = waURL;
    }

    public String getWaURL() {
        return this.waURL;
    }

    public Sena50xUtilData(Context c) {
        this.initialize(c);

        Sena50xUtilData.data = this;
    }

    public int getIndexBluetoothDevicesSaved(String address) {
        int i;
        int len = this.bluetoothDevicesSaved.size();

        for (i = 0; i < len; i++) {
            if (this.bluetoothDevicesSaved.get(i).equalsWithBDAddress(address)) {
                return i;
            }
        }

        return -1;
    }

    public String getNameBluetoothDevicesSaved(int index) {
        String ret;
        if (index <= -1 || index >= this.bluetoothDevicesSaved.size()) {
            return null;
        }

        ret = this.bluetoothDevicesSaved.get(index).deviceName;
        if (ret == null || ret.length() < 1) {
            ret = this.bluetoothDevicesSaved.get(index).getUserFriendlyBDAddressFromByteArray();
        }

        return ret;
    }

    public String getNameBluetoothDevicesSaved(int index, String tempName) {
        String ret;
        if (index <= -1 || index >= this.bluetoothDevicesSaved.size()) {
            return null;
        }

        ret = this.bluetoothDevicesSaved.get(index).deviceName;
        if (ret == null || ret.length() < 1) {
            ret = tempName;
        }

        return ret;
    }

    public String getNameBluetoothDevicesSavedWithBDAddress(String bdAddress) {
        String ret = getNameBluetoothDevicesSaved(getIndexBluetoothDevicesSaved(bdAddress));
        if (ret == null || ret.length() < 1) {
            ret = Sena50xUtilBluetoothDevice.getUserFriendlyBDAddressFromByteArray(bdAddress);
        }

        return ret;
    }

}
