/*
 * Controller for keyword ads. It takes the keyword from a KeywordDataProcessor, and when the
 * keyboard opens or a message is sent, with the matching trigger event configured, it fills the
 * toolbar toast with the keyword text and requests ads through the base controller. It adds skip
 * reasons for a missing keyword, a special editor mode, or no network.
 */
package com.daltedex.smartinput5.func.adsplugin.keyword;

import android.content.Context;

import com.daltedex.presentation.service.toast.ToolbarAdsToast;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.NetworkHelper;
import com.daltedex.smartinput5.func.adsplugin.AdsPluginController;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsDataProcessor;
import com.daltedex.smartinput5.func.adsplugin.dataitem.KeywordDataProcessor;
import com.daltedex.smartinput5.ui.FunctionBar;

import java.util.ArrayList;

public class KeywordAdsProcessor extends AdsPluginController
{
    private KeywordItem keyword;
    
    public KeywordAdsProcessor(Context context, final AdsDataProcessor adsDataProcessor, final ToolbarAdsToast toolbarAdsToast, final FunctionBar functionBar, final AdsPluginController.Listener listener) {
        super(context, adsDataProcessor, toolbarAdsToast, functionBar, listener);
        // The cast requires the processor passed in to be a KeywordDataProcessor; any other type
        // throws ClassCastException during construction.
        this.keyword = ((KeywordDataProcessor)this.dataProcessor).getKeyword();
        this.startTime = System.currentTimeMillis();
    }
    
    @Override
    public ArrayList<String> getSkipReasons() {
        // Appends to the list built by the base class rather than replacing it.
        final ArrayList<String> reasons = super.getSkipReasons();
        if (this.keyword == null) {
            reasons.add("NO_KEYWORD");
        }
        if (Engine.getInstance().getEditor().isSpecialMode()) {
            reasons.add("SPECIAL_KEYBOARD");
        }
        if (!NetworkHelper.isNetworkAvailable(this.context)) {
            reasons.add("NO_NETWORK");
        }
        return reasons;
    }
    
    @Override
    public void onOpenKeyboard() {
        // Both the configured event and canShow must pass before a request is made and onTriggered
        // is called.
        if (this.dataItem.triggerEvents.contains("open_keyboard") && this.canShow()) {
            this.requestAds();
            this.onTriggered();
        }
    }
    
    @Override
    public void onSend() {
        if (this.dataItem.triggerEvents.contains("send") && this.canShow()) {
            this.requestAds();
            this.onTriggered();
        }
    }
    
    @Override
    protected void requestAds() {
        // Without a keyword, the toast gets no content and the base request is not made.
        if (this.keyword == null) {
            return;
        }
        // The toast gets its text and listener before the base request goes out.
        this.toast.setContent(null, this.keyword.text, null, this.getRequestTag());
        this.toast.setListener(new KeywordToastListener(this));
        super.requestAds();
    }
}
