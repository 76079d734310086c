/*
 * Each tab supplies its icon as a drawable, and its two other icons and its description as
 * resource ids.
 */
package com.daltedex.smartinput5.func.smileypanel.category;

import android.graphics.drawable.Drawable;

/** A category tab of a smiley page: its icons, its description and its tag. */
public interface EmojiCategory {
    Drawable getDrawable();

    int getNewDrawable();

    int getNewSelectedDrawable();

    int getDescriptionId();

    String getTag();
}
