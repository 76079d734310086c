/*
 * Tests the keyboard's periodic task scheduler against StandInServer, whose blacklist config is
 * set through ConfigRoutes. AsyncTasks run inline, so each fetch has finished once the main looper
 * is idle, and anHourLater advances that looper to the scheduler's next check. The tasks' state is
 * read back from numbered Settings entries, and a test zeroes an entry to make its task due again.
 * The ids are used exactly as the code has them.
 */
package com.daltedex.smartinput5.func.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.net.AuthManager;
import com.daltedex.standin.ConfigRoutes;
import com.daltedex.standin.Exchange;
import com.daltedex.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PeriodicTasksTest {
    /**
     * The format's fields are the version number, the enable_collect flag and a single-package
     * app_blacklist.
     */
    private static final String CONFIG = "{\"version\":%d,\"enable_collect\":%b,\"app_blacklist\":[\"%s\"]}";
    private StandInServer server;
    private ImeHost host;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The baseline config is version 3, collecting on and a blacklist of com.bank; several
        // tests compare against these values.
        ConfigRoutes.setConfig(String.format(CONFIG, 3, true, "com.bank"));
        // The fetch runs at once, so each check has ended when the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
        // host is assigned in each test, not in setUp, so every test must create an ImeHost before
        // this runs.
        host.controller.destroy();
    }

    /** The blacklist config requests: other parts of the keyboard talk to the server too. */
    private List<Exchange> configRequests() {
        return server.getRequests(ConfigRoutes.CONFIG_PATH);
    }

    private static Settings settings() {
        return Settings.getInstance();
    }

    /** The keyboard is up an hour longer: the scheduler checks its tasks again. */
    private void anHourLater() {
        // Clearing first makes configRequests afterwards hold only that hour's requests.
        server.clearRequests();
        // idleFor runs every main-looper message due within the hour, including the scheduler's
        // next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
    }

    @Test
    public void keyboardStartRunsEachTaskAndStoresItsState() {
        host = new ImeHost();
        ImeHost.idle();
        // After startup, each task setting is positive, and the served config is stored: version 3
        // in 646, the blacklist JSON in 645 and enable_collect in 649.
        assertTrue(settings().getIntSetting(647) > 0);
        assertTrue(settings().getIntSetting(275) > 0);
        assertTrue(settings().getIntSetting(625) > 0);
        assertEquals(3, settings().getIntSetting(646));
        assertEquals("[\"com.bank\"]", settings().getStringSetting(645));
        assertTrue(settings().getBoolSetting(649));
        assertTrue(settings().getStringSetting(648).length() > 2);
    }

    @Test
    public void blacklistConfigKeepsOn304AndTakesOnlyANewerVersion() {
        host = new ImeHost();
        ImeHost.idle();
        // The ETag kept from the first fetch, to compare with the header the next request sends.
        String etag = settings().getStringSetting(648);

        // Not due yet: no request.
        anHourLater();
        // No request is made while setting 647 is still nonzero from the first run.
        assertTrue(configRequests().isEmpty());

        settings().setIntSetting(647, 0);
        anHourLater();
        // Once 647 is zeroed, the task is due and sends the stored ETag as If-None-Match; version
        // 3 is kept afterwards.
        assertEquals(etag, configRequests().get(0).getHeader("If-None-Match"));
        assertTrue(settings().getIntSetting(647) > 0);
        assertEquals(3, settings().getIntSetting(646));

        // An older version: only its ETag is stored, and the task is not done.
        ConfigRoutes.setConfig(String.format(CONFIG, 2, false, "com.chat"));
        // Version 2 is older than the stored 3, so only the new ETag is taken: 647 stays 0 and the
        // blacklist is unchanged.
        settings().setIntSetting(647, 0);
        anHourLater();
        assertNotEquals(etag, settings().getStringSetting(648));
        assertEquals(0, settings().getIntSetting(647));
        assertEquals("[\"com.bank\"]", settings().getStringSetting(645));

        // 647 is still 0 from the previous round, so version 4 is fetched without another reset
        // and replaces the blacklist and the flag.
        ConfigRoutes.setConfig(String.format(CONFIG, 4, false, "com.chat"));
        anHourLater();
        assertTrue(settings().getIntSetting(647) > 0);
        assertEquals(4, settings().getIntSetting(646));
        assertEquals("[\"com.chat\"]", settings().getStringSetting(645));
        assertFalse(settings().getBoolSetting(649));
    }

    @Test
    public void failedFetchIsTriedAgainAndNoNetworkSkipsAllButThePrivacyRecord() {
        // An unparseable body makes the first fetch fail, leaving 647 at 0.
        ConfigRoutes.setConfig("not json");
        host = new ImeHost();
        ImeHost.idle();
        assertEquals(1, configRequests().size());
        assertEquals(0, settings().getIntSetting(647));
        anHourLater();
        // Counting restarts after clearRequests, so this single request is the retry made an hour
        // later.
        assertEquals(1, configRequests().size());
        assertEquals(0, settings().getIntSetting(647));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the keyboard with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        settings().setIntSetting(275, 0);
        settings().setIntSetting(625, 0);
        anHourLater();
        assertTrue(configRequests().isEmpty());
        assertEquals(0, settings().getIntSetting(275));
        // Of the two tasks made due, only the one behind 625 runs without a network; 275 stays 0.
        assertTrue(settings().getIntSetting(625) > 0);
    }

    @Test
    public void accountCheckSignsOutAnAccountWhoseSessionEnded() {
        // Settings are re-created so the values stored before the keyboard starts are the only
        // ones present.
        Settings.release();
        Settings.initialize(RuntimeEnvironment.getApplication());
        settings().setStringSetting(274, "ann");
        AuthManager.getInstance().setAuthToken("t");
        host = new ImeHost();
        // While a token is set, the account name in 274 is kept at startup.
        assertEquals("ann", settings().getStringSetting(274));

        AuthManager.getInstance().setAuthToken("");
        settings().setIntSetting(275, 0);
        anHourLater();
        // With an empty token and 275 made due, the next check empties the account name.
        assertEquals("", settings().getStringSetting(274));
    }
}
