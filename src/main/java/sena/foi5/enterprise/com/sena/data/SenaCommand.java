/*
 * Builds and recognises the binary command packets exchanged with a connected device. Each
 * request, response and notification has two names: an int type used inside the app and a two-byte
 * command ID carried on the wire. The int types are requests 1–18, 101–115 and 201–227,
 * notifications 301–312, and responses at 1000 above their request. getCommand turns a type into a
 * packet of a six-byte header plus payload, reading the payload from the object returned by
 * Sena50xUtilData.getData() and from static fields of the UI classes, so those must be set first.
 * getCommandId maps received ID bytes back to a type, isDataForType checks a received packet
 * against an expected type, getCommandIdByteArray is the type-to-ID table both use, and
 * encodeFirmwareData escapes single bytes for a separately framed stream.
 */
package sena.foi5.enterprise.com.sena.data;

import java.util.Arrays;

import sena.foi5.enterprise.com.sena.FragmentFMRadioRemoteControl;
import sena.foi5.enterprise.com.sena.FragmentMusicRemoteControl;
import sena.foi5.enterprise.com.sena.MainActivity;

/**
 * Every member is static and falls into one of three groups: marker bytes for the escaped byte
 * stream, header offsets and widths for command packets, and the paired int types and ID arrays
 * for each command.
 */
public class SenaCommand {

    /**
     * _SOF_, _EOF_ and _ESC_ are the three values that encodeFirmwareData escapes, so that a data
     * byte equal to a marker is never written as that marker.
     */
    public static final byte _SOF_ = (byte)0x7F;
    public static final byte _EOF_ = (byte)0x7E;
    public static final byte _CTL_ = (byte)0x08;
    /**
     * XOR mask applied to an escaped byte. For example 0x7E ^ 0x20 = 0x5E, and none of the three
     * escaped outputs (0x5F, 0x5E, 0x5D) equals a marker.
     */
    public static final byte _EXO_ = (byte)0x20;
    public static final byte _ESC_ = (byte)0x7D;

    /**
     * Written at COMMAND_INDEX_VERSION in every packet getCommand builds.
     */
    public static final byte COMMAND_VERSION_01 = 1;

    /**
     * Header layout: start byte at 0, version at 1, flag at 2, payload length at 3, the two-byte
     * command ID at 4–5, and the payload from 6 onwards.
     */
    public static final int COMMAND_INDEX_START = 0;
    public static final int COMMAND_INDEX_VERSION = 1;
    public static final int COMMAND_INDEX_FLAG = 2;
    public static final int COMMAND_INDEX_PAYLOAD_LENGTH = 3;
    public static final int COMMAND_INDEX_COMMAND_ID = 4;
    /**
     * The payload offset must stay equal to the sum of the header widths below: 1 + 1 + 1 + 1 + 2
     * = 6.
     */
    public static final int COMMAND_INDEX_PAYLOAD = 6;

    /**
     * Header field widths. A packet with no payload is exactly their sum of 6 bytes, which is why
     * header-only cases in getCommand set returnLength to COMMAND_INDEX_PAYLOAD.
     */
    public static final int COMMAND_LENGTH_START = 1;
    public static final int COMMAND_LENGTH_VERSION = 1;
    public static final int COMMAND_LENGTH_FLAG = 1;
    /**
     * Although the name describes the length field, getCommand's TUNE_FMRADIO case also uses this
     * value plus 1 as the size of its two-byte payload.
     */
    public static final int COMMAND_LENGTH_PAYLOAD_LENGTH = 1;
    public static final int COMMAND_LENGTH_COMMAND_ID = 2;

    /**
     * Value placed at offset 0 of every packet getCommand builds. It is separate from the
     * escaped-stream markers above.
     */
    public static final byte COMMAND_START = (byte)0xFF;

    /**
     * getCommand writes COMMAND_FLAG_SINGLE_COMMAND at offset 2 of every packet, so each call
     * builds exactly one command.
     */
    public static final byte COMMAND_FLAG_SINGLE_COMMAND = 0x00;
    public static final byte COMMAND_FLAG_MULTIPLE_COMMANDS = 0x01;

    public static byte[] command_data = null;

    /**
     * Writes data into originalData at index, escaping it when it equals one of the three markers,
     * and returns the next free index. Callers chain calls by passing each return value back in as
     * the next index. There must be room for two bytes after index, or an
     * ArrayIndexOutOfBoundsException is thrown; for example 0x7F needs two slots and becomes 0x7D
     * 0x5F.
     */
    public static int encodeFirmwareData(byte[] originalData, int index, byte data) {

        int returnIndex = index;

        // Only these three values are escaped. Every other value, including _CTL_ and _EXO_,
        // passes through as a single byte.
        if ((data == _SOF_) || (data == _EOF_) || (data == _ESC_)) {
            originalData[returnIndex++] = _ESC_;
            // XOR with 0x20 is its own inverse, so applying it again to 0x5D gives back 0x7D. The
            // & 0xFF does not change the result of the byte cast.
            originalData[returnIndex++] = (byte)((data ^ _EXO_) & 0xFF);
        }
        else {
            originalData[returnIndex++] = data;
        }

        // Returns index + 1 for a plain byte and index + 2 for an escaped one, so that the
        // caller's running count matches the bytes actually written.
        return returnIndex;
    }

    public static final int DATA_RECEIVE_TIMEOUT = 10000;
    public static final int DATA_RECEIVE_TIMEOUT_SWITCH_BLUETOOTH_INTERCOM = 30000;
    public static final int DATA_RECEIVE_TIMEOUT_SWITCH_GROUP_INTERCOM = 60000;
    public static final int DATA_RECEIVE_TIMEOUT_SCAN_BLUETOOTH_INTERCOM_DEVICES = 30000;

    /**
     * getCommandId returns this when no ID matches, and isDataForType returns false for it at
     * once. Zero cannot clash with a real type, since every type constant is at least 1.
     */
    public static final int DATA_RECEIVE_TYPE_NONE = 0;
    

    /**
     * Configuration request types 1–18, each paired with the ID array that getCommand copies to
     * offsets 4–5 with System.arraycopy. The GET, GET_..._READING_CONFIGURATION and SET types of
     * one item share the same two bytes and are told apart only by the int type.
     */
    public static final int REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO                           = 1;      // 0x0101
    public static final byte[] REQUEST_CONFIGURATION_ID_GET_CONFIGURATION_INFO                     = new byte[] {(byte) 0x01, (byte) 0x01};
    public static final int REQUEST_CONFIGURATION_GET_USER_NAME                                    = 2;      // 0x0102
    public static final byte[] REQUEST_CONFIGURATION_ID_GET_USER_NAME                              = new byte[] {(byte) 0x01, (byte) 0x02};
    /**
     * Has no ID array of its own: getCommand and getCommandIdByteArray both handle it exactly like
     * REQUEST_CONFIGURATION_GET_USER_NAME.
     */
    public static final int REQUEST_CONFIGURATION_GET_USER_NAME_READING_CONFIGURATION              = 3;      // 0x0102
    public static final int REQUEST_CONFIGURATION_SET_USER_NAME                                    = 4;      // 0x0102
    public static final byte[] REQUEST_CONFIGURATION_ID_SET_USER_NAME                              = new byte[] {(byte) 0x01, (byte) 0x02};
    public static final int REQUEST_CONFIGURATION_GET_DEVICE_NAME                                  = 5;      // 0x0103
    public static final byte[] REQUEST_CONFIGURATION_ID_GET_DEVICE_NAME                            = new byte[] {(byte) 0x01, (byte) 0x03};
    public static final int REQUEST_CONFIGURATION_SET_DEVICE_NAME                                  = 6;      // 0x0103
    public static final byte[] REQUEST_CONFIGURATION_ID_SET_DEVICE_NAME                            = new byte[] {(byte) 0x01, (byte) 0x03};
    public static final int REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION                          = 7;      // 0x0104
    public static final byte[] REQUEST_CONFIGURATION_ID_GET_BASIC_CONFIGURATION                    = new byte[] {(byte) 0x01, (byte) 0x04};
    public static final int REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION_READING_CONFIGURATION    = 8;      // 0x0104
    public static final int REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION                          = 9;      // 0x0104
    public static final byte[] REQUEST_CONFIGURATION_ID_SET_BASIC_CONFIGURATION                    = new byte[] {(byte) 0x01, (byte) 0x04};
    public static final int REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES            = 10;     // 0x0105
    public static final byte[] REQUEST_CONFIGURATION_ID_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES      = new byte[] {(byte) 0x01, (byte) 0x05};
    public static final int REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES_READING_CONFIGURATION = 11;     // 0x0105
    public static final int REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES            = 12;     // 0x0105
    public static final byte[] REQUEST_CONFIGURATION_ID_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES      = new byte[] {(byte) 0x01, (byte) 0x05};
    public static final int REQUEST_CONFIGURATION_GET_SPEED_DIAL                                   = 13;     // 0x0107
    public static final byte[] REQUEST_CONFIGURATION_ID_GET_SPEED_DIAL                             = new byte[] {(byte) 0x01, (byte) 0x07};
    public static final int REQUEST_CONFIGURATION_GET_SPEED_DIAL_READING_CONFIGURATION             = 14;     // 0x0107
    public static final int REQUEST_CONFIGURATION_SET_SPEED_DIAL                                   = 15;     // 0x0107
    public static final byte[] REQUEST_CONFIGURATION_ID_SET_SPEED_DIAL                             = new byte[] {(byte) 0x01, (byte) 0x07};
    public static final int REQUEST_CONFIGURATION_GET_FMRADIO                                      = 16;     // 0x0108
    public static final byte[] REQUEST_CONFIGURATION_ID_GET_FMRADIO                               = new byte[] {(byte) 0x01, (byte) 0x08};
    public static final int REQUEST_CONFIGURATION_GET_FMRADIO_READING_CONFIGURATION                = 17;     // 0x0108
    public static final int REQUEST_CONFIGURATION_SET_FMRADIO                                      = 18;     // 0x0108
    public static final byte[] REQUEST_CONFIGURATION_ID_SET_FMRADIO                               = new byte[] {(byte) 0x01, (byte) 0x08};

