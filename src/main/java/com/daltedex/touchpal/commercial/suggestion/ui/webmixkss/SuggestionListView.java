/*
 * Shows suggestion rows as single-line text views, laid out in the orientation given to the
 * constructor, and reports a tapped row to a Listener. Each showSuggestions call merges the new
 * suggestions into the kept rows through SuggestionMapper.merge and rebuilds every child view from
 * the result. Visibility is decided only in updateVisibility, from the child count and the panel
 * state, so both showSuggestions and setPanelState end by calling it.
 */
package com.daltedex.touchpal.commercial.suggestion.ui.webmixkss;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionItem;
import com.daltedex.touchpal.commercial.suggestion.data.SuggestionMapper;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.ui.app.PausableView;
import com.daltedex.touchpal.commercial.suggestion.ui.shopping.ExpandablePanel;
import com.daltedex.touchpal.commercial.suggestion.widget.SlidingPanelLayout;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a suggestion presenter gives (SuggestionMapper.merge), one line each, tapped to choose
 * them. Hidden while there is no row, unless expanded.
 */
public class SuggestionListView extends LinearLayout implements SuggestionItem, PausableView, ExpandablePanel {

    public interface Listener {
        void onItemSelected(SuggestionListView view, String query, IOmniboxData item);
    }

    /**
     * Replaced, never edited in place, by each merge result; getSuggestions hands out this same
     * list.
     */
    private List<IOmniboxData> rows = new ArrayList<>();
    private SuggestionResponse.ResponseType responseType = SuggestionResponse.ResponseType.NORMAL;
    /**
     * Starts collapsed, so an empty view stays GONE until the panel is expanded.
     */
    private SlidingPanelLayout.PanelState panelState = SlidingPanelLayout.PanelState.COLLAPSED;
    private Listener listener;
    /**
     * Read when a row is tapped, not when the row is built, so a setQuery after showSuggestions
     * changes the query the listener gets for rows already shown.
     */
    private String query = "";

    public SuggestionListView(Context context, int orientation) {
        super(context);
        setOrientation(orientation);
        setVisibility(GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The text the next rows answer.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void showSuggestions(List<IOmniboxData> suggestions) {
        rows = SuggestionMapper.merge(rows, suggestions);
        // All children are rebuilt from the merged rows; without this the old row views would stay
        // next to the new ones.
        removeAllViews();
        for (final IOmniboxData item : rows) {
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setSingleLine(true);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            boolean highlight = item.getType() == IOmniboxData.DataType.ORIGIN_HIGH_LIGHT
                    || item.getType() == IOmniboxData.DataType.NORMAL_HIGH_LIGHT;
            row.setTextColor(getResources().getColor(highlight ? R.color.commercial_row_highlight : R.color.commercial_row_text, null));
            // 8 dp in pixels for this screen, truncated: at a density of 2.0 it is 16 px, at 1.5
            // it is 12 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener((View v) -> onItemSelected(query, item));
            addView(row);
        }
        updateVisibility();
    }

    public List<IOmniboxData> getSuggestions() {
        return rows;
    }

    @Override
    public void showResponseType(SuggestionResponse.ResponseType type) {
        responseType = type;
    }

    public SuggestionResponse.ResponseType getResponseType() {
        return responseType;
    }

    @Override
    public void onItemSelected(String query, IOmniboxData item) {
        if (listener != null) {
            listener.onItemSelected(this, query, item);
        }
    }

    /**
     * Paused while the omnibox is out of sight (hidden, or not in the window).
     */
    @Override
    public boolean isPaused() {
        // A view with no parent fails the instanceof test and so counts as paused; isShown also
        // needs every ancestor to be visible.
        return !(getParent() instanceof View && ((View) getParent()).isShown());
    }

    @Override
    public void setPanelState(SlidingPanelLayout.PanelState state) {
        panelState = state;
        updateVisibility();
    }

    private void updateVisibility() {
        boolean expanded = panelState == SlidingPanelLayout.PanelState.EXPANDED;
        // With no rows, a collapsed panel gives GONE and an expanded panel gives VISIBLE.
        setVisibility(getChildCount() > 0 || expanded ? VISIBLE : GONE);
    }
}
