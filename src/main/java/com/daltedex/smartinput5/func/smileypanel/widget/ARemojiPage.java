/*
 * Passes the panel's themed context to the base grid and adds nothing; with no items set,
 * getItemCount is 0.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;

/** The AR page's grid, which stays empty: the page shows the camera instead. */
class ARemojiPage extends EmojiAdapter {
    ARemojiPage(ARemojiPanel panel, SmileyPadController controller) {
        super(panel.getThemedContext());
    }
}
