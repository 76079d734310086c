/*
 * Returns a fixed mode; nothing stored or passed in changes what getPanelMode returns.
 */
package com.daltedex.smartinput5.func.paopaopanel;

/**
 * The settings of the paopao panel, the panel that pops up over the keyboard.
 */
public class PaopaoPanelSettings {
    /** 2 is the full-keyboard mode; the panel shows in its default mode, 0. */
    public static int getPanelMode() {
        return 0;
    }
}
