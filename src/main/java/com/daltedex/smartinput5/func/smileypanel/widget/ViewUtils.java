/*
 * Sets a view's left padding and keeps its top, right and bottom padding as they are.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.view.View;

class ViewUtils {
    static void setLeftPadding(View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
