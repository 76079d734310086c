package com.facebook.react.bridge;

import android.content.Intent;

/** Stand-in for React Native's listener of the host activity's results and new intents (RN 0.32 form). */
public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
