/*
 * Reports the soft keyboard type from the engine's state.
 */
package com.daltedex.smartinput5.func.paopaopanel;

import com.daltedex.smartinput5.engine.Engine;

/** The type of the soft keyboard shown: 1 the phone pad, 2 the full keyboard, 0 none. */
public class KeyboardTypeUtils {
    public static final int TYPE_FULLKEY = 2;

    /** The soft keyboard's layouts are full keyboards (SoftKeyboardView.DEFAULT_LAYOUT). */
    public static int getKeyboardType() {
        // The order matters: Engine.getInstance is reached only once isInitialized is true. With
        // no engine or no loaded keyboard the result is 0; otherwise it is always TYPE_FULLKEY.
        if (!Engine.isInitialized()
                || Engine.getInstance().getWidgetManager().getKeyboardView().getKeyboard() == null) {
            return 0;
        }
        return TYPE_FULLKEY;
    }
}
