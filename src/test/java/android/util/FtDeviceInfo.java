/*
 * Returns the settable roundRadius from both corner-radius getters, -1 unless changed, and always
 * 0 for the ear and gesture bar heights, whatever context is passed.
 */
package android.util;

import android.content.Context;

/** The vendor's screen facts, reached only by reflection; tests set them. Unset, none is known. */
public class FtDeviceInfo {
    public static int roundRadius = -1;

    static int getUpRoundRaidus(Context context) {
        return roundRadius;
    }

    static int getDnRoundRaidus(Context context) {
        return roundRadius;
    }

    static int getEarHeight(Context context) {
        return 0;
    }

    static int getGestureBarHeight(Context context) {
        return 0;
    }
}
