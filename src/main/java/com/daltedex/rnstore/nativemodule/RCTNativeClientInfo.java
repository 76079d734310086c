/*
 * Built with the app's React context, which the base class holds; the string from getName is what
 * React Native registers, so it has to stay identical to the one JS uses.
 */
package com.daltedex.rnstore.nativemodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The native module "TNativeClientInfo" for the keyboard client's information for the store; JS reaches it by that name. */
public class RCTNativeClientInfo extends ReactContextBaseJavaModule {
    public RCTNativeClientInfo(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TNativeClientInfo";
    }
}
