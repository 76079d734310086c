/*
 * Points the app's network configuration at StandInServer and runs the main looper while tests
 * wait on background work. start writes the server's host into the preferences that the
 * configuration reads, so it must run before the code under test reads them; waitFor then polls a
 * condition until it holds or time runs out.
 */
package com.daltedex.smartinput5;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.standin.StandInServer;
import com.daltedex.touchpal.commercial.network.NetworkServices;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Tests' access to the stand-in server: start() starts it (once a JVM) and installs its host as
 * every *_SERVER of the app's configuration, and its URL as the commercial server's
 * (commercial_server_url). Call it before the first request of a test.
 */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start(0);
        // Requests logged by earlier tests are cleared, so each test sees only its own.
        server.clearRequests();
        Context context = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences.Editor config =
                context.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        for (ConfigurationType type : ConfigurationType.values()) {
            // Types are matched by enum name: every type whose name ends in _SERVER gets the host,
            // and all others keep their values.
            if (type.name().endsWith("_SERVER")) {
                config.putString(type.name(), server.getHost());
            }
        }
        config.putString(NetworkServices.KEY_SERVER_URL, "https://" + server.getHost() + "/");
        // commit writes synchronously, so the values are in place when start returns.
        config.commit();
        return server;
    }

    /** Runs the main looper until the condition holds (work on other threads posts to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10-second wall-clock limit; the condition is checked before the first sleep, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Runs what background threads posted to the main looper since the last pass, so the
            // condition can change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
