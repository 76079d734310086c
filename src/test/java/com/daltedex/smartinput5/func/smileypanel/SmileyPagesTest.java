/*
 * Walks the pad's tabs (emoji, emoticon, art, recent, sticker and the download page) and checks
 * what each page shows and what a tap commits. setUp opens the pad with showPanel and settles.
 * Each tab switch taps the view tagged with its SoftSmileyPadType and settles again, so the new
 * page is attached and laid out before the helpers read it. The helpers always take child 0 of
 * smiley_pages and of smiley_content_pager, so they see only the current page and the pager's
 * first child.
 */
package com.daltedex.smartinput5.func.smileypanel;

import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.drawer;
import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.pad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.smileypanel.category.EmoticonCategory;
import com.daltedex.smartinput5.func.smileypanel.category.NormalEmojiCategory;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Each tab of the pad shows its page, and a tap on an item types it. */
@RunWith(RobolectricTestRunner.class)
public class SmileyPagesTest {
    private ImeHost host;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
        drawer().showPanel();
        host.settle();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private void tab(SoftSmileyPadType type) {
        assertTrue(pad().findViewWithTag(type).performClick());
        host.settle();
    }

    private static View page() {
        return ((ViewGroup) pad().findViewById(R.id.smiley_pages)).getChildAt(0);
    }

    private static ViewGroup categories() {
        return (ViewGroup) page().findViewById(R.id.smiley_category_bar);
    }

    private static RecyclerView grid() {
        return (RecyclerView) ((ViewGroup) page().findViewById(R.id.smiley_content_pager)).getChildAt(0);
    }

    /** Taps the grid's first item and gives its text. */
    private String tapFirst() {
        // Child 0 is the first laid-out cell. It is cast to TextView, so image cells would fail
        // here, and the sticker test clicks its cell directly instead. The text is read before the
        // click commits it.
        TextView item = (TextView) grid().getChildAt(0);
        String text = item.getText().toString();
        assertTrue(item.performClick());
        return text;
    }

    @Test
    public void emojiPageTypesEmojiOfTheCategoryChosen() {
        // The placeholder stays visible until a category is picked. Picking child 1 selects it,
        // hides the placeholder and fills the grid.
        assertEquals(9, categories().getChildCount());
        assertEquals(View.VISIBLE, page().findViewById(R.id.smiley_placeholder).getVisibility());
        assertTrue(categories().getChildAt(1).performClick());
        host.settle();
        assertTrue(categories().getChildAt(1).isSelected());
        assertEquals(View.GONE, page().findViewById(R.id.smiley_placeholder).getVisibility());
        assertTrue(grid().getAdapter().getItemCount() > 100);
        // A row of the grid is a quarter of the pages' height, the pad's without its bar.
        assertEquals(pad().findViewById(R.id.smiley_pages).getHeight() / 4, grid().getChildAt(0).getHeight());
        assertEquals("\ud83d\ude00", tapFirst());
        assertEquals("\ud83d\ude00", host.text());
    }

    @Test
    public void emoticonArtAndRecentPagesTypeTheirItems() {
        tab(SoftSmileyPadType.EMOTICON);
        assertEquals(6, categories().getChildCount());
        assertEquals(":-)", tapFirst());
        tab(SoftSmileyPadType.EMOJI_ART);
        String art = tapFirst();
        // Art items span several lines. Committed text accumulates across tabs, so it reads the
        // emoticon followed by the art.
        assertTrue(art.contains("\n"));
        assertEquals(":-)" + art, host.text());
        assertEquals(SoftSmileyPadType.EMOJI_ART.getTitle(), Settings.getInstance().getStringSetting(229));

        tab(SoftSmileyPadType.RECENT);
        // Both items just typed are in the recent list, and the art, the newest, comes first.
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals(art, tapFirst());
        assertEquals(":-)" + art + art, host.text());

        // The recent items: each once, newest first, 32 at most.
        for (int i = 0; i < 40; i++) {
            AppEnvironment.getInstance().getEmojiManager().addRecent("x" + i);
        }
        tab(SoftSmileyPadType.RECENT);
        // Adding x0 to x39 leaves 32 items, with x39 first.
        assertEquals(32, grid().getAdapter().getItemCount());
        assertEquals("x39", tapFirst());
        // An unknown category name yields null rather than an empty list.
        assertNull(EmoticonCategory.getKeys("none"));
        assertNull(NormalEmojiCategory.getKeys("none"));
    }

    @Test
    public void stickerPageSendsTheStickerTapped() throws Exception {
        // Registers an editor accepting image/png. The returned array is filled with the content
        // committed to it.
        ContentInfo[] received = host.receiveContent("image/png");
        File sticker = new File(host.ims.getFilesDir(), "sticker/cats/hi.png");
        sticker.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            // The sticker page lists files found under files/sticker/<pack>/, so one 8 by 8 PNG
            // gives one item.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tab(SoftSmileyPadType.STICKER);
        assertEquals(1, grid().getAdapter().getItemCount());
        assertTrue(grid().getChildAt(0).performClick());
        // The committed URI comes from the app's commit-content provider, with a path that mirrors
        // the file's place under files.
        assertEquals("content://com.emoji.keyboard.touchpal.vivo.commitcontent.ime.inputcontent/files/sticker/cats/hi.png",
                received[0].getClip().getItemAt(0).getUri().toString());
    }

    @Test
    public void morePageShowsItsPictureAndOpensTheStore() {
        // Both settings start as true, and the download button clears them both before starting
        // StoreEntryActivity.
        Settings.getInstance().setBoolSetting(399, true);
        Settings.getInstance().setBoolSetting(314, true);
        tab(SoftSmileyPadType.EMOJI_DOWNLOAD);
        assertEquals(View.GONE, page().findViewById(R.id.smiley_placeholder).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.fl_download_full_container).getVisibility());
        assertNotNull(((ImageView) page().findViewById(R.id.iv_download_full)).getDrawable());
        assertTrue(page().findViewById(R.id.iv_download_download).performClick());
        assertFalse(Settings.getInstance().getBoolSetting(399));
        assertFalse(Settings.getInstance().getBoolSetting(314));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.daltedex.rnstore.StoreEntryActivity", store.getComponent().getClassName());
    }
}
