/*
 * Shows the PNG files found in each pack folder under the app's files folder as a four-column
 * grid, and commits the tapped one as PNG content. loadItems walks the packs and then each pack's
 * stickers in sorted order, so the grid order stays the same between loads. The adapter decodes a
 * picture from its file whenever a cell is bound. onItemClick passes the item's text and file to
 * the committer.
 */
package com.daltedex.smartinput5.func.smileypanel.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.smartinput5.ImageContentCommitter;
import com.daltedex.smartinput5.func.smileypanel.adapter.EmojiAdapter;
import com.daltedex.smartinput5.func.smileypanel.category.EmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SmileyItem;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stickers of the packs installed, each pack a folder of PNG pictures under the app's
 * "sticker" folder; a tap sends the picture to the editor.
 */
public class StickerPanel extends BaseSmileyPanel<EmojiCategory> {
    static final String STICKER_DIR = "sticker";

    public StickerPanel(Context context, SmileyPadController controller) {
        super(context, SoftSmileyPadType.STICKER, controller);
    }

    @Override
    protected int getSpanCount() {
        // Four sticker cells per row.
        return 4;
    }

    @Override
    protected EmojiAdapter createAdapter() {
        return new EmojiAdapter(getThemedContext()) {
            @Override
            protected View createItemView(ViewGroup parent, int viewType) {
                return new ImageView(parent.getContext());
            }

            // The picture is decoded from disk on every bind. decodeFile gives null for a file it
            // can't decode, and setImageBitmap(null) leaves the cell empty.
            @Override
            protected void onBindItem(View view, SmileyItem item) {
                ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(item.getImage().getPath()));
            }
        };
    }

    @Override
    protected ArrayList<SmileyItem> loadItems(EmojiCategory category, int categoryIndex) {
        ArrayList<SmileyItem> items = new ArrayList<>();
        // A missing sticker folder gives an empty list rather than an error.
        for (File pack : sorted(new File(getThemedContext().getFilesDir(), STICKER_DIR))) {
            for (File sticker : sorted(pack)) {
                // Only the file name's ending is checked, and case-sensitively, so "a.PNG" is
                // skipped.
                if (sticker.getName().endsWith(".png")) {
                    // The file name, ".png" included, becomes the item's text; onItemClick sends
                    // it as the content's name.
                    items.add(new SmileyItem(sticker.getName(), sticker));
                }
            }
        }
        return items;
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable folder, such as a plain file
        // where a pack is expected. An empty array lets the loops run zero times instead.
        if (files == null) {
            return new File[0];
        }
        // Files sort by path name as text, so "pack10" comes before "pack2".
        Arrays.sort(files);
        return files;
    }

    @Override
    public void onItemClick(SmileyItem item) {
        // The item's text is the file name set in loadItems.
        ImageContentCommitter.getInstance().commitContentFile(item.getText(), ImageContentCommitter.MIME_PNG, item.getImage());
    }
}
