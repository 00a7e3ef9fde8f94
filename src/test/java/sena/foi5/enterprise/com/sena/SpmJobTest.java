/*
 * Robolectric test of the pairing-list screen, and the helpers SpmRulesTest reuses through static
 * imports. host sets up the camera and media player the QR scanner needs, and must run before the
 * app starts. scan makes a real QR image of a text, decodes it with zxing and posts the result to
 * the scanner view's handler, as the scanner would after a real decode. add uses scan to put one
 * rider on the list. The test reads the headset's own QR code, adds, reorders, renames and deletes
 * entries, then restarts the app without the headset to check the saved list.
 */
package sena.foi5.enterprise.com.sena;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class SpmJobTest {
    /**
     * NONE marks an empty slot in the headset's three-slot paired list. A and B are addresses
     * written without separators, in the same 12-character form as NONE.
     */
    static final String NONE = "000000000000", A = "0001951111AA", B = "0001952222BB";
    /**
     * Not final, because the test swaps in a new AppStart to restart the app.
     */
    AppStart app = new AppStart();

    @Before
    public void setUp() {
        host();
    }

    static void host() {
        // Camera index 0 is registered so the scanner finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());                                   // the phone's camera
        // The media player reports a 100 ms length for any source, so the beep after a scan can
        // play without a real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the scanner's beep
    }

    @After
    public void tearDown() {
        close(app);
        app.stop();
    }

    static void close(AppStart app) {                         // the app closed (its fragments are kept in statics)
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(app.activity);
        phone.callActivityOnStop(app.activity);
        phone.callActivityOnDestroy(app.activity);
    }

    /** The app's pairing-list screen, from the started app: consent, the dashboard, settings, pairing list. */
    static void openPairingList(AppStart app) throws Exception {
        // A restarted app that reached MainActivity directly skips the consent step.
        if (!(app.activity instanceof MainActivity)) app.step("bt_tupp_accept");    // asked once
        app.step("main_iv_settings");
        app.step("ll_settings_options_sip");
    }

    static String decode(int[] pixels, int width, int height) throws Exception {
        // Turns ARGB pixels into a luminance image, binarises it and reads one QR code. A missing
        // or unreadable code makes zxing throw, so the test fails instead of returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /** A QR code image of text in front of the camera: zxing decodes it and the scanner view gets the result as from its decoder. */
    static void scan(AppStart app, String text) throws Exception {
        // A 240 by 240 module matrix with room for the quiet zone.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        // Pixels are stored row by row. For example, i = 241 reads the matrix at x = 241 % 240 = 1
        // and y = 241 / 240 = 1.
        for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        // The result is decoded from the image rather than built directly, so the text really
        // survives a QR round trip. The null is for the barcode's source data, which nothing here
        // reads.
        BarcodeResult result = new BarcodeResult(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(240, 240, pixels)))), null);
        // The scanner view's private resultHandler is read by reflection, because that is where
        // its decoder sends what it finds.
        Handler decoder = ReflectionHelpers.getField(((DecoratedBarcodeView) app.view("barcode_scanner")).getBarcodeView(), "resultHandler");
        // Sent with zxing's decode-succeeded message id, so the view handles it just as it handles
        // its own decoder's results.
        Message.obtain(decoder, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        app.settle(1000);
    }

    static void add(AppStart app, String address, String name) throws Exception {
        app.step("rl_spm_add_button");
        // The code follows the line layout of the headset's own code, read at
        // qrCodeScanToAddEditAndRestart, with the rider's name and address filled in.
        scan(app, "SPM\n3200\n50R\n" + name + "\n" + address + "\n1\nMPS");
        // The rider's name is shown only once the scanned code has been accepted.
        assertTrue(app.texts().contains(name));
        app.step("rl_spm_add_result_add");
        app.settle(2000);                                     // the headset's list is written, then the list shows again
    }

    @Test
    public void qrCodeScanToAddEditAndRestart() throws Exception {
        app.launch(true);
        openPairingList(app);
        // The QR code is read from the pixels of the image on screen, not from the text it was
        // made from.
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.view("iv_spm_main_device_qrcode")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The headset's own code has the same layout that add scans for other riders.
        assertEquals("SPM\n3100\n50S\nSENA 50S\n000195123456\n1\nMPS", decode(pixels, qr.getWidth(), qr.getHeight()));

        add(app, A, "Rider A");
        add(app, B, "Rider B");
        assertEquals(MainActivity.class, app.activity.getClass());
        // Each new rider goes to the top, so the one added last comes first and the third slot
        // stays empty.
        assertArrayEquals(new String[]{B, A, NONE}, app.headset.pairedIntercoms);

        app.step("rl_spm_edit_button");
        app.step("ll_spm_main_list_1");
        app.step("ll_spm_main_action_down");                  // B below A
        assertArrayEquals(new String[]{A, B, NONE}, app.headset.pairedIntercoms);
        // After the move, slot 2 holds B, and B is the rider renamed to Buddy.
        app.step("ll_spm_main_list_2_edit");
        app.step("main_et_dialog=Buddy");
        app.step("main_bt_dialog_yes");
        // Deleting slot 1 leaves it as NONE instead of moving B up.
        app.step("ll_spm_main_list_1");
        app.step("ll_spm_main_action_delete");                // A gone
        assertArrayEquals(new String[]{NONE, B, NONE}, app.headset.pairedIntercoms);

        close(app);
        app.stop();                                           // the app again, the headset off: the saved list
        app = new AppStart();
        // Starting with false means no headset, so the list shown can only come from what the app
        // saved.
        app.launch(false);
        openPairingList(app);
        // The deleted slot shows an empty text, and the renamed rider keeps the name given in the
        // app.
        assertEquals("", app.text("tv_spm_main_list_1"));
        assertEquals("Buddy", app.text("tv_spm_main_list_2"));
    }
}
