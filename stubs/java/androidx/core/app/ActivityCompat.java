/*
 * Stand-in for androidx.core's ActivityCompat (Google's Maven, not reached here), for the one call the
 * QR scanner (zxing-android-embedded's CaptureManager) makes: asking for a permission.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
