/*
 * Handles taps on the leading More cell. It replaces the red-spot icon with the plain add icon,
 * forwards the tap and its layout position to the adapter's listener, and records a More-click
 * stat.
 */
package com.daltedex.boomtext.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daltedex.boomtext.R;

class MoreClickListener implements View.OnClickListener {
    final NormalRecyclerViewAdapter adapter;
    final RecyclerView.ViewHolder holder;

    MoreClickListener(NormalRecyclerViewAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getLayoutPosition();
        ((NormalRecyclerViewAdapter.MoreViewHolder) holder).image.setBackgroundDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_bt_add));
        adapter.listener.onItemClick(holder.itemView, pos);
        adapter.stats.recordEvent("APP_BOOMTEXT_MORE_CLICK", true);
    }
}
