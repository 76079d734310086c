/*
 * Runs the smiley pad inside a live ImeHost and drives its AR emoji and GIF pages by clicking
 * views found by id. The tests then check visibility, text, started intents and logged events.
 * open picks a page by writing the pad type's title to setting 229 before showing the panel.
 * page() reads the first child of smiley_pages, so every find is limited to the current page. The
 * AR tests answer the PermissionActivity the page starts, then advance the main looper so the
 * preview, the recording and its timers run. The GIF tests cover search by the last typed word,
 * paging that keeps the scroll position, and reaction tags.
 */
package com.daltedex.smartinput5.func.smileypanel;

import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.drawer;
import static com.daltedex.smartinput5.func.smileypanel.SmileyPadTest.pad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.permission.PermissionActivity;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;
import com.daltedex.smartinput5.func.smileypanel.widget.EmojiGifPanel;
import com.daltedex.smartinput5.func.smileypanel.widget.EmojiGifSearchPanel;
import com.daltedex.smartinput5.func.smileypanel.widget.TPRecycleView;
import com.emoji.keyboard.touchpal.vivo.R;
import com.riffsy.android.sdk.models.Gif;
import com.riffsy.android.sdk.models.responses.GifsResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The pad's AR emoji and GIF pages, as the running keyboard shows them. */
@RunWith(RobolectricTestRunner.class)
public class SmileyMediaTest {
    /**
     * The order matters: answerPermissions compares this list by equals with the array extra of
     * the intent.
     */
    private static final List<String> AR_PERMISSIONS = Arrays.asList(Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE);
    private ImeHost host;

    @Before
    public void setUp() {
        // A phone with a front camera, which the AR page needs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // The camera feature is set before input starts so the AR page sees a front camera when it
        // is built.
        host = new ImeHost().startInput();
    }

    @After
    public void tearDown() {
        // Closing the pad stops the AR page's camera.
        drawer().showKeyboardWithoutTransition();
        ImeHost.idle();
        // The pad was closed first so the camera has stopped before the host is destroyed.
        host.controller.destroy();
    }

    private void open(SoftSmileyPadType type) {
        // The panel opens on whatever type is stored in setting 229, so the setting must be
        // written before showPanel.
        Settings.getInstance().setStringSetting(229, type.getTitle());
        drawer().showPanel();
        host.settle();
    }

    private static View page() {
        // This assumes the page shown is the first child of smiley_pages.
        return ((ViewGroup) pad().findViewById(R.id.smiley_pages)).getChildAt(0);
    }

    private static View find(int id) {
        return page().findViewById(id);
    }

