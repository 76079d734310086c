package com.daltedex.smartinput5;

import android.app.Application;
import android.content.Context;

import com.android.utils.hades.sdk.Sdk;

/**
 * The application. It keeps its context for the parts that have none of their own.
 */
public class TPApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        Sdk.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
