/*
 * Pushes named events from native code to the JS app, with no result.
 */
package com.daltedex.rnstore;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/** Sends a named event to the store's JS app; it is dropped while no React instance runs. */
public class EventEmitter {
    public static void emit(String eventName, WritableMap params) {
        // With no host or no instance the event is dropped, and no React instance is created to
        // deliver it.
        if (!RNStoreManager.hasReactNativeHost() || !RNStoreManager.getReactNativeHost().hasInstance()) {
            return;
        }
        ReactContext context = RNStoreManager.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // The context can still be null, or without an active catalyst instance, while React is
        // starting or stopping.
        if (context != null && context.hasActiveCatalystInstance()) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
