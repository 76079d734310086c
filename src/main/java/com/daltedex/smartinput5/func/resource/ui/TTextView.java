/*
 * A plain TextView subclass with only the context-and-attributes constructor, which layout
 * inflation uses.
 */
package com.daltedex.smartinput5.func.resource.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view. */
public class TTextView extends TextView {
    public TTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
