/*
 * A singleton that maps a share type number to a string resource, not a drawable. Only type 20 has
 * one; any other type gives 0, the null resource id.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.emoji.keyboard.touchpal.vivo.R;

/** The share targets, by type: the string resource of each target's package (20: custom skins). */
public class ShareIconProvider {
    private static final ShareIconProvider INSTANCE = new ShareIconProvider();

    public static ShareIconProvider getInstance() {
        return INSTANCE;
    }

    public int getIconResId(Context context, int type) {
        return type == 20 ? R.string.share_skin_target_package : 0;
    }
}
