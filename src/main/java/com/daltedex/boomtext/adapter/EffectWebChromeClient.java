/*
 * Watches the console of a tile's effect page. A message containing the adapter's uncaught-error
 * text retires the tile.
 */
package com.daltedex.boomtext.adapter;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.daltedex.boomtext.model.EffectItem;

/** An effect page whose script fails is hidden and dropped, as one that fails to load. */
class EffectWebChromeClient extends WebChromeClient {
    private final NormalRecyclerViewAdapter adapter;
    private final WebView webView;
    private final EffectItem effectItem;

    EffectWebChromeClient(NormalRecyclerViewAdapter adapter, WebView webView, EffectItem effectItem) {
        this.adapter = adapter;
        this.webView = webView;
        this.effectItem = effectItem;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only a message that contains uncaughtErrorText counts; every other message is ignored.
        if (consoleMessage.message() != null
                && consoleMessage.message().contains(NormalRecyclerViewAdapter.uncaughtErrorText)) {
            webView.setVisibility(View.GONE);
            adapter.showLoadFailed();
            // The entry is removed by effect id, so the adapter no longer treats this web view as
            // live.
            adapter.webViews.remove(effectItem.getId());
        }
        // Handling falls through to the default, so the message is still reported as usual.
        return super.onConsoleMessage(consoleMessage);
    }
}
