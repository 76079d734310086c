/*
 * Every test resets the updater's singleton, points the app at StandInServer, reports a connected
 * Wi-Fi network and starts the keyboard, whose start fetches the plugin list; applied() waits for
 * that fetch to yield three processors before a test reads them. The tests then check the parsed
 * processors and their icons, how enabling a type writes and reports its settings, which JSON
 * gives no processor, how many animation frames are kept, and when a keyword toast is shown or
 * skipped. KeywordAdsProcessor objects built by keyword() share the real top bar but each has its
 * own toast.
 */
package com.daltedex.smartinput5.func.adsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.daltedex.presentation.service.toast.ToolbarAdsToast;
import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsDataProcessor;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsPluginDataItem;
import com.daltedex.smartinput5.func.adsplugin.dataitem.AdsPluginType;
import com.daltedex.smartinput5.func.adsplugin.keyword.KeywordAdsProcessor;
import com.daltedex.smartinput5.func.adsplugin.dataitem.KeywordDataProcessor;
import com.daltedex.smartinput5.ui.FunctionBar;
import com.daltedex.smartinput5.ui.SoftKeyboardView;
import com.daltedex.standin.AdsRoutes;
import com.daltedex.standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ads plugins as the keyboard joins them: at its start it fetches the plugin list from the stand-in
 * server, switches each type, parses the data of those on and caches their icons; opening the
 * keyboard shows the keyword's toast in the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ImeHost host;

    @Before
    public void setUp() throws Exception {
        // The updater keeps its processors in a singleton; clearing it makes this keyboard start
        // fetch the list again.
        ReflectionHelpers.setStaticField(AdsPluginUpdater.class, "sInstance", null);
        // Runs before the keyboard starts, so its fetch goes to StandInServer.
        StandIn.start();
        // A connected Wi-Fi network; without an active network a keyword reports NO_NETWORK, as
        // the last test shows.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        host = new ImeHost().startInput();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    @Test
    public void pluginListAtTheKeyboardsStartIsAppliedAndTheKeywordShows() throws Exception {
        applied();
        Settings settings = Settings.getInstance();
        // Once the list is applied, settings 579 and 465 are on and 641 is off.
        assertTrue(settings.getBoolSetting(579));
        assertTrue(settings.getBoolSetting(465));
        assertFalse(settings.getBoolSetting(641));

        List<AdsDataProcessor> processors = AdsPluginUpdater.getInstance(context).getProcessors();
        // Processors keep the list's order: the keyword first, then the two read by index below.
        KeywordDataProcessor keyword = (KeywordDataProcessor) processors.get(0);
        assertEquals("weather", keyword.getKeyword().text);
        // the daily summary's processor has no block reasons, not null ones
        assertTrue(processors.get(1).isAvailable());
        // Icons load on other threads; waitFor runs the looper until both have arrived.
        StandIn.waitFor(() -> keyword.getIcon() != null && processors.get(2).getIcon() != null);
        assertTrue(keyword.getIcon() instanceof BitmapDrawable);
        AnimationDrawable frames = (AnimationDrawable) processors.get(2).getIcon();
        assertEquals(3, frames.getNumberOfFrames());
        // The animated icon has three frames, the first lasting 70 ms.
        assertEquals(70, frames.getDuration(0));

        host.startInput();
        FunctionBar bar = Engine.getInstance().getWidgetManager().getTopBar();
        // The toast is the top bar's last child once input starts again.
        ToolbarAdsToast toast = (ToolbarAdsToast) bar.getChildAt(bar.getChildCount() - 1);
        assertEquals("weather", toast.getText().toString());
        toast.performClick();
        // A click opens a link ending in the keyword's path, and the toast hides.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString()
                .endsWith("/ads/link/weather"));
        assertFalse(toast.isShowing());

        // the editor's send action shows it again
        host.editor.setSingleLine();
        // A single-line editor with IME_ACTION_SEND makes enter a send, one of the keyword's
        // trigger events.
        host.editor.setImeOptions(EditorInfo.IME_ACTION_SEND);
        host.startInput();
        // Dismissed first, so the toast can only show again through the enter press.
        toast.dismiss();
        SoftKeyboardView view = Engine.getInstance().getWidgetManager().getKeyboardView();
        // sk_ent is the enter key's name in the keyboard.
        ImeHost.press(view, view.getKeyboard().getKey("sk_ent"));
        assertTrue(toast.isShowing());
    }

    private AdsDataProcessor create(String json) throws Exception {
        // The JSON is parsed by org.json, which accepts the single-quoted strings these tests use.
        return AdsDataProcessor.create(context, AdsPluginDataItem.fromJson(new JSONObject(json)));
    }

    /** The list that the keyboard's start fetched is in, so it changes no setting later. */
    private void applied() throws Exception {
        // Three processors mean the list fetched at the keyboard's start has been applied.
        StandIn.waitFor(() -> AdsPluginUpdater.getInstance(context).getProcessors().size() == 3);
    }

    @Test
    public void typeSwitchWritesItsSettingsAndTellsTheChange() throws Exception {
        applied();
        Settings settings = Settings.getInstance();
        List<String> heard = new ArrayList<>();
        // Records each change as id:type:value, in the order the changes are told.
        settings.addSettingChangeListener((id, type, value) -> heard.add(id + ":" + type + ":" + value));
        AdsPluginType.getAdsPluginType("sw77").enable(context, true);
        AdsPluginType.getAdsPluginType("sw64").enable(context, false);
        assertTrue(settings.getBoolSetting(641));
        // Enabling sw77 sets 641 to true and disabling sw64 sets 629 to false, both reported with
        // type 3, in call order.
        assertEquals("[641:3:true, 629:3:false]", heard.toString());

        // Taken before the switch, so the stored time must be at or after it.
        long before = System.currentTimeMillis();
        settings.setBoolSetting(522, true);
        settings.setIntSetting(524, 7);
        // Disabling sw9 resets settings 522 and 524 and stores a time under 523.
        AdsPluginType.getAdsPluginType("sw9").enable(context, false);
        SharedPreferences stored = context.getSharedPreferences(Settings.PREFERENCE_NAME, Context.MODE_PRIVATE);
        assertFalse(settings.getBoolSetting(522));
        assertEquals(0, settings.getIntSetting(524));
        assertTrue(stored.getLong(Settings.getKeyById(523), 0) >= before);
        // An unknown type name gives null.
        assertNull(AdsPluginType.getAdsPluginType("sw99"));
    }

    @Test
    public void processorIsNullForUnknownTypesThoseWithoutOneAndBadData() throws Exception {
        applied();
        // An unknown type, a type without a processor and a keyword object with no text all give
        // null; a keyword type with no data gives a processor without a keyword.
        assertNull(create("{'type':'sw99'}"));
        assertNull(create("{'type':'sw64','active':true}"));
        assertNull(create("{'type':'sw4','data':{'keyword':{}}}"));
        assertNull(((KeywordDataProcessor) create("{'type':'sw4'}")).getKeyword());
    }

    @Test
    public void manyFramesAreSampledToTwentyAtMost() throws Exception {
        applied();
        // start is called again only for the server's host, which the icon URL needs; it also
        // clears the request log.
        AdsDataProcessor banner = create("{'type':'sw15','icon_url':'https://" + StandIn.start().getHost()
                + "/ads/icon/many.zip?frames=45'}");
        StandIn.waitFor(() -> banner.getIcon() != null);
        AnimationDrawable frames = (AnimationDrawable) banner.getIcon();
        // The 45 frames come back as 15, a third of them, and the first lasts 210 ms.
        assertEquals(15, frames.getNumberOfFrames());
        assertEquals(210, frames.getDuration(0));
    }

    private KeywordAdsProcessor keyword(String events, String keyword) throws Exception {
        FunctionBar bar = Engine.getInstance().getWidgetManager().getTopBar();
        // Each processor gets a toast of its own, so showing it leaves the bar's toast alone.
        return new KeywordAdsProcessor(context, create("{'type':'sw4','trigger_events':" + events
                + ",'data':" + keyword + "}"), new ToolbarAdsToast(context), bar, null);
    }

    @Test
    public void keywordShowsOnItsEventsAndSkipsWithoutKeywordOnASpecialKeyboardOrWithoutNetwork() throws Exception {
        applied();
        KeywordAdsProcessor onSend = keyword("['send']", "{'keyword':{'text':'tea'}}");
        // Opening the keyboard is not among this processor's events, so nothing shows.
        onSend.onOpenKeyboard();
        assertFalse(onSend.toast.isShowing());
        onSend.onSend();
        assertEquals("tea", onSend.toast.getText().toString());
        assertTrue(onSend.toast.isShowing());

        // The server's list now gives the keyword plugin no keyword: the keyboard's start fetches it.
        StandInServer server = StandIn.start();
        // The server's plugin list becomes one keyword plugin triggered on open, with no data.
        server.setData(AdsRoutes.PLUGINS, "[{'type':'sw4','active':true,'trigger_events':['open_keyboard']}]");
        try {
            // The singleton is cleared again, so the next keyboard start fetches the new list.
            ReflectionHelpers.setStaticField(AdsPluginUpdater.class, "sInstance", null);
            host.startInput();
            StandIn.waitFor(() -> AdsPluginUpdater.getInstance(context).getProcessors().size() == 1);
            KeywordAdsProcessor none = (KeywordAdsProcessor) AdsPluginUpdater.getInstance(context).getControllers().get(0);
            assertEquals("[NO_KEYWORD]", none.getSkipReasons().toString());
        } finally {
            // Restored in finally, so a failure does not leave the changed list to later tests on
            // the same server.
            server.setData(AdsRoutes.PLUGINS, null);
        }
        // A password field, then no network: the reasons come back in that order.
        host.editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        host.startInput();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("[SPECIAL_KEYBOARD, NO_NETWORK]", onSend.getSkipReasons().toString());
    }
}
