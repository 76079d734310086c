/*
 * Asks the system two things, both compared by package name only: whether any enabled input method
 * comes from this app's package, and whether the secure default-input-method setting names a
 * component in this package.
 */
package com.daltedex.smartinput5.func;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/** Whether this keyboard is enabled and chosen, as the system's input method settings say. */
public class ImeUtils {

    public static boolean isImeEnabled(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : manager.getEnabledInputMethodList()) {
            if (context.getPackageName().equals(info.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImeDefault(Context context) {
        // A missing or malformed setting makes getDefaultInputMethod return null, so this is
        // false.
        return context.getPackageName().equals(getDefaultInputMethod(context));
    }

    /** The package of the keyboard the system uses now, or null when none is set. */
    public static String getDefaultInputMethod(Context context) {
        // The setting holds a component in "package/class" form; unflattenFromString gives null
        // when the text has no slash, and that becomes a null result.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName component = TextUtils.isEmpty(id) ? null : ComponentName.unflattenFromString(id);
        return component == null ? null : component.getPackageName();
    }
}
