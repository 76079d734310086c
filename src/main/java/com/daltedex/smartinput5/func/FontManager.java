/*
 * Apart from the fixed default typeface, every method forwards to the inherited package methods
 * under font names: compatible equals installed, and the current font is the inherited current id.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Collection;

/** The fonts the app's screens use, the installed font packages and the keyboard's current font. */
public class FontManager extends AttachedPackageManager {
    /**
     * Package-private, so only code in this package makes one.
     */
    FontManager(Context context) {
        super(context, TYPE_FONT);
    }

    public static Typeface getDefaultTypeface() {
        // Always the system default, whatever font package is current.
        return Typeface.DEFAULT;
    }

    public boolean isFontInstalled(String id) {
        return isInstalled(id);
    }

    /** An installed font can be used. */
    public boolean isFontCompatible(String id) {
        return isInstalled(id);
    }

    /** The fonts are read from their folder on each call, so there is nothing to refresh. */
    public void refreshFonts(boolean force) {
    }

    public Collection<String> getFontIds() {
        return getInstalledIds();
    }

    public String getCurrentFontName() {
        return getCurrent();
    }

    public void setCurrentFont(String id) {
        setCurrent(id);
    }
}
