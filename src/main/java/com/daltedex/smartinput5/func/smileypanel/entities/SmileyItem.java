/*
 * An immutable pair of text and an optional picture file; the one-argument constructor makes a
 * text-only item whose image is null.
 */
package com.daltedex.smartinput5.func.smileypanel.entities;

import java.io.File;

/** One item of a smiley page's grid: the text it shows and types, or the picture it sends. */
public class SmileyItem {
    private final String mText;
    private final File mImage;

    public SmileyItem(String text) {
        this(text, null);
    }

    public SmileyItem(String text, File image) {
        mText = text;
        mImage = image;
    }

    public String getText() {
        return mText;
    }

    public File getImage() {
        return mImage;
    }
}
