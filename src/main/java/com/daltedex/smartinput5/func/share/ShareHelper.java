/*
 * Builds one ACTION_SEND intent and starts it, either aimed at one package or wrapped in a
 * chooser.
 */
package com.daltedex.smartinput5.func.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Shares text, or an image with its title, with one app (packageName) or one the user picks. It
 * starts from ShareManager's screen when there is one.
 */
public class ShareHelper {
    public static void share(Context context, String subject, String text, String title, Uri image,
                             String packageName, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text != null ? text : title);
        if (image != null) {
            // The read grant lets the receiving app open the image uri; without an image the type
            // is plain text.
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        } else {
            // The chooser wraps the send intent, so the NEW_TASK flag added below goes on the
            // chooser.
            intent = Intent.createChooser(intent, chooserTitle);
        }
        Context starter = ShareManager.getActivity();
        // With no live registered activity, the given context starts the share, and starting from
        // a context that is not an activity needs NEW_TASK.
        if (starter == null) {
            starter = context;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }
}