    /**
     * Each response type equals its request type plus 1000, for example 1 to 1001 and 18 to 1018.
     * Response types have no ID arrays; passed to getCommandIdByteArray or getCommand, they fall
     * to the default case.
     */
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO                           = 1001;     // 0x0101
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_USER_NAME                                    = 1002;     // 0x0102
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_USER_NAME_READING_CONFIGURATION              = 1003;     // 0x0102
    public static final int RESPONSE_REQUEST_CONFIGURATION_SET_USER_NAME                                    = 1004;     // 0x0102
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_DEVICE_NAME                                  = 1005;     // 0x0103
    public static final int RESPONSE_REQUEST_CONFIGURATION_SET_DEVICE_NAME                                  = 1006;     // 0x0103
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION                          = 1007;     // 0x0104
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION_READING_CONFIGURATION    = 1008;     // 0x0104
    public static final int RESPONSE_REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION                          = 1009;     // 0x0104
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES            = 1010;     // 0x0105
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES_READING_CONFIGURATION = 1011;     // 0x0105
    public static final int RESPONSE_REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES            = 1012;     // 0x0105
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_SPEED_DIAL                                   = 1013;     // 0x0107
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_SPEED_DIAL_READING_CONFIGURATION             = 1014;     // 0x0107
    public static final int RESPONSE_REQUEST_CONFIGURATION_SET_SPEED_DIAL                                   = 1015;     // 0x0107
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_FMRADIO                                      = 1016;     // 0x0108
    public static final int RESPONSE_REQUEST_CONFIGURATION_GET_FMRADIO_READING_CONFIGURATION                = 1017;     // 0x0108
    public static final int RESPONSE_REQUEST_CONFIGURATION_SET_FMRADIO                                      = 1018;     // 0x0108

    /**
     * Status request types 101–115, all with IDs starting 0x05. None carries a payload, so
     * getCommand sends only the six header bytes for each. Type order and ID order differ here:
     * GET_MESH_INTERCOM is 113 with ID 05 10, while 114 and 115 use 05 0E and 05 0F.
     */
    public static final int REQUEST_STATUS_GET_PRODUCT_ID                    = 101; // 0x0501
    public static final byte[] REQUEST_STATUS_ID_GET_PRODUCT_ID              = new byte[] {(byte) 0x05, (byte) 0x01};
    public static final int REQUEST_STATUS_GET_FIRMWARE_VERSION              = 102; // 0x0502
    public static final byte[] REQUEST_STATUS_ID_GET_FIRMWARE_VERSION        = new byte[] {(byte) 0x05, (byte) 0x02};
    public static final int REQUEST_STATUS_GET_BD_ADDRESS                    = 103; // 0x0503
    public static final byte[] REQUEST_STATUS_ID_GET_BD_ADDRESS              = new byte[] {(byte) 0x05, (byte) 0x03};
    public static final int REQUEST_STATUS_GET_BATTERY_LEVEL                 = 104; // 0x0504
    public static final byte[] REQUEST_STATUS_ID_GET_BATTERY_LEVEL           = new byte[] {(byte) 0x05, (byte) 0x04};
    public static final int REQUEST_STATUS_GET_VOLUMES                       = 105; // 0x0505
    public static final byte[] REQUEST_STATUS_ID_GET_VOLUMES                 = new byte[] {(byte) 0x05, (byte) 0x05};
    public static final int REQUEST_STATUS_GET_BASIC_CONFIGURATION_MASK      = 106; // 0x0506
    public static final byte[] REQUEST_STATUS_ID_GET_BASIC_CONFIGURATION_MASK= new byte[] {(byte) 0x05, (byte) 0x06};
    public static final int REQUEST_STATUS_GET_SUPPORTED_AUDIO_SOURCES       = 107; // 0x0507
    public static final byte[] REQUEST_STATUS_ID_GET_SUPPORTED_AUDIO_SOURCES = new byte[] {(byte) 0x05, (byte) 0x07};
    public static final int REQUEST_STATUS_GET_AUDIO_SOURCES                 = 108; // 0x0508
    public static final byte[] REQUEST_STATUS_ID_GET_AUDIO_SOURCES           = new byte[] {(byte) 0x05, (byte) 0x08};
    public static final int REQUEST_STATUS_GET_SUPPORTED_CONTROL_COMMANDS    = 109; // 0x0509
    public static final byte[] REQUEST_STATUS_ID_GET_SUPPORTED_CONTROL_COMMANDS = new byte[] {(byte) 0x05, (byte) 0x09};
    public static final int REQUEST_STATUS_GET_CONTROL_COMMANDS              = 110; // 0x050A
    public static final byte[] REQUEST_STATUS_ID_GET_CONTROL_COMMANDS        = new byte[] {(byte) 0x05, (byte) 0x0A};
    public static final int REQUEST_STATUS_GET_FMRADIO                       = 111; // 0x050B
    public static final byte[] REQUEST_STATUS_ID_GET_FMRADIO                 = new byte[] {(byte) 0x05, (byte) 0x0B};
    public static final int REQUEST_STATUS_GET_BLUETOOTH_INTERCOM            = 112; // 0x050C
    public static final byte[] REQUEST_STATUS_ID_GET_BLUETOOTH_INTERCOM      = new byte[] {(byte) 0x05, (byte) 0x0C};
    public static final int REQUEST_STATUS_GET_MESH_INTERCOM                 = 113; // 0x0510
    public static final byte[] REQUEST_STATUS_ID_GET_MESH_INTERCOM           = new byte[] {(byte) 0x05, (byte) 0x10};
    public static final int REQUEST_STATUS_GET_MAX_VOLUMES                   = 114; // 0x050E
    public static final byte[] REQUEST_STATUS_ID_GET_MAX_VOLUMES             = new byte[] {(byte) 0x05, (byte) 0x0E};
    public static final int REQUEST_STATUS_GET_GENERAL_STATUS                = 115; // 0x050F
    public static final byte[] REQUEST_STATUS_ID_GET_GENERAL_STATUS          = new byte[] {(byte) 0x05, (byte) 0x0F};

    /**
     * Status responses 1101–1115, one for each status request above.
     */
    public static final int RESPONSE_REQUEST_STATUS_GET_PRODUCT_ID                    = 1101; // 0x0501
    public static final int RESPONSE_REQUEST_STATUS_GET_FIRMWARE_VERSION              = 1102; // 0x0502
    public static final int RESPONSE_REQUEST_STATUS_GET_BD_ADDRESS                    = 1103; // 0x0503
    public static final int RESPONSE_REQUEST_STATUS_GET_BATTERY_LEVEL                 = 1104; // 0x0504
    public static final int RESPONSE_REQUEST_STATUS_GET_VOLUMES                       = 1105; // 0x0505
    public static final int RESPONSE_REQUEST_STATUS_GET_BASIC_CONFIGURATION_MASK      = 1106; // 0x0506
    public static final int RESPONSE_REQUEST_STATUS_GET_SUPPORTED_AUDIO_SOURCES       = 1107; // 0x0507
    public static final int RESPONSE_REQUEST_STATUS_GET_AUDIO_SOURCES                 = 1108; // 0x0508
    public static final int RESPONSE_REQUEST_STATUS_GET_SUPPORTED_CONTROL_COMMANDS    = 1109; // 0x0509
    public static final int RESPONSE_REQUEST_STATUS_GET_CONTROL_COMMANDS              = 1110; // 0x050A
    public static final int RESPONSE_REQUEST_STATUS_GET_FMRADIO                       = 1111; // 0x050B
    public static final int RESPONSE_REQUEST_STATUS_GET_BLUETOOTH_INTERCOM            = 1112; // 0x050C
    public static final int RESPONSE_REQUEST_STATUS_GET_MESH_INTERCOM                 = 1113; // 0x0510
    public static final int RESPONSE_REQUEST_STATUS_GET_MAX_VOLUMES                   = 1114; // 0x050E
    public static final int RESPONSE_REQUEST_STATUS_GET_GENERAL_STATUS                = 1115; // 0x050F

