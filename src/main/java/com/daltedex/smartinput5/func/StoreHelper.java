/*
 * Reports whether the store screen exists in this build by asking the package manager to resolve
 * an explicit intent for it.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.content.Intent;

/** Whether the store can be opened in this build. */
public class StoreHelper {
    private static final String STORE_ACTIVITY = "com.daltedex.rnstore.StoreEntryActivity";

    /** The store is disabled where its screen is not part of the installed app. */
    public static boolean isStoreDisabled(Context context) {
        Intent intent = new Intent().setClassName(context, STORE_ACTIVITY);
        // resolveActivity returns null when no activity in this package has that class name.
        return context.getPackageManager().resolveActivity(intent, 0) == null;
    }
}
