package com.daltedex.smartinput5.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.action.ParcelableAction;

import java.util.ArrayList;
import java.util.List;

/**
 * A process's link to the keyboard's main process (IPCService). Message 5 is a ParcelableAction to
 * run there. Messages sent before the link is up wait for it.
 */
public class IPCManager implements ServiceConnection {
    static final int MSG_PARCELABLE_ACTION = 5;
    static final String KEY_ACTION = "action";
    private static final String TAG = "IPCManager";

    private Messenger mService;
    private final List<Message> mPending = new ArrayList<>();

    public IPCManager(Context context) {
        context.bindService(new Intent(context, IPCService.class), this, Context.BIND_AUTO_CREATE);
    }

    public void sendMessage(Message msg) throws RemoteException {
        Messenger service;
        synchronized (this) {
            service = mService;
            if (service == null) {
                mPending.add(msg);
                return;
            }
        }
        service.send(msg);
    }

    public void sendMessageForParcelableAction(ParcelableAction action) throws RemoteException {
        Message msg = Message.obtain(null, MSG_PARCELABLE_ACTION);
        msg.getData().putParcelable(KEY_ACTION, action);
        sendMessage(msg);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null) {
            return;
        }
        List<Message> pending;
        synchronized (this) {
            mService = new Messenger(binder);
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Message msg : pending) {
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "lost message " + msg.what);
            }
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        mService = null;
    }
}
