/*
 * Receives the result of an asynchronous cookie removal and passes it to a hook that does nothing
 * here.
 */
package com.daltedex.rnstore;

import android.webkit.ValueCallback;

final class CookieRemoveCallback implements ValueCallback<Boolean> {
    @Override
    public void onReceiveValue(Boolean value) {
        onCookieRemoveResult(value);
    }

    public void onCookieRemoveResult(Boolean value) {
    }
}
