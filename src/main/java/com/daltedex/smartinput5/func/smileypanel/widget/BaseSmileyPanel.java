/*
 * Builds the common body of a smiley page from the content view's parts and puts a RecyclerView
 * grid, with a grid layout manager and the subclass's adapter, into the content pager.
 * refreshContent is the central step: it asks the subclass for categories, rebuilds one
 * equal-width tab per category, loads the chosen category's items into the adapter and posts a
 * DataSetRefreshTask; tab taps change categoryIndex and rerun it. Item taps come back through
 * onItemClick, and visibility changes fan out to the onShow, onPanelOpened and onHide hooks.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;

/**
 * A smiley page with category tabs over a grid of items. The tab chosen shows its items; a tap on
 * an item types it into the editor and keeps it among the recent ones. Subclasses give the
 * categories, the items and the adapter.
 */
public abstract class BaseSmileyPanel<T extends EmojiCategory> extends SmileyPanelPage
        implements EmojiAdapter.OnItemClickListener {
    /**
     * Package-visible and read by DataSetRefreshTask when it runs, so refreshes go to whatever
     * adapter the field holds at that moment.
     */
    EmojiAdapter adapter;
    protected final Resources resources;
    protected final View placeholderView;
    protected final View contentPager;
    protected final ViewGroup tabBar;
    protected final View bottomBar;
    protected final View aremojiView;
    protected final View aremojiCategoryBar;
    protected final View downloadView;
    protected final View warningView;
    protected final TextView warningText;
    protected final ViewGroup previewContainer;
    final RecyclerView grid;
    /**
     * Index into getCategories(); kept across refreshes and forced back to 0 when the list has
     * shrunk below it.
     */
    private int categoryIndex;

    public BaseSmileyPanel(Context context, SoftSmileyPadType type, SmileyPadController controller) {
        super(context, type, controller);
        resources = getThemedContext().getResources();
        View content = getContentView();
        placeholderView = content.findViewById(R.id.smiley_placeholder);
        contentPager = content.findViewById(R.id.smiley_content_pager);
        tabBar = (ViewGroup) content.findViewById(R.id.smiley_category_bar);
        bottomBar = content.findViewById(R.id.smiley_page_bottom_bar);
        aremojiView = content.findViewById(R.id.aremoji_view);
        aremojiCategoryBar = content.findViewById(R.id.aremoji_category_bar);
        downloadView = content.findViewById(R.id.aremoji_download_view);
        warningView = content.findViewById(R.id.aremoji_warning_view);
        warningText = (TextView) content.findViewById(R.id.aremoji_warning_text);
        previewContainer = (ViewGroup) content.findViewById(R.id.aremoji_preview_container);
        // These hooks run inside the superclass constructor, before a subclass's own field
        // initializers, so overrides of createAdapter, createGrid and getSpanCount must not rely
        // on subclass fields.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        grid = createGrid(context);
        grid.setLayoutManager(new GridLayoutManager(context, getSpanCount()));
        grid.setAdapter(adapter);
        ((ViewGroup) contentPager).addView(grid);
    }

    public SmileyPadController getController() {
        return host;
    }

    /** The view of the page's items. */
    protected RecyclerView createGrid(Context context) {
        return new RecyclerView(context);
    }

    /** The number of items in a row of the grid. */
    protected int getSpanCount() {
        return 8;
    }

    protected EmojiAdapter createAdapter() {
        return new EmojiAdapter(getThemedContext());
    }

    /**
     * Null by default, which refreshContent treats as no categories: no tabs, and loadItems gets a
     * null category.
     */
    protected T[] getCategories() {
        return null;
    }

    /** The items of the category; null leaves the grid as it is. */
    protected ArrayList<SmileyItem> loadItems(T category, int categoryIndex) {
        return null;
    }

    protected void onPanelOpened(EmojiAdapter adapter) {
    }

    /** Category tabs, then the items of the one chosen; an empty page shows the placeholder. */
    @Override
    protected void refreshContent() {
        T[] categories = getCategories();
        int count = categories == null ? 0 : categories.length;
        // Example: five categories and a categoryIndex of 7 give count 5, so the index drops to 0
        // before the tabs are built.
        if (categoryIndex >= count) {
            categoryIndex = 0;
        }
        // Tabs are rebuilt on every refresh so the selected one gets its selected drawable; each
        // has width 0 and weight 1, sharing the bar equally.
        tabBar.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView tab = new ImageView(getThemedContext());
            tab.setImageResource(i == categoryIndex ? categories[i].getNewSelectedDrawable()
                    : categories[i].getNewDrawable());
            tab.setSelected(i == categoryIndex);
            tab.setOnClickListener(new CategoryClickListener(i));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // With no categories loadItems still runs, with a null category and index 0.
        ArrayList<SmileyItem> items = loadItems(count == 0 ? null : categories[categoryIndex], categoryIndex);
        // A null list leaves the adapter and placeholder as they were, for pages that fill the
        // grid another way.
        if (items != null) {
            adapter.setItems(items);
            placeholderView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Posted rather than run now, so the adapter is notified once the grid's message queue
        // reaches the task.
        grid.post(new DataSetRefreshTask(this));
    }

    private class CategoryClickListener implements View.OnClickListener {
        private final int index;

        CategoryClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Rerunning refreshContent redraws the tabs with the new selection and loads that
            // category; the grid then returns to its first row.
            categoryIndex = index;
            refreshContent();
            grid.scrollToPosition(0);
        }
    }

    @Override
    public void onItemClick(SmileyItem item) {
        InputConnection ic = Engine.getInstance().getIms().getCurrentInputConnection();
        // Without an input connection nothing is typed and nothing is added to the recents.
        if (ic != null) {
            // A cursor position of 1 leaves the cursor just after the inserted text.
            ic.commitText(item.getText(), 1);
            getEmojiManager().addRecent(item.getText());
        }
    }

    /** The cells follow the pad's size: a row of the grid is a quarter of the pages' height. */
    protected void onLayoutChanged() {
        // Example: a pad height of 800 gives cells 200 high and 100 as the second size passed to
        // the adapter.
        int height = getPadHeight() / 4;
        adapter.setItemSize(height, height / 2f);
        grid.post(new DataSetRefreshTask(this));
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean animation) {
        // The superclass handles visibility first; then a shown page runs onShow before
        // onPanelOpened, and a hidden one runs onHide.
        super.onVisibilityChanged(visible, animation);
        if (visible) {
            onShow();
            onPanelOpened(adapter);
        } else {
            onHide();
        }
    }

    public void onShow() {
    }

    public void onPause() {
    }

    protected void onHide() {
    }

    /** The pad closed: what the page holds for showing may go. */
    public void onRecycle() {
    }

    public void release() {
    }

    /** False while the page is busy and keeps the pad on it. */
    public boolean canSwitchPanel() {
        return true;
    }
}
