/*
 * Reacts only to the user-unlocked and boot-completed broadcasts, by raising the static
 * TouchPalIME flag. Any other action is ignored, and this receiver never lowers the flag.
 */
package com.daltedex.smartinput5.directboot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartinput5.TouchPalIME;

/**
 * Once the user's storage is unlocked, the input method picks its listener again at the next
 * input start, so it leaves the direct-boot listener for the normal one.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_USER_UNLOCKED.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            TouchPalIME.sNeedCheckTouchPalImeImpl = true;
        }
    }
}
