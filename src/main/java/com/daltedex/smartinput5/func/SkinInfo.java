/*
 * An immutable holder for a skin id, set once in the constructor.
 */
package com.daltedex.smartinput5.func;

/** An installed skin, by its id. */
public class SkinInfo {
    private final String mSkinId;

    public SkinInfo(String skinId) {
        mSkinId = skinId;
    }

    public String getSkinId() {
        return mSkinId;
    }
}
