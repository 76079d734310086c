/*
 * Maps a request for the app id to a string resource through one shared, stateless instance that
 * is made when the class loads.
 */
package com.daltedex.smartinput5.func;

import com.emoji.keyboard.touchpal.vivo.R;

import android.content.Context;

/**
 * Tells which app id string this build reports to the servers.
 */
public class AppIdResolver {
    private static final AppIdResolver sInstance = new AppIdResolver();

    public static AppIdResolver getInstance() {
        return sInstance;
    }

    /** The string resource of the app id; this build has one, whatever the kind asked for. */
    public int getAppIdResId(Context context, int kind) {
        return R.string.app_id_ime_international;
    }
}
