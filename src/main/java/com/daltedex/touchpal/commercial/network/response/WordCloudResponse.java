/*
 * Read-only reply holder; the list of words and each word's text are reached only through getters.
 */
package com.daltedex.touchpal.commercial.network.response;

import java.util.List;

/**
 * The words of the search panel's word cloud.
 */
public class WordCloudResponse {
    private List<Word> words;

    public List<Word> getWords() {
        return words;
    }

    public static class Word {
        private String text;

        public String getText() {
            return text;
        }
    }
}
