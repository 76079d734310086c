/*
 * Forwards each Throwable a stream reports to the subclass's onError, so one object serves as a
 * subscriber's error callback.
 */
package com.daltedex.touchpal.commercial.suggestion.ui.webmixkss;

import io.reactivex.functions.Consumer;

/**
 * The error end of a suggestion stream: each error goes to onError.
 */
public abstract class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        onError(throwable);
    }

    public abstract void onError(Throwable throwable);
}
