/*
 * Checks what the cloud sync tip broadcast does. When setting 274 is empty it opens the cloud
 * screen; when it holds a value the receiver posts a notification whose content, delete and first
 * action intents open the screen, dismiss the tip and turn sync off. Each test starts the keyboard
 * first, and that start sends the day's broadcast. broadcast() clears old notifications, sends an
 * explicit broadcast and returns the first notification posted.
 */
package com.daltedex.smartinput5.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.component.CloudSyncState;
import com.daltedex.smartinput5.ui.settings.TouchPalCloudActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTipReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ImeHost host;

    @Before
    public void setUp() {
        // The keyboard's start runs the periodic check that sends the first broadcast of the day.
        host = new ImeHost().startInput();
    }

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The broadcast to the receiver the manifest declares; returns the tip it posted, or null. */
    private Notification broadcast() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Sent after cancelling earlier tips, so the result reflects only this broadcast; the
        // class is named, so only that receiver gets it.
        app.sendBroadcast(new Intent().setClass(app, CloudSyncTipReceiver.class));
        ImeHost.idle();
        // The first notification, or null when the receiver posted none.
        return notifications().size() == 0 ? null : notifications().getAllNotifications().get(0);
    }

    private void assertCloudScreenOpened(String extra) {
        // Takes the next started activity off the queue, so each check consumes one start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TouchPalCloudActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(extra, false));
    }

    @Test
    public void keyboardStartSendsTheDaysBroadcastWhichOpensCloudScreenWhenNotLoggedIn() {
        // Runs the broadcast that was sent during the keyboard's start.
        ImeHost.idle();
        assertEquals(0, notifications().size());
        assertCloudScreenOpened("key_from_cloud_sync_tip_notification");
        // The next check on the same day sends none.
        AppEnvironment.getInstance().getPeriodicTaskScheduler().run();
        ImeHost.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loggedInShowsTipUntilDismissedAndItsActionsDoWhatTheyName() throws Exception {
        ImeHost.idle();
        // Drops the cloud screen opened by the keyboard's start, so only later starts are read.
        shadowOf(app).clearNextStartedActivities();
        // With setting 274 non-empty, the receiver posts a tip instead of opening the screen.
        Settings.getInstance().setStringSetting(274, "ann");

        // The tip's content intent opens the cloud screen with the tip's own extra.
        broadcast().contentIntent.send();
        ImeHost.idle();
        assertCloudScreenOpened(TouchPalCloudActivity.KEY_FROM_CLOUD_SYNC_TIP);

        Notification tip = broadcast();
        assertEquals("Back up your words", tip.extras.getString(Notification.EXTRA_TITLE));
        // The delete intent dismisses the tip: setting 267 becomes 1, a time is stored under
        // setting 266, and the next broadcast posts nothing.
        tip.deleteIntent.send();
        ImeHost.idle();
        assertEquals(1, Settings.getInstance().getIntSetting(267));
        assertTrue(app.getSharedPreferences(Settings.PREFERENCE_NAME, 0).getLong(Settings.getKeyById(266), 0) > 0);
        assertNull(broadcast());

        // Resetting 267 to 0 lets the tip post again.
        Settings.getInstance().setIntSetting(267, 0);
        // The first action turns sync off.
        broadcast().actions[0].actionIntent.send();
        ImeHost.idle();
        assertTrue(CloudSyncState.isSyncDisabled());
        // Once disabled, not even the cloud screen opens.
        Settings.getInstance().setStringSetting(274, "");
        // With 274 empty again, the path that opened the screen at the keyboard's start is taken,
        // yet neither a tip nor a screen appears.
        assertNull(broadcast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