    /**
     * Control request types 201–227, with IDs starting 0x09. For many of them getCommand reads
     * current device state to choose the action byte, and returns null when the matching
     * controlCommand flag in the data object is not exactly 1.
     */
    public static final int REQUEST_CONTROL_CHANGE_VOLUMES                     = 201;     // 0x0901
    public static final byte[] REQUEST_CONTROL_ID_CHANGE_VOLUMES               = new byte[] {(byte) 0x09, (byte) 0x01};
    public static final int REQUEST_CONTROL_CHANGE_VOICE_DIAL                  = 202;     // 0x0902
    public static final byte[] REQUEST_CONTROL_ID_CHANGE_VOICE_DIAL            = new byte[] {(byte) 0x09, (byte) 0x02};
    public static final int REQUEST_CONTROL_REDIAL                             = 203;     // 0x0903
    public static final byte[] REQUEST_CONTROL_ID_REDIAL                       = new byte[] {(byte) 0x09, (byte) 0x03};
    public static final int REQUEST_CONTROL_SPEED_DIAL                         = 204;     // 0x0904
    public static final byte[] REQUEST_CONTROL_ID_SPEED_DIAL                   = new byte[] {(byte) 0x09, (byte) 0x04};
    public static final int REQUEST_CONTROL_END_PHONE_CALL                     = 205;     // 0x0905
    public static final byte[] REQUEST_CONTROL_ID_END_PHONE_CALL               = new byte[] {(byte) 0x09, (byte) 0x05};
    public static final int REQUEST_CONTROL_CHANGE_MUSIC                       = 206;     // 0x0906
    public static final byte[] REQUEST_CONTROL_ID_CHANGE_MUSIC                 = new byte[] {(byte) 0x09, (byte) 0x06};
    public static final int REQUEST_CONTROL_TRACK_FORWARD_BACKWARD             = 207;     // 0x0907
    public static final byte[] REQUEST_CONTROL_ID_TRACK_FORWARD_BACKWARD       = new byte[] {(byte) 0x09, (byte) 0x07};
    public static final int REQUEST_CONTROL_SWITCH_FMRADIO                     = 208;     // 0x0908
    public static final byte[] REQUEST_CONTROL_ID_SWITCH_FMRADIO               = new byte[] {(byte) 0x09, (byte) 0x08};
    public static final int REQUEST_CONTROL_TUNE_FMRADIO                       = 209;     // 0x0909
    public static final byte[] REQUEST_CONTROL_ID_TUNE_FMRADIO                 = new byte[] {(byte) 0x09, (byte) 0x09};
    public static final int REQUEST_CONTROL_SEEK_FMRADIO                       = 210;     // 0x090A
    public static final byte[] REQUEST_CONTROL_ID_SEEK_FMRADIO                 = new byte[] {(byte) 0x09, (byte) 0x0A};
    public static final int REQUEST_CONTROL_SCAN_FMRADIO                       = 211;     // 0x090B
    public static final byte[] REQUEST_CONTROL_ID_SCAN_FMRADIO                 = new byte[] {(byte) 0x09, (byte) 0x0B};
    public static final int REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM          = 212;     // 0x090C
    public static final byte[] REQUEST_CONTROL_ID_SWITCH_BLUETOOTH_INTERCOM    = new byte[] {(byte) 0x09, (byte) 0x0C};
    public static final int REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM  = 213;     // 0x090D
    public static final byte[] REQUEST_CONTROL_ID_DISCONNECT_ALL_BLUETOOTH_INTERCOM  = new byte[] {(byte) 0x09, (byte) 0x0D};
    public static final int REQUEST_CONTROL_SWITCH_GROUP_INTERCOM              = 214;     // 0x090E
    public static final byte[] REQUEST_CONTROL_ID_SWITCH_GROUP_INTERCOM        = new byte[] {(byte) 0x09, (byte) 0x0E};
    public static final int REQUEST_CONTROL_SWITCH_MUSIC_SHARING              = 215;      // 0x090F
    public static final byte[] REQUEST_CONTROL_ID_SWITCH_MUSIC_SHARING        = new byte[] {(byte) 0x09, (byte) 0x0F};
    public static final int REQUEST_CONTROL_SWITCH_MESH_INTERCOM              = 216;      // 0x0910
    public static final byte[] REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM        = new byte[] {(byte) 0x09, (byte) 0x10};
    public static final int REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE         = 217;      // 0x0911
    public static final byte[] REQUEST_CONTROL_ID_CHANGE_MESH_INTERCOM_MODE   = new byte[] {(byte) 0x09, (byte) 0x11};
    public static final int REQUEST_CONTROL_SWITCH_MESH_INTERCOM_MIC         = 218;      // 0x0917
    public static final byte[] REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM_MIC   = new byte[] {(byte) 0x09, (byte) 0x17};
    public static final int REQUEST_CONTROL_INVITE_MESH_INTERCOM_MUSIC_SHARING  = 219;    // 0x091C
    public static final byte[] REQUEST_CONTROL_ID_INVITE_MESH_INTERCOM_MUSIC_SHARING = new byte[] {(byte) 0x09, (byte) 0x1C};
    public static final int REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING = 220;     // 0x091D
    public static final byte[] REQUEST_CONTROL_ID_RESPOND_MESH_INTERCOM_MUSIC_SHARING = new byte[] {(byte) 0x09, (byte) 0x1D};
    public static final int REQUEST_CONTROL_START_MESH_INTERCOM_GROUPING         = 221;   // 0x091E
    public static final byte[] REQUEST_CONTROL_ID_START_MESH_INTERCOM_GROUPING   = new byte[] {(byte) 0x09, (byte) 0x1E};
    public static final int REQUEST_CONTROL_CANCEL_MESH_INTERCOM_GROUPING        = 222;   // 0x091F
    public static final byte[] REQUEST_CONTROL_ID_CANCEL_MESH_INTERCOM_GROUPING  = new byte[] {(byte) 0x09, (byte) 0x1F};
    public static final int REQUEST_CONTROL_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL  = 223;   // 0x0920
    public static final byte[] REQUEST_CONTROL_ID_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL  = new byte[] {(byte) 0x09, (byte) 0x20};
    public static final int REQUEST_CONTROL_RESET_MESH_INTERCOM               = 224;         // 0x0921
    public static final byte[] REQUEST_CONTROL_ID_RESET_MESH_INTERCOM         = new byte[] {(byte) 0x09, (byte) 0x21};
    /**
     * The numbering skips 226: this type is 225 and the next is 227. isDataTypeForControl's range
     * test runs straight across that gap.
     */
    public static final int REQUEST_CONTROL_GET_USER_NAME_WITH_BD_ADDRESS     = 225;     // 0x0919
    public static final byte[] REQUEST_CONTROL_ID_GET_USER_NAME_WITH_BD_ADDRESS  = new byte[] {(byte) 0x09, (byte) 0x19};
    public static final int REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES    = 227;       // 0x091A
    public static final byte[] REQUEST_CONTROL_ID_SCAN_BLUETOOTH_INTERCOM_DEVICES = new byte[] {(byte) 0x09, (byte) 0x1A};

    /**
     * Control responses 1201–1227. isDataTypeForControl uses the first and last of these as its
     * inclusive bounds, so a new control response outside that span would not count as control.
     */
    public static final int RESPONSE_REQUEST_CONTROL_CHANGE_VOLUMES                      = 1201;     // 0x0901
    public static final int RESPONSE_REQUEST_CONTROL_CHANGE_VOICE_DIAL                   = 1202;     // 0x0902
    public static final int RESPONSE_REQUEST_CONTROL_REDIAL                              = 1203;     // 0x0903
    public static final int RESPONSE_REQUEST_CONTROL_SPEED_DIAL                          = 1204;     // 0x0904
    public static final int RESPONSE_REQUEST_CONTROL_END_PHONE_CALL                      = 1205;     // 0x0905
    public static final int RESPONSE_REQUEST_CONTROL_CHANGE_MUSIC                        = 1206;     // 0x0906
    public static final int RESPONSE_REQUEST_CONTROL_TRACK_FORWARD_BACKWARD              = 1207;     // 0x0907
    public static final int RESPONSE_REQUEST_CONTROL_SWITCH_FMRADIO                      = 1208;     // 0x0908
    public static final int RESPONSE_REQUEST_CONTROL_TUNE_FMRADIO                        = 1209;     // 0x0909
    public static final int RESPONSE_REQUEST_CONTROL_SEEK_FMRADIO                        = 1210;     // 0x090A
    public static final int RESPONSE_REQUEST_CONTROL_SCAN_FMRADIO                        = 1211;     // 0x090B
    public static final int RESPONSE_REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM           = 1212;     // 0x090C
    public static final int RESPONSE_REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM   = 1213;     // 0x090D
    public static final int RESPONSE_REQUEST_CONTROL_SWITCH_GROUP_INTERCOM               = 1214;     // 0x090E
    public static final int RESPONSE_REQUEST_CONTROL_SWITCH_MUSIC_SHARING                = 1215;     // 0x090F
    public static final int RESPONSE_REQUEST_CONTROL_SWITCH_MESH_INTERCOM                = 1216;     // 0x0910
    public static final int RESPONSE_REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE           = 1217;     // 0x0911
    public static final int RESPONSE_REQUEST_CONTROL_SWITCH_MESH_INTERCOM_MIC            = 1218;     // 0x0917
    public static final int RESPONSE_REQUEST_CONTROL_INVITE_MESH_INTERCOM_MUSIC_SHARING  = 1219;     // 0x091C
    public static final int RESPONSE_REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING = 1220;     // 0x091D
    public static final int RESPONSE_REQUEST_CONTROL_START_MESH_INTERCOM_GROUPING        = 1221;     // 0x091E
    public static final int RESPONSE_REQUEST_CONTROL_CANCEL_MESH_INTERCOM_GROUPING       = 1222;     // 0x091F
    public static final int RESPONSE_REQUEST_CONTROL_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL = 1223;     // 0x0920
    public static final int RESPONSE_REQUEST_CONTROL_RESET_MESH_INTERCOM                 = 1224;     // 0x0921
    public static final int RESPONSE_REQUEST_CONTROL_GET_USER_NAME_WITH_BD_ADDRESS      = 1225;     // 0x0919
    public static final int RESPONSE_REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES     = 1227;     // 0x091A

