/*
 * Stores the game floating keyboard's margins and zoom under the "undock_game" prefix, apart from
 * the ordinary undocked keyboard's.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;

/** The floating keyboard's zoom and position in games, kept apart from the undocked one. */
public class UndockGameZoomProvider extends BaseKeyboardZoomProvider {
    public UndockGameZoomProvider(Context context) {
        super(context, "undock_game");
    }
}
