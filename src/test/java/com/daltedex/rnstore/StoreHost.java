/*
 * Plays the Android system's part for store tests under Robolectric. The constructor resets static
 * fields of the store's singletons, binds a new IPCService and registers a reply Messenger that
 * copies every message the service passes on into fromMainProcess. openAt then starts
 * StoreEntryActivity as the keyboard does, and runUntil pumps the main looper and any started
 * services until a condition holds or ten seconds pass. call and events reach into the current
 * React context, and Answer captures what native modules return to JS.
 */
package com.daltedex.rnstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.FileProvider;

import com.daltedex.rnstore.userstate.UserStateManager;
import com.daltedex.smartinput5.engine.IPCManager;
import com.daltedex.smartinput5.engine.IPCService;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.iab.IabManager;
import com.daltedex.smartinput5.provider.skin.SkinManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Does the system's part for the store under Robolectric: a new process (no static state kept),
 * the keyboard's IPC service bound (with a client of its own that hears what it passes on), the
 * services the store starts run, and its threads' work waited for.
 */
final class StoreHost {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openAt and null until a test opens the store.
     */
    ActivityController<StoreEntryActivity> controller;
    StoreEntryActivity activity;
    /**
     * Tests set this to false to leave started services queued and never run.
     */
    boolean runServices = true;
    /**
     * One live controller per service class name, so repeated start intents reach the same
     * instance, as on a device.
     */
    private final Map<String, ServiceController<Service>> services = new HashMap<>();
    private final Messenger mainProcess;
    /**
     * Written from the main looper's handler while tests read it, hence a copy-on-write list.
     */
    private final List<Message> fromMainProcess = new CopyOnWriteArrayList<>();

    StoreHost() {
        // Resetting these statics makes each test behave like a new process; otherwise singletons
        // built by one test would carry into the next inside the same JVM.
        for (Class<?> cls : new Class<?>[]{RNStoreManager.class, UserStateManager.class, AppEnvironment.class,
                Settings.class, IabManager.class, SkinManager.class, FileProvider.class}) {
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    // Instance fields belong to no object here and are skipped.
                    if (!Modifier.isStatic(field.getModifiers())) {
                        continue;
                    } else if (field.get(null) instanceof Collection) {
                        ((Collection<?>) field.get(null)).clear();
                    } else if (field.get(null) instanceof Map) {
                        ((Map<?, ?>) field.get(null)).clear();
                    } else if (!Modifier.isFinal(field.getModifiers())) {
                        // Collections and maps, final or not, are emptied in place; other
                        // non-final statics become false for boolean, 0 for int and null
                        // otherwise; other final statics are kept.
                        field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
                    }
                } catch (IllegalAccessException e) {
                    // A field that still refuses access after setAccessible fails the test at
                    // construction.
                    throw new AssertionError(e);
                }
            }
        }
        // The service instance's binder is registered for bindService, so the store's own bind to
        // IPCService reaches this same instance.
        IPCService ipc = Robolectric.buildService(IPCService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IPCService.class), ipc.onBind(null));
        // A second Messenger over the same binder lets tests send as another keyboard process
        // would.
        mainProcess = new Messenger(ipc.onBind(null));
        // Message 1 carrying a replyTo registers this client, after which the messages the service
        // passes on reach the handler below.
        Message register = Message.obtain(null, 1);
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original after
                // handleMessage returns.
                fromMainProcess.add(Message.obtain(msg));
            }
        });
        send(register);
    }

    /** Sends to the main process, as another of the keyboard's processes does. */
    void send(Message msg) {
        try {
            mainProcess.send(msg);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The service handles the message on the main looper, so that looper is drained before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The updates (message 3, by SETTING_KEY) or extra actions (4, by type) the main process passed on. */
    List<Bundle> fromMain(int what, int keyOrType) {
        List<Bundle> found = new ArrayList<>();
        for (Message msg : fromMainProcess) {
            Bundle data = msg.getData();
            // Message 3 is matched by SETTING_KEY and any other by extra_action_type; getInt reads
            // 0 for a missing key, so a keyOrType of 0 also matches messages without it.
            if (msg.what == what && data.getInt(what == 3 ? IPCManager.SETTING_KEY : "extra_action_type") == keyOrType) {
                found.add(data);
            }
        }
        return found;
    }

    /** Opens the store as the keyboard does, and waits until it shows its React UI or gives up. */
    StoreEntryActivity openAt(String page, boolean privacy) {
        StoreSourceTracker.openStore(app, page, "source_click_icon", privacy);
        // The intent openStore started becomes the activity's intent, and setup runs it through
        // create, start and resume to visible.
        controller = Robolectric.buildActivity(StoreEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // Either outcome ends the wait: a root view means the React store showed, finishing means
        // it handed over.
        runUntil(() -> RNStoreManager.getRootView() != null || activity.isFinishing());
        // Drains activities started for result before the test begins, so later reads see only the
        // test's own.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // what was started before the store
        }
        return activity;
    }

    /** Runs the main thread (its clock too) and the started services until done holds. */
    void runUntil(BooleanSupplier done) {
        // Ten seconds of wall time bound the wait; each round runs services, advances the looper
        // clock 10 ms and sleeps 10 ms so other threads can post their results.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last pass after done holds runs whatever the final round posted.
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the started services, one instance of each while it runs, as Android does. */
    @SuppressWarnings("unchecked")
    void runServices() {
        // Stops at once when runServices is false, leaving intents queued.
        for (Intent intent; runServices && (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            try {
                if (!services.containsKey(name)) {
                    // The controller is built, and onCreate run, only on the first start of that
                    // class.
                    services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), intent).create());
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Every start, first or later, gets onStartCommand with flags 0 and start id 1.
            services.get(name).withIntent(intent).startCommand(0, 1);
            // A service that stopped itself is destroyed and forgotten, so its next start builds
            // it anew.
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    ReactContext reactContext() {
        return RNStoreManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** JS calls the native module's method; the main thread then does what was posted. */
    void call(String module, String method, Object... args) {
        reactContext().callNativeMethod(module, method, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events of that name sent to JS, in order. */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> events(String name) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Object[] call : reactContext().getJSCalls()) {
            // In each recorded call index 1 is the JS method; for emit, index 2 is the event name
            // and 3 its payload.
            if ("emit".equals(call[1]) && name.equals(call[2])) {
                events.add((Map<String, Object>) call[3]);
            }
        }
        return events;
    }

    /** What JS's promise or callbacks got. */
    static final class Answer {
        /**
         * Volatile because native modules may answer from another thread while runUntil polls on
         * the test thread.
         */
        volatile Object[] resolved;
        volatile Object[] rejected;

        Promise promise() {
            // The promise resolves and rejects through the same captures as ok and fail, so either
            // style is read the same way.
            return new PromiseImpl(ok(), fail());
        }

        Callback ok() {
            // Keeps only the arguments of the latest call.
            return args -> resolved = args;
        }

        Callback fail() {
            return args -> rejected = args;
        }
    }
}
