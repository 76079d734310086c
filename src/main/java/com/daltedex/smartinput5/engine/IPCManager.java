/*
 * Binds to IPCService on construction and sends Messages through a Messenger on the service's
 * binder. Until the connection arrives, and again after it drops, messages are queued in order.
 * onServiceConnected replays the queue and logs any message that fails. The static handlers apply
 * incoming setting updates and extra actions to this process's Settings and skin manager.
 */
package com.daltedex.smartinput5.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.action.ParcelableAction;
import com.daltedex.smartinput5.func.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A process's link to the keyboard's main process (IPCService). Messages: 1 register the replyTo
 * client for updates, 2 unregister it, 3 a setting update (SETTING_TYPE 1 int, 2 string, 3 boolean,
 * 4 long; SETTING_KEY; SETTING_VALUE; a category for category settings), 4 an extra action
 * ("extra_action_type"), 5 a ParcelableAction to run there. Messages sent before the link is up wait
 * for it.
 */
public class IPCManager implements ServiceConnection {
    public static final String SETTING_TYPE = "SETTING_TYPE";
    public static final String SETTING_KEY = "SETTING_KEY";
    public static final String SETTING_VALUE = "SETTING_VALUE";
    public static final String SETTING_CATEGORY_TYPE = "SETTING_CATEGORY_TYPE";
    public static final String SETTING_CATEGORY_VALUE = "SETTING_CATEGORY_VALUE";
    static final int MSG_PARCELABLE_ACTION = 5;
    static final String KEY_ACTION = "action";
    private static final String TAG = "IPCManager";

    /**
     * Null until connected and after a disconnect; it is guarded by this object's lock together
     * with mPending.
     */
    private Messenger mService;
    private final List<Message> mPending = new ArrayList<>();

    public IPCManager(Context context) {
        context.bindService(new Intent(context, IPCService.class), this, Context.BIND_AUTO_CREATE);
    }

    /**
     * The service is read under the lock but sent to outside it, so a send never holds the lock. A
     * message sent while unbound is queued and returns normally; only a failed live send throws.
     */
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
        // The action is parceled through its own writeToParcel, class name then arguments, and
        // rebuilt from them on the other side.
        msg.getData().putParcelable(KEY_ACTION, action);
        sendMessage(msg);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A null binder leaves the link down and keeps the queue for a later connection.
        if (binder == null) {
            return;
        }
        List<Message> pending;
        synchronized (this) {
            mService = new Messenger(binder);
            // The queue is copied and cleared under the lock, then sent outside it in the order it
            // was queued.
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Message msg : pending) {
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                // A failed message is dropped after this log and is not queued again.
                LogUtils.e(TAG, "lost message " + msg.what);
            }
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    /** Applies a setting update (message 3) to this process's settings. */
    public static void handleSettingsChanged(Bundle data) {
        Settings settings = Settings.getInstance();
        int key = data.getInt(SETTING_KEY);
        // A type outside 1 to 4 is ignored. For example, type 3 with key k and value true sets
        // boolean setting k to true.
        switch (data.getInt(SETTING_TYPE)) {
            case 1:
                settings.setIntSetting(key, data.getInt(SETTING_VALUE));
                break;
            case 2:
                settings.setStringSetting(key, data.getString(SETTING_VALUE));
                break;
            case 3:
                settings.setBoolSetting(key, data.getBoolean(SETTING_VALUE));
                break;
            case 4:
                // Only long settings carry a category: when SETTING_CATEGORY_TYPE is present, the
                // category's type and value go along with the update.
                if (data.containsKey(SETTING_CATEGORY_TYPE)) {
                    settings.setLongSetting(key, data.getLong(SETTING_VALUE), data.getInt(SETTING_CATEGORY_TYPE),
                            data.getString(SETTING_CATEGORY_VALUE), null, true);
                } else {
                    settings.setLongSetting(key, data.getLong(SETTING_VALUE));
                }
                break;
            default:
                break;
        }
    }

    /**
     * An extra action (message 4): a skin switch (3) makes the skin named the current one; the
     * others need nothing more of this process than the log.
     */
    public static void handleExtraAction(Bundle data) {
        LogUtils.d(TAG, "extra action " + data.getInt("extra_action_type"));
        // For type 3, the skin_setting_name string is applied through the skin manager.
        if (data.getInt("extra_action_type") == 3) {
            AppEnvironment.getInstance().getSkinManager().setSkin(data.getString("skin_setting_name"), false, true);
        }
    }
}
