/*
 * Drives the boom-text panel inside a running input method under Robolectric and checks its
 * RecyclerView grid. Tiles come in order: More, then extensions not yet downloaded, then installed
 * effects. Each effect tile's WebView loads the shared index.html and starts its effect once the
 * page has loaded. The tests also check what clicks on effect, More and extension tiles do, and
 * how load or script failures fall back to the tile's picture. setUp selects the boom-text pad
 * type before showing the smiley drawer, and the helpers look views up afresh on every call
 * because the adapter rebinds tiles.
 */
package com.daltedex.boomtext.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.boomtext.BoomTextView;
import com.daltedex.boomtext.R;
import com.daltedex.rnstore.StoreEntryActivity;
import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AttachedPackageManager;
import com.daltedex.smartinput5.func.smileypanel.entities.SoftSmileyPadType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;

/** The boom-text panel's grid of effects, as the emoji key shows it in boom-text mode. */
@RunWith(RobolectricTestRunner.class)
public class BoomTextGridTest {
    /**
     * Hosts the input method service; it is destroyed after each test so no panel or service
     * outlives it.
     */
    private ImeHost host;
    /**
     * Absolute path of the page every effect WebView loads; effects differ only by the script call
     * or fragment added to it.
     */
    private String index;

    @Before
    public void setUp() {
        host = new ImeHost().startInput();
        // The pad type is chosen before showPanel so the drawer opens the boom-text panel rather
        // than another pad.
        Settings.getInstance().setStringSetting(229, SoftSmileyPadType.EMOJI_BOOMTEXT.getTitle());
        Engine.getInstance().getWidgetManager().getSmileyDrawer().showPanel();
        // Lets the work posted by showPanel run before the grid is read.
        host.settle();
        // Location under the files dir where the assertions expect the boom-text pack's page.
        index = new File(host.ims.getFilesDir(), "v5701/.boomtext/boomtextv1/index.html").getAbsolutePath();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private static BoomTextView panel() {
        return Engine.getInstance().getWidgetManager().getBoomTextManager().getBoomTextView();
    }

    private static RecyclerView grid() {
        return (RecyclerView) panel().findViewById(R.id.boomtext_grid);
    }

    private static NormalRecyclerViewAdapter adapter() {
        return (NormalRecyclerViewAdapter) grid().getAdapter();
    }

    private static View tile(int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so callers
        // must ask for a bound position or get a NullPointerException.
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private static WebView tilePage(int position) {
        // The tile's WebView is the first child of add_view, so it is found by position rather
        // than by id.
        return (WebView) ((ViewGroup) tile(position).findViewById(R.id.add_view)).getChildAt(0);
    }

    private static WebView effectPage() {
        return (WebView) ((ViewGroup) panel().findViewById(R.id.boomtext_effect)).getChildAt(0);
    }

    /** The store page opened last. */
    private static Uri storePage() {
        // Each call consumes one started intent, so two calls never return the same store opening.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Uri.parse(store.getStringExtra(StoreEntryActivity.EXTRA_START_PAGE_URI));
    }

    private static int resourceOf(View image) {
        // Robolectric records which drawable resource built a background, which lets the test tell
        // the red-spot More icon from the plain one.
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }

    @Test
    public void gridShowsEffectsAndPlaysTheOneChosen() {
        // "More", the extension still to get, then the five effects, each playing in its tile.
        assertEquals(7, adapter().getItemCount());
        assertEquals(View.VISIBLE, panel().getVisibility());
        WebView shake = tilePage(2);
        // The tile first loads the bare index page; the effect starts only once onPageFinished
        // fires.
        assertEquals("file://" + index, shadowOf(shake).getLastLoadedUrl());
        // Robolectric never finishes a page load by itself, so the test calls the client to end
        // it.
        shadowOf(shake).getWebViewClient().onPageFinished(shake, "file://" + index);
        assertEquals("javascript:window.runEffect('shake')", shadowOf(shake).getLastLoadedUrl());
        // Once the effect runs, the static background picture behind it is hidden.
        assertEquals(View.GONE, tile(2).findViewById(R.id.id_bt_bg).getVisibility());

        // A square effect plays on its own, square.
        assertTrue(tile(2).performClick());
        assertTrue(ImeHost.logged("APP_BOOMTEXT_TYPE_CLICK=shake"));
        // Clicking destroys the tile's preview WebView, so the chosen effect plays only in the
        // panel's effect view.
        assertTrue(shadowOf(shake).wasDestroyCalled());
        // State 2 is the effect view; the assertions below show 0 back at the keyboard and 1 after
        // an extension click.
        assertEquals(2, panel().getCurViewState());
        // The effect view loads the same page with the effect name as a URL fragment instead of a
        // script call.
        assertEquals("file://" + index + "#shake", shadowOf(effectPage()).getLastLoadedUrl());
        // A square effect gets a width equal to the grid height, which makes its view square.
        assertEquals(grid().getHeight(), effectPage().getLayoutParams().width);

        // A wide one plays wide.
        Engine.getInstance().getWidgetManager().getSmileyDrawer().showPanel();
        host.settle();
        // Position 4 spans two columns, which marks it as a wide effect.
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) grid().getLayoutManager())
                .getSpanSizeLookup().getSpanSize(4));
        assertTrue(tile(4).performClick());
        assertEquals("file://" + index + "#wave", shadowOf(effectPage()).getLastLoadedUrl());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, effectPage().getLayoutParams().width);

        // ABC brings the keyboard back.
        assertTrue(panel().findViewById(R.id.boomtext_back).performClick());
        assertEquals(0, panel().getCurViewState());
        // Leaving the panel must make the keyboard's input panel visible again.
        assertEquals(View.VISIBLE, Engine.getInstance().getWindowLayoutManager().getInputPanel().getVisibility());
    }

    @Test
    public void moreAndExtensionTilesOpenTheStore() throws Exception {
        View more = tile(0).findViewById(R.id.id_bt_more);
        // The red spot marks the More tile as not yet visited, and one click clears it.
        assertEquals(R.drawable.ic_bt_add_redspot, resourceOf(more));
        assertTrue(tile(0).performClick());
        assertEquals(R.drawable.ic_bt_add, resourceOf(more));
        Uri store = storePage();
        // The store opens on the boom-text page, with a source naming the kind of tile that sent
        // the user.
        assertEquals("boomtext", store.getQueryParameter("page"));
        assertEquals("boomtext_more", store.getQueryParameter("source"));
        assertTrue(ImeHost.logged("APP_BOOMTEXT_MORE_CLICK=true"));

        // An extension tile shows its download badge and no preview until its pack is there.
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.id_downloadable).getVisibility());
        assertEquals(View.GONE, tile(1).findViewById(R.id.add_view).getVisibility());
        assertTrue(tile(1).performClick());
        assertEquals("boomtext_extension", storePage().getQueryParameter("source"));
        assertTrue(ImeHost.logged("APP_BOOMTEXT_EXTENSION_CLICK=rainbow"));
        // After an extension click the panel is in state 1, unlike state 2 for a played effect.
        assertEquals(1, panel().getCurViewState());

        // Once its pack is there, the extension's tile is an effect like the others.
        adapter().effects.add(adapter().extensions.remove(0));
        adapter().notifyDataSetChanged();
        host.settle();
        for (int position = 1; position < adapter().getItemCount(); position++) {
            // Position 3 now holds the wide effect, whose layout uses the rectangle view ids
            // checked further down.
            if (position == 3) continue;
            assertEquals(View.GONE, tile(position).findViewById(R.id.id_downloadable).getVisibility());
            assertEquals(View.VISIBLE, tile(position).findViewById(R.id.add_view).getVisibility());
            assertNull(tile(position).findViewById(R.id.id_bt_bg).getBackground());
        }
        // So does a wide one's.
        adapter().extensions.add(adapter().effects.remove(2));
        adapter().notifyDataSetChanged();
        host.settle();
        // Put back at index 2, it sits at position 3 again now that no extension comes before it.
        adapter().effects.add(2, adapter().extensions.remove(0));
        adapter().notifyDataSetChanged();
        host.settle();
        assertEquals(View.GONE, tile(3).findViewById(R.id.id_rectangele_downloadable).getVisibility());
        assertEquals(View.VISIBLE, tile(3).findViewById(R.id.add_rectangele_view).getVisibility());
        assertNull(tile(3).findViewById(R.id.id_bt_rectangele_bg).getBackground());

        // With its pack installed from the store, the next opening has no extension.
        File pack = AttachedPackageManager.getPackageFile(host.ims, AttachedPackageManager.TYPE_BOOMTEXT,
                "com.daltedex.smartinputv5.boomtextv2.rainbow");
        pack.getParentFile().mkdirs();
        // An empty file at the pack's path is enough for the next opening to count the extension
        // as installed.
        assertTrue(pack.createNewFile());
        Engine.getInstance().getWidgetManager().getSmileyDrawer().showPanel();
        host.settle();
        // The extension list is rebuilt on opening without packs found on disk, and with none left
        // the More tile loses its red spot too.
        assertTrue(adapter().extensions.isEmpty());
        assertEquals(R.drawable.ic_bt_add, resourceOf(tile(0).findViewById(R.id.id_bt_more)));

        // The smiley key goes back to the pad.
        assertTrue(panel().findViewById(R.id.boomtext_smiley).performClick());
        assertEquals(0, panel().getCurViewState());
        assertTrue(Engine.getInstance().getWidgetManager().getSmileyDrawer().isShown());
        // The smiley key also stores the emotion pad type in setting 229, so the drawer next opens
        // the pad rather than boom text.
        assertEquals(SoftSmileyPadType.EMOTION.getTitle(), Settings.getInstance().getStringSetting(229));
    }

    private static String read(WebResourceResponse response) {
        try (Scanner scanner = new Scanner(response.getData(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // stream as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void effectPagesStayInTheBoomTextFolderAndFailuresShowTheTile() {
        WebView zoom = tilePage(3);
        WebViewClient client = shadowOf(zoom).getWebViewClient();
        // A request for the boom-text index itself returns null, which lets the WebView load the
        // real file.
        assertNull(client.shouldInterceptRequest(zoom, "file://" + index));
        // A file outside the boom-text folder is not served; the client answers with its own page,
        // which still defines window.runEffect.
        String page = read(client.shouldInterceptRequest(zoom, "file:///data/secret.html"));
        assertTrue(page.contains("window.runEffect"));
        // A path that climbs out with .. is handled like any outside path, even though it begins
        // with the index path.
        assertTrue(read(client.shouldInterceptRequest(zoom, "file://" + index + "/../../x")).contains("window.runEffect"));

        // A load error hides the WebView and shows the tile's picture and a toast instead.
        client.onReceivedError(zoom, -1, "failed", "file://" + index);
        assertEquals(View.VISIBLE, tile(3).findViewById(R.id.id_bt_bg).getVisibility());
        assertEquals(View.GONE, zoom.getVisibility());
        assertEquals("The effect could not be loaded", ShadowToast.getTextOfLatestToast());
        adapter().notifyItemChanged(3);
        host.settle();
        // Rebinding the failed tile builds a new WebView rather than reusing the failed one.
        assertNotSame(zoom, tilePage(3));

        // A script error fails the same way.
        WebView spin = tilePage(5);
        // A console message at ERROR level counts as a failed effect.
        shadowOf(spin).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("Uncaught TypeError: x is undefined", "index.html", 1, ConsoleMessage.MessageLevel.ERROR));
        assertEquals(View.GONE, spin.getVisibility());
        // The failed view is also dropped from the adapter's webViews map, which is keyed by
        // effect name.
        assertFalse(adapter().webViews.containsKey("spin"));
    }
}
