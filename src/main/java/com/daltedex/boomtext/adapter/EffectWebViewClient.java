/*
 * Drives one effect preview WebView built by NormalRecyclerViewAdapter. When the page finishes, it
 * hides the placeholder image and starts the effect by its id. On a load error, it shows the image
 * again, hides the WebView, shows a toast and drops the WebView from the adapter's webViews cache.
 * Requests are filtered: only URLs containing the versioned .boomtext folder path go to default
 * loading, and any other URL is answered with the local index page.
 */
package com.daltedex.boomtext.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.daltedex.boomtext.BoomTextManager;
import com.daltedex.boomtext.model.EffectItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class EffectWebViewClient extends WebViewClient {

    final NormalRecyclerViewAdapter adapter;
    final ImageView imageView;
    final EffectItem effectItem;
    final WebView webView;

    EffectWebViewClient(NormalRecyclerViewAdapter adapter, ImageView imageView, EffectItem effectItem, WebView webView) {

        this.adapter = adapter;
        this.imageView = imageView;
        this.effectItem = effectItem;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The placeholder stays visible until the page is ready. window.runEffect is the page's
        // entry point and takes the effect id, so an id of abc becomes
        // javascript:window.runEffect('abc').
        imageView.setVisibility(View.GONE);
        String urlString = "javascript:window.runEffect('" + effectItem.getId() + "')";
        webView.loadUrl(urlString);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        handleLoadError(description, failingUrl);
    }

    private void handleLoadError(String description,String failingUrl){
        imageView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        adapter.showLoadFailed();
        String id = effectItem.getId();
        // Removing the entry lets a later bind create a new WebView for this id, because the
        // adapter only creates one when the id is absent.
        adapter.webViews.remove(id);
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        //limit the resource access
        String rootPath = BoomTextManager.getContext().getFilesDir().getAbsolutePath() + File.separator + NormalRecyclerViewAdapter.resourceVersion + "/.boomtext/";
        // An empty URL, or any URL holding a parent-directory step, gets the index page instead of
        // being loaded.
        if(TextUtils.isEmpty(url) || url.contains("../")){
            return loadIndexResponse();
        }

        String assetsPath = "";
        File assetsFile = new File(rootPath);
        if(assetsFile != null){
            assetsPath = assetsFile.getAbsolutePath();
        }
        // Only URLs that contain the absolute path of <filesDir>/v5701/.boomtext/ reach default
        // loading. A file URL under that folder passes; a network URL does not and gets the index
        // page.
        if(TextUtils.isEmpty(assetsPath) || !url.contains(assetsPath)){
            return loadIndexResponse();
        }
        return super.shouldInterceptRequest(view,url);
    }

    private WebResourceResponse loadIndexResponse(){
        // indexPath starts with the "/.boomtext" folder itself, so it goes under the version folder.
        String rootPath = BoomTextManager.getContext().getFilesDir().getAbsolutePath()+ File.separator + NormalRecyclerViewAdapter.resourceVersion;
        File indexFile = new File(rootPath,NormalRecyclerViewAdapter.indexPath);
        if(indexFile.exists()){
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(indexFile);
            } catch (FileNotFoundException ignored) {}
            if(inputStream != null){
                return new WebResourceResponse("text/html","utf-8",inputStream);
            }
        }
        // Null makes the WebView load the request itself. This happens when the index file is
        // missing or cannot be opened.
        return null;
    }

}
