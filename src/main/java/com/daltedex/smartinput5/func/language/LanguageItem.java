/*
 * An immutable record of a language id with its installed and enabled flags, fixed at
 * construction. The two flags are set separately and are not checked against each other.
 */
package com.daltedex.smartinput5.func.language;

/** A language of the keyboard: installed or not, enabled or not. */
public class LanguageItem {
    public final String id;
    private final boolean mInstalled;
    private final boolean mEnabled;

    public LanguageItem(String id, boolean installed, boolean enabled) {
        this.id = id;
        mInstalled = installed;
        mEnabled = enabled;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
