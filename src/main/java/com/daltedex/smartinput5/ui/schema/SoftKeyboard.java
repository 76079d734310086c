/*
 * Holds a loaded keyboard: its keys in one row list per template row and in one flat list in
 * layout order, plus the size and split flags the loader set, and a shift flag that only callers
 * change.
 */
package com.daltedex.smartinput5.ui.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A keyboard loaded from a template: its keys in pixels, row by row, and its state. */
public class SoftKeyboard {
    String mLanguage;
    int mWidth;
    int mHeight;
    int mMinHeight;
    boolean mCanSplit;
    boolean mSplit;
    String mNumKeyboardSchemaId;
    /**
     * The loader fills this in the same order as mKeys, with one inner list per template row, so a
     * row can be empty.
     */
    final List<List<SoftKey>> mRows = new ArrayList<List<SoftKey>>();
    final List<SoftKey> mKeys = new ArrayList<SoftKey>();
    private boolean mShifted;

    SoftKeyboard() {
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getWidth() {
        return mWidth;
    }

    /** The height of the rows as laid out. */
    public int getHeight() {
        return mHeight;
    }

    /** The height the template gives the keyboard (its "height" value). */
    public int getMinHeight() {
        return mMinHeight;
    }

    /** The split rows are laid out with their split width. */
    public boolean isSplit() {
        return mSplit;
    }

    /** The template id of the number/symbol keyboard. No such template is in the tree. */
    public String getNumKeyboardSchemaId() {
        return mNumKeyboardSchemaId;
    }

    public int getRowCount() {
        return mRows.size();
    }

    public List<SoftKey> getRow(int index) {
        // Returns read-only views over the live lists; a bad index throws
        // IndexOutOfBoundsException.
        return Collections.unmodifiableList(mRows.get(index));
    }

    public List<SoftKey> getKeys() {
        return Collections.unmodifiableList(mKeys);
    }

    /** The first key with that name (sk_R_C, sk_sp, Comma, ...), or null. */
    public SoftKey getKey(String name) {
        for (SoftKey key : mKeys) {
            if (key.mName.equals(name)) {
                return key;
            }
        }
        return null;
    }

    /** The key under a point of the keyboard, or null in a gap. */
    public SoftKey getKeyAt(int x, int y) {
        // Scans in layout order and returns the first hit, so where keys overlap the earlier one
        // wins.
        for (SoftKey key : mKeys) {
            if (key.contains(x, y)) {
                return key;
            }
        }
        return null;
    }

    public boolean isShifted() {
        return mShifted;
    }

    public void setShifted(boolean shifted) {
        // The flag is only stored; the key titles are not changed by it.
        mShifted = shifted;
    }
}
