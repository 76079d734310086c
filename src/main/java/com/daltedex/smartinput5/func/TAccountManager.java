/*
 * Keeps the signed-in state in a single string setting and derives everything else from it:
 * account info, VIP status and ad-free status all go through isLoggedIn and getAccountInfo.
 * checkAccountState and logout clear the setting, setAccount writes it, and startVipPurchase hands
 * off to in-app billing.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.iab.IabManager;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.net.HttpRequestSender;
import com.daltedex.smartinput5.net.cmd.CmdLogout;
import com.daltedex.smartinput5.net.login.AccountInfo;
import com.daltedex.smartinput5.net.login.AccountPermission;

/**
 * The signed-in account. Sign-in itself happens elsewhere; the account it signs in is kept in string
 * setting 274 (empty when signed out), the session the server opened for it in the auth token.
 */
public class TAccountManager {
    /** Told how a check of the account state ended. */
    public interface AccountStateCallback {
        void onCheckDone(boolean succeeded);
    }

    private static TAccountManager sInstance;

    /**
     * Lazily created singleton; synchronized so concurrent first calls share one instance.
     */
    public static synchronized TAccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new TAccountManager();
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        // Returns false before Settings is initialized, so callers get a guest instead of reading
        // settings too early.
        return Settings.isInitialized() && !TextUtils.isEmpty(Settings.getInstance().getStringSetting(274));
    }

    /** The signed-in account, or a guest. */
    public AccountInfo getAccountInfo() {
        // A guest gets an AccountInfo built with a null name.
        return new AccountInfo(isLoggedIn() ? Settings.getInstance().getStringSetting(274) : null);
    }

    /** A signed-in account whose session the server has ended (no auth token left) is signed out. */
    public void checkAccountState(AccountStateCallback callback) {
        if (isLoggedIn() && TextUtils.isEmpty(AuthManager.getInstance().getAuthToken())) {
            Settings.getInstance().setStringSetting(274, "");
        }
        // The callback is always told true, whether or not the account was signed out.
        callback.onCheckDone(true);
    }

    /** Signs out: the server ends the session (CmdLogout; its reply opens a guest's), the account is forgotten. */
    public void logout() {
        // The setting is cleared before the request is sent, so isLoggedIn turns false at once; no
        // callback waits for the reply.
        Settings.getInstance().setStringSetting(274, "");
        new HttpRequestSender(new CmdLogout()).send(null);
    }

    /** The goods id of the VIP subscription. */
    public static final int VIP_GOODS_ID = 1;

    /** null signs out. */
    public void setAccount(AccountInfo account) {
        Settings.getInstance().setStringSetting(274, account == null ? "" : account.getName());
    }

    public boolean isVip() {
        return AccountPermission.VIP.equals(getAccountInfo().getPermission());
    }

    /** VIP accounts see no ads. */
    public boolean isAdFree() {
        return isVip();
    }

    /** VIP is bought as a subscription through in-app billing. */
    public void startVipPurchase(Context context) {
        // init runs first because getInstance is used right after it; "subs" marks the purchase as
        // a subscription rather than a one-time item.
        IabManager.init(context);
        IabManager.getInstance().purchase(VIP_GOODS_ID, "subs", null);
    }
}
