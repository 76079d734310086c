/*
 * Decides whether the device's screen curves over its side edges. Every call answers no.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;

/**
 * Devices whose screen curves over the side edges, where a keyboard touching the edge is hard to
 * reach.
 */
public class SpecialEdgeDevice {
    /** The public SDK has no query for a curved edge, so no device is taken for one. */
    public static boolean isSpecialEdgeDevice(Context context) {
        return false;
    }
}
