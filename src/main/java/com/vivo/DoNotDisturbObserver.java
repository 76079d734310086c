/*
 * Content observer that hands each change of the observed setting to the provider, which rereads
 * it; with a handler given, onChange runs on that handler's thread.
 */
package com.vivo;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Calls readDoNotDisturb() on the provider whenever the do-not-disturb setting changes.
 */
class DoNotDisturbObserver extends ContentObserver {
    final VivoGameKeyboardProvider provider;

    DoNotDisturbObserver(VivoGameKeyboardProvider provider, Handler handler) {
        super(handler);
        this.provider = provider;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        provider.readDoNotDisturb();
    }
}
