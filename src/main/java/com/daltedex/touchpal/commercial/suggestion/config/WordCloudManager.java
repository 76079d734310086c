/*
 * Holds one shared list of word cloud texts fetched from the suggestion service and hands out runs
 * of consecutive words from it. fetch requests the words on a new thread and handles the result on
 * the main thread, replacing the list and then calling the callback. randomWords starts at a
 * random index and wraps to the front of the list when it runs past the end.
 */
package com.daltedex.touchpal.commercial.suggestion.config;

import android.annotation.SuppressLint;

import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.WordCloudRequest;
import com.daltedex.touchpal.commercial.network.response.WordCloudResponse;
import com.daltedex.touchpal.commercial.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class WordCloudManager {

    private List<String> words = new ArrayList<>();

    /**
     * Prevent multiple instance
     */
    private WordCloudManager() {
    }

    public static WordCloudManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null entry list keeps the current words; otherwise a new list of the entries' texts, in
     * response order, replaces the old one.
     */
    private void updateWords(List<WordCloudResponse.Word> entries) {
        if (entries == null) {
            return;
        }
        Iterator<WordCloudResponse.Word> iterator = entries.iterator();
        words = new ArrayList<>();
        while (iterator.hasNext()) {
            words.add(iterator.next().getText());
        }
    }

    public ArrayList<String> randomWords(int count) {
        ArrayList<String> result = new ArrayList<>();

        if (words.isEmpty()) {
            return result;
        }

        // Example with 10 words and count 4: a start of 8 yields words 8 and 9, then the wrap adds
        // words 0 and 1. A count of zero or less returns an empty list.
        Random random = new Random();
        int i = random.nextInt(words.size());
        int start = i;
        for (; i < Math.min(start + count, words.size()); i++) {
            result.add(words.get(i));
        }
        if (result.size() < count) {
            // The wrap takes words from the front of the list, at most the whole list.
            int rest = Math.min(count - result.size(), words.size());
            for (i = 0; i < rest; i++) {
                result.add(words.get(i));
            }
        }
        return result;
    }

    public boolean isEmpty() {
        return words == null || words.isEmpty();
    }


    @SuppressLint("CheckResult")
    public void fetch(final Callback callback) {
        Observable.just("")
                .observeOn(Schedulers.newThread())
                .flatMap(ignored -> {
                    WordCloudRequest request = new WordCloudRequest();
                    return NetworkServices.getInstance().getSuggestionApi()
                            .getWordCloudResponse(CommonUtils.getToken(), request);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Missing data counts as a failure, and stream errors also end in onFailure,
                    // so each outcome reaches one of the two callbacks.
                    if (response != null && response.getData() != null) {
                        // Goes through getInstance, so the shared instance is updated, and
                        // onSuccess runs only after the new words are in place.
                        getInstance().updateWords(response.getData().getWords());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    private static class Holder {
        private static final WordCloudManager INSTANCE = new WordCloudManager();
    }

    public interface Callback {
        /**
         * call back when the word cloud request succeeds
         */
        void onSuccess();

        /**
         * call back when the word cloud request fails
         */
        void onFailure();
    }

}
