/*
 * A TextView that adds and removes itself in a toolbar. Whether it is showing depends only on
 * whether it has a parent. The click listener and request tag are kept so the owner can tell which
 * request a click belongs to.
 */
package com.daltedex.presentation.service.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A plugin's toast over the keyboard's toolbar: an icon and a line of text, shown in the toolbar
 * until it is clicked or dismissed. The request tag names the ad request it shows.
 */
public class ToolbarAdsToast extends TextView {
    public interface Listener {
        void onClick(ToolbarAdsToast toast);
    }

    private Listener mListener;
    private String mRequestTag;

    public ToolbarAdsToast(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // A fixed opaque background colour, so the toolbar under the toast does not show through.
        setBackgroundColor(0xFFFFF3C4);
        setTextColor(Color.BLACK);
        // The listener is read when the click happens, so one set after construction still
        // receives clicks, and a null listener ignores them.
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(this);
            }
        });
    }

    /** icon and subText may be null. */
    public void setContent(Drawable icon, String text, String subText, String requestTag) {
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // An empty or null subText shows the text alone. Text "Sale" with subText "Today" shows
        // "Sale · Today".
        setText(TextUtils.isEmpty(subText) ? text : text + " · " + subText);
        mRequestTag = requestTag;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public String getRequestTag() {
        return mRequestTag;
    }

    public void show(ViewGroup toolbar) {
        // Calling show again, even with another toolbar, does nothing while the toast is attached,
        // because a view can have only one parent.
        if (getParent() == null) {
            toolbar.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // The toast is removed from whichever parent holds it, so dismiss needs no toolbar
        // argument and is harmless when it is not showing.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }
}