    /**
     * Notification types 301–312, with IDs starting 0x0C. getCommand has no case for them and
     * returns null; getCommandId and isDataForType match them by ID.
     */
    public static final int NOTIFY_VOLUMES                         = 301;      // 0x0C01
    public static final byte[] NOTIFY_ID_VOLUMES                   = new byte[] {(byte) 0x0C, (byte) 0x01};
    public static final int NOTIFY_AUDIO_SOURCES                   = 302;      // 0x0C02
    public static final byte[] NOTIFY_ID_AUDIO_SOURCES             = new byte[] {(byte) 0x0C, (byte) 0x02};
    public static final int NOTIFY_CONTROL_COMMANDS                = 303;      // 0x0C03
    public static final byte[] NOTIFY_ID_CONTROL_COMMANDS          = new byte[] {(byte) 0x0C, (byte) 0x03};
    public static final int NOTIFY_FMRADIO                         = 304;      // 0x0C04
    public static final byte[] NOTIFY_ID_FMRADIO                   = new byte[] {(byte) 0x0C, (byte) 0x04};
    public static final int NOTIFY_BLUETOOTH_INTERCOM              = 305;      // 0x0C05
    public static final byte[] NOTIFY_ID_BLUETOOTH_INTERCOM        = new byte[] {(byte) 0x0C, (byte) 0x05};
    public static final int NOTIFY_MESH_INTERCOM                   = 306;      // 0x0C0F
    public static final byte[] NOTIFY_ID_MESH_INTERCOM             = new byte[] {(byte) 0x0C, (byte) 0x0F};
    public static final int NOTIFY_CONFIGURATION_INFO              = 307;      // 0x0C07
    public static final byte[] NOTIFY_ID_CONFIGURATION_INFO        = new byte[] {(byte) 0x0C, (byte) 0x07};
    public static final int NOTIFY_BLUETOOTH_INTERCOM_DEVICES      = 308;      // 0x0C0B
    public static final byte[] NOTIFY_ID_BLUETOOTH_INTERCOM_DEVICES= new byte[] {(byte) 0x0C, (byte) 0x0B};
    public static final int NOTIFY_USER_NAME_WITH_BD_ADDRESS       = 309;      // 0x0C0C
    public static final byte[] NOTIFY_ID_USER_NAME_WITH_BD_ADDRESS = new byte[] {(byte) 0x0C, (byte) 0x0C};
    public static final int NOTIFY_GENERAL_STATUS                  = 310;      // 0x0C0D
    public static final byte[] NOTIFY_ID_GENERAL_STATUS            = new byte[] {(byte) 0x0C, (byte) 0x0D};
    public static final int NOTIFY_MESH_INTERCOM_MUSIC_SHARING_INVITATION = 311;     // 0x0C0E
    public static final byte[] NOTIFY_ID_MESH_INTERCOM_MUSIC_SHARING_INVITATION = new byte[] {(byte) 0x0C, (byte) 0x0E};
    public static final int NOTIFY_BATTERY_LEVEL                    = 312;        // 0x0C10
    public static final byte[] NOTIFY_ID_BATTERY_LEVEL              = new byte[] {(byte) 0x0C, (byte) 0x10};

    /**
     * Source of the user name written by getCommand's REQUEST_CONFIGURATION_SET_USER_NAME case. It
     * must be set before that type is requested, because a null value makes getBytes throw and
     * getCommand then returns null.
     */
    public static String bluetoothDevicName = null;

    /**
     * Builds the packet for one request type and returns it trimmed to its exact length. It
     * returns null for types it does not build, when a required controlCommand flag is not 1, or
     * when the needed state is missing. The header is written first, then each case writes the ID
     * at 4–5, the payload from 6 and the length byte at 3, and sets returnLength = 6 + payload
     * bytes. Example: REQUEST_STATUS_GET_BATTERY_LEVEL gives FF 01 00 00 05 04, six bytes.
     */
    public static byte[] getCommand(int type) {
        // Some cases also write into this object: the basic configuration and volume cases call
        // its set methods, and the user-name-by-address case advances
        // indexBluetoothIntercomPairedDevice. Calling getCommand therefore changes state as well
        // as reading it.
        Sena50xUtilData data = Sena50xUtilData.getData();
        // New Java arrays start zeroed, so any byte no case writes stays 0; this is what pads a
        // short user name. Every payload must fit in 1024 - 6 = 1018 bytes.
        byte[] functionalPacket = new byte[1024];

        // Command header - start
        functionalPacket[COMMAND_INDEX_START] = COMMAND_START;
        // Command header - version
        functionalPacket[COMMAND_INDEX_VERSION] = COMMAND_VERSION_01;
        // Command header - flags
        functionalPacket[COMMAND_INDEX_FLAG] = COMMAND_FLAG_SINGLE_COMMAND;
        // Command header - payload length
        functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)0;

        // dataIndex counts payload bytes written and returnLength is set by each case. The default
        // case returns before either is used.
        int dataIndex = 0;
        // Always 4, the fixed offset of the two ID bytes.
        int commandIdIndex = COMMAND_INDEX_COMMAND_ID;
        int returnLength = 0;

