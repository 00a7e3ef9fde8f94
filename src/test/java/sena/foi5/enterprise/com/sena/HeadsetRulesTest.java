/*
 * Tests the frame layer of the headset connection without a real link. frame builds raw frames,
 * receive joins them into one buffer and hands it to Sena50xUtilData's private parseData by
 * reflection, and expected reads the private dataReceiveType to see which reply the connection
 * waits for next. setUp registers one device, "50S" with product ID "3100", so that product-ID
 * replies can be matched against the device list.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSenaDevice;
import sena.foi5.enterprise.com.sena.data.Sena50xUtilSenaDeviceVersion;
import sena.foi5.enterprise.com.sena.data.SenaCommand;

// The frame rules the headset connection rests on: what the app writes, how it reads what comes back, versions.
@RunWith(RobolectricTestRunner.class)
public class HeadsetRulesTest {
    Sena50xUtilData data;

    @Before
    public void setUp() {
        data = new Sena50xUtilData(RuntimeEnvironment.getApplication());
        Sena50xUtilSenaDevice device = new Sena50xUtilSenaDevice();
        device.deviceID = "50S";
        device.deviceProductIDs.add("3100");
        data.senaDevices.add(device);
    }

    /**
     * Layout: 0xFF start, version 1, byte 2 left at 0, byte 3 the payload length, bytes 4 and 5
     * the command id, then the payload. frame(0x0C, 0x10, 50, 0, 100) is 9 bytes long with a
     * length of 3.
     */
    static byte[] frame(int idHigh, int idLow, int... payload) {
        byte[] f = new byte[6 + payload.length];
        f[0] = (byte) 0xFF;
        f[1] = 1;
        f[3] = (byte) payload.length;
        f[4] = (byte) idHigh;
        f[5] = (byte) idLow;
        for (int i = 0; i < payload.length; i++) f[6 + i] = (byte) payload[i];
        return f;
    }

    /**
     * All frames are joined into one buffer, so parseData sees them as a single read of
     * buffer.length bytes.
     */
    void receive(byte[]... frames) {
        byte[] buffer = new byte[0];
        for (byte[] f : frames) {
            int at = buffer.length;
            buffer = Arrays.copyOf(buffer, at + f.length);
            System.arraycopy(f, 0, buffer, at, f.length);
        }
        ReflectionHelpers.callInstanceMethod(data, "parseData",
                ClassParameter.from(byte[].class, buffer), ClassParameter.from(int.class, buffer.length));
    }

    int expected() {
        return ReflectionHelpers.getField(data, "dataReceiveType");
    }

    @Test
    public void requestsAreFramesOfStartVersionFlagLengthIdAndPayload() {
        // A request with no payload is the 6 header bytes with length 0. The configuration-info
        // request carries a single 0 byte.
        assertArrayEquals(new byte[]{(byte) 0xFF, 1, 0, 0, 5, 4}, SenaCommand.getCommand(SenaCommand.REQUEST_STATUS_GET_BATTERY_LEVEL));
        assertArrayEquals(new byte[]{(byte) 0xFF, 1, 0, 1, 1, 1, 0}, SenaCommand.getCommand(SenaCommand.REQUEST_CONFIGURATION_GET_CONFIGURATION_INFO));
        // a name is written kept (persistence 1) in a zero-filled field of 22 bytes
        SenaCommand.bluetoothDevicName = "Blue";
        byte[] name = SenaCommand.getCommand(SenaCommand.REQUEST_CONFIGURATION_SET_USER_NAME);
        assertEquals(6 + 23, name.length);
        assertEquals(23, name[3]);
        // "Blue" follows the persistence byte, and the rest of the field stays zero.
        assertArrayEquals(new byte[]{1, 'B', 'l', 'u', 'e', 0}, Arrays.copyOfRange(name, 6, 12));
        // replies carry the request's id with its high bit set; notifications have ids of their own
        assertTrue(SenaCommand.isDataForType(frame(0x85, 0x04, 50, 0, 60), SenaCommand.REQUEST_STATUS_GET_BATTERY_LEVEL));
        // The bare two id bytes map back to the command constant, for requests and notifications
        // alike.
        assertEquals(SenaCommand.REQUEST_STATUS_GET_BATTERY_LEVEL, SenaCommand.getCommandId(new byte[]{5, 4}));
        assertEquals(SenaCommand.NOTIFY_BATTERY_LEVEL, SenaCommand.getCommandId(new byte[]{0x0C, 0x10}));
    }

    @Test
    public void framesInOneReadAreEachTakenAndAnythingElseStopsTheRead() {
        // Both notifications in one read are applied, and the second wins. The battery level is
        // payload byte 0. The talk time is bytes 1 and 2, big-endian: 1 * 256 + 2 = 258.
        receive(frame(0x0C, 0x10, 50, 0, 100), frame(0x0C, 0x10, 40, 1, 2));
        assertEquals(40, data.batteryLevel);
        assertEquals(258, data.remainingTalkTime);
        // Bytes that do not start a frame stop the read, so the following frame's 30 is never
        // applied.
        receive(new byte[]{0x00, 0x01}, frame(0x0C, 0x10, 30, 0, 9));
        assertEquals(40, data.batteryLevel);
    }

    @Test
    public void eachReplyOfTheConnectionLeadsToTheNextRequestAndABadOneEndsIt() {
        // Puts the connection in the state of waiting for the product-ID reply.
        data.setDataReceiveType(SenaCommand.REQUEST_STATUS_GET_PRODUCT_ID);
        // Bytes 0x31 0x00, written as hex, give "3100", the product ID registered in setUp.
        receive(frame(0x85, 0x01, 0x31, 0x00));                      // a 50S: its firmware version is asked next
        assertEquals(SenaCommand.REQUEST_STATUS_GET_FIRMWARE_VERSION, expected());
        receive(frame(0x85, 0x02, 2, 1, 2, 3, 0));
        assertEquals("2.1.3", Sena50xUtilData.getVersionStringFrom(data.bluetoothDeviceVersion));
        // After the version reply, the BD address request is the one expected next.
        assertEquals(SenaCommand.REQUEST_STATUS_GET_BD_ADDRESS, expected());
        receive(frame(0x85, 0x04, 90));                               // a battery reply of the wrong length
        // A reply of the wrong length ends the sequence and leaves auto-connect status 8.
        assertEquals(8, data.getBluetoothAutoConnectStatus());

        // Resets the status to 1, so the unknown-product case starts from a fresh status.
        data.setBluetoothAutoConnectStatus(1, false);
        data.setDataReceiveType(SenaCommand.REQUEST_STATUS_GET_PRODUCT_ID);
        receive(frame(0x85, 0x01, 0x99, 0x99));                      // a product the device list does not know
        // A product missing from senaDevices ends the connection with the same status 8.
        assertEquals(8, data.getBluetoothAutoConnectStatus());
    }

    @Test
    public void versionsReadFromBytesAndTextAndCompareReleaseCandidatesFirst() {
        // Text versions may start with "v" and may end in an rc suffix, which is kept in the
        // string form.
        Sena50xUtilSenaDeviceVersion rc = new Sena50xUtilSenaDeviceVersion("v2.1rc4");
        assertEquals("2.1rc4", Sena50xUtilData.getVersionStringFrom(rc));
        assertEquals("2.1", Sena50xUtilData.getVersionStringFrom(new Sena50xUtilSenaDeviceVersion("2.1")));
        // A major number alone gives no version string.
        assertNull(Sena50xUtilData.getVersionStringFrom(new Sena50xUtilSenaDeviceVersion("2")));
        Sena50xUtilSenaDeviceVersion release = new Sena50xUtilSenaDeviceVersion("2.1"), patch = new Sena50xUtilSenaDeviceVersion("2.1.1");
        // With true, a release candidate sorts before its release, and a release before its patch.
        assertTrue(rc.compare(release, true) < 0);
        assertTrue(release.compare(patch, true) < 0);
        // With false, 2.1rc4 and 2.1.1 compare equal.
        assertEquals(0, rc.compare(patch, false));
        assertTrue(new Sena50xUtilSenaDeviceVersion("1.9.9").compare(rc, true) < 0);
    }
}
