package com.daltedex.smartinput5.handwrite;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the handwriting engine's mask over the keyboard: with the engine missing, it tells
 * the user that handwriting must be downloaded.
 */
public class HandWriteMaskManager {
    private final Context mContext;

    public HandWriteMaskManager(Context context) {
        mContext = context;
    }

    public void showDownloadInfo() {
        Toast.makeText(mContext, "Handwriting is not installed", Toast.LENGTH_SHORT).show();
    }
}
