/*
 * Two static helpers: one cuts a checked rectangle out of a bitmap, the other compresses a bitmap
 * into a file.
 */
package com.daltedex.smartinput5.func;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmap helpers. */
public class BitmapUtils {
    /** The part of source at (x, y) of size width × height; null when it is not inside source. */
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        // Every edge must lie inside the source: for a 100 × 50 source, x 80 with width 30 ends at
        // 110 and gives null.
        if (source == null || x < 0 || y < 0 || width <= 0 || height <= 0
                || x + width > source.getWidth() || y + height > source.getHeight()) {
            return null;
        }
        return Bitmap.createBitmap(source, x, y, width, height);
    }

    /** Writes the bitmap to the file in the format, making its folder. */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only to lossy formats such as JPEG; a false return still closes
            // the stream before the throw.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("not written: " + file);
            }
        }
    }
}
