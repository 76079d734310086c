/*
 * Feeds a RecyclerView with a More cell at position 0, then one cell per extension, then one cell
 * per effect. Each cell is drawn as a rectangle when its width is 160 and as a square otherwise.
 * Extensions show a static icon and a download badge. Effects are previewed live in WebViews that
 * are built lazily on bind, cached in webViews by effect id, and moved into whichever holder shows
 * that effect. EffectWebViewClient removes an entry when its page fails, playEffects reruns every
 * cached effect, and releaseWebViews destroys them all; the click listeners call it before showing
 * a chosen effect.
 */
package com.daltedex.boomtext.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltedex.boomtext.BTWebview;
import com.daltedex.boomtext.BoomTextManager;
import com.daltedex.boomtext.R;
import com.daltedex.boomtext.model.EffectItem;
import com.daltedex.boomtext.stats.StatsRecorder;
import com.daltedex.boomtext.js.JsHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class NormalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Version folder under the app files directory that holds the effect pages. Both createWebView
     * and EffectWebViewClient build their paths from it.
     */
    public final static String resourceVersion = "v5701";
    public static final String indexPath =  "/.boomtext/boomtextv1/index.html";
    static final String uncaughtErrorText = "Uncaught TypeError";
    private boolean showRedSpot = false;
    /**
     * Maps an effect id to its preview WebView. One instance per id is reused across binds and
     * reparented into the current holder.
     */
    HashMap<String,WebView> webViews = new HashMap<>();

    public enum ITEM_TYPE {
      ITEM_TYPE_MORE,
    ITEM_TYPE_EFFECT_RECTANGLE,
    ITEM_TYPE_EFFECT_SQUARE
    }


    Context context;
    private String locale;
    ArrayList<EffectItem> effects;
    ArrayList<EffectItem> extensions;
    OnItemClickListener listener;

    JsHandler jsHandler;
    StatsRecorder stats;

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The stats recorder comes from the BoomTextManager instance for this context. The lists are
     * kept as given, so getItemCount and the position math read them live.
     */
    public NormalRecyclerViewAdapter(Context context, ArrayList<EffectItem> effects, ArrayList<EffectItem> extensions, JsHandler jsHandler, String locale, boolean shouldShowRedSpot) {
        this.effects = effects;
        this.extensions = extensions;
        this.context = context;
        this.locale = locale;
        this.jsHandler = jsHandler;
        stats = BoomTextManager.getInstance(context).getStats();
        this.showRedSpot = shouldShowRedSpot;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are the ITEM_TYPE ordinals returned by getItemViewType; any other value
        // yields null.
        if (viewType == ITEM_TYPE.ITEM_TYPE_MORE.ordinal()) {
            return new MoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_bg, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_EFFECT_RECTANGLE.ordinal()) {
            return new RectangleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rectangle_bg, parent, false));
        }else if (viewType == ITEM_TYPE.ITEM_TYPE_EFFECT_SQUARE.ordinal()){
            return new SquareViewHolder(LayoutInflater.from(context).inflate(R.layout.item_square_bg, parent, false));
        }else{
            return null;
        }
    }


    class SquareViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        ImageView downloadBadge;
        LinearLayout container;

        public SquareViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.id_bt_bg);
            downloadBadge = itemView.findViewById(R.id.id_downloadable);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            container = itemView.findViewById(R.id.add_view);
        }
    }

    class RectangleViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView downloadBadge;
        LinearLayout container;
        public RectangleViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.id_bt_rectangele_bg);
            downloadBadge = itemView.findViewById(R.id.id_rectangele_downloadable);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            container = itemView.findViewById(R.id.add_rectangele_view);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public MoreViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.id_bt_more);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The list offsets below use the holder's adapter position, not the position argument.
        final int index = holder.getAdapterPosition();
        if (holder instanceof MoreViewHolder) {
             // The red-spot icon is set only when requested. MoreClickListener replaces it with
             // the plain add icon on tap.
             if(showRedSpot){
                    ((MoreViewHolder)holder).image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_bt_add_redspot));
            }
            if (listener != null) {
                holder.itemView.setOnClickListener(new MoreClickListener(this,holder));
            }
        }else if(holder instanceof RectangleViewHolder){
            // Positions 1..extensions.size() are extensions at index - 1; position 0 is always the
            // More type. With 2 extensions, index 2 shows extensions[1] and index 3 falls to the
            // effect branch.
            if(index <= extensions.size()){
                stats.recordEvent("APP_BOOMTEXT_EXTENSION_SHOW", true);
                ((RectangleViewHolder) holder).image.setBackgroundDrawable(extensions.get(index - 1).getIcon());
                ((RectangleViewHolder) holder).downloadBadge.setVisibility(View.VISIBLE);
                ((RectangleViewHolder) holder).container.setVisibility(View.GONE);
            }else{
                ((RectangleViewHolder) holder).downloadBadge.setVisibility(View.GONE);
                ((RectangleViewHolder) holder).container.setVisibility(View.VISIBLE);
                ((RectangleViewHolder) holder).image.setBackgroundDrawable(null);

                // Effects start after the More cell and the extensions. With 2 extensions, index 3
                // maps to effects[0] and index 5 maps to effects[2].
                EffectItem effectItem = effects.get(index - extensions.size() - 1);
                String effectId = effectItem.getId();
                // A WebView is created only for an id not yet cached, and only while the cache
                // holds fewer entries than there are effects.
                if (webViews.size() < effects.size() && !webViews.containsKey(effectId)) {
                    webViews.put(effectId, createWebView(effectItem, ((RectangleViewHolder) holder).image,
                            ((RectangleViewHolder) holder).itemView));
                }
                ((RectangleViewHolder)holder).container.removeAllViews();
                // A View can have only one parent, so the cached WebView is detached from
                // whichever container held it before it is added here. Note that removeAllViews
                // empties that old container entirely.
                ViewParent viewParent = webViews.get(effectId).getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeAllViews();
                }
                ((RectangleViewHolder)holder).container.addView(webViews.get(effectId));
            }
            // Click listeners are attached only when a listener was set before binding.
            if (listener != null) {
                holder.itemView.setOnClickListener(new RectangleClickListener(this,holder));
            }
        } else if (holder instanceof SquareViewHolder) {
            // Same layout as the rectangle branch, except that no extension-show stat is recorded.
            if(index <= extensions.size()){
                ((SquareViewHolder) holder).image.setBackgroundDrawable(extensions.get(index - 1).getIcon());
                ((SquareViewHolder) holder).downloadBadge.setVisibility(View.VISIBLE);
                ((SquareViewHolder) holder).container.setVisibility(View.GONE);
            }else{
                ((SquareViewHolder) holder).downloadBadge.setVisibility(View.GONE);
                ((SquareViewHolder) holder).container.setVisibility(View.VISIBLE);
                ((SquareViewHolder) holder).image.setBackgroundDrawable(null);
                EffectItem effectItem = effects.get(index - extensions.size() - 1);
                String effectId = effectItem.getId();
                if (webViews.size() < effects.size() && !webViews.containsKey(effectId)) {
                    webViews.put(effectId, createWebView(effectItem, ((SquareViewHolder) holder).image,
                            ((SquareViewHolder) holder).itemView));
                }
                ((SquareViewHolder)holder).container.removeAllViews();
                ViewParent viewParent = webViews.get(effectId).getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeAllViews();
                }
                ((SquareViewHolder)holder).container.addView(webViews.get(effectId));
            }

            if (listener != null) {
                 holder.itemView.setOnClickListener(new SquareClickListener(this,holder));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is More. Positions 1..extensions.size() map to extensions[position - 1], and
        // later positions map to effects[position - extensions.size() - 1]. A width of 160 means
        // rectangle; any other width means square.
        if(position <= extensions.size()){
            if(position == 0){
                return ITEM_TYPE.ITEM_TYPE_MORE.ordinal();
            }else if(extensions.get(position - 1).width == 160){
                return ITEM_TYPE.ITEM_TYPE_EFFECT_RECTANGLE.ordinal();
            }else{
                return ITEM_TYPE.ITEM_TYPE_EFFECT_SQUARE.ordinal();
            }
        }else{
            EffectItem effectItem = effects.get(position - extensions.size() - 1);

            if(effectItem.width == 160){
                return ITEM_TYPE.ITEM_TYPE_EFFECT_RECTANGLE.ordinal();
            }else{
                return ITEM_TYPE.ITEM_TYPE_EFFECT_SQUARE.ordinal();
            }
        }
    }

    @Override
    public int getItemCount() {

        // Adds one slot for the More cell, so 2 extensions and 3 effects give 6 items.
        return effects.size() + extensions.size() + 1;
    }

    private WebView createWebView(EffectItem effectItem, ImageView imageView, View itemView) {

        WebView webView = new BTWebview(context.getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        webView.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView contents is switched on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        webView.setBackgroundResource(R.drawable.boomtext_item_oval);
        //for loading the effect files from the app's files directory
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // EffectWebViewClient starts the effect once the page loads and clears this cache entry on
        // failure. The page can call back into jsHandler under the name BTJsHandler.
        webView.setWebViewClient(new EffectWebViewClient(this,imageView,effectItem,webView));
        webView.setWebChromeClient(new EffectWebChromeClient(this,webView,effectItem));
        webView.addJavascriptInterface(jsHandler, "BTJsHandler");
        webView.resumeTimers();
        //load effect page
        String path = context.getFilesDir().getAbsolutePath() + File.separator + resourceVersion;
        webView.loadUrl("file://" + path + indexPath);
        return webView;
    }


    /**
     * Calls window.runEffect with its own id in every cached WebView, restarting each preview.
     */
    public void playEffects(int first, int last) {
        if (webViews.size() > 0) {
            for (String id: webViews.keySet()) {
                WebView currentWebView = webViews.get(id);
                String urlString = "javascript:window.runEffect('" + id +"')";
                if (currentWebView != null) {
                    currentWebView.loadUrl(urlString);
                }
            }
        }
    }

    /**
     * Pauses timers and destroys each cached WebView, then empties the cache so that later binds
     * build new ones.
     */
    public void releaseWebViews(){
        if(webViews.size() > 0){
            for (String effectId : webViews.keySet()) {
                WebView currentWebView = webViews.get(effectId);
                if (currentWebView != null) {
                    currentWebView.pauseTimers();
                    currentWebView.destroy();
                }
            }
        }
        webViews.clear();
    }

    /**
     * Shows a short toast with the load-failed string. EffectWebViewClient calls it on a page
     * error.
     */
    final void showLoadFailed(){
        String failedLoadToast = context.getResources().getString(R.string.boomtext_load_failed);
        Toast.makeText(context,failedLoadToast,Toast.LENGTH_SHORT).show();
    }
 }
