/*
 * Holder for the PanelState enum, which only tells collapsed from expanded.
 */
package com.daltedex.touchpal.commercial.suggestion.widget;

/**
 * The states of a suggestion panel that can open wider (ExpandablePanel).
 */
public final class SlidingPanelLayout {

    private SlidingPanelLayout() {
    }

    public enum PanelState {
        COLLAPSED,
        EXPANDED
    }
}
