/*
 * Defines what the extract area's holder reports: its bounds, type, edit state and heights.
 * prepareExtract() and detachExtract() bracket the time the holder owns the area.
 */
package com.daltedex.smartinput5.ui.layout;

import com.daltedex.smartinput5.ui.control.LayoutMetricsProvider;

/**
 * The holder of the view shown in the extract area: it gives the area's metrics and is told when
 * the area is laid out or taken from it.
 */
public interface ExtractViewCallback extends LayoutMetricsProvider {
    int getExtractLeft();

    int getExtractTop();

    int getExtractRight();

    int getExtractBottom();

    int getExtractHeight();

    /**
     * Compared with the new holder's type to decide whether the old holder is detached.
     */
    ExtractViewType getExtractViewType();

    /**
     * Called before the area is laid out for this holder. detachExtract() is called when the
     * holder gives the area up.
     */
    void prepareExtract();

    void detachExtract();

    boolean isExtractFullscreen();

    boolean isExtractEditable();

    /** The area takes the panel's left margin instead of its own. */
    boolean isAlignedWithPanel();

    /** How far the area moves the app's content up; getHeight() is how far it moves what shows. */
    int getContentHeight();
}
