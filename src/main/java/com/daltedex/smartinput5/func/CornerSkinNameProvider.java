/*
 * A single method for implementers: from a round-corner skin it returns the skin name to use.
 */
package com.daltedex.smartinput5.func;

import com.daltedex.smartinput5.ui.roundcorner.RoundCornerSkin;

/** Picks the variant of a round-corner skin that fits the device's screen. */
public interface CornerSkinNameProvider {
    String getSkinName(RoundCornerSkin skin);
}
