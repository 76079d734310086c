package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * STAND-IN for the platform's advertising-id service, which can't be had. The device's advertising
 * id is a random one, made the first time it is asked for and kept from then on.
 */
public class AdvertisingIdClient {
    private static final String PREFERENCES = "advertising_id";

    public static final class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    /**
     * This works on any thread and never throws here, unlike the Play services client, whose call
     * throws on the main thread.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return new Info(id);
    }
}
