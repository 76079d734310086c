/*
 * Two constants that name places only; the enum itself carries no colour values.
 */
package com.daltedex.smartinput5.ui;

/** The places of the keyboard that a skin colours. */
public enum RendingColorPosition {
    FUNCTION_BAR_BG,
    AREMOJI_BTN_BACK_ICON
}
