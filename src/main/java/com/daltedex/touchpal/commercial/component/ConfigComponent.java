/*
 * Handles the experiment-refresh message by asking the event bus to refetch. It also offers a
 * static hook that moves the host's refresh onto the manager's handler.
 */
package com.daltedex.touchpal.commercial.component;

import android.os.Handler;
import android.os.Message;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.utils.EventBus;

/**
 * Refetches the remote configs when the experiment is refreshed, and has the host redraw after a
 * config changed.
 */
public class ConfigComponent extends Component {

    public ConfigComponent() {
        super(CommercialManager.MSG_REFRESH_EXPERIMENT);
    }

    @Override
    public void handleMessage(Message msg) {
        EventBus.getInstance().refresh();
    }

    /**
     * Can be called from any thread. The host's views depend on the configs (the omnibox height,
     * for one), so the host refreshes on the main thread.
     */
    public static void notifyConfigUpdated() {
        Handler handler = CommercialManager.getInstance().getHandler();
        // The host is looked up when the post runs, not when it is queued, so a host installed in
        // between is the one refreshed.
        handler.post(() -> CommercialManager.getInstance().getHost().refresh());
    }
}
