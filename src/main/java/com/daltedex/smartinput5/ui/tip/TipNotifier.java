/*
 * Posts one notification per tip type and keeps that type's listener in a static map; each user
 * action comes back as a broadcast to TipReceiver carrying the type and an event code. The
 * receiver takes the listener out of the map, cancels the notification and calls the matching
 * callback, so a shown tip reports at most one action. Showing the same type again replaces both
 * its notification and its listener.
 */
package com.daltedex.smartinput5.ui.tip;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.SparseArray;

import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.NotificationHelper;
import com.emoji.keyboard.touchpal.vivo.R;

/**
 * Shows a tip as a notification: tapping it is the tip's click, swiping it away its dismissal, and
 * its "don't show again" action turns it off; the tip's listener hears which. While the keyboard is
 * shown the tip comes quietly. The type picks the text: 1 the privacy tip, whose acceptance is kept
 * in bool setting 621 (isAllowed), 2 the cloud sync tip.
 */
public class TipNotifier {
    public interface TipListener {
        void onDismiss();

        void onDeactivate();

        void onClick();

        void onUndock();
    }

    private static final int TYPE_PRIVACY = 1;
    private static final int NOTIFICATION_ID_BASE = 1000;
    private static final String EXTRA_TYPE = "tip_type";
    private static final String EXTRA_EVENT = "tip_event";
    private static final int EVENT_CLICK = 0;
    private static final int EVENT_DISMISS = 1;
    private static final int EVENT_DEACTIVATE = 2;

    /**
     * Keyed by tip type and guarded by the class lock, which both the static synchronized show and
     * the receiver's block take.
     */
    private static final SparseArray<TipListener> sListeners = new SparseArray<>();

    /** The user accepted the privacy policy, so the app may send its data. */
    public static boolean isAllowed() {
        // False while Settings is not initialized, so nothing counts as accepted before then.
        return Settings.isInitialized() && Settings.getInstance().getBoolSetting(621);
    }

    /** Shows the privacy tip; tapping it accepts the policy. */
    public static void show(Context context, String source) {
        show(context, TYPE_PRIVACY, source, false, new TipListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onDeactivate() {
            }

            @Override
            public void onClick() {
                Settings.getInstance().setBoolSetting(621, true);
            }

            @Override
            public void onUndock() {
            }
        });
    }

    public static synchronized void show(Context context, int type, String source, boolean inputViewShown,
                                         TipListener listener) {
        Context app = context.getApplicationContext();
        // Replaces any earlier listener of this type, so an action on an older notification of the
        // same type now reaches this listener.
        sListeners.put(type, listener);
        // The type indexes both string arrays directly, so each array needs an entry at that index
        // or this throws.
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(app)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(app.getResources().getStringArray(R.array.tip_titles)[type])
                .setContentText(app.getResources().getStringArray(R.array.tip_texts)[type])
                .setPriority(inputViewShown ? NotificationCompat.PRIORITY_LOW : NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(event(app, type, EVENT_CLICK))
                .setDeleteIntent(event(app, type, EVENT_DISMISS))
                .addAction(0, app.getString(R.string.tip_deactivate), event(app, type, EVENT_DEACTIVATE));
        // One id per type; for example, type 2 posts id 1002, so a new tip of that type replaces
        // the old notification.
        getManager(app).notify(NOTIFICATION_ID_BASE + type, builder.build());
    }

    private static PendingIntent event(Context context, int type, int event) {
        Intent intent = new Intent(context, TipReceiver.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_EVENT, event);
        // The request code keeps every type/event pair distinct (type 2 dismiss is 2 * 3 + 1 = 7),
        // so FLAG_UPDATE_CURRENT never overwrites another action's extras; FLAG_IMMUTABLE keeps
        // the extras fixed when the intent is sent.
        return PendingIntent.getBroadcast(context, type * 3 + event, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hears what the user did with a tip (declared in the manifest). */
    public static class TipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type reads as 0.
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            TipListener listener;
            synchronized (TipNotifier.class) {
                listener = sListeners.get(type);
                // Removed under the lock, so a later event for the same type finds no listener and
                // returns after cancelling.
                sListeners.remove(type);
            }
            // Cancelled even when no listener is left, because auto-cancel only covers a tap on
            // the notification itself, not its action button.
            getManager(context).cancel(NOTIFICATION_ID_BASE + type);
            if (listener == null) {
                return;
            }
            // A missing event code counts as a dismissal.
            switch (intent.getIntExtra(EXTRA_EVENT, EVENT_DISMISS)) {
                case EVENT_CLICK:
                    listener.onClick();
                    break;
                case EVENT_DEACTIVATE:
                    listener.onDeactivate();
                    break;
                default:
                    listener.onDismiss();
                    break;
            }
        }
    }
}
