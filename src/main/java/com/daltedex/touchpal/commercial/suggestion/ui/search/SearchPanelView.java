package com.daltedex.touchpal.commercial.suggestion.ui.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.touchpal.commercial.suggestion.config.OmniboxStats;
import com.daltedex.touchpal.commercial.suggestion.config.SearchHistoryManager;

import java.util.List;

/**
 * The full search panel: a search box, filled with the pending query, above the recent searches,
 * newest first. Tapping a recent search puts it in the box and is reported as a click.
 */
public class SearchPanelView extends LinearLayout {
    public static final int CLICK_TYPE_HISTORY = 1;

    private final EditText searchBox;
    private final LinearLayout historyList;
    private OmniboxStats usageHelper;

    public SearchPanelView(Context context, String query) {
        super(context);
        setOrientation(VERTICAL);
        searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        if (!TextUtils.isEmpty(query)) {
            searchBox.setText(query);
            searchBox.setSelection(query.length());
        }
        addView(searchBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        historyList = new LinearLayout(context);
        historyList.setOrientation(VERTICAL);
        addView(historyList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUsageHelper(OmniboxStats usageHelper) {
        this.usageHelper = usageHelper;
    }

    public String getQuery() {
        return searchBox.getText().toString();
    }

    /**
     * Lists the recent searches as they are now.
     */
    public void onShow() {
        historyList.removeAllViews();
        List<String> history = SearchHistoryManager.getInstance().getHistory();
        for (int i = history.size() - 1; i >= 0; i--) {
            final String entry = history.get(i);
            final int position = history.size() - 1 - i;
            TextView item = new TextView(getContext());
            item.setText(entry);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setOnClickListener((View v) -> {
                searchBox.setText(entry);
                searchBox.setSelection(entry.length());
                if (usageHelper != null) {
                    usageHelper.reportFbsClick(CLICK_TYPE_HISTORY, position);
                }
            });
            historyList.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The query left in the box joins the recent searches.
     */
    public void onDismiss() {
        SearchHistoryManager.getInstance().add(getQuery());
        historyList.removeAllViews();
    }
}
