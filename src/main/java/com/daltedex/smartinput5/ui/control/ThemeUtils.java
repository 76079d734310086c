/*
 * Wraps a context so views inflated from it use the given theme.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class ThemeUtils {
    /** The context with the given theme over its own. */
    public static Context createThemedContext(Context context, int themeId) {
        return new ContextThemeWrapper(context, themeId);
    }
}
