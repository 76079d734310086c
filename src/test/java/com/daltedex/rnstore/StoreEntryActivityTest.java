/*
 * Checks StoreEntryActivity across its lifecycle under Robolectric with StoreHost. The activity
 * opens the React store at the page asked, or hands over to the legacy StoreActivity. Resume,
 * pause, new intents and configuration changes are reported to JS as events, and the privacy-tip
 * setting is mirrored to the keyboard process. On exit the activity tells the keyboard and stops
 * the store service and its background thread. Assertions read Robolectric's log, the JS calls the
 * React context recorded and the messages the IPC service passed on.
 */
package com.daltedex.rnstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.ui.skinappshop.StoreActivity;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreEntryActivityTest {
    /**
     * Built for each test instance, so every test starts with cleared statics and a new IPC
     * registration.
     */
    private final StoreHost host = new StoreHost();

    /**
     * Scans every log line kept for the tag and accepts a substring match, so callers pass
     * fragments such as DISPLAY=START.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensTheStoreAtThePageAsked() {
        StoreEntryActivity activity = host.openAt("home", false);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        // The first recorded JS call starts the app: index 1 is the method, 2 the app key and 3
        // its launch arguments.
        Object[] run = host.reactContext().getJSCalls().get(0);
        assertEquals("runApplication", run[1]);
        assertEquals("touchpalRnStore", run[2]);
        Bundle launchArgs = (Bundle) run[3];
        assertEquals("https://www.keyboard-store.example/store?page=home&source=source_click_icon",
                launchArgs.getString("startUpUri"));
        Map<String, Object> resumed = host.events("StoreLifecycleEvent").get(0);
        // Sub-type 100 carries the start URI, both at launch here and on a new intent further
        // down.
        assertEquals(100, resumed.get("__NativeEventSubType"));
        assertEquals(launchArgs.getString("startUpUri"), resumed.get("data"));
    }

    @Test
    public void opensTheLegacyStoreWhenTheReactStoreMayNotLoad() {
        // A recorded failed load of the React store makes the activity hand over to the legacy
        // store.
        host.app.getSharedPreferences("store_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("StoreV4LoadSucceed", false).commit();
        // Started services are left queued and unrun for this test.
        host.runServices = false;
        StoreEntryActivity activity = host.openAt("home", false);

        // The entry activity finishes at once and passes the start page on in the legacy intent.
        assertTrue(activity.isFinishing());
        Intent legacy = shadowOf(host.app).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), legacy.getComponent().getClassName());
        assertTrue(legacy.getBooleanExtra("launch_store_v3", false));
        assertTrue(legacy.getStringExtra(StoreEntryActivity.EXTRA_START_PAGE_URI).contains("page=home"));
    }

    @Test
    public void resumeTurnsThePrivacyTipOffEverywhereAndShowsIt() {
        host.openAt("home", true);

        // Opening with privacy true clears setting 621 locally, and the IPC service passes the new
        // value on as message 3.
        assertFalse(Settings.getInstance().getBoolSetting(621));
        Bundle update = host.fromMain(3, 621).get(0);
        assertFalse(update.getBoolean(IPCManager.SETTING_VALUE));
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the tip.
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(logged("EventLogger", "OPEN_STORE"));
        assertTrue(logged("ABTest", "DISPLAY=START"));
    }

    @Test
    public void pauseReportsWhetherContentShowedAndItsTimings() {
        host.openAt("home", false);
        host.controller.pause();
        // Pausing before any content has arrived reports an exit without content and no page-load
        // timing.
        assertTrue(logged("ABTest", "DISPLAY=EXIT_WITHOUT_CONTENT"));
        assertFalse(logged("ABTest", "LOAD_PAGE"));

        StoreHost.Answer answer = new StoreHost.Answer();
        // After collectData for a page and a hidden splash screen, the next pause reports content
        // and the splash timing.
        host.call("TNativeUtils", "collectData", "page", "home", answer.ok(), answer.fail());
        host.controller.resume();
        host.call("SplashScreen", "hide");
        host.controller.pause();
        assertTrue(logged("ABTest", "DISPLAY=EXIT_WITH_CONTENT"));
        assertTrue(logged("ABTest", "hideSplashScreenTime"));
    }

    @Test
    public void newIntentTellsJsTheNewPage() {
        host.openAt("home", false);
        // Opening the store again while it runs starts a new intent, which is handed to the
        // running activity as a new intent.
        StoreSourceTracker.openStore(host.app, "themes", "source_banner", false);
        host.controller.newIntent(shadowOf(host.app).getNextStartedActivity());

        // Index 1 because the launch already emitted the first lifecycle event.
        Map<String, Object> event = host.events("StoreLifecycleEvent").get(1);
        assertEquals(100, event.get("__NativeEventSubType"));
        assertTrue(((String) event.get("data")).contains("page=themes&source=source_banner"));
    }

    @Test
    public void configurationChangeTellsJsTheNewScreen() {
        host.openAt("home", false);
        Configuration landscape = new Configuration(host.activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Only the orientation changes, and the event carries the new value to JS.
        host.controller.configurationChange(landscape);

        Map<String, Object> event = host.events("DeviceConfigurationEvent").get(0);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, event.get("orientation"));
    }

    private static long threads(String name) {
        // Counts live threads by name, so the count taken before opening shows what the store
        // added.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> name.equals(t.getName())).count();
    }

    @Test
    public void exitTellsTheKeyboardAndStopsTheStore() {
        long background = threads("StoreBackgroundThread");
        host.openAt("home", false);
        // Waits for extra action 18 before closing, so the later check for action 19 sees the
        // whole exchange.
        host.runUntil(() -> !host.fromMain(4, 18).isEmpty());
        host.activity.finish();
        // Drives the lifecycle to destroy; the service stop that follows is awaited rather than
        // assumed.
        host.controller.pause().stop().destroy();
        host.runUntil(() -> !RNStoreManager.isServiceStarted());

        assertEquals(1, host.fromMain(4, 19).size());
        assertTrue(logged("EventLogger", "EXIT_STORE"));
        assertFalse(RNStoreManager.hasReactNativeHost());
        // The store's background thread must end, bringing the count back to what it was before
        // opening.
        host.runUntil(() -> threads("StoreBackgroundThread") == background);
    }
}
