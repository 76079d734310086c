/*
 * Forwards the strip's visibility to the engine's window layout manager and, when asked, requests
 * a new layout of the top bar.
 */
package com.daltedex.smartinput5.ui;

import com.daltedex.smartinput5.engine.Engine;

/** The candidates strip over the keyboard: the top bar in the window's candidates area. */
public class CandidateManager {
    /** Shows or hides the strip; relayout lays the bar out again. */
    public void update(boolean shown, boolean relayout) {
        // Visibility is set first, and the bar is then laid out again with that visibility.
        Engine.getInstance().getWindowLayoutManager().setCandidatesShown(shown);
        if (relayout) {
            Engine.getInstance().getWidgetManager().getTopBar().relayout();
        }
    }
}
