package com.daltedex.rnstore;

import android.content.Context;
import android.content.Intent;

/** Opens the store at a page, remembering where it was opened from. */
public class StoreSourceTracker {

    public static void openStore(Context context, String page, String source, boolean fromKeyboard) {
        Intent intent = new Intent().setClassName(context, "com.daltedex.rnstore.StoreEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", page);
        intent.putExtra("source", source);
        intent.putExtra("fromKeyboard", fromKeyboard);
        context.startActivity(intent);
    }
}
