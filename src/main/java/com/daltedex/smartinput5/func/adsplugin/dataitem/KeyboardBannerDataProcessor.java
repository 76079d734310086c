/*
 * Gives the keyboard banner plugin its own processor class; all behavior comes from
 * PlaceholderDataProcessor.
 */
package com.daltedex.smartinput5.func.adsplugin.dataitem;

import android.content.Context;

/** The keyboard banner plugin's processor; the keyboard reads none of its data, and nothing blocks it. */
public class KeyboardBannerDataProcessor extends PlaceholderDataProcessor {
    public KeyboardBannerDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }
}
