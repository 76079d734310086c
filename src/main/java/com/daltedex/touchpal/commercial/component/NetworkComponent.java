/*
 * Refetches configs through the event bus on each new-day message, but only while the settings
 * report the device online.
 */
package com.daltedex.touchpal.commercial.component;

import android.os.Message;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.utils.EventBus;

/**
 * Refetches the remote configs once a day, when the host reports the device online.
 */
public class NetworkComponent extends Component {

    public NetworkComponent() {
        super(CommercialManager.MSG_NEW_DAY);
    }

    @Override
    public boolean isAvailable() {
        // Read each time availability is asked, so a device that is offline at that moment gets no
        // refetch from this message.
        return CommercialManager.getInstance().getSettings().isOnline();
    }

    @Override
    public void handleMessage(Message msg) {
        EventBus.getInstance().refresh();
    }
}
