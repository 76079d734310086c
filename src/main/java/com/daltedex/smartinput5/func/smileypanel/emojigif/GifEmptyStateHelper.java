/*
 * Keeps one static view, replaced by each setEmptyView; showEmptyState only makes that view
 * visible and does nothing while none is set.
 */
package com.daltedex.smartinput5.func.smileypanel.emojigif;

import android.view.View;

/** Shows the GIF page's empty state, the view the page shown last gave. */
public class GifEmptyStateHelper {
    private static View sEmptyView;

    public static void setEmptyView(View emptyView) {
        sEmptyView = emptyView;
    }

    public static void showEmptyState() {
        if (sEmptyView != null) {
            sEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
