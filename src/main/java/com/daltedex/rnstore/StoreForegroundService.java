/*
 * Service that shows or removes an ongoing notification while in the foreground, driven only by
 * intent actions. The static start and stop helpers build intents carrying the start or stop
 * action, and onStartCommand reacts to them. A start is meant to be paired with a stop, which also
 * ends the service.
 */
package com.daltedex.rnstore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.daltedex.rnstore.othermodule.util.StoreLogger;
import com.daltedex.smartinput5.func.NotificationHelper;
import com.emoji.keyboard.touchpal.vivo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class StoreForegroundService extends Service {

    public static final int FOREGROUND_NOTIFICATION_ID = 200;

    public static final String START_FOREGROUND_ACTION = "com.daltedex.smartinput.intent.action.start_store_foreground";

    public static final String EXTRA_FOREGROUND_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_FOREGROUND_NOTIFICATION_SUB_TITLE = "notification_sub_title";

    public static final String STOP_FOREGROUND_ACTION = "com.daltedex.smartinput.intent.action.stop_store_foreground";

    private static final String TAG = "StoreForegroundService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service with a null intent, so a missing
        // intent or action is accepted and leaves any current notification unchanged.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        if (intent.getAction().equals(START_FOREGROUND_ACTION)) {
            StoreLogger.log(TAG, "Received Start Foreground Intent");

            // Title extras may be absent, and the notification then gets null text, since
            // getStringExtra returns null.
            NotificationCompat.Builder builder = NotificationHelper.createBuilder(this);
            builder.setContentTitle(intent.getStringExtra(EXTRA_FOREGROUND_NOTIFICATION_TITLE))
                    .setTicker(intent.getStringExtra(EXTRA_FOREGROUND_NOTIFICATION_TITLE))
                    .setContentText(intent.getStringExtra(EXTRA_FOREGROUND_NOTIFICATION_SUB_TITLE))
                    .setSmallIcon(R.drawable.icon_tab_skin)
                    .setOngoing(true);

            // The fixed id 200 means a second start replaces the same notification instead of
            // adding another.
            startForeground(FOREGROUND_NOTIFICATION_ID, builder.build());
        } else if (intent.getAction().equals(STOP_FOREGROUND_ACTION))

        {
            StoreLogger.log(TAG, "Received Stop Foreground Intent");

            // Passing true removes the notification as the service leaves the foreground.
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binding is not offered, so the service is driven only through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context, String title, String subTitle) {
        Intent intent = new Intent(context, StoreForegroundService.class);
        intent.setAction(START_FOREGROUND_ACTION);
        intent.putExtra(EXTRA_FOREGROUND_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_FOREGROUND_NOTIFICATION_SUB_TITLE, subTitle);

        // startService can throw, for example when the platform refuses to start services from the
        // background; the error is printed and the request is dropped.
        try {
            context.startService(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, StoreForegroundService.class);
        intent.setAction(STOP_FOREGROUND_ACTION);
        try {
            context.startService(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
