/*
 * Base for toolbar plugin controllers. It keeps the processor, its data item, the toast and the
 * bar, decides from the processor's block reasons whether to show, and passes triggers on to a
 * listener. Subclasses override the keyboard event hooks and decide when to call onTriggered and
 * requestAds.
 */
package com.daltedex.smartinput5.func.adsplugin;

import android.content.Context;

import com.daltedex.presentation.service.toast.ToolbarAdsToast;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsDataProcessor;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsPluginDataItem;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.ui.FunctionBar;

import java.util.ArrayList;

/**
 * Shows one plugin in the toolbar when a keyboard event triggers it. The base class skips for the
 * processor's block reasons; subclasses add their own, and fill the toast before requestAds shows
 * it.
 */
public abstract class AdsPluginController {
    /**
     * Path passed to the event logger with every plugin event, both here and in AdsPluginUpdater.
     */
    public static final String LOG_PATH = "/COMMERCIAL/ADS_PLUGIN/";

    /** Told each time a controller's plugin was triggered. */
    public interface Listener {
        void onTriggered(AdsPluginController controller);
    }

    protected Context context;
    protected AdsDataProcessor dataProcessor;
    /**
     * Taken from the processor once, at construction.
     */
    protected AdsPluginDataItem dataItem;
    protected ToolbarAdsToast toast;
    protected FunctionBar functionBar;
    /**
     * Stays 0 unless a subclass sets it; it forms the second half of getRequestTag.
     */
    protected long startTime;
    private final Listener listener;

    public AdsPluginController(Context context, AdsDataProcessor dataProcessor, ToolbarAdsToast toast,
            FunctionBar functionBar, Listener listener) {
        this.context = context;
        this.dataProcessor = dataProcessor;
        this.dataItem = dataProcessor.getDataItem();
        this.toast = toast;
        this.functionBar = functionBar;
        this.listener = listener;
    }

    public AdsDataProcessor getDataProcessor() {
        return dataProcessor;
    }

    public ArrayList<String> getSkipReasons() {
        // A copy, so a subclass override can add its own reasons without changing the processor's
        // list.
        return new ArrayList<String>(dataProcessor.getBlockReasons());
    }

    public boolean canShow() {
        return getSkipReasons().isEmpty();
    }

    /**
     * Empty hooks that AdsPluginUpdater calls on every controller; subclasses override the ones
     * they need.
     */
    public void onOpenKeyboard() {
    }

    public void onSend() {
    }

    /** Shows the toast, with the content the subclass set, in the toolbar. */
    protected void requestAds() {
        toast.show(functionBar);
        EventLogger.getInstance(context).logEvent("TOOLBAR_PLUGIN_REQUEST", getRequestTag(), LOG_PATH);
    }

    protected void onTriggered() {
        // When there is no listener, a trigger is not reported anywhere.
        if (listener != null) {
            listener.onTriggered(this);
        }
    }

    /** The plugin and the time its controller started. */
    public String getRequestTag() {
        // For example, type "keyword" with startTime 0 gives "keyword_0".
        return dataItem.pluginType + "_" + startTime;
    }
}
