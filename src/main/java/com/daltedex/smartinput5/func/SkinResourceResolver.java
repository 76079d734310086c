/*
 * Maps one of the app's resource ids to the skin package's resource of the same type and name,
 * falling back to the app's own id when the skin has none.
 */
package com.daltedex.smartinput5.func;

import android.content.res.Resources;

/** Finds, in a skin's resources, the resource of the same type and name as one of the app's. */
public class SkinResourceResolver {
    private final Resources mAppResources;

    public SkinResourceResolver(Resources appResources) {
        mAppResources = appResources;
    }

    /** The skin's id for the app's resource id; the app's id when the skin has none. */
    public int resolveResId(SkinPackage skin, int resId) {
        int skinId = skin.getResources().getIdentifier(mAppResources.getResourceEntryName(resId),
                mAppResources.getResourceTypeName(resId), skin.getPackageName());
        // getIdentifier gives 0 when the skin has no entry of that type and name.
        return skinId != 0 ? skinId : resId;
    }
}
