/*
 * Static helpers that rewrite a view's layout params in place. The size setters change one or both
 * dimensions and reassign the params. The margin setters need params of MarginLayoutParams type
 * and request a new layout themselves.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;
import android.view.ViewGroup;

/** Changes a view's size and margins in its layout params. */
class ViewLayoutUtils {
    static void setWidth(View view, int width) {
        // The height stays as it is in the current params; the view must already have layout
        // params, or this throws.
        setSize(view, width, view.getLayoutParams().height);
    }

    static void setHeight(View view, int height) {
        setSize(view, view.getLayoutParams().width, height);
    }

    static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        // Setting the params again makes the view lay itself out anew with the new size.
        view.setLayoutParams(params);
    }

    /**
     * Throws ClassCastException when the parent's params are not MarginLayoutParams.
     */
    static void setMargin(View view, int margin) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(margin, margin, margin, margin);
        // The margins were changed inside the existing params, so the view has to be asked for a
        // new layout.
        view.requestLayout();
    }

    static void setBottomMargin(View view, int margin) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = margin;
        view.requestLayout();
    }
}
