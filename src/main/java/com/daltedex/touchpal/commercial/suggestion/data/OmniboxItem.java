/*
 * Holds one suggestion row with fixed text, link and type, plus a shown flag that flips once. It
 * measures how much of a view is on screen from the view's local visible rectangle along the
 * chosen axis.
 */
package com.daltedex.touchpal.commercial.suggestion.data;

import android.graphics.Rect;
import android.view.View;

import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;

/**
 * The rows SuggestionMapper makes.
 */
public class OmniboxItem implements IOmniboxData {
    private final String title;
    private final String link;
    private final DataType type;
    /**
     * Set by markShown and never cleared, so shouldTrackShow stays false after the first call.
     */
    private boolean shown;

    public OmniboxItem(String title, String link, DataType type) {
        // A null title or link becomes an empty string, so the getters never return null; type is
        // kept as given.
        this.title = title == null ? "" : title;
        this.link = link == null ? "" : link;
        this.type = type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public DataType getType() {
        return type;
    }

    @Override
    public boolean shouldTrackShow() {
        return !shown;
    }

    @Override
    public void markShown() {
        shown = true;
    }

    @Override
    public float getVisiblePercent(View view, Orientation orientation) {
        Rect rect = new Rect();
        boolean horizontal = orientation == Orientation.HORIZONTAL;
        int size = horizontal ? view.getWidth() : view.getHeight();
        // A view of zero size, or one that is wholly clipped, reports 0, which also avoids
        // dividing by zero.
        if (size <= 0 || !view.getLocalVisibleRect(rect)) {
            return 0;
        }
        // Example: a width of 200 with 50 pixels visible gives 25.
        return 100f * (horizontal ? rect.width() : rect.height()) / size;
    }
}
