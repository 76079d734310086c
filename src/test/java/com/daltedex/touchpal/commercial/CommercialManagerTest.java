/*
 * Tests CommercialManager, a shared singleton hub, inside the keyboard that ImeHost starts. A
 * config is cached in Preferences under "kss_config_" plus an experiment mark and loaded by
 * KssConfigManager. Its card mode and package list decide whether omnibox sizing, listener events
 * and history apply to the editor's package. Listeners and a RecordingHost capture what the
 * manager passes on. Because the manager outlives each test, tearDown removes the listeners and
 * restores a NoopHost, and setUp loads whatever is cached for the empty mark.
 */
package com.daltedex.touchpal.commercial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.engine.Engine;
import com.daltedex.smartinput5.ui.layout.WindowLayoutParameters;
import com.daltedex.standin.CommercialRoutes;
import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.core.noop.NoopHost;
import com.daltedex.touchpal.commercial.core.noop.NoopSettings;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPanel;
import com.daltedex.touchpal.commercial.suggestion.config.KssConfigManager;
import com.daltedex.touchpal.commercial.suggestion.config.SearchHistoryManager;
import com.daltedex.touchpal.commercial.usage.AiteCache;
import com.daltedex.touchpal.commercial.utils.EventBus;
import com.daltedex.touchpal.commercial.utils.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The commercial hub as the keyboard installs it. */
@RunWith(RobolectricTestRunner.class)
public class CommercialManagerTest {
    /** A config in the server's wire format that allows one package. */
    static String config(String aite, String packageName, int layout) {
        // For example, config("#07ab", "com.example.chat", 1) gives aite "#07ab", suggest.layout 1
        // and package_name_list ["com.example.chat"], plus intercept and magnifier objects.
        // CommercialConfigTest rewrites this string by exact substrings, so changing its text
        // breaks those edits.
        return "{\"aite\":\"" + aite + "\",\"suggest\":{\"layout\":" + layout + ",\"word_cloud_url_template\":\"w\","
                + "\"brand_direct\":0,\"brand_position\":1,\"url_template\":\"u\",\"search_provider\":\"p\","
                + "\"package_name_list\":[\"" + packageName + "\"]},\"intercept\":{\"url_template\":\"u\","
                + "\"search_provider\":\"p\"},\"magnifier\":{\"url_template\":\"u\",\"search_provider\":\"p\"}}";
    }

    /** Caches a config for the mark, as a fetch would, and makes it the current one. */
    static void loadConfig(String mark, String json) {
        // The mark "" gives the key "kss_config_", which is the config that setUp loads.
        Preferences.getInstance().putString("kss_config_" + mark, json);
        KssConfigManager.getInstance().loadCachedConfig(mark);
    }

    /**
     * Panel actions and host refreshes are recorded in one list, in order; hasNext sets what the
     * panel reports for hasNext.
     */
    static class RecordingHost extends NoopHost {
        final List<String> calls = new ArrayList<>();
        boolean hasNext;

        @Override
        public SuggestionPanel getSuggestionPanel() {
            // Each call returns a new panel, but all of them write to the same calls list.
            return new SuggestionPanel() {
                @Override public void open() { calls.add("open"); }
                @Override public void close() { calls.add("close"); }
                @Override public void next() { calls.add("next"); }
                @Override public void previous() { calls.add("previous"); }
                @Override public boolean hasNext() { return hasNext; }
                @Override public void reset() { calls.add("reset"); }
            };
        }

        @Override
        public void refresh() {
            calls.add("refresh");
        }
    }

    private ImeHost host;
    private CommercialManager manager;
    /**
     * All three listener kinds write to one list, so their order can be checked: text adds the
     * text, toggle adds "toggle true/false", and visibility adds "visible true/false".
     */
    private final List<Object> heard = new ArrayList<>();
    private final CommercialManager.TextListener textListener = heard::add;
    private final CommercialManager.ToggleListener toggleListener = on -> heard.add("toggle " + on);
    private final CommercialManager.VisibilityListener visibilityListener = shown -> heard.add("visible " + shown);

