/*
 * Fills a new bitmap of the asked size with one colour read from the context's theme and wraps it
 * as a drawable; each call builds a fresh bitmap and nothing is cached.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

/**
 * Makes the keyboard's background at the size of the window that shows it, in the theme's
 * background colour.
 */
public class BackgroundManager {
    private final Context mContext;

    public BackgroundManager(Context context) {
        mContext = context;
    }

    /** Null for an empty size. */
    public BitmapDrawable getBackground(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        TypedArray attrs = mContext.obtainStyledAttributes(
                new int[]{android.R.attr.colorBackground});
        // Black when the theme sets no background colour.
        int color = attrs.getColor(0, Color.BLACK);
        // The TypedArray must be recycled once read.
        attrs.recycle();
        // ARGB_8888 takes 4 bytes a pixel, so 1080 × 800 costs 3,456,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }
}
