/*
 * Tests ContactNameManager's indexing and clearing of contact names in a running keyboard.
 * AsyncTask work is captured in a queue rather than run, so each test chooses when background work
 * happens, and the main looper is idled afterwards so results and dialogs appear. The Contacts
 * provider serves two fixed names. start can register that provider and grant READ_CONTACTS before
 * the keyboard starts, then drain the queue so that indexing at startup writes NAMES_FILE. The
 * dialog helpers read and answer whichever AlertDialog is latest, so every step must follow the
 * order prompt, confirm, progress, drain and result.
 */
package com.daltedex.smartinput5.func.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.daltedex.smartinput5.ImeHost;
import com.daltedex.smartinput5.StandIn;
import com.daltedex.smartinput5.func.AppEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class ContactNameManagerTest {
    /**
     * A FIFO of captured AsyncTask runnables; nothing in it runs until runBackground polls it.
     */
    private final Queue<Runnable> background = new ArrayDeque<>();
    private ImeHost host;
    private Activity activity;

    /** The phone's contacts: two people. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same two-row DISPLAY_NAME cursor, whatever uri, projection or
         * selection is passed; the write methods change nothing.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Aigerim"});
            cursor.addRow(new Object[]{"Daniyar"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Order matters: the executor override, the provider and the permission must all be in place
     * before startInput, so that indexing at startup sees them.
     */
    private ContactNameManager start(boolean contacts) throws Exception {
        // The keyboard's periodic tasks run in the background too: their hosts are the stand-in.
        StandIn.start();
        // Redirects AsyncTask execution into the queue, so background work waits for runBackground
        // instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        if (contacts) {
            // Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
            // the Contacts class.
            Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        host = new ImeHost().startInput();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Draining here finishes startup indexing, which is why the first test finds the file
        // already written and no dialog shown.
        runBackground();
        return AppEnvironment.getInstance().getContactNameManager();
    }

    private void runBackground() {
        // isEmpty is checked again on every turn, so tasks queued by a running task are run in the
        // same drain.
        while (!background.isEmpty()) {
            background.poll().run();
        }
        // Idling the main looper lets posted results run, such as closing the progress dialog and
        // showing the result message.
        ImeHost.idle();
    }

    private File namesFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), ContactNameManager.NAMES_FILE);
    }

    private static String message() {
        // This throws if no AlertDialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void clickYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the work the click posted run before the next assert.
        ImeHost.idle();
    }

    @After
    public void tearDown() {
        // Restores the normal executor so capture into the queue does not leak into later tests.
        ShadowPausedAsyncTask.overrideExecutor(null);
        host.controller.destroy();
    }

    @Test
    public void startIndexesSilentlyThenClearingAsksShowsProgressAndSaysDone() throws Exception {
        ContactNameManager manager = start(true);
        assertTrue(namesFile().exists());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing only asks at first; nothing is deleted until the positive button is clicked.
        manager.clearContactNames(activity);
        assertEquals("Clear the contact names the keyboard has learned?", message());
        clickYes();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The deletion is a queued task, so the progress dialog stays up until the queue is
        // drained.
        runBackground();
        assertFalse(progress.isShowing());
        assertFalse(namesFile().exists());
        assertEquals("Contact names cleared.", message());
        clickYes();
        // Dismissing the result dialog drops the manager's reference to the activity.
        assertNull(manager.dialogContext);
    }

    @Test
    public void cancelledClearingKeepsNamesAndSaysNothing() throws Exception {
        ContactNameManager manager = start(true);
        manager.clearContactNames(activity);
        clickYes();
        // The progress dialog is itself an AlertDialog, so it is the latest one here.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling before the queued task runs means that draining afterwards deletes nothing.
        progress.cancel();
        ImeHost.idle();
        runBackground();
        assertTrue(namesFile().exists());
        // The same dialog instance is still the latest, which proves no result message followed
        // the cancellation.
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void indexingSaysDoneOrNone() throws Exception {
        // Starting without the provider or the permission, indexing finds nothing and reports
        // that.
        ContactNameManager manager = start(false);
        manager.indexContactNames(activity);
        runBackground();
        assertEquals("No contacts to import.", message());

        // Registering the provider and granting the permission mid-test makes the next indexing
        // run see both names.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        manager.indexContactNames(activity);
        runBackground();
        assertEquals("Contact names imported.", message());
    }
}
