package com.my.target.nativeads.views;

import android.content.Context;
import android.view.View;

/** STAND-IN for the myTarget SDK's media view. */
public class MediaAdView extends View {
    public MediaAdView(Context context) {
        super(context);
    }
}
