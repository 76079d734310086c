/*
 * Refreshes the host on each argument-update message; the message's contents are never read.
 */
package com.daltedex.touchpal.commercial.component;

import android.os.Message;

import com.daltedex.touchpal.commercial.core.CommercialManager;

/**
 * An argument update (msg.arg2) changes how the host draws, so the host refreshes its views.
 */
public class SkinComponent extends Component {

    public SkinComponent() {
        // Built with only MSG_ARG_UPDATE, so no other message reaches it.
        super(CommercialManager.MSG_ARG_UPDATE);
    }

    @Override
    public void handleMessage(Message msg) {
        CommercialManager.getInstance().getHost().refresh();
    }
}
