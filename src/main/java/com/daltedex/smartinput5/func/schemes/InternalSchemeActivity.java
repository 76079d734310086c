/*
 * Checks the incoming link, decodes its Base64 url and loads the page in a WebView built in code,
 * setting a cookie first when requestToken is set.
 */
package com.daltedex.smartinput5.func.schemes;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.smartinput5.net.NetworkUtils;

/**
 * The app's web component: it opens the app's internal links. openUrl shows the page of the link's
 * url under its webTitle; with requestToken=true the page gets the session's auth_token cookie.
 * Any other link closes it.
 */
public class InternalSchemeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String encodedUrl = uri == null ? null : uri.getQueryParameter("url");
        // Both checks must pass: the url parameter is not empty, and func equals the enum name
        // openUrl. Otherwise the activity closes before showing anything.
        if (TextUtils.isEmpty(encodedUrl)
                || !InternalSchemes.openUrl.toString().equals(uri.getQueryParameter("func"))) {
            finish();
            return;
        }
        // An invalid Base64 string makes Base64.decode throw IllegalArgumentException; the decoded
        // bytes become a String in the platform's default charset.
        String url = new String(Base64.decode(encodedUrl, Base64.DEFAULT));
        if (uri.getBooleanQueryParameter("requestToken", false)) {
            // The cookie is set before loadUrl, so the page's first request carries it.
            NetworkUtils.setCookie(this, url, "auth_token=" + AuthManager.getInstance().getAuthToken());
        }
        setTitle(uri.getQueryParameter("webTitle"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(url);
    }
}
