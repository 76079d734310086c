/*
 * Reacts only to StartType extras, each run through onStartCommand. The started flag in
 * RNStoreManager follows these calls.
 */
package com.daltedex.rnstore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daltedex.rnstore.userstate.UserStateManager;
import com.daltedex.smartinput5.func.AppEnvironment;

/**
 * The store process's service. StartType "Restart" readies the environment and the user state
 * link to the keyboard, then marks the service started, which the store's start-up waits for;
 * "Stop" undoes that.
 */
public class StoreService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an unknown StartType, changes nothing.
        String startType = intent == null ? null : intent.getStringExtra("StartType");
        if ("Restart".equals(startType)) {
            // The environment is set up before the user state manager, which is created by
            // getInstance.
            AppEnvironment.initialize(this);
            UserStateManager.getInstance();
            // The started flag is set last, so anything waiting on it finds the environment ready.
            RNStoreManager.setServiceStarted(true);
        } else if ("Stop".equals(startType)) {
            UserStateManager.release();
            RNStoreManager.setServiceStarted(false);
            stopSelf();
        }
        // START_NOT_STICKY: a killed service is not restarted on its own, and only a new "Restart"
        // brings the state back.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
