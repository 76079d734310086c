/*
 * A commercial component bound to the new-day message, which flushes the usage tracker when that
 * message arrives.
 */
package com.daltedex.touchpal.commercial.component;

import android.os.Message;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.usage.UsageTracker;

/**
 * Sends the shows counted so far when a new day starts, so no count spans two days.
 */
public class AnalyticsComponent extends Component {

    public AnalyticsComponent() {
        // Claims only MSG_NEW_DAY, so no other message triggers a flush.
        super(CommercialManager.MSG_NEW_DAY);
    }

    @Override
    public void handleMessage(Message msg) {
        UsageTracker.getInstance().flush();
    }
}
