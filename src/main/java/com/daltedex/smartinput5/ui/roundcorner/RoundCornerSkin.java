/*
 * Holds a skin's name and index and derives one name per corner-radius variant by appending a
 * fixed suffix; for example, name "blue" gives "blue_small" up to "blue_extra_large".
 */
package com.daltedex.smartinput5.ui.roundcorner;

/**
 * A skin made in variants for the screen's corner radius, small to extra large; each variant is
 * the skin's name with the variant's suffix. The index is the skin's place among the built-in ones.
 */
public class RoundCornerSkin {
    private final String mName;
    /**
     * Kept as the string it was given; nothing here parses it.
     */
    private final String mIndex;

    public RoundCornerSkin(String name, String index) {
        mName = name;
        mIndex = index;
    }

    public String getName() {
        return mName;
    }

    public String getIndex() {
        return mIndex;
    }

    public String getSmallRadiusName() {
        return mName + "_small";
    }

    public String getMediumRadiusName() {
        return mName + "_medium";
    }

    public String getLargeRadiusName() {
        return mName + "_large";
    }

    public String getExtraLargeRadiusName() {
        return mName + "_extra_large";
    }
}
