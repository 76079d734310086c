/*
 * Blurs a bitmap through an int pixel array, applying a horizontal then a vertical box average
 * twice and writing the pixels back.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.graphics.Bitmap;

/** A box blur, run twice each way, which comes close to a Gaussian blur of the radius. */
class BlurUtils {
    /** The blurred picture; in the source itself when reuseInput, else in a copy. */
    static Bitmap blur(Bitmap source, int radius, boolean reuseInput) {
        // The source is changed in place only when reuseInput is set and the bitmap is mutable;
        // otherwise a mutable ARGB_8888 copy is blurred.
        Bitmap bitmap = reuseInput && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Radius 10 on a 100x50 bitmap gives r 5, an 11-pixel window; any radius below 2 still
        // gives r 1, since the halving comes before the max.
        int r = Math.max(1, Math.min(radius, Math.max(w, h)) / 2);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, r, 1, w);
            boxBlur(pixels, h, w, r, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of lines lines of length pixels over 2r+1 neighbours along the line. */
    private static void boxBlur(int[] pixels, int length, int lines, int r, int step, int lineStep) {
        // Each line is copied first so the averages read unblurred values, not ones already
        // written in this line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0;
                int from = Math.max(0, i - r);
                // Near the edges the window is clipped and n shrinks: with r 2, pixel 0 averages
                // pixels 0 to 2, so n is 3.
                int to = Math.min(length - 1, i + r);
                for (int j = from; j <= to; j++) {
                    int c = line[j];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                pixels[start + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
