/*
 * Returns a notification builder bound to one channel id. On API 26 and later, where notifications
 * need a channel, it creates that channel first; older versions ignore the id.
 */
package com.daltedex.smartinput5.func;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.emoji.keyboard.touchpal.vivo.R;

/** Builds the app's notifications, on the app's channel from API 26. */
public class NotificationHelper {
    private static final String CHANNEL_ID = "touchpal";

    public static NotificationCompat.Builder createBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // This runs on every call, but creating a channel whose id already exists only updates
            // its name and adds no second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
