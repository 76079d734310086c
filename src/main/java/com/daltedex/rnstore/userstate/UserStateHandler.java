/*
 * Receives messages sent back by the service and passes each message's Bundle to UserStateManager.
 * Code 3 goes to onSettingsChanged, code 4 goes to onExtraAction, and any other code is only
 * logged. Messages that arrive before the app environment is initialized are dropped unlogged.
 */
package com.daltedex.rnstore.userstate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.daltedex.rnstore.othermodule.util.StoreLogger;
import com.daltedex.smartinput5.func.AppEnvironment;

class UserStateHandler extends Handler {

    final UserStateManager manager;

    UserStateHandler(UserStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // The return comes before logging and dispatch, so the manager's handlers can rely on the
        // app environment being ready.
        if(!AppEnvironment.isInitialized()) {
            return;
        }
        StoreLogger.log("RNMStoreUserState", "msg.what " + msg.what);
        StoreLogger.log("RNMStoreUserState", msg.getData());

        // 3: setting update, 4: extra action
        if (msg.what == 3) {
            Bundle data = msg.getData();
            manager.onSettingsChanged(data);
        } else if (msg.what == 4) {
            Bundle data = msg.getData();
            manager.onExtraAction(data);
        }
    }

}
