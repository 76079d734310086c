/*
 * A singleton that maps a shared name id to this build's string resource. Only the app-name id is
 * mapped; every other id gives 0, which is never a valid resource id, so callers can test for it.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.emoji.keyboard.touchpal.vivo.R;

/** Gives the resource that a build uses for a shared name id. */
public class ResourceIdMapper {
    /** The app's name. */
    private static final int ID_APP_NAME = 16;

    private static final ResourceIdMapper sInstance = new ResourceIdMapper();

    public static ResourceIdMapper getInstance() {
        return sInstance;
    }

    /** The string resource for the id, or 0 for an id this build does not map. */
    public int getStringId(Context context, int id) {
        return id == ID_APP_NAME ? R.string.app_name : 0;
    }
}
