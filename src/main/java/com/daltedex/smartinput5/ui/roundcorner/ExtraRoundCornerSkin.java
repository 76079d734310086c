/*
 * Adds nothing to RoundCornerSkin; callers can tell a plugin skin apart from the others by its
 * class.
 */
package com.daltedex.smartinput5.ui.roundcorner;

/** A round-corner skin from a skin plugin, not one of the built-in ones. */
public class ExtraRoundCornerSkin extends RoundCornerSkin {
    public ExtraRoundCornerSkin(String name, String index) {
        super(name, index);
    }
}
