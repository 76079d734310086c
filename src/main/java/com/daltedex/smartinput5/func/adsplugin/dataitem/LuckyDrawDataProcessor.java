/*
 * Gives the lucky draw plugin its own processor class; all behavior comes from
 * PlaceholderDataProcessor.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

/** The lucky draw plugin's processor; the keyboard reads none of its data, and nothing blocks it. */
public class LuckyDrawDataProcessor extends PlaceholderDataProcessor {
    public LuckyDrawDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }
}
