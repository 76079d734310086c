/*
 * Gives the dialer guide plugin its own processor class; all behavior comes from
 * PlaceholderDataProcessor.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

/** The dialer guide plugin's processor; the keyboard reads none of its data, and nothing blocks it. */
public class DialerGuideDataProcessor extends PlaceholderDataProcessor {
    public DialerGuideDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }
}
