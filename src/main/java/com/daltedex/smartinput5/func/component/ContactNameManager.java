/*
 * Runs two background jobs on one shared manager: clearing deletes the names file after a confirm
 * dialog, and indexing rewrites the file from the contacts provider. The dialog context, the
 * canceled flag and the progress dialog are fields shared by the manager, its inner tasks, and the
 * small listener and runnable classes that reach it through owner. Results return on the main
 * thread in onPostExecute, which picks the message to show. That message's OK listener then clears
 * the dialog context.
 */
package com.daltedex.smartinput5.func.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.daltedex.smartinput5.func.AsyncTaskBase;
import com.daltedex.smartinput5.func.resource.ResourceUtils;
import com.daltedex.smartinput5.ui.dialog.MessageDialogBuilder;
import com.emoji.keyboard.touchpal.vivo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The contact names the keyboard knows: indexing reads the names of the phone's contacts into the
 * file contact_names (one a line), clearing deletes it. With a dialog context the user is asked and
 * told; without one both run silently.
 */
public class ContactNameManager {
    /**
     * A private app file, written by IndexTask and deleted by ClearTask.
     */
    static final String NAMES_FILE = "contact_names";

    final Context context;
    /**
     * Held from the start of a clear or an index until the user taps OK on the follow-up message;
     * a second call overwrites it.
     */
    Context dialogContext;
    /**
     * Set by ContactClearCancelListener. ClearTask reads it on the worker thread to skip the
     * delete and on the main thread to skip the done message.
     */
    boolean canceled;
    /**
     * Dismissed in ClearTask.onPostExecute when set; null means no progress dialog was shown.
     */
    ProgressDialog progressDialog;
    ClearTask clearTask;

    public ContactNameManager(Context context) {
        this.context = context;
    }

    /** Asks whether to clear the names; a yes clears them with progress shown, then says so. */
    public void clearContactNames(Context dialogContext) {
        this.dialogContext = dialogContext;
        // The cancel button has a null listener, so declining just closes the dialog; only the yes
        // listener starts clearing.
        new MessageDialogBuilder(dialogContext)
                .setMessage(ResourceUtils.getString(context, R.string.contactname_clear_confirm_message))
                .setPositiveButton(ResourceUtils.getString(context, R.string.yes), new ContactClearClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Reads the contacts' names, then says whether there were any. */
    public void indexContactNames(Context dialogContext) {
        this.dialogContext = dialogContext;
        // Runs on a pool thread; the count comes back in IndexTask.onPostExecute on the main
        // thread.
        new IndexTask().executeInThreadPool();
    }

    /** The user read a message: the manager lets go of the dialog context. */
    static class MessageReadListener implements DialogInterface.OnClickListener {
        private final ContactNameManager mOwner;

        MessageReadListener(ContactNameManager owner) {
            mOwner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dropping the reference after OK stops the manager from holding the dialog's context
            // longer than needed.
            mOwner.dialogContext = null;
        }
    }

    class ClearTask extends AsyncTaskBase<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            if (!canceled) {
                // Context.deleteFile returns false when there is no file, so clearing twice does
                // no harm.
                context.deleteFile(NAMES_FILE);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // After a cancel the done message is skipped, but the progress dialog above is still
            // dismissed.
            if (!canceled) {
                new ClearDoneRunnable(ContactNameManager.this).run();
            }
        }
    }

    class IndexTask extends AsyncTaskBase<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Names are collected in memory and written in one go after the loop.
            StringBuilder names = new StringBuilder();
            int count = 0;
            // Opening with MODE_PRIVATE truncates the file, so each index replaces the earlier
            // list. try-with-resources closes the cursor and the stream even when something
            // throws.
            try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                 FileOutputStream out = context.openFileOutput(NAMES_FILE, Context.MODE_PRIVATE)) {
                // A null cursor leaves an empty file and a count of 0.
                while (cursor != null && cursor.moveToNext()) {
                    // Empty or null names are skipped and not counted. For example, the rows Ann,
                    // empty and Bob give "Ann\nBob\n" and a count of 2.
                    if (!TextUtils.isEmpty(cursor.getString(0))) {
                        names.append(cursor.getString(0)).append('\n');
                        count++;
                    }
                }
                // Written as UTF-8, so names in any script survive.
                out.write(names.toString().getBytes("UTF-8"));
            } catch (IOException | RuntimeException e) {
                // Without the contacts permission the query throws: nothing is indexed.
                ThrowableExtension.printStackTrace(e);
                // Any failure counts as no names, so the user sees the no-contacts message.
                return 0;
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            // Zero, whether from having no contacts or from an error, selects the no-contacts
            // message.
            if (count > 0) {
                new IndexDoneRunnable(ContactNameManager.this).run();
            } else {
                new IndexNoneRunnable(ContactNameManager.this).run();
            }
        }
    }
}
