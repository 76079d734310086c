/*
 * Exercises the keyboard's background network jobs through ImeHost, the server StandIn.start()
 * provides and Robolectric shadows. setUp resets AppEnvironment and the IdentifyInfo singleton, so
 * each test starts from fresh settings. ImeHost.idle() and looper idling then deliver queued
 * main-thread results. Settings are read and written by numeric id. The server's routes and stored
 * data (setData, getData, getRequests) both feed the jobs and record what they sent.
 */
package com.daltedex.smartinput5.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.configuration.ConfigurationManager;
import com.daltedex.smartinput5.configuration.ConfigurationType;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.gaid.GaidHelper;
import com.daltedex.smartinput5.func.schemes.InternalSchemeActivity;
import com.daltedex.standin.NetRoutes;
import com.daltedex.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The update check, the GAID upload, identity, region and hosts, the location, the web component.
 * Background tasks run at once on the test's thread; their results reach the main looper on idle().
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        context = RuntimeEnvironment.getApplication();
        // Any AsyncTask now runs at once on the calling thread, so a job's background work
        // finishes before the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Releasing before initializing drops any environment a previous test left behind;
        // tearDown releases again.
        AppEnvironment.release();
        AppEnvironment.initialize(context);
        // Clears the cached IdentifyInfo so each test derives region and identifier from its own
        // preferences.
        ReflectionHelpers.setStaticField(IdentifyInfo.class, "instance", null);
    }

    @After
    public void tearDown() {
        AppEnvironment.release();
    }

    /**
     * Whole days since the epoch, the value the update checks compare with setting 152. For
     * example, 172800000 ms divides to day 2, and any time within a day truncates to the same
     * number.
     */
    private int today() {
        return (int) (System.currentTimeMillis() / 86400000L);
    }

    private String updateText() {
        return AppEnvironment.getInstance().getPaopaoManager().getDataSource().getUpdateData().getText();
    }

    @Test
    public void keyboardStartShowsTheUpdateBubbleForANewerVersionOnly() {
        // The server answers the latest-version route per app id; one above the installed version
        // code counts as newer.
        String latest = NetRoutes.LATEST_VERSION + AppEnvironment.getInstance().getAppId();
        server.setData(latest, String.valueOf(AppEnvironment.getVersionCode(context) + 1));
        ImeHost host = new ImeHost();
        ImeHost.idle();
        assertEquals(updateText(), ShadowToast.getTextOfLatestToast());
        // Showing the bubble records today's day number in setting 152.
        assertEquals(today(), Settings.getInstance().getIntSetting(152));
        host.controller.destroy();

        // Reset so that the 30-day wait cannot be what suppresses the second check. An equal
        // version must then show nothing and leave the setting at 0.
        Settings.getInstance().setIntSetting(152, 0);
        ShadowToast.reset();
        server.setData(latest, String.valueOf(AppEnvironment.getVersionCode(context)));
        new PaopaoUpdateChecker(context).checkForUpdate();
        ImeHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, Settings.getInstance().getIntSetting(152));
    }

    @Test
    public void updateAnswerAfterTheKeyboardHasStoppedIsStillTaken() throws Exception {
        // Undoes the synchronous executor from setUp so the check finishes on its own thread,
        // after destroy() below has already run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        server.setData(NetRoutes.LATEST_VERSION + AppEnvironment.getInstance().getAppId(), "999");
        new ImeHost().controller.destroy();
        // Idles the main looper on each poll so the late result gets delivered; the stored day
        // shows it was still processed.
        StandIn.waitFor(() -> {
            ImeHost.idle();
            return Settings.getInstance().getIntSetting(152) == today();
        });
    }

    @Test
    public void updateBubbleWaitsThirtyDaysAndTheFirstInterval() {
        server.setData(NetRoutes.LATEST_VERSION + AppEnvironment.getInstance().getAppId(), "999");
        // Last bubble 29 days ago is one day short of the 30-day wait, so even a newer version
        // shows nothing.
        Settings.getInstance().setIntSetting(152, today() - 29);
        new PaopaoUpdateChecker(context).checkForUpdate();
        ImeHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // The first prompt comes the configured interval after the first check.
        Settings.getInstance().setBoolSetting(202, true);
        // Setting 202 on makes this the first check, and the configured first interval is 7 days.
        context.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, 0).edit()
                .putString(ConfigurationType.FIRST_VERSION_UPDATE_INTERVAL.name(), "7").commit();
        new PaopaoUpdateChecker(context).checkForUpdate();
        ImeHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Instead of a bubble, setting 152 is back-dated to today + 7 - 30, that is 23 days ago.
        // Adding the 30-day wait puts the first bubble 7 days from now. Setting 202 is cleared so
        // this happens only once.
        assertEquals(today() + 7 - 30, Settings.getInstance().getIntSetting(152));
        assertFalse(Settings.getInstance().getBoolSetting(202));
    }

    private static void anHourLater() {
        // Advances the main looper's clock by an hour, running any periodic task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
    }

    @Test
    public void keyboardUploadsTheGaidOnceAndAFailedReplyLeavesItToRetry() {
        // Setting 621 is turned on, but the empty token makes the first /auth/info attempt fail.
        // That leaves 657 false and 658 at 0, ready for a retry.
        Settings.getInstance().setBoolSetting(621, true);
        AuthManager.getInstance().setAuthToken("");
        ImeHost host = new ImeHost();
        ImeHost.idle();
        assertEquals(1, server.getRequests("/auth/info").size());
        assertFalse(Settings.getInstance().getBoolSetting(657));
        assertEquals(0, Settings.getInstance().getIntSetting(658));

        // With a server-issued token the hourly retry succeeds: a second /auth/info call, the
        // device GAID stored under this token, 657 set and 658 given a positive value.
        String token = server.issueToken();
        AuthManager.getInstance().setAuthToken(token);
        anHourLater();
        assertEquals(2, server.getRequests("/auth/info").size());
        assertEquals(GaidHelper.getGaid(context), server.getData(NetRoutes.GAID + token));
        assertTrue(Settings.getInstance().getBoolSetting(657));
        assertTrue(Settings.getInstance().getIntSetting(658) > 0);

        // Due again, but uploaded once for all.
        Settings.getInstance().setIntSetting(658, 0);
        // Clearing 658 makes the task due again. It runs and sets 658 anew, but with 657 set no
        // third /auth/info request is made.
        anHourLater();
        assertEquals(2, server.getRequests("/auth/info").size());
        assertTrue(Settings.getInstance().getIntSetting(658) > 0);
        host.controller.destroy();
    }

    @Test
    public void gaidIsNotSentWithoutConsentOrServer() {
        // Any AsyncTask start now throws, so the test fails if either check below tries an upload.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            throw new AssertionError("an upload was started");
        });
        GaidUploader uploader = new GaidUploader(new PeriodicTask.TaskConfig());
        // The first check runs without setting 621. The second has it, but with DALTEDEX_SERVER
        // removed from the configuration. Neither may start an upload or write setting 658.
        uploader.check();
        Settings.getInstance().setBoolSetting(621, true);
        context.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, 0).edit()
                .remove(ConfigurationType.DALTEDEX_SERVER.name()).commit();
        uploader.check();
        assertEquals(0, Settings.getInstance().getIntSetting(658));
    }

    @Test
    public void regionIdentifierAndHostsComeFromTheDeviceAndConfiguration() {
        context.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, 0).edit()
                .putString(ConfigurationType.MNC_NETWORK.name(), "26201").commit();
        // With the configured network code as given, IdentifyInfo computes region 3 and also
        // writes it to setting 364, and NetworkUtils names it EU. The identifier is the generated
        // UUID, and the request base URL is the server's host over https.
        IdentifyInfo info = IdentifyInfo.getInstance(context);
        assertEquals(3, info.getServerRegion());
        assertEquals(3, Settings.getInstance().getIntSetting(364));
        assertEquals("EU", NetworkUtils.getRegionCode(context));
        assertEquals(info.getUuid(), info.getIdentifier());
        assertEquals("https://" + server.getHost(), NetworkUtils.getRequestBaseUrl(context, null));

        // Kept in the identify file when the settings are lost; a configured region overrides.
        String uuid = info.getUuid();
        // Drops the cached instance and wipes all settings, so the next getInstance must rebuild
        // its state.
        info.release();
        context.getSharedPreferences(Settings.PREFERENCE_NAME, 0).edit().clear().commit();
        context.getSharedPreferences(ConfigurationManager.PREFERENCE_NAME, 0).edit()
                .putString(ConfigurationType.SERVER_REGION.name(), "4").commit();
        assertEquals(uuid, IdentifyInfo.getInstance(context).getIdentifier());
        // IdentifyInfo still reports the region it derived, 3, while
        // NetworkUtils.getServerRegionId returns the configured 4.
        assertEquals(3, IdentifyInfo.getInstance(context).getServerRegion());
        assertEquals(4, NetworkUtils.getServerRegionId(context));
    }

    /**
     * Records each location and geocode callback as a short string, so a test can assert the whole
     * order of events with one comparison.
     */
    static class Heard implements LocationHelper.LocationChangeListener, LocationHelper.GeocodeListener {
        final List<String> events = new ArrayList<>();

        @Override public void onLocationReady(Location location) { events.add("ready " + describe(location)); }
        @Override public void onLocationStale(Location location) { events.add("stale " + describe(location)); }
        @Override public void onLocationRefined(Location location) { events.add("refined " + describe(location)); }
        @Override public void onAddressesFound(Location location, List<Address> addresses) {
            events.add("address " + addresses.get(0).getLocality());
        }
        @Override public void onAddressNotFound(Location location) { events.add("no address"); }
    }

    static String describe(Location location) {
        // Provider plus accuracy truncated to int, e.g. network 2000, or none when a callback had
        // no fix.
        return location == null ? "none" : location.getProvider() + " " + (int) location.getAccuracy();
    }

    /**
     * Builds a fix whose wall-clock time and elapsed-realtime nanos come from one millisecond
     * value, so age checks on either clock agree.
     */
    private static Location fix(String provider, float accuracy, long time) {
        Location location = new Location(provider);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000L);
        return location;
    }

    private LocationManager locationManager() {
        // Grants fine-location permission and enables only the network provider, so the helper has
        // one source to listen to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    @Test
    public void locationIsRefinedUntilAccurateThenGeocoded() {
        LocationManager manager = locationManager();
        long now = System.currentTimeMillis();
        // A one-second-old cached fix of 2000 m is reported at once as ready. The two live fixes,
        // 800 then 100, each improve on it and come as refined.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix("network", 2000, now - 1000));
        LocationHelper helper = new LocationHelper(context, Locale.US);
        Heard heard = new Heard();
        helper.addListener(heard);
        helper.start();
        shadowOf(manager).simulateLocation(fix("network", 800, now));
        shadowOf(manager).simulateLocation(fix("network", 100, now + 5000));
        ImeHost.idle();
        // After the 100 m fix the session ends: that fix is reported as stale and the updates
        // listener is unregistered, as the next assertion checks.
        assertEquals("[ready network 2000, refined network 800, refined network 100, stale network 100]",
                heard.events.toString());
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());

        Address address = new Address(Locale.US);
        address.setLocality("Springfield");
        // The helper's own Geocoder is reached by its field name and told what to return, so
        // reverseGeocode yields Springfield as the fifth event.
        shadowOf((android.location.Geocoder) ReflectionHelpers.getField(helper, "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        helper.reverseGeocode(fix("network", 100, now), 1, heard);
        ImeHost.idle();
        assertEquals("address Springfield", heard.events.get(4));
    }

    @Test
    public void locationSessionEndsOnTimeoutOrOutage() {
        locationManager();
        Heard heard = new Heard();
        LocationHelper helper = new LocationHelper(context);
        helper.addListener(heard);
        helper.start();
        // No cached fix, so ready carries none. Twenty seconds pass and the provider then goes out
        // of service; together they yield exactly one stale event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        helper.listener.onStatusChanged(LocationManager.NETWORK_PROVIDER, LocationProvider.OUT_OF_SERVICE, null);
        assertEquals("[ready none, stale none]", heard.events.toString());

        helper.start();
        // A second session ends the same way on a temporary outage. A reverse geocode with nothing
        // set for the Geocoder then reports no address.
        helper.listener.onStatusChanged(LocationManager.NETWORK_PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
        helper.reverseGeocode(fix("network", 100, 0), 1, heard);
        ImeHost.idle();
        assertEquals("[ready none, stale none, ready none, stale none, no address]", heard.events.toString());
    }

    @Test
    public void webPageOpensInTheAppsWebComponentWithTheSessionCookie() {
        AuthManager.getInstance().setAuthToken("t1");
        String url = "https://" + server.getHost() + "/help?topic=keyboard&lang=en";
        // openWebPage returns true and starts an intent that resolves to InternalSchemeActivity.
        assertTrue(WebComponentLauncher.openWebPage(context, url, "Help", true));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InternalSchemeActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        Activity page = Robolectric.buildActivity(InternalSchemeActivity.class, intent).setup().get();
        // The activity's content view holds a WebView as its first child, which loaded the exact
        // URL including its query string.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Help", page.getTitle());
        // The session token is set as an auth_token cookie for the page's URL.
        assertEquals("auth_token=t1", CookieManager.getInstance().getCookie(url));
    }
}
