/*
 * An immutable holder for a bubble's text, set once in the constructor and read by PaopaoManager
 * when the bubble is shown.
 */
package com.daltedex.smartinput5.func.paopao;

/**
 * One bubble (paopao) the keyboard shows: its text.
 */
public class PaopaoData {
    private final String mText;

    public PaopaoData(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
