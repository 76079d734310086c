/*
 * Measures text widths in whole pixels. A WidthCachePaint carries caches filled on first use: one
 * width per char up to U+00FF, and a single width shared by all CJK chars. Other paints, and any
 * range containing other chars, are measured with Paint.measureText.
 */
package com.daltedex.smartinput5.ui.control;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextMeasureUtils {

  static public int measureTextWidth(Paint paint, CharSequence text) {
    // Null text measures as 0.
    if (text == null) {
      return 0;
    }
    return measureTextWidthRange(paint, 0, text.length(), text);
  }

  /**
   * Measures text width between [start..end).
   */
  // Uses cached widths for chars up to U+00FF and CJK chars; any other char
  // makes it fall back to Paint.measureText for the whole range.
  static public int measureTextWidthRange(Paint paint, int start, int end, CharSequence text) {
    int width = 0;
    boolean fastMeasure = false;
    if (paint instanceof WidthCachePaint) {
      fastMeasure = true;
      WidthCachePaint widthCachePaint = (WidthCachePaint) paint;

      for (int i = start; i < end; i++) {
        char c = text.charAt(i);

        if (c <= 255) {
          // -1 marks an unmeasured slot, which the first occurrence of that char fills.
          if (widthCachePaint.charWidths[c] == -1) {
            widthCachePaint.charWidths[c] = measureCharWidth(text, paint, i);
          }
          // The int total truncates after each addition, so three chars of width 5.6 sum to 5,
          // then 10, then 15.
          width += widthCachePaint.charWidths[c];
        } else if (isCjkChar(c)) {
          if (widthCachePaint.cjkCharWidth == -1) {
            // A single measured width is reused for every CJK char.
            widthCachePaint.cjkCharWidth = measureCharWidth(text, paint, i);
          }
          width += widthCachePaint.cjkCharWidth;
        } else {
          fastMeasure = false;
          break;
        }
      }
    }

    if (!fastMeasure) {
      // Replaces any partial sum with a full measurement of the range.
      width = (int) paint.measureText(text, start, end);
    }
    return width;
  }

  static private float measureCharWidth(CharSequence text, Paint paint, int offset) {
    float ret = 0;
    // A measurement that throws ArrayIndexOutOfBoundsException yields width 0.
    try {
      ret = paint.measureText(text, offset, offset + 1);
    } catch (ArrayIndexOutOfBoundsException e) {
    }
    return ret;
  }

  static public float getTextCenterOffset(Paint paint, String text) {
    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    // The midpoint of the glyph bounds minus half the advance width: bounds 2 to 18 with an
    // advance of 20 give 10 - 10 = 0.
    return (bounds.right + bounds.left) / 2.0f - paint.measureText(text) / 2.0f;
  }
  
  public static boolean isCjkChar(int c) {
    if (c >= 0x4E00 && c <= 0x9FA5) {  // U+4E00..U+9FA5 CJK Unified Ideographs
      return true;
    } else if (c >= 0xFF00 && c <= 0xFFEF) { /* U+FF00..U+FFEF Halfwidth and Fullwidth Forms */
      return true;
    } else if (c >= 0x3000 && c <= 0x303F) {  /* U+3000..U+303F CJK Symbols and Punctuation */
      return true;
    }
    return false;
  }
  
  public static boolean isAsciiLetter(int c) {
    // Only A-Z and a-z.
    return c >= 97 && c <= 122 || c >= 65 && c <= 90;
  }
}
