/*
 * Wraps the advertising id lookup so callers always get a non-null string: a null id or any
 * exception gives "". The lookup blocks, so call it off the main thread.
 */
package com.daltedex.smartinput5.func.gaid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id (GAID), "" when the platform gives none.
 */
public class GaidHelper {
    public static String getGaid(Context context) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
