package com.daltedex.smartinput5.func.smileypanel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;

import java.util.ArrayList;
import java.util.List;

/** The grid of a smiley page: one text cell per item; a tap on a cell goes to the listener. */
public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(SmileyItem item);
    }

    protected final Context context;
    private List<SmileyItem> mItems = new ArrayList<>();
    private OnItemClickListener mListener;
    private int mItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float mTextSize;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    /** The items to show; the owner tells the grid of the change. */
    public void setItems(List<SmileyItem> items) {
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The cells' height and text size in pixels. */
    public void setItemSize(int height, float textSize) {
        mItemHeight = height;
        mTextSize = textSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiViewHolder(createItemView(parent, viewType));
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SmileyItem item = mItems.get(position);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        onBindItem(holder.itemView, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
    }

    /** Shows the item in its cell: its text, for a text cell. */
    protected void onBindItem(View view, SmileyItem item) {
        if (view instanceof TextView) {
            ((TextView) view).setText(item.getText());
            if (mTextSize > 0) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
