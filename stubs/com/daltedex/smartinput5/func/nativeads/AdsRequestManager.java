package com.daltedex.smartinput5.func.nativeads;

import android.util.Log;

/** Stand-in for the app's ad request manager: ads are not served here, so requests are only logged. */
public class AdsRequestManager {
    private static final AdsRequestManager INSTANCE = new AdsRequestManager();

    public static AdsRequestManager getInstance() {
        return INSTANCE;
    }

    /** listener: told when material arrives, which it never does here. */
    public void requestMaterial(String adSpace, Object listener) {
        Log.d("AdsRequestManager", "requestMaterial " + adSpace);
    }

    public void finishRequest(String adSpace) {
        Log.d("AdsRequestManager", "finishRequest " + adSpace);
    }
}
