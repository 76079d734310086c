/*
 * Sets the static context first, so getAppContext returns it to anything that runs later in the
 * process; before onCreate it is null. Sdk.init follows, then the process monitor.
 */
package com.daltedex.smartinput5;

import android.app.Application;
import android.content.Context;

import com.android.utils.hades.sdk.Sdk;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.monitor.ProcessMonitor;

/**
 * The application. It keeps its context for the parts that have none of their own, and tells the
 * process monitor of the process it starts in.
 */
public class TPApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        Sdk.init(this);
        // Each of the app's processes is known to the process monitor.
        ProcessMonitor monitor = ProcessMonitor.getInstance();
        monitor.init(this, new IPCManager(this));
        // The monitor gets its context and IPCManager in init before the process is reported to
        // it.
        monitor.notifyProcessCreated();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
