/*
 * Lets the owner open or collapse a suggestion view by setting its SlidingPanelLayout panel state.
 */
package com.daltedex.touchpal.commercial.suggestion.ui.shopping;

import com.daltedex.touchpal.commercial.suggestion.widget.SlidingPanelLayout;

/**
 * A suggestion view that can open wider, as it does for a shopping activity.
 */
public interface ExpandablePanel {
    void setPanelState(SlidingPanelLayout.PanelState state);
}
