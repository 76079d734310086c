package com.daltedex.rnstore.userstate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.rnstore.EventEmitter;
import com.daltedex.rnstore.RNStoreManager;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.func.TAccountManager;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.net.login.AccountInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

/**
 * Singleton created on first getInstance. Building it reads the engine's IPC manager and registers
 * with the service, so AppEnvironment must already have an engine.
 */
public class UserStateManager {
    private static final String TAG = "RNMStoreUserState";

    /**
     * Sent to JS as __NativeEventSubType. DEFAULT and AUTH_TOKEN share 0 and are told apart by
     * event name: DEFAULT goes on ExtraActionEvent, AUTH_TOKEN on UpdateUserStateEvent.
     */
    public static final int SUB_TYPE_DEFAULT = 0;

    public static final int SUB_TYPE_AUTH_TOKEN = 0;
    public static final int SUB_TYPE_LOGIN = 1;
    private static UserStateManager instance = null;

    private Messenger serviceMessenger;
    private Handler handler = new UserStateHandler(this);
    private IPCManager ipcManager = AppEnvironment.getInstance().getIpcManager();

    private UserStateManager() {
        registerWithService();
    }

    public static UserStateManager getInstance() {
        if(instance == null) {
            instance = new UserStateManager();
        }
        return instance;
    }

    /**
     * Returns the instance, if any, without creating or registering one.
     */
    public static UserStateManager peekInstance() {
        if(instance == null) {
            return null;
        }
        return instance;
    }

    /**
     * The IPC manager always sees the bundle first. Only the two cases below also update local
     * state, refresh launchArgs and notify JS.
     */
    final void onSettingsChanged(Bundle bundle) {
        ipcManager.handleSettingsChanged(bundle);

        int key = bundle.getInt(IPCManager.SETTING_KEY);
        switch (key) {
            case 274: // login account
                String account = bundle.getString(IPCManager.SETTING_VALUE);
                // An empty or missing account clears the current account. JS still receives the
                // empty value.
                if (TextUtils.isEmpty(account)) {
                    TAccountManager.getInstance().setAccount((AccountInfo) null);
                } else {
                    TAccountManager.getInstance().setAccount(new AccountInfo(account));
                }
                RNStoreManager.fillUserInfo();
                sendUserStateEvent(SUB_TYPE_LOGIN, account);
                break;
            case 92: // auth token
                String token = bundle.getString(IPCManager.SETTING_VALUE);
                AuthManager.getInstance().setAuthToken(token);
                RNStoreManager.fillAuthToken();
                sendUserStateEvent(SUB_TYPE_AUTH_TOKEN, token);
                break;
        }
    }

    /**
     * Only type 10 produces an event. Unlisted subtypes reach only the IPC manager.
     */
    final void onExtraAction(Bundle bundle) {
        ipcManager.handleExtraAction(bundle);

        int type = bundle.getInt("extra_action_type");
        switch (type) {
            case 10: // installed resource notification
                int subType = bundle.getInt("com.daltedex.smartinput5.func.AttachedPackageManager.EXTRA_INT_TYPE");
                switch (subType) {
                    case 1:
                        sendExtraActionEvent(SUB_TYPE_DEFAULT, "skin");
                        break;
                    case 3:
                        sendExtraActionEvent(SUB_TYPE_DEFAULT, "cell");
                        break;
                    case 8:
                        sendExtraActionEvent(SUB_TYPE_DEFAULT, "font");
                        break;
                    case 9:
                        sendExtraActionEvent(SUB_TYPE_DEFAULT, "sticker");
                        break;
                    case 10:
                        sendExtraActionEvent(SUB_TYPE_DEFAULT, "boomtext");
                        break;
                    case 6:
                        sendExtraActionEvent(SUB_TYPE_DEFAULT, "emoji");
                        break;
                }
                break;
        }
    }

    private void registerWithService() {
        if (ipcManager == null) {
            return;
        }
        // Replies are sent to this handler, so they run on the looper of the thread that built the
        // manager.
        serviceMessenger = new Messenger(handler);
        // 1: register client
        Message msg = Message.obtain(null, 1);
        msg.replyTo = serviceMessenger;
        try {
            // If the send fails, nothing is registered and no updates arrive.
            ipcManager.sendMessage(msg);
        } catch (RemoteException e) {
            // ignored
        }
    }

    /**
     * The instance is kept, so a later getInstance returns it without registering again.
     */
    public static void release() {
        if (instance != null) {
            instance.sendUnregisterMessage();
        }
    }

    private void sendUnregisterMessage() {
        if(ipcManager == null || serviceMessenger == null) {
            return;
        }
        // 2: unregister client
        Message msg = Message.obtain(null, 2);
        msg.replyTo = serviceMessenger;
        try {
            ipcManager.sendMessage(msg);
        } catch (RemoteException e) {
            // ignored
        }
    }

    private void sendUserStateEvent(int subType, String data) {
        WritableMap map = Arguments.createMap();
        map.putInt("__NativeEventSubType", subType);
        map.putString("data", data);
        EventEmitter.emit("UpdateUserStateEvent", map);
    }

    private void sendExtraActionEvent(int subType, String data) {
        WritableMap map = Arguments.createMap();
        map.putInt("__NativeEventSubType", subType);
        map.putString("data", data);
        EventEmitter.emit("ExtraActionEvent", map);
    }
}
