/*
 * Builds the keyboard's suggestion strip from three SuggestionListView rows, each filled by its
 * own presenter, and routes the editor text to them. Each onText first empties every list and then
 * checks the config. A disallowed app calls SuggestionFlowHelper.onStop and leaves the lists
 * empty. Otherwise the app row always updates, and either the shopping presenter or the web
 * presenter gets the text. Chosen rows are reported to stats and then handed to the host Listener.
 */
package com.daltedex.touchpal.commercial.suggestion.ui.webmixkss;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.suggestion.base.impl.AppSuggestionPresenter;
import com.daltedex.touchpal.commercial.suggestion.base.impl.OmniboxSuggestionPresenter;
import com.daltedex.touchpal.commercial.suggestion.base.impl.ShoppingSuggestionPresenter;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;
import com.daltedex.touchpal.commercial.suggestion.config.OmniboxStats;
import com.daltedex.touchpal.commercial.suggestion.config.ShoppingConfigManager;
import com.daltedex.touchpal.commercial.suggestion.config.SuggestionFlowHelper;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.widget.SlidingPanelLayout;
import com.daltedex.touchpal.commercial.usage.KSSClk;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The omnibox above the keyboard, in apps the commercial config allows: a row of apps to get
 * (the default list while the editor is empty, with a button for the next page), then the web
 * suggestions for the editor's text, or in apps that shopping supports the products (the current
 * sale while empty), and a button that opens the full search panel. It follows the
 * editor's text as a TextListener.
 */
public class OmniboxView extends LinearLayout implements CommercialManager.TextListener, SuggestionListView.Listener {

    /**
     * What the host does with a choice.
     */
    public interface Listener {
        /** A row was chosen: its text goes into the editor, or its page opens. */
        void onSuggestionChosen(IOmniboxData item);

        /** The full search panel is asked for, with the query. */
        void onSearch(String query);
    }

    /**
     * Path string sent with every commit report from this view.
     */
    public static final String COMMIT_PATH = "omnibox_suggestion_commit";

    private final SuggestionListView appList;
    private final SuggestionListView webList;
    private final SuggestionListView shoppingList;
    private final Button moreButton;
    private final AppSuggestionPresenter appPresenter;
    private final OmniboxSuggestionPresenter webPresenter;
    private final ShoppingSuggestionPresenter shoppingPresenter;
    private final OmniboxStats stats = new OmniboxStats();
    private final Listener listener;
    /**
     * The last editor text, never null; the search button and clear read it.
     */
    private String query = "";

    public OmniboxView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.commercial_panel_background);
        LinearLayout bar = new LinearLayout(context);
        appList = new SuggestionListView(context, HORIZONTAL);
        bar.addView(appList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = new Button(context);
        moreButton.setText(R.string.commercial_more_apps);
        bar.addView(moreButton);
        Button searchButton = new Button(context);
        searchButton.setText(R.string.commercial_search);
        bar.addView(searchButton);
        addView(bar);
        webList = new SuggestionListView(context, VERTICAL);
        addView(webList);
        shoppingList = new SuggestionListView(context, VERTICAL);
        addView(shoppingList);
        // This view receives each list's row choices and forwards them to the host.
        for (SuggestionListView list : new SuggestionListView[]{appList, webList, shoppingList}) {
            list.setListener(this);
        }
        // Each presenter is given its list as the view it fills.
        appPresenter = new AppSuggestionPresenter(appList);
        webPresenter = new OmniboxSuggestionPresenter(webList);
        shoppingPresenter = new ShoppingSuggestionPresenter(shoppingList);
        moreButton.setOnClickListener((View v) -> appPresenter.showNextPage());
        // The lambda reads query at tap time, so the panel opens with the latest text, even a
        // blank one.
        searchButton.setOnClickListener((View v) -> listener.onSearch(query));
    }

    /**
     * Outside the allowed apps the omnibox hides. Shopping takes the place of the web suggestions
     * where it is supported and the text is no blocked keyword.
     */
    @Override
    public void onText(String text) {
        // A null text is treated as empty, so query is never null.
        query = text == null ? "" : text;
        // Emptying the lists first means a disallowed app, or a switch between shopping and web,
        // never leaves old rows behind.
        clear();
        if (!KssConfigManager.isCurrentPackageAllowed()) {
            SuggestionFlowHelper.onStop();
            return;
        }
        SuggestionFlowHelper.onStart();
        String packageName = CommercialManager.getInstance().getSettings().getCurrentPackageName();
        boolean blank = query.trim().isEmpty();
        // The more-apps button appears only for blank text, when the app row holds the paged
        // default list.
        moreButton.setVisibility(blank ? VISIBLE : GONE);
        appPresenter.onQueryChanged(query);
        // The choice depends on the current package and the trimmed text. Example: in a supported
        // shopping app, blank text loads the sale, "shoes" searches products, and a blocked
        // keyword falls back to web suggestions.
        if (ShoppingConfigManager.getInstance().isPackageSupported(packageName)
                && !ShoppingConfigManager.getInstance().isBlocked(query.trim())) {
            if (blank) {
                shoppingPresenter.loadActivity();
            } else {
                shoppingPresenter.onQueryChanged(query);
            }
        } else {
            webPresenter.onQueryChanged(query);
        }
    }

    /**
     * Empties the lists; the next text fills them again.
     */
    public void clear() {
        for (SuggestionListView list : new SuggestionListView[]{appList, webList, shoppingList}) {
            // Each list gets the current query before it is collapsed and emptied with null; this
            // runs at the start of every onText.
            list.setQuery(query);
            list.setPanelState(SlidingPanelLayout.PanelState.COLLAPSED);
            list.showSuggestions(null);
        }
    }

    @Override
    public void onItemSelected(SuggestionListView view, String query, IOmniboxData item) {
        // The position is the row's index among that list's current rows, or -1 if it has left the
        // list. The report is sent before the host acts, with the DataType converted to a stats
        // value.
        int position = view.getSuggestions().indexOf(item);
        stats.reportCommit(KSSClk.SuggestionType.create(item.getType()).value(), position, COMMIT_PATH, query);
        listener.onSuggestionChosen(item);
    }

    public SuggestionListView getAppList() {
        return appList;
    }

    public SuggestionListView getWebList() {
        return webList;
    }

    public SuggestionListView getShoppingList() {
        return shoppingList;
    }

    /**
     * Stops the presenters' requests; the view takes no text after this.
     */
    public void release() {
        // Neither empties the lists nor unregisters this view as TextListener.
        appPresenter.release();
        webPresenter.release();
        shoppingPresenter.release();
    }
}
