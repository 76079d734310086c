/*
 * Error handler for RecyclerVisibilityWatcher's scroll-event stream that drops every error it
 * receives and keeps the watcher it serves.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import com.daltedex.touchpal.commercial.suggestion.ui.webmixkss.ErrorConsumer;

class IgnoreErrorSubscriber extends ErrorConsumer {

    final RecyclerVisibilityWatcher watcher;

    IgnoreErrorSubscriber(RecyclerVisibilityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onError(Throwable e) {
        // errors of the scroll stream are ignored
    }
}
