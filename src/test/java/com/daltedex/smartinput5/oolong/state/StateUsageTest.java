/*
 * Drives StateUsageCollector, EventLogger and the keyboard service through ImeHost, the server
 * StandIn.start() provides and the main looper's clock. Usage records pass from the collector into
 * the StateUsage preferences, then into EventLogger's kept events, and finally to
 * /statistic/upload; an accepted upload clears them from storage. newProcess() resets the static
 * state between those steps so a test can mimic a restart. upload() and uploaded() let this and
 * other tests find a given record key among recorded upload bodies.
 */
package com.daltedex.smartinput5.oolong.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.oolong.EventLogger;
import com.daltedex.smartinput5.oolong.state.usage.CommitUsage;
import com.daltedex.smartinput5.oolong.state.usage.ProcessUsage;
import com.daltedex.smartinput5.oolong.state.usage.SkinUsage;
import com.daltedex.standin.Exchange;
import com.daltedex.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StateUsageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ImeHost host;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        newProcess();
    }

    /**
     * As in a new process: no app environment or collector of an earlier test's app (its collector
     * is stopped), nothing collected.
     */
    public static void newProcess() {
        AppEnvironment.release();
        // The collector is read by field name. Quitting its handler's looper stops that thread so
        // it cannot write into the next test's state.
        StateUsageCollector collector = ReflectionHelpers.getStaticField(StateUsageCollector.class, "instance");
        if (collector != null) {
            ReflectionHelpers.<Handler>getField(collector, "handler").getLooper().quit();
            ReflectionHelpers.setStaticField(StateUsageCollector.class, "instance", null);
        }
        // Usage data is kept per StateUsageType constant, so each one is cleared here as well.
        for (StateUsageType type : StateUsageType.values()) {
            type.cleanupData();
        }
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.controller.destroy();
        }
        AppEnvironment.release();
    }

    private static void threeSecondsLater() {
        // Advances the main looper three seconds, the delay these tests wait for the collector's
        // scheduled save, collect and upload to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The body of the first upload to the usage server with a record of that key, or null. */
    public static JsonObject upload(StandInServer server, String key) {
        // Scans every recorded upload in order, so when several batches hold the key, the earliest
        // wins.
        for (Exchange upload : server.getRequests("/statistic/upload")) {
            if (uploaded(upload.getBodyJson(), key) != null) {
                return upload.getBodyJson();
            }
        }
        return null;
    }

    /** The value of the record of that key in an upload's body, or null. */
    public static JsonElement uploaded(JsonObject body, String key) {
        for (JsonElement record : body.getAsJsonArray("records")) {
            if (record.getAsJsonObject().get("key").getAsString().equals(key)) {
                return record.getAsJsonObject().get("value");
            }
        }
        return null;
    }

    private String keptEvents() {
        // Events EventLogger keeps until they are uploaded, as a JSON array string; [] when there
        // are none.
        return app.getSharedPreferences("EventLogger", 0).getString("events", "[]");
    }

    @Test
    public void keyboardUsageIsCollectedAndUploadedWhenTheTimerIsDue() throws Exception {
        host = new ImeHost().startInput();
        System.out.println("DBG hide at " + android.os.SystemClock.uptimeMillis());
        // Hiding the window ends the input session and records the process usage read back below.
        host.ims.hideWindow();
        StandIn.waitFor(() -> StateUsageType.process.getUsageContent() != null);
        threeSecondsLater();
        StandIn.waitFor(() -> upload(server, "STATE_DATA/process") != null);

        JsonObject upload = upload(server, "STATE_DATA/process");
        JsonObject app = upload.getAsJsonObject("app");
        // The batch carries the app fields and the process record, whose value is a JSON string
        // with process_name MAIN.
        assertEquals("vivo", app.get("channel_code").getAsString());
        assertEquals("KEYBOARD", app.get("product_type").getAsString());
        assertTrue(uploaded(upload, "STATE_DATA/process").getAsString().contains("\"process_name\":\"MAIN\""));
        // The events the app logged before are in the same batch.
        assertFalse(uploaded(upload, "IS_SETTING_PRIVACY_POLICY_ENABLED").getAsBoolean());
        // Setting 408 is positive once the upload went, and the STATE_DATA events are then dropped
        // from the kept list.
        assertTrue(Settings.getInstance().getIntSetting(408) > 0);
        StandIn.waitFor(() -> !keptEvents().contains("STATE_DATA"));
    }

    /** The main thread is busy while the save's delay passes after the hide. */
    @Test
    public void hidingTheKeyboardSavesItsProcessReport() throws Exception {
        host = new ImeHost().startInput();
        host.ims.hideWindow();
        // The system clock moves on without running the main looper, so the save's delay passes
        // while queued work waits; the process report must still reach StateUsage.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        StandIn.waitFor(() -> StateUsageType.process.getUsageContent() != null);
        threeSecondsLater();
        SharedPreferences stored = app.getSharedPreferences("StateUsage", 0);
        StandIn.waitFor(() -> stored.getString("process", "").contains("MAIN"));
    }

    @Test
    public void countedRecordsCountAndABurstOfOthersKeepsTheLast() throws Exception {
        StateUsageCollector collector = StateUsageCollector.getInstance(app);
        SkinUsage skin = new SkinUsage();
        skin.skin = "blue";
        for (int i = 0; i < 3; i++) {
            // open_keyboard is a counted type: three records of the same skin merge into one entry
            // with count 3.
            collector.record(StateUsageType.open_keyboard, skin);
        }
        CommitUsage commit = new CommitUsage();
        commit.language = "kazakh";
        collector.record(StateUsageType.commit, commit);
        commit.language = "russian";
        // commit keeps only its latest record, so russian replaces kazakh.
        collector.record(StateUsageType.commit, commit);
        threeSecondsLater();
        StandIn.waitFor(() -> StateUsageType.commit.getUsageContent() != null);

        assertTrue(StateUsageType.open_keyboard.getUsageContent().contains("\"count\":3"));
        String commits = StateUsageType.commit.getUsageContent();
        assertTrue(commits.contains("russian") && !commits.contains("kazakh"));
    }

    @Test
    public void savedUsageOutlivesTheProcessAndAFailedUploadIsKeptForTheNext() throws Exception {
        ProcessUsage usage = new ProcessUsage();
        usage.processName = "MAIN";
        usage.runningTime = 1234;
        StateUsageCollector.getInstance(app).record(StateUsageType.process, usage);
        // scheduleSave writes the collected record to the StateUsage preferences; the wait checks
        // that the key appears.
        StateUsageCollector.getInstance(app).scheduleSave();
        threeSecondsLater();
        SharedPreferences stored = app.getSharedPreferences("StateUsage", 0);
        StandIn.waitFor(() -> stored.contains("process"));

        // The process ends; the next one collects what was saved while the usage server is away.
        newProcess();
        // After newProcess the saved record is still in preferences, and the next process points
        // USAGE_SERVER where uploads fail.
        app.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, 0).edit()
                .putString("USAGE_SERVER", "127.0.0.1:1").commit();
        AppEnvironment.initialize(app);
        // scheduleCollect moves the saved record out of StateUsage into EventLogger. The upload
        // fails, so the record stays among the kept events with its running_time.
        StateUsageCollector.getInstance(app).scheduleCollect();
        threeSecondsLater();
        StandIn.waitFor(() -> !stored.contains("process"));
        StandIn.waitFor(() -> keptEvents().contains("1234"));

        // With uploads reaching the server again, an explicit upload empties the kept list. Commit
        // was never recorded in this process, so its record is absent.
        StandIn.start();
        EventLogger.getInstance(app).upload();
        StandIn.waitFor(() -> keptEvents().equals("[]"));
        JsonObject upload = upload(server, "STATE_DATA/process");
        assertTrue(uploaded(upload, "STATE_DATA/process").getAsString().contains("\"running_time\":1234"));
        assertNull(uploaded(upload, "STATE_DATA/commit"));
    }
}
