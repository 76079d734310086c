/*
 * Resets the host's suggestion panel whenever the selection-changed message arrives.
 */
package com.daltedex.touchpal.commercial.component;

import android.os.Message;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPanel;

/**
 * A changed selection makes the suggestions on show stale, so the panel starts again from its
 * first page.
 */
public class PromotionComponent extends Component {

    public PromotionComponent() {
        super(CommercialManager.MSG_SELECTION_CHANGED);
    }

    @Override
    public void handleMessage(Message msg) {
        SuggestionPanel panel = CommercialManager.getInstance().getHost().getSuggestionPanel();
        // A host with no panel returns null, and the message then does nothing.
        if (panel != null) {
            panel.reset();
        }
    }
}
