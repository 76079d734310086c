package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's context and bridge (no JS engine can run here). It holds the native
 * modules by their JS names and hands JS's calls of their @ReactMethod methods to them; calls from
 * Java into JS modules are queued as the JS thread would receive them.
 */
public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> mJSCalls = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> mCurrentActivity;
    private boolean mActive;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            if (mModules.put(module.getName(), module) != null) {
                throw new IllegalStateException("Native module " + module.getName() + " registered twice");
            }
        }
        mActive = true;
        for (NativeModule module : mModules.values()) {
            module.initialize();
        }
    }

    public boolean hasActiveCatalystInstance() {
        return mActive;
    }

    public void destroy() {
        mActive = false;
        for (NativeModule module : mModules.values()) {
            module.onCatalystInstanceDestroy();
        }
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.remove(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onNewIntent(intent);
        }
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    /** A JS call of a native module's method: the module's @ReactMethod of that name gets the arguments. */
    public void callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = mModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    method.invoke(module, args);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("No method " + methodName + " in " + moduleName);
    }

    /** A JS module whose calls are queued for the JS thread. */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> type) {
        // Calls are queued even before initializeWithModules or after destroy, while React
        // Native's getJSModule throws when no JS instance has been set.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    callJSFunction(type.getSimpleName(), method.getName(), args == null ? new Object[0] : args);
                    return null;
                }));
    }

    public void callJSFunction(String module, String method, Object... args) {
        List<Object> call = new ArrayList<>(Arrays.asList(module, method));
        call.addAll(Arrays.asList(args));
        mJSCalls.add(call.toArray());
    }

    /** The calls queued for JS: module, method and arguments each. */
    public List<Object[]> getJSCalls() {
        return mJSCalls;
    }
}
