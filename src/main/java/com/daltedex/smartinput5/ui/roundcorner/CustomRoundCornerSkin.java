/*
 * Adds nothing to RoundCornerSkin; the subclass only marks where the skin came from.
 */
package com.daltedex.smartinput5.ui.roundcorner;

/** A round-corner skin the user made. */
public class CustomRoundCornerSkin extends RoundCornerSkin {
    public CustomRoundCornerSkin(String name, String index) {
        super(name, index);
    }
}
