package com.daltedex.rnstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.rnstore.userstate.UserStateManager;
import com.daltedex.smartinput5.engine.IPCService;
import com.daltedex.smartinput5.engine.Settings;
import com.daltedex.smartinput5.func.AppEnvironment;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/**
 * Does the system's part for the store under Robolectric: a new process, the keyboard's IPC
 * service bound, the services the store starts run, and its init thread waited for.
 */
final class StoreHost {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<StoreEntryActivity> controller;
    StoreEntryActivity activity;

    StoreHost() {
        for (Class<?> cls : new Class<?>[]{RNStoreManager.class, UserStateManager.class, AppEnvironment.class, Settings.class}) {
            resetStatics(cls);
        }
        IPCService ipc = Robolectric.buildService(IPCService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IPCService.class), ipc.onBind(null));
    }

    private static void resetStatics(Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    field.set(null, field.getType() == boolean.class ? false : field.getType() == int.class ? 0 : null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Starts the store with the intent and waits until it shows its React UI or gives up. */
    StoreEntryActivity open(Intent intent) {
        controller = Robolectric.buildActivity(StoreEntryActivity.class, intent).setup();
        activity = controller.get();
        runUntil(() -> RNStoreManager.getRootView() != null || activity.isFinishing());
        return activity;
    }

    /** Runs what the main thread and the started services have to do until done holds. */
    void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            runServices();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    void runServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<Service> cls = (Class<Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    ReactContext reactContext() {
        return RNStoreManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }
}
