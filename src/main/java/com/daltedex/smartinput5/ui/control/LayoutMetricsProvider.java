/*
 * Lets the window layout report the area shown above the keyboard and hand it the candidates view,
 * with its shown state.
 */
package com.daltedex.smartinput5.ui.control;

import android.view.View;

/**
 * The size and place of an area that the window layout shows above the keyboard, and the
 * candidates slot that the window layout offers.
 */
public interface LayoutMetricsProvider {
    int getWidth();

    int getHeight();

    /**
     * In pixels. An ExtractViewCallback whose isAlignedWithPanel() is true takes the panel's
     * margin instead.
     */
    int getLeftMargin();

    /** Whether the area is shown and takes part in the insets. */
    boolean isShown();

    void setCandidatesView(View view);

    void setCandidatesShown(boolean shown);
}
