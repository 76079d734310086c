package com.eldedor.android.mediation.impl;

import android.view.View;

/** STAND-IN for the mediation core's media of an embedded material. */
public interface ISSPMedia {
    View getMediaView();

    void loadMedia();

    void recycle();

    boolean supportCut();
}
