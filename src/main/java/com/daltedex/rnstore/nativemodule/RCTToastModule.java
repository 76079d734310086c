/*
 * A bare module whose whole contract is its name: JS asks React Native for "TToast", so the two
 * strings must stay equal.
 */
package com.daltedex.rnstore.nativemodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The native module "TToast" for the store's toasts; JS reaches it by that name. */
public class RCTToastModule extends ReactContextBaseJavaModule {
    public RCTToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TToast";
    }
}
