/*
 * Drives the keyboard's commercial omnibox end to end under Robolectric against a local server.
 * Each test types into the host editor, waits until the app, web or shopping list shows the
 * expected row titles, then clicks rows or panels and checks the editor text, the started intents
 * and the requests the server recorded. setUp pins today's refresh day, loads a config that allows
 * only this app's package, closes shopping, empties the process-wide search history, and takes the
 * view host and omnibox that every test works through. tearDown ends the input and empties the
 * history again. Replies arrive off the test thread, so the helpers poll with StandIn.waitFor
 * rather than asserting at once.
 */
package com.daltedex.touchpal.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.func.CommercialViewHost;
import com.daltedex.standin.CommercialRoutes;
import com.daltedex.standin.StandInServer;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.daltedex.touchpal.commercial.suggestion.config.GosConfigManager;
import com.daltedex.touchpal.commercial.suggestion.config.GosLauncher;
import com.daltedex.touchpal.commercial.suggestion.config.SearchHistoryManager;
import com.daltedex.touchpal.commercial.suggestion.config.SearchPanelController;
import com.daltedex.touchpal.commercial.suggestion.config.ShoppingConfigManager;
import com.daltedex.touchpal.commercial.suggestion.data.base.IOmniboxData;
import com.daltedex.touchpal.commercial.suggestion.ui.search.SearchPanelView;
import com.daltedex.touchpal.commercial.suggestion.ui.webmixkss.OmniboxView;
import com.daltedex.touchpal.commercial.suggestion.ui.webmixkss.SuggestionListView;
import com.daltedex.touchpal.commercial.suggestion.widget.OnePixelActivity;
import com.daltedex.touchpal.commercial.suggestion.widget.ScrollOffsetCalculator;
import com.daltedex.touchpal.commercial.suggestion.widget.SlidingPanelLayout;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.emoji.keyboard.touchpal.vivo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The commercial suggestions as the keyboard shows them above an editor of an allowed app. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    /**
     * Records every request by path; the tests count them and read their bodies.
     */
    private StandInServer server;
    /**
     * Gives access to the editor, the input service (ims) and the controller that the tests drive
     * and tear down.
     */
    private ImeHost host;
    private CommercialViewHost viewHost;
    /**
     * Read from the view host's private field mOmnibox; it holds the app, web and shopping lists
     * that the tests wait on.
     */
    private OmniboxView omnibox;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The returned server is the one whose request log the assertions count.
        server = StandIn.start();
        // The day has started: no daily refresh of the configs races the ones a test sets.
        app.getSharedPreferences("commercial_preferences", Context.MODE_PRIVATE).edit()
                .putInt("last_window_shown_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).commit();
        // Input starts before the config loads and before the view host is read in the steps
        // below.
        host = new ImeHost().startInput();
        String packageName = app.getPackageName();
        // The server lists this app's package, so the omnibox may show above this app's editor.
        CommercialRoutes.setPackages(packageName);
        CommercialManagerTest.loadConfig("", CommercialManagerTest.config("#07ab", packageName, 1));
        // The shopping manager is a singleton that lives for the whole process, so it is closed
        // again here; only tests that fetch its config see shopping rows.
        ReflectionHelpers.setField(ShoppingConfigManager.getInstance(), "opened", false);
        clearHistory();
        // The view host is read after the config load, from the manager the config was loaded
        // into.
        viewHost = (CommercialViewHost) CommercialManager.getInstance().getHost();
        omnibox = ReflectionHelpers.getField(viewHost, "mOmnibox");
    }

    @After
    public void tearDown() {
        // Ends the input that setUp started, so the next test's startInput begins a new one.
        host.controller.destroy();
        clearHistory();
    }

    /** The history lives as long as the process: each test starts and leaves it empty. */
    private static void clearHistory() {
        // Removes the queries one by one, leaving getHistory empty for the next test.
        for (String query : SearchHistoryManager.getInstance().getHistory()) {
            SearchHistoryManager.getInstance().remove(query);
        }
    }

    /** The user types: the editor's text changes and the selection moves. */
    private void type(String text) {
        host.editor.setText(text);
        // Setting the text alone is not reported to the input service, so the cursor is moved to
        // the end of the text as well. Passing -1 for both candidate bounds means there is no
        // composing span.
        host.ims.onUpdateSelection(0, 0, text.length(), text.length(), -1, -1);
    }

    /**
     * Keeps the rows' order, so the waits compare titles in order and not as a set.
     */
    private static List<String> titles(List<IOmniboxData> rows) {
        List<String> titles = new ArrayList<>();
        for (IOmniboxData row : rows) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    private void waitForRows(SuggestionListView list, String... titles) throws Exception {
        // List equality needs the same titles in the same order and count, so extra or reordered
        // rows keep the wait going.
        StandIn.waitFor(() -> titles(list.getSuggestions()).equals(List.of(titles)));
    }

    private void waitForRequest(String path) throws Exception {
        StandIn.waitFor(() -> !server.getRequests(path).isEmpty());
    }

    @Test
    public void appSuggestionsLeaveOutInstalledAppsAndPageTheCachedDefaultList() throws Exception {
        // The installed package's app is expected to be absent from every list this test waits
        // for.
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        shadowOf(app.getPackageManager()).installPackage(mail);
        // With an empty editor the app list shows the default page of four rows, and the omnibox
        // is on screen.
        waitForRows(omnibox.getAppList(), "Maps", "Music Player", "Camera", "Notes");
        assertTrue(Engine.getInstance().getWindowLayoutManager().isOmniboxShown());
        type("ma");
        waitForRows(omnibox.getAppList(), "Maps");

        // Clearing the text brings back the same default page.
        type("");
        waitForRows(omnibox.getAppList(), "Maps", "Music Player", "Camera", "Notes");
        ((ViewGroup) omnibox.getChildAt(0)).getChildAt(1).performClick();
        waitForRows(omnibox.getAppList(), "Weather", "Shop", "Chess", "Translate");
        // The list went through four states but made only two app requests; the other states were
        // served without a new request.
        assertEquals(2, server.getRequests("/commercial/suggestion/app").size());

        // The server refuses this query. One response-code usage report follows with string_value
        // "1", and the app list is left empty.
        type("a query longer than the server takes");
        StandIn.waitFor(() -> server.getRequests("/commercial/usage/commercial_response_code").size() == 1);
        assertTrue(server.getRequests("/commercial/usage/commercial_response_code").get(0).getBody()
                .contains("\"string_value\":\"1\""));
        assertEquals(List.of(), omnibox.getAppList().getSuggestions());
    }

    /** Runs the tasks, and those they add, on a thread of their own. */
    private static void runAll(List<Runnable> tasks) throws InterruptedException {
        // Runs on a separate thread and joins it, so the tasks never run on the test thread. The
        // loop re-checks the list on each pass, so tasks queued while others run are also executed
        // before the join returns.
        Thread thread = new Thread(() -> {
            while (!tasks.isEmpty()) {
                tasks.remove(0).run();
            }
        });
        thread.start();
        thread.join();
    }

    @Test
    public void aLateReplyForAnOlderTextLeavesTheNewerTextsSuggestions() throws Exception {
        // Waits for the first app list so that its requests finish before the io scheduler is
        // replaced.
        StandIn.waitFor(() -> !omnibox.getAppList().getSuggestions().isEmpty());
        // The requests wait in a list: the newer text's run first, the older one's after them.
        List<Runnable> io = new CopyOnWriteArrayList<>();
        // From here on, every io task is queued in the io list instead of running, so the test
        // decides the order in which replies arrive.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        try {
            omnibox.onText("wea");
            // Sets aside the tasks queued for "wea" and empties the queue, so that only the "news"
            // tasks are run first.
            List<Runnable> older = new ArrayList<>(io);
            io.clear();
            omnibox.onText("news");
            runAll(io);
            waitForRows(omnibox.getWebList(), "news.example", "news", "news today");
            // The older text's request runs after the newer one has already shown its rows; the
            // second runAll executes whatever that request queued in turn.
            runAll(older);
            runAll(io);
            // Drains the main looper so that any UI update posted by the late reply is applied
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // The "news" rows remain, so the late "wea" reply did not replace them.
            assertEquals(List.of("news.example", "news", "news today"), titles(omnibox.getWebList().getSuggestions()));
        } finally {
            // Restores the default io scheduler, even on failure, so later tests run their
            // requests normally.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    @Test
    public void webSuggestionsFollowTheTextAndAChosenOneGoesIntoTheEditor() throws Exception {
        type("wea");
        waitForRows(omnibox.getWebList(), "weather.example", "weather today", "weather tomorrow");
        // The second row is a plain suggestion: clicking it puts its title in the editor and sends
        // a commit usage report.
        omnibox.getWebList().getChildAt(1).performClick();
        assertEquals("weather today", host.text());
        waitForRequest("/commercial/usage/" + OmniboxView.COMMIT_PATH);

        // The first row is a site: clicking it starts an activity for the server's site address
        // instead of changing the editor.
        omnibox.getWebList().getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://" + server.getHost() + "/site/weather", opened.getDataString());

        // Reloads a config that allows only another package, so the next typed text hides the
        // omnibox above this app.
        CommercialManagerTest.loadConfig("", CommercialManagerTest.config("#07ab", "com.example.other", 1));
        type("news");
        StandIn.waitFor(() -> !Engine.getInstance().getWindowLayoutManager().isOmniboxShown());
    }

    @Test
    public void shoppingAppsGetProductsAndTheCurrentSale() throws Exception {
        // isOpened turns true only once the fetched shopping config has arrived, which is why the
        // wait follows.
        ShoppingConfigManager.getInstance().fetchConfig();
        StandIn.waitFor(() -> ShoppingConfigManager.getInstance().isOpened());
        type("shoes");
        waitForRows(omnibox.getShoppingList(), "Red shoes", "Running shoes");
        // The first product row has the NORMAL_HIGH_LIGHT type; while products show, the web list
        // is empty.
        assertEquals(IOmniboxData.DataType.NORMAL_HIGH_LIGHT, omnibox.getShoppingList().getSuggestions().get(0).getType());
        assertEquals(List.of(), omnibox.getWebList().getSuggestions());

        type("");
        // With an empty editor the shopping list shows only the current sale.
        waitForRows(omnibox.getShoppingList(), "Weekend sale");
    }

    @Test
    public void searchWithoutAChosenEngineAsksForOneThenSearchesWithIt() throws Exception {
        GosConfigManager.getInstance().fetchConfig();
        // The search config has arrived once both engines are listed.
        StandIn.waitFor(() -> GosConfigManager.getInstance().getEngineItems().size() == 2);
        type("weather");
        waitForRows(omnibox.getWebList(), "weather.example", "weather today", "weather tomorrow");
        ((ViewGroup) omnibox.getChildAt(0)).getChildAt(2).performClick();
        SearchPanelView panel = (SearchPanelView) viewHost.getContainer().getChildAt(0);
        ((ViewGroup) panel.getChildAt(0)).getChildAt(1).performClick();
        assertFalse(viewHost.isShowing());

        // No engine has been chosen yet, so a search starts OnePixelActivity instead of a search
        // address; the activity shows the engine dialog.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OnePixelActivity.class.getName(), started.getComponent().getClassName());
        OnePixelActivity activity = Robolectric.buildActivity(OnePixelActivity.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.spinner_select_engine_dialog)).getCount());
        // Confirming with the spinner's default selection stores "web" as the engine and finishes
        // the activity.
        dialog.findViewById(R.id.btn_select_engine_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("web", Preferences.getInstance().getString("gos_engine_eid", ""));
        // The search starts only after a delay, so the main looper is advanced 600 ms before the
        // search intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("https://" + server.getHost() + "/search?engine=web&q=weather",
                shadowOf(app).getNextStartedActivity().getDataString());
        waitForRequest("/commercial/usage/gos_engine_select");
    }

    @Test
    public void searchPanelCoversTheScreenWithWordsSuggestionsAndHistory() throws Exception {
        SearchHistoryManager.getInstance().add("old query");
        // The panel is opened from an empty editor, so history is shown for a query of "".
        type("");
        ((ViewGroup) omnibox.getChildAt(0)).getChildAt(2).performClick();
        SearchPanelController controller = viewHost.getController();
        assertTrue(controller.isShowing());
        // While the panel is showing, the omnibox is hidden and the input service's touchable
        // region covers the whole display.
        assertFalse(Engine.getInstance().getWindowLayoutManager().isOmniboxShown());
        InputMethodService.Insets insets = new InputMethodService.Insets();
        host.ims.onComputeInsets(insets);
        Rect screen = new Rect(0, 0, app.getResources().getDisplayMetrics().widthPixels,
                app.getResources().getDisplayMetrics().heightPixels);
        assertEquals(screen, insets.touchableRegion.getBounds());

        SearchPanelView panel = (SearchPanelView) viewHost.getContainer().getChildAt(0);
        ViewGroup words = (ViewGroup) panel.getChildAt(1);
        // The word row fills with WORD_COUNT words from the server, so the test waits for them.
        StandIn.waitFor(() -> words.getChildCount() == SearchPanelView.WORD_COUNT);
        ViewGroup history = (ViewGroup) panel.getChildAt(3);
        assertEquals("old query", ((android.widget.TextView) history.getChildAt(0)).getText().toString());
        // A long click deletes the history entry it is pressed on.
        history.getChildAt(0).performLongClick();
        assertEquals(List.of(), SearchHistoryManager.getInstance().getHistory());
        // Clicking a word makes it the panel's query and sends a suggestion-click report.
        words.getChildAt(0).performClick();
        String word = panel.getQuery();
        waitForRequest("/commercial/usage/omnibox_fbs_suggestion_click");

        // Ending the input view closes the panel, hides the container, saves the panel's query as
        // the only history entry and sends the show report.
        host.ims.onFinishInputView(true);
        assertFalse(controller.isShowing());
        assertEquals(View.GONE, viewHost.getContainer().getVisibility());
        assertEquals(List.of(word), SearchHistoryManager.getInstance().getHistory());
        waitForRequest("/commercial/usage/omnibox_fbs_suggestion_show");
    }

    private int shows() {
        // Reads the private counter suggestionCount of the panel's usage helper: the number of
        // suggestion rows counted as seen.
        return ReflectionHelpers.getField(viewHost.getController().getUsageHelper(), "suggestionCount");
    }

    @Test
    public void panelCountsEachSuggestionSeenForTheMostPartOnceAndReportsThemWhenInputEnds() throws Exception {
        type("re");
        waitForRows(omnibox.getWebList(), "recipes.example", "restaurants near me", "recipes", "red shoes");
        ((ViewGroup) omnibox.getChildAt(0)).getChildAt(2).performClick();
        SearchPanelView panel = (SearchPanelView) viewHost.getContainer().getChildAt(0);
        RecyclerView list = (RecyclerView) panel.getChildAt(2);
        StandIn.waitFor(() -> {
            // The host is laid out on every poll, so the RecyclerView builds its rows.
            host.layout();
            return list.getChildCount() == 4;
        });
        // The panel ends above the keyboard: the last row shows less than half.
        StandIn.waitFor(() -> shows() == 3);
        // Scrolling down by one row height brings the fourth row fully into view, and it is
        // counted.
        list.scrollBy(0, list.getChildAt(3).getHeight());
        StandIn.waitFor(() -> shows() == 4);
        list.scrollBy(0, -list.getChildAt(3).getHeight());
        // Scrolls back and waits 300 ms, so any late recount would show; the count stays at 4
        // because a row already counted is not counted again.
        Thread.sleep(300);
        assertEquals(4, shows());

        // The count is sent only when the input view ends, as omnibox_suggestion_num 4.
        host.ims.onFinishInputView(true);
        waitForRequest("/commercial/usage/omnibox_suggestion_show");
        assertTrue(server.getRequests("/commercial/usage/omnibox_suggestion_show").get(0).getBody()
                .contains("\"omnibox_suggestion_num\":4"));
    }

    @Test
    public void searchHistoryKeepsTheEightLatestQueriesAndNoPrivateOnes() {
        SearchHistoryManager history = SearchHistoryManager.getInstance();
        // Stores q0 to q8 trimmed of spaces. After nine adds only the latest eight are kept, q1 to
        // q8. Adding q3 again moves it to the end rather than storing it twice. The email address
        // and the phone number are never stored.
        for (int i = 0; i < 9; i++) {
            history.add(" q" + i + " ");
        }
        history.add("q3");
        history.add("me@example.com");
        history.add("call 555 123 456");
        assertEquals(List.of("q1", "q2", "q4", "q5", "q6", "q7", "q8", "q3"), history.getHistory());
        history.remove("q1");
        assertEquals(List.of("q2", "q4", "q5", "q6", "q7", "q8", "q3"), history.getHistory());
    }

    @Test
    public void engineChoiceDecidesWhereASearchGoes() throws Exception {
        GosConfigManager gos = GosConfigManager.getInstance();
        // A second fetch, after the first has come, replaces the engines rather than adding to them.
        gos.getEids().clear();
        gos.fetchConfig();
        StandIn.waitFor(() -> gos.getEids().size() == 2);
        gos.fetchConfig();
        StandIn.waitFor(() -> server.getRequests("/commercial/config/gos").size() == 2);
        // Gives the second reply time to arrive; the list then still holds exactly the two
        // engines, in server order.
        Thread.sleep(200);
        assertEquals(List.of("web", "local"), gos.getEids());

        // With a cancel frequency of 3, a search with no chosen engine goes straight to an address
        // and no dialog is shown.
        Preferences.getInstance().putInt("gos_cancel_freq", 3);
        GosLauncher.getInstance().launch("tea");
        assertEquals("u", shadowOf(app).getNextStartedActivity().getDataString());

        // With a frequency of 2 the dialog appears. Cancelling raises the stored frequency to 3,
        // and after 600 ms the search goes to the same address as with frequency 3.
        Preferences.getInstance().putInt("gos_cancel_freq", 2);
        GosLauncher.getInstance().launch("tea");
        Intent started = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(OnePixelActivity.class, started).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_engine_dialog_cancel).performClick();
        assertEquals(3, Preferences.getInstance().getInt("gos_cancel_freq", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("u", shadowOf(app).getNextStartedActivity().getDataString());

        // Once an engine id is stored, the search address carries that engine and the query.
        Preferences.getInstance().putString("gos_engine_eid", "local");
        GosLauncher.getInstance().launch("tea");
        assertEquals("https://" + server.getHost() + "/search?engine=local&q=tea",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void shoppingIsForAllowedAppsOnceOpenAndNotForBlockedKeywords() throws Exception {
        ShoppingConfigManager shopping = ShoppingConfigManager.getInstance();
        // Shopping does not support the app until a fetched config has opened it.
        assertFalse(shopping.isPackageSupported(app.getPackageName()));
        CommercialRoutes.setBlockedKeywords("Red Shoes");
        try {
            shopping.fetchConfig();
            // The blocked keyword was sent as "Red Shoes" yet matches "red shoes", while the same
            // text with a trailing space is not blocked.
            StandIn.waitFor(() -> shopping.isOpened() && shopping.isBlocked("red shoes"));
            assertTrue(shopping.isPackageSupported(app.getPackageName()));
            assertFalse(shopping.isPackageSupported("com.example.other"));
            assertFalse(shopping.isBlocked("red shoes "));
            type("red shoes");
            // Typing a blocked keyword shows only the typed text as a web row and no shopping
            // rows.
            waitForRows(omnibox.getWebList(), "red shoes");
            assertEquals(List.of(), omnibox.getShoppingList().getSuggestions());
        } finally {
            // The server's empty list replaces the blocked keywords.
            CommercialRoutes.setBlockedKeywords();
            // Fetches again after restoring the list, and waits until the keyword is no longer
            // blocked, so later tests are not affected.
            shopping.fetchConfig();
            StandIn.waitFor(() -> !shopping.isBlocked("red shoes"));
        }
    }

    @Test
    public void withoutAServerTheAppSuggestionsShowAnError() throws Exception {
        // Clears the stored server address; the app list then reports OTHER_ERROR and stays empty.
        app.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(NetworkServices.KEY_SERVER_URL, "").commit();
        type("ma");
        StandIn.waitFor(() -> omnibox.getAppList().getResponseType() == SuggestionResponse.ResponseType.OTHER_ERROR);
        assertEquals(List.of(), omnibox.getAppList().getSuggestions());
    }

    @Test
    public void scrollOffsetCountsFromTheTopOrToTheBottom() {
        ScrollView scroll = new ScrollView(app);
        View content = new View(app);
        content.setMinimumHeight(1000);
        scroll.addView(content, new ViewGroup.LayoutParams(100, 1000));
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 200);
        // The content is 1000 px in a 200 px view scrolled to 300. Counted from the top the offset
        // is 300; counted to the bottom it is 1000 − 200 − 300 = 500. A plain View that cannot
        // scroll gives 0.
        scroll.scrollTo(0, 300);
        assertEquals(300, new ScrollOffsetCalculator().getScrollOffset(scroll, true));
        assertEquals(500, new ScrollOffsetCalculator().getScrollOffset(scroll, false));
        assertEquals(0, new ScrollOffsetCalculator().getScrollOffset(new View(app), true));

        // Ten rows of 100 px in a list of 200 px below a header: 800 px are left below.
        ListView listView = new ListView(app);
        // Rows with no divider give exactly 10 × 100 = 1000 px of content. In a 200 px list that
        // is not scrolled, 1000 − 200 = 800 px remain below, and the 50 px header above the list
        // does not change that.
        listView.setDividerHeight(0);
        // The ten items are all null. getView ignores them, so resource id 0 is never inflated.
        listView.setAdapter(new ArrayAdapter<String>(app, 0, new String[10]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(new AbsListView.LayoutParams(100, 100));
            }
        });
        assertEquals(800, new ScrollOffsetCalculator().getScrollOffset(belowAHeader(listView), false));
        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(row(new RecyclerView.LayoutParams(100, 100))) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // The RecyclerView with the same ten 100 px rows gives the same 800 px as the ListView.
        assertEquals(800, new ScrollOffsetCalculator().getScrollOffset(belowAHeader(recyclerView), false));
    }

    private View row(ViewGroup.LayoutParams params) {
        View row = new View(app);
        row.setLayoutParams(params);
        return row;
    }

    /** Lays the list out 200 px high, 50 px below the top of its parent. */
    private View belowAHeader(View list) {
        LinearLayout parent = new LinearLayout(app);
        parent.setOrientation(LinearLayout.VERTICAL);
        // The 50 px header pushes the list down, so the list's top is not at its parent's top.
        parent.addView(new View(app), new LinearLayout.LayoutParams(100, 50));
        parent.addView(list, new LinearLayout.LayoutParams(100, 200));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 250);
        return list;
    }
}
