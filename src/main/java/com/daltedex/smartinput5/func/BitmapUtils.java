package com.daltedex.smartinput5.func;

import android.graphics.Bitmap;

/** Bitmap helpers. */
public class BitmapUtils {
    /** The part of source at (x, y) of size width × height; null when it is not inside source. */
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        if (source == null || x < 0 || y < 0 || width <= 0 || height <= 0
                || x + width > source.getWidth() || y + height > source.getHeight()) {
            return null;
        }
        return Bitmap.createBitmap(source, x, y, width, height);
    }
}