    private static Intent nextActivity() {
        // Each call consumes one started intent, so two calls return two different activities in
        // order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the permission screen the AR page opened. */
    private void answerPermissions(boolean grant) {
        Intent ask = nextActivity();
        // This fails if the AR page started nothing, because ask would then be null.
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(AR_PERMISSIONS, ask.getStringArrayListExtra("permissions"));
        if (grant) {
            // The grant goes to the shadow before the result is delivered, so the page's own
            // permission checks agree with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AR_PERMISSIONS.toArray(new String[0]));
        }
        // 0 and -1 are Android's PERMISSION_GRANTED and PERMISSION_DENIED, one for each of the
        // four permissions.
        int answer = grant ? 0 : -1;
        // The activity is built from the intent the page sent, so the result for request code 1
        // travels back to the page.
        Robolectric.buildActivity(PermissionActivity.class, ask).create().get().onRequestPermissionsResult(1,
                AR_PERMISSIONS.toArray(new String[0]), new int[]{answer, answer, answer, answer});
    }

    private static View character(int index) {
        // Characters are addressed by their child position in the category list, so indexes depend
        // on what has been laid out.
        return ((RecyclerView) find(R.id.lv_aremoji_category)).getChildAt(index);
    }

    @Test
    public void arPageAsksPermissionsPreviewsRecordsAndShares() {
        open(SoftSmileyPadType.AREMOJI);
        answerPermissions(true);
        host.layout();
        ViewGroup preview = (ViewGroup) find(R.id.aremoji_preview_container);
        assertEquals(1, preview.getChildCount());
        assertEquals(View.VISIBLE, find(R.id.aremoji_load_view).getVisibility());
        // Until the engine reports it is running, a character picked asks for an update.
        assertTrue(character(1).performClick());
        assertEquals(View.VISIBLE, find(R.id.aremoji_download_view).getVisibility());
        assertEquals("Update", ((TextView) find(R.id.btn_aremoji_download)).getText().toString());
        assertEquals(host.ims.getResources().getDimensionPixelSize(R.dimen.tp_downlaod_default_aremoji_btn_width),
                find(R.id.btn_aremoji_download).getLayoutParams().width);
        // Idling lets the engine report that it runs: the loading view hides and the record button
        // appears.
        ImeHost.idle();
        assertEquals(View.GONE, find(R.id.aremoji_load_view).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.aremoji_btn_record).getVisibility());

        assertTrue(find(R.id.aremoji_btn_record).performClick());
        assertEquals(View.GONE, find(R.id.aremoji_btn_record).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.aremoji_btn_pause).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The counter text after 3.5 s of looper time is checked exactly, so changing the timer's
        // tick or its start value changes this assert.
        assertEquals("7", ((TextView) find(R.id.aremoji_record_time)).getText().toString());
        assertTrue(find(R.id.aremoji_btn_pause).performClick());
        assertEquals(View.VISIBLE, find(R.id.aremoji_btn_back).getVisibility());
        assertTrue(find(R.id.aremoji_btn_share).performClick());
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The video is shared through the app's content provider from its cache, not as a file
        // path.
        assertEquals("content://com.emoji.keyboard.touchpal.vivo.commitcontent.ime.inputcontent/cache/aremoji.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(ImeHost.logged("APP_AREMOJI_SHARE_CLICK"));
    }

    @Test
    public void arCharacterSwitchTimerBackAndLeavingTheTab() {
        // Granting permissions up front means the page starts no permission screen, so the camera
        // starts at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AR_PERMISSIONS.toArray(new String[0]));
        Settings.getInstance().setStringSetting(229, SoftSmileyPadType.AREMOJI.getTitle());
        drawer().showPanel();
        // The first character is the one chosen until another is picked; its preview starts at once.
        assertTrue(Settings.getInstance().getStringSetting(626).endsWith("keyboard_aremoji_tiger"));
        assertTrue(ImeHost.logged("APP_AREMOJI_MODEL_USE=tiger"));
        // The tab can't be left while the camera starts.
        assertTrue(pad().findViewWithTag(SoftSmileyPadType.EMOTICON).performClick());
        // The click was accepted but the stored tab is still AREMOJI, so leaving is refused while
        // the camera starts.
        assertEquals(SoftSmileyPadType.AREMOJI.getTitle(), Settings.getInstance().getStringSetting(229));
        host.settle();

        // Once running, a character picked is switched in the same preview.
        View previewView = ((ViewGroup) find(R.id.aremoji_preview_container)).getChildAt(0);
        assertTrue(character(2).performClick());
        assertTrue(Settings.getInstance().getStringSetting(626).endsWith("keyboard_aremoji_frog"));
        // Recording is disabled during the switch and enabled again only after the looper idles.
        assertFalse(find(R.id.aremoji_btn_record).isEnabled());
        ImeHost.idle();
        assertTrue(find(R.id.aremoji_btn_record).isEnabled());
        assertSame(previewView, ((ViewGroup) find(R.id.aremoji_preview_container)).getChildAt(0));

        // A recording ends by itself after ten seconds; back starts the preview again.
        assertTrue(find(R.id.aremoji_btn_record).performClick());
        // 11 s is past the ten-second limit, so the recording has already stopped by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, find(R.id.aremoji_btn_share).getVisibility());
        assertEquals(View.GONE, find(R.id.aremoji_btn_pause).getVisibility());
        assertTrue(find(R.id.aremoji_btn_back).performClick());
        // 600 ms of looper time lets the preview restart after back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, find(R.id.aremoji_btn_record).getVisibility());

        assertTrue(pad().findViewWithTag(SoftSmileyPadType.EMOTICON).performClick());
        // Once the camera runs, the same click does change the stored tab.
        assertEquals(SoftSmileyPadType.EMOTICON.getTitle(), Settings.getInstance().getStringSetting(229));
    }

    @Test
    public void arPageWithoutPermissionsShowsNoCamera() {
        open(SoftSmileyPadType.AREMOJI);
        answerPermissions(false);
        host.settle();
        // Without permissions, no preview view is ever added.
        assertEquals(0, ((ViewGroup) find(R.id.aremoji_preview_container)).getChildCount());
        // Leaving and coming back asks again.
        assertTrue(pad().findViewWithTag(SoftSmileyPadType.EMOTICON).performClick());
        assertTrue(pad().findViewWithTag(SoftSmileyPadType.AREMOJI).performClick());
        // Coming back to the tab starts the permission screen again rather than remembering the
        // refusal.
        assertEquals(PermissionActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void arPageOnDeviceWithoutFrontCameraWarnsInsteadOfPreview() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AR_PERMISSIONS.toArray(new String[0]));
        open(SoftSmileyPadType.AREMOJI);
        assertEquals(View.VISIBLE, find(R.id.aremoji_warning_view).getVisibility());
        assertEquals(0, ((ViewGroup) find(R.id.aremoji_preview_container)).getChildCount());
    }

    private static ViewGroup gifTabs() {
        return (ViewGroup) find(R.id.smiley_category_bar);
    }

    private static RecyclerView gifs() {
        return (RecyclerView) ((ViewGroup) find(R.id.smiley_content_pager)).getChildAt(0);
    }

    private void gifTab(int index) {
        assertTrue(gifTabs().getChildAt(index).performClick());
        host.settle();
    }

    private void typeInEditor(String text) {
        host.editor.setText(text);
        host.editor.setSelection(text.length());
    }

    @Test
    public void gifPageSearchesPagesAndSendsTheGifChosen() throws InterruptedException {
        // The returned array is filled when the editor receives content of the given type, and
        // stays null until then.
        ContentInfo[] received = host.receiveContent("image/gif");
        typeInEditor("so happy");
        open(SoftSmileyPadType.EMOJI_GIF);
        // Four tabs with search enabled; without search there are three, as the last test shows.
        assertEquals(4, gifTabs().getChildCount());
        // The search tab lists the GIFs of the word typed last.
        assertEquals(3, gifs().getAdapter().getItemCount());
        assertEquals(View.GONE, find(R.id.smiley_placeholder).getVisibility());
        assertEquals("Happy dance", gifs().getChildAt(0).getContentDescription());
        assertTrue(gifs().getChildAt(0).performClick());
        // The GIF is sent off the main looper, so the loop sleeps and idles up to 200 × 10 ms, 2 s
        // in all, until received[0] is set.
        for (int i = 0; i < 200 && received[0] == null; i++) {
            Thread.sleep(10);
            ImeHost.idle();
        }
        assertEquals("content://com.emoji.keyboard.touchpal.vivo.commitcontent.ime.inputcontent/cache/gif/g1.gif",
                received[0].getClip().getItemAt(0).getUri().toString());

        gifTab(1);
        assertEquals(1, gifs().getAdapter().getItemCount());
        assertEquals("Happy dance", gifs().getChildAt(0).getContentDescription());
        // Trending: the end of the first page brings the second, after it.
        gifTab(2);
        // The trending tab already holds 10 items: its first page plus the second page loaded at
        // its end.
        assertEquals(10, gifs().getAdapter().getItemCount());
        assertEquals("Happy dance", gifs().getChildAt(0).getContentDescription());
        // A page that comes after the user scrolled down is appended where the list is.
        gifs().scrollBy(0, 1000);
        host.settle();
        // The offset is taken before the append, so the assert below can show that the list did
        // not jump.
        int offset = gifs().computeVerticalScrollOffset();
        assertTrue(offset > 0);
        ((TPRecycleView) gifs()).onReceiveSearchResults(new GifsResponse(
                Collections.singletonList(new Gif("g", "More", "file:///g.gif")), null), false);
        host.settle();
        // One GIF appended makes 11 items, and the scroll offset is unchanged.
        assertEquals(11, gifs().getAdapter().getItemCount());
        assertEquals(offset, gifs().computeVerticalScrollOffset());
        // Reactions: a tag lists its GIFs.
        gifTab(3);
        // The reactions tab lists tags as TextViews, and the third of them is #sad.
        assertEquals("#sad", ((TextView) gifs().getChildAt(2)).getText().toString());
        assertTrue(gifs().getChildAt(2).performClick());
        host.settle();
        assertEquals(1, gifs().getAdapter().getItemCount());
        assertEquals("Crying", gifs().getChildAt(0).getContentDescription());
    }

    @Test
    public void gifSearchWithoutWordOrMatchShowsEmptyState() {
        // Whitespace alone gives no word to search for, so the list is empty, the placeholder
        // shows and the failure is logged.
        typeInEditor(" ");
        open(SoftSmileyPadType.EMOJI_GIF);
        assertEquals(0, gifs().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, find(R.id.smiley_placeholder).getVisibility());
        assertTrue(ImeHost.logged("GIF_ERROR_MSG_ON_RECEIVE_SEARCH_RESULT_FAILED"));

        typeInEditor("zebra");
        // Reselecting tab 0 searches the new last word, which has no match.
        gifTab(0);
        assertEquals(0, gifs().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, find(R.id.smiley_placeholder).getVisibility());
    }

    @Test
    public void gifPageWithoutSearchHasNoSearchTab() {
        // commit writes the flag synchronously, so the pad reads search as disabled when it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, 0).edit()
                .putString(ConfigurationType.ENABLE_GIF_SEARCH.name(), "false").commit();
        open(SoftSmileyPadType.EMOJI_GIF);
        assertEquals(3, gifTabs().getChildCount());
        // Without search, the plain GifAdapter is used rather than the search adapter.
        assertTrue(gifs().getAdapter() instanceof EmojiGifPanel.GifAdapter);
        assertFalse(gifs().getAdapter() instanceof EmojiGifSearchPanel.SearchGifAdapter);
        // The first tab is the recent one, empty at first.
        assertEquals(View.VISIBLE, find(R.id.smiley_placeholder).getVisibility());
        // With search gone the tabs shift down by one, so index 2 is now the tags tab, which was
        // index 3 before.
        gifTab(2);
        assertNotNull(gifs().getChildAt(0));
        assertEquals("#happy", ((TextView) gifs().getChildAt(0)).getText().toString());
    }
}
