package com.daltedex.smartinput5.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.daltedex.smartinput5.action.ParcelableAction;

/**
 * The keyboard's main process end of IPCManager: it runs the actions other processes send.
 */
public class IPCService extends Service {
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private void onMessage(Message msg) {
        Bundle data = msg.getData();
        data.setClassLoader(ParcelableAction.class.getClassLoader());
        if (msg.what == IPCManager.MSG_PARCELABLE_ACTION) {
            ((ParcelableAction) data.getParcelable(IPCManager.KEY_ACTION)).run();
        }
    }
}
