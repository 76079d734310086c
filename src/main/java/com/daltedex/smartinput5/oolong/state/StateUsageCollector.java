/*
 * Gathers usage state for each StateUsageType on one background handler thread. record posts a
 * message for each sample, while scheduleSave and scheduleCollect post delayed save and upload
 * requests. CollectorHandler runs these in order on that thread and loads stored state before the
 * first one. Samples go from record into the enum maps, then either into preferences on save, or
 * to EventLogger on collect, after which memory and preferences are emptied.
 */
package com.daltedex.smartinput5.oolong.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.daltedex.smartinput5.oolong.EventLogger;

public class StateUsageCollector {

    final static int MSG_COLLECT = 1;
    final static int MSG_SAVE = 2;
    private static final String COLLECTOR_TAG = "StateUsageCollector";

    /**
     * A type message uses its ordinal plus this base, so it can never equal 1 or 2. With four
     * types the codes run from 1000 to 1003.
     */
    final static int MSG_BASE = 1000;
    /**
     * Delay used for save, for collect and for non-countable samples. A non-countable sample that
     * is replaced within this window is never dispatched.
     */
    private final static int DELAY_MS = 3000;

    private static StateUsageCollector instance = null;
    final private Handler handler;
    /**
     * Stored as given, not converted to the application context.
     */
    Context context;

    /**
     * Set after the first load, so later messages skip reading preferences again.
     */
    private boolean loaded = false;

    private StateUsageCollector(Context context) {
        this.context = context;
        // The thread is started before its looper is requested; getLooper waits until the looper
        // exists.
        HandlerThread thread = new HandlerThread("StateUsageBackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new CollectorHandler(this, thread.getLooper());
    }

    public synchronized static StateUsageCollector getInstance(Context context) {
        if (instance == null) {
            instance = new StateUsageCollector(context);
        }
        return instance;
    }

    public void record(StateUsageType type, UsageData data) {
        if (type != null && data != null) {
            // For example, open_keyboard has ordinal 1 and gets code 1001.
            int msg = type.ordinal() + MSG_BASE;
            Message message = Message.obtain(handler, msg);
            message.setData(data.toBundle());
            if (data.isCountable()) { //如果不合并相同的, 会立刻发出计数
                handler.sendMessage(message);
            } else { //聚合计算的，需要合并相同的语言配置
                // Removing the pending message with the same code keeps only the newest
                // non-countable sample of this type, even when the keys differ. For example, three
                // commit samples sent 1 s apart leave one, dispatched 3 s after the last.
                handler.removeMessages(msg);
                handler.sendMessageDelayed(message, DELAY_MS);
            }
        }
    }

    void dispatch(int msgID, Bundle data) {
        StateUsageType[] array = StateUsageType.values();
        // An id outside the enum range is ignored.
        if (msgID >= 0 && msgID < array.length) {
            array[msgID].collectData(data);
        }
    }

    public void scheduleCollect() {
        // Each call posts its own message; repeated calls are not merged.
        this.handler.sendEmptyMessageDelayed(MSG_COLLECT, DELAY_MS);
    }

    /**
     * Logs every type and uploads what was logged, then empties memory and stored prefs so the same
     * data is not uploaded twice.
     */
    final void collectAll() {
        StateUsageType[] array = StateUsageType.values();
        for (StateUsageType state : array) {
            state.collectInUsage();
            state.cleanupData();
        }
        // Called after every type has logged, so a single upload carries all of them.
        EventLogger.getInstance(context).upload();
        // Preferences are cleared after memory, so a later save writes only data collected after
        // this point.
        clearPrefs();
    }

    private void clearPrefs() {
        this.getPrefs(context).edit().clear().commit();
    }

    public void scheduleSave() {
        // Each call posts its own message; repeated calls are not merged.
        this.handler.sendEmptyMessageDelayed(MSG_SAVE, DELAY_MS);
    }

    final void loadFromPrefs(Context context) {
        if (this.loaded) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);

        for (StateUsageType state : StateUsageType.values()) {
            state.initFromFile(prefs);
        }
        this.loaded = true;
    }

    final void saveToPrefs(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();

        for (StateUsageType state : StateUsageType.values()) {
            state.writeIntoFile(editor);
        }
        // commit() writes synchronously on the background thread. A type with empty content puts
        // nothing, so its earlier stored string stays in place.
        editor.commit();
    }

    private SharedPreferences getPrefs(Context context) {
        // Separate "StateUsage" file, holding one JSON string entry per type name.
        return context.getSharedPreferences("StateUsage", Context.MODE_PRIVATE);
    }
}
