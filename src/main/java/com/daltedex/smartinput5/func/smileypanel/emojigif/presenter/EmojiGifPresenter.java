/*
 * One shared presenter sends GIF SDK requests and passes each answer to the one view set. Every
 * new search, trending, recent or tags request takes a new number. Each answer carries the number
 * it was asked with and is dropped unless that number is still current, so a slow earlier answer
 * never overwrites a later list. Sending a GIF downloads the file in a background task, commits it
 * on the main thread, then records its id in a recent list kept in shared preferences.
 */
package com.daltedex.smartinput5.func.smileypanel.emojigif.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.daltedex.smartinput5.ImageContentCommitter;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.riffsy.android.sdk.GifSearchApi;
import com.riffsy.android.sdk.models.Gif;
import com.riffsy.android.sdk.models.responses.GifsResponse;
import com.riffsy.android.sdk.models.responses.RiffsyError;
import com.riffsy.android.sdk.models.responses.TagsResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the GIF page's results from the GIF SDK into its view: a search, the trending GIFs, the
 * recent ones or the tags, and the next page of the list shown. A GIF chosen is downloaded, sent to
 * the editor and kept first among the recent ones. Its mode is the GIF page's view (1 the result
 * lists).
 */
public class EmojiGifPresenter {
    /**
     * The number of results asked for per request, both for each new list and for each next page.
     */
    static final int PAGE_SIZE = 8;
    /**
     * The recent list is cut to this many ids, and the oldest are dropped.
     */
    private static final int RECENT_MAX = 24;
    private static final String PREFERENCE_NAME = "emoji_gif";
    private static final String KEY_RECENT = "recent";
    private static EmojiGifPresenter sInstance;

    private int mMode = 1;
    /**
     * Set while a send is in progress; further sends are ignored until it ends, whether it
     * succeeds or fails.
     */
    private boolean mDownloading;
    private GifResultView mView;
    /** The query of the list shown, null for the trending list; the next page continues it. */
    private String mQuery;
    /** Counts the requests, so that only the answer to the last one is shown. */
    private int mRequest;

    public static synchronized EmojiGifPresenter getInstance() {
        if (sInstance == null) {
            sInstance = new EmojiGifPresenter();
        }
        return sInstance;
    }

    /** A GIF is being downloaded to be sent. */
    public boolean isDownloading() {
        return mDownloading;
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setView(GifResultView view) {
        mView = view;
    }

    private static Context context() {
        return AppEnvironment.getContext();
    }

    public void search(String query) {
        mQuery = query;
        // mRequest is incremented before the call, so any answer still pending from an earlier
        // request no longer matches.
        GifSearchApi.getInstance(context()).search(query, null, PAGE_SIZE, new ResultsCallback(++mRequest, true));
    }

    public void loadTrending() {
        mQuery = null;
        GifSearchApi.getInstance(context()).trending(null, PAGE_SIZE, new ResultsCallback(++mRequest, true));
    }

    /** Appends the page at next to the list shown. */
    public void loadMore(String next) {
        // No increment here: the page belongs to the list shown now. For example, a search asked
        // as request 5 is followed by a loadMore that also uses 5; if a new search raises the
        // number to 6, the late page for 5 is dropped.
        ResultsCallback callback = new ResultsCallback(mRequest, false);
        // A null mQuery means the list shown is trending, so the next page continues the trending
        // list.
        if (mQuery == null) {
            GifSearchApi.getInstance(context()).trending(next, PAGE_SIZE, callback);
        } else {
            GifSearchApi.getInstance(context()).search(mQuery, next, PAGE_SIZE, callback);
        }
    }

    public void loadRecent() {
        // Asks for GIFs by the saved ids, newest first; with none saved, the id list is empty.
        GifSearchApi.getInstance(context()).gifs(getRecentIds(), new ResultsCallback(++mRequest, true));
    }

    public void loadTags() {
        // Tags count as a new request too, so they replace any result answer still pending.
        final int request = ++mRequest;
        GifSearchApi.getInstance(context()).tags(new GifSearchApi.Callback<TagsResponse>() {
            @Override
            public void onResponse(TagsResponse response) {
                // The check runs when the answer arrives, so the view set at that moment receives
                // it, and nothing is shown if the view was cleared.
                if (request == mRequest && mView != null) {
                    mView.onReceiveTags(response, true);
                }
            }

            @Override
            public void onFailure(RiffsyError error) {
                if (request == mRequest && mView != null) {
                    mView.onReceiveTagsFailed(error);
                }
            }
        });
    }

    /**
     * clear is true for a new list, which replaces what is shown, and false for a next page, which
     * is appended.
     */
    private class ResultsCallback implements GifSearchApi.Callback<GifsResponse> {
        private final int request;
        private final boolean clear;

        ResultsCallback(int request, boolean clear) {
            this.request = request;
            this.clear = clear;
        }

        @Override
        public void onResponse(GifsResponse response) {
            if (request == mRequest && mView != null) {
                mView.onReceiveSearchResults(response, clear);
            }
        }

        @Override
        public void onFailure(RiffsyError error) {
            if (request == mRequest && mView != null) {
                mView.onReceiveSearchResultsFailed(error);
            }
        }
    }

    private SharedPreferences preferences() {
        return context().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The ids of the GIFs sent last, newest first. */
    private List<String> getRecentIds() {
        String ids = preferences().getString(KEY_RECENT, "");
        // Wrapped in an ArrayList because addRecent removes and inserts ids, which the fixed-size
        // list from Arrays.asList does not allow. An empty string gives an empty list, not a list
        // holding one empty id.
        return ids.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    private void addRecent(String id) {
        List<String> ids = getRecentIds();
        // Removes any earlier copy so the id appears only once. For example, "a,b,c" becomes
        // "b,a,c" when b is sent; with 24 ids saved and a new one added, the 25th is dropped.
        ids.remove(id);
        ids.add(0, id);
        preferences().edit().putString(KEY_RECENT, TextUtils.join(",", ids.subList(0, Math.min(ids.size(), RECENT_MAX)))).apply();
    }

    /** Downloads the GIF into the cache, then sends it to the editor; one at a time. */
    public void send(final Gif gif) {
        if (mDownloading) {
            return;
        }
        mDownloading = true;
        // The file is named by the GIF's id in the cache's gif folder, so sending the same GIF
        // again writes over the same file.
        final File file = new File(new File(context().getCacheDir(), "gif"), gif.getId() + ".gif");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Creates the folder if it is missing; like the rest of doInBackground, this runs
                // off the main thread.
                file.getParentFile().mkdirs();
                try (InputStream in = new URL(gif.getUrl()).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies until the end of the stream, where read returns -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return true;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    // A failed or partial download is deleted, so no broken file is left for a
                    // later send.
                    file.delete();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean done) {
                // Cleared on the main thread before the commit, after a failure as well, so the
                // next send can start.
                mDownloading = false;
                if (done) {
                    // Only a complete download is sent and added to recent; a failure leaves the
                    // recent list unchanged.
                    ImageContentCommitter.getInstance().commitContentFile(gif.getTitle(), ImageContentCommitter.MIME_GIF, file);
                    addRecent(gif.getId());
                }
            }
        }.execute();
    }
}
