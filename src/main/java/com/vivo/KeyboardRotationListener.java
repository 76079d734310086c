/*
 * Reacts to device orientation changes by bringing the keyboard in line with a new landscape
 * rotation. Calls are throttled to one per 500 ms using the owner's lastRotationTime, and the
 * owner's windowManager and lastRotation decide whether the display rotation is new. A switch
 * between the two landscape rotations resizes the input window and, when docked, pushes the
 * keyboard's side margins in to the safe-area values. Any newly reached landscape rotation then
 * clears candidates and lays out the top bar again.
 */
package com.vivo;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.ui.control.KeyboardPositionManager;
import com.daltedex.smartinput5.ui.control.DockStateManager;

class KeyboardRotationListener extends OrientationEventListener {
    /**
     * Holds the shared throttle and rotation state. Its windowManager must be set, as start()
     * does, before this listener is enabled.
     */
    final KeyboardMarginHelper owner;

    KeyboardRotationListener(KeyboardMarginHelper owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (!Engine.isInitialized()) {
            return;
        }

        // The timestamp is taken before any rotation check, so every processed call, portrait
        // included, restarts the 500 ms window.
        if (System.currentTimeMillis() - owner.lastRotationTime < 500) {
            return;
        }

        owner.lastRotationTime = System.currentTimeMillis();
        int currentRotation = owner.windowManager.getDefaultDisplay().getRotation();
        if ((currentRotation == Surface.ROTATION_90 || currentRotation == Surface.ROTATION_270) && currentRotation != owner.lastRotation) {
            boolean isDocked = DockStateManager.getInstance().isDocked();
            // Only a flip from one landscape rotation to the other gets into this block. Coming
            // from ROTATION_0, lastRotation is 0 and the block is skipped.
            if (owner.lastRotation == Surface.ROTATION_90 || owner.lastRotation == Surface.ROTATION_270) {
                Engine.getInstance().getSurfaceManager().prepareInputMethodWindowSize();
                if (isDocked) {
                    KeyboardPositionManager keyboardPositionManager = Engine.getInstance().getWidgetManager().getKeyboardPositionManager();
                    int[] margins = AppEnvironment.getInstance().getVivoCustomizeMgr().getSafeArea();
                    int leftMargin = margins[0];
                    int rightMargin = margins[1];
                    // Example with safe-area values left 80 and right 20 and keyboard margins left
                    // 50 and right 100: diff is 30, left becomes 80 and right becomes 100 - 30 =
                    // 70, so the width is kept. Right is never lowered below its safe-area value.
                    if (keyboardPositionManager.getLeftMargin() < leftMargin) {
                        int diff = leftMargin - keyboardPositionManager.getLeftMargin();
                        keyboardPositionManager.setMarginValue("left", leftMargin);
                        int newRightMargin = keyboardPositionManager.getRightMargin() - diff;
                        if (newRightMargin < rightMargin) {
                            newRightMargin = rightMargin;
                        }
                        keyboardPositionManager.setMarginValue("right", newRightMargin);
                        keyboardPositionManager.resetProvider();
                    }
                    // Mirror of the left check. It runs after it, so it sees any right margin just
                    // written there.
                    if (keyboardPositionManager.getRightMargin() < rightMargin) {
                        int diff = rightMargin - keyboardPositionManager.getRightMargin();
                        keyboardPositionManager.setMarginValue("right", rightMargin);
                        int newLeftMargin = keyboardPositionManager.getLeftMargin() - diff;
                        if (newLeftMargin < leftMargin) {
                            newLeftMargin = leftMargin;
                        }
                        keyboardPositionManager.setMarginValue("left", newLeftMargin);
                        keyboardPositionManager.resetProvider();
                    }

                    if (!Engine.isInitialized()) {
                        return;
                    }

                    Engine.getInstance().getWidgetManager().reloadWidgets();
                    Engine.getInstance().getWidgetManager().updateFloatingWindows();
                    Engine.getInstance().getWindowLayoutManager().updateLayout();
                }
            }

            // An early return here also skips updating lastRotation, so the same rotation is
            // handled again on a later call.
            if (!Engine.isInitialized()) {
                return;
            }

            Engine.getInstance().fireLuaCallOperation("clear_candidate");
            Engine.getInstance().processEvent();
            Engine.getInstance().getWidgetManager().getTopBar().relayout();
        }
        // Recorded for every processed call, so going to portrait and back to landscape counts as
        // a new rotation.
        owner.lastRotation = currentRotation;
    }
}
