package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook analytics SDK's event logger (its servers can't be had): events go to the log. */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Application application) {
        // This only writes to the log, while the real call records an app activation for the
        // analytics service.
        Log.d(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "logEvent " + eventName);
    }
}
