package com.daltedex.smartinput5;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its context for the parts that run outside a component, such as the
 * periodic tasks and the network commands.
 */
public class TPApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = this;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
