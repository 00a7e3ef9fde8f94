/*
 * Loads the SDK's own bitmaps from the app's assets: bitmap number i is myspin/bitmap<i>.png.
 * A missing or unreadable file gives null.
 */
package com.bosch.myspin.keyboardlib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

final class BitmapLoader {

    private BitmapLoader() {
    }

    static Bitmap loadBitmap(Resources resources, int index) {
        try (InputStream in = resources.getAssets().open("myspin/bitmap" + index + ".png")) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
