package com.daltedex.smartinput5.func.smileypanel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.smartinput5.engine.Settings;
import com.emoji.keyboard.touchpal.vivo.R;

/** The AR characters to pick from; the one picked is kept in setting 626. */
public class ARemojiCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnCategoryClickListener {
        void onEmojiSelected(String category);
    }

    private static final String[] NAMES = {"bear", "gorilla", "gingerbread", "capsule", "tiger", "deer", "frog", "koala"};
    private static final int[] ICONS = {R.drawable.tp_aremoji_category_icon_bear,
            R.drawable.tp_aremoji_category_icon_gorilla, R.drawable.tp_aremoji_category_icon_gingerman,
            R.drawable.tp_aremoji_category_icon_capsule, R.drawable.tp_aremoji_category_icon_tiger,
            R.drawable.tp_aremoji_category_icon_deer, R.drawable.tp_aremoji_category_icon_frog,
            R.drawable.tp_aremoji_category_icon_koala};

    private final Context context;
    private OnCategoryClickListener listener;

    public ARemojiCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiViewHolder(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String category = context.getPackageName() + "." + "keyboard_aremoji_" + NAMES[position];
        ((ImageView) holder.itemView).setImageResource(ICONS[position]);
        holder.itemView.setSelected(category.equals(Settings.getInstance().getStringSetting(626)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.getInstance().setStringSetting(626, category);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onEmojiSelected(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return NAMES.length;
    }
}
