/*
 * Robolectric tests of the URL navigator: when an editor asks for a URI, the keyboard hides its
 * input panel and shows a WebView page, and a link chosen there is typed into the editor. Each
 * test talks to the StandInServer from StandIn.start(), whose version and page routes feed the
 * update code. When the server offers a newer version number, the page is downloaded once into the
 * local file and the number is kept in preferences, and the next URI field loads that file instead
 * of the bundled asset. Each test creates its own ImeHost after setting server data, so the first
 * check already sees that data, and tearDown destroys the host's controller.
 */
package com.daltedex.smartinput5.urlnavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.standin.StandInServer;
import com.daltedex.standin.UrlNavigatorRoutes;
import com.emoji.keyboard.touchpal.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlNavigatorTest {
    /**
     * The %s is the version number, so String.format(PAGE, 2) gives
     * "<html><body>v2</body></html>", which lets a test compare the downloaded file byte for byte.
     */
    private static final String PAGE = "<html><body>v%s</body></html>";
    private StandInServer server;
    private ImeHost host;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Every test starts with no version and no page on the server, so only tests that call
        // setPage offer an update.
        setPage(null, null);
    }

    @After
    public void tearDown() {
        // The host is assigned inside each test, not in setUp, so every test must create one
        // before this runs.
        host.controller.destroy();
    }

    private void setPage(String version, String html) {
        server.setData(UrlNavigatorRoutes.VERSION, version);
        server.setData(UrlNavigatorRoutes.PAGE, html);
    }

    private ImeHost startOn(int variation) {
        // The variation is ORed into TYPE_CLASS_TEXT; calling this again on the same host restarts
        // input with the new type, which is how a test moves from a URI field to a normal one.
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT | variation);
        return host.startInput();
    }

    private WebView page() {
        // The navigator page is found under the id faviconView in the input view.
        return (WebView) host.inputView().findViewById(R.id.faviconView);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static UrlNavigatorManager manager() {
        return UrlNavigatorManager.getInstance(context());
    }

    private static File localPage() {
        return new File(UrlNavigatorFiles.getFilePath(context()));
    }

    private String localVersion() {
        // This is null until a download has succeeded, and it then holds the version that was
        // downloaded.
        return manager().preferences.getString("LOCAL_FILE_VERSION", null);
    }

    private int pageRequests() {
        // Only page downloads are counted, not version checks, so a test can tell a fetch from a
        // skipped one.
        return server.getRequests(UrlNavigatorRoutes.PAGE_PATH).size();
    }

    @Test
    public void urlFieldShowsTheBundledPageWhoseChoiceGoesToTheEditor() throws Exception {
        host = new ImeHost();
        startOn(InputType.TYPE_TEXT_VARIATION_URI);
        WebView page = page();
        View keyboard = Engine.getInstance().getWindowLayoutManager().getInputPanel();
        assertTrue(page.isShown());
        assertEquals(View.INVISIBLE, keyboard.getVisibility());
        // With no downloaded file, the page comes from the bundled asset.
        assertEquals("file:///android_asset/urlnavigator.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = context().getAssets().open("urlnavigator.html")) {
            // The asset's links call the interface registered as hyperlinkHandler, so the test
            // calls that interface directly instead of clicking.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("hyperlinkHandler.openUrl("));
        }

        ((RecommendedURLHandler) shadowOf(page).getJavascriptInterface("hyperlinkHandler"))
                .openUrl("https://www.wikipedia.org/");
        // Pending main-looper work runs before the editor text and the visibilities are checked.
        ImeHost.idle();
        assertEquals("https://www.wikipedia.org/", host.text());
        assertFalse(page.isShown());
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }

    @Test
    public void pageKeysScrollTheShownPageOnly() throws Exception {
        host = new ImeHost();
        startOn(InputType.TYPE_TEXT_VARIATION_URI);
        WebView page = page();
        // The provider is wrapped in a proxy that records each call as its name plus its arguments
        // (pageDown(false) becomes "pageDown[false]") and forwards it to the real provider, so the
        // page keeps working.
        Object provider = ReflectionHelpers.getField(page, "mProvider");
        Class<?> type = Class.forName("android.webkit.WebViewProvider");
        List<String> calls = new ArrayList<>();
        ReflectionHelpers.setField(page, "mProvider", Proxy.newProxyInstance(type.getClassLoader(),
                new Class<?>[]{type}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return method.invoke(provider, args);
                }));

        // A true result means the navigator consumed the key while its page was shown.
        assertTrue(host.ims.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN)));
        assertTrue(host.ims.onKeyDown(KeyEvent.KEYCODE_PAGE_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP)));
        // false is the WebView bottom/top flag, so each key scrolls one step rather than jumping
        // to the end.
        assertTrue(calls.contains("pageDown[false]") && calls.contains("pageUp[false]"));

        // Another field: the page goes, and the keys are the framework's again.
        startOn(InputType.TYPE_TEXT_VARIATION_NORMAL);
        assertFalse(page.isShown());
        calls.clear();
        host.ims.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        // Only the missing scroll call is checked here, not whether onKeyDown returned true.
        assertFalse(calls.contains("pageDown[false]"));
    }

    @Test
    public void newerPageOnTheServerIsDownloadedOnceAndShownNextTime() throws Exception {
        setPage("2", String.format(PAGE, 2));
        host = new ImeHost();
        // Creating the host starts the version check, and the download runs off the main thread,
        // so the test polls until version 2 is recorded.
        StandIn.waitFor(() -> "2".equals(localVersion()));
        assertEquals(String.format(PAGE, 2), new String(Files.readAllBytes(localPage().toPath()), StandardCharsets.UTF_8));
        startOn(InputType.TYPE_TEXT_VARIATION_URI);
        assertEquals("file://" + localPage().getPath(), shadowOf(page()).getLastLoadedUrl());

        // A day later the server still has version 2: it is not fetched again.
        manager().preferences.edit().putInt("LAST_CHECK", 0).commit();
        // AsyncTask work runs on the calling thread, so check() has finished when idle returns;
        // the finally block restores the default executor for later tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            new UrlNavigatorUpdateTask(null).check();
            ImeHost.idle();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // There are two version requests: one when the host starts and one from check().
        assertEquals(2, server.getRequests(UrlNavigatorRoutes.VERSION_PATH).size());
        // A check that got an answer stores a nonzero time.
        assertTrue(manager().preferences.getInt("LAST_CHECK", 0) > 0);
        // Version 2 is not newer than the local 2, so the page was fetched only once.
        assertEquals(1, pageRequests());
    }

    @Test
    public void onlyAStrictlyNewerNumberIsFetchedAndAFailedFetchChangesNothing() throws Exception {
        host = new ImeHost().startInput();
        String url = "https://" + server.getHost() + UrlNavigatorRoutes.PAGE_PATH;
        // The local version is set to 3 by hand. Offers of 3 (equal), 2 (older) and "4a" (not a
        // plain number) must make no request, which the count of one page request below confirms.
        manager().preferences.edit().putString("LOCAL_FILE_VERSION", "3").commit();
        manager().onVersionKnown(url, "3");
        manager().onVersionKnown(url, "2");
        manager().onVersionKnown(url, "4a");
        List<String> told = new ArrayList<>();
        // The listener is added after the refused offers, so it only hears what follows.
        manager().addListener(() -> told.add("updated"));

        // The server has no page, and ftp is not fetched: both downloads fail, one after the other.
        manager().onVersionKnown(url, "4");
        manager().onVersionKnown("ftp://" + server.getHost() + UrlNavigatorRoutes.PAGE_PATH, "4");
        // Only the http attempt reaches the server; the ftp URL makes no request, so the count
        // stops at 1.
        StandIn.waitFor(() -> pageRequests() == 1);
        // The failed download leaves the old version and writes no file.
        assertEquals("3", localVersion());
        assertFalse(localPage().exists());

        setPage("4", String.format(PAGE, 4));
        // The same version 4 is tried again, because the failure recorded nothing.
        manager().onVersionKnown(url, "4");
        StandIn.waitFor(() -> !told.isEmpty());
        assertEquals("4", localVersion());
        assertEquals(2, pageRequests());
        // The listener was called exactly once, for the one successful download.
        assertEquals(Arrays.asList("updated"), told);
    }

    @Test
    public void versionCheckWithoutAnAnswerIsTriedAgain() throws Exception {
        // The CDN's host answers 404.
        context().getSharedPreferences("configuration", Context.MODE_PRIVATE).edit()
                .putString("IME_CDN_SERVER", server.getHost() + "/none").commit();
        // The checks run at once, so each has ended when the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // Creating the host starts the version check against the configured host, and the
            // executor override makes that check finish before idle returns.
            host = new ImeHost();
            ImeHost.idle();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // The one version request went to the path that answers 404.
        assertEquals(1, server.getRequests("/none" + UrlNavigatorRoutes.VERSION_PATH).size());
        // LAST_CHECK stays 0 when there is no answer, so the next check is due again.
        assertEquals(0, manager().preferences.getInt("LAST_CHECK", 0));
    }
}
