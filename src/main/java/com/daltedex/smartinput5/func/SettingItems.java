/*
 * Each constant carries a boxed default, an Integer for LocalBundleState and a Boolean for
 * StoreV4LoadSucceed. getDefault returns it as Object, so readers must cast it to the type they
 * expect.
 */
package com.daltedex.smartinput5.func;

/** The store's own preferences, each with its default (see tark.settings.SettingsHelper). */
public enum SettingItems {
    /** The local JS bundle's state (LocalBundleStateProcessor.STATE ordinal); -1 until one is set. */
    LocalBundleState(-1),
    /** The store's React UI may load; while false the store opens its legacy screen. */
    StoreV4LoadSucceed(true);

    private final Object mDefault;

    SettingItems(Object defaultValue) {
        mDefault = defaultValue;
    }

    public Object getDefault() {
        return mDefault;
    }
}
