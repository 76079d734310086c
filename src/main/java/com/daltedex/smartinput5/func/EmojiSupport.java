/*
 * Checks one test string against a default Paint's typeface, making a new Paint on each call.
 */
package com.daltedex.smartinput5.func;

import android.graphics.Paint;

/** Whether the system's fonts draw emoji. */
public class EmojiSupport {
    private static final String TEST_EMOJI = "\ud83d\ude00";

    public static boolean isEmojiSupported() {
        return new Paint().hasGlyph(TEST_EMOJI);
    }
}
