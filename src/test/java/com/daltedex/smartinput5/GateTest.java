/*
 * Covers the launcher activity that prepares the keyboard's files on a first start, asks for
 * storage permission and then hands off to the Guide. A shared helper opens the gate and polls for
 * up to about two seconds, until the permission screen has been started. The tests then answer the
 * request and check whether the resource update ran. The last test puts the asset reader into a
 * running state and reports a failure to it, checking that an error dialog appears and that its
 * button closes the gate.
 */
package com.daltedex.smartinput5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.daltedex.smartinput5.func.ResourceUpdater;
import com.daltedex.smartinput5.func.asset.AssetTextReader;
import com.daltedex.smartinput5.func.asset.ExtractTasks;
import com.daltedex.smartinput5.func.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GateTest {
    /**
     * A fresh SetupHost for each test; every check on started activities, notifications and
     * permissions goes through its app.
     */
    private final SetupHost host = new SetupHost();

    /** Opens the gate and waits until its files are prepared and it asks for storage, as on a first run. */
    private GateActivity openUntilAskedForStorage() throws InterruptedException {
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        // A running animation on progressView shows that preparation began before any permission
        // request.
        assertNotNull(gate.progressView.getAnimation());
        // Preparation finishes off the main thread, so the loop sleeps 20 ms and drains the main
        // looper, up to 100 times, stopping as soon as any activity start is queued.
        for (int i = 0; i < 100 && shadowOf(host.app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            SetupHost.idleFor(0);
        }
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification has been posted by the time the permission screen opens.
        assertEquals(0, shadowOf(nm).size());
        assertEquals(PermissionActivity.class.getName(), shadowOf(host.app).peekNextStartedActivity().getComponent().getClassName());
        return gate;
    }

    @Test
    public void preparesThenAsksForStorageAndGoesOnToGuide() throws InterruptedException {
        // The gate is the package's launch activity, so it is what a first start opens.
        assertEquals(GateActivity.class.getName(), host.app.getPackageManager()
                .getLaunchIntentForPackage(host.app.getPackageName()).getComponent().getClassName());
        GateActivity gate = openUntilAskedForStorage();
        host.answerPermissions(true);
        assertEquals(Guide.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(gate.isFinishing());
        // After storage is granted the update runs in the background, so the test waits up to
        // about two seconds for isUpdatePending to clear.
        for (int i = 0; i < 100 && ResourceUpdater.getInstance(host.app).isUpdatePending(); i++) {
            Thread.sleep(20);
        }
        assertFalse(ResourceUpdater.getInstance(host.app).isUpdatePending());
    }

    @Test
    public void deniedStorageGoesOnWithoutUpdate() throws InterruptedException {
        GateActivity gate = openUntilAskedForStorage();
        host.answerPermissions(false);
        assertEquals(Guide.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(gate.isFinishing());
        // Without storage the update is left pending rather than run.
        assertTrue(ResourceUpdater.getInstance(host.app).isUpdatePending());
    }

    @Test
    public void failedPreparationShowsDialogThatClosesGate() {
        // The preparation is under way when the gate opens, and it fails.
        AssetTextReader reader = AssetTextReader.getInstance();
        // Marking the reader as running makes the gate, once created, wait on the preparation
        // already under way; notifyListeners then delivers load_library_failed as its outcome.
        ReflectionHelpers.setField(reader, "mRunning", true);
        GateActivity gate = Robolectric.buildActivity(GateActivity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(reader, "notifyListeners",
                ClassParameter.from(Context.class, host.app),
                ClassParameter.from(ExtractTasks.InitResult.class, ExtractTasks.InitResult.load_library_failed));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The keyboard's engine could not be loaded.", shadowOf(dialog).getMessage().toString());
        // The dialog alone does not close the gate; only its positive button does, once the looper
        // has run.
        assertFalse(gate.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SetupHost.idleFor(0);
        assertTrue(gate.isFinishing());
        // A failed preparation starts nothing, so no Guide follows.
        assertNull(host.nextStarted());
    }
}
