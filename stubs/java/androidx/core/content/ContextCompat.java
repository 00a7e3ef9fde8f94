/*
 * Stand-in for androidx.core's ContextCompat (Google's Maven, not reached here), for the one call the
 * QR scanner (zxing-android-embedded's CaptureManager) makes: whether a permission is granted.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
