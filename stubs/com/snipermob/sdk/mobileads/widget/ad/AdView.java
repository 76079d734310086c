package com.snipermob.sdk.mobileads.widget.ad;

import android.content.Context;
import android.view.View;

/** STAND-IN for the sniper SDK's ad view: an empty placeholder view. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
