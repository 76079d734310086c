/*
 * The presenter calls these methods when an answer arrives, and only if that answer belongs to its
 * latest request. Each success method has a matching failure method that takes the SDK's error.
 */
package com.daltedex.smartinput5.func.smileypanel.emojigif.presenter;

import com.riffsy.android.sdk.models.responses.EmojiResponse;
import com.riffsy.android.sdk.models.responses.GifsResponse;
import com.riffsy.android.sdk.models.responses.RiffsyError;
import com.riffsy.android.sdk.models.responses.TagsResponse;

import java.util.List;

/** Where the GIF presenter puts the GIF SDK's answers; clearGifs replaces the list shown. */
public interface GifResultView {
    /**
     * The presenter passes true for a new list and false for a next page that is to be appended.
     */
    void onReceiveSearchResults(GifsResponse response, boolean clearGifs);

    void onReceiveSearchResultsFailed(RiffsyError e);

    void onReceiveEmojiTabs(EmojiResponse response);

    void onReceiveTags(TagsResponse response, boolean clearGifs);

    void onReceiveSuggestions(List<String> suggestions, boolean clearGifs);

    void onReceiveTagsFailed(RiffsyError e);

    void onReceiveSuggestionsFailed(RiffsyError e);

    void onReceiveEmojiTabsFailed(RiffsyError e);
}
