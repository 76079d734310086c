/*
 * Builds the emoji download page, which hides the base placeholder and shows a full-size preview
 * image with a download button instead of an emoji list. Taps on the button go through
 * DownloadClickListener to clearAndHide. The preview bitmap is decoded lazily when visibility
 * changes and kept in a field. onRecycle releases it, so decoding and recycling must stay paired
 * around the same field. The category and item hooks supply no data: they return an empty array
 * and null.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;
import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiViewHolder;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.emoji.keyboard.touchpal.vivo.R;

import java.util.ArrayList;

public class SmileyDownloadPanel extends BaseSmileyPanel {
    /**
     * Field initialisers run right after the super constructor returns, so this.context is already
     * set when the constructor body reads resources from it.
     */
    private Context context = getThemedContext();
    private View.OnClickListener clickListener;
    /**
     * Raw pixel value from the dialog padding dimension; onLayoutChanged passes it through
     * getDimenFromHost before applying it as the preview image's left padding.
     */
    private final int paddingLeft;
    private View fullContainer;
    private ImageView fullImage;
    private ImageView downloadImage;
    /**
     * Decoded preview image. It is null until first loaded, after a failed decode, or after
     * onRecycle. This panel recycles it itself.
     */
    private Bitmap fullBitmap;

    public SmileyDownloadPanel(Context context,
                               SmileyPadController smileyPadController) {
        super(context, SoftSmileyPadType.EMOJI_DOWNLOAD, smileyPadController);
        Resources res = this.context.getResources();
        paddingLeft = res.getDimensionPixelSize(R.dimen.material_dailog_content_padding_left);
        // The placeholder is swapped for the full-image container, so this page shows fixed
        // content rather than the shared empty placeholder.
        placeholderView.setVisibility(View.GONE);
        fullContainer = getContentView().findViewById(R.id.fl_download_full_container);
        fullContainer.setVisibility(View.VISIBLE);
        fullImage = (ImageView) fullContainer.findViewById(R.id.iv_download_full);
        downloadImage = (ImageView) fullContainer.findViewById(R.id.iv_download_download);
        // If loading the drawable runs out of memory, the error is swallowed and the button keeps
        // no new image, but the click listener below is still attached.
        try {
            downloadImage.setImageDrawable(res.getDrawable(R.drawable.ic_smiley_download_full_download));
        } catch (OutOfMemoryError error) {

        }
        // This must run before the next line, or a null listener would be set and taps on the
        // download image would do nothing.
        createClickListener();
        downloadImage.setOnClickListener(clickListener);
    }

    @Override
    protected EmojiAdapter createAdapter() {
        return new EmojiHeaderAdapter(getThemedContext());
    }

    @Override
    protected EmojiCategory[] getCategories() {
        return new EmojiCategory[0];
    }

    @Override
    protected ArrayList<SmileyItem> loadItems(EmojiCategory category, int categoryIndex) {
        return null;
    }


    @Override
    protected void onPanelOpened(EmojiAdapter adapter) {
        // do nothing
    }

    /**
     * Decoding happens on every visibility change, whether showing or hiding, so a bitmap freed by
     * onRecycle is decoded again the next time visibility flips.
     */
    @Override
    public void onVisibilityChanged(boolean visible, boolean animation) {
        super.onVisibilityChanged(visible, animation);

        loadFullBitmap();
        // The isRecycled check keeps a recycled bitmap out of the image view, since drawing a
        // recycled bitmap throws.
        if (fullBitmap != null && !fullBitmap.isRecycled()) {
            fullImage.setImageBitmap(fullBitmap);
        }
    }

    /**
     * Decodes only when the field is null, so repeated calls reuse one bitmap. Any exception or
     * out-of-memory error leaves the field null, so every reader must null-check. The caller reads
     * the field rather than this return value.
     */
    private Bitmap loadFullBitmap() {
        if (fullBitmap == null) {
            try {
                fullBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.bg_smiley_download_full_content);
            } catch (Exception | OutOfMemoryError e) {
                fullBitmap = null;
            }
        }

        return fullBitmap;
    }

    /**
     * The image view is cleared before the bitmap is recycled, so the view never holds a freed
     * bitmap. Nulling the field lets loadFullBitmap decode a fresh copy later.
     */
    @Override
    public void onRecycle() {
        super.onRecycle();
        if (fullBitmap!=null && !fullBitmap.isRecycled()) {
            fullImage.setImageBitmap(null);
            fullBitmap.recycle();
            fullBitmap = null;
        }
    }

    @Override
    protected void onLayoutChanged() {
        super.onLayoutChanged();

        // Recomputed on every layout change so the preview's left padding follows the host's
        // current dimensions.
        int leftPadding = getDimenFromHost(paddingLeft);

        ViewUtils.setLeftPadding(fullImage, leftPadding);
    }

    private void createClickListener() {
        clickListener = new DownloadClickListener(this);
    }

    /**
     * Replaces the base view holder creation entirely. View type 0 inflates the emoji header
     * layout, and every other type gets a bare TextView.
     */
    private class EmojiHeaderAdapter extends EmojiAdapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHeaderViewHolder(parent, viewType);
        }

        public EmojiHeaderAdapter(Context context) {
            super(context);
        }

        public EmojiViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_view_emoji_header, parent, false);
            } else {
                view = createItemView(parent, viewType);
            }
            return new EmojiViewHolder(view);
        }

        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            return new TextView(parent.getContext());
        }
    }
}
