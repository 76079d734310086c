/*
 * A plain WebView subclass, used for the single effect that plays on its own.
 */
package com.daltedex.boomtext;

import android.content.Context;
import android.webkit.WebView;

/** The web view that plays a boom-text effect page. */
public class BTWebview extends WebView {
    public BTWebview(Context context) {
        super(context);
    }
}
