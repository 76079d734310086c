/*
 * Immutable pair of display text and target URL, built by KeywordDataProcessor.
 */
package com.daltedex.smartinput5.func.adsplugin.keyword;

/** An ad keyword: the text the toolbar shows and the page it opens (may be null). */
public class KeywordItem {
    public final String text;
    public final String url;

    public KeywordItem(String text, String url) {
        this.text = text;
        this.url = url;
    }
}
