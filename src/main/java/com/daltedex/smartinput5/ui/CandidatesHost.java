/*
 * Groups the nested contract through which a candidates view receives the FrameLayout it was
 * placed in.
 */
package com.daltedex.smartinput5.ui;

import android.widget.FrameLayout;

/** The place where the candidates are shown. */
public interface CandidatesHost {

    /** A candidates view that is told the area it was placed in. */
    interface CandidatesHostable {
        void setCandidatesArea(FrameLayout area);
    }
}