    @Before
    public void setUp() {
        manager = CommercialManager.getInstance();
        host = new ImeHost().startInput();
        KssConfigManager.getInstance().loadCachedConfig("");
    }

    @After
    public void tearDown() {
        manager.removeTextListener(textListener);
        manager.removeToggleListener(toggleListener);
        manager.removeVisibilityListener(visibilityListener);
        manager.setHost(new NoopHost());
        host.controller.destroy();
    }

    private String packageName() {
        return host.editor.getContext().getPackageName();
    }

    @Test
    public void keyboardEnablesTheHubAndItsConfigSizesTheOmnibox() throws Exception {
        // Starting input enables the hub and passes it the editor's package.
        assertTrue(manager.isEnabled());
        assertEquals(packageName(), manager.getSettings().getCurrentPackageName());
        WindowLayoutParameters parameters = ReflectionHelpers.getField(
                Engine.getInstance().getWindowLayoutManager(), "layoutParameters");
        // Before a card-mode-3 config is loaded, the omnibox has a fixed height rather than
        // WRAP_CONTENT.
        assertNotEquals(ViewGroup.LayoutParams.WRAP_CONTENT, parameters.getOmniBoxAreaParams().height);

        StandIn.start();
        CommercialRoutes.setPackages(packageName());
        RuntimeEnvironment.getApplication().getSharedPreferences(ConfigurationManager.PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit().putString("experiment_mark", "wcard").commit();
        // A day of -1 makes the daily window due, so onWindowShown fetches the config for the mark
        // "wcard".
        Preferences.getInstance().putInt("last_window_shown_day", -1);
        host.ims.onWindowShown();
        // The fetch is asynchronous, so the test polls until the card mode becomes 3.
        StandIn.waitFor(() -> KssConfigManager.getInstance().getCardMode() == 3);
        // The layout takes up card mode 3 only when it is updated.
        Engine.getInstance().getWindowLayoutManager().updateLayout();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, parameters.getOmniBoxAreaParams().height);
    }

    @Test
    public void textIsDebouncedAndToggleAndVisibilityFanOut() throws Exception {
        manager.addTextListener(textListener);
        manager.addToggleListener(toggleListener);
        manager.addVisibilityListener(visibilityListener);
        manager.emitText("a");
        manager.emitText("ab");
        manager.emitText("abc");
        StandIn.waitFor(() -> heard.contains("abc"));
        // The sleep and idle give any late delivery of "a" or "ab" time to arrive, so the next
        // assert shows they never came and only the last text was passed on.
        Thread.sleep(150);
        ImeHost.idle();
        assertEquals(List.of("abc"), heard);

        heard.clear();
        manager.emitState(true);
        // The toggle is always heard, but with the setUp config this visibility event is not
        // passed on.
        manager.emitVisibility(true);
        ImeHost.idle();
        assertEquals(List.of("toggle true"), heard);

        loadConfig("", config("#07ab", packageName(), 1));
        // Once a config lists the editor's package, the visibility event reaches its listener.
        manager.emitVisibility(false);
        ImeHost.idle();
        assertEquals(List.of("toggle true", "visible false"), heard);
    }

