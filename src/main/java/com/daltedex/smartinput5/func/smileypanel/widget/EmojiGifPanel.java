/*
 * Lets an EmojiGifPresenter fill the grid instead of returning items: loadItems empties the
 * GifAdapter, points the presenter at the TPRecycleView and asks for the chosen tab's GIFs, then
 * returns null so the base class leaves the adapter alone. GifAdapter holds the Gif and Tag
 * results itself, binds images through Picasso and tags as text, routes taps back to the
 * presenter, and asks for the next page when the last item is bound.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiGifNoSearchCategory;
import com.daltedex.smartinput5.func.smileypanel.emojigif.GifEmptyStateHelper;
import com.daltedex.smartinput5.func.smileypanel.emojigif.presenter.EmojiGifPresenter;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.riffsy.android.sdk.models.Gif;
import com.riffsy.android.sdk.models.Tag;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The GIF page without search: its tabs are recent, trending and reactions. Its list is a
 * TPRecycleView that the GIF presenter fills for the tab chosen; a tap on a GIF sends it, a tap on
 * a reaction lists its GIFs, and the end of the list brings the next page.
 */
public class EmojiGifPanel extends BaseSmileyPanel<EmojiCategory> {
    /**
     * Mirrors the last onVisibilityChanged call; loadItems does nothing while it is false.
     */
    private boolean visible;

    public EmojiGifPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.EMOJI_GIF, controller);
    }

    @Override
    protected EmojiCategory[] getCategories() {
        return EmojiGifNoSearchCategory.values();
    }

    @Override
    protected RecyclerView createGrid(Context context) {
        return new TPRecycleView(context);
    }

    @Override
    protected int getSpanCount() {
        return 3;
    }

    @Override
    protected EmojiAdapter createAdapter() {
        return new GifAdapter(getThemedContext());
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean animation) {
        // Stored before the super call, so any loadItems run during the calls that follow sees the
        // new value.
        this.visible = visible;
        super.onVisibilityChanged(visible, animation);
    }

    /** Asks the presenter for the tab's GIFs; the list fills when they come. */
    @Override
    protected ArrayList<SmileyItem> loadItems(EmojiCategory category, int categoryIndex) {
        // A hidden page, or one with no tab chosen, starts no request.
        if (!visible || category == null) {
            return null;
        }
        ((GifAdapter) adapter).addGifs(Collections.<Gif>emptyList(), true);
        // After the list is emptied above, the placeholder is hidden and handed to
        // GifEmptyStateHelper as the empty view.
        placeholderView.setVisibility(View.GONE);
        GifEmptyStateHelper.setEmptyView(placeholderView);
        EmojiGifPresenter presenter = EmojiGifPresenter.getInstance();
        presenter.setView((TPRecycleView) grid);
        // The search tab uses the last typed word; any tag other than search, recent and trending
        // loads the reaction tags.
        switch (category.getTag()) {
            case "emoji_gif_search":
                presenter.search(getLastWord());
                break;
            case "emoji_gif_recent":
                presenter.loadRecent();
                break;
            case "emoji_gif_trending":
                presenter.loadTrending();
                break;
            default:
                presenter.loadTags();
        }
        return null;
    }

    /** The search is for the word the user typed last. */
    private static String getLastWord() {
        InputConnection ic = Engine.getInstance().getIms().getCurrentInputConnection();
        // Reads up to 64 characters before the cursor as plain text; a missing connection or
        // missing text gives an empty word.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(64, 0);
        // Example: "see you later " trims to "see you later" and splits into three words, so
        // "later" is returned.
        String[] words = String.valueOf(before == null ? "" : before).trim().split("\\s+");
        return words[words.length - 1];
    }

    public static class GifAdapter extends EmojiAdapter {
        /**
         * The adapter's own data; getItemCount and binding use it, not the base adapter's items.
         */
        private final List<Gif> gifs = new ArrayList<>();
        /**
         * Paging token for the next request, used once when the last item is bound.
         */
        private String next;

        public GifAdapter(Context context) {
            super(context);
        }

        /**
         * With clear the list is replaced, otherwise the new page is appended; either way the
         * whole list is redrawn.
         */
        public void addGifs(List<? extends Gif> gifs, boolean clear) {
            if (clear) {
                this.gifs.clear();
            }
            this.gifs.addAll(gifs);
            notifyDataSetChanged();
        }

        /** Where the next page starts; null after the last. */
        public void setNext(String next) {
            this.next = next;
        }

        @Override
        public int getItemCount() {
            return gifs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Tags get view type 1 and the base adapter's item view, which binding casts to
            // TextView; other GIFs get type 0 and an image view.
            return gifs.get(position) instanceof Tag ? 1 : 0;
        }

        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return super.createItemView(parent, viewType);
            }
            ImageView view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Gif gif = gifs.get(position);
            // Params are set on each bind so recycled views pick up the current item height.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
            holder.itemView.setContentDescription(gif.getTitle());
            if (gif instanceof Tag) {
                ((TextView) holder.itemView).setText("#" + gif.getTitle());
            } else {
                Picasso.with(context).load(gif.getUrl()).into((ImageView) holder.itemView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gif instanceof Tag) {
                        EmojiGifPresenter.getInstance().search(((Tag) gif).getSearchTerm());
                    } else {
                        EmojiGifPresenter.getInstance().send(gif);
                    }
                }
            });
            // Binding the last item while a token exists starts the next page; clearing next first
            // stops repeated binds of that item from asking again before setNext brings a new
            // token.
            if (position == gifs.size() - 1 && next != null) {
                String page = next;
                next = null;
                EmojiGifPresenter.getInstance().loadMore(page);
            }
        }
    }
}
