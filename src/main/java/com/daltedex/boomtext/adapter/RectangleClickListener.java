/*
 * Handles taps on rectangle cells. An effect cell records its id, destroys every cached preview
 * WebView, and asks BoomTextManager to show that effect with false as the third argument. An
 * extension cell records its id and forwards the tap, with the holder's container view, to the
 * adapter's listener.
 */
package com.daltedex.boomtext.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.boomtext.BoomTextManager;

class RectangleClickListener implements View.OnClickListener{
    final NormalRecyclerViewAdapter adapter;
    final RecyclerView.ViewHolder holder;

    RectangleClickListener(NormalRecyclerViewAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getLayoutPosition();
        // Positions past extensions.size() are effects. With 2 extensions, position 3 selects
        // effects[0], while position 1 or 2 selects extensions[0] or extensions[1].
        if(pos > adapter.extensions.size()){
            String effectId = adapter.effects.get(pos - adapter.extensions.size() -1).getId();
            adapter.stats.recordEvent("APP_BOOMTEXT_TYPE_CLICK", effectId);
            adapter.releaseWebViews();
            BoomTextManager.getInstance(adapter.context).showEffect(effectId,adapter.jsHandler,false);

        }else{
            adapter.stats.recordEvent("APP_BOOMTEXT_EXTENSION_CLICK",adapter.extensions.get(pos-1).getId());
            adapter.listener.onItemClick(((NormalRecyclerViewAdapter.RectangleViewHolder) holder).container, pos);
        }

    }
}
