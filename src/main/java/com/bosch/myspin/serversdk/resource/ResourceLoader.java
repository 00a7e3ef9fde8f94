/*
 * Reads the SDK's own resource files from the app's assets: typeface number i is
 * myspin/typeface<i>.ttf. A missing or unreadable file gives null.
 */
package com.bosch.myspin.serversdk.resource;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader {

    private final Resources resources;

    private ResourceLoader(Resources resources) {
        this.resources = resources;
    }

    public static ResourceLoader from(Resources resources) {
        return new ResourceLoader(resources);
    }

    public byte[] getTypeFace(int index) {
        try (InputStream in = resources.getAssets().open("myspin/typeface" + index + ".ttf")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
