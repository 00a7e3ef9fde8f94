package sena.foi5.enterprise.com.sena.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sena.foi5.enterprise.com.sena.standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class Sena50xUtilDataRulesTest {

    @Test
    public void versionsParseFromEachFormAndPrintBack() {
        Sena50xUtilSenaDeviceVersion v = new Sena50xUtilSenaDeviceVersion();
        // A leading "v" is dropped and an rc suffix is kept.
        assertTrue(Sena50xUtilData.getVersionFromString(v, "v2.1rc3"));
        assertEquals("2.1rc3", Sena50xUtilData.getVersionStringFrom(v));
        assertTrue(Sena50xUtilData.getVersionFromString(v, "1.0.2"));
        assertEquals("1.0.2", Sena50xUtilData.getVersionStringFrom(v));
        // The hex form is read into the same version object; the printed text shows this one gives
        // 2.1.3.
        assertTrue(Sena50xUtilData.getVersionFromHexString(v, "00150203"));
        assertEquals("2.1.3", Sena50xUtilData.getVersionStringFrom(v));
        // Five dot-separated parts print as 3.4rc7, taking 3 and 4 as the version and 7 as the rc
        // number.
        assertTrue(Sena50xUtilData.getVersionFromInfoVersionString(v, "3.4.1.7.0"));
        assertEquals("3.4rc7", Sena50xUtilData.getVersionStringFrom(v));
        // Each form fails when given too few parts: a single number, four hex digits, or four
        // dotted parts.
        assertFalse(Sena50xUtilData.getVersionFromString(v, "12"));
        assertFalse(Sena50xUtilData.getVersionFromHexString(v, "0015"));
        assertFalse(Sena50xUtilData.getVersionFromInfoVersionString(v, "3.4.1.7"));
    }

    @Test
    public void initialsAreTheFirstAndLastWordsFirstLetters() {
        // The first letters of the first and last words, in capitals: "ann b lee" gives A and L,
        // and the middle word is skipped.
        assertEquals("AL", Sena50xUtilData.getInitial("ann b lee"));
        // With a leading space only one letter comes back.
        assertEquals("L", Sena50xUtilData.getInitial(" lee"));   // a name with a leading space
        // An empty name gives "UK".
        assertEquals("UK", Sena50xUtilData.getInitial(""));
    }

    @Test
    public void addressesAndCookiesConvertBothWays() {
        // The colons are removed. The reverse conversion puts them back and uppercases the hex
        // digits.
        assertEquals("0001951234AB", Sena50xUtilData.getPureAddress("00:01:95:12:34:AB"));
        assertEquals("00:01:95:12:34:AB", Sena50xUtilData.getAddressFromPureAddress("0001951234ab"));
        // Too few characters, or characters that are not hex, give null.
        assertNull(Sena50xUtilData.getAddressFromPureAddress("00019512"));
        assertNull(Sena50xUtilData.getAddressFromPureAddress("00019512ZZAB"));
        assertFalse(Sena50xUtilData.isBDAddressSet("000000000000"));
        // Two bytes, high byte first: 0x12AB becomes 0x12 then 0xAB.
        assertArrayEquals(new byte[]{0x12, (byte) 0xAB}, Sena50xUtilData.getCookieByteArray(0x12AB));
        // Reading starts at the given offset, 1, so the leading 0 is skipped.
        assertEquals(0x12AB, Sena50xUtilData.getCookieFromByteArray(new byte[]{0, 0x12, (byte) 0xAB}, 1));
        assertEquals("guide.pdf", Sena50xUtilData.getFileNameFromURL("http://host/guides/guide.pdf"));
        // A URL ending in "/" has no file name, so null.
        assertNull(Sena50xUtilData.getFileNameFromURL("http://host/guides/"));
    }

    @Test
    public void preferencesSurviveANewInstance() {
        Sena50xUtilData data = new Sena50xUtilData(RuntimeEnvironment.getApplication());
        // Read before the setters, so the save writes a full set of values.
        data.readPreferences();
        data.setDarkModeAutomatic(true);
        data.setDarkModeDay(false);
        data.savePreferences();

        Sena50xUtilData again = new Sena50xUtilData(RuntimeEnvironment.getApplication());
        // A new instance can only get these values from what was saved.
        again.readPreferences();
        assertTrue(again.getDarkModeAutomatic());
        assertFalse(again.getDarkModeDay());
    }

    @Test
    public void bundledListIsReadThenTheNewerServedListReplacesIt() throws Exception {
        // Built from a started activity, not from the bare application as in the preferences test.
        Sena50xUtilData data = new Sena50xUtilData(Robolectric.buildActivity(Activity.class).setup().get());
        data.readPreferences();
        // Source 1 with a file name reads the bundled list, and returns 1 when the list is
        // updated.
        assertEquals(1, data.readXML(1, "sena_device_list.xml", "en"));
        assertEquals(4, data.senaDevices.size());
        assertEquals("50S", data.senaDevices.get(0).deviceID);
        // Reading the same list again returns -1, because its date is no newer.
        assertEquals(-1, data.readXML(1, "sena_device_list.xml", "en"));   // same date: not updated

        WebStandIn web = WebStandIn.start();
        try {
            // Source 2 reads the list from a URL, and the served list also sets the support URL.
            assertEquals(1, data.readXML(2, "http://127.0.0.1:8931/sena_device_list.xml", "en"));
            assertEquals("http://127.0.0.1:8931/support", data.getSupportURL());
            // A list that cannot be found returns 0 and does not fail the read.
            assertEquals(0, data.readXML(2, "http://127.0.0.1:8931/missing.xml", "en"));
        } finally {
            web.stop();
        }
    }
}
