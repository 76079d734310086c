/*
 * Acts as the GIF result view for the presenter and feeds results into whichever adapter is
 * attached. The ENABLE_GIF_SEARCH configuration (default true) decides whether the adapter is cast
 * to SearchGifAdapter or GifAdapter, so the attached adapter must match that flag. Null or empty
 * results show the shared empty state. Each failure callback reports its own fixed message key
 * through GifErrorReporter; search and tag failures also show the empty state.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.emojigif.GifEmptyStateHelper;
import com.daltedex.smartinput5.func.smileypanel.emojigif.GifErrorReporter;
import com.daltedex.smartinput5.func.smileypanel.emojigif.model.GifConverter;
import com.daltedex.smartinput5.func.smileypanel.emojigif.presenter.GifResultView;
import com.riffsy.android.sdk.models.Gif;
import com.riffsy.android.sdk.models.responses.EmojiResponse;
import com.riffsy.android.sdk.models.responses.GifsResponse;
import com.riffsy.android.sdk.models.responses.RiffsyError;
import com.riffsy.android.sdk.models.responses.TagsResponse;

import java.util.List;

/**
 * RecyclerView that shows GIF search results and tags in the smiley panel.
 */
public class TPRecycleView extends RecyclerView implements GifResultView {

  /**
   * Fixed message keys, one for each failure callback, passed to GifErrorReporter.
   */
  private static final String searchFailedMsg = "GIF_ERROR_MSG_ON_RECEIVE_SEARCH_RESULT_FAILED";
  private static final String tagsFailedMsg = "GIF_ERROR_MSG_ON_RECEIVE_TAGS_FAILED";
  private static final String suggestionsFailedMsg = "GIF_ERROR_MSG_ON_RECEIVE_SUGGESTIONS_FAILED";
  private static final String emojiTabsFailedMsg = "GIF_ERROR_MSG_ON_RECEIVE_EMOJI_TABS_FAILED";

  public TPRecycleView(Context context) {
    super(context);
  }

  public TPRecycleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onReceiveSearchResults(GifsResponse response, boolean clearGifs) {
    // A null response shows the empty state and leaves the adapter's next-page cursor unchanged.
    if (response == null) {
      showEmptyView();
      return;
    }
    addGifs(GifConverter.toGifList(response.getResults()), clearGifs);
    // After the GIFs are added, the response's next cursor is stored on the adapter so a later
    // request can continue from there.
    if (ConfigurationManager.getInstance(AppEnvironment.getContext())
        .getBoolValue(ConfigurationType.ENABLE_GIF_SEARCH, true)) {
      ((EmojiGifSearchPanel.SearchGifAdapter) getAdapter()).setNext(response.getNext());
    } else {
      ((EmojiGifPanel.GifAdapter) getAdapter()).setNext(response.getNext());
    }
  }

  @Override
  public void onReceiveSearchResultsFailed(RiffsyError e) {
    showEmptyView();
    GifErrorReporter.report(searchFailedMsg);
  }

  @Override
  public void onReceiveEmojiTabs(EmojiResponse response) {

  }

  @Override
  public void onReceiveTags(TagsResponse response, boolean clearGifs) {
    if (response != null && response.getTags() != null && !response.getTags().isEmpty()) {
      addGifs(response.getTags(), clearGifs);
    } else {
      showEmptyView();
    }
  }

  @Override
  public void onReceiveSuggestions(List<String> suggestions, boolean clearGifs) {

  }


  public void addGifs(List<? extends Gif> gifs, boolean clear) {
    // The empty state is shown, but setGifs still runs; because it returns early on a null or
    // empty list, clear has no effect and the current items stay.
    if (gifs == null || gifs.isEmpty()) {
      showEmptyView();
    }
    setGifs(gifs, clear);
  }

  public void setGifs(@Nullable List<? extends Gif> gifs, boolean clear) {
    // With no adapter attached, results are dropped.
    if (getAdapter() != null) {
      if (gifs == null || gifs.isEmpty()) {
        return;
      }
      if (ConfigurationManager.getInstance(AppEnvironment.getContext())
          .getBoolValue(ConfigurationType.ENABLE_GIF_SEARCH, true)) {
        ((EmojiGifSearchPanel.SearchGifAdapter) getAdapter()).addGifs(gifs, clear);
      } else {
        ((EmojiGifPanel.GifAdapter) getAdapter()).addGifs(gifs, clear);
      }
      // A new list (clear) starts at its first item; a page appended keeps the place.
      if (clear) {
        scrollToPosition(0);
      }
      // postInvalidate allows this to be called off the UI thread, though the adapter call and
      // scroll above are made directly.
      postInvalidate();
    }
  }

  @Override
  public void onReceiveTagsFailed(RiffsyError e) {
    showEmptyView();
    GifErrorReporter.report(tagsFailedMsg);
  }

  @Override
  public void onReceiveSuggestionsFailed(RiffsyError e) {
    // Suggestion and emoji-tab failures only report; the empty state is not shown.
    GifErrorReporter.report(suggestionsFailedMsg);
  }

  @Override
  public void onReceiveEmojiTabsFailed(RiffsyError e) {
    GifErrorReporter.report(emojiTabsFailedMsg);
  }


  private void showEmptyView() {
    GifEmptyStateHelper.showEmptyState();
  }

}
