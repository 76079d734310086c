/*
 * Gives the dialer yw plugin its own processor class; all behavior comes from
 * PlaceholderDataProcessor.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

/** The dialer (yw) plugin's processor; the keyboard reads none of its data, and nothing blocks it. */
public class DialerYwDataProcessor extends PlaceholderDataProcessor {
    public DialerYwDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }
}
