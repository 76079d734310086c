/*
 * Extends Paint with a per-character width cache. The cache is reset whenever the text size or
 * typeface changes, because either one changes every width.
 */
package com.daltedex.smartinput5.ui.control;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Arrays;

/**
 * A paint that caches the widths of the chars up to U+00FF and one width for all CJK chars, for
 * TextMeasureUtils. -1 marks a width not yet measured; a new text size or typeface clears them.
 */
public class WidthCachePaint extends Paint {
    /**
     * Indexed by char value from 0 to 255. An entry of -1 has not been measured yet.
     */
    final float[] charWidths = new float[256];
    float cjkCharWidth = -1;

    public WidthCachePaint() {
        super();
        clearWidths();
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(textSize);
        // Cleared after the new size is set, so the next measurement uses it.
        clearWidths();
    }

    @Override
    public Typeface setTypeface(Typeface typeface) {
        Typeface result = super.setTypeface(typeface);
        clearWidths();
        return result;
    }

    private void clearWidths() {
        Arrays.fill(charWidths, -1);
        cjkCharWidth = -1;
    }
}
