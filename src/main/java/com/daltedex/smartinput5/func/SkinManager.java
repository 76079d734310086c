package com.daltedex.smartinput5.func;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daltedex.smartinput5.ui.RendingColorPosition;

/** Gives the keyboard's drawables in the current skin. */
public class SkinManager {
    private final Context mContext;

    public SkinManager(Context context) {
        mContext = context;
    }

    public Drawable getDrawable(int id) {
        return mContext.getResources().getDrawable(id, mContext.getTheme());
    }

    /** The default skin draws every position in the drawable's own colours. */
    public Drawable getDrawable(int id, RendingColorPosition position) {
        return getDrawable(id);
    }

    public int getColor(int id) {
        return mContext.getResources().getColor(id);
    }
}