    @Test
    public void selectionArgumentAndPanelChangesReachComponentsAndHost() {
        RecordingHost recording = new RecordingHost();
        manager.setHost(recording);
        // With the selection collapsed at 2 and argument 0, nothing reaches the panel or the host.
        host.ims.onUpdateSelection(0, 0, 2, 2, -1, -1);
        manager.onArgUpdate(0);
        ImeHost.idle();
        assertEquals(List.of(), recording.calls);

        // A selection of 0 to 3 with argument 5 makes the panel reset and then the host refresh.
        host.ims.onUpdateSelection(0, 0, 0, 3, -1, -1);
        manager.onArgUpdate(5);
        ImeHost.idle();
        assertEquals(List.of("reset", "refresh"), recording.calls);

        recording.calls.clear();
        manager.notifyPanelOpen();
        // State (2, 1) moves the panel to the next page only while hasNext is true, and (1, 1)
        // closes it; notifyPanelOpen itself records nothing.
        manager.onPanelStateChanged(2, 1);
        recording.hasNext = true;
        manager.onPanelStateChanged(2, 1);
        manager.onPanelStateChanged(1, 1);
        assertEquals(List.of("next", "close"), recording.calls);

        recording.calls.clear();
        // With NoopSettings, the same selection change reaches nothing.
        manager.setSettings(new NoopSettings());
        host.ims.onUpdateSelection(0, 0, 0, 3, -1, -1);
        manager.onArgUpdate(5);
        ImeHost.idle();
        assertEquals(List.of(), recording.calls);
    }

    @Test
    public void experimentMarkSwitchesConfigAndRefreshRefetches() {
        // The m2 config is cached before the mark switches to it.
        Preferences.getInstance().putString("kss_config_m2", config("#12cd", packageName(), 3));
        RuntimeEnvironment.getApplication().getSharedPreferences(ConfigurationManager.PREFERENCE_NAME,
                Context.MODE_PRIVATE).edit().putString("experiment_mark", "m2").commit();
        int[] refreshes = new int[1];
        EventBus.getInstance().register(() -> refreshes[0]++);
        // refreshExperiment stores the mark and loads its cached config at once (card mode 3), but
        // its EventBus refresh arrives only when the looper is idle.
        manager.refreshExperiment();
        assertEquals("m2", Preferences.getInstance().getString("last_experiment_mark", ""));
        assertEquals(3, KssConfigManager.getInstance().getCardMode());
        assertEquals(0, refreshes[0]);
        ImeHost.idle();
        assertEquals(1, refreshes[0]);

        KssConfigManager.getInstance().loadCachedConfig("");
        // After the empty-mark config is loaded again, syncExperimentMark leaves card mode 0, not
        // the m2 config's 3.
        manager.syncExperimentMark();
        assertEquals(0, KssConfigManager.getInstance().getCardMode());
    }

    @Test
    public void dailyWindowStartsEachDayOnce() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Starting input has already stored today's day of the year.
        assertEquals(today, Preferences.getInstance().getInt("last_window_shown_day", -1));
        int[] refreshes = new int[1];
        EventBus.getInstance().register(() -> refreshes[0]++);
        // A check on the same day sends no refresh.
        manager.checkDailyWindow();
        ImeHost.idle();
        assertEquals(0, refreshes[0]);

        Preferences.getInstance().putInt("last_window_shown_day", today - 1);
        // Yesterday makes the window due; two checks in a row still give one refresh, because
        // after the first one the stored day is today's.
        manager.checkDailyWindow();
        manager.checkDailyWindow();
        ImeHost.idle();
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void flushKeepsTheTagsAndTheEditorsTextOnlyForAllowedApps() throws Exception {
        host.editor.setText("red shoes");
        // The test waits until AiteCache sets its loaded field, read by reflection.
        StandIn.waitFor(() -> ReflectionHelpers.<Boolean>getField(AiteCache.getInstance(), "loaded"));
        // The config allows another package only, so a flush stores nothing from this editor.
        loadConfig("", config("#31fl", "com.example.other", 1));
        manager.flushSuggestion();
        assertTrue(!SearchHistoryManager.getInstance().getHistory().contains("red shoes"));

        // Once the editor's package is allowed, a flush puts the editor text into the history and
        // the aite tag into both the cache and the "aite" preference.
        loadConfig("", config("#31fl", packageName(), 1));
        manager.flushSuggestion();
        assertTrue(SearchHistoryManager.getInstance().getHistory().contains("red shoes"));
        assertTrue(AiteCache.getInstance().getValue().contains("#31fl"));
        assertTrue(Preferences.getInstance().getString("aite", "").contains("#31fl"));
    }
}
