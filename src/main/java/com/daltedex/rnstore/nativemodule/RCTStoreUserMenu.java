/*
 * Registered under the name getName returns; any change to that string must be made in the JS code
 * too, or the module stops being found there.
 */
package com.daltedex.rnstore.nativemodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The native module "TStoreUserMenu" for the store's user menu; JS reaches it by that name. */
public class RCTStoreUserMenu extends ReactContextBaseJavaModule {
    public RCTStoreUserMenu(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TStoreUserMenu";
    }
}
