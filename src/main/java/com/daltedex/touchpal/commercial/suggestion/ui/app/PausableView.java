/*
 * Lets callers ask whether a suggestion view is paused right now.
 */
package com.daltedex.touchpal.commercial.suggestion.ui.app;

/**
 * A suggestion view that takes no replies while it is paused (out of sight).
 */
public interface PausableView {
    boolean isPaused();
}
