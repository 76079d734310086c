/*
 * Stores the undocked keyboard's margins and zoom under the "undock" prefix.
 */
package com.daltedex.smartinput5.ui.control;

import android.content.Context;

/** The floating keyboard's zoom and position. */
public class UndockZoomProvider extends BaseKeyboardZoomProvider {
    public UndockZoomProvider(Context context) {
        super(context, "undock");
    }
}
