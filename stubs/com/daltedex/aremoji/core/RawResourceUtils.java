package com.daltedex.aremoji.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the AR emoji engine's raw resource reader: the resource's bytes, null for none. */
public class RawResourceUtils {
    public static byte[] readBytes(Context context, int rawId) {
        if (rawId == 0) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
