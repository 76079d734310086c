/*
 * Content observer that makes the provider reread the game-mode setting on each change, on the
 * handler's thread when a handler is given.
 */
package com.vivo;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Calls readGameMode() on the provider whenever the game-mode setting changes.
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
        provider.readGameMode();
    }
}
