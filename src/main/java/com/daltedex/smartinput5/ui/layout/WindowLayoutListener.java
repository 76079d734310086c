/*
 * Callbacks a drag handle makes into the floating window's layout code, each passing the
 * UndockGeometry being worked on.
 */
package com.daltedex.smartinput5.ui.layout;

/**
 * Told by a drag handle of the floating window: once when a drag starts, to seed the geometry,
 * then on every move, and once when the drag ends.
 */
public interface WindowLayoutListener {
    void onLayoutPreCompute(UndockGeometry geometry);

    void onUndockLayout(UndockGeometry geometry);

    void onUndockKeyboardMove(UndockGeometry geometry);
}
