/*
 * Wraps AttachedPackageManager for sticker packages: each sticker query maps onto the base class's
 * installed-package lookups, and the current sticker id is read from settings.
 */
package com.daltedex.smartinput5.func;

import android.content.Context;

import com.daltedex.smartinput5.engine.Settings;

import java.util.List;

/** The installed sticker packages; each is shown in the keyboard, the current one is setting 544. */
public class StickerManager extends AttachedPackageManager {
    StickerManager(Context context) {
        super(context, TYPE_STICKER);
    }

    public boolean isStickerInstalled(String id) {
        return isInstalled(id);
    }

    /** An installed sticker package can be used. */
    public boolean isStickerCompatible(String id) {
        // Compatibility is the same check as installation; no version or format is tested here.
        return isInstalled(id);
    }

    public List<String> getEnabledStickerIds() {
        // Every installed package counts as enabled.
        return getInstalledIds();
    }

    public StickerInfo getStickerInfo() {
        // A new StickerInfo is built on each call, so it holds the setting's value at that moment.
        return new StickerInfo(Settings.getInstance().getStringSetting(544));
    }

    public static class StickerInfo {
        private final String mId;

        StickerInfo(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
