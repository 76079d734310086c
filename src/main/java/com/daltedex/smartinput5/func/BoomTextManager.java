/*
 * Gives the inherited package bookkeeping boom text names; installed, compatible and listed all
 * answer from the same installed set.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import java.util.List;

/** The installed boom text packages; every one of them is used. */
public class BoomTextManager extends AttachedPackageManager {
    /**
     * Package-private, so only code in this package makes one.
     */
    BoomTextManager(Context context) {
        super(context, TYPE_BOOMTEXT);
    }

    public boolean isBoomTextInstalled(String id) {
        return isInstalled(id);
    }

    /** An installed boom text package can be used. */
    public boolean isBoomTextCompatible(String id) {
        return isInstalled(id);
    }

    public List<String> getBoomTextIds() {
        return getInstalledIds();
    }
}
