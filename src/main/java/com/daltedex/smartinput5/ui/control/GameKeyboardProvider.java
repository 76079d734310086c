/*
 * Defines what a game or multi-window helper must supply. Callers run init() to settle the mode,
 * then ask isSpecialMode(), isFloatingMode() or isMultiWindowMode() and switch skins with
 * applySpecialSkin() and restoreSkin().
 */
package com.daltedex.smartinput5.ui.control;

/**
 * Tells the keyboard how to show while a game, or a split or floating window, has the screen: its
 * mode, its skin in that mode and its margins. init() works the mode out anew.
 */
public abstract class GameKeyboardProvider {
    public abstract void init();

    /**
     * Whether the keyboard is in the mode that init() last settled, as opposed to its normal
     * showing.
     */
    public abstract boolean isSpecialMode();

    /** Switches to the special mode's skin; currentSkin is the package of the skin shown. */
    public abstract void applySpecialSkin(String currentSkin);

    public abstract boolean isFloatingMode();

    /** Shows the given skin again after the special mode. */
    public abstract void restoreSkin(String skin);

    public abstract boolean isMultiWindowMode();

    /**
     * Recomputes the values that getKeyboardMargins() returns.
     */
    public abstract void updateMargins();

    /** {left, right, bottom, maximum keyboard height} in pixels. */
    public abstract int[] getKeyboardMargins();
}
