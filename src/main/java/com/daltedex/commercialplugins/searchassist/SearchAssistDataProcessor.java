/*
 * Binds the search assistant plugin to the placeholder processor behavior.
 */
package com.daltedex.commercialplugins.searchassist;

import android.content.Context;

import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsPluginDataItem;
import com.daltedex.smartinput5.func.adsplugin.dataitem.PlaceholderDataProcessor;

/** The search assistant plugin's processor; the keyboard reads none of its data, and nothing blocks it. */
public class SearchAssistDataProcessor extends PlaceholderDataProcessor {
    /**
     * Passes the context and data item to the placeholder base and adds nothing of its own.
     */
    public SearchAssistDataProcessor(Context context, AdsPluginDataItem dataItem) {
        super(context, dataItem);
    }
}
