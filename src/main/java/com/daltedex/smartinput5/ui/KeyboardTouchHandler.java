/*
 * Keeps one shared Tracker and a tracking flag. SoftKeyboardView sets the flag through the
 * engine's widget manager on a press and clears it on lift or cancel. isTracking lets other views
 * tell whether a key press is still in progress. The Tracker converts screen coordinates into the
 * keyboard view's coordinates before handing an event on.
 */
package com.daltedex.smartinput5.ui;

import android.view.MotionEvent;

/**
 * Tracks the touch on the soft keyboard: from the press on a key until it is lifted. A view laid
 * over the keyboard meanwhile hands the rest of that touch to a tracker, which gives it to the
 * keyboard at the keyboard's own coordinates, so the key press ends as if the finger had stayed.
 */
public class KeyboardTouchHandler {
    private final SoftKeyboardView mKeyboardView;
    private final Tracker mTracker = new Tracker();
    private boolean mTracking;

    KeyboardTouchHandler(SoftKeyboardView keyboardView) {
        mKeyboardView = keyboardView;
    }

    public boolean isTracking() {
        return mTracking;
    }

    void setTracking(boolean tracking) {
        mTracking = tracking;
    }

    /**
     * Has the same effect as setTracking(false), but is public.
     */
    public void stopTracking() {
        mTracking = false;
    }

    /** The keyboard takes one touch at a time, so every pointer has the one tracker. */
    public Tracker getTracker(int pointerId) {
        return mTracker;
    }

    public class Tracker {
        /** The event, on screen as it came, goes to the keyboard. */
        public void handleTouchEvent(MotionEvent event) {
            // getLocationOnScreen fills in the keyboard's top-left as [x, y]. For example, raw
            // (300, 1500) with the keyboard at (0, 1200) becomes (300, 300) inside the keyboard.
            int[] keyboard = new int[2];
            mKeyboardView.getLocationOnScreen(keyboard);
            // The copy is moved so the caller's event keeps its own coordinates; recycle returns
            // the copy once the keyboard is done with it.
            MotionEvent e = MotionEvent.obtain(event);
            e.setLocation(event.getRawX() - keyboard[0], event.getRawY() - keyboard[1]);
            mKeyboardView.onTouchEvent(e);
            e.recycle();
        }
    }
}
