package com.daltedex.smartinput5.ui.skinappshop;

import android.content.Context;

/** TEMPORARY until the store lands. */
public class EmojiStoreActivity {
    public static void start(Context context) {
    }
}
