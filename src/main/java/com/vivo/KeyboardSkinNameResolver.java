/*
 * Chooses which corner-radius variant of a round-corner skin to use by comparing the screen's
 * round radius, read through ReflectionUnit, with three thresholds. A radius of -1 falls back to
 * the small variant.
 */
package com.vivo;

import android.text.TextUtils;

import com.daltedex.smartinput.utilities.LogUtils;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.ui.roundcorner.CustomRoundCornerSkin;
import com.daltedex.smartinput5.ui.roundcorner.ExtraRoundCornerSkin;
import com.daltedex.smartinput5.ui.roundcorner.RoundCornerSkin;

public class KeyboardSkinNameResolver implements SkinNameProvider {
    private static final int THRESHOLD_LOW = 68;
    private static final int THRESHOLD_MID = 75;
    private static final int THRESHOLD_HIGH = 92;

    private final String tag = getClass().getSimpleName();

    @Override
    public String getSkinName(RoundCornerSkin skin) {
        if (skin == null) {
            return null;
        }

        // Only the second element of the returned array is used.
        int radius = ReflectionUnit.getRoundRadius(AppEnvironment.getContext())[1];
        if (radius == -1) {
            return skin.getSmallRadiusName();
        }

        // pick the variant that fits the screen's corner radius
        String name;
        // Example: a radius of 80 is at least 75 but under 92, so the large variant is chosen.
        if (radius < THRESHOLD_LOW) {
            name = skin.getSmallRadiusName();
        } else if (radius < THRESHOLD_MID) {
            name = skin.getMediumRadiusName();
        } else if (radius < THRESHOLD_HIGH) {
            name = skin.getLargeRadiusName();
        } else {
            name = skin.getExtraLargeRadiusName();
        }

        // For other skins whose index is "1", on devices with a navigation bar, the name becomes
        // null, so callers must accept null.
        if (!(skin instanceof CustomRoundCornerSkin) && !(skin instanceof ExtraRoundCornerSkin)
                && TextUtils.equals("1", skin.getIndex()) && VivoCustomizeMgr.hasNavigationBar()) {
            LogUtils.d(tag, name + " " + skin.getName() + "  index: " + skin.getIndex() + "null");
            name = null;
        }
        return name;
    }
}
