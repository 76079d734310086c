/*
 * Builds bubble data from string resources, using the context that PaopaoManager passes in. The
 * constructor is package-private, so only this package creates a source.
 */
package com.daltedex.smartinput5.func.paopao;

import android.content.Context;

import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * Makes the bubbles from the app's texts.
 */
public class PaopaoDataSource {
    private final Context mContext;

    PaopaoDataSource(Context context) {
        mContext = context;
    }

    /** The bubble that tells of a newer version. */
    public PaopaoData getUpdateData() {
        // Returns a new object on every call, with the text read from resources at that moment.
        return new PaopaoData(ResourceUtils.getString(mContext, R.string.paopao_update));
    }
}
