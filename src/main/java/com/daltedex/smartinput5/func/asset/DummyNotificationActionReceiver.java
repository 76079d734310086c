/*
 * Posts and removes an ongoing notification whose tap is sent to a receiver that ignores it. Both
 * calls use the same id, so removing cancels exactly what showing posted, and a second show
 * replaces the first instead of stacking.
 */
package com.daltedex.smartinput5.func.asset;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartinput5.func.NotificationHelper;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * The "initializing" notification shown while the keyboard's files are prepared. Touching it
 * reaches this receiver, which does nothing: the work goes on by itself.
 */
public class DummyNotificationActionReceiver extends BroadcastReceiver {
    /**
     * Used both as the notification id and as the PendingIntent request code, so show and remove
     * must agree on it.
     */
    static final int NOTIFICATION_ID = 246;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    static void showInitializingNotification(Context context) {
        // FLAG_UPDATE_CURRENT reuses any existing broadcast PendingIntent with this request code
        // and updates it, instead of creating another.
        PendingIntent intent = PendingIntent.getBroadcast(context, NOTIFICATION_ID,
                new Intent(context, DummyNotificationActionReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setOngoing(true) stops the user from swiping the notification away, so only
        // removeInitializingNotification clears it.
        manager.notify(NOTIFICATION_ID, NotificationHelper.createBuilder(context)
                .setSmallIcon(R.drawable.icon_small)
                .setOngoing(true)
                .setContentTitle(context.getString(R.string.gate_preparing))
                .setContentIntent(intent).build());
    }

    public static void removeInitializingNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
