/*
 * Configures a WebView to show the navigator page, choosing the downloaded copy or the bundled
 * asset, and reloads it whenever UrlNavigatorManager reports an update. attach registers the
 * controller as a listener and detach removes it, so the two calls must be paired.
 */
package com.daltedex.smartinput5.urlnavigator;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.emoji.keyboard.touchpal.vivo.R;

import java.io.File;

public class UrlNavigatorWebController implements UrlNavigatorManager.UrlNavigatorListener {
    private Context context;
    private WebView webView;

    public void attach(Context context, View view) {
        this.context = context;
        this.webView = (WebView) view;
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Scripts in the page can call RecommendedURLHandler through the JavaScript name
        // hyperlinkHandler, which needs JavaScript enabled on the line before.
        this.webView.addJavascriptInterface(new RecommendedURLHandler(), "hyperlinkHandler");
        this.webView.getSettings().setDefaultFontSize(this.context.getResources().getDimensionPixelSize(R.dimen.url_navigator_textsize));
        loadPage();
        UrlNavigatorManager.getInstance(this.context).addListener(this);
    }

    public void detach() {
        // Uses the no-argument getInstance, so it relies on the manager already obtained with a
        // context in attach.
        UrlNavigatorManager.getInstance().removeListener(this);
    }

    private String loadPage() {
        String url;
        if (new File(UrlNavigatorFiles.getFilePath(this.context)).exists()) {
            url = UrlNavigatorFiles.getFileUrl(this.context);
        } else {
            url = UrlNavigatorFiles.getPageContent(this.context);
        }
        this.webView.loadUrl(url);
        return url;
    }

    public void pageUp() {
        // Passing false scrolls by half a page instead of jumping to the top.
        this.webView.pageUp(false);
    }

    public void pageDown() {
        this.webView.pageDown(false);
    }

    @Override
    public void onUrlNavigatorUpdated() {
        loadPage();
    }
}
