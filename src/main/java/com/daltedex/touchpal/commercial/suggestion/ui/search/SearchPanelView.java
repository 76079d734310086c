/*
 * Builds the search panel in code as a vertical stack and wires it to the word cloud, the search
 * history and the suggestion presenter. The host calls onShow to fill the panel and onDismiss when
 * it closes. In between, the presenter pushes rows through showSuggestions, which merges them into
 * the adapter, and row taps go back through the presenter to onItemSelected. Every tap that fills
 * the box, and every search, is reported to usageHelper with its click type and position.
 */
package com.daltedex.touchpal.commercial.suggestion.ui.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.daltedex.touchpal.commercial.suggestion.base.IOmniboxSuggestionAdapter;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionItem;
import com.daltedex.touchpal.commercial.suggestion.base.impl.OmniboxSuggestionPresenter;
import com.daltedex.touchpal.commercial.suggestion.config.GosLauncher;
import com.daltedex.touchpal.commercial.suggestion.config.OmniboxStats;
import com.daltedex.touchpal.commercial.suggestion.config.SearchHistoryManager;
import com.daltedex.touchpal.commercial.suggestion.config.SearchPanelController;
import com.daltedex.touchpal.commercial.suggestion.config.VisibilityWatcherFactory;
import com.daltedex.touchpal.commercial.suggestion.config.WordCloudManager;
import com.daltedex.touchpal.commercial.suggestion.data.SuggestionMapper;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.widget.ScrollOffsetCalculator;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The full search panel: a search box, filled with the pending query, and its search button;
 * while the box is empty, words of the word cloud; the web suggestions for the query; the recent
 * searches, newest first. Tapping a word, a suggestion or a recent search puts it in the box (a
 * long press removes a recent search); the button searches it and closes the panel. Suggestions
 * seen for the most part are counted as shown.
 */
public class SearchPanelView extends LinearLayout implements SuggestionItem {
    /**
     * Click types passed to reportFbsClick to tell which control filled the box or started a
     * search.
     */
    public static final int CLICK_TYPE_SEARCH = 0;
    public static final int CLICK_TYPE_HISTORY = 1;
    public static final int CLICK_TYPE_WORD = 2;
    public static final int CLICK_TYPE_SUGGESTION = 3;
    /**
     * How many words showWords asks the word cloud for; fewer are shown if fewer come back.
     */
    public static final int WORD_COUNT = 6;

    private final LinearLayout searchBar;
    private final EditText searchBox;
    private final LinearLayout wordList;
    private final RecyclerView suggestionList;
    private final SuggestionAdapter adapter = new SuggestionAdapter();
    private final LinearLayout historyList;
    /**
     * Created with this view as its target, so its rows come back through showSuggestions.
     */
    private final OmniboxSuggestionPresenter presenter = new OmniboxSuggestionPresenter(this);
    /**
     * Can be replaced through setUsageHelper. Listeners read the field when they fire, so a
     * replacement also applies to rows already on screen.
     */
    private OmniboxStats usageHelper = new OmniboxStats();

