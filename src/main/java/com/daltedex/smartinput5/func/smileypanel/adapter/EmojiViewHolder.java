/*
 * A plain holder for a cell view with no state of its own; both adapters here use it.
 */
package com.daltedex.smartinput5.func.smileypanel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmojiViewHolder extends RecyclerView.ViewHolder {
    public EmojiViewHolder(View itemView) {
        super(itemView);
    }
}
