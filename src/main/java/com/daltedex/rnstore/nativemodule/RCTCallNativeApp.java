/*
 * The context goes to the base class, which keeps it for the module; getName's string is the
 * module's key in React Native's registry and must match the JS side exactly.
 */
package com.daltedex.rnstore.nativemodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The native module "TCallNativeApp" for opening the keyboard's own screens from the store; JS reaches it by that name. */
public class RCTCallNativeApp extends ReactContextBaseJavaModule {
    public RCTCallNativeApp(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TCallNativeApp";
    }
}
