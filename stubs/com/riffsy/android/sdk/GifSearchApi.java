package com.riffsy.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.riffsy.android.sdk.models.Gif;
import com.riffsy.android.sdk.models.Tag;
import com.riffsy.android.sdk.models.responses.GifsResponse;
import com.riffsy.android.sdk.models.responses.RiffsyError;
import com.riffsy.android.sdk.models.responses.TagsResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the GIF search SDK's client, whose web service can't be had. It answers from its
 * own small catalogue: a search finds the GIFs whose title or keywords hold every word asked, the
 * trending list is the whole catalogue, the tags are the first keyword of each GIF. Lists come in
 * pages; a page's next is the position of the one after it. Each GIF is a one-pixel picture of its
 * colour, written once to the SDK's folder and given by its file URL. Answers come on the main
 * thread, as the service's would.
 */
public class GifSearchApi {
    public interface Callback<T> {
        void onResponse(T response);

        void onFailure(RiffsyError error);
    }

    /** id, title, keywords, colour. */
    private static final String[][] CATALOGUE = {
            {"g1", "Happy dance", "happy dance party", "FFC107"},
            {"g2", "Thumbs up", "yes ok thumbs", "4CAF50"},
            {"g3", "Crying", "sad cry tears", "2196F3"},
            {"g4", "Laughing", "lol laugh happy", "FF9800"},
            {"g5", "Facepalm", "facepalm no sigh", "9E9E9E"},
            {"g6", "Heart", "love heart", "E91E63"},
            {"g7", "Angry", "angry mad", "F44336"},
            {"g8", "Party time", "party celebrate happy", "9C27B0"},
            {"g9", "Sleepy", "tired sleep", "3F51B5"},
            {"g10", "Wave hello", "hi hello wave", "00BCD4"},
    };
    private static GifSearchApi sInstance;

    private final File mDir;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private GifSearchApi(Context context) {
        mDir = new File(context.getCacheDir(), "gif_sdk");
    }

    public static synchronized GifSearchApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GifSearchApi(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Matching runs only over the ten catalogue rows, by substring, for every word asked, where
     * the GIF service searches its own web catalogue.
     */
    public void search(String query, String pos, int limit, Callback<GifsResponse> callback) {
        if (TextUtils.isEmpty(query) || query.trim().isEmpty()) {
            fail(callback, "a search needs a query");
            return;
        }
        List<Gif> found = new ArrayList<>();
        for (String[] row : CATALOGUE) {
            String text = (row[1] + " " + row[2]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(gif(row));
            }
        }
        answer(callback, page(found, pos, limit));
    }

    public void trending(String pos, int limit, Callback<GifsResponse> callback) {
        List<Gif> all = new ArrayList<>();
        for (String[] row : CATALOGUE) {
            all.add(gif(row));
        }
        answer(callback, page(all, pos, limit));
    }

    /** The GIFs of the ids known, in the order asked. */
    public void gifs(List<String> ids, Callback<GifsResponse> callback) {
        List<Gif> found = new ArrayList<>();
        for (String id : ids) {
            for (String[] row : CATALOGUE) {
                if (row[0].equals(id)) {
                    found.add(gif(row));
                }
            }
        }
        answer(callback, new GifsResponse(found, null));
    }

    public void tags(Callback<TagsResponse> callback) {
        Map<String, Tag> tags = new LinkedHashMap<>();
        for (String[] row : CATALOGUE) {
            String term = row[2].split(" ")[0];
            if (!tags.containsKey(term)) {
                tags.put(term, new Tag(term, gif(row)));
            }
        }
        answer(callback, new TagsResponse(new ArrayList<>(tags.values())));
    }

    private static GifsResponse page(List<Gif> gifs, String pos, int limit) {
        // A pos must be a number that this stub issued, because a non-numeric one makes parseInt
        // throw here, whereas the service's positions are opaque tokens. For example, with four
        // matches and a limit of three, the first page is rows zero to two with next "3", and the
        // second page is row three with next null.
        int from = TextUtils.isEmpty(pos) ? 0 : Math.min(Integer.parseInt(pos), gifs.size());
        int to = Math.min(from + limit, gifs.size());
        return new GifsResponse(new ArrayList<>(gifs.subList(from, to)), to < gifs.size() ? String.valueOf(to) : null);
    }

    private Gif gif(String[] row) {
        File file = new File(mDir, row[0] + ".gif");
        if (!file.exists()) {
            int rgb = Integer.parseInt(row[3], 16);
            byte[] bytes = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                    (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                    ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};
            mDir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                file.delete();
            }
        }
        // The URLs here are local file URLs, not the service's web addresses.
        return new Gif(row[0], row[1], "file://" + file.getAbsolutePath());
    }

    private <T> void answer(final Callback<T> callback, final T response) {
        // Even the synchronous catalogue answer is posted to the main looper, so the callback
        // always runs after the calling method has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }

    private <T> void fail(final Callback<T> callback, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new RiffsyError(message));
            }
        });
    }
}
