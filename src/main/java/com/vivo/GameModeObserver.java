package com.vivo;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Calls getNotchSide() on the provider whenever the observed setting changes; the return value is
 * discarded.
 */
class GameModeObserver extends ContentObserver {
    final VivoGameKeyboardProvider provider;

    GameModeObserver(VivoGameKeyboardProvider provider, Handler handler) {
        super(handler);
        this.provider = provider;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        provider.getNotchSide();
    }
}
