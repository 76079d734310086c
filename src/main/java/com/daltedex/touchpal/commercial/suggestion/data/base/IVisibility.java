/*
 * Lets a row report how much of its view is on screen. Orientation picks whether width or height
 * is measured.
 */
package com.daltedex.touchpal.commercial.suggestion.data.base;

import android.view.View;

/**
 * Something shown in a view that may be partly scrolled out of sight.
 */
public interface IVisibility {
    enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * How much of the view is visible along the orientation, from 0 to 100.
     */
    float getVisiblePercent(View view, Orientation orientation);
}