    public SearchPanelView(Context context, String query) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.commercial_panel_background);
        searchBar = new LinearLayout(context);
        searchBox = new EditText(context);
        searchBox.setSingleLine(true);
        // A pending query goes into the box with the cursor after it; a null or empty one leaves
        // the box blank.
        if (!TextUtils.isEmpty(query)) {
            searchBox.setText(query);
            searchBox.setSelection(query.length());
        }
        // Width 0 with weight 1 lets the box take all the space the button leaves.
        searchBar.addView(searchBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(context);
        searchButton.setText(R.string.commercial_search);
        searchButton.setOnClickListener((View v) -> search());
        searchBar.addView(searchButton);
        addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        wordList = new LinearLayout(context);
        addView(wordList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        suggestionList = new RecyclerView(context);
        suggestionList.setLayoutManager(layoutManager);
        suggestionList.setAdapter(adapter);
        // The search bar stands out while the suggestions are scrolled under it.
        final float elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        suggestionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any positive offset raises the bar, and an offset of 0 flattens it again.
                searchBar.setElevation(new ScrollOffsetCalculator().getScrollOffset(recyclerView, true) > 0 ? elevation : 0);
            }
        });
        // The callback ignores the row and position and records one show with the ctpn read from
        // the settings at that moment.
        VisibilityWatcherFactory.create(suggestionList, layoutManager, adapter).start((IOmniboxData data, int position) ->
                usageHelper.recordShow(CommercialManager.getInstance().getSettings().getCtpn()));
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        historyList = new LinearLayout(context);
        historyList.setOrientation(VERTICAL);
        addView(historyList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUsageHelper(OmniboxStats usageHelper) {
        this.usageHelper = usageHelper;
    }

    /**
     * Raw box text, untrimmed; onShow and search trim it themselves.
     */
    public String getQuery() {
        return searchBox.getText().toString();
    }

    /**
     * The cursor goes after the new text so typing continues at the end.
     */
    private void setQuery(String query, int clickType, int position) {
        searchBox.setText(query);
        searchBox.setSelection(query.length());
        usageHelper.reportFbsClick(clickType, position);
    }

    /**
     * Lists the recent searches as they are now, asks for the query's suggestions and, for an
     * empty box, shows the word cloud (fetched first while there is none).
     */
    public void onShow() {
        // History is rebuilt first so it reflects any removals and additions since the last show;
        // the presenter then gets the untrimmed text.
        showHistory();
        presenter.onQueryChanged(getQuery());
        // Words appear only when the trimmed box is empty, so a box holding only spaces still
        // shows them.
        if (TextUtils.isEmpty(getQuery().trim())) {
            if (WordCloudManager.getInstance().isEmpty()) {
                // Words are drawn only if the fetch succeeds; a failed fetch leaves the word row
                // as it was.
                WordCloudManager.getInstance().fetch(new WordCloudManager.Callback() {
                    @Override
                    public void onSuccess() {
                        showWords();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                showWords();
            }
        }
    }

    private void showWords() {
        // Old words are dropped first, so each call draws a fresh random set.
        wordList.removeAllViews();
        List<String> words = WordCloudManager.getInstance().randomWords(WORD_COUNT);
        for (int i = 0; i < words.size(); i++) {
            final String word = words.get(i);
            // Each row captures its word and its index in the shown set, and reports them when
            // tapped.
            final int position = i;
            wordList.addView(row(word, (View v) -> setQuery(word, CLICK_TYPE_WORD, position)));
        }
    }

    private void showHistory() {
        historyList.removeAllViews();
        List<String> history = SearchHistoryManager.getInstance().getHistory();
        // Walks from the end so the newest entry, stored last, is drawn at the top.
        for (int i = history.size() - 1; i >= 0; i--) {
            final String entry = history.get(i);
            // The position counts from the top of the shown list: with 3 entries, i = 2 gives 0
            // and i = 0 gives 2.
            final int position = history.size() - 1 - i;
            TextView item = row(entry, (View v) -> setQuery(entry, CLICK_TYPE_HISTORY, position));
            // A long press removes the entry and redraws the whole list; returning true consumes
            // the press, so no click follows.
            item.setOnLongClickListener((View v) -> {
                SearchHistoryManager.getInstance().remove(entry);
                showHistory();
                return true;
            });
            historyList.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shared row style: 16 sp text and 8 dp padding on every side. onClick may be null.
     */
    private TextView row(String text, View.OnClickListener onClick) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(onClick);
        return item;
    }

    /**
     * Searches the query with the chosen search engine and closes the panel; nothing for an empty
     * box.
     */
    private void search() {
        // Trimmed so a box of spaces does nothing and the launched query has no spaces at its
        // ends.
        String query = getQuery().trim();
        if (query.isEmpty()) {
            return;
        }
        // Position -1 marks the button, which is not a list row; the click is reported before the
        // launch.
        usageHelper.reportFbsClick(CLICK_TYPE_SEARCH, -1);
        GosLauncher.getInstance().launch(query);
        // The panel closes only when the host has a controller.
        SearchPanelController controller = CommercialManager.getInstance().getHost().getController();
        if (controller != null) {
            controller.hide();
        }
    }

    /**
     * The query left in the box joins the recent searches.
     */
    public void onDismiss() {
        // The untrimmed text is passed as it is, even when it is empty.
        SearchHistoryManager.getInstance().add(getQuery());
        // History views are dropped and rebuilt by the next onShow; release stops the presenter's
        // work.
        historyList.removeAllViews();
        presenter.release();
    }

    @Override
    public void showSuggestions(List<IOmniboxData> suggestions) {
        // adapter.data is replaced by a new list rather than changed in place, and then the whole
        // list is redrawn.
        adapter.data = SuggestionMapper.merge(adapter.data, suggestions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showResponseType(SuggestionResponse.ResponseType type) {
        // an error leaves the suggestions as they are
    }

    @Override
    public void onItemSelected(String query, IOmniboxData item) {
        // Only the title goes into the box. Its position is the row's index in the adapter, or -1
        // if it has left the list.
        setQuery(item.getTitle(), CLICK_TYPE_SUGGESTION, adapter.data.indexOf(item));
    }

    private class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IOmniboxSuggestionAdapter {
        /**
         * Replaced as a whole by showSuggestions; getData returns the live list.
         */
        private List<IOmniboxData> data = new ArrayList<>();

        @Override
        public List<IOmniboxData> getData() {
            return data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows start blank with no listener, and binding sets both. The match-parent width
            // makes each row span the list.
            TextView item = row("", null);
            item.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final IOmniboxData item = data.get(position);
            ((TextView) holder.itemView).setText(item.getTitle());
            // Set on every bind, so a recycled view always points at its current row. The
            // presenter gets the box text as it is at tap time.
            holder.itemView.setOnClickListener((View v) -> presenter.onItemSelected(getQuery(), item));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
