/*
 * Reports whether AuthManager holds a non-empty auth token, so clearing the token also ends
 * activation.
 */
package com.daltedex.smartinput5.net;

import android.content.Context;
import android.text.TextUtils;

/**
 * The install is activated once the server has issued it an auth token.
 */
public class Activator {
    public static boolean isActivated(Context context) {
        return !TextUtils.isEmpty(AuthManager.getInstance().getAuthToken());
    }
}
