/*
 * Base dialog that keeps the context it was built with and can size its window to a fraction of
 * the screen width, with its height wrapping the content.
 */
package com.daltedex.touchpal.commercial.suggestion.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.touchpal.commercial.utils.CommonUtils;

/**
 * Base of the commercial part's dialogs.
 */
public class CommercialDialog extends Dialog {
    protected Context context;

    public CommercialDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * The dialog takes this part of the screen's width.
     */
    public void setWidthRatio(double ratio) {
        Window window = getWindow();
        if (window != null) {
            // The product is truncated: a ratio of 0.85 on a screen 1081 px wide gives 918.85, so
            // the window is 918 px wide.
            window.setLayout((int) (CommonUtils.getScreenWidth(context) * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
