/*
 * Gives the general ads plugin its own processor class; all behavior comes from
 * PlaceholderDataProcessor.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

/** The general ads plugin's processor; the keyboard reads none of its data, and nothing blocks it. */
public class GeneralAdsDataProcessor extends PlaceholderDataProcessor {
    public GeneralAdsDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }
}
