/*
 * Gives the dialer lite plugin its own processor class; all behavior comes from
 * PlaceholderDataProcessor.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

/** The dialer lite plugin's processor; the keyboard reads none of its data, and nothing blocks it. */
public class DialerLiteDataProcessor extends PlaceholderDataProcessor {
    public DialerLiteDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }
}