        switch(type) {
            // The payload is the single byte 0, so the packet is FF 01 00 01 01 01 00 and
            // returnLength = 6 + 0 + 1 = 7.
            case REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_GET_CONFIGURATION_INFO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Reading Configuration
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // Both types produce identical bytes here; only the int type kept by the caller
            // separates their responses (1002 or 1003).
            case REQUEST_CONFIGURATION_GET_USER_NAME:
            case REQUEST_CONFIGURATION_GET_USER_NAME_READING_CONFIGURATION:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_GET_USER_NAME, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Reading Configuration
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // The payload is the persistence byte 1 followed by a fixed 22-byte user name field,
            // 23 bytes in all, so returnLength = 6 + 23 = 29.
            case REQUEST_CONFIGURATION_SET_USER_NAME:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_SET_USER_NAME, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Configuration Persistence
                byte bConfigurationPersistence = 1;
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = bConfigurationPersistence;
                // The name starts at offset 7, just after the persistence byte.
                int userNameIndex = dataIndex + COMMAND_INDEX_PAYLOAD + 1;

                try {
                    // What must fit the 22-byte field is the UTF-8 byte count, not the character
                    // count. A 22-byte name fills offsets 7–28 exactly; a shorter one leaves zeros
                    // after it.
                    byte[] userNameBytes = bluetoothDevicName.getBytes("UTF-8");
                    // A name longer than 22 bytes is still copied into the scratch buffer, but the
                    // final trim keeps only offsets up to 28, so the excess is never sent.
                    System.arraycopy(userNameBytes, 0, functionalPacket, userNameIndex, userNameBytes.length);
                }
                catch (Exception ex) {
                    // Any exception, including the NullPointerException from an unset
                    // bluetoothDevicName, abandons the packet and returns null.
                    return null;
                }

                // User name field is 22 bytes
                dataIndex += (1 + 22);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(1 + 22);

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;
                break;
            // GET and SET of the device name both send the header only, with ID 01 03 and payload
            // length 0, so these two types yield identical six-byte packets.
            case REQUEST_CONFIGURATION_GET_DEVICE_NAME:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_GET_DEVICE_NAME, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_CONFIGURATION_SET_DEVICE_NAME:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_SET_DEVICE_NAME, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            // Reading request with the one-byte 0 payload; returnLength is 7.
            case REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION:
            case REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION_READING_CONFIGURATION:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_GET_BASIC_CONFIGURATION, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Reading Configuration
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // The payload is the persistence byte 1 followed by the whole of
            // data.basicConfigurations.
            case REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_SET_BASIC_CONFIGURATION, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Configuration Persistence
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                // Called before the copy below, so any change it makes to data.basicConfigurations
                // is included in the packet.
                data.setBasicConfigurationsWithBasicConfigurationIndividual();
                System.arraycopy(data.basicConfigurations, 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD + 1, data.basicConfigurations.length);
                dataIndex += (1 + data.basicConfigurations.length);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(1 + data.basicConfigurations.length & 0xFF);

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;
                break;
            // Reading request with the one-byte 0 payload; returnLength is 7.
            case REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES:
            case REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES_READING_CONFIGURATION:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Reading Configuration
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // The payload is 22 bytes: persistence at offset 6, then for each of three paired
            // devices a universalIntercom byte and a six-byte BD address, at 7 and 8–13, 14 and
            // 15–20, and 21 and 22–27.
            case REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Configuration Persistence
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                // Paired Device[0]
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD + 1] = (byte)data.bluetoothIntercomPairedDevices[0].universalIntercom;
                // Only the first six bytes returned by getBDAddressByteArrayFromString are copied,
                // so it must return at least six. bluetoothIntercomPairedDevices needs three
                // non-null entries, or this case throws, since nothing here catches exceptions.
                System.arraycopy(Sena50xUtilBluetoothDevice.getBDAddressByteArrayFromString(data.bluetoothIntercomPairedDevices[0].deviceBDAddress), 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD + 1 + 1, 6);
                // Paired Device[1]
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD + 1 + 1 + 6] = (byte)data.bluetoothIntercomPairedDevices[1].universalIntercom;
                System.arraycopy(Sena50xUtilBluetoothDevice.getBDAddressByteArrayFromString(data.bluetoothIntercomPairedDevices[1].deviceBDAddress), 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD + 1 + 1 + 6 + 1, 6);
                // Paired Device[2]
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD + 1 + 1 + 6 + 1 + 6] = (byte)data.bluetoothIntercomPairedDevices[2].universalIntercom;
                System.arraycopy(Sena50xUtilBluetoothDevice.getBDAddressByteArrayFromString(data.bluetoothIntercomPairedDevices[2].deviceBDAddress), 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD + 1 + 1 + 6 + 1 + 6 + 1, 6);

                // 3 devices, each 1 byte flag + 6 bytes BD address
                dataIndex += (1 + 3 * (6 + 1));
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(1 + 3 * (6 + 1));

                // returnLength = 6 + 22 = 28.
                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;
                break;
            // Reading request with the one-byte 0 payload; returnLength is 7.
            case REQUEST_CONFIGURATION_GET_SPEED_DIAL:
            case REQUEST_CONFIGURATION_GET_SPEED_DIAL_READING_CONFIGURATION:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_GET_SPEED_DIAL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Reading Configuration
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // The payload is persistence 1 plus the bytes from data.getByteArraySpeedDials().
            // Their count drives both dataIndex and the length byte, masked to eight bits as in
            // the basic configuration case.
            case REQUEST_CONFIGURATION_SET_SPEED_DIAL:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_SET_SPEED_DIAL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Configuration Persistence
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                byte[] speedDials = data.getByteArraySpeedDials();
                System.arraycopy(speedDials, 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD + 1, speedDials.length);
                dataIndex += (1 + speedDials.length);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(1 + speedDials.length & 0xFF);

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;
                break;
            // Reading request with the one-byte 0 payload; returnLength is 7.
            case REQUEST_CONFIGURATION_GET_FMRADIO:
            case REQUEST_CONFIGURATION_GET_FMRADIO_READING_CONFIGURATION:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_GET_FMRADIO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Reading Configuration
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // Same layout as the speed dial case, using the bytes from getByteArrayFMRadioPresets;
            // for example 12 preset bytes give a length byte of 13 and returnLength 19.
            case REQUEST_CONFIGURATION_SET_FMRADIO:
                // Command Id
                System.arraycopy(REQUEST_CONFIGURATION_ID_SET_FMRADIO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Configuration Persistence
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                byte[] fmRadios = data.getByteArrayFMRadioPresets();
                System.arraycopy(fmRadios, 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD + 1, fmRadios.length);
                dataIndex += (1 + fmRadios.length);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(1 + fmRadios.length & 0xFF);

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;
                break;

            // Every status request sends the header only: the ID at 4–5, the payload length left
            // at 0, and returnLength = 6.
            case REQUEST_STATUS_GET_PRODUCT_ID:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_PRODUCT_ID, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_FIRMWARE_VERSION:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_FIRMWARE_VERSION, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_BD_ADDRESS:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_BD_ADDRESS, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_BATTERY_LEVEL:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_BATTERY_LEVEL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_VOLUMES:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_VOLUMES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_BASIC_CONFIGURATION_MASK:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_BASIC_CONFIGURATION_MASK, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_SUPPORTED_AUDIO_SOURCES:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_SUPPORTED_AUDIO_SOURCES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_AUDIO_SOURCES:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_AUDIO_SOURCES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_SUPPORTED_CONTROL_COMMANDS:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_SUPPORTED_CONTROL_COMMANDS, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_CONTROL_COMMANDS:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_CONTROL_COMMANDS, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_FMRADIO:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_FMRADIO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_BLUETOOTH_INTERCOM:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_BLUETOOTH_INTERCOM, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_MESH_INTERCOM:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_MESH_INTERCOM, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_MAX_VOLUMES:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_MAX_VOLUMES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_STATUS_GET_GENERAL_STATUS:
                // Command Id
                System.arraycopy(REQUEST_STATUS_ID_GET_GENERAL_STATUS, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;

            // The payload is data.volumes copied whole, after setVolumesWithVolumeIndividual has
            // been called on data. There is no persistence byte, so the length byte is just the
            // array length masked to eight bits.
            case REQUEST_CONTROL_CHANGE_VOLUMES:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_CHANGE_VOLUMES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                data.setVolumesWithVolumeIndividual();
                System.arraycopy(data.volumes, 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD, data.volumes.length);
                dataIndex += data.volumes.length;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(data.volumes.length & 0xFF);

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;
                break;
            // The action is fixed at 1, giving FF 01 00 01 09 02 01, seven bytes.
            case REQUEST_CONTROL_CHANGE_VOICE_DIAL:
            {
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_CHANGE_VOICE_DIAL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
            }
                break;
            // Header-only control request; returnLength is 6.
            case REQUEST_CONTROL_REDIAL:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_REDIAL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            // Only the low eight bits of data.indexSpeedDial are sent, as a one-byte payload, so
            // the packet is seven bytes long.
            case REQUEST_CONTROL_SPEED_DIAL:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SPEED_DIAL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Index
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)(data.indexSpeedDial & 0xFF);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // Header-only control request; returnLength is 6.
            case REQUEST_CONTROL_END_PHONE_CALL:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_END_PHONE_CALL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_CONTROL_CHANGE_MUSIC:
            {
                // Returns null before writing anything for this type unless
                // data.controlCommandChangeMusic is exactly 1.
                if (data.controlCommandChangeMusic != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_CHANGE_MUSIC, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if (data.audioSourceMusic == 1) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;

            }
                break;
            case REQUEST_CONTROL_TRACK_FORWARD_BACKWARD:
                {
                // Requires data.controlCommandTrackForwardBackward to be 1.
                if (data.controlCommandTrackForwardBackward != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_TRACK_FORWARD_BACKWARD, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Index
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)(FragmentMusicRemoteControl.musicCommand & 0xFF);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;

            }
                break;
            case REQUEST_CONTROL_SWITCH_FMRADIO:
            {

                // Requires controlCommandSwitchFMRadio to be 1.
                if (data.controlCommandSwitchFMRadio != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SWITCH_FMRADIO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if (data.fmRadioStatus != 0) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
            }
                break;
            case REQUEST_CONTROL_TUNE_FMRADIO:
            {
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_TUNE_FMRADIO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // FM Radio
                int fmRadio = FragmentFMRadioRemoteControl.fmRadioCommand;
                if ((fmRadio > -1) && (fmRadio < data.fmRadioPresets.length)) {
                    fmRadio = data.fmRadioPresets[FragmentFMRadioRemoteControl.fmRadioCommand];
                }

                // A zero result, whether from a preset holding 0 or from a command of 0, builds
                // nothing and returns null.
                if (fmRadio == 0) {
                    return null;
                }

                // A two-byte payload (1 + 1), high byte first. For example 1000 is sent as 03 E8,
                // and any bits above the low sixteen are dropped.
                byte[] buffer = new byte[COMMAND_LENGTH_PAYLOAD_LENGTH + 1];
                Arrays.fill(buffer, (byte) 0);
                buffer[0] = (byte) ((fmRadio & 0xFF00) >> 8);
                buffer[1] = (byte) (fmRadio & 0xFF);
                System.arraycopy(buffer, 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD, COMMAND_LENGTH_PAYLOAD_LENGTH + 1);

                // dataIndex becomes 2, so the length byte is 2 and returnLength is 8.
                dataIndex += (COMMAND_LENGTH_PAYLOAD_LENGTH + 1);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(COMMAND_LENGTH_PAYLOAD_LENGTH + 1 & 0xFF);

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;
            }
                break;
            // Sends the low byte of FragmentFMRadioRemoteControl.fmRadioCommand as a one-byte
            // payload; returnLength is 7.
            case REQUEST_CONTROL_SEEK_FMRADIO:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SEEK_FMRADIO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Index
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)(FragmentFMRadioRemoteControl.fmRadioCommand & 0xFF);
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            case REQUEST_CONTROL_SCAN_FMRADIO:
            {
                // Requires controlCommandScanFMRadio to be 1.
                if (data.controlCommandScanFMRadio != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SCAN_FMRADIO, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if ((data.fmRadioStatus == 4) ||
                    (data.fmRadioStatus == 5)) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
            }
                break;
            case REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM:
            {
                // Requires controlCommandSwitchBluetoothIntercom to be 1.
                if (data.controlCommandSwitchBluetoothIntercom != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SWITCH_BLUETOOTH_INTERCOM, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                boolean isBluetoothIntercomConnected = false;
                // data.indexBluetoothIntercom picks which of the three connected flags to read.
                // Any index outside 0..2 returns null, because the second payload byte can only
                // name one of those three slots.
                if (data.indexBluetoothIntercom == 0) {
                    isBluetoothIntercomConnected = (data.bluetoothIntercomConnected0 == 1);
                }
                else if (data.indexBluetoothIntercom == 1) {
                    isBluetoothIntercomConnected = (data.bluetoothIntercomConnected1 == 1);
                }
                else if (data.indexBluetoothIntercom == 2) {
                    isBluetoothIntercomConnected = (data.bluetoothIntercomConnected2 == 1);
                }
                else {
                    return null;
                }

                // The action is 0 when the chosen slot's flag is 1, and 1 otherwise.
                if (isBluetoothIntercomConnected) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Bluetooth Intercom Index
                functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD + 1] = (byte)data.indexBluetoothIntercom;
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)2;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 2;
            }
                break;
            case REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM:
                {
                    // Requires controlCommandDisconnectAllBluetoothIntercom to be 1, then sends
                    // the header only.
                    if (data.controlCommandDisconnectAllBluetoothIntercom != 1) {
                        return null;
                    }

                    // Command Id
                    System.arraycopy(REQUEST_CONTROL_ID_DISCONNECT_ALL_BLUETOOTH_INTERCOM, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                    returnLength = COMMAND_INDEX_PAYLOAD;
                }
                break;
            case REQUEST_CONTROL_SWITCH_GROUP_INTERCOM:
            {
                // Requires controlCommandSwitchGroupIntercom to be 1. The action is 0 when either
                // the master or the slave group flag is 1, otherwise 1.
                if (data.controlCommandSwitchGroupIntercom != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SWITCH_GROUP_INTERCOM, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if ((data.bluetoothIntercomConnectedGroupIntercomMaster == 1) ||
                    (data.bluetoothIntercomConnectedGroupIntercomSlave == 1)) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
            }
                break;
            case REQUEST_CONTROL_SWITCH_MUSIC_SHARING:
            {
                // Requires controlCommandSwitchMusicSharing to be 1. The action is 0 when either
                // the sink or the source flag is 1, otherwise 1.
                if (data.controlCommandSwitchMusicSharing != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SWITCH_MUSIC_SHARING, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if ((data.bluetoothIntercomConnectedMusicSharingSink == 1) ||
                    (data.bluetoothIntercomConnectedMusicSharingSource == 1)) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
            }
                break;
            case REQUEST_CONTROL_SWITCH_MESH_INTERCOM:
            {
                // Requires controlCommandSwitchMeshIntercom to be 1. The action is 0 when
                // meshIntercomStatus is 1, otherwise 1.
                if (data.controlCommandSwitchMeshIntercom != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if (data.meshIntercomStatus == 1) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
            }
                break;
            case REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE:
            {
                // Builds a packet only when controlCommandSwitchMeshIntercom is 1 and
                // meshIntercomNextMode is any value other than 2; otherwise it returns null. The
                // packet is header only.
                boolean meshIntercomOn = (data.controlCommandSwitchMeshIntercom == 1);
                if (!((data.meshIntercomNextMode != 2) && meshIntercomOn)) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_CHANGE_MESH_INTERCOM_MODE, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
            }
                break;
            case REQUEST_CONTROL_SWITCH_MESH_INTERCOM_MIC:
            {
                // Requires controlCommandSwitchMeshIntercomMic to be 1. The action is 0 when
                // meshIntercomMicStatus is 1, otherwise 1.
                if (data.controlCommandSwitchMeshIntercomMic != 1) {
                    return null;
                }

                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM_MIC, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if (data.meshIntercomMicStatus == 1) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
            }
                break;
            // Header-only; returnLength is 6.
            case REQUEST_CONTROL_INVITE_MESH_INTERCOM_MUSIC_SHARING:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_INVITE_MESH_INTERCOM_MUSIC_SHARING, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            // The action comes from MainActivity.meshIntercomMusicSharingInvitationAccept, read
            // when getCommand runs: true sends 0 and false sends 1. It must be set before this
            // type is requested.
            case REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_RESPOND_MESH_INTERCOM_MUSIC_SHARING, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Action
                if (MainActivity.meshIntercomMusicSharingInvitationAccept) {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)0;
                }
                else {
                    functionalPacket[dataIndex + COMMAND_INDEX_PAYLOAD] = (byte)1;
                }
                // Command Payload length
                functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)1;

                returnLength = COMMAND_INDEX_PAYLOAD + dataIndex + 1;
                break;
            // This case and the cancel, open-channel and reset cases below are header only, six
            // bytes each.
            case REQUEST_CONTROL_START_MESH_INTERCOM_GROUPING:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_START_MESH_INTERCOM_GROUPING, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_CONTROL_CANCEL_MESH_INTERCOM_GROUPING:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_CANCEL_MESH_INTERCOM_GROUPING, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_CONTROL_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            case REQUEST_CONTROL_RESET_MESH_INTERCOM:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_RESET_MESH_INTERCOM, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            // Sends one paired device per call and keeps its place in
            // data.indexBluetoothIntercomPairedDevice. With devices 0 and 2 filled and the index
            // at 0, successive calls send device 0 (index becomes 1), then device 2 (index 3),
            // then find nothing, reset the index to 0 and return null.
            case REQUEST_CONTROL_GET_USER_NAME_WITH_BD_ADDRESS:
            {
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_GET_USER_NAME_WITH_BD_ADDRESS, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);
                // Payload
                // Bluetooth Intercom Paired Devices
                boolean isDataExistPairedDeviceToGetUserNameWithBDAddress = false;
                // Starts from the stored index, not from 0, so that devices already sent in this
                // pass are skipped.
                for (int i = data.indexBluetoothIntercomPairedDevice; i < data.bluetoothIntercomPairedDevices.length; i++) {
                    if (!data.bluetoothIntercomPairedDevices[i].isEmpty()) {
                        isDataExistPairedDeviceToGetUserNameWithBDAddress = true;

                        // BD Address(6 Bytes) Member of List
                        System.arraycopy(Sena50xUtilBluetoothDevice.getBDAddressByteArrayFromString(data.bluetoothIntercomPairedDevices[i].deviceBDAddress), 0, functionalPacket, dataIndex + COMMAND_INDEX_PAYLOAD, 6);
                        // dataIndex is 0 on entry, so the payload and its length byte are always 6
                        // and returnLength is 12.
                        dataIndex += 6;
                        // Command Payload length
                        functionalPacket[COMMAND_INDEX_PAYLOAD_LENGTH] = (byte)(dataIndex & 0xFF);

                        returnLength = COMMAND_INDEX_PAYLOAD + dataIndex;

                        // Storing i + 1 makes the next call resume after this device.
                        data.indexBluetoothIntercomPairedDevice = i + 1;

                        // This break leaves only the for loop; the break after the block leaves
                        // the switch.
                        break;
                    }
                }
                // Resetting to 0 means the next call starts a new pass from the first device, so a
                // null return marks the end of one pass.
                if (!isDataExistPairedDeviceToGetUserNameWithBDAddress) {
                    data.indexBluetoothIntercomPairedDevice = 0;
                    return null;
                }
            }
                break;
            // Header-only; returnLength is 6.
            case REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES:
                // Command Id
                System.arraycopy(REQUEST_CONTROL_ID_SCAN_BLUETOOTH_INTERCOM_DEVICES, 0, functionalPacket, commandIdIndex, COMMAND_LENGTH_COMMAND_ID);

                returnLength = COMMAND_INDEX_PAYLOAD;
                break;
            // Notifications, response types and unknown ints all end here and yield null instead
            // of a packet.
            default:
                return null;
        }

        // Trims the scratch buffer to returnLength, so the caller receives exactly the header plus
        // the payload, for example 7 bytes for a one-byte payload.
        byte[] periferalPayload = new byte[returnLength];
        System.arraycopy(functionalPacket, 0, periferalPayload, 0, returnLength);

        return periferalPayload;
    }

    /**
     * Maps a received two-byte command ID to its request or notification type. It tests each ID
     * array in turn and returns the first match, or DATA_RECEIVE_TYPE_NONE. Where two arrays hold
     * the same bytes, as each GET/SET pair does, the earlier test wins, so branch order decides
     * the result. Bytes are compared exactly as passed, so any masking must be done by the caller.
     */
    public static int getCommandId(byte[] commandId) {
        if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_GET_CONFIGURATION_INFO, 0)) {
            return REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_GET_USER_NAME, 0)) {
            return REQUEST_CONFIGURATION_GET_USER_NAME;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_SET_USER_NAME, 0)) {
            return REQUEST_CONFIGURATION_SET_USER_NAME;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_GET_DEVICE_NAME, 0)) {
            return REQUEST_CONFIGURATION_GET_DEVICE_NAME;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_SET_DEVICE_NAME, 0)) {
            return REQUEST_CONFIGURATION_SET_DEVICE_NAME;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_GET_BASIC_CONFIGURATION, 0)) {
            return REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_SET_BASIC_CONFIGURATION, 0)) {
            return REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES, 0)) {
            return REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES, 0)) {
            return REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_GET_SPEED_DIAL, 0)) {
            return REQUEST_CONFIGURATION_GET_SPEED_DIAL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_SET_SPEED_DIAL, 0)) {
            return REQUEST_CONFIGURATION_SET_SPEED_DIAL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONFIGURATION_ID_GET_FMRADIO, 0)) {
            return REQUEST_CONFIGURATION_GET_FMRADIO;
        }


        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_PRODUCT_ID, 0)) {
            return REQUEST_STATUS_GET_PRODUCT_ID;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_FIRMWARE_VERSION, 0)) {
            return REQUEST_STATUS_GET_FIRMWARE_VERSION;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_BD_ADDRESS, 0)) {
            return REQUEST_STATUS_GET_BD_ADDRESS;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_BATTERY_LEVEL, 0)) {
            return REQUEST_STATUS_GET_BATTERY_LEVEL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_VOLUMES, 0)) {
            return REQUEST_STATUS_GET_VOLUMES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_BASIC_CONFIGURATION_MASK, 0)) {
            return REQUEST_STATUS_GET_BASIC_CONFIGURATION_MASK;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_SUPPORTED_AUDIO_SOURCES, 0)) {
            return REQUEST_STATUS_GET_SUPPORTED_AUDIO_SOURCES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_AUDIO_SOURCES, 0)) {
            return REQUEST_STATUS_GET_AUDIO_SOURCES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_SUPPORTED_CONTROL_COMMANDS, 0)) {
            return REQUEST_STATUS_GET_SUPPORTED_CONTROL_COMMANDS;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_CONTROL_COMMANDS, 0)) {
            return REQUEST_STATUS_GET_CONTROL_COMMANDS;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_FMRADIO, 0)) {
            return REQUEST_STATUS_GET_FMRADIO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_BLUETOOTH_INTERCOM, 0)) {
            return REQUEST_STATUS_GET_BLUETOOTH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_MESH_INTERCOM, 0)) {
            return REQUEST_STATUS_GET_MESH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_MAX_VOLUMES, 0)) {
            return REQUEST_STATUS_GET_MAX_VOLUMES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_STATUS_ID_GET_GENERAL_STATUS, 0)) {
            return REQUEST_STATUS_GET_GENERAL_STATUS;
        }

        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_CHANGE_VOLUMES, 0)) {
            return REQUEST_CONTROL_CHANGE_VOLUMES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_CHANGE_VOICE_DIAL, 0)) {
            return REQUEST_CONTROL_CHANGE_VOICE_DIAL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_REDIAL, 0)) {
            return REQUEST_CONTROL_REDIAL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SPEED_DIAL, 0)) {
            return REQUEST_CONTROL_SPEED_DIAL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_END_PHONE_CALL, 0)) {
            return REQUEST_CONTROL_END_PHONE_CALL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_CHANGE_MUSIC, 0)) {
            return REQUEST_CONTROL_CHANGE_MUSIC;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_TRACK_FORWARD_BACKWARD, 0)) {
            return REQUEST_CONTROL_TRACK_FORWARD_BACKWARD;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SWITCH_FMRADIO, 0)) {
            return REQUEST_CONTROL_SWITCH_FMRADIO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_TUNE_FMRADIO, 0)) {
            return REQUEST_CONTROL_TUNE_FMRADIO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SEEK_FMRADIO, 0)) {
            return REQUEST_CONTROL_SEEK_FMRADIO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SCAN_FMRADIO, 0)) {
            return REQUEST_CONTROL_SCAN_FMRADIO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SWITCH_BLUETOOTH_INTERCOM, 0)) {
            return REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_DISCONNECT_ALL_BLUETOOTH_INTERCOM, 0)) {
            return REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SWITCH_GROUP_INTERCOM, 0)) {
            return REQUEST_CONTROL_SWITCH_GROUP_INTERCOM;
        }

        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SWITCH_MUSIC_SHARING, 0)) {
            return REQUEST_CONTROL_SWITCH_MUSIC_SHARING;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM, 0)) {
            return REQUEST_CONTROL_SWITCH_MESH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_CHANGE_MESH_INTERCOM_MODE, 0)) {
            return REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE;
        }

        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM_MIC, 0)) {
            return REQUEST_CONTROL_SWITCH_MESH_INTERCOM_MIC;
        }

        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_INVITE_MESH_INTERCOM_MUSIC_SHARING, 0)) {
            return REQUEST_CONTROL_INVITE_MESH_INTERCOM_MUSIC_SHARING;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_RESPOND_MESH_INTERCOM_MUSIC_SHARING, 0)) {
            return REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_START_MESH_INTERCOM_GROUPING, 0)) {
            return REQUEST_CONTROL_START_MESH_INTERCOM_GROUPING;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_CANCEL_MESH_INTERCOM_GROUPING, 0)) {
            return REQUEST_CONTROL_CANCEL_MESH_INTERCOM_GROUPING;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL, 0)) {
            return REQUEST_CONTROL_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_RESET_MESH_INTERCOM, 0)) {
            return REQUEST_CONTROL_RESET_MESH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_GET_USER_NAME_WITH_BD_ADDRESS, 0)) {
            return REQUEST_CONTROL_GET_USER_NAME_WITH_BD_ADDRESS;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, REQUEST_CONTROL_ID_SCAN_BLUETOOTH_INTERCOM_DEVICES, 0)) {
            return REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES;
        }

        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_VOLUMES, 0)) {
            return NOTIFY_VOLUMES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_AUDIO_SOURCES, 0)) {
            return NOTIFY_AUDIO_SOURCES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_CONTROL_COMMANDS, 0)) {
            return NOTIFY_CONTROL_COMMANDS;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_FMRADIO, 0)) {
            return NOTIFY_FMRADIO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_BLUETOOTH_INTERCOM, 0)) {
            return NOTIFY_BLUETOOTH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_MESH_INTERCOM, 0)) {
            return NOTIFY_MESH_INTERCOM;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_CONFIGURATION_INFO, 0)) {
            return NOTIFY_CONFIGURATION_INFO;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_BLUETOOTH_INTERCOM_DEVICES, 0)) {
            return NOTIFY_BLUETOOTH_INTERCOM_DEVICES;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_USER_NAME_WITH_BD_ADDRESS, 0)) {
            return NOTIFY_USER_NAME_WITH_BD_ADDRESS;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_GENERAL_STATUS, 0)) {
            return NOTIFY_GENERAL_STATUS;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_MESH_INTERCOM_MUSIC_SHARING_INVITATION, 0)) {
            return NOTIFY_MESH_INTERCOM_MUSIC_SHARING_INVITATION;
        }
        else if (Sena50xUtilData.compareByteArray(commandId, NOTIFY_ID_BATTERY_LEVEL, 0)) {
            return NOTIFY_BATTERY_LEVEL;
        }
        else {
            // Returned when no array matches, so callers can test the result against 0.
            return DATA_RECEIVE_TYPE_NONE;
        }
    }

    /**
     * Reports whether a received packet carries the command ID of the given type. It copies bytes
     * 4–5, clears the top bit of the first of them, and compares the result with
     * getCommandIdByteArray(type). For example, a received ID of 81 01 becomes 01 01 and matches
     * REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO. data must be at least six bytes long, or the
     * copy throws.
     */
    public static boolean isDataForType(byte[] data, int type) {
        // Type 0 is rejected before any bytes are read, so it never matches.
        if (type == DATA_RECEIVE_TYPE_NONE) {
            return false;
        }

        byte[] buffer = new byte[COMMAND_LENGTH_COMMAND_ID];
        System.arraycopy(data, COMMAND_INDEX_COMMAND_ID, buffer, 0, COMMAND_LENGTH_COMMAND_ID);
        // Only the high bit of the first ID byte is cleared; the second byte is compared
        // unchanged.
        buffer[0] = (byte)(buffer[0] & 0x7F);

        // getCommandIdByteArray returns byte-for-byte equal arrays for the GET,
        // READING_CONFIGURATION and SET types of one item, so one received ID is tested against
        // the same bytes for each of them.
        return Sena50xUtilData.compareByteArray(buffer, getCommandIdByteArray(type), 0);
    }

    /**
     * True for any int from 1201 to 1227 inclusive, the control response range. Request types
     * 201–227 and all other responses give false.
     */
    public static boolean isDataTypeForControl(int type) {
        return ((type >= RESPONSE_REQUEST_CONTROL_CHANGE_VOLUMES) && (type <= RESPONSE_REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES));
    }

    /**
     * The type-to-ID counterpart of getCommandId, with each READING_CONFIGURATION type sharing its
     * GET ID. The arrays returned are the shared static constants, not copies, so writing into one
     * would change the ID that every later packet uses. Response types and unknown ints fall to
     * the default case.
     */
    public static byte[] getCommandIdByteArray(int type) {
        switch (type) {
            case REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO:
                return REQUEST_CONFIGURATION_ID_GET_CONFIGURATION_INFO;
            case REQUEST_CONFIGURATION_GET_USER_NAME:
            case REQUEST_CONFIGURATION_GET_USER_NAME_READING_CONFIGURATION:
                return REQUEST_CONFIGURATION_ID_GET_USER_NAME;
            case REQUEST_CONFIGURATION_SET_USER_NAME:
                return REQUEST_CONFIGURATION_ID_SET_USER_NAME;
            case REQUEST_CONFIGURATION_GET_DEVICE_NAME:
                return REQUEST_CONFIGURATION_ID_GET_DEVICE_NAME;
            case REQUEST_CONFIGURATION_SET_DEVICE_NAME:
                return REQUEST_CONFIGURATION_ID_SET_DEVICE_NAME;
            case REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION:
            case REQUEST_CONFIGURATION_GET_BASIC_CONFIGURATION_READING_CONFIGURATION:
                return REQUEST_CONFIGURATION_ID_GET_BASIC_CONFIGURATION;
            case REQUEST_CONFIGURATION_SET_BASIC_CONFIGURATION:
                return REQUEST_CONFIGURATION_ID_SET_BASIC_CONFIGURATION;
            case REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES:
            case REQUEST_CONFIGURATION_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES_READING_CONFIGURATION:
                return REQUEST_CONFIGURATION_ID_GET_BLUETOOTH_INTERCOM_PAIRED_DEVICES;
            case REQUEST_CONFIGURATION_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES:
                return REQUEST_CONFIGURATION_ID_SET_BLUETOOTH_INTERCOM_PAIRED_DEVICES;
            case REQUEST_CONFIGURATION_GET_SPEED_DIAL:
            case REQUEST_CONFIGURATION_GET_SPEED_DIAL_READING_CONFIGURATION:
                return REQUEST_CONFIGURATION_ID_GET_SPEED_DIAL;
            case REQUEST_CONFIGURATION_SET_SPEED_DIAL:
                return REQUEST_CONFIGURATION_ID_SET_SPEED_DIAL;
            case REQUEST_CONFIGURATION_GET_FMRADIO:
            case REQUEST_CONFIGURATION_GET_FMRADIO_READING_CONFIGURATION:
                return REQUEST_CONFIGURATION_ID_GET_FMRADIO;
            case REQUEST_CONFIGURATION_SET_FMRADIO:
                return REQUEST_CONFIGURATION_ID_SET_FMRADIO;

            case REQUEST_STATUS_GET_PRODUCT_ID:
                return REQUEST_STATUS_ID_GET_PRODUCT_ID;
            case REQUEST_STATUS_GET_FIRMWARE_VERSION:
                return REQUEST_STATUS_ID_GET_FIRMWARE_VERSION;
            case REQUEST_STATUS_GET_BD_ADDRESS:
                return REQUEST_STATUS_ID_GET_BD_ADDRESS;
            case REQUEST_STATUS_GET_BATTERY_LEVEL:
                return REQUEST_STATUS_ID_GET_BATTERY_LEVEL;
            case REQUEST_STATUS_GET_VOLUMES:
                return REQUEST_STATUS_ID_GET_VOLUMES;
            case REQUEST_STATUS_GET_BASIC_CONFIGURATION_MASK:
                return REQUEST_STATUS_ID_GET_BASIC_CONFIGURATION_MASK;
            case REQUEST_STATUS_GET_SUPPORTED_AUDIO_SOURCES:
                return REQUEST_STATUS_ID_GET_SUPPORTED_AUDIO_SOURCES;
            case REQUEST_STATUS_GET_AUDIO_SOURCES:
                return REQUEST_STATUS_ID_GET_AUDIO_SOURCES;
            case REQUEST_STATUS_GET_SUPPORTED_CONTROL_COMMANDS:
                return REQUEST_STATUS_ID_GET_SUPPORTED_CONTROL_COMMANDS;
            case REQUEST_STATUS_GET_CONTROL_COMMANDS:
                return REQUEST_STATUS_ID_GET_CONTROL_COMMANDS;
            case REQUEST_STATUS_GET_FMRADIO:
                return REQUEST_STATUS_ID_GET_FMRADIO;
            case REQUEST_STATUS_GET_BLUETOOTH_INTERCOM:
                return REQUEST_STATUS_ID_GET_BLUETOOTH_INTERCOM;
            case REQUEST_STATUS_GET_MESH_INTERCOM:
                return REQUEST_STATUS_ID_GET_MESH_INTERCOM;
            case REQUEST_STATUS_GET_MAX_VOLUMES:
                return REQUEST_STATUS_ID_GET_MAX_VOLUMES;
            case REQUEST_STATUS_GET_GENERAL_STATUS:
                return REQUEST_STATUS_ID_GET_GENERAL_STATUS;

            case REQUEST_CONTROL_CHANGE_VOLUMES:
                return REQUEST_CONTROL_ID_CHANGE_VOLUMES;
            case REQUEST_CONTROL_CHANGE_VOICE_DIAL:
                return REQUEST_CONTROL_ID_CHANGE_VOICE_DIAL;
            case REQUEST_CONTROL_REDIAL:
                return REQUEST_CONTROL_ID_REDIAL;
            case REQUEST_CONTROL_SPEED_DIAL:
                return REQUEST_CONTROL_ID_SPEED_DIAL;
            case REQUEST_CONTROL_END_PHONE_CALL:
                return REQUEST_CONTROL_ID_END_PHONE_CALL;
            case REQUEST_CONTROL_CHANGE_MUSIC:
                return REQUEST_CONTROL_ID_CHANGE_MUSIC;
            case REQUEST_CONTROL_TRACK_FORWARD_BACKWARD:
                return REQUEST_CONTROL_ID_TRACK_FORWARD_BACKWARD;
            case REQUEST_CONTROL_SWITCH_FMRADIO:
                return REQUEST_CONTROL_ID_SWITCH_FMRADIO;
            case REQUEST_CONTROL_TUNE_FMRADIO:
                return REQUEST_CONTROL_ID_TUNE_FMRADIO;
            case REQUEST_CONTROL_SEEK_FMRADIO:
                return REQUEST_CONTROL_ID_SEEK_FMRADIO;
            case REQUEST_CONTROL_SCAN_FMRADIO:
                return REQUEST_CONTROL_ID_SCAN_FMRADIO;
            case REQUEST_CONTROL_SWITCH_BLUETOOTH_INTERCOM:
                return REQUEST_CONTROL_ID_SWITCH_BLUETOOTH_INTERCOM;
            case REQUEST_CONTROL_DISCONNECT_ALL_BLUETOOTH_INTERCOM:
                return REQUEST_CONTROL_ID_DISCONNECT_ALL_BLUETOOTH_INTERCOM;
            case REQUEST_CONTROL_SWITCH_GROUP_INTERCOM:
                return REQUEST_CONTROL_ID_SWITCH_GROUP_INTERCOM;

            case REQUEST_CONTROL_SWITCH_MUSIC_SHARING:
                return REQUEST_CONTROL_ID_SWITCH_MUSIC_SHARING;
            case REQUEST_CONTROL_SWITCH_MESH_INTERCOM:
                return REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM;
            case REQUEST_CONTROL_CHANGE_MESH_INTERCOM_MODE:
                return REQUEST_CONTROL_ID_CHANGE_MESH_INTERCOM_MODE;

            case REQUEST_CONTROL_SWITCH_MESH_INTERCOM_MIC:
                return REQUEST_CONTROL_ID_SWITCH_MESH_INTERCOM_MIC;

            case REQUEST_CONTROL_INVITE_MESH_INTERCOM_MUSIC_SHARING:
                return REQUEST_CONTROL_ID_INVITE_MESH_INTERCOM_MUSIC_SHARING;
            case REQUEST_CONTROL_RESPOND_MESH_INTERCOM_MUSIC_SHARING:
                return REQUEST_CONTROL_ID_RESPOND_MESH_INTERCOM_MUSIC_SHARING;
            case REQUEST_CONTROL_START_MESH_INTERCOM_GROUPING:
                return REQUEST_CONTROL_ID_START_MESH_INTERCOM_GROUPING;
            case REQUEST_CONTROL_CANCEL_MESH_INTERCOM_GROUPING:
                return REQUEST_CONTROL_ID_CANCEL_MESH_INTERCOM_GROUPING;
            case REQUEST_CONTROL_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL:
                return REQUEST_CONTROL_ID_SET_MESH_INTERCOM_OPEN_MESH_CHANNEL;
            case REQUEST_CONTROL_RESET_MESH_INTERCOM:
                return REQUEST_CONTROL_ID_RESET_MESH_INTERCOM;
            case REQUEST_CONTROL_GET_USER_NAME_WITH_BD_ADDRESS:
                return REQUEST_CONTROL_ID_GET_USER_NAME_WITH_BD_ADDRESS;
            case REQUEST_CONTROL_SCAN_BLUETOOTH_INTERCOM_DEVICES:
                return REQUEST_CONTROL_ID_SCAN_BLUETOOTH_INTERCOM_DEVICES;

            case NOTIFY_VOLUMES:
                return NOTIFY_ID_VOLUMES;
            case NOTIFY_AUDIO_SOURCES:
                return NOTIFY_ID_AUDIO_SOURCES;
            case NOTIFY_CONTROL_COMMANDS:
                return NOTIFY_ID_CONTROL_COMMANDS;
            case NOTIFY_FMRADIO:
                return NOTIFY_ID_FMRADIO;
            case NOTIFY_BLUETOOTH_INTERCOM:
                return NOTIFY_ID_BLUETOOTH_INTERCOM;
            case NOTIFY_MESH_INTERCOM:
                return NOTIFY_ID_MESH_INTERCOM;
            case NOTIFY_CONFIGURATION_INFO:
                return NOTIFY_ID_CONFIGURATION_INFO;
            case NOTIFY_BLUETOOTH_INTERCOM_DEVICES:
                return NOTIFY_ID_BLUETOOTH_INTERCOM_DEVICES;
            case NOTIFY_USER_NAME_WITH_BD_ADDRESS:
                return NOTIFY_ID_USER_NAME_WITH_BD_ADDRESS;
            case NOTIFY_GENERAL_STATUS:
                return NOTIFY_ID_GENERAL_STATUS;
            case NOTIFY_BATTERY_LEVEL:
                return NOTIFY_ID_BATTERY_LEVEL;
            case NOTIFY_MESH_INTERCOM_MUSIC_SHARING_INVITATION:
                return NOTIFY_ID_MESH_INTERCOM_MUSIC_SHARING_INVITATION;

            default:
                // Returns a fresh two-byte array instead of null, so callers such as isDataForType
                // can compare without a null check.
                return new byte[2];
        }
    }

    /**
     * Nothing in the class needs an instance, since every other member is static.
     */
    public SenaCommand() {

    }
}
