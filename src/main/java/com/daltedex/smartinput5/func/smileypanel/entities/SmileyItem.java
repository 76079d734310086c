package com.daltedex.smartinput5.func.smileypanel.entities;

/** One item of a smiley page's grid: the text it shows and types. */
public class SmileyItem {
    private final String mText;

    public SmileyItem(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
