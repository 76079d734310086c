/*
 * Commits the address that a web page picks into the editor through a JavaScript bridge, then
 * closes the navigator. openUrl itself only posts, so all engine and editor work runs later on the
 * main thread.
 */
package com.daltedex.smartinput5.urlnavigator;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;

import com.daltedex.smartinput5.engine.Engine;

/**
 * The navigator page's bridge, "hyperlinkHandler": the address chosen on the page goes into the
 * editor and the keyboard comes back. The page calls it on the web view's own thread, so the work
 * is posted to the main one.
 */
class RecommendedURLHandler {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** An empty url only gives the keyboard back. */
    @JavascriptInterface
    public void openUrl(final String url) {
        mHandler.post(() -> {
            // With no engine, nothing happens and the navigator stays open.
            if (!Engine.isInitialized()) {
                return;
            }
            InputConnection ic = Engine.getInstance().getIms().getCurrentInputConnection();
            if (ic != null && !TextUtils.isEmpty(url)) {
                // A cursor position of 1 leaves the cursor right after the committed address.
                ic.commitText(url, 1);
            }
            Engine.getInstance().getWidgetManager().hideUrlNavigator();
        });
    }
}
