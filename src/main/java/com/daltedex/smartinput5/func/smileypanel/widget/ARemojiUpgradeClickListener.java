/*
 * Opens an app-store details view for the keyboard's own package name, marked with ARemojiPanel's
 * update extra.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the keyboard's page in the app store, to update it. */
class ARemojiUpgradeClickListener implements View.OnClickListener {
    ARemojiUpgradeClickListener(ARemojiPanel panel) {
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + v.getContext().getPackageName()));
        // Android requires this flag when startActivity is called from a context that is not an
        // activity, as a keyboard view's may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARemojiPanel.UPDATE_INAPP_KEY, true);
        v.getContext().startActivity(intent);
    }
}
