/*
 * Receives messages from other processes through a Messenger whose handler runs on the main
 * thread, so messages are handled one at a time there. Codes 1 and 2 add and remove a reply
 * Messenger. Codes 3 and 4 are first applied here through IPCManager and then copied to every
 * registered client. MSG_PARCELABLE_ACTION runs the sent action here only and is not passed on.
 */
package com.daltedex.smartinput5.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.daltedex.smartinput5.action.ParcelableAction;
import com.daltedex.smartinput5.func.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's main process end of IPCManager: it applies setting updates, runs the actions other
 * processes send, and passes setting updates and extra actions on to the registered clients.
 */
public class IPCService extends Service {
    private final List<Messenger> mClients = new ArrayList<>();
    /**
     * Built on the main looper, so onMessage, the only code that touches mClients, always runs on
     * the main thread.
     */
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnvironment.initialize(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    private void onMessage(Message msg) {
        Bundle data = msg.getData();
        // The action classes belong to the app, so the bundle needs the app's class loader to
        // unparcel them.
        data.setClassLoader(ParcelableAction.class.getClassLoader());
        switch (msg.what) {
            case 1:
                // A client that registers twice is listed twice and gets each update twice; each
                // code 2 removes one entry.
                mClients.add(msg.replyTo);
                return;
            case 2:
                mClients.remove(msg.replyTo);
                return;
            case 3:
                IPCManager.handleSettingsChanged(data);
                break;
            case 4:
                IPCManager.handleExtraAction(data);
                break;
            case IPCManager.MSG_PARCELABLE_ACTION:
                ((ParcelableAction) data.getParcelable(IPCManager.KEY_ACTION)).run();
                return;
            default:
                return;
        }
        // The loop walks a copy, so a dead client can be removed inside it. Each client gets its
        // own Message and Bundle because a sent Message cannot be reused.
        for (Messenger client : new ArrayList<>(mClients)) {
            Message update = Message.obtain(null, msg.what);
            update.setData(new Bundle(data));
            try {
                client.send(update);
            } catch (RemoteException e) {
                // A RemoteException means the client's process is gone, so it is dropped from the
                // list.
                mClients.remove(client);
            }
        }
    }
}
