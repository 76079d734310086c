/*
 * Handles clicks on the keyword toast, looking up the current keyword through its processor.
 */
package com.daltedex.smartinput5.func.adsplugin.keyword;

import android.content.Intent;
import android.net.Uri;

import com.daltedex.presentation.service.toast.ToolbarAdsToast;
import com.daltedex.smartinput5.func.adsplugin.dataitem.KeywordDataProcessor;

/** A click on the keyword's toast opens the keyword's page, when it has one, and ends the toast. */
class KeywordToastListener implements ToolbarAdsToast.Listener {
    final KeywordAdsProcessor processor;

    KeywordToastListener(KeywordAdsProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onClick(ToolbarAdsToast toast) {
        // The cast holds because keyword controllers are built only for KeywordDataProcessor; the
        // keyword is read at click time, so it may be null after release.
        KeywordItem keyword = ((KeywordDataProcessor) processor.getDataProcessor()).getKeyword();
        if (keyword != null && keyword.url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(keyword.url));
            // This flag is required when starting an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            toast.getContext().startActivity(intent);
        }
        toast.dismiss();
    }
}
