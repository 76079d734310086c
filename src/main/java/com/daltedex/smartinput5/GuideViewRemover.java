/*
 * Runnable that takes a view out of the given window manager when run, skipping views that are no
 * longer attached.
 */
package com.daltedex.smartinput5;

import android.view.View;
import android.view.WindowManager;

class GuideViewRemover implements Runnable
{
    final Guide guide;
    final View view;
    final WindowManager windowManager;

    GuideViewRemover(Guide guide, View view, WindowManager windowManager)
    {
        this.guide = guide;
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public void run()
    {
        // A view without a parent has already been removed, and removing it again would throw, so
        // the parent check guards repeated runs.
        if (view.getParent() != null)
            windowManager.removeViewImmediate(view);
    }
}
